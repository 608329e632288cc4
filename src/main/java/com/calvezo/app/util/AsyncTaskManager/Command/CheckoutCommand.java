package com.calvezo.app.util.AsyncTaskManager.Command;

import com.calvezo.app.api.API;

/**
 * Checks the cart out. Result: the link to the payment page (String).
 */
public class CheckoutCommand extends Command {

    @Override
    public Object execute() {
        return API.getInstance().checkout();
    }
}
