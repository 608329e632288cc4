/*
 * Holds the biography row's text, title and expand icon, looked up once by id, plus an expand flag
 * that starts false. The flag lives on the holder rather than on the data, so a recycled holder
 * keeps its last state until someone sets it again.
 */
package com.calvezo.app.activity.vod_premium.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvezo.app.R;

/**
 * The biography row: a title that folds the text open or shut, shut at first.
 */
public class PersonInfoViewHolder extends RecyclerView.ViewHolder {

    final TextView mPersonInfoTextView;
    final View mTitle;
    final ImageView mExpandButton;
    private boolean mExpand;

    public PersonInfoViewHolder(View itemView) {
        super(itemView);
        mPersonInfoTextView = (TextView) itemView.findViewById(R.id.person_info_text);
        mTitle = itemView.findViewById(R.id.person_info_title);
        mExpandButton = (ImageView) itemView.findViewById(R.id.person_info_expand);
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }
}
