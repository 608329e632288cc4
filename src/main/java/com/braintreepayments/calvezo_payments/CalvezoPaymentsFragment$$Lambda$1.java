/*
 * Combines three results into one PaymentData: a ProductItem followed by two lists, in that order.
 * It is an RxJava Func3 held as one shared instance, which works because it has no state. The
 * arguments are cast unchecked, so a wrong order fails with ClassCastException.
 */
package com.braintreepayments.calvezo_payments;

import com.calvezo.app.api.model.premium.payment.PaymentData;
import com.calvezo.app.api.model.premium.payment.ProductItem;

import java.util.List;

import rx.functions.Func3;

final class PaymentDataFunction implements Func3 {
    private static final PaymentDataFunction instance = new PaymentDataFunction();
    private PaymentDataFunction() {
    }

    public static Func3 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object o, Object o1, Object o2) {
        return new PaymentData((ProductItem)o, (List)o1, (List)o2);
    }
}
