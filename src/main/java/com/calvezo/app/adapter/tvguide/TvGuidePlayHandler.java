/*
 * Forwards a play-button press to the list click listener, passing the programme and its recording
 * (null when none matched). Both were captured when the row was bound, and the press is ignored
 * when there is no listener.
 */
package com.calvezo.app.adapter.tvguide;

import com.calvezo.app.adapter.AbstractViewHolder;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.tvguide.Programme;
import com.calvezo.app.fragment.tvguide.OnTvGuideListClickListener;

public class TvGuidePlayHandler implements AbstractViewHolder.UserInteractionHandler {

	private final Programme mProgramme;
	private final Recording mRecording;
	private final OnTvGuideListClickListener mOnTvGuideListClickListener;
	
	public TvGuidePlayHandler(Programme programme, Recording recording, OnTvGuideListClickListener onTvGuideListClickListener) {
		mProgramme = programme;
		mRecording = recording;
		mOnTvGuideListClickListener = onTvGuideListClickListener;
	}
	
	@Override
	public void handle() {
		
		if (mOnTvGuideListClickListener == null) return;
		
		mOnTvGuideListClickListener.onProgrammePlayClicked(mProgramme, mRecording);
	}
}
