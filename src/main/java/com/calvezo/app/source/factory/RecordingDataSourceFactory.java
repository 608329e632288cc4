/*
 * Builds a playable source from a recording: one stream at the recording's url marked HIGH
 * quality. The recording itself is the identity, and its title is the only metadata.
 */
package com.calvezo.app.source.factory;

import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.player.source.DataSource;
import com.calvezo.player.source.DataSourceBuilder;
import com.calvezo.player.source.Metadata;
import com.calvezo.player.source.Stream;

import java.util.Collections;

/**
 * Makes the data source of a recording's stream.
 */
public class RecordingDataSourceFactory implements DataSourceFactory<Recording> {

    @Override
    public DataSource create(Recording recording) {
        return new DataSourceBuilder(Collections.singletonList(new Stream(recording.getUrl(), Stream.StreamQuality.HIGH)))
                .setIdentity(recording)
                .setMetadata(new Metadata.Builder().setTitle(recording.getTitle()).build())
                .build();
    }
}
