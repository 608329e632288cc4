/*
 * Checks LastWatchedMediaInfoTracker on its own. It covers which added tracking unit gives the
 * last watched info, how the dirty flag follows the fixate and persist calls, and that persisting
 * writes a single row through the application's ContentResolver. Each unit wraps a channel-type
 * LastWatchedMediaInfo built by unit().
 */
package com.calvezo.app.statistics.lastwatched;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.calvezo.mediainfo.dictionary.MediaInfoDictionary.LastWatchedMediaTable;
import com.calvezo.mediainfo.model.lastwatched.LastWatchedMediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastWatchedMediaInfoTrackerTest {

    /**
     * JUnit makes a new test object for each test, so each test starts from an empty tracker.
     */
    private final LastWatchedMediaInfoTracker mTracker = new LastWatchedMediaInfoTracker();

    /**
     * Only the id, title, type and app resource URI are set; the other fields stay null.
     */
    private static LastWatchedMediaInfoTrackingUnit unit(long id, String title) {
        return new LastWatchedMediaInfoTrackingUnit(new LastWatchedMediaInfo(id, title, null,
                LastWatchedMediaInfo.Type.CHANNEL, null, "calvezo://channel/" + id, null));
    }

    @Test
    public void firstActualUnitWins() {
        LastWatchedMediaInfoTrackingUnit notStarted = unit(1, "One");
        LastWatchedMediaInfoTrackingUnit second = unit(2, "Two");
        LastWatchedMediaInfoTrackingUnit third = unit(3, "Three");
        mTracker.add(notStarted);
        mTracker.add(second);
        mTracker.add(third);
        // None of the units has a watch start yet, so there is nothing to report.
        assertNull(mTracker.determineLastWatchedVideoInfo());

        third.setWatchStart(10);
        second.setWatchStart(20);
        // Second is picked although third started earlier, at 10 against 20. The choice follows
        // the order of add and skips units that have not started.
        assertSame(second.getLastWatchedMediaInfo(), mTracker.determineLastWatchedVideoInfo());
    }

    @Test
    public void dirtyUntilSavedAndAgainAfterAChange() {
        // A new tracker is dirty before anything is saved.
        assertTrue(mTracker.isDirty());
        mTracker.add(unit(1, "One"));
        // Before fixateStartWatchTime the save returns false and the tracker stays dirty.
        assertFalse(mTracker.persistLastWatchedMediaInfo());
        assertTrue(mTracker.isDirty());

        mTracker.fixateStartWatchTime();
        assertTrue(mTracker.persistLastWatchedMediaInfo());
        assertFalse(mTracker.isDirty());

        // Fixing the watch time again counts as a change, so a save is due once more.
        mTracker.fixateWatchTime();
        assertTrue(mTracker.isDirty());
    }

    @Test
    public void saveLeavesOneRow() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Rows 5 and 6 are written first so the test can see them removed.
        for (long id = 5; id < 7; id++) {
            ContentValues values = new ContentValues();
            values.put(LastWatchedMediaTable.ID, id);
            values.put(LastWatchedMediaTable.TITLE, "Old");
            resolver.insert(LastWatchedMediaTable.CONTENT_URI, values);
        }
        LastWatchedMediaInfoTrackingUnit unit = unit(9, "Nine");
        mTracker.add(unit);
        // The unit started 3 s ago, so fixateWatchTime gives a watched time of at least 3000 ms.
        unit.setWatchStart(System.currentTimeMillis() - 3000);
        mTracker.fixateWatchTime();

        assertTrue(mTracker.persistLastWatchedMediaInfo());
        try (Cursor cursor = resolver.query(LastWatchedMediaTable.CONTENT_URI, null, null, null, null)) {
            // Only the new row remains, holding the unit's title and URI.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Nine", cursor.getString(cursor.getColumnIndexOrThrow(LastWatchedMediaTable.TITLE)));
            assertEquals("calvezo://channel/9", cursor.getString(cursor.getColumnIndexOrThrow(LastWatchedMediaTable.APP_RESOURCE_URI)));
            assertTrue(cursor.getLong(cursor.getColumnIndexOrThrow(LastWatchedMediaTable.TIME_WATCHED)) >= 3000);
        }
    }
}
