/*
 * Shows a day header in the TV guide: the weekday and date of the programme it is bound to,
 * formatted for the device's locale.
 */
package com.calvezo.app.adapter.tvguide;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.adapter.AbstractViewHolder;
import com.calvezo.app.api.model.tvguide.Programme;

/**
 * The sticky header of a day in the TV guide: its weekday and date.
 */
public class TvGuideListHeaderViewHolder extends AbstractViewHolder<Programme> {

    private TextView mDayText;

    public TvGuideListHeaderViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews(View view) {
        // Runs from the base constructor; the field has no initialiser, so the value set here is
        // kept.
        mDayText = (TextView) view.findViewById(R.id.tv_guide_header_text);
    }

    @Override
    protected void bindData(Programme data, ViewItemDecorator decorator, UserInteractionHandler... handlers) {
        mDayText.setText(DateUtils.formatDateTime(mDayText.getContext(), data.getStartTime().getTime(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE));
        // The handlers are not used here; the decorator runs only when one is given.
        if (decorator != null) {
            decorator.decorate();
        }
    }
}
