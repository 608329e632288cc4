/*
 * Two Robolectric tests of RestartAppDialogActivity. The first starts it directly and confirms its
 * dialog, which must relaunch MainActivity in a new, cleared task. The second creates a session
 * against a StubServer that is stopped right away, saves a LoginActivity's state and re-creates
 * the activity from that Bundle twice: once while the session is still in memory, and once after
 * TestIsolation has reset the application state, after which the re-created LoginActivity must
 * start RestartAppDialogActivity.
 */
package com.calvezo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.TestIsolation;
import com.calvezo.app.api.API;
import com.calvezo.player.VolumeKeysHandlerFragment;
import com.calvezo.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RestartAppDialogActivityTest {

    @Test
    public void continueRelaunchesTheLauncherInAFreshTask() {
        RestartAppDialogActivity activity = Robolectric.setupActivity(RestartAppDialogActivity.class);
        // setupActivity has already run the activity through resume, so its dialog is the latest
        // one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so neither the back key nor a tap outside can close it without a choice.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.app_restart_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        int freshTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with the two flags lets other flags be set as well, but requires both of them:
        // NEW_TASK alone would fail the check.
        assertEquals(freshTask, started.getFlags() & freshTask);
    }

    /** Re-created from its saved state: with the session the activity goes on with one volume-keys handler, in a new process the dialog shows. */
    @Test
    public void activityRecreatedWithoutSessionStartsTheDialog() throws Exception {
        StubServer server = StubServer.start(new File(StubServer.DEFAULT_DATA_DIR), API.androidApiUrl);
        // The session stays in memory after the server stops, so the first re-creation below needs
        // no server.
        API.getInstance().initSession();
        server.stop();
        Bundle saved = new Bundle();
        Robolectric.buildActivity(LoginActivity.class).setup().saveInstanceState(saved);
        // While the session exists, the restored activity starts nothing and still holds exactly
        // one VolumeKeysHandlerFragment, so the fragment restored from the Bundle is not joined by
        // a second one.
        LoginActivity rotated = Robolectric.buildActivity(LoginActivity.class).setup(saved).get();
        assertNull(shadowOf(rotated).getNextStartedActivity());
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof VolumeKeysHandlerFragment).count());

        // Resets the application state as a new process would have it, so the session is gone
        // before the second re-creation.
        new TestIsolation().onSetupApplicationState();
        LoginActivity restored = Robolectric.buildActivity(LoginActivity.class).setup(saved).get();
        assertEquals(RestartAppDialogActivity.class.getName(),
                shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(RestartAppDialogActivity.class).setup(saved);
        // The started intent was taken by the read above, so null here means nothing further was
        // started, including by the dialog activity re-created from the same Bundle.
        assertNull(shadowOf(restored).getNextStartedActivity());
    }
}
