/*
 * Drives a subscriptions screen. It shows a status message, or fetches the subscription list
 * through the activity's async task manager when no list is cached, and builds one accordion panel
 * of grid items per subscription type. Clicking an item sends an add or remove to the shared cart
 * through SubscriptionsLoader. Its onComplete callback then settles the item's selector state and
 * refreshes the adapters, price text and checkout bar. Selector state 1 leads to an add and 2 to a
 * removal; 3 is set while a request runs, and 4 only produces the subscribed toast.
 */
package com.calvezo.app.activity.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.ScreenHelper;
import com.calvezo.app.activity.LoginActivity;
import com.calvezo.app.activity.SubscriptionsActivity;
import com.calvezo.app.adapter.SubscriptionAdapter;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.Cart;
import com.calvezo.app.api.model.Subscription;
import com.calvezo.app.util.AsyncTaskManager.Command.CheckoutCommand;
import com.calvezo.app.util.AsyncTaskManager.Command.SubscriptionsCommand;
import com.calvezo.app.util.AsyncTaskManager.Task;
import com.calvezo.app.util.SubscriptionsLoader;
import com.calvezo.app.widget.AccordionGridView;
import com.calvezo.app.widget.BigGridView;
import com.calvezo.util.AndroidUtils;
import com.calvezo.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.joda.money.Money;

/**
 * Acts as the loader's callback target, so the cart results of every click come back through
 * onComplete on this instance.
 */
public class SubscriptionsHelper implements SubscriptionsLoader.SubscriptionCartAction {
    private SubscriptionsActivity mActivity;
    private Context mContext;
    /**
     * Holds one adapter per built panel, so updateAdapter can find which grid shows a changed
     * subscription. It is cleared on every rebuild so that stale panels are never notified.
     */
    private List<SubscriptionAdapter> mAdapters = new ArrayList<>();

    /**
     * Taken from the API singleton and read in updateCart to get the running total.
     */
    private Cart mCart;
    private SubscriptionsLoader mLoader;

    /**
     * View references are looked up once in the constructor. setMessage, setCheckoutBarVisibility
     * and setCheckoutPrice tolerate a missing view.
     */
    private final Toolbar mToolbar;
    private final TextView mLoadingText;
    private final AccordionGridView mAccordionGridView;
    private final RelativeLayout mCheckoutBar;
    private final TextView mPriceText;
    private final Button mCheckoutButton;

