package com.calvezo.app.api.contoller.premium;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.premium.item.BrowseItemExt;
import com.calvezo.stub.server.StubServer;
import com.google.gson.Gson;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.URI;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * Runs the server stand-in on a fresh copy of its data around each test, with nobody logged in at the
 * start, and waits for the premium calls' results.
 */
public class PremiumServer extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Exception {
        server = StubServer.start(new File(StubServer.DEFAULT_DATA_DIR), API.androidApiUrl);
        API.getInstance().setUser(null, true);
        API.getInstance().initSession();
    }

    @Override
    protected void after() {
        API.getInstance().setUser(null, true);
        server.stop();
    }

    public void login(String login) {
        API.getInstance().login(login, login + "1");
    }

    public void restart() throws Exception {
        server.start(URI.create(API.androidApiUrl).getPort());
    }

    /** A listed title as the catalog's lists give it. */
    public static BrowseItemExt item(long titleId, String classification) {
        return new Gson().fromJson("{titleId: " + titleId + ", itemClassification: " + classification + "}",
                BrowseItemExt.class);
    }

    /** Subscribes and runs the main looper until the observable ends, for 15 s at most. */
    public static <T> TestSubscriber<T> run(Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        long end = System.currentTimeMillis() + 15000;
        while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(5);
        }
        return subscriber;
    }

    /** The observable's last item; its error is thrown. */
    public static <T> T await(Observable<T> observable) {
        TestSubscriber<T> subscriber = run(observable);
        subscriber.assertNoErrors();
        subscriber.assertCompleted();
        return subscriber.getOnNextEvents().get(subscriber.getOnNextEvents().size() - 1);
    }

    /** The observable's error. */
    public static Throwable error(Observable<?> observable) {
        TestSubscriber<?> subscriber = run(observable);
        subscriber.assertError(Throwable.class);
        return subscriber.getOnErrorEvents().get(0);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
