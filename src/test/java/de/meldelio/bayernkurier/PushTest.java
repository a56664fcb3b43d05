/*
 * Checks push registration and push messages for MainActivity, first on a device without the push
 * service and then on one with it. Registration runs on MainActivity's own threads, outside Host's
 * task queue, so the test joins or polls those threads instead of using runTasks() alone.
 */
package de.meldelio.bayernkurier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import de.meldelio.bayernkurier.gui.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void registrationAtStartSendsIdAndMessageShowsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// a device without the push service starts without registering
		final ArrayList<Throwable> thrown = new ArrayList<Throwable>();
		// Exceptions on MainActivity's threads would otherwise go unnoticed, so they are collected
		// here; the finally block removes the handler again.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try {
			Host.start();
			// Removes the package that Host.start() installs, so this activity starts on a device
			// without the push service.
			shadowOf(app.getPackageManager()).removePackage("com.google.android.gsf");
			Robolectric.buildActivity(MainActivity.class).setup();
			// Names of inner and anonymous classes start with the outer name and "$", so this
			// waits for MainActivity's own threads to end before checking.
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getClass().getName().startsWith(MainActivity.class.getName() + "$")) t.join();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
		assertEquals("[]", thrown.toString());
		assertNull(shadowOf(app).getNextStartedService());

		Host.startMain();
		Intent reg = null;
		// MainActivity registers from its own thread
		for (int i = 0; i < 300 && (reg = shadowOf(app).getNextStartedService()) == null; i++) {
			Thread.sleep(10);
		}
		assertEquals(GCMIntentService.class.getName(), reg.getComponent().getClassName());
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, reg).create().get();
		// The test calls the handler with the registration intent directly; runTasks() then lets
		// the upload of the id reach the server.
		service.onHandleIntent(reg);
		Host.runTasks();
		String id = reg.getStringExtra("registration_id");
		boolean sent = false;
		for (String post : Host.server.posts()) {
			sent |= post.startsWith("regId=" + id + "&udid=") && post.endsWith("&register=true");
		}
		assertTrue(sent);

		// A received message becomes notification 1, with the message as its text and an intent
		// that opens MainActivity.
		service.onHandleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Neue Ausgabe"));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertEquals("Neue Ausgabe", shadowOf(n).getContentText());
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
