/*
 * Callback for dialog button presses; SimpleTextDialogFragment only calls onYesClicked.
 */
package com.jalvezo.dialogs;

public interface DialogYesNoClicked {
	public void onYesClicked();
	public void onNoClicked();
}
