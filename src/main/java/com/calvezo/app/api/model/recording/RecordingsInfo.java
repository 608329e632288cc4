package com.calvezo.app.api.model.recording;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer with the user's recordings.
 */
public class RecordingsInfo {

    private List<Recording> recordings = new ArrayList<>();

    public List<Recording> getRecordings() {
        return recordings;
    }
}
