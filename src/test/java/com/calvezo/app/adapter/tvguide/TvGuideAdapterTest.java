/*
 * Builds TvGuideAdapter from Programme and Recording objects that Gson parses from small JSON
 * strings. It checks the header ids, the expansion toggle and the recording lookup, as well as
 * Programme's on-now and actual flags. today() pins today's local date to a given hour and minute,
 * so the header checks follow the default time zone's day boundaries.
 */
package com.calvezo.app.adapter.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.tvguide.Programme;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

/**
 * The guide's rules: a header per local day, what is on now, one expanded programme, recordings
 * found by their start time.
 */
@RunWith(RobolectricTestRunner.class)
public class TvGuideAdapterTest {

    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3_600_000L;

    static Programme programme(int channelId, long start, long end) {
        return new Gson().fromJson("{channelId: " + channelId + ", start: " + start + ", end: " + end
                + ", title: 'p', allowRecording: true}", Programme.class);
    }

    /**
     * Only the channel and start vary, and the recording lookup matches on these two.
     */
    static Recording recording(int channelId, long start) {
        return new Gson().fromJson("{id: 1, channelId: " + channelId + ", start: " + start
                + ", status: 'SCHEDULED', image: {}}", Recording.class);
    }

    /**
     * Seconds and milliseconds are cleared so that today(0, 0) equals the start of the local day
     * exactly.
     */
    private static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private TvGuideAdapter adapter(Programme... programmes) {
        TvGuideAdapter adapter = new TvGuideAdapter(RuntimeEnvironment.getApplication(), 1, null);
        adapter.setData(Arrays.asList(programmes));
        return adapter;
    }

    @Test
    public void headerIdIsTheLocalDayOfTheStart() {
        // Two programmes start today and one starts 24 hours after today's midnight: the first two
        // share today's midnight as header id, and the third gets the later midnight.
        TvGuideAdapter adapter = adapter(programme(1, today(0, 0), today(0, 30)),
                programme(1, today(23, 30), today(23, 59)), programme(1, today(0, 0) + 24 * HOUR, today(1, 0) + 24 * HOUR));
        assertEquals(today(0, 0), adapter.getHeaderId(0));
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertEquals(today(0, 0) + 24 * HOUR, adapter.getHeaderId(2));
        // Position 3 is past the three programmes and gives the header id 0.
        assertEquals(0, adapter.getHeaderId(3));
    }

    @Test
    public void onNowFromStartUntilBeforeEnd() {
        long now = System.currentTimeMillis();
        // A programme that starts exactly now already counts as on now.
        assertTrue(programme(1, now, now + HOUR).isOnNow());
        // One that ended a millisecond ago is neither on now nor actual.
        Programme past = programme(1, now - HOUR, now - 1);
        assertFalse(past.isOnNow());
        assertFalse(past.isActual());
        // One that starts a minute from now is not yet on.
        assertFalse(programme(1, now + 60_000, now + HOUR).isOnNow());
    }

    @Test
    public void toggleKeepsOneProgrammeExpanded() {
        Programme first = programme(1, 0, HOUR);
        Programme second = programme(1, HOUR, 2 * HOUR);
        TvGuideAdapter adapter = adapter(first, second);
        adapter.toggle(0);
        assertTrue(first.isExpanded());
        // Expanding the second programme collapses the first, so at most one is expanded.
        adapter.toggle(1);
        assertFalse(first.isExpanded());
        assertTrue(second.isExpanded());
        adapter.toggle(1);
        assertFalse(second.isExpanded());
        // Toggling the expanded programme again collapses it, and a collapsed programme has view
        // type 0.
        assertEquals(0, adapter.getItemViewType(1));
    }

    @Test
    public void recordingsAreFoundByStartTimeOnThisChannel() {
        Programme programme = programme(1, 5 * HOUR, 6 * HOUR);
        TvGuideAdapter adapter = adapter(programme);
        // Neither the channel 2 recording at the same start nor the channel 1 one an hour early
        // matches, and the null entry is passed over without error.
        adapter.setRecordingsData(Arrays.asList(recording(2, 5 * HOUR), null, recording(1, 4 * HOUR)));
        assertNull(adapter.getRecording(programme));
        Recording recording = recording(1, 5 * HOUR);
        adapter.addDummyRecordingsData(recording);
        // A recording added this way is found as the same object.
        assertSame(recording, adapter.getRecording(programme));
        // Setting null clears everything, including the recording added above.
        adapter.setRecordingsData(null);
        assertNull(adapter.getRecording(programme));
    }
}
