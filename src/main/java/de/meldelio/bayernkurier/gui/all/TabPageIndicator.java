/*
 * TabPageIndicator is a horizontal LinearLayout with one equal-width TextView tab per pager page.
 * setViewPager registers the indicator on the pager and builds the tabs. The selected page is
 * shown through each child's selected state, which picks the colour from a per-tab
 * StateListDrawable. The pager holds only this one listener, so other code receives page events
 * only through setOnPageChangeListener. Tabs are built only in setViewPager, so a change to the
 * adapter's pages shows only after calling it again.
 */
package de.meldelio.bayernkurier.gui.all;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.IconPagerAdapter;

/**
 * A row of tabs, one per page of a ViewPager, with the adapter's page title and, for an
 * IconPagerAdapter, its icon above the title. A tap on a tab selects its page. The indicator
 * becomes the pager's page change listener and passes every page change on to the listener set
 * with setOnPageChangeListener.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private static final int TAB_PADDING_DP = 6;

	/**
	 * ARGB colours: the selected tint is alpha 0x33, about 20% opaque, and the pressed tint is
	 * 0x66, about 40%, over the same blue.
	 */
	private static final int COLOR_SELECTED = 0x3333b5e5;

	private static final int COLOR_PRESSED = 0x6633b5e5;

	private ViewPager mViewPager;

	private ViewPager.OnPageChangeListener mListener;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setViewPager(ViewPager view) {
		// The check comes before anything is stored, so a pager without an adapter is left
		// unchanged.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		// Replaces any page change listener already set on the pager.
		view.setOnPageChangeListener(this);
		buildTabs();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Builds one tab per page of the pager's adapter.
	 */
	private void buildTabs() {
		// Clears the old tabs so that calling setViewPager again does not add duplicates.
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = null;
		if (adapter instanceof IconPagerAdapter) {
			iconAdapter = (IconPagerAdapter) adapter;
		}
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			if (title == null) {
				// A null title still gets a tab, which keeps tab indices equal to page indices for
				// the click handler and selectTab.
				title = "";
			}
			int iconResId = 0;
			if (iconAdapter != null) {
				iconResId = iconAdapter.getIconResId(i);
			}
			addTab(i, title, iconResId);
		}
		// Runs after every tab exists, so the pager's current page is highlighted from the start.
		selectTab(mViewPager.getCurrentItem());
	}

	private void addTab(final int index, CharSequence text, int iconResId) {
		final TextView tab = new TextView(getContext());
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine(true);
		// Converts dp to pixels: at density 2.0 this gives 12 px, at 1.5 it gives 9 px, with the
		// cast cutting off fractions.
		int padding = (int) (TAB_PADDING_DP * getResources().getDisplayMetrics().density);
		tab.setPadding(padding, padding, padding, padding);
		if (iconResId != 0) {
			// The icon sits above the text as the top compound drawable; a resource id of 0 means
			// no icon.
			tab.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		}
		// Each tab gets its own drawable, because one drawable shared between views would carry a
		// single state for all of them.
		tab.setBackgroundDrawable(createTabBackground());
		tab.setFocusable(true);
		tab.setClickable(true);
		tab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click only moves the pager; the highlight follows through onPageSelected.
				mViewPager.setCurrentItem(index);
			}
		});
		// Width 0 with weight 1 divides the row evenly, so four tabs each take a quarter.
		addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	private StateListDrawable createTabBackground() {
		StateListDrawable background = new StateListDrawable();
		// The first matching state wins, so pressed beats selected and the empty state set must
		// come last as the transparent default.
		background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(COLOR_PRESSED));
		background.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(COLOR_SELECTED));
		background.addState(new int[] {}, new ColorDrawable(0x00000000));
		return background;
	}

	/**
	 * Marks the tab of the given page as selected and all others as not selected.
	 */
	private void selectTab(int item) {
		final int tabCount = getChildCount();
		for (int i = 0; i < tabCount; i++) {
			// An index outside the tab range leaves every tab unselected.
			getChildAt(i).setSelected(i == item);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// The tabs are updated before the outside listener is told about the new page.
		selectTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
