/*
 * Hosts a four-page ViewPager with an indicator: a start feed, a selectable ressort feed, a PDF
 * page and an imprint page. SectionsPagerAdapter fills the activity's four fragment fields, so
 * menu actions, dialogs and state saving act on the same instances the pager shows. Page changes
 * drive the action bar title and whether the ressort menu item is visible. The ressort chooser
 * dialog updates mCurrentRessortPosition, the ressort feed and the title together. The fragments
 * and the ressort position are saved to and restored from the instance state bundle, and push
 * registration runs on a background thread at creation.
 */
package de.meldelio.bayernkurier.gui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.google.android.gcm.GCMRegistrar;
import com.jalvezo.dialogs.SimpleTextDialogFragment;
import com.jalvezo.dialogs.SingleChoiceDialogFragment;
import com.jalvezo.utils.MyLog;
import com.viewpagerindicator.IconPagerAdapter;

import de.meldelio.bayernkurier.R;
import de.meldelio.bayernkurier.classes.AppConstants;
import de.meldelio.bayernkurier.classes.UserConstants;
import de.meldelio.bayernkurier.gui.fragments.imprint.ImprintFragment;
import de.meldelio.bayernkurier.gui.fragments.pdf.PdfFragment;
import de.meldelio.bayernkurier.gui.fragments.rss.RssFragment;
import de.meldelio.bayernkurier.gui.views.MainActivityViews;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

	protected static final String TAG = MainActivity.class.getName();

	private MainActivityViews views;
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private MenuItem mMenuIndex;
	private SimpleTextDialogFragment mSimpleTextFragment;

	/**
	 * Page 0 stays on the start feed, while mRssFragment on page 1 switches between ressorts.
	 */
	private RssFragment mStartFragment;
	private RssFragment mRssFragment;
	private PdfFragment mPdfFragment;
	private ImprintFragment mImprintFragment;
	/**
	 * Indexes both R.array.action_list for titles and AppConstants.RessortUrls for feeds, so the
	 * two lists must stay parallel; it is 0 until the user picks a ressort or a saved value is
	 * restored.
	 */
	private int mCurrentRessortPosition;

	/**
	 * The pager and the indicator share this listener, so a page change from either keeps the menu
	 * and the title in step with the current item.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			MyLog.d(TAG, "position: " + position);
			setIndexMenu();
			invalidateOptionsMenu();
			setActionbarTitle();
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			// Each scroll step makes onCreateOptionsMenu run again, which rebuilds the items and
			// reapplies setIndexMenu.
			invalidateOptionsMenu();
		}

	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Android requires this request before setContentView. The spinner is then hidden until a
		// fragment starts loading.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setProgressBarIndeterminateVisibility(false);
		setContentView(R.layout.activity_main);

		// Create the adapter that will update the fragments.

		mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());

		if (savedInstanceState != null) {
			mStartFragment = (RssFragment) getFragmentManager().getFragment(savedInstanceState, "start");
			mRssFragment = (RssFragment) getFragmentManager().getFragment(savedInstanceState, "rss");
			mImprintFragment = (ImprintFragment) getFragmentManager().getFragment(savedInstanceState, "imprint");
			mPdfFragment = (PdfFragment) getFragmentManager().getFragment(savedInstanceState, "pdf");
			mCurrentRessortPosition = savedInstanceState.getInt("ressortPosition");
			// the pager shows the restored fragments, not those the first adapter created
			mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
		} else {
			// The adapter constructor above created these fragments because nothing was restored,
			// so they are non-null here. The ressort page starts on the first URL in RessortUrls.
			mStartFragment.setRessort(AppConstants.FEED_START);
			mRssFragment.setRessort(AppConstants.RessortUrls.get(0));
		}
		
		MyLog.setLogLevel(UserConstants.LOG_LEVEL);

		// Set up the pager and its indicator
		views = new MainActivityViews(this);
		views.pager.setAdapter(mSectionsPagerAdapter);
		// A limit of 4 keeps all four pages alive, so their fragments are not torn down when the
		// user swipes away.
		views.pager.setOffscreenPageLimit(4);
		views.pager.setOnPageChangeListener(mPageChangeListener);
		// setViewPager runs after setAdapter because the indicator reads the pager's adapter.
		views.indicator.setViewPager(views.pager);
		views.indicator.setOnPageChangeListener(mPageChangeListener);

		final ActionBar ab = getActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		// The GCM checks and registration run off the UI thread. A device without push support
		// only logs and stops here.
		new Thread() {
			@Override
			public void run() {
				// Make sure the device has the proper dependencies.
				try {
					GCMRegistrar.checkDevice(MainActivity.this);
				} catch (UnsupportedOperationException e) {
					MyLog.d(TAG, "no push service on this device");
					return;
				}
				// Make sure the manifest was properly set.
				GCMRegistrar.checkManifest(MainActivity.this);
				final String regId = GCMRegistrar.getRegistrationId(MainActivity.this);
				// An empty id means the app is not registered yet. A stored id is kept as it is.
				if (regId.equals("")) {
					// Automatically registers application on startup.
					GCMRegistrar.register(getApplicationContext(), getString(R.string.c2dm_email));
				}
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setIndexMenu();
	}

	private void setActionbarTitle() {
		// Titles follow the page order fixed in SectionsPagerAdapter, and page 1 shows the chosen
		// ressort name instead of a fixed title.
		final int position = views.pager.getCurrentItem();
		switch (position) {
		case 0:
			getActionBar().setTitle(R.string.title_section0);
			break;
		case 1:
			setRessortActionbarTitle();
			break;
		case 2:
			getActionBar().setTitle(R.string.title_section2);
			break;
		case 3:
			getActionBar().setTitle(R.string.title_section3);
			break;
		default:
			break;
		}

	}

	private void setRessortActionbarTitle() {
		// Picks the name by mCurrentRessortPosition; for example, position 2 shows the third entry
		// of action_list.
		getActionBar().setTitle(getResources().getStringArray(R.array.action_list)[mCurrentRessortPosition]);
	}

	/**
	 * Fixes the page order as 0 start, 1 ressort, 2 PDF and 3 imprint. The title, icon, menu and
	 * reload code all rely on these indices.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter implements IconPagerAdapter {
		private List<Fragment> mFragments;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			MyLog.d(TAG, "sectionspageradapter");
			// Only fragments that are still null are created, so restored or earlier instances are
			// reused and the activity fields keep pointing at the objects the pager shows.
			if (mStartFragment == null) {
				mStartFragment = RssFragment.newInstance();
			}
			if (mRssFragment == null) {
				mRssFragment = RssFragment.newInstance();
			}
			if (mPdfFragment == null) {
				mPdfFragment = PdfFragment.newInstance();
			}
			if (mImprintFragment == null) {
				mImprintFragment = ImprintFragment.newInstance();
			}

			MyLog.d(TAG, "rss1: " + mStartFragment.toString());
			MyLog.d(TAG, "rss2: " + mRssFragment.toString());

			mFragments = new ArrayList<Fragment>();
			mFragments.add(mStartFragment);
			mFragments.add(mRssFragment);
			mFragments.add(mPdfFragment);
			mFragments.add(mImprintFragment);
		}

		@Override
		public int getItemPosition(Object object) {
			// Because every page is reported as gone, the pager rebuilds all pages whenever the
			// adapter signals a data change.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {

			MyLog.d(TAG, "fragment: " + mFragments.get(position).toString());
			// Returns the instance built in the constructor rather than a new one, so the page and
			// the activity field stay the same object.
			return mFragments.get(position);
		}

		@Override
		public int getIconResId(int index) {

			int iconResId;
			switch (index) {
			case 1:
				iconResId = R.drawable.menu_ressort;
				break;
			case 2:
				iconResId = R.drawable.menu_epaper;
				break;
			case 3:
				iconResId = R.drawable.menu_imprint;
				break;
			case 0:
			default:
				// Any index outside 1 to 3 falls back to the start icon.
				iconResId = R.drawable.menu_start;
				break;
			}
			return iconResId;
		}

		@Override
		public int getCount() {
			// Must match the four entries added to mFragments.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			String str;
			switch (position) {
			case 0:
				str = getString(R.string.title_section0);
				break;
			case 1:
				str = getString(R.string.title_section1);
				break;
			case 2:
				str = getString(R.string.title_section2);
				break;
			case 3:
				str = getString(R.string.title_section3);
				break;
			default:
				// Positions outside 0 to 3 get no title.
				str = null;
				break;

			}
			return str;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 2 opens the ressort chooser and id 1 reloads; onOptionsItemSelected dispatches
		// on these ids.
		mMenuIndex = menu.add(Menu.NONE, 2, Menu.NONE, R.string.menu_ressorts).setIcon(R.drawable.ic_menu_ressorts);
		mMenuIndex.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_reload).setIcon(R.drawable.flat_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		// Hides the ressort item at once unless page 1 is showing.
		setIndexMenu();
		return super.onCreateOptionsMenu(menu);
	}

	private void setIndexMenu() {
		// The menu may not exist yet when onResume or a page change runs first.
		if (mMenuIndex != null) {
			mMenuIndex.setVisible(views.pager.getCurrentItem() == 1);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b = true;
		if (item.getItemId() == 2) {
			showRessortDialog();
		} else if (item.getItemId() == 1) {
			// Reload acts on the page in view. The start page reloads by setting its feed again.
			switch (views.pager.getCurrentItem()) {
			case 0:
				// StartFragment
				mStartFragment.setRessort(AppConstants.FEED_START);
				break;
			case 1:
				// RessortFragment
				mRssFragment.reloadRessort();
				break;
			case 2:
				// PdfFragment
				mPdfFragment.reload();
				break;
			case 3:
				// ImprintFragment
				mImprintFragment.reload();
				break;
			default:
				break;
			}
		} else {
			b = super.onOptionsItemSelected(item);
		}
		return b;
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// These keys must match the ones read back in onCreate.
		getFragmentManager().putFragment(outState, "start", mStartFragment);
		getFragmentManager().putFragment(outState, "rss", mRssFragment);
		getFragmentManager().putFragment(outState, "pdf", mPdfFragment);
		getFragmentManager().putFragment(outState, "imprint", mImprintFragment);
		outState.putInt("ressortPosition", mCurrentRessortPosition);
		super.onSaveInstanceState(outState);
	}

	private String getRessort(final int itemPosition) {
		MyLog.d(TAG, "itempositin: " + itemPosition);
		String ressort = "";
		// A negative position yields an empty ressort string. Otherwise the position indexes
		// RessortUrls; for example, 3 selects its fourth URL.
		if (itemPosition >= 0) {
			ressort = AppConstants.RessortUrls.get(itemPosition);
		}
		return ressort;
	}

	public void showRessortDialog() {
		final SingleChoiceDialogFragment frag = SingleChoiceDialogFragment.getInstance(getResources().getStringArray(R.array.action_list));
		// The listener stores the choice, switches the ressort feed and updates the title.
		frag.setSingleChoiceListener(singleChoiceListener);
		frag.show(getFragmentManager(), "ressort_dialog");
	}

	/**
	 * Being synchronized and reusing one dialog instance, this shows at most one error dialog
	 * while it is open, even after several failed loads.
	 */
	public synchronized void showLoadingErrorDialog() {
		if (mSimpleTextFragment == null) {
			mSimpleTextFragment = SimpleTextDialogFragment.getInstance(R.string.dialog_loading_error_title, R.string.dialog_loading_error_text);
		}
		if (!mSimpleTextFragment.isShowing()) {
			mSimpleTextFragment.show(getFragmentManager(), "dialog_loading_error");
		}

	}

	private SingleChoiceDialogFragment.SingleChoiceListener singleChoiceListener = new SingleChoiceDialogFragment.SingleChoiceListener() {

		@Override
		public void onDialogItemSelected(final int which) {
			// Stored first because setRessortActionbarTitle reads this field.
			mCurrentRessortPosition = which;
			mRssFragment.setRessort(getRessort(which));
			setRessortActionbarTitle();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back on any page other than the start page returns to page 0 and consumes the key. On
		// page 0 the default back handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && views.pager.getCurrentItem() != 0) {
			views.pager.setCurrentItem(0);
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
