/*
 * Checks premium sign-in, streaming, stream stops and payments through UserPremiumManager against
 * the StubServer run by the PremiumServer rule. Tests log in with PremiumServer.login. They then
 * read the server's own state map (premiumAccounts, premiumSignIns, premiumStreamStops) to see
 * what the manager caused. The default EventBus carries the not-authorized prompt to this test
 * object. The stop retry is driven by running VodPremiumDrmStopService by hand while the main
 * looper is idled. The polling test swaps the computation scheduler for a TestScheduler, so forty
 * virtual seconds pass in about 40 × 10 ms of real time.
 */
package com.calvezo.app.api.contoller.premium;

import static com.calvezo.app.api.contoller.premium.PremiumServer.await;
import static com.calvezo.app.api.contoller.premium.PremiumServer.error;
import static com.calvezo.app.api.contoller.premium.PremiumServer.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.activity.vod_premium.event.UserNotAuthorizedEvent;
import com.calvezo.app.api.model.premium.payment.ProductItem;
import com.calvezo.app.api.model.premium.payment.PurchaseRequest;
import com.calvezo.app.api.model.premium.payment.PurchaseResponse;
import com.calvezo.app.api.model.premium.payment.UserCardRequest;
import com.calvezo.app.api.model.premium.product.ProductProfile;
import com.calvezo.app.api.model.premium.stream.StreamInfo;
import com.calvezo.app.event.ApiEvent;
import com.calvezo.app.gcm.VodPremiumDrmStopService;
import com.calvezo.app.util.exception.MessageFromResException;
import com.calvezo.app.util.exception.payment.CardProcessingException;
import com.calvezo.player.exception.PlayerException;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * Premium sign-in and streams through UserPremiumManager, on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPremiumManagerTest {

    @Rule
    public final PremiumServer mServer = new PremiumServer();

    private final UserPremiumManager mManager = UserPremiumManager.getInstance();
    /**
     * Holds the last UserNotAuthorizedEvent delivered to onEventMainThread; it is set only while
     * this object is registered on the default EventBus.
     */
    private UserNotAuthorizedEvent mPrompt;

    @Test
    public void signInNeedsTheAppsLoginThenRegistersOrAuthorizes() {
        // This object is registered only around the library call, and the finally block
        // unregisters it so a failed assertion cannot leave it on the default bus for later tests.
        EventBus.getDefault().register(this);
        try {
            // With nobody logged in, the library call fails with
            // CalvezoUserNotAuthorizedException, and the prompt that mPrompt captures carries the
            // sign-in message.
            assertTrue(error(LibraryManager.getInstance().getLibrary(false))
                    instanceof UserPremiumManager.CalvezoUserNotAuthorizedException);
            assertEquals(R.string.premium_signin_before_access_to_library, mPrompt.getMessageResId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Without a login, isAuthorized(false) completes with false instead of failing.
        assertEquals(false, await(mManager.isAuthorized(false)));

        // PremiumServer.login uses the login followed by "1" as the password. After the viewer's
        // check, the server's accounts hold a viewer entry, so the premium account is created on
        // the way.
        mServer.login("viewer");
        assertTrue(await(mManager.isAuthorized(true)));
        assertTrue(accounts().containsKey("viewer"));

        // For the premium login, the destination id without key is the login name itself.
        mServer.login("premium");
        assertTrue(await(mManager.isAuthorized(true)));
        assertEquals("premium", mManager.getDestinationUniqueIdWithoutKey());
    }

    @Test
    public void anExpiredStoreSignInIsRetriedOnce() {
        mServer.login("premium");
        assertTrue(await(mManager.isAuthorized(true)));
        // Sets every stored sign-in end time to 0 ms, so each one is already in the past.
        signIns().replaceAll((session, end) -> 0L);
        EventBus.getDefault().post(new ApiEvent.AuthorizationChanged());

        // After the event the check still answers true, and the stored end time is later than now
        // again, which shows that the server recorded a new sign-in.
        assertTrue(await(mManager.isAuthorized(true)));
        assertTrue(signIns().values().iterator().next() > System.currentTimeMillis());
    }

    @Test
    public void ownedTitlesStreamAndAStopIsSentLaterWhenTheNetworkIsDown() throws Exception {
        mServer.login("premium");
        // Title 1001 is owned by the premium account, and its HD stream URL ends in that title's
        // hd.m3u8 path.
        StreamInfo stream = await(mManager.getLastStreamInfo(1001, ProductProfile.HD));
        assertTrue(stream.getUrl().endsWith("/media/premium/1001/hd.m3u8"));
        // Failures come as PlayerException, whose description id tells an unowned title (1003)
        // apart from a missing one (999).
        assertEquals(R.string.api_error_resource_unavailable_for_this_account,
                ((PlayerException) error(mManager.getLastStreamInfo(1003, ProductProfile.HD))).getDescriptionId());
        assertEquals(R.string.api_error_resource_not_found,
                ((PlayerException) error(mManager.getLastStreamInfo(999, ProductProfile.SD))).getDescriptionId());

        // With the server down, streamStop fails and a VodPremiumDrmStopService start is queued.
        // Robolectric records started services but does not run them, so the test builds the
        // service and starts it with that intent.
        mServer.server.stop();
        error(mManager.streamStop(stream.getStreamId(), 501, 600, true));
        Intent task = shadowOf(CalveZoTV.getInstance()).getNextStartedService();
        assertEquals(VodPremiumDrmStopService.class.getName(), task.getComponent().getClassName());
        Robolectric.buildService(VodPremiumDrmStopService.class, task).create().startCommand(0, 1);
        Intent retry = null;
        // Each pass moves the main looper on by one second of virtual time, for up to 1000 passes,
        // until the service has queued its retry start. The 10 ms sleep gives background work real
        // time between passes.
        for (int i = 0; i < 1000 && retry == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            retry = shadowOf(CalveZoTV.getInstance()).getNextStartedService();
            PremiumServer.sleep(10);
        }
        // Restarts on the port taken from API.androidApiUrl, so the retry reaches the same
        // address.
        mServer.restart();

        Robolectric.buildService(VodPremiumDrmStopService.class, retry).create().startCommand(0, 1);
        // premiumStreamStops stays null until the server records a first stop, so the loop waits
        // for it to appear.
        for (int i = 0; i < 1000 && stops() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PremiumServer.sleep(10);
        }
        // The recorded stop carries the arguments given to streamStop: the stream id, 501 as
        // passId and 600 as resumeTimeInSeconds.
        JsonObject stop = stops().get(0);
        assertEquals(stream.getStreamId(), stop.get("streamId").getAsString());
        assertEquals(501, stop.get("passId").getAsLong());
        assertEquals(600, stop.get("resumeTimeInSeconds").getAsLong());
    }

    @Test
    public void paymentCallsWorkAndAPurchaseEndsRejected() {
        mServer.login("premium");
        assertTrue(await(mManager.isAuthorized(true)));
        // The payment token's key begins with client-token-, and the account has one stored card
        // and two payment countries.
        assertTrue(await(mManager.getPaymentToken()).getKey().startsWith("client-token-"));
        assertEquals(1, await(mManager.getUserCards()).size());
        assertEquals(2, await(mManager.getPaymentCountries()).size());
        // Adding a card with this nonce fails with a CardProcessingException that carries the
        // decline message.
        Throwable card = error(mManager.createUserCard(new UserCardRequest("nonce")));
        assertEquals("The card was declined.", ((CardProcessingException) card).getMessage());

        // Product 10031 belongs to title 1003. await keeps the last response emitted by
        // purchaseWithPolling, whose status is REJECTED.
        ProductItem product = await(mManager.getProductItem(10031, 1003));
        PurchaseResponse purchase = await(mManager.purchaseWithPolling(new PurchaseRequest(product, "nonce")));
        assertEquals(PurchaseResponse.PurchaseStatus.REJECTED, purchase.getPurchaseStatus());

        // Product 10051 of title 1005 is refused for the account's country, as a
        // MessageFromResException with that message id.
        Throwable country = error(mManager.purchase(new PurchaseRequest(await(mManager.getProductItem(10051, 1005)), "n")));
        assertEquals(R.string.premium_unavailable_product_cause_country, ((MessageFromResException) country).getMessageResId());
    }

    @Test
    public void purchasePollingEndsAfter40Seconds() {
        mServer.login("premium");
        assertTrue(await(mManager.isAuthorized(true)));
        // The purchase is awaited before the hook is set, so only the polling runs on the virtual
        // clock.
        PurchaseResponse purchase = await(mManager.purchase(new PurchaseRequest(await(mManager.getProductItem(10031, 1003)), "n")));
        TestScheduler clock = new TestScheduler();
        // From here, computation scheduling goes to the TestScheduler, so polling delays pass only
        // when advanceTimeBy is called.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        try {
            // the purchase in progress, then the server unreachable: failed requests are retried
            // 3 s apart within the same 40 s
            for (int run = 0; run < 2; run++) {
                TestSubscriber<PurchaseResponse> polling = new TestSubscriber<>();
                mManager.purchasePolling(purchase).subscribe(polling);
                // Forty one-second steps make 40 s of virtual time, and each 10 ms real sleep lets
                // network replies arrive before the clock moves on.
                for (int second = 0; second < 40; second++) {
                    PremiumServer.sleep(10);
                    clock.advanceTimeBy(1, TimeUnit.SECONDS);
                }
                // Polling ends with the timeout message and no response value.
                polling.assertNoValues();
                assertEquals(R.string.premium_purchase_timeout_exceeded,
                        ((MessageFromResException) polling.getOnErrorEvents().get(0)).getMessageResId());
                // Stopping the server here makes every request of the second run fail, so the
                // retries are held to the same 40 s limit.
                mServer.server.stop();
            }
        } finally {
            // Restores the normal computation scheduler even when an assertion fails.
            RxJavaHooks.reset();
        }
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread, which runs while
     * run() idles the main looper.
     */
    public void onEventMainThread(UserNotAuthorizedEvent event) {
        mPrompt = event;
    }

    /**
     * The server's premium accounts, keyed by login name.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> accounts() {
        return (Map<String, Object>) mServer.server.state.get("premiumAccounts");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Long> signIns() {
        // The server's sign-ins; each value is an end time in milliseconds, compared with
        // System.currentTimeMillis.
        return (Map<String, Long>) mServer.server.state.get("premiumSignIns");
    }

    @SuppressWarnings("unchecked")
    private List<JsonObject> stops() {
        // The stop requests the server received, as JSON bodies; this is null before the first
        // one.
        return (List<JsonObject>) mServer.server.state.get("premiumStreamStops");
    }
}
