/*
 * Loads the recordings with a RoboSpice request on each resume and shows them through the inner
 * adapter. Two sets drive each row's disk indicators and menu in decorate: mDownloaded comes from
 * DownloadsTestAndFix, and mDownloading is kept by download. Downloads and delete/restore run as
 * Rx observables; their results update the sets or reload the list. A signed-out user gets no
 * request, only an empty list and a login message.
 */
package com.calvezo.app.fragment.recording;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.calvezo.app.R;
import com.calvezo.app.activity.MainActivity;
import com.calvezo.app.adapter.recording.RecordingsListItemViewHolder;
import com.calvezo.app.api.API;
import com.calvezo.app.api.contoller.recording.request.GetRecordingsRequest;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.recording.RecordingsInfo;
import com.calvezo.app.api.service.TvGuideApiService;
import com.calvezo.app.download.model.DownloadInfo;
import com.calvezo.app.fragment.RoboFragment;
import com.calvezo.app.permissions.DownloadsTestAndFix;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.view.roboto.TextView;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.io.Files;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * The user's recordings, the deleted ones last: a tap plays a recorded one in the main screen's
 * player; a row's menu downloads, deletes or restores it. A recording named in the arguments (a deep
 * link's) plays once the list is loaded.
 */
public class RecordingsListFragment extends RoboFragment {

    /**
     * Argument key for the recording id to play; it is removed once used.
     */
    private static final String ARG_RECORDING = "recording";

    /**
     * Created with the fragment, so the same adapter is set on each new ListView.
     */
    private final RecordingsAdapter mAdapter = new RecordingsAdapter();
    /** The download ids of the recordings on the device, and of those being downloaded. */
    private Set<Object> mDownloaded = Collections.emptySet();
    /**
     * A download id is added when a download starts and removed when it ends, whether it succeeds
     * or fails. decorate counts these as downloaded, so the Download item stays hidden and the
     * menu can't start a second copy.
     */
    private final Set<String> mDownloading = new HashSet<>();
    /**
     * The text shown with the empty list: loading, login required, no recordings or error.
     */
    private TextView mPlaceholderMessage;

