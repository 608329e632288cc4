/*
 * Base for the app's activities that ties shared playback services and background tasks to the
 * activity lifecycle. onCreate connects the singleton OutputDeviceManager (adding output plugins
 * only while it is not connected), registers player plugin factories and adds a volume-key
 * fragment on first creation; onDestroy disconnects the manager. The AsyncTaskManager is enabled
 * from onStart until onStop, and its running task is handed to the re-created activity through the
 * non-configuration instance. The options menu can carry a media-route button that follows pause,
 * resume and orientation changes, and key events go to fragments before the activity. Single
 * permission results are posted on EventBus, except a required fine-location permission that was
 * denied, which ends the app.
 */
package com.calvezo.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.calvezo.app.R;
import com.calvezo.app.activity.helper.ChannelHelper;
import com.calvezo.app.api.API;
import com.calvezo.app.eventlog.PlayerMonitoringPluginFactory;
import com.calvezo.app.permissions.PermissionInfo;
import com.calvezo.app.permissions.PermissionRequestEvent;
import com.calvezo.app.permissions.PermissionsUtils;
import com.calvezo.app.util.AsyncTaskManager.AsyncTaskManager;
import com.calvezo.app.util.AsyncTaskManager.OnTaskCompleteListener;
import com.calvezo.app.util.AsyncTaskManager.Task;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.app.util.easytracking.EasyTracker;
import com.calvezo.player.PlayerPluginManager;
import com.calvezo.player.VolumeKeysHandlerFragment;
import com.calvezo.player.cardboard.CardboardPlayerPluginFactory;
import com.calvezo.player.chromecast.output.ChromecastOutputDeviceManagerPlugin;
import com.calvezo.player.dlna.output.DlnaOutputDeviceManagerPlugin;
import com.calvezo.player.mediaplayer.output.MediaPlayerOutputDeviceManagerPlugin;
import com.calvezo.player.mediaplayer360.output.MediaPlayer360OutputDeviceManagerPlugin;
import com.calvezo.player.output.OutputDeviceManager;
import com.calvezo.player.output.view.ActionBarVisibilityEvent;
import com.calvezo.player.output.view.MediaRouteActionProviderExt;
import com.calvezo.util.AndroidUtils;
import com.calvezo.util.FragmentUtils;
import com.calvezo.view.util.ThemeUtils;

import de.greenrobot.event.EventBus;

/**
 * Base activity that provides template methods for asynchronous task
 * manager
 */
public abstract class BaseActivity extends AppCompatActivity implements OnTaskCompleteListener {

    /**
     * Last orientation seen, so onConfigurationChanged can tell an orientation change from other
     * configuration changes.
     */
    private int mCurrentOrientation;

    /**
     * Set only by initMediaRouteButton, when the output manager is connected and the menu has the
     * choose-output item; otherwise it stays null, so every use checks it first.
     */
    private MediaRouteActionProviderExt mMediaRouteActionProvider;

    /**
     * One Toast reused by both showToast overloads: each call sets new text on this instance and
     * shows it, instead of making a new toast.
     */
    private Toast mToast;

    /**
     * The ShowToast lint warning is suppressed because the toast made in this method is only
     * stored here; showToast shows it later.
     */
    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the disconnect in onDestroy, so each activity instance connects once and
        // disconnects once.
        attachOutputDeviceManager();

        // Created with empty text; showToast sets the real text before every show.
        mToast = Toast.makeText(this, "", Toast.LENGTH_LONG);

        // A re-created activity gets the fragment back from its saved state.
        if (savedInstanceState == null) {
            attachVolumeHandlingFragment();
        }

        // Runs on every onCreate, so each new or re-created activity registers fresh factory
        // instances with the singleton manager.
        PlayerPluginManager pluginManager = PlayerPluginManager.getInstance();
        pluginManager.registerFactory(new PlayerMonitoringPluginFactory());
        pluginManager.registerFactory(new CardboardPlayerPluginFactory(getApplicationContext()));

