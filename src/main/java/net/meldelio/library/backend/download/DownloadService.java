/*
 * DownloadService is a started service that handles each start request with its own DownloadTask.
 * onStartCommand takes the edition from the intent and runs the task. The task fetches the files
 * in list order through downloadFile, publishes how many are done, and then writes the edition's
 * metadata. Its result goes to EditionDownloader's static report methods on the main thread, after
 * which the notification is removed and stopSelf is called with the task's own start id. With
 * execute() on the default serial executor (API 11 and later), the task for a second edition waits
 * for the first to finish.
 */
package net.meldelio.library.backend.download;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.jalvezo.utils.FileUtils;
import com.jalvezo.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import net.meldelio.library.classes.util.EditionUtil;
import net.meldelio.library.entities.Edition;

//------------------------------------------------------------------------------------------------------------------------------
// Class DownloadService
//------------------------------------------------------------------------------------------------------------------------------
public class DownloadService extends Service {
    /**
     * Downloads the files of the edition in the start intent (extra "edition") into the
     * edition's folder, one after the other, and reports through {@link EditionDownloader}: each
     * finished file, then the whole edition, or the error. A notification shows while it runs.
     */
    private final static String TAG = DownloadService.class.getName();
    /**
     * 30 s, applied separately to connecting and to each read from the stream.
     */
    private final static int TIMEOUT = 30000;
    /**
     * Data is copied in chunks of up to 8 KiB.
     */
    private final static int BUFFER_SIZE = 8192;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients only start the service through intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and a missing extra are both treated as no edition.
        Edition edition = intent == null ? null
                : (Edition) intent.getParcelableExtra(EditionDownloader.EXTRA_EDITION);

        if (edition == null) {
            MyLog.e(TAG, "no edition given");
            // stopSelf(startId) ends the service only if no later start request has arrived.
            stopSelf(startId);
        } else {
            new DownloadTask(startId).execute(edition);
        }

        // After the process is killed, Android does not restart the service for this request.
        return START_NOT_STICKY;
    }

    /**
     * Downloads url into target; the data goes to a ".part" file first that is renamed when
     * complete, so a broken download never looks like a stored file.
     */
    private static void downloadFile(String url, File target) throws IOException {
        // The parent folder path goes to FileUtils.createDirectories before the .part file is
        // opened there.
        FileUtils.createDirectories(target.getParent());
        // For example, target .../page1.pdf is first written as .../page1.pdf.part.
        File partFile = new File(target.getPath() + ".part");

        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        boolean complete = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);

            int code = connection.getResponseCode();
            // A non-200 status throws, so finally deletes the part file and the task reports the
            // error.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }

            is = connection.getInputStream();
            os = new FileOutputStream(partFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // read returns -1 at the end of the stream and may fill less than the buffer, so only
            // the bytes read are written.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closing before the rename makes sure all data is written; setting os to null stops
            // finally from closing it again.
            os.close();
            os = null;

            // delete and renameTo return false instead of throwing, so each failure is turned into
            // an IOException; an old target is removed first so the rename can take its place.
            if ((target.exists() && !target.delete()) || !partFile.renameTo(target)) {
                throw new IOException("cannot store " + target);
            }
            // This is set only after the rename, so every earlier exit deletes the .part file.
            complete = true;
        } finally {
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(os);
            if (connection != null) {
                connection.disconnect();
            }
            if (!complete) {
                partFile.delete();
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------------------------
    // Class DownloadTask
    //---------------------------------------------------------------------------------------------------------------------------
    private class DownloadTask extends AsyncTask<Edition, Integer, String> {
        /**
         * Returns null when every file was stored, else the error message. Progress and
         * results are reported on the main thread.
         */
        private final int mStartId;
        /**
         * Created in onPreExecute on the main thread; onPostExecute uses it to remove the same
         * notification.
         */
        private ServiceNotificationManager mNotificationManager;
        /**
         * Set in doInBackground and read later in onProgressUpdate and onPostExecute.
         */
        private String mEditionId;

        private DownloadTask(int startId) {
            mStartId = startId;
        }

        @Override
        protected void onPreExecute() {
            mNotificationManager = new ServiceNotificationManager(DownloadService.this);
            mNotificationManager.addDownloadNotification();
        }

        @Override
        protected String doInBackground(Edition... params) {
            Edition edition = params[0];
            mEditionId = edition.getID();

            List<String> files = edition.getFile();
            // An edition without files counts as an error, and no metadata is written for it.
            if (files == null || files.isEmpty()) {
                return "edition " + mEditionId + " has no files";
            }

            try {
                // Files are handled one at a time; the first failure stops the rest, and files
                // already stored are kept.
                for (int i = 0; i < files.size(); i++) {
                    String url = files.get(i);
                    MyLog.d(TAG, "download " + url);
                    downloadFile(url, EditionUtil.getLocalFile(edition, url));
                    // Reports a count that starts at 1: after the third of five files it publishes
                    // 3.
                    publishProgress(i + 1);
                }
            } catch (IOException e) {
                MyLog.printStackTrace(e);
                // The exception's class name and message become the error text passed to
                // EditionDownloader.onError.
                return e.toString();
            }

            // the archive reads the edition back from it at the next start
            if (!FileUtils.writeMetadataToFile(edition.getEditionPath(), edition.toXML())) {
                return "metadata of edition " + mEditionId + " not written";
            }
            // null means success; onPostExecute uses it to choose between finished and error.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // values[0] is the count of files stored so far.
            EditionDownloader.onDownloadPartComplete(mEditionId, values[0]);
        }

        @Override
        protected void onPostExecute(String error) {
            try {
                if (error == null) {
                    EditionDownloader.onDownloadFinished(mEditionId);
                } else {
                    EditionDownloader.onError(mEditionId, error);
                }
            } finally {
                // Inside finally, so the notification goes away and the service is stopped even
                // when a callback throws.
                mNotificationManager.removeNotification();
                stopSelf(mStartId);
            }
        }
    }
}
