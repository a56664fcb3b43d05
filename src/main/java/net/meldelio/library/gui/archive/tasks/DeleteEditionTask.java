/*
 * Deletes each given edition's folder on a background thread. The optional callback hears
 * onDeleteStart before the work and onDeleteFinished after it, both on the UI thread, so it must
 * be set before execute().
 */
package net.meldelio.library.gui.archive.tasks;

import android.os.AsyncTask;

import com.jalvezo.utils.FileUtils;
import com.jalvezo.utils.MyLog;

import java.io.File;

import net.meldelio.library.entities.Edition;

/**
 * Deletes the stored files (the folder) of the given editions.
 */
public class DeleteEditionTask extends AsyncTask<Edition, Void, Void> {
	private static final String TAG = DeleteEditionTask.class.getName();

	public interface DeleteEditionInterface {
		void onDeleteStart();

		void onDeleteFinished();
	}

	private DeleteEditionInterface mCallback;

	public void setCallback(DeleteEditionInterface callback)
	{
		mCallback = callback;
	}

	@Override
	protected void onPreExecute()
	{
		if (mCallback != null) {
			mCallback.onDeleteStart();
		}
	}

	@Override
	protected Void doInBackground(Edition... params)
	{
		for (Edition edition : params) {
			// Null entries are skipped. A failed delete is only logged, so onDeleteFinished still
			// fires after every folder has been tried.
			if (edition != null) {
				File folder = new File(edition.getEditionPath());
				boolean deleted = FileUtils.deleteDirectory(folder);
				MyLog.d(TAG, "delete " + folder + ": " + deleted);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		if (mCallback != null) {
			mCallback.onDeleteFinished();
		}
	}
}
