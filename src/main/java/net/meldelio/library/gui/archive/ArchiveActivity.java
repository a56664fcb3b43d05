/*
 * Lists the archived editions whose files are all still on disk, and opens the tapped one in
 * DetailActivity. The list is rebuilt on every resume from a copy of MyApplication's archive, so
 * editions added or removed meanwhile appear when the screen returns. mEditions and the adapter's
 * titles are filled in the same loop, so a row's position indexes both.
 */
package net.meldelio.library.gui.archive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import net.meldelio.library.R;
import net.meldelio.library.classes.util.EditionUtil;
import net.meldelio.library.entities.Edition;
import net.meldelio.library.gui.MyApplication;
import net.meldelio.library.gui.detail.DetailActivity;

/**
 * Lists the downloaded editions of the archive; a tap opens one in DetailActivity.
 */
public class ArchiveActivity extends Activity {

	private ListView mList;
	/**
	 * The editions shown, in row order; the click listener's position indexes this list.
	 */
	private ArrayList<Edition> mEditions = new ArrayList<Edition>();

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent detailIntent = new Intent(ArchiveActivity.this, DetailActivity.class);
			// The key matches DetailActivity.EXTRA_EDITION, and Edition is Parcelable, so it can
			// travel in the intent.
			detailIntent.putExtra("extra_edition_object", mEditions.get(position));
			startActivity(detailIntent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_archive);

		if (getActionBar() != null) {
			getActionBar().setTitle(R.string.archive);
		}

		mList = (ListView) findViewById(R.id.listArchive);
		mList.setEmptyView(findViewById(R.id.tvArchiveEmpty));
		mList.setOnItemClickListener(onItemClickListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The list is filled here rather than in onCreate, so it follows folders deleted or
		// downloaded while the screen was away.
		fillList();
	}

	/**
	 * Shows the archived editions whose files are still stored (a refund deletes them).
	 */
	private void fillList()
	{
		mEditions.clear();
		ArrayList<String> titles = new ArrayList<String>();

		for (Edition edition : ((MyApplication) getApplication()).getArchivedEditions()) {
			// Every file the edition names must be stored; an edition with one missing file, or
			// with no files, is left out.
			if (EditionUtil.isEditionAvailable(edition)) {
				mEditions.add(edition);
				titles.add(edition.getTitle());
			}
		}

		mList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}
}
