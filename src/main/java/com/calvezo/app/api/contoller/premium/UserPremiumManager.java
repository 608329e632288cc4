/*
 * Wraps the premium, payment and product REST controllers in RxJava streams for the single shared
 * manager. Premium calls go through isAuthorized, which needs a logged-in app user and then makes
 * sure the premium server has authorized that user. It reads the server status and then
 * authorizes, or registers and authorizes, while caching the outcome in mUserAuthorized. Status,
 * authorize, register and payment-token requests are cached so that concurrent callers share one
 * in-flight request. Error transformers turn HTTP and server response codes into resource-message
 * exceptions, and a stream stop that fails for lack of network can be handed to a deferred GCM
 * task.
 */
package com.calvezo.app.api.contoller.premium;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.event.UserNotAuthorizedEvent;
import com.calvezo.app.api.API;
import com.calvezo.app.api.adapter.HomeRequestAdapterProvider;
import com.calvezo.app.api.adapter.PaymentRestAdapterProvider;
import com.calvezo.app.api.adapter.PremiumRestAdapterProvider;
import com.calvezo.app.api.model.premium.auth.StatusResult;
import com.calvezo.app.api.model.premium.payment.ClientKey;
import com.calvezo.app.api.model.premium.payment.CountriesResponse;
import com.calvezo.app.api.model.premium.payment.PaymentCountry;
import com.calvezo.app.api.model.premium.payment.ProductItem;
import com.calvezo.app.api.model.premium.payment.PurchaseRequest;
import com.calvezo.app.api.model.premium.payment.PurchaseResponse;
import com.calvezo.app.api.model.premium.payment.PurchaseValidationError;
import com.calvezo.app.api.model.premium.payment.UserCardRequest;
import com.calvezo.app.api.model.premium.payment.UserCreditCard;
import com.calvezo.app.api.model.premium.product.ProductProfile;
import com.calvezo.app.api.model.premium.request.StreamStopRequest;
import com.calvezo.app.api.model.premium.response.BaseResult;
import com.calvezo.app.api.model.premium.response.PaymentResponseResult;
import com.calvezo.app.api.model.premium.response.ResponseData;
import com.calvezo.app.api.model.premium.response.ResponseResult;
import com.calvezo.app.api.model.premium.stream.StreamInfo;
import com.calvezo.app.api.model.premium.uv.UVUser;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.app.event.ApiEventListener;
import com.calvezo.app.gcm.VodPremiumDrmStopService;
import com.calvezo.app.util.exception.MessageFromResException;
import com.calvezo.app.util.exception.payment.CardProcessingException;
import com.calvezo.player.exception.PlayerException;
import com.calvezo.util.Log;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.OneoffTask;

import de.greenrobot.event.EventBus;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;

import static com.calvezo.app.util.exception.Exceptions.isNetworkNotAvailableException;
import static com.calvezo.app.util.rx.ObservableUtils.applySchedulers;
import static com.calvezo.app.util.rx.ObservableUtils.describeGenericErrors;
import static com.calvezo.util.Log.makeLogTag;
import static rx.functions.Actions.empty;

/**
 * Registered on the default EventBus when it is built, so that authorization changes reset the
 * cached premium authorization flag.
 */
public class UserPremiumManager implements ApiEventListener.AuthorizationChanged {
    private static final String TAG = makeLogTag(UserPremiumManager.class);

    /**
     * Appended as it stands to the destination id by getDestinationUniqueIdWithTypeId.
     */
    private static final String CINEMA_NOW_TYPE_ID = "|1704";
    private static final String COOKIE_DESTINATION_UNIQUE_ID = "DestinationUniqueId";

    /**
     * With a 3 second pause after each poll and a 40 second overall limit, a purchase is
     * re-requested about a dozen times at most before polling gives up.
     */
    private static final int PURCHASE_POLLING_DELAY_SEC = 3;
    private static final int PURCHASE_POLLING_TIMEOUT_SEC = 40;

