/*
 * Supplies one shared Guava Predicate with no state that holds for a Recording whose isDeleted is
 * true, for filtering recording collections.
 */
package com.calvezo.app.fragment.recording;

import com.calvezo.app.api.model.recording.Recording;
import com.google.common.base.Predicate;

final class RecordingIsDeletedPredicate implements Predicate {
    private static final RecordingIsDeletedPredicate instance = new RecordingIsDeletedPredicate();

    private RecordingIsDeletedPredicate() {
    }

    public static Predicate create() {
        return instance;
    }

    @Override
    public boolean apply(Object o) {
        // The raw type means a non-Recording argument throws ClassCastException.
        Recording recording = (Recording) o;
        return recording.isDeleted();
    }

}
