/*
 * Wires the selected-card controller to its layout. bind looks up three required views by id and
 * stores each one both on the target and on an unbinder. It routes every click on them to the
 * target's single onClick handler through a debouncing listener. The returned unbinder later
 * detaches those listeners and nulls the target's fields, and it can be used only once.
 */
package com.braintreepayments.api;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.calvezo.app.R;

public class SelectUserCreditCardViewController$$ViewBinder<T extends SelectUserCreditCardViewController>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so it can record each view as it is found.
        // createUnbinder is the hook a subclass can override to supply its own InnerUnbinder.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;

        view = finder.findRequiredView(source, R.id.bt_selected_user_card_view,
                "field 'mUserCreditCardView' and method 'onClick'");
        target.mUserCreditCardView = finder.castView(view, R.id.bt_selected_user_card_view,
                "field 'mUserCreditCardView'");
        // The raw view is kept on the unbinder so unbind can clear its listener without going
        // through the target field, which unbind nulls.
        unbinder.selectedUserCardView = view;
        // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks, so all three
        // views share that protection before reaching onClick, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_change_user_card_link,
                "field 'mChangeMethodView' and method 'onClick'");
        target.mChangeMethodView = finder.castView(view, R.id.bt_change_user_card_link,
                "field 'mChangeMethodView'");
        unbinder.changeMethodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.bt_select_user_card_submit_button,
                "field 'mSubmitButton' and method 'onClick'");
        target.mSubmitButton = finder.castView(view, R.id.bt_select_user_card_submit_button,
                "field 'mSubmitButton'");
        unbinder.submitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends SelectUserCreditCardViewController> implements Unbinder {
        private T target;
        View selectedUserCardView;
        View changeMethodView;
        View submitButtonView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call throws because target is cleared after the first. unbind(T)
            // runs before that null assignment, so it still receives the live target.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            this.selectedUserCardView.setOnClickListener(null);
            target.mUserCreditCardView = null;
            this.changeMethodView.setOnClickListener(null);
            target.mChangeMethodView = null;
            this.submitButtonView.setOnClickListener(null);
            target.mSubmitButton = null;
        }
    }
}
