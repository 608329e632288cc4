package com.calvezo.app.eventlog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.calvezo.app.api.API;
import com.calvezo.util.Log;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * Sends events to the server's event log, one at a time on its worker thread. Each request carries
 * the app's and the device's fields, which its interceptor adds.
 */
public class EventLogService extends IntentService {

    private static final String TAG = Log.makeLogTag(EventLogService.class);
    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_CONTENT_ID = "content_id";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_ERROR = "error";

    private EventLogController mController;

    public EventLogService() {
        super("EventLogService");
    }

    /**
     * Logs an event about a content; contentId, title and error may be null.
     */
    public static void log(Context context, String event, String contentId, String title, String error) {
        context.startService(new Intent(context, EventLogService.class)
                .putExtra(EXTRA_EVENT, event)
                .putExtra(EXTRA_CONTENT_ID, contentId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_ERROR, error));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mController = new RestAdapter.Builder()
                .setEndpoint(API.androidApiUrl)
                .setRequestInterceptor(EventLogService$$Lambda$1.lambdaFactory$())
                .build()
                .create(EventLogController.class);
    }

    static void _lambda$onCreate$0(RequestInterceptor.RequestFacade request) {
        addQueryParam(request, "app_id", API.androidAppId);
        addQueryParam(request, "app_version", API.androidAppVersion);
        addQueryParam(request, "device_id", API.androidDeviceId);
        addQueryParam(request, "device_model", API.androidDeviceModel);
        addQueryParam(request, "device_manufacturer", API.androidDeviceManufacturer);
        addQueryParam(request, "os_version", API.androidAppApiRelease);
    }

    /**
     * Retrofit refuses a null value, and a device may have no value for a field (e.g. no device id).
     */
    private static void addQueryParam(RequestInterceptor.RequestFacade request, String name, String value) {
        if (value != null) {
            request.addQueryParam(name, value);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            mController.log(intent.getStringExtra(EXTRA_EVENT), intent.getStringExtra(EXTRA_CONTENT_ID),
                    intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_ERROR));
        } catch (RetrofitError e) {
            Log.e(TAG, "Event not logged: " + e);
        }
    }
}
