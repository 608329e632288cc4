/*
 * Keys for custom vars values. Each name becomes a template placeholder by dropping underscores
 * and ignoring case, so CHANNEL_ID fills {channelId}.
 */
package com.calvezo.player.ads.customvars;

public enum MetaKey {
    // Channel
    GROUP_ID,
    GROUP_NAME,
    CHANNEL_ID,
    CHANNEL_TITLE,
    CHANNEL_ALIAS,
    CHANNEL_TYPE,
    QUALITY,
    GUEST,
    WIDTH,
    HEIGHT,

    // VOD
    TITLE,

    VIDEO_URL,

    // Android app
    APP_NAME,
    APP_VERSION,

    // Android device
    DEVICE_OS,
    DEVICE_OS_VERSION,
    DEVICE_MODEL,
    DEVICE_MANUFACTURER,
    DNT,

    DEVICE_COUNTRY_ID,
    DEVICE_CARRIER_ID,
    LOCALE,
    LANG,
    CONTENT_ID,
    DEVICE_ID,
    DURATION,
    TIMEZONE
}
