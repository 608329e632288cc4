package com.calvezo.app.download.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A file downloaded to the device; the downloads list is kept in the app's preferences.
 */
public class DownloadInfo {

    private static final String PREFS = "downloads";
    private static final String DOWNLOADS = "downloads";

    /** What the file is a download of, e.g. a recording's download id. */
    private final String secondaryId;
    private final String path;

    public DownloadInfo(String secondaryId, File file) {
        this.secondaryId = secondaryId;
        path = file.getPath();
    }

    public String getSecondaryId() {
        return secondaryId;
    }

    public File getFile() {
        return new File(path);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized List<DownloadInfo> load(Context context) {
        DownloadInfo[] downloads = new Gson().fromJson(prefs(context).getString(DOWNLOADS, "[]"), DownloadInfo[].class);
        return new ArrayList<>(Arrays.asList(downloads));
    }

    public static synchronized void save(Context context, List<DownloadInfo> downloads) {
        prefs(context).edit().putString(DOWNLOADS, new Gson().toJson(downloads)).apply();
    }

    /**
     * Adds the download to the list.
     */
    public static synchronized void add(Context context, DownloadInfo download) {
        List<DownloadInfo> downloads = load(context);
        downloads.add(download);
        save(context, downloads);
    }
}
