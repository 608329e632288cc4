package com.calvezo.app.activity.vod_premium.abstraction;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * The ordered items of a list, of any classes, for one adapter at a time.
 */
public abstract class UniversalRecyclerViewDataSource {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnDataChangedListener mListener;

    public abstract Object getItem(int index);

    public abstract int getItemCount();

    public abstract List<?> getData();

    public abstract void removeItem(int index);

    public abstract void reset();

    /** The adapter that shows this source; the last one set replaces the one before. */
    public void setOnDataChangedListener(@Nullable OnDataChangedListener listener) {
        mListener = listener;
    }

    /**
     * Posted, since changes also come while the list binds its rows, when it can't be told.
     */
    protected void notifyDataSetChanged() {
        if (mListener != null) {
            mHandler.post(UniversalRecyclerViewDataSource$$Lambda$1.lambdaFactory$(mListener));
        }
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
