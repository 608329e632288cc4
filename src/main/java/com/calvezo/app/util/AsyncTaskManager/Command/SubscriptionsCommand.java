package com.calvezo.app.util.AsyncTaskManager.Command;

import com.calvezo.app.api.API;

/**
 * Loads the subscriptions and the cart. Result: Vector of Subscription.
 */
public class SubscriptionsCommand extends Command {

    @Override
    public Object execute() {
        return API.getInstance().getSubscriptions();
    }
}
