package de.meldelio.bayernkurier;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import de.meldelio.bayernkurier.gui.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.ContentServer;

/**
 * Test host: the stubs/ content server reached through the JVM's proxy settings, background tasks
 * held until runTasks(), as a network slower than the first layout delivers them, and a device
 * with the push service.
 */
public final class Host {

	public static ContentServer server;
	private static final ConcurrentLinkedQueue<Runnable> TASKS = new ConcurrentLinkedQueue<Runnable>();

	public static void start() throws IOException {
		if (server == null) {
			server = new ContentServer(new File("stubs/content"));
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		TASKS.clear();
		PackageInfo push = new PackageInfo();
		push.packageName = "com.google.android.gsf";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(push);
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				TASKS.add(task);
			}
		});
	}

	/** Runs the held background tasks, and those they start, then the main thread's messages. */
	public static void runTasks() {
		shadowOf(Looper.getMainLooper()).idle();
		Runnable task;
		while ((task = TASKS.poll()) != null) {
			task.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts MainActivity as the launcher does and lets its first loads finish. */
	public static ActivityController<MainActivity> startMain() throws IOException {
		start();
		ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
		runTasks();
		return activity;
	}
}
