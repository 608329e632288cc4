/*
 * Keeps the device's Firebase push token registered with the push backend, reacting to session and
 * token events delivered on the main thread through the default EventBus. A session start does one
 * of three things: it sets up the default FirebaseApp from the session's key and app id, it
 * unregisters the current token when that config differs, or it registers the token again.
 * Register and unregister calls go through getObservable, which shares one cached request per
 * action and token in mObservables until that request ends. mToken holds the last token seen and
 * is used by all three handlers.
 */
package com.calvezo.app.fcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.calvezo.app.api.adapter.PushRestAdapterProvider;
import com.calvezo.app.api.contoller.push.PushController;
import com.calvezo.app.api.model.Session;
import com.calvezo.app.api.model.push.BaseResponse;
import com.calvezo.app.api.model.push.TokenDto;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.app.event.ApiEventListener;
import com.calvezo.app.event.FirebaseEvent;
import com.calvezo.app.event.FirebaseEventListener;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.util.AndroidUtils;
import com.calvezo.util.Log;
import com.google.common.collect.Maps;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Actions;

public class FirebaseManager implements
        ApiEventListener.SessionInit, ApiEventListener.SessionModified, FirebaseEventListener.TokenRefresh {
    private static final String TAG = Log.makeLogTag(FirebaseManager.class);

    /**
     * Single process-wide instance created by initialize; it holds a Context, which is what the
     * lint suppression covers.
     */
    @SuppressLint("StaticFieldLeak")
    private static FirebaseManager sInstance;

    private final Context mApplicationContext;
    /**
     * Requests still in flight, keyed as in getObservable, e.g. "register: abc"; an entry is
     * removed when its request terminates.
     */
    private final Map<String, Observable<BaseResponse>> mObservables;
    private final PushController mPushController;

    /**
     * Last known token, taken from FirebaseInstanceId at setup or from a refresh event; it is null
     * until one arrives, and the helpers send nothing while it is null or empty.
     */
    @Nullable
    private String mToken;

    /**
     * The first call creates the instance with that call's context and registers it on the
     * EventBus; later calls return the same instance and ignore their context.
     */
    @NonNull
    public static FirebaseManager initialize(Context context) {
        if (sInstance == null) {
            synchronized (FirebaseManager.class) {
                if (sInstance == null) {
                    sInstance = new FirebaseManager(context);
                }
            }
        }
        return sInstance;
    }

    private FirebaseManager(Context context) {
        mApplicationContext = context;
        mObservables = Maps.newConcurrentMap();
        mPushController = PushRestAdapterProvider.obtain().create(PushController.class);
        EventBus.getDefault().register(this);
    }

    /**
     * With no FirebaseApp yet, one is built from the session; if an app exists but the session has
     * a different key or app id, only the current token is unregistered; otherwise the current
     * token is registered again.
     */
    @Override
    public void onEventMainThread(ApiEvent.SessionInit event) {
        Session session = event.getSession();
        if (!isFirebaseInstanceInitialized()) {
            initFirebaseInstance(session);
        } else if (hasFirebaseConfigChanged(session)) {
            unregisterFirebaseToken(mToken);
        } else {
            registerFirebaseToken(mToken);
        }
    }

    @Override
    public void onEventMainThread(ApiEvent.SessionModified event) {
        // A session with no user clears every notification the app has posted, then the token is
        // registered again.
        if (event.getUser() == null) {
            clearNotifications();
        }
        registerFirebaseToken(mToken);
    }

    @Override
    public void onEventMainThread(FirebaseEvent.TokenRefresh event) {
        // Unregister reads mToken here, so it must run before the field is replaced with the new
        // token.
        unregisterFirebaseToken(mToken);
        mToken = event.getToken();
        registerFirebaseToken(mToken);
    }

    /**
     * Any existing FirebaseApp counts as initialized; a null or empty list means none.
     */
    private boolean isFirebaseInstanceInitialized() {
        List<FirebaseApp> currentApps = FirebaseApp.getApps(mApplicationContext);
        return currentApps != null && !currentApps.isEmpty();
    }

    private void initFirebaseInstance(Session session) {
        // Branded set-top boxes and sessions lacking either value leave Firebase uninitialized, so
        // the next session start comes back into this method.
        if (AndroidUtils.isCalvezoBrandedStb()) {
            Log.d(TAG, "Firebase is disabled for branded Calvezo STB!");
            return;
        }

        final String apiKey = session.getFirebaseApiKey();
        final String applicationId = session.getFirebaseAppId();

        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(applicationId)) {
            Log.d(TAG, "No Firebase config received!");
            return;
        }

        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApiKey(apiKey)
                .setApplicationId(applicationId)
                .build();

        FirebaseApp.initializeApp(mApplicationContext, options);

        // The token can still be null right after initializeApp; in that case nothing is
        // registered here, and the TokenRefresh handler registers it once it arrives.
        mToken = FirebaseInstanceId.getInstance().getToken();
        if (mToken != null) {
            registerFirebaseToken(mToken);
        }
    }

    /**
     * A null session value counts as changed because equals(null) is false; a stored key "k1"
     * against a session key "k2" also gives true.
     */
    private boolean hasFirebaseConfigChanged(Session session) {
        boolean result = false;
        FirebaseApp currentApp = FirebaseApp.getInstance();
        if (currentApp != null) {
            FirebaseOptions currentOptions = currentApp.getOptions();
            result = !currentOptions.getApiKey().equals(session.getFirebaseApiKey()) ||
                    !currentOptions.getApplicationId().equals(session.getFirebaseAppId());
        }
        return result;
    }

    /**
     * The response is discarded and failures are only printed.
     */
    private void registerFirebaseToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            final Observable<BaseResponse> observable = getObservable(true, token);
            observable.subscribe(Actions.empty(), throwable -> throwable.printStackTrace());
        }
    }

    private void unregisterFirebaseToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            Observable<BaseResponse> observable = getObservable(false, token);
            observable.subscribe(Actions.empty(), throwable -> throwable.printStackTrace());
        }
    }

    private void clearNotifications() {
        NotificationManagerCompat.from(mApplicationContext).cancelAll();
    }

    /**
     * Returns the in-flight request for this action and token if there is one, so two quick
     * SessionModified events share one network call.
     */
    private Observable<BaseResponse> getObservable(boolean register, String token) {
        String key = (register ? "register: " : "unregister: ") + token;
        Observable<BaseResponse> result = mObservables.get(key);
        if (result == null) {
            Observable<BaseResponse> networkObservable = register
                    ? mPushController.register(new TokenDto(token))
                    : mPushController.unregister(token);
            result = networkObservable
                    .doOnTerminate(() -> mObservables.remove(key))
                    .doOnSubscribe(() -> Log.d(TAG, ">>> " + key))
                    .doOnCompleted(() -> Log.d(TAG, "<<< " + key))
                    .doOnError(throwable -> Log.d(TAG, "ERROR " + key))
                    .compose(ObservableUtils.applySchedulers())
                    .compose(ObservableUtils.addRetry())
                    .cache();

            mObservables.put(key, result);
        }
        return result;
    }
}