    public SubscriptionsHelper(SubscriptionsActivity context) {
        Log.d("Construct: SubscriptionsHelper()");

        mActivity = context;
        mContext = mActivity.getContext();
        mLoader = new SubscriptionsLoader(mContext, this);
        mCart = API.getInstance().getCart();

        mToolbar = (Toolbar) mActivity.findViewById(R.id.actionBar);
        mLoadingText = (TextView) mActivity.findViewById(R.id.subscriptions_loading_text);
        mAccordionGridView = (AccordionGridView) mActivity.findViewById(R.id.subscriptions_accordion);
        mCheckoutBar = (RelativeLayout) mActivity.findViewById(R.id.subscriptions_checkout_layout);
        mPriceText = (TextView) mActivity.findViewById(R.id.subscriptions_total_text);
        mCheckoutButton = (Button) mActivity.findViewById(R.id.subscriptions_checkout_button);
        // Listeners are attached only when the layout has a checkout button. Navigation is rewired
        // each time the button gains focus, because the accordion's anchor view can change after
        // the panels are rebuilt.
        if (mCheckoutButton != null) {
            mCheckoutButton.setOnClickListener(v -> checkout());
            mCheckoutButton.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    // keyboard navigation
                    setupKeyboardNavigation();
                }
            });
        }

        // Starts in the loading state, with the text visible and the accordion hidden, until show
        // or a task result replaces it.
        setMessage(R.string.loading_subscriptions);
    }

    private void setupKeyboardNavigation() {
        // Links the toolbar, the accordion's anchor view and the checkout button, so that
        // directional keys move from the toolbar to the grid, from the grid to the button, and
        // back.
        mToolbar.setNextFocusDownId(mAccordionGridView.getAnchorView().getId());
        mToolbar.setNextFocusRightId(mAccordionGridView.getAnchorView().getId());

        mAccordionGridView.setNextFocusUpId(mToolbar.getId());
        mAccordionGridView.setNextFocusLeftId(mToolbar.getId());
        mAccordionGridView.setNextFocusRightId(mCheckoutButton.getId());
        mAccordionGridView.setNextFocusDownId(mCheckoutButton.getId());

        mCheckoutButton.setNextFocusLeftId(mAccordionGridView.getAnchorView().getId());
        mCheckoutButton.setNextFocusUpId(mAccordionGridView.getAnchorView().getId());
    }

    public void show() {
        setMessage(R.string.loading_subscriptions);

        // A null list means nothing has been loaded yet, or the cache was cleared after an error
        // or a login redirect, so a request is sent instead. onSubscriptions stores the result and
        // calls show again, which then takes the setupAccordion branch.
        Vector<Subscription> subs = CalveZoTV.getInstance().getSubscriptions();
        if (subs == null) {
            sendSubscriptionsRequest();
        } else {
            setupAccordion(subs);
        }
    }

    private void setupAccordion(Vector<Subscription> subs) {
        if (subs == null) {
            Log.d("No subscriptions found!");
        } else {
            // Rebuilds from scratch, so repeated calls never stack duplicate panels or adapters.
            mAccordionGridView.clearPanels();
            mAdapters.clear();
            final Vector<String> types = Subscription.getSubscriptionTypes(subs);
            if (types.isEmpty()) {
                Log.d("Cannot determine subs types!");
                setMessage(R.string.subscriptions_empty);
            } else {
                for (final String type : types) {
                    final Vector<Subscription> subsList = Subscription.getSubscriptionByType(type, subs);
                    // Types whose filtered list is empty get no panel. If every type is empty, the
                    // panel count stays 0 and the empty message is shown.
                    if (!subsList.isEmpty()) {
                        GridView view = makeGridView();
                        SubscriptionAdapter adapter = new SubscriptionAdapter(mContext, subsList);
                        view.setAdapter(adapter);
                        view.setOnItemClickListener(mOnSubscriptionItemClickListener);
                        mAdapters.add(adapter);
                        mAccordionGridView.addPanel(getTypeTitle(type), view);
                    }
                }

                if (mAccordionGridView.getPanelCount() > 0) {
                    setMessage(0);
                    // The cart is refreshed only once at least one panel exists, so the checkout
                    // bar and keyboard links reflect the new grids.
                    updateCart();
                } else {
                    setMessage(R.string.subscriptions_empty);
                }
            }
        }
    }

    private String getTypeTitle(String type) {
        // Maps the three known type keys, ignoring case, to localized titles. For example, "DVR"
        // becomes the subscriptions_type_dvr string. Any other type is shown as its raw string.
        if (type.equalsIgnoreCase("common")) {
            type = mContext.getString(R.string.subscriptions_type_common);
        } else if (type.equalsIgnoreCase("dvr")) {
            type = mContext.getString(R.string.subscriptions_type_dvr);
        } else if (type.equalsIgnoreCase("alacarte")) {
            type = mContext.getString(R.string.subscriptions_type_alacarte);
        }
        return type;
    }

    private GridView makeGridView() {
        GridView gridView;
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Converts dp to pixels. At density 2.0 the padding is 20 px, the column width 500 px and
        // the big-grid row height 412 px.
        int gridPadding = Math.round(10.0f * displayMetrics.density);
        int gridColumnWidth = Math.round(250.0f * displayMetrics.density);
        // Large screens get a BigGridView with fixed column width, no stretching and a fixed row
        // height. Other screens use a plain GridView that stretches its columns to fill the width.
        if (ScreenHelper.isLargeScreen()) {
            BigGridView bigGridView = new BigGridView(mContext);
            gridView = bigGridView;
            bigGridView.setColumnWidth(gridColumnWidth);
            bigGridView.setStretchMode(GridView.NO_STRETCH);
            bigGridView.setNumColumns(GridView.AUTO_FIT);
            bigGridView.setRowHeight(Math.round(206.0f * displayMetrics.density));
            bigGridView.setVerticalSpacing(gridPadding);
            bigGridView.setHorizontalSpacing(gridPadding);
            bigGridView.setPadding(gridPadding, gridPadding, gridPadding, gridPadding);
            bigGridView.setFocusable(true);
        } else {
            gridView = new GridView(mContext);
            gridView.setColumnWidth(gridColumnWidth);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setNumColumns(GridView.AUTO_FIT);
            gridView.setGravity(Gravity.CENTER);
            gridView.setVerticalSpacing(gridPadding);
            gridView.setHorizontalSpacing(gridPadding);
            gridView.setVerticalFadingEdgeEnabled(true);
            gridView.setCacheColorHint(0xFF999999);
            gridView.setPadding(gridPadding, 0, gridPadding, 0);
            gridView.setBackgroundColor(0xFFBBBBBB);
            gridView.setFocusable(true);
        }

        return gridView;
    }

    private void setMessage(int resid) {
        if (mLoadingText != null) {
            // Any positive resource id shows that text and hides the accordion. 0 hides the text
            // and shows the accordion. When there is no loading text view, nothing changes, not
            // even the accordion's visibility.
            if (resid > 0) {
                mLoadingText.setText(resid);
                if (mAccordionGridView != null) {
                    mAccordionGridView.setVisibility(View.GONE);
                }
                mLoadingText.setVisibility(View.VISIBLE);
            } else {
                mLoadingText.setVisibility(View.GONE);
                if (mAccordionGridView != null) {
                    mAccordionGridView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void sendSubscriptionsRequest() {
        // Wraps the command in a Task with a progress message and hands it to the activity's
        // manager. onSubscriptions reads such a task's result with task.get().
        final Task task = new Task(new SubscriptionsCommand());
        task.setMessage(mContext.getString(R.string.loading_subscriptions));
        mActivity.getAsyncTaskManager().setupTask(task);
    }

    private void sendCheckoutRequest() {
        final Task task = new Task(new CheckoutCommand());
        task.setMessage(mContext.getString(R.string.loading_checkout));
        mActivity.getAsyncTaskManager().setupTask(task);
    }

    /**
     * Always refetches, bypassing the cached list that show would reuse.
     */
    public void update() {
        Log.d("SubscriptionsHelper: update()");
        sendSubscriptionsRequest();
    }

    private void checkout() {
        sendCheckoutRequest();
    }

    private void toBrowser(String url) {
        AndroidUtils.openLink(mContext, url);
    }

    public void onSubscriptions(Task task) {
        try {
            // A null result, a failing get, or a result that cannot be cast all lead to
            // onSubscriptionsError. The cast is unchecked, so the element type is not verified
            // here.
            final Object result = task.get();
            if (result != null) {
                @SuppressWarnings("unchecked")
                Vector<Subscription> sub = (Vector<Subscription>) result;
                CalveZoTV.getInstance().setSubscriptions(sub);
                show();
            } else {
                onSubscriptionsError();
            }
        } catch (Exception e) {
            Log.d("onSubscriptions: " + e.getMessage());
            onSubscriptionsError();
        }
    }

    private void onSubscriptionsError() {
        // Clearing the cache makes the next show call request the list again rather than reuse
        // stale data.
        CalveZoTV.getInstance().setSubscriptions(null);
        setMessage(R.string.error_network);
    }

    public void onCheckout(Task task) {
        try {
            // Expects a String link. A null or empty link does nothing, and an exception is only
            // logged, so the screen stays as it was.
            final Object result = task.get();
            if (result != null) {
                final String link = (String) result;
                if (link.length() > 0) {
                    toBrowser(link);
                }
            }
        } catch (Exception e) {
            Log.d("onCheckout: " + e.getMessage());
        }
    }

    private AdapterView.OnItemClickListener mOnSubscriptionItemClickListener = (adapterView, view, position, id) -> {
        // Takes the adapter from the clicked AdapterView, so one shared listener serves every
        // panel's grid.
        final SubscriptionAdapter adapter = (SubscriptionAdapter) adapterView.getAdapter();
        if (adapter == null) {
            Log.d("Subscriptions click: adapter is null!");
            return;
        }
        onSubscriptionItemClick(adapter, adapter.getItem(position));
    };

    public void onSubscriptionItemClick(SubscriptionAdapter adapter, Subscription item) {
        // user not logged in
        boolean isLoggedIn = API.getInstance().isLoggedIn();
        // Without a login, the click only clears the cached list and opens the login screen. No
        // cart request is sent.
        if (!isLoggedIn) {
            Log.d("SubscriptionClick: Click canceled, user not logged now!");
            toLogin();
            return;
        }

        if (adapter != null && item != null) {
            // The state is read before subscriptionClickPerformed overwrites it with 3, because it
            // decides the direction. For example, state 1 sends mLoader.add and state 2 sends
            // mLoader.remove.
            int state = item.getSelectorState();
            if (subscriptionClickPerformed(adapter, item)) {
                Log.d("SubscriptionsHelper: SubscriptionClick => " + item);
                if (state == 1) {
                    Log.d("Adding to cart...");
                    mLoader.add(item);
                } else {
                    Log.d("Remove from cart...");
                    mLoader.remove(item);
                }
            } else {
                Log.d("Click canceled, subscription busy or buyed now!");
                // Only state 4 gives feedback. A click on a busy item in state 3 is silently
                // ignored.
                if (state == 4) {
                    Toast.makeText(mContext, mContext.getString(R.string.subscriptions_subscribed), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.d("SubscriptionClick: Get null object, exiting!");
        }
    }

    private void toLogin() {
        CalveZoTV.getInstance().setSubscriptions(null);
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
    }

    private boolean subscriptionClickPerformed(final SubscriptionAdapter adapter, final Subscription item) {
        final int state = item.getSelectorState();
        // Accepts only states 1 and 2. Setting 3 and notifying the adapter redraws the item as
        // busy and blocks repeated clicks until onComplete restores 1 or 2.
        boolean performed = (state == 1 || state == 2);
        if (performed) {
            // mark as busy while the cart request runs
            item.setSelectorState(3);
            adapter.notifyDataSetChanged();
        }
        return performed;
    }

    @Override
    public void onComplete(boolean result, int action, Subscription subscription) {
        // ACTION_ADD is handled as the add path. On failure the item goes back to its pre-click
        // state (1 for add, 2 otherwise). On success it takes the opposite state.
        if (!result) {
            Log.d("API Cart error, disable change subscription state...");
            if (action == SubscriptionsLoader.ACTION_ADD) {
                subscription.setSelectorState(1);
            } else {
                subscription.setSelectorState(2);
            }
        } else {
            // change state
            if (action == SubscriptionsLoader.ACTION_ADD) {
                subscription.setSelectorState(2);
            } else {
                subscription.setSelectorState(1);
            }
        }
        // Refreshes the item and the cart before any dialog, so the grid and total already match
        // the restored state when the error shows.
        updateAdapter(subscription);
        updateCart();

        if (!result) {
            // Choosing OK in the dialog calls update, which refetches the whole subscription list.
            showErrorDialog();
        }
    }

    private void updateAdapter(Subscription subscription) {
        for (SubscriptionAdapter a : mAdapters) {
            if (a != null) {
                // A null subscription notifies every adapter. Otherwise only adapters whose data
                // contains it, as judged by equals, are redrawn.
                if (subscription == null) {
                    a.notifyDataSetChanged();
                } else {
                    List<Subscription> data = a.getData();
                    if (data != null && data.contains(subscription)) {
                        a.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void updateCart() {
        Money price = mCart.getPrice();
        Log.d("Cart price total: " + price);
        setCheckoutPrice(price);
        // A positive total shows the checkout bar, and a zero total hides it. Navigation is then
        // rewired, since the panels or the bar may have just changed.
        setCheckoutBarVisibility(price.isPositive());
        setupKeyboardNavigation();
    }

    private void setCheckoutBarVisibility(boolean visible) {
        if (mCheckoutBar != null) {
            mCheckoutBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setCheckoutPrice(Money price) {
        // A negative total leaves the previous text in place. The text is the currency symbol
        // followed by the plain amount, so a "$" currency with amount 9.99 shows "$9.99".
        // toPlainString avoids exponent notation.
        if (mPriceText != null && price.isPositiveOrZero()) {
            String priceText = price.getCurrencyUnit().getSymbol() + price.getAmount().toPlainString();
            mPriceText.setText(priceText);
        }
    }

    private void showErrorDialog() {
        Log.d("SubscriptionHelper: showErrorDialog");
        // Any exception from building or showing the dialog is logged, so it does not escape from
        // onComplete.
        try {
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.activity_subscriptions)
                    .setMessage(R.string.subscriptions_cart_error)
                    .setPositiveButton(R.string.buttons_ok, (dialog, whichButton) -> update())
                    .setNegativeButton(R.string.buttons_cancel, null)
                    .show();
        } catch (Exception e) {
            Log.d("showErrorDialog: " + e.getMessage());
        }
    }
}
