package com.calvezo.app.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.calvezo.app.R;
import com.calvezo.app.activity.helper.SubscriptionsHelper;
import com.calvezo.app.util.AsyncTaskManager.Command.CheckoutCommand;
import com.calvezo.app.util.AsyncTaskManager.Command.SubscriptionsCommand;
import com.calvezo.app.util.AsyncTaskManager.Task;

/**
 * The subscriptions by type with the cart and its checkout; {@link SubscriptionsHelper} runs the
 * screen. It shows the list again each time it comes back, as after a login.
 */
public class SubscriptionsActivity extends BaseActivity {

    private SubscriptionsHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscriptions);
        setSupportActionBar((Toolbar) findViewById(R.id.actionBar));
        setupBackActionBar(R.string.activity_subscriptions);
        mHelper = new SubscriptionsHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHelper.show();
    }

    @Override
    public void onTaskComplete(Task task) {
        if (task.getCommand() instanceof SubscriptionsCommand) {
            mHelper.onSubscriptions(task);
        } else if (task.getCommand() instanceof CheckoutCommand) {
            mHelper.onCheckout(task);
        }
    }
}
