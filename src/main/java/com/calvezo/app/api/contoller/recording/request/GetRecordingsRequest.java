/*
 * RoboSpice request that loads the user's recordings on the spice service's background thread
 * through API's blocking call.
 */
package com.calvezo.app.api.contoller.recording.request;

import com.calvezo.app.api.API;
import com.calvezo.app.api.model.recording.RecordingsInfo;
import com.octo.android.robospice.request.SpiceRequest;

/**
 * Loads the logged-in user's recordings.
 */
public class GetRecordingsRequest extends SpiceRequest<RecordingsInfo> {

    public GetRecordingsRequest() {
        // The result class tells RoboSpice the type this request yields.
        super(RecordingsInfo.class);
    }

    @Override
    public RecordingsInfo loadDataFromNetwork() {
        return API.getInstance().getRecordings();
    }
}
