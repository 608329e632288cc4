/*
 * Shows one channel's programme guide in a sticky-header list and lets the user play or record a
 * programme from a context menu. onAttach reads the channel id from the host activity's intent,
 * and onCreateView passes it into the adapter, so attach must come first. On every resume,
 * refreshData requests the guide and, when logged in, the user's recordings. Both results are
 * handed to the same adapter independently, in whatever order they arrive. A guide containing
 * items triggers a jump to the programme that is on now. While the view exists, OnNowTracker
 * redraws the list every 30 seconds so rows reflect the current time.
 */
package com.calvezo.app.fragment.tvguide;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.calvezo.app.R;
import com.calvezo.app.adapter.tvguide.TvGuideAdapter;
import com.calvezo.app.adapter.tvguide.TvGuidePlayHandler;
import com.calvezo.app.adapter.tvguide.TvGuideRecordHandler;
import com.calvezo.app.api.API;
import com.calvezo.app.api.contoller.recording.request.GetRecordingsRequest;
import com.calvezo.app.api.contoller.tvguide.request.GetTvGuideRequest;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.recording.RecordingsInfo;
import com.calvezo.app.api.model.tvguide.Programme;
import com.calvezo.app.api.service.TvGuideApiService;
import com.calvezo.app.fragment.RoboFragment;
import com.calvezo.util.Log;
import com.calvezo.view.roboto.TextView;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TvGuideListFragment extends RoboFragment {
    private static final String TAG = Log.makeLogTag(TvGuideListFragment.class);

    /**
     * Sentinel for no channel: refreshData then shows the empty-guide text and sends no request.
     */
    private static final int UNKNOWN_CHANNEL_ID = -1;
    /**
     * 30000 ms, i.e. the list is redrawn every 30 seconds.
     */
    private static final long UI_REFRESH_PERIOD = 30000L;

    private TvGuideAdapter mAdapter;

    /**
     * The host activity, cast in onAttach; it is shared with the adapter and the play and record
     * handlers.
     */
    private OnTvGuideListClickListener mOnTvGuideListClickListener;
    private int mChannelId = UNKNOWN_CHANNEL_ID;

    private TextView mPlaceholderMessage;
    private StickyListHeadersListView mListView;
    /**
     * Created in onCreate, started in onCreateView and stopped in onDestroyView, so its timer
     * lives only as long as the view.
     */
    private OnNowTracker mOnNowTracker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mOnTvGuideListClickListener = (OnTvGuideListClickListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's name, so a host that lacks the interface fails at
            // attach time with a clear message.
            throw new ClassCastException(activity.toString()
                    + " must implement OnTvGuideListClickListener");
        }

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            // When extras exist but lack "channel_id", getInt yields 0. UNKNOWN_CHANNEL_ID is
            // therefore kept only when the intent has no extras at all.
            mChannelId = bundle.getInt("channel_id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSpiceService(TvGuideApiService.class);

        setHasOptionsMenu(true);
        // Only the period is stored here; no Timer exists until start.
        mOnNowTracker = new OnNowTracker(UI_REFRESH_PERIOD);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tv_guide_list, container
                , false);
        // A new adapter is built for each view and bound to the channel read in onAttach.
        mAdapter = new TvGuideAdapter(getActivity(), mChannelId, mOnTvGuideListClickListener);
        mListView = (StickyListHeadersListView) root.findViewById(R.id.tv_guide_list);
        // Needed for long presses or menu keys on list rows to reach onCreateContextMenu.
        registerForContextMenu(mListView);

        View empty = root.findViewById(R.id.content_list_placeholder);
        mPlaceholderMessage = (TextView) root.findViewById(R.id.placeholder_message);

        // footer drawn as a divider at the bottom of the list
        final int dividerHeightPx =
                (int) getResources().getDimension(R.dimen.list_separator_width);
        Drawable divider = new ColorDrawable(getResources().getColor(R.color.tv_guide_list_bg));
        ImageView footer = new ImageView(getActivity());
        // The ImageView gets the separator's height, so the solid colour drawable fills a strip
        // exactly one separator high.
        footer.setMinimumHeight(dividerHeightPx);
        footer.setImageDrawable(divider);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.toggle(position);
            }
        });
        mListView.setEmptyView(empty);
        mListView.setAdapter(mAdapter);
        // isSelectable is false, so the footer never reaches the item click listener.
        mListView.addFooterView(footer, null, false);
        mListView.requestFocus();

        // Paired with stop in onDestroyView. Each recreated view starts a new timer.
        mOnNowTracker.start();
        return root;
    }

    @Override
    public void onDestroyView() {
        mOnNowTracker.stop();
        super.onDestroyView();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // No menu items are added in touch mode, so this menu appears only when navigating by keys
        // or a D-pad.
        if (v.isInTouchMode()) {
            return;
        }

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (info == null) {
            return;
        }

        // Returns null for positions with no programme; no menu is inflated then.
        Programme programme = getProgrammeByItemPosition(info.position);
        if (programme == null) {
            return;
        }

        getActivity().getMenuInflater().inflate(R.menu.tvguide_context_menu, menu);

        Recording recording = mAdapter.getRecording(programme);
        Recording.Status recordingStatus = (recording == null) ? null : recording.getStatus();
        // && binds tighter than ||. The item shows if recording is allowed and the programme is
        // actual, or it already has a recording whose status is not RECORDED. Example: allowed,
        // not actual, no recording gives hidden. Allowed, not actual, with a non-RECORDED
        // recording gives visible.
        boolean recordVisible = programme.isAllowRecording()
                && (programme.isActual() || recordingStatus != null && recordingStatus != Recording.Status.RECORDED);
        MenuItem itemRecord = menu.findItem(R.id.menu_context_tvguide_rec);
        itemRecord.setVisible(recordVisible);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int selected = item.getItemId();
        boolean handled = false;

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info == null) {
            // Returning false lets the activity or other fragments handle items this list does not
            // own.
            return false;
        }

        Programme programme = getProgrammeByItemPosition(info.position);
        if (programme == null) {
            return false;
        }

        // Null when no recording is bound to the programme. The handlers receive it as is.
        final Recording recording = mAdapter.getRecording(programme);
        switch (selected) {
            case R.id.menu_context_tvguide_play:
                new TvGuidePlayHandler(programme, recording, mOnTvGuideListClickListener).handle();
                handled = true;
                break;
            case R.id.menu_context_tvguide_rec:
                new TvGuideRecordHandler(programme, recording, mAdapter, mOnTvGuideListClickListener).handle();
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    Programme getProgrammeByItemPosition(int position) {
        // List positions include header views. Subtracting their count gives the adapter index,
        // e.g. position 3 with 1 header is adapter item 2.
        return (Programme) mAdapter.getItem(position - mListView.getHeaderViewsCount());
    }

    private void refreshData() {
        if (mChannelId == UNKNOWN_CHANNEL_ID) {
            // Without a channel, any previous data is cleared and the empty-guide text is shown,
            // with no network call.
            mAdapter.setData(null);
            mPlaceholderMessage.setText(R.string.api_error_tvguideempty_message);

        } else {
            // The placeholder is the list's empty view, so this text is what shows while the
            // adapter holds nothing.
            mPlaceholderMessage.setText(R.string.loading_tvguide);

            executeSpiceRequest(new GetTvGuideRequest(mChannelId), new RequestListener<Programme.List>() {
                @Override
                public void onRequestSuccess(final Programme.List programmesList) {
                    // Set even when the list is null or empty, so an earlier guide is replaced
                    // rather than left on screen.
                    mAdapter.setData(programmesList);

                    if (programmesList != null && !programmesList.isEmpty()) {
                        jumpToOnNowItem(programmesList);

                    } else {
                        mPlaceholderMessage.setText(R.string.api_error_tvguideempty_message);
                    }
                }

                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    // Failure clears the list and shows the no-guide message in the empty view.
                    mAdapter.setData(null);
                    mPlaceholderMessage.setText(R.string.api_error_notvguide_message);
                }
            });

            // recordings are fetched to bind them to the programmes
            if (API.getInstance().isLoggedIn()) {
                // Anonymous users get the guide without recording state. A failure here is only
                // logged and leaves the guide as it is.
                executeSpiceRequest(new GetRecordingsRequest(), new RequestListener<RecordingsInfo>() {
                    @Override
                    public void onRequestSuccess(final RecordingsInfo recordingsInfo) {
                        mAdapter.setRecordingsData(recordingsInfo.getRecordings());
                    }

                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        Log.w(TAG, "Failed to retrieve recordings list for \"programme-recording\" binding!");
                    }
                });
            }
        }
    }

    /**
     * Picks the first non-null programme whose isOnNow is true. It toggles that row, redraws, and
     * after 300 ms scrolls to it. Nothing happens if no programme is on now or the view is gone.
     */
    private void jumpToOnNowItem(List<Programme> data) {
        if (mAdapter != null && mListView != null && data != null && !data.isEmpty()) {
            Programme onNowProgramme = FluentIterable.from(data)
                    .filter(Predicates.notNull())
                    .firstMatch(new Predicate<Programme>() {
                        @Override
                        public boolean apply(Programme input) {
                            return input.isOnNow();
                        }
                    }).orNull();
            // notify and scroll to its position
            if (onNowProgramme != null) {
                // indexOf finds the first element equal to the match. The -1 check covers a list
                // that no longer contains it.
                final int onNowIndex = data.indexOf(onNowProgramme);
                if (onNowIndex != -1) {
                    mAdapter.toggle(onNowIndex);
                    mAdapter.notifyDataSetChanged();

                    // scroll after a short delay
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread through the list's handler, using the index
                            // captured when the guide arrived.
                            mListView.setSelection(onNowIndex);
                        }
                    }, 300L);
                }
            }
        }
    }

    /**
     * Periodically asks the adapter to redraw so time-dependent rows, such as the one on now,
     * change as the clock moves. The Timer's task runs off the UI thread, and the redraw is posted
     * back to it.
     */
    private class OnNowTracker {

        private Timer mTimer;
        private final long mPeriod;

        /**
         * Creates the tracker whose timer updates "On Now" items
         * @param period - period in milliseconds
         */
        OnNowTracker(long period) {
            mPeriod = period;
        }

        void start() {
            // A new Timer each time, as the one that stop cancelled cannot be scheduled again.
            mTimer = new Timer();
            // The delay and period are both mPeriod, so the first redraw comes 30 s after start
            // and then every 30 s.
            mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Skips the redraw when there are no rows or no view yet.
                    if (mAdapter != null && mListView != null && mAdapter.getCount() != 0) {
                        mListView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Adapter notifications must run on the UI thread, hence the post
                                // from the timer thread.
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }, mPeriod, mPeriod);
        }

        /**
         * Must follow start, since mTimer is assigned only there.
         */
        void stop() {
            // Discards scheduled tasks.
            mTimer.cancel();
        }
    }
}
