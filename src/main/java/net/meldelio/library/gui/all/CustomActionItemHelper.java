package net.meldelio.library.gui.all;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import net.meldelio.library.R;

/**
 * Adds menu items that are always shown in the action bar as an image button.
 */
public class CustomActionItemHelper {

	/**
	 * Adds an item that shows the icon as action button; a tap on the button or on the item
	 * calls listener.
	 * 
	 * @return the item added
	 */
	public static MenuItem addCustomActionItem(Menu menu, int id, int order, int iconRes, String title,
			final View.OnClickListener listener)
	{
		MenuItem item = menu.add(Menu.NONE, id, order, title);
		item.setIcon(iconRes);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		item.setActionView(R.layout.custom_action_item);
		View actionView = item.getActionView();
		if (actionView instanceof ImageButton) {
			ImageButton button = (ImageButton) actionView;
			button.setImageResource(iconRes);
			button.setContentDescription(title);
			button.setOnClickListener(listener);
		}

		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem)
			{
				if (listener != null) {
					listener.onClick(menuItem.getActionView());
				}
				return true;
			}
		});

		return item;
	}
}
