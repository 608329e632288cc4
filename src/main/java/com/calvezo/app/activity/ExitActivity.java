package com.calvezo.app.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ends the app: started in a cleared task, it finishes that task's last activity, itself.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
