package com.calvezo.app.adapter;

import android.view.View;

/**
 * Holds the views of a list row and binds an item to them.
 */
public abstract class AbstractViewHolder<T> {

    /** What a control of the row does. */
    public interface UserInteractionHandler {
        void handle();
    }

    /** Sets the row's states after the item is bound. */
    public interface ViewItemDecorator {
        void decorate();
    }

    protected AbstractViewHolder(View view) {
        initViews(view);
    }

    protected abstract void initViews(View view);

    /**
     * @param decorator  null for none
     * @param handlers   what the row's controls do, in the order the holder documents
     */
    protected abstract void bindData(T data, ViewItemDecorator decorator, UserInteractionHandler... handlers);
}
