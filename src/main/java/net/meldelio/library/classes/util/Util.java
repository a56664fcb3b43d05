package net.meldelio.library.classes.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import net.meldelio.library.R;

/**
 * Small helpers of the store.
 */
public class Util {

	/**
	 * @return the icon of the store switch menu item; there are no store specific icons, so
	 *         every store shows the app icon
	 */
	public static Drawable getSwitchDrawable(Context context, String storeName, boolean selected)
	{
		return context.getResources().getDrawable(R.drawable.ic_launcher);
	}
}
