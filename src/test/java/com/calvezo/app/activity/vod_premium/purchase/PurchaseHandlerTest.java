/*
 * Passes responses parsed from lenient JSON by Gson to PurchaseHandler.handlePurchaseStatus, and
 * reads the message of the UserReadableException it throws. Each unfinished status expects its own
 * string resource, taken from a bare AppCompatActivity. A paymentErrorDescription in the response
 * replaces that text. The handler is initialised before these calls and destroyed after them.
 */
package com.calvezo.app.activity.vod_premium.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.support.v7.app.AppCompatActivity;

import com.calvezo.app.R;
import com.calvezo.app.api.model.premium.payment.PurchaseResponse;
import com.calvezo.app.util.exception.UserReadableException;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * What the user is told of a purchase that did not complete.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHandlerTest {

    @Test
    public void eachUnfinishedPurchaseStatusHasItsTextUnlessThePaymentServerGivesOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PurchaseHandler handler = new PurchaseHandler();
        handler.init(activity, null);
        assertEquals(activity.getString(R.string.premium_purchase_rejected), message(handler, "{purchaseStatus: REJECTED}"));
        assertEquals(activity.getString(R.string.premium_purchase_auth_failed), message(handler, "{purchaseStatus: AUTHORIZATION_FAILED}"));
        assertEquals(activity.getString(R.string.premium_purchase_processing_failed), message(handler, "{purchaseStatus: PROCESSING_FAILED}"));
        assertEquals(activity.getString(R.string.premium_purchase_failed), message(handler, "{purchaseStatus: FAILED}"));
        // With a description present, the REJECTED text gives way to the description.
        assertEquals("Card expired", message(handler, "{purchaseStatus: REJECTED, paymentErrorDescription: 'Card expired'}"));
        handler.destroy();
    }

    /**
     * If a status throws nothing, the test fails with the response as its message; the return
     * after fail is never reached.
     */
    private static String message(PurchaseHandler handler, String response) {
        try {
            handler.handlePurchaseStatus(new Gson().fromJson(response, PurchaseResponse.class));
            fail(response);
            return null;
        } catch (UserReadableException e) {
            return e.getMessage();
        }
    }
}