        // Seeds the stored orientation so the first onConfigurationChanged compares against the
        // starting one.
        mCurrentOrientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Example: turning from portrait to landscape calls onOrientationChanged, while a change
        // that keeps the orientation, such as a locale change, skips it.
        if (mCurrentOrientation != newConfig.orientation && mMediaRouteActionProvider != null) {
            mMediaRouteActionProvider.onOrientationChanged();
        }
        // Stored even when no provider exists, so a provider created later compares against the
        // current orientation.
        mCurrentOrientation = newConfig.orientation;
    }

    @Override
    public void setContentView(final int layout) {
        super.setContentView(layout);
        // Only layouts set through this int overload get the theme glow effect; the other
        // setContentView overloads are not overridden here.
        ThemeUtils.applyGlowEffect(this);
    }

    @Override
    protected void onDestroy() {
        // Disconnects before the framework's own teardown in super.onDestroy.
        detachOutputDeviceManager();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The task manager stays enabled from here until onStop disables it.
        getAsyncTaskManager().setEnabled(true);
        // Paired with trackActivityStop in onStop.
        EasyTracker.getTracker().trackActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeMediaRouteActionProvider();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseMediaRouteActionProvider();
    }

    @Override
    protected void onStop() {
        // Disabled and tracked before super.onStop, the reverse order of onStart.
        getAsyncTaskManager().setEnabled(false);
        EasyTracker.getTracker().trackActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Enables the task manager again when a result comes back, as onStart does.
        getAsyncTaskManager().setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        // Up button: pops one fragment back stack entry if there is any, otherwise behaves like
        // Back; both cases report the item as handled.
        if (item.getItemId() == android.R.id.home) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            } else {
                onBackPressed();
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for exactly one permission are handled; a result array of length 0 or 2
        // posts no event and shows no dialog.
        if (grantResults.length == 1) {
            // A denied fine-location permission that the API marks as required is not posted; it
            // leads to the stop dialog instead, so subscribers never see this denial.
            if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_DENIED &&
                    API.getInstance().isLocationPermissionRequired()) {
                showStopApplicationDialog(permissions[0]);
            } else {
                // Any other single result, granted or denied, is posted with a flag that is true
                // only for PERMISSION_GRANTED.
                PermissionRequestEvent event = new
                        PermissionRequestEvent(permissions[0], grantResults[0] == PackageManager.PERMISSION_GRANTED);
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Steps run in order: reset the channel adapter, clear the user, cancel any running task,
     * close the session, then start ExitActivity with NEW_TASK and CLEAR_TASK so the activities in
     * the existing task are cleared.
     */
    public void stopApplication() {
        ChannelHelper.resetAdapter();
        API.getInstance().setUser(null, true);
        Task task = getAsyncTaskManager().getTask();
        if (task != null) {
            task.cancel(true);
        }
        API.getInstance().closeSession();
        Intent closeIntent = new Intent(this, ExitActivity.class);
        closeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(closeIntent);
    }

    private void showStopApplicationDialog(final String permission) {
        // Precondition: the permissions map must hold an entry for this permission, since its
        // short name and warning fill the dialog.
        PermissionInfo permissionInfo = PermissionsUtils.getPermissionsMap().get(permission);
        // The dialog cannot be cancelled, so its only exit is OK, which stops the app.
        new AlertDialog.Builder(this)
                .setTitle(permissionInfo.getShortName())
                .setMessage(permissionInfo.getWarning())
                .setPositiveButton(R.string.buttons_ok, (dialog, whichButton) -> stopApplication())
                .setCancelable(false).show();
    }

    private void attachVolumeHandlingFragment() {
        // Added without a container, only under its TAG; onCreate calls this only when there is no
        // saved state.
        getSupportFragmentManager().beginTransaction()
                .add(new VolumeKeysHandlerFragment(), VolumeKeysHandlerFragment.TAG)
                .commit();
    }

    /**
     * Returns the activity itself as a Context, for example for the theme lookup in
     * applyTintMenuIcons.
     */
    public Context getContext() {
        return this;
    }

    protected final void showToast(final int resId) {
        mToast.setText(resId);
        mToast.show();
    }

    protected final void showToast(final String text) {
        mToast.setText(text);
        mToast.show();
    }

    /**
     * Null until the first getAsyncTaskManager call; always read it through that getter.
     */
    private AsyncTaskManager mAsyncTaskManager;

    /**
     * Does nothing here; the manager created in getAsyncTaskManager has this activity as its
     * completion listener, so subclasses override this to react.
     */
    @Override
    public void onTaskComplete(final Task task) {}

    public AsyncTaskManager getAsyncTaskManager() {
        if (mAsyncTaskManager == null) {
            mAsyncTaskManager = new AsyncTaskManager(this, this);
            // On first access the task kept by the replaced activity, if any, goes to the new
            // manager; on a fresh start the retained value is null.
            mAsyncTaskManager.handleRetainedTask(getLastCustomNonConfigurationInstance());
        }
        return mAsyncTaskManager;
    }

    /**
     * Keeps the running task for the activity that replaces this one.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Goes through the getter, so the manager is created if needed; returns null when no task
        // is running.
        return getAsyncTaskManager().getTask();
    }

    private void attachOutputDeviceManager() {
        OutputDeviceManager outputDeviceManager = OutputDeviceManager.getInstance();
        Context context = getApplicationContext();
        // Plugins are added only while the manager reports not connected; connect is called in
        // both cases.
        if (!outputDeviceManager.isConnected()) {
            outputDeviceManager.addPlugin(new MediaPlayerOutputDeviceManagerPlugin());
            // The 360 player plugin needs API level 15 (ICE_CREAM_SANDWICH_MR1) or newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                outputDeviceManager.addPlugin(new MediaPlayer360OutputDeviceManagerPlugin(context));
            }
            // The DLNA and Chromecast outputs are added only when the branded set-top-box check in
            // AndroidUtils is false.
            if (!AndroidUtils.isCalvezoBrandedStb()) {
                outputDeviceManager.addPlugin(
                        new DlnaOutputDeviceManagerPlugin(context),
                        new ChromecastOutputDeviceManagerPlugin(context)
                );
            }
        }
        // Connects with the application context rather than the activity.
        outputDeviceManager.connect(context);
    }

    private void detachOutputDeviceManager() {
        OutputDeviceManager.getInstance().disconnect();
    }

    protected void setupBackActionBar(final int titleResId) {
        setupBackActionBar(getString(titleResId));
    }

    protected void setupBackActionBar(final String title) {
        ActionBar actionBar = getSupportActionBar();
        // Does nothing when the theme gives the activity no action bar.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            // Taps on the up arrow reach onOptionsItemSelected as android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(title);
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Fragments get the key first; the activity's own handling runs only when no fragment
        // consumed it.
        return FragmentUtils.onKeyPress(getSupportFragmentManager(), keyCode, event)
            || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Key-up events go through the same FragmentUtils.onKeyPress as key-down events.
        return FragmentUtils.onKeyPress(getSupportFragmentManager(), keyCode, event)
            || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(final int keyCode, final KeyEvent event) {
        boolean handled = FragmentUtils.onKeyLongPress(getSupportFragmentManager(), keyCode, event);
        return handled || super.onKeyLongPress(keyCode, event);
    }

    public void hideActionBar() {
        getSupportActionBar().hide();
        // Posted sticky so subscribers that register later still receive the latest visibility.
        EventBus.getDefault().postSticky(new ActionBarVisibilityEvent(false));
    }

    public void showActionBar() {
        getSupportActionBar().show();
        // The visible event waits for the medium animation time, while hiding posts at once; new
        // Handler() binds to the calling thread's Looper, so this needs a thread that has one.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                EventBus.getDefault().postSticky(new ActionBarVisibilityEvent(true));
            }
        }, getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The route button is added only when a subclass returns true from
        // isMediaRouteButtonEnabled and the drawer-learned preference is set; the method returns
        // true in every case.
        if (PrefUtils.isDrawerLearned(this)
                && isMediaRouteButtonEnabled()) {
            initMediaRouteButton(menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Tints icons before super prepares the menu.
        applyTintMenuIcons(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    private void applyTintMenuIcons(final Menu menu) {
        // A theme color of 0 skips tinting entirely.
        int color = ThemeUtils.getThemeAttrColor(getContext(), R.attr.colorControlNormal);
        if (color != 0) {
            // SRC_IN keeps each icon's shape and alpha but replaces its color with the theme
            // color.
            ColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                Drawable drawable = item.getIcon();
                // Only BitmapDrawable icons are tinted; other drawable types are left as they are.
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    // Icons that already have a color filter are skipped, so repeated menu
                    // preparation keeps the first filter.
                    if (bitmapDrawable.getPaint().getColorFilter() == null) {
                        bitmapDrawable.setColorFilter(filter);
                    }
                }
            }
        }
    }

    /**
     * Off by default; subclasses override this to get the media-route menu item.
     */
    protected boolean isMediaRouteButtonEnabled() {
        return false;
    }

    private void initMediaRouteButton(final Menu menu) {
        // The menu is inflated whether or not the manager is connected; the action provider is
        // wired only when it is.
        getMenuInflater().inflate(R.menu.menu_chromecast, menu);
        OutputDeviceManager outputDeviceManager = OutputDeviceManager.getInstance();
        if (outputDeviceManager.isConnected()) {
            MenuItem mediaRouteMenuItem = menu.findItem(R.id.menu_choose_output);
            if (mediaRouteMenuItem != null) {
                mMediaRouteActionProvider =
                        (MediaRouteActionProviderExt) MenuItemCompat.getActionProvider(mediaRouteMenuItem);
                mMediaRouteActionProvider.setActivity(this);
                mMediaRouteActionProvider.setRouteSelector(outputDeviceManager.getMediaRouteSelector());
            }
        }
    }

    private void pauseMediaRouteActionProvider() {
        if (mMediaRouteActionProvider != null) {
            mMediaRouteActionProvider.pause();
        }
    }

    private void resumeMediaRouteActionProvider() {
        if (mMediaRouteActionProvider != null) {
            mMediaRouteActionProvider.resume();
        }
    }
}
