/*
 * Holds the news list view found inside a given root view, looked up once when the object is
 * constructed.
 */
package de.meldelio.bayernkurier.gui.fragments.rss.views;

import android.view.View;
import android.widget.ListView;

import de.meldelio.bayernkurier.R;

public class HeadlinesFragmentViews {

    // main
    public View row;

    //---------------------------------------------------------------------------------------------------------------------
    // views
    //---------------------------------------------------------------------------------------------------------------------
    public ListView listNews;

    //---------------------------------------------------------------------------------------------------------------------
    public HeadlinesFragmentViews(View row) {
        // The row must already be inflated, because the constructor searches it right away.
        super();
        this.row = row;
        initViewComponents();
    }

    //---------------------------------------------------------------------------------------------------------------------
    public void initViewComponents() {
        // This is null if the row has no view with this id; calling the method again repeats the
        // lookup.
        listNews = (ListView) row.findViewById(R.id.listNews);
    }
}
