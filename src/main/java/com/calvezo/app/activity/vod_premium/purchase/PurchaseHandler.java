/*
 * Drives a premium purchase from a PurchaseEvent through login, payment entry and server-side
 * purchase polling for a hosting activity. The activity must call init first, forward
 * onActivityResult, call saveCurrentPurchase when saving state and call destroy at the end. The
 * pending PurchaseEvent is kept in a field and in the saved bundle, so each step, including one
 * resumed after the activity is recreated, builds its payment request from it. Network work runs
 * as Rx subscriptions held in one CompositeSubscription and is wrapped by a shared non-cancelable
 * progress dialog. Failures, including non-complete purchase statuses turned into exceptions, end
 * in a snackbar, while a completed purchase is announced over EventBus.
 */
package com.calvezo.app.activity.vod_premium.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Pair;

import com.braintreepayments.api.PaymentRequest;
import com.calvezo.app.R;
import com.calvezo.app.activity.LoginActivity;
import com.calvezo.app.activity.WebViewActivity;
import com.calvezo.app.activity.vod_premium.event.PurchaseCompletedEvent;
import com.calvezo.app.activity.vod_premium.event.PurchaseEvent;
import com.calvezo.app.activity.vod_premium.event.PurchasePollingStartedEvent;
import com.calvezo.app.api.API;
import com.calvezo.app.api.contoller.premium.UserPremiumManager;
import com.calvezo.app.api.model.premium.payment.ClientKey;
import com.calvezo.app.api.model.premium.payment.ProductItem;
import com.calvezo.app.api.model.premium.payment.PurchaseRequest;
import com.calvezo.app.api.model.premium.payment.PurchaseResponse;
import com.calvezo.app.api.model.premium.sku.PurchaseType;
import com.calvezo.app.api.model.premium.uv.UVUser;
import com.calvezo.app.api.util.UrlProvider;
import com.calvezo.app.util.exception.Exceptions;
import com.calvezo.app.util.exception.UserReadableException;
import com.calvezo.app.util.rx.ObservableUtils;
import com.calvezo.util.PurchaseUtils;
import com.google.common.base.Preconditions;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.subscriptions.CompositeSubscription;

public class PurchaseHandler {
    /**
     * Request codes routed back through onActivityResult: 47 resumes payment after a successful
     * login, 48 carries the payment form's result.
     */
    private static final int ACTIVITY_REQUEST_LOGIN_WITH_PAYMENT = 47;
    private static final int ACTIVITY_REQUEST_PAYMENT = 48;
    private static final int SNACKBAR_DURATION_MS = 5_500;
    private static final String KEY_CURRENT_SKU_TO_BUY = "current_sku_to_buy";

    private Activity mActivity;
    /**
     * The purchase in progress, read by startPaymentActivity and makePaymentRequest. It must be
     * set by handlePurchaseEvent or restored in init before a login or payment result arrives.
     */
    private PurchaseEvent mCurrentPurchase;
    private CompositeSubscription mCompositeSubscription;
    private AlertDialog mProgressDialog;

    public void init(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivity = activity;

        if (savedInstanceState != null) {
            mCurrentPurchase = (PurchaseEvent) savedInstanceState.getSerializable(KEY_CURRENT_SKU_TO_BUY);
        }

        // One container lets destroy cancel every pending request at once; the dialog is built
        // once here and reused by each applyProgress wrap.
        mCompositeSubscription = new CompositeSubscription();
        mProgressDialog = new AlertDialog.Builder(activity).setView(R.layout.dialog_progress).setCancelable(false)
                .create();
    }

    public void destroy() {
        // checkArgument throws IllegalArgumentException when init was never called.
        Preconditions.checkArgument(mCompositeSubscription != null, "Should call init first");
        mCompositeSubscription.unsubscribe();
        // A request cancelled here never terminates, so its dialog is dismissed with it.
        mProgressDialog.dismiss();
    }

