/*
 * Shows one feed item full screen. The item arrives as a parcelable intent extra and is handed to
 * the fragment declared in the activity layout, and a reload action in the action bar hands the
 * same item over again.
 */
package de.meldelio.bayernkurier.gui.fragments.rss;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalvezo.activities.SimpleActivity;

import de.meldelio.bayernkurier.R;
import de.meldelio.bayernkurier.entities.Item;

public class ArticleActivity extends SimpleActivity {

    private ArticleFragment mArticleFragment;

    private Item mItem;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        // The key "item" matches the extra RssFragment puts when it opens this activity in
        // single-pane mode.
        mItem = getIntent().getParcelableExtra("item");

        mArticleFragment = (ArticleFragment)getFragmentManager().findFragmentById(R.id.article);
        mArticleFragment.setItem(mItem);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item id 1 is the id matched in onOptionsItemSelected below.
        menu.add(0, 1, 0, R.string.menu_reload).setIcon(R.drawable.flat_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case 1:
                // Re-sends the stored item; ArticleFragment.setItem starts a new download only
                // while its cached HTML is empty.
                mArticleFragment.setItem(mItem);
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
