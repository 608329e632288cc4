package com.braintreepayments.calvezo_payments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.braintreepayments.api.BraintreePaymentActivityExt;
import com.braintreepayments.api.PaymentRequest;
import com.calvezo.app.api.contoller.premium.LibraryManager;
import com.calvezo.app.api.contoller.premium.UserPremiumManager;
import com.calvezo.app.api.model.premium.payment.PaymentCountry;
import com.calvezo.app.api.model.premium.payment.PaymentData;
import com.calvezo.app.api.model.premium.payment.ProductItem;
import com.calvezo.app.api.model.premium.payment.UserCardRequest;
import com.calvezo.app.api.model.premium.payment.UserCreditCard;
import com.calvezo.app.util.exception.Exceptions;

import java.util.List;

import rx.Observable;
import rx.functions.Func3;
import rx.subscriptions.CompositeSubscription;

/**
 * The card screen's data, without a view: loads the product, the saved cards and the payment
 * countries together, and saves the new cards the user adds.
 */
public class CalvezoPaymentsFragment extends Fragment {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();
    private PaymentData mPaymentData;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentRequest request = getPaymentsActivity().getPaymentRequest();
        UserPremiumManager manager = UserPremiumManager.getInstance();
        // The store sign-in, which comes with the library's, gives the key the product is asked with.
        mSubscriptions.add(Observable.just(request).compose(LibraryManager.getInstance().warmLibraryCache(false))
                .flatMap(r -> Observable.zip(manager.getProductItem(r.getSkuId(), r.getTitleId()), manager.getUserCards(),
                        manager.getPaymentCountries(),
                        (Func3<ProductItem, List<UserCreditCard>, List<PaymentCountry>, PaymentData>) PaymentDataFunction.getInstance()))
                .subscribe(DataFetchedAction.create(this), DataFetchErrorAction.create(this)));
    }

    @Override
    public void onDestroy() {
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }

    public void createCard(String paymentMethodNonce) {
        mSubscriptions.add(UserPremiumManager.getInstance().createUserCard(new UserCardRequest(paymentMethodNonce))
                .subscribe(CardCreatedAction.create(this), CardCreationFailedAction.create(this)));
    }

    void onDataFetched(PaymentData data) {
        mPaymentData = data;
        getPaymentsActivity().showPaymentData(data, -1);
    }

    void onDataFetchError(Throwable throwable) {
        getPaymentsActivity().finishWithError(throwable);
    }

    /** The new card is added to the saved ones and becomes the active one. */
    void onCardCreated(UserCreditCard card) {
        mPaymentData.getUserCards().add(card);
        getPaymentsActivity().showPaymentData(mPaymentData, mPaymentData.getUserCards().size() - 1);
    }

    void onCardCreationFailed(Throwable throwable) {
        getPaymentsActivity().showCardError(Exceptions.getRetryMessage(throwable));
    }

    private BraintreePaymentActivityExt getPaymentsActivity() {
        return (BraintreePaymentActivityExt) getActivity();
    }
}
