/*
 * Wraps a name in a raw Guava Predicate whose apply hands that name and each Recording to
 * RecordingsListFragment.tryPlayPredefinedRecording and returns that call's answer.
 */
package com.calvezo.app.fragment.recording;

import com.calvezo.app.api.model.recording.Recording;
import com.google.common.base.Predicate;

final class PredefinedRecordingPredicate implements Predicate {
    private final String name;

    private PredefinedRecordingPredicate(String name) {
        this.name = name;
    }

    public static Predicate create(String name) {
        return new PredefinedRecordingPredicate(name);
    }

    @Override
    public boolean apply(Object o) {
        // The raw type means a non-Recording argument throws ClassCastException.
        return RecordingsListFragment.tryPlayPredefinedRecording(name, (Recording) o);
    }
}