    private UserPremiumController mController;
    private UserPaymentController mPaymentController;
    private ProductController mProductController;

    private Observable<ClientKey> mPaymentTokenObservable;
    private Observable<Boolean> mAuthorizeObservable;
    private Observable<ResponseData<StatusResult>> mStatusObservable;
    private Observable<Boolean> mRegistrationObservable;

    /**
     * Becomes true only after the server reports AUTHORIZED or an authorize call succeeds. Once it
     * is true, isAuthorized skips the network. It is cleared when the app user is found logged out
     * or an authorization-changed event arrives.
     */
    private boolean mUserAuthorized;

    private UserPremiumManager() {
        // Each controller is built from its own adapter provider, so premium, payment and product
        // calls may go to different endpoints.
        mController = PremiumRestAdapterProvider.obtain().create(UserPremiumController.class);
        mPaymentController = PaymentRestAdapterProvider.obtain().create(UserPaymentController.class);
        mProductController = HomeRequestAdapterProvider.obtain().create(ProductController.class);

        EventBus.getDefault().register(this);
    }

    @NonNull
    public static UserPremiumManager getInstance() {
        // The holder class is initialised on first access, so the instance and its EventBus
        // registration are created lazily. Class initialisation also makes this creation
        // thread-safe.
        return Holder.INSTANCE;
    }

    public Observable<ClientKey> getPaymentToken() {
        // The cached stream is reused, so every subscriber shares one token request and then
        // replays its result.
        if (mPaymentTokenObservable != null) {
            return mPaymentTokenObservable;
        }

        mPaymentTokenObservable = mPaymentController.getClientToken()
                .compose(applySchedulers())
                .compose(describeGenericErrors())
                .map(PaymentResponseResult::getResult)
                .doOnError(throwable -> mPaymentTokenObservable = null)
                .cache();

        return mPaymentTokenObservable;
    }

    public void warmPaymentTokenCache() {
        // Subscribes with no-op handlers only to start the cached request, so a later
        // getPaymentToken call can replay the token without waiting.
        getPaymentToken().subscribe(empty(), empty());
    }

    public void resetPaymentToken() {
        mPaymentTokenObservable = null;
    }

    public Observable<UVUser> uvStatus() {
        // Passing true makes a logged-out app user fail with CalvezoUserNotAuthorizedException,
        // and the UV request is then never sent.
        return isAuthorized(true)
                .flatMap(isAuthorized -> mController.uvStatus())
                .compose(applySchedulers())
                .compose(describeGenericErrors())
                .map(ResponseResult::getResult);
    }

    public Observable<List<UserCreditCard>> getUserCards() {
        return mPaymentController.getUserCards()
                .compose(applySchedulers())
                .compose(describeGenericErrors())
                .map(PaymentResponseResult::getResult);
    }

    public Observable<ProductItem> getProductItem(long productId, long movieId) {
        // The product request needs the id part of the destination cookie; without that cookie the
        // call fails locally and sends nothing.
        String key = getDestinationUniqueIdWithoutKey();
        if (key == null) {
            return Observable.error(new MessageFromResException(R.string.premium_internal_error));
        } else {
            return mProductController.getProductItem(productId, movieId, key)
                    .compose(applySchedulers())
                    .compose(describeGenericErrors());
        }
    }

    public Observable<List<PaymentCountry>> getPaymentCountries() {
        // The countries list is unwrapped from its response envelope before the scheduler and
        // error transformers are applied.
        return mProductController.getPaymentCountries()
                .map(CountriesResponse::getData)
                .compose(applySchedulers())
                .compose(describeGenericErrors());
    }

    public Observable<UserCreditCard> createUserCard(final UserCardRequest request) {
        return mPaymentController.createUserCard(request)
                .compose(applySchedulers())
                .compose(handleCardProcessingError())
                .compose(describeGenericErrors())
                .map(PaymentResponseResult::getResult);
    }

