/*
 * Guava Function that maps a DownloadInfo to its secondary id. It holds no state, so every
 * lambdaFactory$ call returns the one shared instance.
 */
package com.calvezo.app.permissions;

import com.calvezo.app.download.model.DownloadInfo;
import com.google.common.base.Function;

final class DownloadsTestAndFix$$Lambda$1 implements Function {
    private static final DownloadsTestAndFix$$Lambda$1 instance = new DownloadsTestAndFix$$Lambda$1();

    private DownloadsTestAndFix$$Lambda$1() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    @Override
    public Object apply(Object obj) {
        // An argument that is not a DownloadInfo fails with ClassCastException.
        return ((DownloadInfo) obj).getSecondaryId();
    }
}
