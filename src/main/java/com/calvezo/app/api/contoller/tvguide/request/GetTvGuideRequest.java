/*
 * RoboSpice request that loads one channel's programmes on the service thread through API's
 * blocking call, with the channel id fixed at construction.
 */
package com.calvezo.app.api.contoller.tvguide.request;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.tvguide.Programme;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Loads a channel's programmes.
 */
public class GetTvGuideRequest extends SpiceRequest<Programme.List> {

    /**
     * Final, so the id used by loadDataFromNetwork is always the one given to the constructor.
     */
    private final int mChannelId;

    public GetTvGuideRequest(int channelId) {
        super(Programme.List.class);
        mChannelId = channelId;
    }

    @Override
    public Programme.List loadDataFromNetwork() {
        return API.getInstance().getTvGuide(mChannelId);
    }
}
