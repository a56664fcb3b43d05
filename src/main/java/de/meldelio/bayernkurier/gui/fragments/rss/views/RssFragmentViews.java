/*
 * Collects the list, details panel, web view and progress bar found inside one root view. Each is
 * looked up once, in the constructor, so a single layout must contain all four ids.
 */
package de.meldelio.bayernkurier.gui.fragments.rss.views;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.meldelio.bayernkurier.R;

public class RssFragmentViews {

    // main
    public View row;

    //---------------------------------------------------------------------------------------------------------------------
    // views
    //---------------------------------------------------------------------------------------------------------------------
    public ListView listNews;
    public RelativeLayout rlDetails;
    public WebView web;
    public ProgressBar progress;

    //---------------------------------------------------------------------------------------------------------------------
    public RssFragmentViews(View row) {
        super();
        this.row = row;
        // Lookups happen in the constructor, so the row must already be fully inflated when it is
        // passed in.
        initViewComponents();
    }

    //---------------------------------------------------------------------------------------------------------------------
    public void initViewComponents() {
        listNews = (ListView) row.findViewById(R.id.listNews);
        // Any id missing from the row leaves its field null; calling initViewComponents again
        // repeats every lookup.
        rlDetails = (RelativeLayout) row.findViewById(R.id.rlDetails);
        web = (WebView) row.findViewById(R.id.web);
        progress = (ProgressBar) row.findViewById(R.id.progress);
    }

}
