package net.meldelio.library.gui.store.interfaces;

/**
 * Choice made in a download dialog.
 */
public interface DialogDownloadInterface {

	void onDownloadSelected();

	void onBuySelected();
}
