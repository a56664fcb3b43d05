/*
 * Holds the web view and progress bar found inside a given root view. Both are looked up once,
 * when the object is constructed.
 */
package de.meldelio.bayernkurier.gui.fragments.rss.views;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import de.meldelio.bayernkurier.R;

import java.io.Serializable;

public class ArticleFragmentViews implements Serializable {

    /**
     * Only the class is marked Serializable; the fields hold Android view objects.
     */
    private static final long serialVersionUID = -7476232728379023645L;

    // main
    public View row;

    //---------------------------------------------------------------------------------------------------------------------
    // views
    //---------------------------------------------------------------------------------------------------------------------
    public WebView web;
    public ProgressBar progress;

    //---------------------------------------------------------------------------------------------------------------------
    public ArticleFragmentViews(View row) {
        super();
        this.row = row;
        // initViewComponents is public, so calling it again repeats the lookups against the same
        // row.
        initViewComponents();
    }

    //---------------------------------------------------------------------------------------------------------------------
    public void initViewComponents() {
        // If the row lacks one of these ids, findViewById returns null and the field stays null.
        web = (WebView) row.findViewById(R.id.web);
        progress = (ProgressBar) row.findViewById(R.id.progress);
    }
}
