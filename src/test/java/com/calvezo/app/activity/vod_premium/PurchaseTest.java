package com.calvezo.app.activity.vod_premium;

import static com.calvezo.app.activity.vod_premium.PremiumScreensTest.waitFor;
import static com.calvezo.app.api.contoller.premium.PremiumServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braintreepayments.api.BraintreePaymentActivityExt;
import com.calvezo.app.R;
import com.calvezo.app.activity.LoginActivity;
import com.calvezo.app.activity.MainActivity;
import com.calvezo.app.activity.vod_premium.event.PurchaseCompletedEvent;
import com.calvezo.app.activity.vod_premium.sku.SkuViewBinder;
import com.calvezo.app.api.contoller.premium.LibraryManager;
import com.calvezo.app.api.contoller.premium.PremiumManager;
import com.calvezo.app.api.contoller.premium.PremiumServer;
import com.calvezo.app.api.model.premium.item_new.AbstractTitle;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Renting and buying premium titles from the main screen, on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Rule
    public final PremiumServer mServer = new PremiumServer();

    private MainActivity mActivity;
    private PurchaseCompletedEvent mCompleted;

    @Test
    public void loggedOutARentAsksToLogInThenTheSavedCardPaysAndThePurchaseIsRejected() throws Exception {
        AbstractTitle movie = bubbles(1004);
        ShadowActivity.IntentForResult login = tap(mActivity.findViewById(R.id.purchase), "Rent HQ\n$4.99");
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(mActivity.getString(R.string.premium_signin_before_purchase), login.intent.getStringExtra("login_message"));
        mServer.login("premium");
        shadowOf(mActivity).receiveResult(login.intent, Activity.RESULT_OK, null);

        BraintreePaymentActivityExt cards = cardScreen();
        waitFor(() -> cards.findViewById(R.id.bt_user_cards).isShown());
        assertEquals("Visa ending in 1111", text(cards, R.id.bt_card_description));
        pay(cards);
        waitFor(() -> find(mActivity.getWindow().getDecorView(), mActivity.getString(R.string.premium_purchase_rejected)));
        await(LibraryManager.getInstance().getLibrary(true));
        assertFalse(LibraryManager.getInstance().isProductPurchased(movie));
    }

    @Test
    public void aPaidPurchasePostsPurchaseCompleted() throws Exception {
        // The billing stand-in answers unpaid; here, and only here, a purchase is paid at once.
        mServer.server.state.put("premiumPurchases", new ConcurrentHashMap<Long, JsonObject>() {
            @Override
            public JsonObject put(Long id, JsonObject purchase) {
                purchase.addProperty("purchaseStatus", "COMPLETE");
                return super.put(id, purchase);
            }
        });
        bubbles(1004);
        mServer.login("premium");
        EventBus.getDefault().register(this);
        try {
            mActivity.findViewById(R.id.purchase).performClick();
            pay(cardScreen());
            waitFor(() -> mCompleted);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEvent(PurchaseCompletedEvent event) {
        mCompleted = event;
    }

    /** The main screen with a title's SKU bubbles in a container. */
    private AbstractTitle bubbles(long titleId) {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AbstractTitle title = (AbstractTitle) await(PremiumManager.getInstance().getMovie(PremiumServer.item(titleId, "MOVIE"), true));
        ViewGroup container = new LinearLayout(mActivity);
        ((ViewGroup) mActivity.findViewById(R.id.drawer_layout)).addView(container);
        SkuViewBinder.bindSkuBubbles(container, title);
        return title;
    }

    private ShadowActivity.IntentForResult tap(View bubble, String text) throws Exception {
        assertEquals(text, ((TextView) bubble).getText().toString());
        bubble.performClick();
        return waitFor(() -> shadowOf(mActivity).getNextStartedActivityForResult());
    }

    private BraintreePaymentActivityExt cardScreen() throws Exception {
        ShadowActivity.IntentForResult payment = waitFor(() -> shadowOf(mActivity).getNextStartedActivityForResult());
        return Robolectric.buildActivity(BraintreePaymentActivityExt.class, payment.intent).setup().get();
    }

    /** Submits the card screen and hands its result back. */
    private void pay(BraintreePaymentActivityExt cards) throws Exception {
        waitFor(() -> cards.findViewById(R.id.bt_select_user_card_submit_button).isShown());
        cards.findViewById(R.id.bt_select_user_card_submit_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        shadowOf(mActivity).receiveResult(cards.getIntent(), Activity.RESULT_OK, shadowOf(cards).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a view under root shows the text. */
    static boolean find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (find(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
