/*
 * Drives MainActivity under Robolectric into a premium movie screen, taps its SKU bubble, and
 * follows the activities that this starts: the login screen, a card screen built from the payment
 * intent, or a web page. Each test goes through movie(). It builds the activity, may log a user in
 * on the PremiumServer rule, opens the premium section and posts a BrowseItemEvent, then polls
 * until the first SKU bubble shows. Robolectric only records started activities, so their results
 * are handed back by hand through receiveResult. Event checks register this object on the default
 * EventBus only around the clicks that post events.
 */
package com.calvezo.app.activity.vod_premium;

import static com.calvezo.app.activity.vod_premium.PremiumScreensTest.waitFor;
import static com.calvezo.app.api.contoller.premium.PremiumServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.api.BraintreePaymentActivityExt;
import com.calvezo.app.R;
import com.calvezo.app.activity.LoginActivity;
import com.calvezo.app.activity.MainActivity;
import com.calvezo.app.activity.WebViewActivity;
import com.calvezo.app.activity.vod_premium.event.BrowseItemEvent;
import com.calvezo.app.activity.vod_premium.event.PlayEvent;
import com.calvezo.app.activity.vod_premium.event.PurchaseCompletedEvent;
import com.calvezo.app.activity.vod_premium.movie.MovieFragment;
import com.calvezo.app.api.contoller.premium.LibraryManager;
import com.calvezo.app.api.contoller.premium.PremiumServer;
import com.calvezo.app.api.util.UrlProvider;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renting and buying premium titles from the main screen, on the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * As a JUnit rule the server is set up before and taken down after each test; its logins and
     * state map decide what the app sees.
     */
    @Rule
    public final PremiumServer mServer = new PremiumServer();

    /**
     * Set only by movie(), so every test must call movie() before tearDown runs.
     */
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    /**
     * Each event field stays null until the matching onEvent stores an event, which is what the
     * waits and asserts below test for.
     */
    private PurchaseCompletedEvent mCompleted;
    private PlayEvent mPlay;

    @After
    public void tearDown() {
        // Runs the activity through pause, stop and destroy so that each test starts from a
        // freshly built MainActivity.
        mController.pause().stop().destroy();
    }

    @Test
    public void loggedOutARentAsksToLogInThenTheSavedCardPaysAndThePurchaseIsRejected() throws Exception {
        // With nobody logged in, the bubble of title 1004 has a single rent SKU, so tapping it
        // starts LoginActivity for a result instead of opening a dialog.
        ShadowActivity.IntentForResult login = tap(movie(1004, null).findViewById(R.id.purchase), "Rent HQ\n$4.99");
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(mActivity.getString(R.string.premium_signin_before_purchase), login.intent.getStringExtra("login_message"));
        // The server login has to come before the login result is delivered, because the
        // activity's follow-up after RESULT_OK goes on to the card screen.
        mServer.login("premium");
        shadowOf(mActivity).receiveResult(login.intent, Activity.RESULT_OK, null);

        // The logged-in user has a saved card, so the card list is shown rather than the new-card
        // form.
        BraintreePaymentActivityExt cards = cardScreen();
        waitFor(() -> cards.findViewById(R.id.bt_user_cards).isShown());
        assertEquals("Visa ending in 1111", text(cards, R.id.bt_card_description));
        pay(cards);
        // The rejection text may sit anywhere in the window, so find walks the whole decor view.
        waitFor(() -> find(mActivity.getWindow().getDecorView(), mActivity.getString(R.string.premium_purchase_rejected)));
        // Awaiting a new library fetch first means the ownership check reads the library as it
        // stands after the rejected purchase.
        await(LibraryManager.getInstance().getLibrary(true));
        assertFalse(LibraryManager.getInstance().isProductPurchased(PremiumServer.item(1004, "MOVIE")));
    }

    @Test
    public void aPaidPurchasePostsPurchaseCompleted() throws Exception {
        // The billing stand-in answers unpaid; here, and only here, a purchase is paid at once.
        mServer.server.state.put("premiumPurchases", new ConcurrentHashMap<Long, JsonObject>() {
            // Overriding put changes each purchase record in place before it is stored, so the
            // record the app reads back has the status COMPLETE.
            @Override
            public JsonObject put(Long id, JsonObject purchase) {
                purchase.addProperty("purchaseStatus", "COMPLETE");
                return super.put(id, purchase);
            }
        });
        View bubbles = movie(1004, "premium");
        // Registered only around the click and the payment, and unregistered in finally, so this
        // object receives no events after the test even if a wait fails.
        EventBus.getDefault().register(this);
        try {
            bubbles.findViewById(R.id.purchase).performClick();
            pay(cardScreen());
            waitFor(() -> mCompleted);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void severalSkusOpenTheDialogWithTheirPricesWhoseRowsStartAPurchase() throws Exception {
        // Title 1001 has four SKUs, so the bubble sums them as four options from the lowest price,
        // $3.99, and the dialog rows follow in this order.
        assertEquals(Arrays.asList("Rent SD $3.99", "Rent HQ $4.99", "Buy SD $9.99", "Buy HQ $12.99"),
                dialog(movie(1001, null), "4 options from $3.99"));
        // The first row starts a purchase, and with nobody logged in that purchase leads to the
        // login screen.
        row(0).performClick();
        Intent login = waitFor(() -> shadowOf(mActivity).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void ownedSkusAreLeftOutAndAnOwnedTitleGetsAPlayBubble() throws Exception {
        // The user "premium" owns some SKUs of title 1001, so a Play bubble is shown next to the
        // purchase one.
        View bubbles = movie(1001, "premium");
        assertTrue(bubbles.findViewById(R.id.play).isShown());
        EventBus.getDefault().register(this);
        try {
            bubbles.findViewById(R.id.play).performClick();
            // mPlay is checked straight after the click, so the PlayEvent must be posted during
            // performClick itself.
            assertEquals(1001, mPlay.getTitle().getTitleId());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // Of the four SKUs in the logged-out list, the owned Rent HQ and Buy SD are dropped, which
        // leaves Rent SD from $3.99 and Buy HQ.
        assertEquals(Arrays.asList("Rent SD $3.99", "Buy HQ $12.99"), dialog(bubbles, "2 options from $3.99"));
        // Row 1 is Buy HQ; the user is logged in, so it goes straight to the payment activity that
        // cardScreen waits for.
        row(1).performClick();
        cardScreen();
    }

    @Test
    public void aUvTitleWithAnInactiveUvAccountOpensTheUvPage() throws Exception {
        // User "viewer" has no active UV account, so a row of title 1001 opens the UV
        // authorisation page instead of paying.
        dialog(movie(1001, "viewer"), "4 options from $3.99");
        row(0).performClick();
        Intent page = waitFor(() -> shadowOf(mActivity).getNextStartedActivity());
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlProvider.getUVAuthUrl(), page.getStringExtra("web_view_url"));
    }

    @Test
    public void aRefusedNewCardShowsItsMessage() throws Exception {
        // This user has no saved card, so the card screen opens on the new-card form.
        movie(1004, "viewer").findViewById(R.id.purchase).performClick();
        BraintreePaymentActivityExt cards = cardScreen();
        waitFor(() -> cards.findViewById(R.id.bt_card_form).isShown());
        ((TextView) cards.findViewById(R.id.bt_card_number)).setText("4111111111111111");
        // The refusal comes back as an error on the card number field, not as an activity result.
        cards.findViewById(R.id.bt_card_form_submit).performClick();
        waitFor(() -> ((TextView) cards.findViewById(R.id.bt_card_number)).getError());
        assertEquals("The card was declined.", ((TextView) cards.findViewById(R.id.bt_card_number)).getError().toString());
    }

    /**
     * EventBus finds subscriber methods by the onEvent name and the parameter type, and calls them
     * only while this object is registered.
     */
    public void onEvent(PlayEvent event) {
        mPlay = event;
    }

    public void onEvent(PurchaseCompletedEvent event) {
        mCompleted = event;
    }

    /** The main screen showing a movie's screen, for the user logged in; its SKU bubbles' view. */
    private View movie(long titleId, String login) throws Exception {
        // Each call builds a new activity, and the controller is kept for tearDown.
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        // A null login leaves the app logged out.
        if (login != null) {
            mServer.login(login);
        }
        ((NavigationView) mActivity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.section_vod_premium, 0);
        EventBus.getDefault().post(new BrowseItemEvent.Movie(PremiumServer.item(titleId, "MOVIE")));
        // Returns the bubble only once a MovieFragment with a view is in the container and its
        // first SKU bubble shows the purchase button; until then null means not ready.
        return waitFor(() -> {
            Fragment shown = mActivity.getSupportFragmentManager().findFragmentById(R.id.premium_container);
            View bubbles = shown instanceof MovieFragment && shown.getView() != null
                    ? ((ViewGroup) shown.getView().findViewById(R.id.sku_container)).getChildAt(0) : null;
            return bubbles != null && bubbles.findViewById(R.id.purchase).isShown() ? bubbles : null;
        });
    }

    /** Taps the bubble, which reads text, and gives the rows of the SKU dialog it opens. */
    private List<String> dialog(View bubbles, String text) throws Exception {
        // The bubble's summary text is checked before the tap, so a wrong SKU set fails here
        // rather than on the rows.
        assertEquals(text, ((TextView) bubbles.findViewById(R.id.purchase)).getText().toString());
        bubbles.findViewById(R.id.purchase).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        List<String> rows = new ArrayList<>();
        // Each row is built with the adapter's getView and no recycled view, so rows can be read
        // without the dialog's ListView laying them out.
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            rows.add(((TextView) row(i).findViewById(R.id.tv_show_dialog_sku_type)).getText() + " "
                    + ((TextView) row(i).findViewById(R.id.tv_show_dialog_sku_price)).getText());
        }
        return rows;
    }

    /**
     * Reads the latest dialog, so it is valid only after the SKU dialog has opened.
     */
    private static ListView list() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    /**
     * A single-SKU bubble starts an activity for a result on a tap, and that started intent is
     * returned.
     */
    private ShadowActivity.IntentForResult tap(View bubble, String text) throws Exception {
        assertEquals(text, ((TextView) bubble).getText().toString());
        bubble.performClick();
        return waitFor(() -> shadowOf(mActivity).getNextStartedActivityForResult());
    }

    private BraintreePaymentActivityExt cardScreen() throws Exception {
        ShadowActivity.IntentForResult payment = waitFor(() -> shadowOf(mActivity).getNextStartedActivityForResult());
        // Builds the card screen from the recorded payment intent and runs it through setup, so
        // that its views exist.
        return Robolectric.buildActivity(BraintreePaymentActivityExt.class, payment.intent).setup().get();
    }

    /** Submits the card screen and hands its result back. */
    private void pay(BraintreePaymentActivityExt cards) throws Exception {
        // The submit button for the saved card appears only once the card list has loaded.
        waitFor(() -> cards.findViewById(R.id.bt_select_user_card_submit_button).isShown());
        cards.findViewById(R.id.bt_select_user_card_submit_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        // Hands the card screen's result intent to the main activity as if that screen had
        // finished, which carries the purchase on.
        shadowOf(mActivity).receiveResult(cards.getIntent(), Activity.RESULT_OK, shadowOf(cards).getResultIntent());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a view under root shows the text. */
    static boolean find(View root, String text) {
        // Searches depth first: a TextView whose text matches exactly returns true, otherwise each
        // child of a ViewGroup is searched in order, and every other view gives false.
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
