/*
 * Holds the retry row's button and failure text, which ButterKnife binds by id when the holder is
 * built; the fields stay non-private so ButterKnife and RetryItemViewPresenter can reach them.
 */
package com.calvezo.app.activity.vod_premium.defaults.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvezo.app.R;
import com.calvezo.view.roboto.Button;
import com.calvezo.view.roboto.TextView;

/**
 * The retry row's views.
 */
public class RetryItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.retry_button)
    Button mRetryBtn;
    @BindView(R.id.retry_description)
    TextView mRetryDescription;

    public RetryItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
