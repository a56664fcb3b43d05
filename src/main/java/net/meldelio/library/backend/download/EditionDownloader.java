package net.meldelio.library.backend.download;

import android.content.Context;
import android.content.Intent;

import com.jalvezo.utils.MyLog;

import net.meldelio.library.entities.Edition;

//------------------------------------------------------------------------------------------------------------------------------
// Class EditionDownloader
//------------------------------------------------------------------------------------------------------------------------------
public class EditionDownloader {
    /**
     * Starts edition downloads in {@link DownloadService} and passes the service's reports on to
     * the callback bound last (one screen at a time).
     */
    private final static String TAG = EditionDownloader.class.getName();

    /** code handed to IDownloadCallback.onError */
    public final static int ERROR_DOWNLOAD = 1;

    /** extra of the service intent holding the Edition */
    public final static String EXTRA_EDITION = "edition";

    private static IDownloadCallback sCallback;

    /**
     * Makes callback the receiver of the download reports, then calls its onBindCallbackFinished.
     */
    public static void bindCallback(IDownloadCallback callback, Context context) {
        sCallback = callback;
        if (callback != null) {
            callback.onBindCallbackFinished();
        }
    }

    /**
     * Binds callback and starts the download of all files of edition.
     */
    public static void startDownloadEdition(IDownloadCallback callback, Context context, Edition edition) {
        sCallback = callback;
        if (edition == null) {
            MyLog.e(TAG, "no edition to download");
            return;
        }

        MyLog.d(TAG, "start download: " + edition.getID());
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(EXTRA_EDITION, edition);
        context.startService(intent);
    }

    public static void onError(String edition_id, String msg) {
        MyLog.e(TAG, "download failed: " + edition_id + " " + msg);
        if (sCallback != null) {
            sCallback.onError(edition_id, ERROR_DOWNLOAD);
        }
    }

    static void onDownloadPartComplete(String edition_id, int page) {
        if (sCallback != null) {
            sCallback.onDownloadPartComplete(edition_id, page);
        }
    }

    static void onDownloadFinished(String edition_id) {
        MyLog.d(TAG, "download finished: " + edition_id);
        if (sCallback != null) {
            sCallback.onDownloadFinished(edition_id);
        }
    }
}