    public Observable<PurchaseResponse> purchase(final PurchaseRequest purchaseRequest) {
        // No schedulers are applied here; purchaseWithPolling applies them to the combined
        // purchase and polling chain.
        return mPaymentController.purchase(purchaseRequest)
                .compose(checkForbiddenError())
                .compose(describeGenericErrors())
                .map(PaymentResponseResult::getResult);
    }

    public Observable<PurchaseResponse> purchasePolling(final PurchaseResponse purchase) {
        // A purchase that is already final is returned at once without polling.
        if (!purchase.getPurchaseStatus().isInProgress()) {
            return Observable.just(purchase);
        } else {
            // Requests the purchase again 3 seconds after each response or failed request.
            // In-progress results are skipped, so only a final status reaches the caller, and
            // takeUntil then completes the stream. The timeout bounds the whole polling, retries
            // included.
            return mPaymentController.getPurchase(purchase.getId())
                    .repeatWhen(objectObservable -> objectObservable
                            .delay(PURCHASE_POLLING_DELAY_SEC, TimeUnit.SECONDS))
                    .map(PaymentResponseResult::getResult)
                    .skipWhile(purchaseResult -> purchaseResult.getPurchaseStatus().isInProgress())
                    .takeUntil(purchaseResult -> !purchaseResult.getPurchaseStatus().isInProgress())
                    .retryWhen(errors -> errors
                            .delay(PURCHASE_POLLING_DELAY_SEC, TimeUnit.SECONDS))
                    .timeout(PURCHASE_POLLING_TIMEOUT_SEC, TimeUnit.SECONDS)
                    .onErrorResumeNext(throwable -> {
                        // The timeout error is replaced by a purchase-specific message; every
                        // other error passes through unchanged.
                        if (throwable instanceof TimeoutException) {
                            return Observable.error(
                                    new MessageFromResException(R.string.premium_purchase_timeout_exceeded));
                        } else {
                            return Observable.error(throwable);
                        }
                    })
                    .compose(describeGenericErrors());
        }
    }

    public Observable<PurchaseResponse> purchaseWithPolling(final PurchaseRequest purchaseRequest) {
        // Chains the initial purchase into polling, so a subscriber receives only the final
        // purchase state.
        return purchase(purchaseRequest)
                .flatMap(this::purchasePolling)
                .compose(applySchedulers());
    }

    public Observable<StreamInfo> getLastStreamInfo(final long movieId, final ProductProfile product) {
        // Authorization is resolved first, and the stream request is made only after it emits.
        return isAuthorized(true)
                .flatMap(isAuthorized -> mController.getLastStreamInfo(movieId, product))
                .compose(checkStreamInfoErrors())
                .map(ResponseResult::getResult)
                .compose(applySchedulers());
    }

    public Observable<BaseResult> streamStop(final String streamId, final long passId,
                                             final long playbackTimeInSeconds, boolean forceRetry) {
        // The request is built once, so the same values go either to the server or into the
        // deferred task bundle.
        final StreamStopRequest request =
                new StreamStopRequest(streamId, passId, playbackTimeInSeconds);
        // Passing false means a logged-out user gets a null result instead of an error, and no
        // stop request is sent.
        return isAuthorized(false)
                .flatMap(isAuthorized -> isAuthorized
                        ? mController.streamStop(request)
                        : Observable.just(null))
                .doOnError(throwable -> {
                    // The error still reaches the subscriber; when forceRetry is set and the
                    // network is unavailable, the deferred task also resends the stop later.
                    if (forceRetry && isNetworkNotAvailableException(throwable)) {
                        scheduleStreamStopDeferredTask(request);
                    }
                })
                .map(response -> response == null ? null : response.getResult())
                .compose(applySchedulers());
    }