    public void saveCurrentPurchase(@NonNull Bundle outState) {
        outState.putSerializable(KEY_CURRENT_SKU_TO_BUY, mCurrentPurchase);
    }

    public void handlePurchaseEvent(@NonNull PurchaseEvent purchaseEvent) {
        mCurrentPurchase = purchaseEvent;

        // A logged-in user goes straight to fetching the payment token; otherwise login starts,
        // and only a RESULT_OK from it continues to payment.
        if (API.getInstance().isLoggedIn()) {
            startPaymentActivity();
        } else {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("login_message", mActivity.getString(R.string.premium_signin_before_purchase));
            mActivity.startActivityForResult(intent, ACTIVITY_REQUEST_LOGIN_WITH_PAYMENT);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ACTIVITY_REQUEST_PAYMENT:
                handlePaymentResult(resultCode, data);
                break;
            case ACTIVITY_REQUEST_LOGIN_WITH_PAYMENT:
                if (resultCode == Activity.RESULT_OK) {
                    startPaymentActivity();
                }
                break;
            // Request code 2 with RESULT_OK only warms the payment token cache; it does not start
            // a payment.
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    UserPremiumManager.getInstance().warmPaymentTokenCache();
                }
        }
    }

    private void handlePaymentResult(int resultCode, Intent data) {
        // On success the payment form returns a nonce and the product, which are passed on to the
        // server purchase; RESULT_CANCELED does nothing.
        if (resultCode == Activity.RESULT_OK) {
            String nounce = data.getStringExtra("com.braintreepayments.api.dropin.EXTRA_CARD_TOKEN");
            ProductItem currentProduct = (ProductItem) data.getSerializableExtra("user_current_product");
            purchase(nounce, currentProduct);
        } else if (resultCode != Activity.RESULT_CANCELED) {
            Throwable throwable = (Throwable) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR_MESSAGE");

            if (throwable != null) throwable.printStackTrace();

            // Any other result code prints the form's error if there is one and shows a snackbar:
            // code 2 picks the purchase error text, every other code the server error text.
            Snackbar.make(mActivity.findViewById(R.id.drawer_layout),
                    resultCode == 2
                            ? R.string.premium_purchase_error
                            : R.string.premium_purchase_server_error,
                    SNACKBAR_DURATION_MS).show();
        }
    }

    private void startPaymentActivity() {
        Observable<ClientKey> clientKeyObservable = UserPremiumManager.getInstance().getPaymentToken();

        // Without UV only the client key is needed. With UV, the key is paired with the user's UV
        // status, and payment starts only if that account is active; otherwise the UV
        // authorization page opens in a web view and no payment form is shown.
        if (!mCurrentPurchase.hasUv()) {
            Subscription subscription = clientKeyObservable.compose(applyProgress())
                .subscribe(new Action1<ClientKey>() {
                    @Override
                    public void call(ClientKey clientToken) {
                        startPaymentActivity(clientToken);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handlerError(throwable);
                    }
                });
            mCompositeSubscription.add(subscription);
        } else {
            Observable<UVUser> uvUserObservable = UserPremiumManager.getInstance().uvStatus();
            Subscription subscription = ObservableUtils.pair(clientKeyObservable, uvUserObservable)
                .compose(applyProgress())
                .subscribe(new Action1<Pair<ClientKey, UVUser>>() {
                    @Override
                    public void call(Pair<ClientKey, UVUser> clientKeyAndUvUserInfo) {
                        if (clientKeyAndUvUserInfo.second.isAccountActive()) {
                            startPaymentActivity(clientKeyAndUvUserInfo.first);
                        } else {
                            Intent intent = new Intent(mActivity, WebViewActivity.class);
                            intent.putExtra("web_view_url", UrlProvider.getUVAuthUrl());
                            mActivity.startActivity(intent);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handlerError(throwable);
                    }
                });
            mCompositeSubscription.add(subscription);
        }
    }

    private <T> Observable.Transformer<T, T> applyProgress() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // The dialog is dismissed after completion or error, or by destroy.
                return observable.doOnSubscribe(mProgressDialog::show).doAfterTerminate(mProgressDialog::dismiss);
            }
        };
    }

    /**
     * Launches the payment form under the payment request code, so its outcome comes back to
     * handlePaymentResult.
     */
    final void startPaymentActivity(ClientKey clientToken) {
        PaymentRequest paymentRequest = makePaymentRequest(clientToken);
        mActivity.startActivityForResult(paymentRequest.getIntent(mActivity), ACTIVITY_REQUEST_PAYMENT);
    }

    private PaymentRequest makePaymentRequest(ClientKey clientToken) {
        // Example: an HD rental shows the HQ quality label and the rent button text. The price is
        // formatted by PurchaseUtils, and the client key's value is passed as the form's client
        // token.
        return new PaymentRequest().skuId(mCurrentPurchase.getSkuId()).titleId(mCurrentPurchase.getTitleId())
                .primaryDescription(mActivity.getString(mCurrentPurchase.isHd() ? R.string.quality_hq : R.string
                        .quality_sd)).defaultFirst(true).secondaryDescription(mCurrentPurchase.getName())
                .amount(PurchaseUtils.getFormattedPrice(mCurrentPurchase.getPrice())).clientToken(clientToken.getKey())
                .submitButtonText(mActivity.getString(mCurrentPurchase.getPurchaseType() == PurchaseType.RENT
                        ? R.string.premium_rent : R.string.premium_purchase));
    }

    private void purchase(String nounce, ProductItem currentProduct) {
        PurchaseRequest paymentParams = new PurchaseRequest(currentProduct, nounce);

        // Progress is applied after doOnNext, so the dialog stays up through all polled responses
        // and closes only when the stream terminates.
        Subscription subscription = UserPremiumManager.getInstance().purchaseWithPolling(paymentParams)
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    // Posted sticky so a subscriber that registers after polling has begun still
                    // receives it.
                    EventBus.getDefault().postSticky(new PurchasePollingStartedEvent());
                }
            }).doOnNext(new Action1<PurchaseResponse>() {
                @Override
                public void call(PurchaseResponse purchaseResponse) {
                    handlePurchaseStatus(purchaseResponse);
                }
            }).compose(applyProgress())
            .subscribe(Actions.empty(), new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    handlerError(throwable);
                }
            });
        mCompositeSubscription.add(subscription);
    }

    final void handlePurchaseStatus(PurchaseResponse purchaseResponse) {
        // COMPLETE posts the completion event and returns; every other status ends in the throw
        // below, and a status not listed keeps the empty message.
        String message = "";
        switch (purchaseResponse.getPurchaseStatus()) {
            case COMPLETE:
                EventBus.getDefault().post(new PurchaseCompletedEvent());
                return;

            case REJECTED:
                message = mActivity.getString(R.string.premium_purchase_rejected);
                break;
            case AUTHORIZATION_FAILED:
                message = mActivity.getString(R.string.premium_purchase_auth_failed);
                break;
            case PROCESSING_FAILED:
                message = mActivity.getString(R.string.premium_purchase_processing_failed);
                break;
            case FAILED:
                message = mActivity.getString(R.string.premium_purchase_failed);
        }

        // A server-provided error description wins over the local text. Thrown inside doOnNext,
        // the exception ends polling as an error.
        String errorDescription = purchaseResponse.getPaymentErrorDescription();
        throw new UserReadableException(!TextUtils.isEmpty(errorDescription) ? errorDescription : message);
    }

    final void handlerError(Throwable throwable) {
        // The snackbar is anchored to the activity's drawer_layout view, and its text comes from
        // Exceptions.getRetryMessage.
        throwable.printStackTrace();
        Snackbar.make(mActivity.findViewById(R.id.drawer_layout), Exceptions.getRetryMessage(throwable), SNACKBAR_DURATION_MS).show();
    }
}
