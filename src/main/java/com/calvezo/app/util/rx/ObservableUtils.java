/*
 * Supplies reusable RxJava transformers for threading, retrying with growing delays, and replacing
 * Retrofit failures with errors whose message comes from a string resource. It also offers a
 * helper that zips two observables into pairs and one that builds such resource-message errors.
 */
package com.calvezo.app.util.rx;

import android.util.Pair;

import com.calvezo.app.R;
import com.calvezo.app.util.exception.MessageFromResException;

import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ObservableUtils {

    /**
     * This is the retry count used by addRetry with no argument.
     */
    private static final int DEFAULT_RETRY_COUNT = 3;
    /**
     * The wait before attempt n is n times this value.
     */
    private static final long RETRY_DELAY_SECONDS = 1;

    private ObservableUtils() {
    }

    /**
     * Subscribes on the io scheduler and delivers on the main thread.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return ObservableUtils$$Lambda$2.lambdaFactory$();
    }

    public static <T> Observable.Transformer<T, T> addRetry() {
        return addRetry(DEFAULT_RETRY_COUNT);
    }

    /**
     * Resubscribes after an error up to retryCount times, waiting one second longer each time.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> addRetry(int retryCount) {
        return ObservableUtils$$Lambda$3.lambdaFactory$(retryCount);
    }

    /**
     * Turns network and server failures into errors whose message the user can read.
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> describeGenericErrors() {
        return ObservableUtils$$Lambda$4.lambdaFactory$();
    }

    @SuppressWarnings("unchecked")
    public static <A, B> Observable<Pair<A, B>> pair(Observable<A> first, Observable<B> second) {
        // Zip pairs the nth item of each source, so it stops as soon as either source ends.
        return Observable.zip(first, second, ObservableUtils$$Lambda$1.lambdaFactory$());
    }

    /**
     * The cause is kept so that Exceptions.findRetrofitError can still find the RetrofitError by
     * walking the cause chain.
     */
    public static Throwable makeException(Exception cause, int messageResId) {
        MessageFromResException exception = new MessageFromResException(messageResId);
        exception.initCause(cause);
        return exception;
    }

    static Observable _lambda$applySchedulers$0(Observable observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    static Observable _lambda$addRetry$3(int retryCount, Observable observable) {
        // retryWhen resubscribes each time the handler's stream emits, and ends with the error the
        // handler emits.
        return observable.retryWhen(ObservableUtils$$Lambda$6.lambdaFactory$(retryCount));
    }

    @SuppressWarnings("unchecked")
    static Object _lambda$null$2(int retryCount, Observable errors) {
        // Range(1, retryCount + 1) numbers the errors from 1 to retryCount + 1, one more than the
        // retries, so the last error can still be rethrown.
        return errors.zipWith(Observable.range(1, retryCount + 1), ObservableUtils$$Lambda$1.lambdaFactory$())
                .flatMap(ObservableUtils$$Lambda$7.lambdaFactory$(retryCount));
    }

    static Object _lambda$null$1(int retryCount, Pair pair) {
        int attempt = (Integer) pair.second;
        // With retryCount 3, errors 1, 2 and 3 wait 1, 2 and 3 seconds before resubscribing, and
        // the fourth error ends the stream.
        if (attempt > retryCount) {
            return Observable.error((Throwable) pair.first);
        }
        return Observable.timer(attempt * RETRY_DELAY_SECONDS, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    static Observable _lambda$describeGenericErrors$5(Observable observable) {
        // The error is replaced by another error rather than by items, so subscribers still see a
        // failure.
        return observable.onErrorResumeNext(ObservableUtils$$Lambda$5.lambdaFactory$());
    }

    static Object _lambda$null$4(Throwable throwable) {
        // A NETWORK kind gets the check-internet message, and every other Retrofit kind gets the
        // server-unavailable one.
        if (throwable instanceof RetrofitError) {
            boolean network = ((RetrofitError) throwable).getKind() == RetrofitError.Kind.NETWORK;
            return Observable.error(makeException((RetrofitError) throwable, network
                    ? R.string.premium_retry_check_internet : R.string.premium_retry_server_unavailable));
        }
        // Errors that are not from Retrofit pass through unchanged.
        return Observable.error(throwable);
    }
}