    /**
     * @param recordingId the id of the recording to play once the list is loaded, or null
     */
    public static RecordingsListFragment create(String recordingId) {
        // A null id is stored as is; getString then returns null and nothing is played.
        RecordingsListFragment fragment = new RecordingsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RECORDING, recordingId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Plays the recording if it is the named one.
     *
     * @return true when it is
     */
    static boolean tryPlayPredefinedRecording(String name, Recording recording) {
        // Compares as text: id 42 matches "42" but not "042". name must not be null.
        if (!name.equals(String.valueOf(recording.getId()))) {
            return false;
        }
        MainActivity.getInstance().playRecording(recording);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here, before RoboFragment.onStart starts the manager, so requests can run once the
        // fragment starts.
        setSpiceService(TvGuideApiService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recordings_list, container, false);
        ListView list = (ListView) root.findViewById(R.id.recordings_list);
        mPlaceholderMessage = (TextView) root.findViewById(R.id.placeholder_message);
        list.setEmptyView(root.findViewById(R.id.content_list_placeholder));
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Recording recording = mAdapter.getItem(position);
            // Only a RECORDED recording that is not deleted plays; scheduled, recording, unknown
            // or deleted ones show a toast instead.
            if (recording.getStatus() == Recording.Status.RECORDED && !recording.isDeleted()) {
                MainActivity.getInstance().playRecording(recording);
            } else {
                Toast.makeText(getActivity(), R.string.tvguide_not_playable, Toast.LENGTH_SHORT).show();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made elsewhere show when the user comes back.
        refreshData();
    }

    private void refreshData() {
        if (!API.getInstance().isLoggedIn()) {
            // Clearing the adapter removes rows left from a previous login.
            mAdapter.setData(Collections.emptyList());
            mPlaceholderMessage.setText(R.string.recordings_login_required);
            return;
        }
        // Set before the request, so the empty list reads as loading until the answer comes.
        mPlaceholderMessage.setText(R.string.loading_recordings);
        executeSpiceRequest(new GetRecordingsRequest(), new RequestListener<RecordingsInfo>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onRequestSuccess(RecordingsInfo recordingsInfo) {
                List<Recording> recordings = recordingsInfo.getRecordings();
                // The predicate is raw, hence the unchecked suppression on this method.
                Predicate deleted = RecordingIsDeletedPredicate.create();
                // Refreshed before setData, so the rows drawn by setData use the current download
                // set.
                mDownloaded = DownloadsTestAndFix.run(getActivity());
                // Both filters keep the server's order: non-deleted first, then deleted, e.g. [A
                // deleted, B, C deleted] gives [B, A, C].
                mAdapter.setData(FluentIterable.from(recordings).filter(Predicates.not(deleted))
                        .append(FluentIterable.from(recordings).filter(deleted)).toList());
                mPlaceholderMessage.setText(R.string.recordings_empty);
                // getArguments is null when the fragment was not built through create.
                String name = getArguments() == null ? null : getArguments().getString(ARG_RECORDING);
                if (name != null) {
                    // Removed before matching, so the next resume, which reloads the list, does
                    // not play the recording again.
                    getArguments().remove(ARG_RECORDING);
                    // firstMatch stops at the first recording the predicate accepts.
                    FluentIterable.from(recordings).firstMatch(PredefinedRecordingPredicate.create(name));
                }
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // Clears the list so old rows don't stay next to the error message.
                mAdapter.setData(Collections.emptyList());
                mPlaceholderMessage.setText(R.string.recordings_error);
            }
        });
    }

    /**
     * The row's indicators, and the menu's choices: Restore for a deleted recording, else Delete,
     * and Download for a recorded one that is not on the device.
     */
    private void decorate(RecordingsListItemViewHolder holder, Recording recording) {
        // The same test as a tap uses; the cloud indicator and the Download item depend on it.
        boolean recorded = recording.getStatus() == Recording.Status.RECORDED && !recording.isDeleted();
        Object downloadId = RecordingDownloadIdFunction.create().apply(recording);
        boolean downloading = mDownloading.contains(downloadId);
        // Three cases: neither set gives no disk icon; downloading gives the icon with its shade;
        // downloaded gives the icon alone. Either case hides Download.
        boolean downloaded = downloading || mDownloaded.contains(downloadId);
        holder.getCloudIndicatorView().setVisibility(recorded ? View.VISIBLE : View.GONE);
        holder.getDiskIndicatorView().setVisibility(downloaded ? View.VISIBLE : View.GONE);
        holder.getDiskIndicatorShade().setVisibility(downloading ? View.VISIBLE : View.GONE);
        PopupMenu popupMenu = holder.getMoreButtonPopupMenu();
        // A holder may have no popup menu; then only the indicators are set.
        if (popupMenu != null) {
            Menu menu = popupMenu.getMenu();
            menu.findItem(R.id.action_download_recording).setVisible(recorded && !downloaded);
            menu.findItem(R.id.action_delete_recording).setVisible(!recording.isDeleted());
            menu.findItem(R.id.action_restore_recording).setVisible(recording.isDeleted());
        }
    }

    /**
     * Saves the recording's stream to the app's files and adds it to the downloads.
     */
    private void download(Recording recording) {
        Context context = getActivity().getApplicationContext();
        // The file name comes from the id, e.g. id 42 gives recording-42.m3u8 in the app's
        // external movies folder, so a later download of the same recording writes the same file.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "recording-" + recording.getId() + ".m3u8");
        String downloadId = recording.getDownloadId();
        mDownloading.add(downloadId);
        // Marked and redrawn before the work starts, so the row shows the shade at once.
        mAdapter.notifyDataSetChanged();
        Observable.fromCallable(() -> {
            // fromCallable runs this only on subscribe. An IOException from the URL or the write
            // goes to the error handler, and try-with-resources closes the stream either way.
            try (InputStream in = new URL(recording.getUrl()).openStream()) {
                Files.asByteSink(file).writeFrom(in);
            }
            // Added only after the whole stream is written, so a failed download leaves no
            // downloads entry.
            DownloadInfo.add(context, new DownloadInfo(downloadId, file));
            return file;
        }).compose(ObservableUtils.<File>applySchedulers()).subscribe(saved -> {
            mDownloading.remove(downloadId);
            // Rereading the download set moves the row from the shade to the plain disk icon.
            mDownloaded = DownloadsTestAndFix.run(context);
            mAdapter.notifyDataSetChanged();
        }, error -> {
            // Removing the id restores the Download item so the user can try again.
            mDownloading.remove(downloadId);
            mAdapter.notifyDataSetChanged();
            Toast.makeText(context, R.string.recordings_download_failed, Toast.LENGTH_SHORT).show();
        });
    }

    private void setDeleted(Recording recording, boolean deleted) {
        API.getInstance().setRecordingDeleted(recording, deleted).compose(ObservableUtils.<Recording>applySchedulers())
                .subscribe(changed -> {
                    // Skipped unless resumed: onResume reloads the list anyway.
                    if (isResumed()) {
                        refreshData();
                    }
                }, error -> Toast.makeText(getActivity(), R.string.recordings_action_failed, Toast.LENGTH_SHORT).show());
    }

    private class RecordingsAdapter extends BaseAdapter {

        /**
         * Starts empty, so the list shows no rows before the first load.
         */
        private List<Recording> mRecordings = Collections.emptyList();

        void setData(List<Recording> recordings) {
            mRecordings = recordings;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mRecordings.size();
        }

        @Override
        public Recording getItem(int position) {
            return mRecordings.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The server id of the recording serves as the row id.
            return getItem(position).getId();
        }

        /** The row's menu handlers go download, delete, restore, as the holder takes them. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view gets its holder once, as its tag, and reuses it on later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.recordings_list_item, parent, false);
                convertView.setTag(new RecordingsListItemViewHolder(convertView, getActivity()));
            }
            RecordingsListItemViewHolder holder = (RecordingsListItemViewHolder) convertView.getTag();
            Recording recording = getItem(position);
            // The handlers are rebuilt on each bind with this position's recording, so a recycled
            // row acts on the recording it now shows.
            holder.bindData(recording, () -> decorate(holder, recording), () -> download(recording),
                    () -> setDeleted(recording, true), () -> setDeleted(recording, false));
            return convertView;
        }
    }
}
