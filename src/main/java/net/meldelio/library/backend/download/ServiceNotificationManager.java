/*
 * Posts and changes status-bar notifications for a bound service's downloads. A single ongoing
 * "downloading" notification always uses id 1. Per-edition entries live in a map keyed by edition
 * id, and each carries its own notification and id. Finishing, failing or cancelling changes the
 * stored notification's icon, text and flags in place, posts it again under its id, and drops the
 * entry. The failure paths also report the edition id to EditionDownloader.onError.
 */
package net.meldelio.library.backend.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import net.meldelio.library.R;
import com.jalvezo.utils.MyLog;
import de.meldelio.bayernkurier.gui.MainActivity;

//------------------------------------------------------------------------------------------------------------------------------
// Class ServiceNotificationManager
//------------------------------------------------------------------------------------------------------------------------------
public class ServiceNotificationManager {

    // Notification variables
    private final static String TAG = ServiceNotificationManager.class.getName();
    /**
     * Static, so one count is shared by every instance in the process.
     */
    private static int notifyCounter = 0;
    /**
     * Maps edition id to its notification record. Methods given an id that has no entry return
     * without effect.
     */
    private Map<String, Notifications> notificationMap = null;
    private NotificationManager notificationManager;
    private Service boundService;

    public ServiceNotificationManager(Service bound_service) {
        this.boundService = bound_service;
        this.notificationMap = new HashMap<String, Notifications>();
        // The system NotificationManager is fetched once and reused by every method.
        this.notificationManager = (NotificationManager) this.boundService
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds the tap action that opens MainActivity. FLAG_ACTIVITY_NEW_TASK is needed because the
     * intent starts from a service, not from an activity.
     */
    private PendingIntent getPendingIntent() {
        Intent downloadIntent = new Intent(boundService, MainActivity.class);
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        downloadIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(boundService, 0, downloadIntent, 0);
    }

    //---------------------------------------------------------------------------------------------------------------------------
    // void addDownloadNotification()
    //---------------------------------------------------------------------------------------------------------------------------
    public void addDownloadNotification() {

        int icon = android.R.drawable.stat_sys_download;
        CharSequence tickerText = "Es werden Dateien runtergeladen";
        long when = System.currentTimeMillis();
        // Posted under the fixed id 1, so repeat calls replace the same notification instead of
        // stacking up, and removeNotification cancels it by that id.
        Notification notification = new Notification(icon, tickerText, when);

        // set custom layout with status text
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // The custom layout is a RemoteViews, because the system process draws the notification.
        RemoteViews contentView = new RemoteViews(boundService.getPackageName(),
                R.layout.custom_notification);
        contentView.setTextViewText(R.id.status_text, "Es werden Dateien runtergeladen");
        notification.contentView = contentView;

        // PendingIntent is started from the notification
        notification.contentIntent = getPendingIntent();

        // launch notification
        this.notificationManager.notify(1, notification);

        // The count goes up after each post, including repeat posts that only replaced the
        // notification under id 1.
        ServiceNotificationManager.notifyCounter++;
    }

    /**
     * Does nothing when edition_id has no entry in the map.
     */
    public void updateNotification(String edition_id, int progress, int page_count) {
        // The stored notification is posted again as it currently is, under its own id.
        Notifications ns = this.notificationMap.get(edition_id);
        if (ns == null) {
            return;
        }
        Notification n = ns.getNotification();

        this.notificationManager.notify(ns.getNotifyId(), n);
    }

    //---------------------------------------------------------------------------------------------------------------------------
    // void removeNotification()
    //---------------------------------------------------------------------------------------------------------------------------
    public void removeNotification() {
        MyLog.d(TAG, "remove the notification");
        // Only the ongoing notification under id 1 is cancelled; map entries and their
        // notifications stay.
        this.notificationManager.cancel(1);
    }

    //---------------------------------------------------------------------------------------------------------------------------
    // void finishNotification()
    //---------------------------------------------------------------------------------------------------------------------------
    public void finishNotification(String edition_id) {
        // Does nothing without an entry for edition_id. The stored notification is changed in
        // place into the completion message.
        Notifications ns = this.notificationMap.get(edition_id);
        if (ns == null) {
            return;
        }
        Notification n = ns.getNotification();

        String edition_name = ns.getEditionName();

        CharSequence contentTitle = "Herunterladen erfolgreich";
        // For an edition named "12", the text reads "Ausgabe 12 vollständig geladen!".
        CharSequence contentText = "Ausgabe " + edition_name + " vollst\u00e4ndig geladen!";

        n.icon = android.R.drawable.stat_sys_download_done;
        n.tickerText = "Download der Ausgabe " + edition_name + " abgeschlossen";
        n.when = System.currentTimeMillis();
        n.setLatestEventInfo(boundService, contentTitle, contentText, getPendingIntent());
        // The flag is OR-ed in so existing flags stay set, and tapping the notification then
        // dismisses it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        this.notificationManager.notify(ns.getNotifyId(), n);

        // After removal, later calls for this edition_id do nothing until a new entry is added.
        this.notificationMap.remove(edition_id);
    }

    //---------------------------------------------------------------------------------------------------------------------------
    // void finishNotificationFailed()
    //---------------------------------------------------------------------------------------------------------------------------
    private void finishNotificationFailed(Notifications ns, String ticker_text, String content_title, String content_text) {
        // Shared by all three failure paths: it turns the stored notification into an error
        // message, posts it again under its id, then reports the edition id to
        // EditionDownloader.onError with an empty message. Callers remove or clear the map entry
        // themselves.
        Notification n = ns.getNotification();

        n.icon = android.R.drawable.stat_notify_error;
        n.tickerText = ticker_text;
        n.when = System.currentTimeMillis();
        n.setLatestEventInfo(this.boundService, content_title, content_text, getPendingIntent());
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        this.notificationManager.notify(ns.getNotifyId(), n);

        EditionDownloader.onError(ns.getEditionId(), "");
    }

    public void cancleDownloads() {
        // Entries are not removed inside the loop, because removing from the map while iterating
        // its keySet would throw ConcurrentModificationException; the map is cleared once the loop
        // ends.
        for (String key : this.notificationMap.keySet()) {
            String ticker_text = "Download fehlgeschlagen";
            String content_title = "Download fehlgeschlagen";
            String content_text = "Download der Ausgabe "
                    + this.notificationMap.get(key).getEditionName() + " nicht m\u00f6glich";

            finishNotificationFailed(this.notificationMap.get(key), ticker_text, content_title,
                    content_text);
        }

        this.notificationMap.clear();
    }

    /**
     * Same flow as cancleDownloads with storage-full wording; for edition "12" the text reads
     * "Kein Speicher verfügbar (12)".
     */
    public void cancleDownloadsSdFull() {
        for (String key : this.notificationMap.keySet()) {
            String ticker_text = "Speicher voll";
            String content_title = "Speicher voll";
            String content_text = "Kein Speicher verf\u00fcgbar ("
                    + this.notificationMap.get(key).getEditionName() + ")";

            finishNotificationFailed(this.notificationMap.get(key), ticker_text, content_title,
                    content_text);
        }

        this.notificationMap.clear();
    }

    /**
     * Does nothing when edition_id has no entry. It is removed after the failure is posted.
     */
    public void downloadNotComplete(String edition_id) {
        if (!this.notificationMap.containsKey(edition_id)) {
            return;
        }
        String ticker_text = "Download unvollst\u00e4ndig";
        String content_title = "Download unvollst\u00e4ndig";
        String content_text = "Download " + this.notificationMap.get(edition_id).getEditionName()
                + " nicht vollst\u00e4ndig";

        finishNotificationFailed(this.notificationMap.get(edition_id), ticker_text, content_title,
                content_text);

        // After removal, later calls for this edition id do nothing until a new entry is added.
        this.notificationMap.remove(edition_id);
    }

    //------------------------------------------------------------------------------------------------------------------------------
    // Structure Notifications
    //------------------------------------------------------------------------------------------------------------------------------
    private class Notifications {
        /**
         * Holds one edition's notification id, its notification object, and the name and id used
         * in failure messages and the onError callback.
         */
        private int notifyId = 0;
        private android.app.Notification entityNotification = null;
        private String editionName = "";
        // passed to the EditionDownloader when a download fails
        private String editionId = "";

        private Notifications(int notify_id, Notification entity_notification, String edition_name, String edition_id) {
            this.notifyId = notify_id;
            this.entityNotification = entity_notification;
            this.editionName = edition_name;
            this.editionId = edition_id;
        }

        /**
         * @return the notifyId
         */
        private int getNotifyId() {
            return this.notifyId;
        }

        /**
         * @return the notification
         */
        private Notification getNotification() {
            return this.entityNotification;
        }

        /**
         * @return the editionName
         */
        private String getEditionName() {
            return this.editionName;
        }

        private String getEditionId() {
            return this.editionId;
        }
    }
}
