package com.calvezo.player.source;

/**
 * A stream of a data source: its URL and quality.
 */
public class Stream {

    public enum StreamProtocol {
        FILE, HTTP, RTSP, HLS
    }

    public enum StreamQuality {
        LOW, HIGH
    }

    private final String mUrl;
    private final StreamQuality mQuality;

    public Stream(String url, StreamQuality quality) {
        mUrl = url;
        mQuality = quality;
    }

    public String getUrl() {
        return mUrl;
    }

    public StreamQuality getQuality() {
        return mQuality;
    }

    /**
     * @return the protocol the URL names: rtsp, an HLS playlist (.m3u8), http(s), else a file
     */
    public StreamProtocol getProtocol() {
        String url = mUrl.toLowerCase();
        if (url.startsWith("rtsp:")) {
            return StreamProtocol.RTSP;
        } else if (url.contains(".m3u8")) {
            return StreamProtocol.HLS;
        } else if (url.startsWith("http:") || url.startsWith("https:")) {
            return StreamProtocol.HTTP;
        }
        return StreamProtocol.FILE;
    }
}
