/*
 * Handles callbacks from the GCM client library's base intent service. A new registration id is
 * handed to StorePushIDTask, and each incoming push becomes a status-bar notification that opens
 * MainActivity. Errors and unregistration are only logged. The notification shows the push's
 * "message" extra as both its short and its expanded text.
 */
package de.meldelio.bayernkurier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;

import de.meldelio.bayernkurier.gui.MainActivity;

import com.jalvezo.utils.MyLog;
import net.meldelio.library.gui.start.task.StorePushIDTask;

public class GCMIntentService extends GCMBaseIntentService {
	private static final String TAG = GCMIntentService.class.getName();

	public GCMIntentService() {
		super(""); //$NON-NLS-1$
	}

	protected GCMIntentService(String senderId) {
		super(senderId);
		MyLog.d(TAG, "gcmIntentservice"); //$NON-NLS-1$

	}

	@Override
	protected void onError(Context context, String errorId) {
		MyLog.e(TAG, "onError:" + errorId); //$NON-NLS-1$

	}

	@Override
	protected void onMessage(Context context, Intent messageIntent) {
		handleMessage(context, messageIntent);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		MyLog.d(TAG, "register id: " + registrationId); //$NON-NLS-1$
		new StorePushIDTask(context, true).execute(registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		MyLog.d(TAG, "unregistered from push"); //$NON-NLS-1$

	}

	private void handleMessage(Context context, Intent intent) {
		// A push without a "message" extra yields null here, and that null is passed on as the
		// notification body.
		String message = intent.getStringExtra("message"); //$NON-NLS-1$
		MyLog.d(TAG, "Message from server: " + message); //$NON-NLS-1$
		createNotification(context, message);
	}

	public void createNotification(Context context, String body) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(context, MainActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent for every
		// notification and refreshes it, rather than creating a new one each time.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(body)
				.setDefaults(Notification.DEFAULT_ALL)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(body));

		builder.setContentIntent(pendingIntent);
		// Auto-cancel removes the notification once the user taps it.
		builder.setAutoCancel(true);

		// The fixed id 1 makes each new push replace the previous notification instead of stacking
		// a second one.
		notificationManager.notify(1, builder.build());
	}
}
