package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Stand-in for Play services' task service: each start with a task runs {@link #onRunTask} on a
 * thread of its own, then the service stops; a task that answers {@link GcmNetworkManager#RESULT_RESCHEDULE}
 * is started again after {@link #RESCHEDULE_DELAY_MS}.
 */
public abstract class GcmTaskService extends Service {

    public static final String SERVICE_ACTION_EXECUTE_TASK = "com.google.android.gms.gcm.ACTION_TASK_READY";
    static final String EXTRA_TAG = "tag";
    static final String EXTRA_EXTRAS = "extras";
    static final long RESCHEDULE_DELAY_MS = 30_000;

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && SERVICE_ACTION_EXECUTE_TASK.equals(intent.getAction())) {
            TaskParams params = new TaskParams(intent.getStringExtra(EXTRA_TAG),
                    intent.<Bundle>getParcelableExtra(EXTRA_EXTRAS));
            Context context = getApplicationContext();
            new Thread(() -> {
                if (onRunTask(params) == GcmNetworkManager.RESULT_RESCHEDULE) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> context.startService(intent),
                            RESCHEDULE_DELAY_MS);
                }
                stopSelf(startId);
            }).start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
