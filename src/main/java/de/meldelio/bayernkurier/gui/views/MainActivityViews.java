/*
 * Gives the activity's tab indicator and view pager as fields, found in the activity's content
 * view when the object is constructed.
 */
package de.meldelio.bayernkurier.gui.views;

import android.support.v4.view.ViewPager;

import de.meldelio.bayernkurier.R;
import de.meldelio.bayernkurier.gui.MainActivity;
import de.meldelio.bayernkurier.gui.all.TabPageIndicator;

public class MainActivityViews {
    public MainActivity activity;
    public TabPageIndicator indicator;
    public ViewPager pager;

    public MainActivityViews(MainActivity activity) {
        this.activity = activity;
        // Construct this only after the activity has set its content view; before that, the
        // lookups return null.
        initViewComponents();
    }



    public void initViewComponents() {
        this.indicator = (TabPageIndicator) activity.findViewById(R.id.indicator);
        this.pager = (ViewPager) activity.findViewById(R.id.pager);
    }
}
