package com.calvezo.app.adapter.tvguide;

import android.view.View;

import com.calvezo.app.adapter.AbstractViewHolder;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.tvguide.Programme;

/**
 * Sets a guide row's states: the on-now mark and highlight; Record where the programme can be
 * recorded or has a recording, marked (activated) when it has one; Play on now and for a finished
 * recording.
 */
public class TvGuideListItemDecorator implements AbstractViewHolder.ViewItemDecorator {

    private final Programme mProgramme;
    private final Recording.Status mStatus;
    private final View mView;
    private final TvGuideListItemViewHolder mHolder;

    /**
     * @param status the status of the programme's recording, null when it has none
     */
    public TvGuideListItemDecorator(Programme programme, Recording.Status status, View view,
                                    TvGuideListItemViewHolder holder) {
        mProgramme = programme;
        mStatus = status;
        mView = view;
        mHolder = holder;
    }

    @Override
    public void decorate() {
        boolean onNow = mProgramme.isOnNow();
        mView.setActivated(onNow);
        mHolder.getOnNowTextView().setVisibility(onNow ? View.VISIBLE : View.GONE);
        boolean recordable = mProgramme.isAllowRecording() && (mProgramme.isActual() || mStatus != null);
        mHolder.getRecordButton().setVisibility(recordable ? View.VISIBLE : View.INVISIBLE);
        mHolder.getRecordButton().setActivated(mStatus != null);
        boolean playable = onNow || mStatus == Recording.Status.RECORDED;
        mHolder.getPlayButton().setVisibility(playable ? View.VISIBLE : View.INVISIBLE);
    }
}
