/*
 * Forwards a record-button press to the list click listener together with the adapter that built
 * the row, the programme, and the recording captured at bind time (null when none matched).
 * Passing the adapter lets the listener reach the adapter that built this row; the press is
 * silently ignored without a listener.
 */
package com.calvezo.app.adapter.tvguide;

import com.calvezo.app.adapter.AbstractViewHolder;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.tvguide.Programme;
import com.calvezo.app.fragment.tvguide.OnTvGuideListClickListener;

public class TvGuideRecordHandler implements AbstractViewHolder.UserInteractionHandler {

	private final Programme mProgramme;
	private final Recording mRecording;
	private final TvGuideAdapter mAdapter;
	private final OnTvGuideListClickListener mOnTvGuideListClickListener;
	
	public TvGuideRecordHandler(Programme programme, Recording recording, TvGuideAdapter adapter, OnTvGuideListClickListener onTvGuideListClickListener) {
		mProgramme = programme;
		mRecording = recording;
		mAdapter = adapter;
		mOnTvGuideListClickListener = onTvGuideListClickListener;
	}
	
	@Override
	public void handle() {
		
		if (mOnTvGuideListClickListener == null) return;
		
		mOnTvGuideListClickListener.onProgrammeRecordClicked(mAdapter, mProgramme, mRecording);
	}
}
