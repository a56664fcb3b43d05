/*
 * Robolectric end-to-end tests of the e-paper store page of MainActivity. Each test starts the
 * main activity, switches the pager to page 2, and finds each edition's item view through the
 * adapters of the grid and the category rows. Each item view's tag is its Edition. Downloads run
 * through the dialog and an Intent to DownloadService, which the test starts by hand, and
 * Host.runTasks lets the background work finish. Some tests switch the project properties to the
 * extended store and restore them afterwards.
 */
package de.meldelio.bayernkurier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.meldelio.bayernkurier.gui.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Properties;

import net.meldelio.library.backend.billing.IabHelper;
import net.meldelio.library.backend.download.DownloadService;
import net.meldelio.library.backend.web.xml.XMLProcessor;
import net.meldelio.library.classes.Constants;
import net.meldelio.library.classes.ProjectProperties;
import net.meldelio.library.entities.Edition;
import net.meldelio.library.gui.MyApplication;
import net.meldelio.library.gui.archive.ArchiveActivity;
import net.meldelio.library.gui.detail.DetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The e-paper store from MainActivity's e-paper page (pager page 2, PdfFragment) on the stubs/ content. */
@RunWith(RobolectricTestRunner.class)
public class EpaperStoreTest {
	/**
	 * Base URL of the edition files, and the ids of two free editions and one paid edition; the
	 * ids are used to find item views and storage folders.
	 */
	static final String F = "http://www.app-vendor.example/epaper/files/", D16 = "bk-2026-12-16", D17 = "bk-2026-12-17", PAID = "bk-sonder-1";
	ActivityController<MainActivity> c;
	MainActivity main;
	View page;
	/**
	 * Copy of the properties taken before extended() changes them; null when a test leaves them as
	 * loaded.
	 */
	Properties saved;

	@After
	public void restore() throws Exception {
		// Clears owned purchases. It also puts the saved properties back into the same map, which
		// ProjectProperties.getInstance() keeps for the following tests.
		IabHelper.clearOwnedForTest();
		if (saved != null) {
			props().clear();
			props().putAll(saved);
		}
	}

	static Properties props() throws Exception {
		// Reads the private mProperties by reflection so tests can change settings and restore
		// them directly.
		Field f = ProjectProperties.class.getDeclaredField("mProperties");
		f.setAccessible(true);
		return (Properties) f.get(ProjectProperties.getInstance());
	}

	/** the extended store: category rows and the extended download dialog */
	void extended() throws Exception {
		// Cloned first so that restore() can put back the exact earlier values.
		saved = (Properties) props().clone();
		props().setProperty("SimpleStore", "false");
		props().setProperty("UsesSimpleDownloadDialog", "false");
	}

	void start() throws Exception {
		c = Host.startMain();
		main = c.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		pager.setCurrentItem(2);
		// The page fragment is taken from the adapter at position 2. Its view holds both the
		// simple grid and the rows of the extended store.
		page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(2).getView();
	}

