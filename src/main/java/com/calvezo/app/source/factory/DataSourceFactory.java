package com.calvezo.app.source.factory;

import com.calvezo.player.source.DataSource;

/**
 * Makes the player's data source for a model, e.g. a channel.
 */
public interface DataSourceFactory<T> {
    DataSource create(T model);
}
