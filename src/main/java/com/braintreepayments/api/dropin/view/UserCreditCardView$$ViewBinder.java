/*
 * Binds the card view's icon and description fields by id and returns an unbinder that nulls them
 * once. Unlike the controller's binder, it attaches no listeners and keeps no views of its own.
 */
package com.braintreepayments.api.dropin.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class UserCreditCardView$$ViewBinder<T extends UserCreditCardView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);

        View view;
        // findRequiredView fails if the id is missing from source, and castView fails if the view
        // does not match the field's type, so the layout and the field types must agree.
        view = finder.findRequiredView(source, R.id.bt_card_icon, "field 'mCardIcon'");
        target.mCardIcon = finder.castView(view, R.id.bt_card_icon, "field 'mCardIcon'");
        view = finder.findRequiredView(source, R.id.bt_card_description, "field 'mDescriptionView'");
        target.mDescriptionView = finder.castView(view, R.id.bt_card_description, "field 'mDescriptionView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends UserCreditCardView> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A repeat unbind throws, since target is nulled after the first release.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.mCardIcon = null;
            target.mDescriptionView = null;
        }
    }
}
