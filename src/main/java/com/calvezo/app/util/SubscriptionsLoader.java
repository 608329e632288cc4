package com.calvezo.app.util;

import android.content.Context;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Subscription;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.util.Log;

import rx.Observable;
import rx.functions.Action1;

/**
 * Adds subscriptions to the cart or removes them on the server, in the background, and tells the
 * result on the main thread.
 */
public class SubscriptionsLoader {

    private static final String TAG = Log.makeLogTag(SubscriptionsLoader.class);

    public static final int ACTION_ADD = 1;
    public static final int ACTION_REMOVE = 2;

    public interface SubscriptionCartAction {
        /**
         * @param result false when the server refused the change or could not be reached
         * @param action {@link #ACTION_ADD} or {@link #ACTION_REMOVE}
         */
        void onComplete(boolean result, int action, Subscription subscription);
    }

    private final SubscriptionCartAction mAction;

    /**
     * @param context the screen the cart is changed from
     */
    public SubscriptionsLoader(Context context, SubscriptionCartAction action) {
        mAction = action;
    }

    public void add(Subscription subscription) {
        change(ACTION_ADD, subscription, API.getInstance()::addToCart);
    }

    public void remove(Subscription subscription) {
        change(ACTION_REMOVE, subscription, API.getInstance()::removeFromCart);
    }

    private void change(int action, Subscription subscription, Action1<Subscription> call) {
        Observable.fromCallable(() -> {
            call.call(subscription);
            return true;
        }).compose(ObservableUtils.<Boolean>applySchedulers()).subscribe(
                ok -> mAction.onComplete(true, action, subscription),
                throwable -> {
                    Log.w(TAG, "Changing the cart failed", throwable);
                    mAction.onComplete(false, action, subscription);
                });
    }
}