    private void scheduleStreamStopDeferredTask(StreamStopRequest request) {
        // The extras keys carry the stop request's fields for VodPremiumDrmStopService.
        Bundle b = new Bundle(3);
        b.putString("stream_id", request.getStreamId());
        b.putLong("pass_id", request.getPassId());
        b.putLong("resume_time", request.getResumeTimeInSeconds());
        // The tag combines stream id and pass id, for example stream "abc" with pass 7 gives
        // "stream_stopabc7". Together with setUpdateCurrent, repeated failures for the same stream
        // replace the pending task instead of adding a new one.
        String tag = "stream_stop" + request.getStreamId() + request.getPassId();

        OneoffTask task = new OneoffTask.Builder()
                .setService(VodPremiumDrmStopService.class)
                .setExecutionWindow(0L, 1L) // schedule task to run immediately
                .setRequiredNetwork(0)
                .setExtras(b)
                .setTag(tag)
                .setUpdateCurrent(true)
                .build();
        GcmNetworkManager.getInstance(CalveZoTV.getInstance()).schedule(task);
        Log.i(TAG, "[FALLBACK] Stream 'STOP' deferred task scheduled.");
    }

    // on HTTP 401 the source observable is subscribed again
    private <T> Observable.Transformer<T, T> addReauth() {
        // Only RetrofitErrors whose response carries status 401 take the resubscribe path. Other
        // errors, or errors without a response, are passed on.
        return obs -> obs.onErrorResumeNext(throwable -> {
            if (!(throwable instanceof RetrofitError)) {
                return Observable.error(throwable);
            }

            final RetrofitError retrofitError = (RetrofitError) throwable;
            final Response response = retrofitError.getResponse();

            return response == null
                    ? Observable.error(throwable)
                    : response.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED
                    ? obs
                    : Observable.error(throwable);
        });
    }

    private <T> Observable.Transformer<T, T> handleCardProcessingError() {
        // Turns a card error message from the payment server into a CardProcessingException;
        // otherwise the original error is kept.
        return obs -> obs.onErrorResumeNext(throwable -> {
            if (!(throwable instanceof RetrofitError)) {
                return Observable.error(throwable);
            }

            final RetrofitError retrofitError = (RetrofitError) throwable;

            // The error body is parsed as a payment envelope so that its error message can be
            // read.
            final PaymentResponseResult response = (PaymentResponseResult)
                    retrofitError.getBodyAs(PaymentResponseResult.class);

            if (response == null || response.getError() == null) {
                return Observable.error(throwable);
            }

            String failureDescription = response.getError().getErrorMessage();

            // An empty or missing message leaves the original error, so the caller still gets the
            // generic handling.
            return !TextUtils.isEmpty(failureDescription)
                    ? Observable.error(new CardProcessingException(failureDescription))
                    : Observable.error(throwable);
        });
    }

    private <T> Observable.Transformer<T, T> checkForbiddenError() {
        // Only a 403 whose body names one of two purchase validation errors becomes a user-facing
        // country message. All other errors pass through unchanged.
        return obs -> obs.onErrorResumeNext(throwable -> {
            if (!(throwable instanceof RetrofitError)) {
                return Observable.error(throwable);
            }

            final RetrofitError retrofitError = (RetrofitError) throwable;
            final Response response = retrofitError.getResponse();

            if (response == null || response.getStatus() != 403) {
                return Observable.error(throwable);
            }

            final PaymentResponseResult errorWrapper = (PaymentResponseResult)
                    retrofitError.getBodyAs(PaymentResponseResult.class);

            if (errorWrapper == null || errorWrapper.getError() == null) {
                return Observable.error(throwable);
            }

            final String textError = errorWrapper.getError().getErrorMessage();

            // The server message is compared with the enum constant names, so it must match them
            // exactly, case included.
            if (PurchaseValidationError.COUNTRY_DOES_NOT_MATCH.name().equals(textError)) {
                return Observable.error(
                        new MessageFromResException(R.string.premium_unavailable_product_cause_country));
            }
            if (PurchaseValidationError.USER_REGISTRATION_COUNTRY_DOES_NOT_MATCH.name()
                    .equals(textError)) {
                return Observable.error(
                        new MessageFromResException(R.string.premium_unavailable_product_cause_account_country));
            }

            return Observable.error(throwable);
        });
    }

