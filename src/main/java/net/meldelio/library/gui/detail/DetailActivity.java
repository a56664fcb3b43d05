package net.meldelio.library.gui.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvezo.utils.MyLog;

import java.io.File;

import net.meldelio.library.R;
import net.meldelio.library.classes.util.EditionUtil;
import net.meldelio.library.entities.Edition;

/**
 * Shows a downloaded edition (extra "extra_edition_object"): hands its first stored file to the
 * device's PDF viewer, then closes.
 */
public class DetailActivity extends Activity {
	private static final String TAG = DetailActivity.class.getName();
	public static final String EXTRA_EDITION = "extra_edition_object";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Edition edition = getIntent().getParcelableExtra(EXTRA_EDITION);
		if (edition != null && getActionBar() != null) {
			getActionBar().setTitle(edition.getTitle());
		}

		File file = getFirstStoredFile(edition);
		if (file == null) {
			MyLog.e(TAG, "edition not stored");
			Toast.makeText(this, R.string.detail_edition_missing, Toast.LENGTH_LONG).show();
		}
		else {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
						"application/pdf"));
			}
			catch (ActivityNotFoundException e) {
				MyLog.e(TAG, "no pdf viewer");
				Toast.makeText(this, R.string.detail_no_pdf_viewer, Toast.LENGTH_LONG).show();
			}
		}

		finish();
	}

	private static File getFirstStoredFile(Edition edition)
	{
		if (edition == null || edition.getFile() == null) {
			return null;
		}
		for (String url : edition.getFile()) {
			File file = EditionUtil.getLocalFile(edition, url);
			if (file.isFile()) {
				return file;
			}
		}
		return null;
	}
}
