package com.calvezo.app.permissions;

import android.content.Context;

import com.calvezo.app.download.model.DownloadInfo;
import com.google.common.collect.FluentIterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Checks the downloads list against the files: a download whose file is gone, deleted or on storage
 * the app may no longer read, leaves the list.
 */
public final class DownloadsTestAndFix {

    private DownloadsTestAndFix() {
    }

    /**
     * @return the secondary ids of the downloads whose files are there
     */
    @SuppressWarnings("unchecked")
    public static Set<Object> run(Context context) {
        List<DownloadInfo> downloads = DownloadInfo.load(context);
        List<DownloadInfo> present = new ArrayList<>();
        for (DownloadInfo download : downloads) {
            if (download.getFile().isFile()) {
                present.add(download);
            }
        }
        if (present.size() < downloads.size()) {
            DownloadInfo.save(context, present);
        }
        return FluentIterable.from(present).transform(DownloadsTestAndFix$$Lambda$1.lambdaFactory$()).toSet();
    }
}
