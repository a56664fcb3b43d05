/*
 * Opens a stored edition by collecting those of its files that exist in its folder, in the order
 * of its URLs, and then choosing by their count. With none it shows a toast and closes. With one
 * it goes straight to the PDF viewer and closes. With more it fills a list whose row positions
 * index mPages.
 */
package net.meldelio.library.gui.detail;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvezo.utils.MyLog;

import java.io.File;
import java.util.ArrayList;

import net.meldelio.library.R;
import net.meldelio.library.classes.util.EditionUtil;
import net.meldelio.library.entities.Edition;

/**
 * Shows a downloaded edition (extra "extra_edition_object"): one stored page (file) is handed to
 * the device's PDF viewer at once, then the screen closes; several are listed, and a tap hands
 * that page to the viewer.
 */
public class DetailActivity extends ListActivity {
	private static final String TAG = DetailActivity.class.getName();
	public static final String EXTRA_EDITION = "extra_edition_object";

	/**
	 * The stored pages in URL order; a row's position is its index here.
	 */
	private final ArrayList<File> mPages = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Edition edition = getIntent().getParcelableExtra(EXTRA_EDITION);
		if (edition != null && getActionBar() != null) {
			getActionBar().setTitle(edition.getTitle());
		}

		ArrayList<String> titles = new ArrayList<String>();
		if (edition != null && edition.getFile() != null) {
			for (String url : edition.getFile()) {
				File file = EditionUtil.getLocalFile(edition, url);
				// Missing files are left out, so page numbers count only stored files. With URLs
				// a, b and c where b is absent, the rows read page 1 for a and page 2 for c.
				if (file.isFile()) {
					mPages.add(file);
					// The number is the list size after adding, so numbering starts at 1.
					titles.add(getString(R.string.detail_page, mPages.size()));
				}
			}
		}

		if (mPages.isEmpty()) {
			MyLog.e(TAG, "edition not stored");
			Toast.makeText(this, R.string.detail_edition_missing, Toast.LENGTH_LONG).show();
			finish();
		}
		else if (mPages.size() == 1) {
			view(mPages.get(0));
			// Closing after starting the viewer means that back from the viewer skips this screen.
			finish();
		}
		else {
			setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		view(mPages.get(position));
	}

	/**
	 * Hands the page to the device's PDF viewer.
	 */
	private void view(File page)
	{
		try {
			// The viewer is chosen by the action and the PDF type. When no app handles them,
			// startActivity throws, and a toast replaces the viewer.
			startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(page), "application/pdf"));
		}
		catch (ActivityNotFoundException e) {
			MyLog.e(TAG, "no pdf viewer");
			Toast.makeText(this, R.string.detail_no_pdf_viewer, Toast.LENGTH_LONG).show();
		}
	}
}
