package com.calvezo.app.activity;

import android.os.Bundle;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.R;
import com.calvezo.app.adapter.tvguide.TvGuideAdapter;
import com.calvezo.app.api.API;
import com.calvezo.app.api.model.channel.Channel;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.api.model.tvguide.Programme;
import com.calvezo.app.fragment.tvguide.OnTvGuideListClickListener;
import com.calvezo.app.util.rx.ObservableUtils;

/**
 * The TV guide of the channel of the intent's extra "channel_id". Play goes back to the main screen
 * and plays the channel when the programme is on now, else its recording; Record has the server
 * record the programme and marks it in the guide.
 */
public class TvGuideActivity extends BaseActivity implements OnTvGuideListClickListener {

    public static final String EXTRA_CHANNEL_ID = "channel_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_guide);
        Channel channel = CalveZoTV.getChannel(getIntent().getIntExtra(EXTRA_CHANNEL_ID, -1));
        setupBackActionBar(channel != null ? channel.getTitle() : getString(R.string.menu_tv_guide));
    }

    @Override
    public void onProgrammePlayClicked(Programme programme, Recording recording) {
        MainActivity main = MainActivity.getInstance();
        if (main != null && programme.isOnNow()) {
            main.playChannel(programme.getChannelId(), true);
            finish();
        } else if (main != null && recording != null && recording.getStatus() == Recording.Status.RECORDED) {
            main.playRecording(recording);
            finish();
        } else {
            showToast(R.string.tvguide_not_playable);
        }
    }

    @Override
    public void onProgrammeRecordClicked(TvGuideAdapter adapter, Programme programme, Recording recording) {
        if (recording != null) {
            return;
        }
        if (!API.getInstance().isLoggedIn()) {
            showToast(R.string.tvguide_login_to_record);
            return;
        }
        API.getInstance().recordProgramme(programme).compose(ObservableUtils.<Recording>applySchedulers())
                .subscribe(adapter::addDummyRecordingsData, error -> showToast(R.string.tvguide_record_failed));
    }
}
