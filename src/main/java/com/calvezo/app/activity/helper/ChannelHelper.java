/*
 * Builds and keeps the main screen's expandable channel list up to date. The constructor finds the
 * list views and posts init, which either loads data or shows the activity's Wi-Fi dialog,
 * depending on the Wi-Fi receiver status. Loading reuses the static adapter when the API is
 * available. Otherwise it sets up an InitCommand task through the activity's task manager,
 * retrying a failed setup at five-second intervals. onInit takes the finished task and turns its
 * result map into groups and channels, rebuilding the adapter only when the data differ. It then
 * binds the list and runs post-load work such as default or free channel playback. The adapter,
 * saved user and retry counter are static, so they outlive any single helper instance.
 */
package com.calvezo.app.activity.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.ScreenHelper;
import com.calvezo.app.activity.MainActivity;
import com.calvezo.app.adapter.ChannelsAdapter;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.User;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.api.model.channel.ChannelGroup;
import com.calvezo.app.fragment.TabsMenuFragment;
import com.calvezo.app.receiver.WifiStateReceiver;
import com.calvezo.app.util.AsyncTaskManager.AsyncTaskManager;
import com.calvezo.app.util.AsyncTaskManager.Command.InitCommand;
import com.calvezo.app.util.AsyncTaskManager.Task;
import com.calvezo.player.VideoPlayerFragment;
import com.calvezo.player.source.Stream;
import com.calvezo.util.AndroidUtils;
import com.calvezo.util.Log;
import com.calvezo.view.ProgressDialog;
import com.calvezo.view.roboto.TextView;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Helper class to manage channels list
 */
@SuppressWarnings("unused")
public class ChannelHelper {

    private MainActivity mActivity;
    private Context mContext;

    private RelativeLayout mListLayout;
    private ExpandableListView mListView;
    /**
     * Static, so an adapter built by one helper can be rebound by a later helper without a new
     * init request; resetAdapter clears it.
     */
    private static ChannelsAdapter mListAdapter;

    /**
     * Set once setChannelList binds an adapter; while it is false, loadChannelsData sends requests
     * and failed task setups are retried.
     */
    private boolean mChannelListLoaded = false;

    /**
     * Channel id to play after the list loads; 0 means none.
     */
    private int mRedirectToFreeChannel = 0;
    /**
     * Reads and clears the pending id before playing, so each setting is played once, and forces
     * low stream quality first.
     */
    private Runnable mPlayFreeChannel = () -> {
        int channel = mRedirectToFreeChannel;
        mRedirectToFreeChannel = 0;
        com.calvezo.app.api.model.Stream.setCurrentStreamQuality(Stream.StreamQuality.LOW);
        mActivity.playChannel(channel, false);
    };

    /**
     * User captured at the last successful init, used to detect an authorization change.
     */
    private static User mUser;

    /**
     * Counts consecutive failed task setups; reset on a successful setup or after the retry limit
     * is hit.
     */
    private static int mInitRunErrorCount = 0; //number of retry

    /**
     * Drops the shared adapter and saved user, so the next loadChannelsData sends a fresh init
     * request instead of rebinding the old list.
     */
    public static void resetAdapter() {
        mListAdapter = null;
        mUser = null;
    }

    /**
     * Default class constructor
     */
    public ChannelHelper() {
        Log.d("Construct: ChannelHelper()");
        // Requires MainActivity.getInstance to be set, and its layout to hold the placeholder and
        // its message view, which are used without null checks.
        mActivity = MainActivity.getInstance();
        mContext = mActivity.getContext();
        mListLayout = (RelativeLayout)mActivity.findViewById(R.id.channels_list_layout);
        mListView = (ExpandableListView)mActivity.findViewById(R.id.channels_list);

        // use placeholder as list empty view
        View listEmptyView = mActivity.findViewById(R.id.content_list_placeholder);
        TextView placeholderMessage = (TextView) listEmptyView.findViewById(R.id.placeholder_message);
        placeholderMessage.setText(R.string.channel_list_empty);

        if (mListView != null) {
            mListView.setEmptyView(listEmptyView);
            // init is posted to run later on the list view's queue; with no list view, nothing is
            // ever loaded.
            mListView.post(this::init);
        }
    }