    @Nullable
    public String getDestinationUniqueId() {
        String uniqueId = null;
        // Reads the process-wide default cookie store. With no handler installed, the result is
        // null.
        CookieManager cookieManager = (CookieManager) CookieHandler.getDefault();
        if (cookieManager != null) {
            List<HttpCookie> cookies = cookieManager.getCookieStore().getCookies();
            for (HttpCookie cookie : cookies) {
                // Names are compared case-insensitively, and the first matching cookie wins.
                if (COOKIE_DESTINATION_UNIQUE_ID.equalsIgnoreCase(cookie.getName())) {
                    uniqueId = cookie.getValue();
                    break;
                }
            }
        }
        return uniqueId;
    }

    @Nullable
    public String getDestinationUniqueIdWithoutKey() {
        String uniqueId = getDestinationUniqueId();
        // Keeps the second colon-separated segment of the cookie value; for example "k:abc" yields
        // "abc".
        return uniqueId != null ? uniqueId.split(":")[1] : null;
    }

    @Nullable
    public String getDestinationUniqueIdWithTypeId() {
        String uniqueId = getDestinationUniqueId();
        // Appends the type-id constant to the full cookie value, key part included.
        return uniqueId != null ? uniqueId + CINEMA_NOW_TYPE_ID : null;
    }

    Observable<Boolean> isAuthorized(boolean tryToAuthorize) {
        // Wrapping the flag in just and flatMap means the login check runs on each subscription
        // rather than at call time, so the 401 resubscribe in addReauth evaluates it again.
        return Observable.just(tryToAuthorize)
                .flatMap(shouldAuthorize -> {
                    if (!isCalvezoUserAuthorized()) {
                        // A logged-out app user invalidates any earlier premium authorization, so
                        // the next login starts again from a status check.
                        resetCaches();
                        return shouldAuthorize
                                ? Observable.<Boolean>error(new CalvezoUserNotAuthorizedException())
                                : Observable.just(false);
                    }

                    // The server round-trip happens only while the cached flag is false.
                    return !mUserAuthorized
                            ? authorizeCinemaNowUser()
                            : Observable.just(true);
                })
                .compose(addReauth());
    }

    private void resetCaches() {
        setUserAuthorized(false);
    }

    private Observable<Boolean> authorizeCinemaNowUser() {
        // Status decides the path: AUTHORIZED just records the flag, UNAUTHORIZED authorizes, and
        // ABSENT registers first. An unknown status becomes an error.
        return status()
                .doOnError(throwable -> throwable.printStackTrace())
                .flatMap(statusResultResponse -> {
                    switch (statusResultResponse.getResult().getStatus()) {
                        case AUTHORIZED:
                            setUserAuthorized(true);
                            return Observable.just(true);
                        case UNAUTHORIZED:
                            return authorize();
                        case ABSENT:
                            return register();
                        default:
                            return Observable.error(new IllegalArgumentException("Unknown auth status!"));
                    }
                });
    }

    private boolean isCalvezoUserAuthorized() {
        API api = API.getInstance();
        return api != null && api.isLoggedIn();
    }

    /**
     * Synchronized with the field check so that concurrent callers share one registration. After
     * registering, it re-reads the status and then authorizes, which is what sets the flag.
     */
    private synchronized Observable<Boolean> register() {
        if (mRegistrationObservable == null) {
            mRegistrationObservable = mController.register()
                    .flatMap(registrationResultResponse -> status())
                    .flatMap(statusResultResponse -> authorize())
                    .doAfterTerminate(() -> mRegistrationObservable = null)
                    .cache();
        }
        return mRegistrationObservable;
    }

