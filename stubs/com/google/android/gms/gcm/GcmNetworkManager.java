package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Play services' task scheduler (not served by the registry): a scheduled task's service
 * is started at once with the task's tag and extras, without waiting for a network; {@link GcmTaskService}
 * starts it again later while it asks to be rescheduled.
 */
public class GcmNetworkManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_RESCHEDULE = 1;

    private final Context mContext;

    private GcmNetworkManager(Context context) {
        mContext = context;
    }

    public static GcmNetworkManager getInstance(Context context) {
        return new GcmNetworkManager(context);
    }

    public void schedule(OneoffTask task) {
        mContext.startService(new Intent(GcmTaskService.SERVICE_ACTION_EXECUTE_TASK)
                .setClass(mContext, task.getService())
                .putExtra(GcmTaskService.EXTRA_TAG, task.getTag())
                .putExtra(GcmTaskService.EXTRA_EXTRAS, task.getExtras()));
    }
}
