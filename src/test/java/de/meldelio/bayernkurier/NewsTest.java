/*
 * Drives MainActivity under Robolectric against the local content server that Host sets up,
 * checking the feeds, pages, menus, errors and recreation. Each test calls start(), which calls
 * Host.start() and then lets the held background loads run through Host.runTasks(), so the first
 * layout happens before any data arrives. The helpers reach the pager's pages by index: 0 is the
 * start feed, 1 the section feed, 2 the editions grid and 3 the imprint web view. HTTP failure is
 * simulated by pointing http.proxyPort at port 1 until the next Host.start() sets it back.
 */
package de.meldelio.bayernkurier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.meldelio.bayernkurier.classes.AppConstants;
import de.meldelio.bayernkurier.entities.Item;
import de.meldelio.bayernkurier.gui.MainActivity;
import de.meldelio.bayernkurier.gui.fragments.rss.ArticleActivity;
import de.meldelio.bayernkurier.gui.fragments.rss.adapter.FeedAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** News jobs 1-10, each from MainActivity's start on the stubs/ content. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Tests check the error page with contains, because this text is embedded in the HTML that the
	 * article view loads.
	 */
	static final String ERR = "Es ist ein Fehler aufgetreten";
	/**
	 * c outlives a recreation, but a and p must be re-read from it afterwards because the
	 * controller then holds a new activity instance.
	 */
	ActivityController<MainActivity> c;
	MainActivity a;
	ViewPager p;

	/** Starts MainActivity as the launcher does; fail: its HTTP goes to a closed port. */
	void start(boolean fail) throws Exception {
		Host.start();
		// This must follow Host.start(), which sets the real port, and come before setup(), so
		// that every first load of this activity fails; the property stays set until the next
		// Host.start().
		if (fail) System.setProperty("http.proxyPort", "1");
		// setup() only queues the loads on Host's executor, and nothing is fetched until
		// runTasks().
		c = Robolectric.buildActivity(MainActivity.class).setup();
		Host.runTasks();
		a = c.get();
		p = (ViewPager) a.findViewById(R.id.pager);
	}

	void recreate() {
		c.recreate();
		Host.runTasks();
		a = c.get();
		p = (ViewPager) a.findViewById(R.id.pager);
	}

	/**
	 * All page helpers read the view of the fragment that getItem returns, so they rely on getItem
	 * handing back the fragment on screen rather than a new one; job10 checks this with
	 * assertSame.
	 */
	android.app.Fragment frag(int i) {
		return ((MainActivity.SectionsPagerAdapter) p.getAdapter()).getItem(i);
	}

	ListView list(int page) {
		return (ListView) frag(page).getView().findViewById(R.id.listNews);
	}

	String header(int page, int row) {
		return ((Item) list(page).getItemAtPosition(row)).getHeader();
	}

	/**
	 * Runs the held tasks after the click, so that any load the menu item starts has finished
	 * before the assertions.
	 */
	void menu(int id) {
		shadowOf(a).clickMenuItem(id);
		Host.runTasks();
	}

	/**
	 * Page 1 is brought to the front first because menu item 2 is shown only there (job3 checks
	 * this); position i picks the i-th name of action_list.
	 */
	void chooseSection(int i) {
		p.setCurrentItem(1);
		menu(2);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, i, i);
		Host.runTasks();
	}

	/**
	 * Articles arrive through loadDataWithBaseURL, so this reads that call's HTML and not the last
	 * loaded URL.
	 */
	static String web(View v) {
		return shadowOf((WebView) v.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int vis(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	/**
	 * Checks for the dialog fragment by its tag before reading the latest dialog, so the title
	 * read belongs to the loading-error dialog.
	 */
	String errorDialogTitle() {
		assertNotNull(a.getFragmentManager().findFragmentByTag("dialog_loading_error"));
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
	}

	@Test
	public void job1_startShowsFourTabsAndStartFeed() throws Exception {
		start(false);
		ViewGroup tabs = (ViewGroup) a.findViewById(R.id.indicator);
		String[] titles = { "Start", "Ressorts", "E-Paper", "Impressum" };
		int[] icons = { R.drawable.menu_start, R.drawable.menu_ressort, R.drawable.menu_epaper, R.drawable.menu_imprint };
		assertEquals(4, tabs.getChildCount());
		for (int i = 0; i < 4; i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			assertEquals(titles[i], tab.getText().toString());
			// Index 1 of getCompoundDrawables is the top drawable, so each tab's icon sits above
			// its title.
			assertEquals(icons[i], shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
		}
		assertEquals(3, list(0).getCount());
		assertEquals("Neue Umgehung bei Oberaching freigegeben", header(0, 0));
	}

	@Test
	public void job2_feedRows() throws Exception {
		start(false);
		ListView l = list(0);
		// Child views exist here only because setup() laid out the list; rows 0 and 1 are the
		// first two feed entries.
		View r0 = l.getChildAt(0), r1 = l.getChildAt(1);
		assertEquals("Neue Umgehung bei Oberaching freigegeben", text(r0, R.id.tvTitle));
		assertEquals("Nach zwei Jahren Bauzeit ist die Umgehung für den Verkehr geöffnet. Der Ortskern wird deutlich entlastet.",
				text(r0, R.id.tvText));
		assertEquals("16.12.2026", text(r0, R.id.tvDate));
		// Only the first row gets the new marker and an image; the two rows also differ in
		// background colour.
		assertEquals(View.VISIBLE, vis(r0, R.id.ivNew));
		assertEquals(View.GONE, vis(r1, R.id.ivNew));
		assertEquals(View.VISIBLE, vis(r0, R.id.ivImage));
		assertEquals(View.GONE, vis(r1, R.id.ivImage));
		assertEquals(0xffffffff, ((ColorDrawable) r0.getBackground()).getColor());
		assertEquals(0xffeef9fd, ((ColorDrawable) r1.getBackground()).getColor());
	}

	@Test
	public void job3_sectionChoiceLoadsFeedAndShowsName() throws Exception {
		start(false);
		// Hidden while the start page is in front.
		assertFalse(shadowOf(a).getOptionsMenu().findItem(2).isVisible());
		chooseSection(1);
		assertTrue(shadowOf(a).getOptionsMenu().findItem(2).isVisible());
		assertEquals("Bergwacht rettet zwei Wanderer aus Bergnot", header(1, 0));
		assertEquals(a.getResources().getStringArray(R.array.action_list)[1], a.getActionBar().getTitle());
	}

	/** What each page shows from its last load: the feeds' lists, the editions' grid adapter, the imprint's URL. */
	Object[] loaded() {
		// job4 compares these objects by identity, so a page counts as reloaded when its dataset,
		// adapter or URL object is replaced.
		return new Object[] { ((FeedAdapter) list(0).getAdapter()).getDataset(), ((FeedAdapter) list(1).getAdapter()).getDataset(),
				((AdapterView<?>) frag(2).getView().findViewById(R.id.simpleGrid)).getAdapter(),
				shadowOf((WebView) frag(3).getView().findViewById(R.id.web)).getLastLoadedUrl() };
	}

	@Test
	public void job4_reloadReloadsOnlyThePageInFront() throws Exception {
		start(false);
		for (int i = 0; i < 4; i++) {
			p.setCurrentItem(i);
			((WebView) frag(3).getView().findViewById(R.id.web)).loadUrl("about:blank");
			Object[] before = loaded();
			menu(1);
			Object[] after = loaded();
			for (int j = 0; j < 4; j++) {
				// Exactly the page in front (j == i) must have a new object, and all the others
				// must keep theirs.
				assertEquals("page " + i + " reloads " + j, i == j, before[j] != after[j]);
			}
		}
		// The last round had page 3 in front, so its reload restored the imprint URL.
		assertEquals(AppConstants.IMPRINT_URL, loaded()[3]);
	}

	/** Taps a row of the start list; the article screen it opens, started with its intent. */
	ArticleActivity tapArticle(int row) {
		list(0).performItemClick(null, row, row);
		// Robolectric records the start instead of launching, so the test builds ArticleActivity
		// from that same intent.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		Host.runTasks();
		return article;
	}

	@Test
	public void job5_tappedRowOpensItsArticle() throws Exception {
		start(false);
		// row 2's link is "politik:http://.../artikel/3.html"
		assertTrue(web(tapArticle(2).getWindow().getDecorView()).contains("<h1>Landtag debattiert Schulreform</h1>"));
	}

	@Test
	public void links_absoluteAndRessortPrefixed() throws Exception {
		start(false);
		// Row 0 carries an absolute link; row 2's link has a section prefix before the colon,
		// which is split off into getRessort.
		Item abs = (Item) list(0).getItemAtPosition(0), pre = (Item) list(0).getItemAtPosition(2);
		assertEquals("", abs.getRessort());
		assertEquals("http://www.news-portal.example/artikel/1.html", abs.getUrl());
		assertEquals("politik", pre.getRessort());
		assertEquals("http://www.news-portal.example/artikel/3.html", pre.getUrl());
		chooseSection(2);
		Item plain = (Item) list(1).getItemAtPosition(0);
		assertEquals("", plain.getRessort());
		// A link without a scheme is kept exactly as the feed gives it, with an empty section.
		assertEquals("www.news-portal.example/artikel/5.html", plain.getUrl());
	}

	@Test
	public void articleFetchFails_errorPage_reloadFetchesAgain() throws Exception {
		start(false);
		// Set after a successful start, so only the article fetch fails.
		System.setProperty("http.proxyPort", "1");
		ArticleActivity article = tapArticle(1);
		View v = article.getWindow().getDecorView();
		assertTrue(web(v).contains(ERR));
		// The server field is already set, so Host.start() only restores the proxy port; menu item
		// 1 of the article screen fetches the article again.
		Host.start(); // the content server is reachable again
		shadowOf(article).clickMenuItem(1);
		Host.runTasks();
		assertTrue(web(v).contains("<h1>Stadtrat verabschiedet Haushalt 2027</h1>"));
	}

	@Test
	@Config(qualifiers = "large")
	public void job6_twoPanes_articleBesideTheList() throws Exception {
		// The "large" qualifier gives the two-pane layout, where page 0 shows the first article in
		// its own web view without a tap.
		start(false);
		View page = frag(0).getView();
		assertTrue(web(page).contains("<h1>Neue Umgehung bei Oberaching freigegeben</h1>"));
		list(0).performItemClick(null, 1, 1);
		Host.runTasks();
		// No activity is started: the tapped article replaces the one in the pane.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(web(page).contains("<h1>Stadtrat verabschiedet Haushalt 2027</h1>"));
		// Section 3's feed has no entries, and the list is simply empty.
		chooseSection(3); // no entries
		assertEquals(0, list(1).getCount());
		System.setProperty("http.proxyPort", "1");
		list(0).performItemClick(null, 2, 2);
		Host.runTasks();
		assertTrue(web(page).contains(ERR));
	}

	@Test
	public void job7_feedsFailTwice_errorDialogOnce() throws Exception {
		// Both loads fail, yet only one dialog is shown.
		start(true); // the start feed and the first section both fail
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertEquals("Ladefehler", errorDialogTitle());
	}

	@Test
	public void job8_imprintLoadsItsUrl_errorShowsDialog() throws Exception {
		start(false);
		WebView w = (WebView) frag(3).getView().findViewById(R.id.web);
		assertEquals(AppConstants.IMPRINT_URL, shadowOf(w).getLastLoadedUrl());
		// Calls the client's error callback as a failing load would; the imprint then hides its
		// web view and shows the error dialog.
		shadowOf(w).getWebViewClient().onReceivedError(w, -2, "host", AppConstants.IMPRINT_URL);
		Host.runTasks();
		assertEquals("Ladefehler", errorDialogTitle());
		assertEquals(View.GONE, w.getVisibility());
		p.setCurrentItem(3);
		// Reloading the imprint while it is in front makes the web view visible again.
		menu(1);
		assertEquals(View.VISIBLE, w.getVisibility());
	}

	@Test
	public void job9_backGoesToFirstPage() throws Exception {
		start(false);
		((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(3).performClick();
		assertEquals(3, p.getCurrentItem());
		// Back on a later page returns to page 0 instead of finishing the activity.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, p.getCurrentItem());
		assertFalse(a.isFinishing());
	}

	@Test
	public void job10_recreationKeepsFragmentsAndSection() throws Exception {
		Host.start();
		c = Robolectric.buildActivity(MainActivity.class).setup();
		// Recreating before runTasks leaves the first activity's loads queued, and the list must
		// still be filled once they run.
		recreate(); // while the feeds still load
		assertEquals(3, list(0).getCount());
		chooseSection(1);
		android.app.Fragment start = frag(0);
		recreate();
		// the pager shows the fragments the FragmentManager restored, and no others
		assertEquals(Arrays.asList(frag(0), frag(1), frag(2), frag(3)), a.getFragmentManager().getFragments());
		assertSame(start, frag(0));
		assertEquals(3, list(0).getCount());
		assertEquals("Bergwacht rettet zwei Wanderer aus Bergnot", header(1, 0));
		// The page and section chosen before recreation are both restored.
		assertEquals(1, p.getCurrentItem());
		assertEquals(a.getResources().getStringArray(R.array.action_list)[1], a.getActionBar().getTitle());
	}
}