    public ChannelsAdapter getAdapter() {
        return mListAdapter;
    }

    /**
     * With no Wi-Fi receiver, data loads unconditionally; with one, loading happens only when its
     * status is true, otherwise the activity's Wi-Fi dialog is shown.
     */
    final void init() {
        WifiStateReceiver wifiReceiver = CalveZoTV.getInstance().getWifiStateReceiver();
        if (wifiReceiver != null) {
            if (wifiReceiver.getStatus()) {
                loadChannelsData();
            } else {
                mActivity.showWifiDialog();
            }
        } else {
            loadChannelsData();
        }
        Log.d("ChannelHelper(): after init");
    }

    /**
     * Try load data to channel list
     */
    public void loadChannelsData() {
        // Does nothing once the list is bound. An existing shared adapter is rebound directly when
        // the API is available, with no network request; otherwise an init with login is sent.
        if (!mChannelListLoaded) {
            if (API.isAvailable() && mListAdapter != null) {
                mActivity.setShowLoadingScreen(false);
                setChannelList();
            } else {
                sendInitRequest();
            }
        }
    }

    /**
     * Try setup channels list
     */
    private void setChannelList() {
        setChannelList(false);
    }

    /**
     * expand is true only for freshly built adapters from loadChannelList. The adapter receives
     * the list view before it is set on it. The search filter and saved expanded groups are
     * restored before any expand-all.
     */
    private void setChannelList(boolean expand) {
        if (mListAdapter == null) {
            showErrorDialog();
        } else {
            mListAdapter.setListView(mListView);
            mListView.setAdapter(mListAdapter);
            mActivity.restoreSearchFilter();
            mListAdapter.restoreExpandedGroups();
            mActivity.registerForContextMenu(mListView);
            if (expand && API.isAvailable()) {
                mListAdapter.expandAll();
            }
            // Marked loaded before afterLoadInit, so later loadChannelsData calls are no-ops and
            // failed setups are no longer retried.
            mChannelListLoaded = true;
            afterLoadInit();
        }
    }

    /**
     * Runs after every bind, including rebinds when refreshed data differ, so tracker and ads init
     * run each time.
     */
    private void afterLoadInit() {
        Log.d("ChannelHelper: afterLoadInit");

        // init google tracker
        mActivity.initGoogleTracker();

        // check ads
        mActivity.initAds();

        // use low quality on low screen devices
        try {
            Log.d("Detect screen size...");
            // Exceptions from screen detection or the quality setting are logged and ignored, so
            // post-load work continues.
            if (ScreenHelper.isLowScreenDevice()) {
                Log.d("Screen size detected as low!");
                API.getInstance().getSetting().setCurrentQuality(false);
            }
        } catch (Exception e) {
            Log.d("SetLowQuality: "+e.getMessage());
        }

        try {
            // disable wakelock if it was enabled
            mActivity.setScreenWaitLock(false);
        } catch (Exception e) {
            Log.d("WakeLock release: "+e.getMessage());
        }

        // init player state or auto-play channel
        if (mActivity.onLoadCompleted()) {
            // Auto-play needs all of: the session flag, a big screen, a non-fullscreen player with
            // no data source, a saved channel above 0, and a bound list and adapter.
            final VideoPlayerFragment player = mActivity.getPlayerFragment();
            // auto-play default channel if available,
            // the player is ready and unused and the channel list is ready
            if (Session.playDefaultChannelOnLoad() && ScreenHelper.isBig() && player != null
                    && !player.isFullscreen() && player.getDataSource() == null
                    && API.getInstance().getSetting().getChannelPlay() > 0
                    && mListView != null && mListAdapter != null) {
                Log.d("ChannelHelper: show default channel");
                int channel = API.getInstance().getSetting().getChannelPlay();
                Toast.makeText(mContext, mContext.getString(R.string.activity_main_play_default_channel), Toast.LENGTH_SHORT).show();
                mListAdapter.selectChannelAndPlay(channel);
            }
            // Cleared even when the conditions failed, so later reloads do not auto-play unless
            // the flag is set again.
            Session.playDefaultChannelOnLoad(false);
            
            // play free channel if set
            if (mRedirectToFreeChannel > 0 && mListView != null) {
                // Playback is posted to the list view with a 100 ms delay rather than run inline.
                mListView.postDelayed(mPlayFreeChannel, 100);
            }
        }
    }

