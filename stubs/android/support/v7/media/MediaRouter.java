package android.support.v7.media;

import android.content.Context;

/**
 * Plain stand-in for android.support.v7.media.MediaRouter of mediarouter-v7 (not served by the
 * registry). It knows no devices: the only route is the local one of this device, always selected.
 */
public final class MediaRouter {

    private static MediaRouter sInstance;

    private final RouteInfo mDefaultRoute = new RouteInfo();

    private MediaRouter() {
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaRouter();
        }
        return sInstance;
    }

    public RouteInfo getSelectedRoute() {
        return mDefaultRoute;
    }

    public static final class RouteInfo {

        public static final int PLAYBACK_TYPE_LOCAL = 0;
        public static final int PLAYBACK_TYPE_REMOTE = 1;

        RouteInfo() {
        }

        public int getPlaybackType() {
            return PLAYBACK_TYPE_LOCAL;
        }
    }
}
