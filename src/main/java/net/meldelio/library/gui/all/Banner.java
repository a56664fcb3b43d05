package net.meldelio.library.gui.all;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The banner image at the top of the store.
 */
public class Banner extends ImageView {

	public Banner(Context context)
	{
		super(context);
	}

	public Banner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
