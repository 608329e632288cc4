package com.calvezo.app.fragment.tvguide;

import com.calvezo.app.adapter.tvguide.TvGuideAdapter;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.tvguide.Programme;

/**
 * What the TV guide's Play and Record do; the activity that holds the guide implements it.
 */
public interface OnTvGuideListClickListener {

    /**
     * @param recording the programme's recording, or null
     */
    void onProgrammePlayClicked(Programme programme, Recording recording);

    /**
     * @param adapter   the guide, to mark the new recording
     * @param recording the programme's recording, or null
     */
    void onProgrammeRecordClicked(TvGuideAdapter adapter, Programme programme, Recording recording);
}
