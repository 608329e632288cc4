/*
 * Robolectric tests that start MainActivity against data served through MainActivityTest.serve and
 * answer its runtime permission requests by hand. Each test calls launch, which keeps the
 * controller so that tearDown can take the activity down, and the class releases the served data
 * once all tests have run. The answer helper waits for the activity's pending request, checks its
 * request code and its single permission, and then delivers the result through
 * onRequestPermissionsResult, as Android would after the system dialog. The first test follows the
 * storage warning through both of its dialogs, and the second follows a required location that is
 * denied.
 */
package com.calvezo.app.activity;

import static com.calvezo.app.activity.MainActivityTest.click;
import static com.calvezo.app.activity.MainActivityTest.dialog;
import static com.calvezo.app.activity.MainActivityTest.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.permissions.PermissionsUtils;
import com.calvezo.stub.server.StubServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * Runtime permissions on the main screen: the warning of a denied permission, and the stop dialog
 * when the session requires the location.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Set only by launch and read by tearDown, so every test in this class must launch an
     * activity.
     */
    private ActivityController<MainActivity> mController;

    @After
    public void tearDown() {
        mController.pause().stop().destroy();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Runs once after the last test and passes null instead of a data directory.
        MainActivityTest.serve(null);
    }

    private MainActivity launch() {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views and its permission handling are live when the test goes on.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        return mController.get();
    }

    private static void answer(MainActivity activity, String permission, int result) throws Exception {
        // The request can come from work the activity has queued, so the test waits for it before
        // reading it.
        idleUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The result below is sent with this same code, 1301, so the activity can match it to its
        // own request.
        assertEquals(1301, request.requestCode);
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        // Robolectric never answers a request by itself, so the test calls the callback directly
        // with one permission and its one result.
        activity.onRequestPermissionsResult(1301, new String[]{permission}, new int[]{result});
    }

    private static void confirmLatestDialog() {
        // Confirms whichever dialog was shown last, so each call must follow the tap that opened
        // the intended dialog.
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** The warning's tap offers the app settings, or, when a rationale is due, explains and asks again. */
    @Test
    public void deniedStorageShowsWarningThatAsksAgain() throws Exception {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        MainActivityTest.serve(new File(StubServer.DEFAULT_DATA_DIR));
        MainActivity activity = launch();
        // The test asks for storage itself, because nothing on launch asks for it.
        PermissionsUtils.requestPermission(activity, storage);
        answer(activity, storage, PackageManager.PERMISSION_DENIED);
        ViewGroup container = activity.findViewById(R.id.permission_info_container);
        // The warning is expected to be the container's first child, and the assertion after the
        // grant expects the container to be empty.
        TextView warning = (TextView) container.getChildAt(0);
        assertEquals(activity.getString(R.string.WRITE_EXTERNAL_STORAGE_warning), warning.getText().toString());

        // With no rationale due, which is the shadow's default, the tap opens a dialog whose
        // confirm starts the app's details screen in the system settings.
        warning.performClick();
        confirmLatestDialog();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Once a rationale is due, the same tap shows the rationale text instead and asks again
        // when it is confirmed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage, true);
        warning.performClick();
        assertEquals(activity.getString(R.string.WRITE_EXTERNAL_STORAGE_rationale),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirmLatestDialog();
        answer(activity, storage, PackageManager.PERMISSION_GRANTED);
        // The grant removes the warning, so no child is left in the container.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void deniedRequiredLocationStopsTheApp() throws Exception {
        File data = MainActivityTest.data("[]", "[]");
        // Files.writeString creates or truncates session.json, so whatever MainActivityTest.data
        // wrote there is replaced by a session that requires the location.
        Files.writeString(new File(data, "session.json").toPath(), "{\"settings\": {}, \"locationPermissionRequired\": true}");
        MainActivityTest.serve(data);
        MainActivity activity = launch();
        String location = Manifest.permission.ACCESS_FINE_LOCATION;
        // Nothing here calls requestPermission: the activity asks for the location on its own when
        // the session requires it.
        answer(activity, location, PackageManager.PERMISSION_DENIED);
        // The dialog is found by MainActivityTest.dialog from the location's short text, and
        // confirming it starts ExitActivity.
        click(dialog(R.string.ACCESS_FINE_LOCATION_short), DialogInterface.BUTTON_POSITIVE);
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
