/*
 * Caches the banner, the two linear layouts, the grid and the scroll view found in one inflated
 * layout root, so callers read fields instead of repeating findViewById.
 */
package de.meldelio.bayernkurier.gui.fragments.pdf.views;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.meldelio.bayernkurier.R;

import net.meldelio.library.gui.all.Banner;

public class PdfFragmentViews{

	public View					row;
	public Banner				ivBanner;
	public LinearLayout			llMain;
	public LinearLayout			llContent;

	public GridView				simpleGrid;
	public ScrollView			extendedScroller;

	public PdfFragmentViews(View row) {
		super();
		this.row = row;
		initViewComponents();
	}

	/**
	 * Each lookup searches only the subtree under row; an id absent from the inflated layout
	 * leaves its field null instead of failing here.
	 */
	public void initViewComponents() {
		llMain = (LinearLayout)row.findViewById(R.id.llMain);
		ivBanner = (Banner)row.findViewById(R.id.ivBanner);
		extendedScroller = (ScrollView)row.findViewById(R.id.extendedScroller);
		llContent = (LinearLayout)row.findViewById(R.id.llContent);
		simpleGrid = (GridView)row.findViewById(R.id.simpleGrid);
	}

}
