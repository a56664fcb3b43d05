/*
 * Runs the edition download the way the app starts it: EditionDownloader sends a service intent,
 * the test builds DownloadService from it, and the work waits on Host's queue until runTasks().
 * The callback records events in order, so each test compares the whole list of calls. The tests
 * cover the notification shown while a download runs, a missing file, an empty edition, and a
 * metadata file that cannot be written.
 */
package net.meldelio.library.backend.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import de.meldelio.bayernkurier.Host;
import de.meldelio.bayernkurier.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import net.meldelio.library.backend.web.xml.XMLProcessor;
import net.meldelio.library.entities.Edition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadNotificationTest {
	/**
	 * Each file name given to ed() is appended to this prefix to form the file's URL on the
	 * content server.
	 */
	static final String F = "http://www.app-vendor.example/epaper/files/bk-2026-12-17/";
	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * Shared by the callback and the assertions, and never cleared, so later downloads in the same
	 * test append to it.
	 */
	final ArrayList<String> calls = new ArrayList<String>();
	final IDownloadCallback callback = new IDownloadCallback() {
		public void onError(String id, int code) { calls.add("error " + id); }
		public void onDownloadPartComplete(String id, int page) { calls.add("part " + page); }
		public void onDownloadFinished(String id) { calls.add("finished " + id); }
		public void onBindCallbackFinished() {}
	};

	/**
	 * Builds an Edition through XMLProcessor, as the app reads one; the id is always x, so ed()
	 * without files yields the same edition path.
	 */
	static Edition ed(String... files) {
		String xml = "<edition id='x'>";
		for (String f : files) xml += "<file>" + F + f + "</file>";
		return new XMLProcessor<Edition>(Edition.class, "edition").startProcessing(new ByteArrayInputStream((xml + "</edition>").getBytes()));
	}

	/** starts the download as EditionDownloader does, and the service as the system would; the download waits for runTasks() */
	DownloadService start(Edition e) throws Exception {
		Host.start();
		EditionDownloader.startDownloadEdition(callback, app, e);
		// startCommand on the created service begins the download, and its work stays held until
		// runTasks().
		return Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
	}

	@Test
	public void job22_downloadNotificationShownWhileDownloadRuns() throws Exception {
		start(ed("seite1.pdf", "seite2.pdf"));
		// Notification 1 uses the custom layout; its status text is read by inflating the remote
		// views.
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(R.layout.custom_notification, n.contentView.getLayoutId());
		assertEquals("Es werden Dateien runtergeladen", ((TextView) n.contentView.apply(app, null).findViewById(R.id.status_text)).getText());
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Host.runTasks();
		// Parts are numbered from 1 in file order, and finished comes after the last of them.
		assertEquals("[part 1, part 2, finished x]", calls.toString());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void failedDownloadReportsErrorKeepsNoPartFileAndEnds() throws Exception {
		// The server has no fehlt.pdf, so the download fails after part 1.
		DownloadService s = start(ed("seite1.pdf", "fehlt.pdf"));
		Host.runTasks();
		assertEquals("[part 1, error x]", calls.toString());
		// The partly loaded second file is not left in the edition directory.
		assertArrayEquals(new String[] { "seite1.pdf" }, new File(ed().getEditionPath()).list());
		assertTrue(shadowOf(s).isStoppedBySelf());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// An edition without files reports an error, the third recorded call.
		start(ed());
		Host.runTasks();
		assertEquals("error x", calls.get(2));
		// metadata.xml cannot be written: the download fails
		new File(ed().getEditionPath(), "metadata.xml").mkdirs();
		start(ed("seite1.pdf"));
		Host.runTasks();
		assertEquals("[part 1, error x, error x, part 1, error x]", calls.toString());
		// no notification is kept for an edition: nothing to update or finish
		ServiceNotificationManager m = new ServiceNotificationManager(s);
		m.updateNotification("x", 1, 2);
		m.finishNotification("x");
		m.downloadNotComplete("x");
	}
}