    /**
     * Shares one authorize request between concurrent callers. Any successful response counts as
     * authorized and sets the flag before emitting true.
     */
    synchronized Observable<Boolean> authorize() {
        if (mAuthorizeObservable == null) {
            mAuthorizeObservable = mController.authorize()
                    .map(authorizeResultResponse -> true)
                    .doOnNext(aBoolean -> setUserAuthorized(true))
                    .doAfterTerminate(() -> mAuthorizeObservable = null)
                    .cache();
        }
        return mAuthorizeObservable;
    }

    @Override
    public void onEventMainThread(ApiEvent.AuthorizationChanged event) {
        resetCaches();
    }

    private void setUserAuthorized(boolean userAuthorized) {
        mUserAuthorized = userAuthorized;
    }

    private synchronized Observable<ResponseData<StatusResult>> status() {
        if (mStatusObservable == null) {
            // Concurrent callers share one in-flight status request. It is cleared on termination,
            // before the result is passed on, so every later call, the 401 retry too, asks the
            // server again.
            mStatusObservable = mController.status()
                    .doOnTerminate(() -> mStatusObservable = null)
                    .cache();
        }
        return mStatusObservable;
    }

    public static <T> Observable.Transformer<T, T> checkIfUserNotAuthorized(@StringRes final int loginMessageResId) {
        // Posts the login-prompt event with the given message but still rethrows, so the
        // subscriber's onError also runs.
        return observable -> observable.onErrorResumeNext(throwable -> {
            if (throwable instanceof CalvezoUserNotAuthorizedException) {
                EventBus.getDefault().post(new UserNotAuthorizedEvent(loginMessageResId));
            }
            return Observable.error(throwable);
        });
    }

    // maps the server's stream response code to a player error
    private <T extends com.calvezo.app.api.model.premium.response.Response<StreamInfo>> Observable.Transformer<T, T> checkStreamInfoErrors() {
        return observable -> observable.flatMap(result -> {
            final StreamInfo info = result.getResult();
            // A response without stream info is treated as not found.
            if (info == null) {
                return Observable.error(new PlayerException(R.string.api_error_resource_not_found));
            }
            switch (info.getResponseCode()) {
                // Only code 0 lets the result through; every other code becomes a PlayerException.
                case 0:
                    return Observable.just(result);
                case 522:
                case 523:
                case 520:
                    return Observable.error(new PlayerException(R.string.api_error_resource_unavailable_for_this_account));
                case 515:
                    return Observable.error(new PlayerException(R.string.api_error_resource_missing_or_unavailable));
                case 514:
                    return Observable.error(new PlayerException(R.string.api_error_billing_info_missing));
                case 517:
                    return Observable.error(new PlayerException(R.string.api_error_resource_not_found));
                case 516:
                    return Observable.error(new PlayerException(R.string.api_error_resource_unavailable_in_region));
                case -1:
                case 31:
                    return Observable.error(new PlayerException(R.string.api_error_auth_failed));
                case 570:
                    return Observable.error(new PlayerException(R.string.api_error_account_locked));
                // Any code not listed, including ones the server may add, is reported as license
                // count exceeded.
                default:
                    return Observable.error(new PlayerException(R.string.api_error_license_count_exceeded));

            }
        });
    }

    private static class Holder {
        /**
         * Created by the JVM on first use of the holder, which happens only in getInstance.
         */
        private static final UserPremiumManager INSTANCE = new UserPremiumManager();
    }

    /**
     * An inner class, so each instance is tied to the manager that created it.
     * checkIfUserNotAuthorized recognises it to prompt for login.
     */
    public class CalvezoUserNotAuthorizedException extends Exception {
        public CalvezoUserNotAuthorizedException() {
            super("Calvezo user not logged in.");
        }
    }
}
