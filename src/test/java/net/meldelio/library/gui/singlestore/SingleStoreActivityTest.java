/*
 * Runs SingleStoreActivity against the content server: it loads the edition, downloads it and then
 * opens the detail view, with the push, ad and info features switched by ProjectProperties.
 * Host.runTasks() runs both the background work and the main looper, while idle() runs only the
 * main looper for steps that just post UI work. Services are started by intent only, so the test
 * builds DownloadService itself from the recorded intent.
 */
package net.meldelio.library.gui.singlestore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import de.meldelio.bayernkurier.GCMIntentService;
import de.meldelio.bayernkurier.Host;

import java.lang.reflect.Field;
import java.util.Properties;

import net.meldelio.library.R;
import net.meldelio.library.backend.download.DownloadService;
import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.gui.detail.DetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleStoreActivityTest {

	private SingleStoreActivity start() throws Exception {
		Host.start();
		SingleStoreActivity a = Robolectric.buildActivity(SingleStoreActivity.class).setup().get();
		Host.runTasks();
		return a;
	}

	/**
	 * Runs only main-looper messages and leaves Host's held background tasks queued.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String nextService(SingleStoreActivity a) {
		Intent i = shadowOf(a.getApplication()).getNextStartedService();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void loadsEditionDownloadsItThenOpensDetail_infoItemShowsInfo() throws Exception {
		SingleStoreActivity a = start();
		// With the default settings, push registration starts and the ad is visible.
		assertEquals(GCMIntentService.class.getName(), nextService(a));
		assertEquals(View.VISIBLE, a.findViewById(R.id.adView).getVisibility());

		View edition = a.findViewById(R.id.ivEdition);
		edition.performClick();
		idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Ausgabe 17.12.2026", shadowOf(d).getTitle());
		// Confirming the dialog only records a service intent, which the next line picks up.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent dl = shadowOf(a.getApplication()).getNextStartedService();
		Robolectric.buildService(DownloadService.class, dl).create().startCommand(0, 1);
		Host.runTasks();
		ProgressBar p = (ProgressBar) a.findViewById(R.id.progress);
		assertEquals(3, p.getProgress());
		// After the download the progress reads 3 and the bar is hidden; a second tap then opens
		// DetailActivity instead of the download dialog.
		assertEquals(View.INVISIBLE, p.getVisibility());
		edition.performClick();
		assertEquals(DetailActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Menu item 11 shows dialog 1, whose web view holds the info text.
		assertTrue(shadowOf(a).getOptionsMenu().performIdentifierAction(11, 0));
		WebView web = (WebView) shadowOf(a).getDialogById(1).findViewById(R.id.webInfo);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Tippen Sie auf die Ausgabe"));
	}

	@Test
	public void settingsOffSkipPushAdsAndInfo() throws Exception {
		// The settings live in the ProjectProperties singleton, which outlives a single test, so
		// they are changed through reflection and restored from a clone in finally.
		Field f = ProjectProperties.class.getDeclaredField("mProperties");
		f.setAccessible(true);
		Properties props = (Properties) f.get(ProjectProperties.getInstance());
		Properties saved = (Properties) props.clone();
		try {
			for (String key : new String[] {"UsesPushNotifications", "ShowSingleStoreAd", "UseInfoButton"}) {
				props.setProperty(key, "false");
			}
			SingleStoreActivity a = start();
			// With the three settings off, no push service starts, the ad block is gone and the
			// info item is absent.
			assertNull(nextService(a));
			assertEquals(View.GONE, a.findViewById(R.id.llAd).getVisibility());
			assertNull(shadowOf(a).getOptionsMenu().findItem(11));
		} finally {
			props.clear();
			props.putAll(saved);
		}
	}
}