	/** item views of the store: the grid's, then those of the category rows' galleries */
	ArrayList<View> items() {
		ArrayList<Adapter> adapters = new ArrayList<Adapter>();
		adapters.add(((AdapterView<?>) page.findViewById(R.id.simpleGrid)).getAdapter());
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.llContent);
		for (int i = 0; i < rows.getChildCount(); i++) {
			AdapterView<?> g = (AdapterView<?>) rows.getChildAt(i).findViewById(R.id.rowGallery);
			if (g != null) adapters.add(g.getAdapter());
		}
		ArrayList<View> items = new ArrayList<View>();
		for (Adapter a : adapters)
			for (int i = 0; a != null && i < a.getCount(); i++) items.add((View) a.getItem(i));
		return items;
	}

	View item(String id) {
		// Matches on the Edition stored in the view tag, and returns null when the edition is not
		// shown.
		for (View v : items()) if (((Edition) v.getTag()).getID().equals(id)) return v;
		return null;
	}

	TextView bt(String id) {
		return (TextView) item(id).findViewById(R.id.btAction);
	}

	static AlertDialog confirm(String button) {
		// Runs pending tasks so the dialog appears, checks the label of its positive button,
		// presses it, and runs the tasks that the press starts.
		Host.runTasks();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(button, d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.runTasks();
		return d;
	}

	/** the next start of the download service (MainActivity also starts push registration) */
	static Intent service() {
		Intent i;
		// Skips services of other classes and returns null once none are left, so a null result
		// means no download was started.
		do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (i != null && !i.getComponent().getClassName().equals(DownloadService.class.getName()));
		return i;
	}

	/** runs the download service as the system would start it; its download waits for runTasks() */
	static void runService() {
		// Start id 1 with no flags delivers the queued intent to onStartCommand.
		Robolectric.buildService(DownloadService.class, service()).create().startCommand(0, 1);
	}

	static File stored(String id, String... names) throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "editions/" + id);
		dir.mkdirs();
		// Writes one-byte files into the edition's folder under files/editions, where the app
		// looks for stored pages.
		for (String n : names) Files.write(new File(dir, n).toPath(), new byte[] { 1 });
		return dir;
	}

	static Edition ed(String id, String... files) {
		String xml = "<edition id='" + id + "'>";
		// Each file is a full URL under F, so a test can name a file that the content folder
		// lacks, such as fehlt.pdf, to make the download fail.
		for (String f : files) xml += "<file>" + F + f + "</file>";
		return new XMLProcessor<Edition>(Edition.class, "edition").startProcessing(new ByteArrayInputStream((xml + "</edition>").getBytes()));
	}

	void bought(Edition e) {
		// Sends the bought broadcast, then runs the download service it started and lets the
		// download tasks finish.
		main.sendBroadcast(new Intent(Constants.RECEIVER_ITEM_BOUGHT).putExtra("edition", e));
		Host.runTasks();
		runService();
		Host.runTasks();
	}

	void download(String id) {
		bt(id).performClick();
		// A free edition's dialog offers "Laden". Confirming it queues the service intent that
		// runService picks up.
		confirm("Laden");
		runService();
		Host.runTasks();
	}

	@Test
	public void job11_editionsListShowsEachEditionWithItsButton() throws Exception {
		stored(D16, "seite1.pdf");
		start();
		ArrayList<View> items = items();
		// The simple store lists only the two free editions, with D16 first; the paid one is
		// absent.
		assertEquals(2, items.size());
		assertEquals("Ausgabe 16.12.2026", ((TextView) items.get(0).findViewById(R.id.tvTitle)).getText());
		assertEquals("Ausgabe 17.12.2026", ((TextView) items.get(1).findViewById(R.id.tvTitle)).getText());
		// One stored page makes D16 viewable, while D17, with no files, offers loading.
		assertEquals("Ansehen", bt(D16).getText());
		assertEquals("Laden", bt(D17).getText());
	}

	@Test
	public void job12_downloadDownloadsFreeEditionWithProgressAndNotification() throws Exception {
		start();
		bt(D17).performClick();
		assertEquals("Ausgabe 17.12.2026", shadowOf(confirm("Laden")).getTitle());
		runService();
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 1 is shown while the download runs and is gone once the tasks finish.
		assertNotNull(shadowOf(nm).getNotification(1));
		Host.runTasks();
		for (String f : new String[] { "seite1.pdf", "seite2.pdf", "seite3.pdf" })
			assertArrayEquals(Files.readAllBytes(new File("stubs/content/www.app-vendor.example/epaper/files/" + D17, f).toPath()),
					Files.readAllBytes(new File(((Edition) item(D17).getTag()).getEditionPath(), f).toPath()));
		// Progress counts finished files, so three pages give 3.
		assertEquals(3, ((ProgressBar) item(D17).findViewById(R.id.progress)).getProgress());
		assertEquals("Ansehen", bt(D17).getText());
		assertNull(shadowOf(nm).getNotification(1));
		// the download goes on after the store's screen is left
		bt(D16).performClick();
		confirm("Laden");
		runService();
		// The activity is destroyed before the tasks run, and the file still arrives.
		c.pause().stop().destroy();
		Host.runTasks();
		assertTrue(new File(((Edition) item(D16).getTag()).getEditionPath(), "seite1.pdf").exists());
	}

	/** DetailActivity as the tap on the edition's view button starts it */
	DetailActivity view(String id) {
		bt(id).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		return Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
	}

	@Test
	public void job13_viewHandsEachStoredPageToThePdfViewer() throws Exception {
		File d16 = stored(D16, "seite1.pdf"), d17 = stored(D17, "seite1.pdf", "seite2.pdf", "seite3.pdf");
		start();
		// one page: handed on at once
		DetailActivity a = view(D16);
		// A single-page edition is opened straight in the viewer, and DetailActivity finishes.
		assertEquals(new File(d16, "seite1.pdf").getPath(), shadowOf(a).getNextStartedActivity().getData().getPath());
		assertTrue(a.isFinishing());
		// three pages: listed, a tap hands that page on
		a = view(D17);
		assertEquals("Ausgabe 17.12.2026", a.getActionBar().getTitle());
		ListView pages = a.getListView();
		assertEquals(3, pages.getCount());
		assertEquals("Seite 3", pages.getItemAtPosition(2));
		// Row index 2 is the third page, so seite3.pdf is handed on as application/pdf.
		shadowOf(pages).performItemClick(2);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(new File(d17, "seite3.pdf").getPath(), view.getData().getPath());
	}

	@Test
	public void job14_archiveListsDownloadedEditionsAfterTheAppStartsAnew() throws Exception {
		start();
		download(D16);
		download(D17);
		// The refund deletes D16's files, so only D17 remains for the archive.
		main.sendBroadcast(new Intent(Constants.RECEIVER_ITEM_REFUNDED).putExtra("edition", (Edition) item(D16).getTag()));
		Host.runTasks();
		// a new process over the same files folder
		Application app = RuntimeEnvironment.getApplication();
		MyApplication fresh = new MyApplication();
		// A second MyApplication is attached to the same base context and installed as the
		// application, so it reads the same files folder as a newly started process would.
		ReflectionHelpers.callInstanceMethod(Application.class, fresh, "attach", ClassParameter.from(Context.class, app.getBaseContext()));
		RuntimeEnvironment.application = fresh;
		fresh.onCreate();
		main = Host.startMain().get();
		// The archive is opened from the main menu, and the intent this starts drives
		// ArchiveActivity.
		shadowOf(main).clickMenuItem(10);
		ArchiveActivity archive = Robolectric.buildActivity(ArchiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertSame(fresh, archive.getApplication());
		ListView list = (ListView) archive.findViewById(R.id.listArchive);
		assertEquals(1, list.getCount());
		assertEquals("Ausgabe 17.12.2026", list.getItemAtPosition(0));
		shadowOf(list).performItemClick(0);
		Edition shown = shadowOf(archive).getNextStartedActivity().getParcelableExtra(DetailActivity.EXTRA_EDITION);
		assertEquals(D17, shown.getID());
		// The archived edition carries all three of its files when handed to DetailActivity.
		assertEquals(3, shown.getFile().size());
	}

	@Test
	public void job15_paidEditionIsNotBoughtNorDownloaded() throws Exception {
		extended();
		start();
		assertEquals("Details", bt(PAID).getText());
		bt(PAID).performClick();
		// Without an owned purchase, buying ends with a toast. No service is started, no folder is
		// created, and the button still offers details.
		confirm("Kaufen");
		assertEquals("Der Kauf wurde nicht abgeschlossen.", ShadowToast.getTextOfLatestToast());
		assertNull(service());
		assertEquals("Details", bt(PAID).getText());
		assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "editions/" + PAID).exists());
	}

	@Test
	public void job16_refundDeletesFilesAndResetsButton() throws Exception {
		File dir = stored(D16, "seite1.pdf");
		start();
		assertEquals("Ansehen", bt(D16).getText());
		main.sendBroadcast(new Intent(Constants.RECEIVER_ITEM_REFUNDED).putExtra("edition", (Edition) item(D16).getTag()));
		Host.runTasks();
		assertFalse(dir.exists());
		// After the refund the button offers loading again.
		assertEquals("Laden", bt(D16).getText());
	}

	@Test
	public void job17_failedDownloadShowsToastAndResetsButton() throws Exception {
		start();
		// One of the two files cannot be fetched, so the download fails.
		bought(ed(D17, D17 + "/seite1.pdf", D17 + "/fehlt.pdf"));
		// A failed download shows a toast, restores the load button, and hides the progress bar.
		assertEquals("Die Ausgabe konnte nicht heruntergeladen werden.", ShadowToast.getTextOfLatestToast());
		assertEquals("Laden", bt(D17).getText());
		assertEquals(View.VISIBLE, bt(D17).getVisibility());
		assertEquals(View.GONE, item(D17).findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void job18_storeLoadErrorShowsToast() throws Exception {
		start();
		// Opening and then closing a server socket gives a port with no listener. Pointing the
		// HTTP proxy there makes the store reload fail to connect, which reaches the error toast
		// through onError.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		shadowOf(main).clickMenuItem(1);
		Host.runTasks();
		assertEquals("Die Ausgaben konnten nicht geladen werden.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void extendedStoreShowsCategoryRowsAndHandsFreeOrBoughtEditionsToDownload() throws Exception {
		extended();
		stored(D16, "seite1.pdf");
		start();
		ViewGroup rows = (ViewGroup) page.findViewById(R.id.llContent);
		assertEquals(View.VISIBLE, page.findViewById(R.id.extendedScroller).getVisibility());
		// The extended layout shows category rows in llContent, and items() now finds three
		// editions, the paid one included.
		assertEquals("Tagesausgabe", ((TextView) rows.getChildAt(0).findViewById(R.id.tvHeader)).getText());
		assertEquals("Sonderausgaben", ((TextView) rows.getChildAt(2).findViewById(R.id.tvHeader)).getText());
		assertEquals(3, items().size());
		assertEquals("Ansehen", bt(D16).getText());
		assertEquals("Laden", bt(D17).getText());
		// a paid edition's failed download gives back its details button
		bought(ed(PAID, "fehlt.pdf"));
		assertEquals("Details", bt(PAID).getText());
		// free: the dialog hands it on at once; paid: only once bought
		bt(D17).performClick();
		confirm("Laden");
		// A free edition is handed to the service right after the dialog is confirmed.
		assertEquals(D17, ((Edition) service().getParcelableExtra("edition")).getID());
		// Marking the paid edition as owned lets the buy path succeed, so it is handed to the
		// service too.
		IabHelper.setOwnedForTest(PAID);
		bt(PAID).performClick();
		confirm("Kaufen");
		assertEquals(PAID, ((Edition) service().getParcelableExtra("edition")).getID());
	}

	@Test
	public void gridTapOpensDownloadedEditionElseDialogAndPartlyStoredIsNotDownloaded() throws Exception {
		stored(D16, "seite1.pdf");
		stored(D17, "seite1.pdf");
		start();
		// D17 has only one of its three pages stored, so it still counts as not downloaded.
		assertEquals("Laden", bt(D17).getText());
		AdapterView<?> grid = (AdapterView<?>) page.findViewById(R.id.simpleGrid);
		// A grid tap on an edition that is not downloaded opens the download dialog titled with
		// that edition.
		grid.performItemClick(item(D17), 1, 1);
		Host.runTasks();
		assertEquals("Ausgabe 17.12.2026", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		// A tap on a fully stored edition starts DetailActivity instead.
		grid.performItemClick(item(D16), 0, 0);
		assertEquals(DetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
