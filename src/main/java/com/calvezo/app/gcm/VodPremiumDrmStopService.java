/*
 * Runs as a GcmNetworkManager task whose extras carry a stream id, a pass id and a resume time,
 * and sends them to UserPremiumManager.streamStop. It blocks until the call finishes and reports
 * success; when the call fails, it asks for the task to be run again later.
 */
package com.calvezo.app.gcm;

import android.os.Bundle;

import com.calvezo.app.api.contoller.premium.UserPremiumManager;
import com.calvezo.util.Log;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

/**
 * Sends a premium stream's stop that could not be sent while the network was down.
 */
public class VodPremiumDrmStopService extends GcmTaskService {

    private static final String TAG = Log.makeLogTag(VodPremiumDrmStopService.class);

    @Override
    public int onRunTask(TaskParams params) {
        Bundle extras = params.getExtras();
        try {
            // toBlocking().first() waits on this task thread for the first result, and throws a
            // RuntimeException on an error or when there is no result, which the catch below turns
            // into a retry.
            UserPremiumManager.getInstance().streamStop(extras.getString("stream_id"), extras.getLong("pass_id"),
                    extras.getLong("resume_time"), false).toBlocking().first();
            return GcmNetworkManager.RESULT_SUCCESS;
        } catch (RuntimeException e) {
            Log.w(TAG, "Stream 'STOP' not sent", e);
            // RESULT_RESCHEDULE makes GcmNetworkManager run this task again later with the same
            // extras.
            return GcmNetworkManager.RESULT_RESCHEDULE;
        }
    }
}
