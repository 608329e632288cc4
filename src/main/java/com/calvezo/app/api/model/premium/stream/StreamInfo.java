package com.calvezo.app.api.model.premium.stream;

/**
 * The stream of an owned title and its DRM licence, or the response code that tells why there is
 * none.
 */
public class StreamInfo {

    private int responseCode;
    private String streamId;
    private String url;
    private String licenseUrl;

    public int getResponseCode() {
        return responseCode;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getUrl() {
        return url;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }
}
