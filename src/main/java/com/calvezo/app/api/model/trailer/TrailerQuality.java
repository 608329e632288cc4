/*
 * Names the two qualities a trailer can come in.
 */
package com.calvezo.app.api.model.trailer;

public enum TrailerQuality {
    HIGH, LOW
}
