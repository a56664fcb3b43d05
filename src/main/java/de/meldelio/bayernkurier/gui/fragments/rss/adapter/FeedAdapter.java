/*
 * Shows a feed of Item objects in a list by binding each Item to a recycled row view. The adapter
 * keeps a reference to the list it is given, and setDataset swaps that list and tells the list
 * view to redraw. getView inflates the row layout only when no recycled view is passed in. It
 * caches the row's child views in a ViewHolder stored as the view's tag, then on every call fills
 * in the background, new-marker, title, plain text, date and optional image.
 */
package de.meldelio.bayernkurier.gui.fragments.rss.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalvezo.utils.DateUtils;

import de.meldelio.bayernkurier.R;
import de.meldelio.bayernkurier.entities.Item;

import java.util.ArrayList;

public class FeedAdapter extends BaseAdapter {

    private static final String TAG = FeedAdapter.class.getName();
    private Context mContext;
    private ArrayList<Item> mDataset;

    public FeedAdapter(Context ctx) {
        mContext = ctx;
        mDataset = new ArrayList<Item>();
    }

    public ArrayList<Item> getDataset() {
        return mDataset;
    }

    public void setDataset(ArrayList<Item> dataset) {
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // appear only after the next notifyDataSetChanged.
        this.mDataset = dataset;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataset.size();
    }

    @Override
    public Item getItem(final int position) {
        return mDataset.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every position reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {// if convertView is null then inflate the xml cell
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.adapter_feed, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.ivImage);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.text = (TextView) convertView.findViewById(R.id.tvText);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tvDate);
            viewHolder.ivNew = (ImageView) convertView.findViewById(R.id.ivNew);
            viewHolder.main = (LinearLayout) convertView.findViewById(R.id.llMain);
            // Storing the holder as the tag lets a recycled view skip the findViewById lookups on
            // later calls.
            convertView.setTag(viewHolder);
        } else {
            // convertView is not null, no need to inflate xml cell
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Odd positions such as 1 and 3 get the fixed tint and even positions get white. Both
        // branches set a color because a recycled row still has the color from its previous
        // position.
        if ((position % 2) == 1) {
            viewHolder.main.setBackgroundColor(0xffeef9fd);
        } else {
            viewHolder.main.setBackgroundColor(Color.WHITE);
        }
        Item item = mDataset.get(position);

        // Visibility is set in both branches because a recycled row keeps whatever state the
        // previous item left.
        if (item.isNew()) {
            viewHolder.ivNew.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivNew.setVisibility(View.GONE);
        }

        viewHolder.title.setText(item.getHeader());
        // strip HTML tags from the text
        viewHolder.text.setText(item.getText().replaceAll("<(.|\n)*?>", ""));
        // The date is shown as a two-digit day, a two-digit month and a four-digit year, separated
        // by dots.
        viewHolder.date.setText(DateUtils.getFormattedDate(item.getDate().getTime(), "dd.MM.yyyy"));

        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
            // Clearing the old bitmap first keeps a recycled row from showing the previous item's
            // picture while the loader fetches the new one.
            viewHolder.image.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(item.getImageUrl(), viewHolder.image);
            viewHolder.image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.image.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public LinearLayout main;
        public ImageView image;
        public TextView title;
        public TextView text;
        public TextView date;
        public ImageView ivNew;
    }
}
