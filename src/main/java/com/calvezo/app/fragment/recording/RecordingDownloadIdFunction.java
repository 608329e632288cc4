/*
 * Supplies one shared Guava Function with no state that maps a Recording to its download id, for
 * transforming recording collections.
 */
package com.calvezo.app.fragment.recording;

import com.calvezo.app.api.model.recording.Recording;
import com.google.common.base.Function;

final class RecordingDownloadIdFunction implements Function {
    private static final RecordingDownloadIdFunction instance = new RecordingDownloadIdFunction();

    private RecordingDownloadIdFunction() {
    }

    public static Function create() {
        return instance;
    }

    @Override
    public Object apply(Object o) {
        // The raw type means a non-Recording argument throws ClassCastException.
        Recording recording = (Recording) o;
        return recording.getDownloadId();
    }

}