    public void setRedirectToFreeChannel(final int channelToPlay) {
        mRedirectToFreeChannel = channelToPlay;
    }

    public boolean isChannelListLoaded() {
        return mChannelListLoaded;
    }

    public boolean isNeedReloadChannelByAuthorizationChanged() {
        // True when ternaryEquals reports that the user saved at init and the current API user
        // differ.
        return !AndroidUtils.ternaryEquals(mUser, API.getInstance().getUser(),false);
    }

    /**
     * Send init request
     */
    public void sendInitRequest() {
        sendInitRequest(true);
    }

    /**
     * Send init request
     * @param initWithLogin use init command with login
     */
    public void sendInitRequest(boolean initWithLogin) {
        Log.d("ChannelHelper: sendInitRequest " + initWithLogin);
        try {
            // enable wakelock
            mActivity.setScreenWaitLock(true);
        } catch (Exception e) {
            Log.d("WakeLock acquire: "+e.getMessage());
        }

        Task task;
        // The context-taking InitCommand performs init with login; the no-argument one skips
        // login.
        if (initWithLogin) {
            // init with login
            task = new Task(new InitCommand(mContext));
        } else {
            // init without login
            task = new Task(new InitCommand());
        }
        task.setMessage(mContext.getString(R.string.loading_channel_list));
        // The loading dialog can be cancelled, and cancelling it opens the exit confirmation
        // instead of silently stopping.
        mActivity.setAsyncDialogCancelable(true);
        mActivity.setAsyncDialogOnCancelListener(mLoadingDialogCancelListener);
        // setupTask returning false means the task was not started.
        boolean runResult = mActivity.getAsyncTaskManager().setupTask(task);
        if (runResult) {
            mInitRunErrorCount = 0;
        }
        // Retries happen only while the list is unloaded. Failures at counts 0, 1 and 2 each
        // schedule a retry with login after 5000 ms. A fourth consecutive failure resets the count
        // and shows the error dialog.
        if (!mChannelListLoaded && !runResult) {
            if (mInitRunErrorCount < 3) {
                mInitRunErrorCount++;
                mActivity.getAsyncHandler().postDelayed(() -> {
                    Log.d("Retry init request: "+mInitRunErrorCount);
                    sendInitRequest(true);
                }, 5000);
            } else {
                Log.d("Init requests limit reached!");
                mInitRunErrorCount = 0;
                showErrorDialog();
            }
        }
    }

    /**
     * Try change visibility for channel list (open/close)
     * @param value channel list visibility
     */
    public void setChannelListVisibility(int value) {
        if (mListLayout != null) {
            mListLayout.setVisibility(value);
        }
    }

