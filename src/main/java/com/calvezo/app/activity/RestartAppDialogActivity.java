package com.calvezo.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.calvezo.app.R;
import com.calvezo.app.activity.helper.ActivityUiController;

/**
 * Simple dialog with button "Continue"
 */
@SuppressWarnings("unused")
public class RestartAppDialogActivity extends Activity {

    private AlertDialog mDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // override statusbar color
        new ActivityUiController(this).applyStatusBarColor(Color.BLACK);

        setContentView(R.layout.restart_app_dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built in onResume when none is showing, so it is shown again when the
        // activity comes back without one. Being non-cancelable, it can only be left through
        // Continue.
        if (mDialog == null || !mDialog.isShowing()) {
            showRestartDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Create, setup and show restart dialog
     */
    private void showRestartDialog() {
        mDialog = new AlertDialog.Builder(RestartAppDialogActivity.this)
                .setTitle(R.string.app_restart_title)
                .setMessage(R.string.app_restart_message)
                .setIcon(R.drawable.icon)
                .setPositiveButton(R.string.buttons_continue, (dialog, which) -> {
                    // retrieve launcher intent and reset backstack
                    final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NEW_TASK with CLEAR_TASK starts the launcher activity in a fresh task and
                    // clears every activity of the old one, this one included.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // start activity
                    startActivity(intent);
        }).setCancelable(false).show();
    }

}