    /**
     * Selection is queued on the list view rather than applied immediately; without a list view it
     * is dropped.
     */
    public void setChannelSelectionDelay(int channelId) {
        if (mListView != null) {
            mListView.post(new DelaySelect(channelId));
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void changeChannelByKeyboard(int keycode) {
        if (mListAdapter != null) {
            // Media next, page down and channel down move forward; every other key code moves
            // backward.
            boolean next = ((keycode == KeyEvent.KEYCODE_MEDIA_NEXT) || (keycode == KeyEvent.KEYCODE_PAGE_DOWN)
                    || (keycode == KeyEvent.KEYCODE_CHANNEL_DOWN));
            mListAdapter.changeChannel(next);
        }
    }

    public void showTvGuide() {
        if (mListAdapter != null) {
            // A false result from the adapter means the guide could not be shown, so a not-ready
            // toast is displayed.
            if (!mListAdapter.showTvGuide()) {
                Toast.makeText(mActivity, mActivity.getString(R.string.videoplayer_not_ready), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void setSelectedChannel(int channelId) {
        ChannelsAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.selectChannel(channelId);
        }
    }

    /**
     * Looks up the adapter when it runs, so it acts on whichever adapter is current at that
     * moment.
     */
    private class DelaySelect implements Runnable {

        private int mSelectChannel = 0;

        DelaySelect(int channelId) {
            mSelectChannel = channelId;
        }

        @Override
        public void run() {
            // A channel id of 0 or less selects nothing.
            if (mSelectChannel > 0) {
                setSelectedChannel(mSelectChannel);
            }
        }
    }

    private void initData(Map<String, Object> channelsData) {
        loadChannelList(channelsData);
    }

    /**
     * Expects a Vector of groups under "groups" and a Hashtable of channels keyed by Integer id
     * under "channels"; if either is missing, the error dialog is shown.
     */
    private void loadChannelList(Map<String, Object> channelsData) {
        // save channels and groups
        Vector<ChannelGroup> groups = (Vector) channelsData.get("groups");
        Hashtable channels = (Hashtable) channelsData.get("channels");
        if (groups != null && channels != null) {
            // The raw channels and groups are stored before any filtering.
            CalveZoTV.getInstance().setChannels(channels);
            CalveZoTV.getInstance().setGroups(groups);
            List<ChannelGroup> adapterGroups = Lists.newArrayList();
            List<List<Channel>> adapterChannels = Lists.newArrayList();

            List<Channel> groupChannels;
            Channel channel;

            ChannelGroup notAssignedGroup = API.getInstance().getFeaturedGroup();
            if (notAssignedGroup != null) {
                // Inserted at index 0, so the featured group is listed first.
                groups.add(0, notAssignedGroup);
            }

            HashMap<Integer, ChannelGroup> groupsMap = Maps.newHashMap();

            for (ChannelGroup group : groups) {
                // get group channels list
                List<Integer> list = group.getChannels();
                groupChannels = new ArrayList<>();
                // Ids missing from the channels table are skipped. For example, ids [3, 7] with
                // only 3 known yield a one-channel group. A group with no known channels is left
                // out of the adapter and the id map.
                for (Integer channelId : list) {
                    if (channels.containsKey(channelId)) {
                        channel = (Channel) channels.get(channelId);
                        groupChannels.add(channel);
                    }
                }
                // save group with channels to adapter
                if (!groupChannels.isEmpty()) {
                    adapterGroups.add(group);
                    adapterChannels.add(groupChannels);
                    groupsMap.put(group.getId(),group);
                }
            }

            // save groups map
            CalveZoTV.getInstance().setGroups(groupsMap);

            // setup adapter and save it
            if (!mChannelListLoaded || mListAdapter == null
                    || !mListAdapter.compareChannelsData(adapterGroups, adapterChannels)) {
                // remember expanded groups list before adapter update
                SparseArray expanded = (mListAdapter == null) ? null : mListAdapter.getExpandedGroupsByUser();
                // create and save new adapter
                mListAdapter = new ChannelsAdapter(mContext, adapterGroups, adapterChannels);
                // restore expanded groups list after adapter update
                mListAdapter.setExpandedGroupsByUser(expanded);
                this.setChannelList(true);
            }
        } else {
            showErrorDialog();
        }
    }

    public void onInit(Task task) {
        // A cancelled task shows the cancelled message. A failing get or a non-map result shows
        // the generic init error.
        if (task.isCancelled()) {
            Log.d("Init canceled!");
            showErrorDialog(mContext.getString(R.string.api_error_init_message_cancelled));
        } else {
            // Subscriptions are cleared before the result is read, so this happens even when the
            // result later proves invalid.
            CalveZoTV.getInstance().setSubscriptions(null);

            Object result;
            try {
                result = task.get();
            } catch (Exception e) {
                Log.d("onInit: "+e.getMessage());
                showErrorDialog();
                return;
            }

            if (result != null && (result instanceof Map)) {
                this.initData((Map) result);
                mActivity.setShowLoadingScreen(false);
                mActivity.setRefreshChannelListInterval();

                // save copy of auth user to compare it later
                mUser = API.getInstance().getUser();

                // The tabs menu is opened when available and not already showing; otherwise only
                // the loading state is refreshed.
                if (!TabsMenuFragment.isShown() && TabsMenuFragment.isAvailable()) {
                    mActivity.showTabsMenu();
                } else {
                    mActivity.updateLoadingState();
                }
            } else {
                showErrorDialog();
            }
        }
    }

    public void showErrorDialog() {
        showErrorDialog(null);
    }

    /**
     * Create, setup and show error dialog if have errors at init request
     */
    public void showErrorDialog(String errorMessage) {
        Log.d("ChannelHelper: showErrorDialog()");
        String message;
        // Null or empty messages fall back to the generic init error text.
        if (errorMessage == null || errorMessage.length() <= 0) {
            message = mContext.getString(R.string.api_error_init_message);
        } else {
            message = errorMessage;
        }
        // Retry sends init without login and Close finishes the activity; the dialog cannot be
        // cancelled any other way. Exceptions while showing it are logged and the dialog is
        // skipped.
        try {
            new AlertDialog.Builder(mContext).setTitle(R.string.error).setMessage(message)
                    .setPositiveButton(R.string.buttons_retry, (dialog, whichButton) -> sendInitRequest(false))
                    .setNegativeButton(R.string.buttons_close, (dialog, whichButton) -> mActivity.finish())
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            Log.d("showErrorDialog(): "+e.getMessage());
        }
    }

    /**
     * Attached in sendInitRequest, so cancelling the loading dialog asks whether to exit.
     */
    private DialogInterface.OnCancelListener mLoadingDialogCancelListener = (dialog) -> showExitDialog();

    /**
     * Show exit dialog, if user want close application while application data is loading
     */
    public void showExitDialog() {
        Log.d("ChannelHelper: showExitDialog()");
        try {
            new AlertDialog.Builder(mContext).setIcon(R.drawable.ic_highlight_remove_black_36dp)
                    .setTitle(R.string.dialog_exit_title)
                    .setMessage(R.string.dialog_exit_message)
                    .setPositiveButton(R.string.buttons_yes, (dialog, whichButton) -> {
                        // close video
                        VideoPlayerFragment player = mActivity.getPlayerFragment();
                        if (player != null) {
                            player.close();
                        }
                        // stop application
                        mActivity.stopApplication();
                    })
                    .setNegativeButton(R.string.buttons_no, (dialog, whichButton) -> {
                        // continue loading and show loading screen
                        AsyncTaskManager asyncTask = mActivity.getAsyncTaskManager();
                        // No shows the task's progress dialog again only if the task is still
                        // working and neither that dialog nor the loading screen is showing.
                        if (asyncTask != null && asyncTask.isWorking()) {
                            ProgressDialog prgDialog = asyncTask.getDialog();
                            if (prgDialog != null && !prgDialog.isShowing() &&
                                    !mActivity.isLoadingScreen()) {
                                prgDialog.show();
                            }
                        }
                    }).setCancelable(false).show();
        } catch (Exception e) {
            Log.d("showExitDialog(): "+e.getMessage());
        }
    }

}
