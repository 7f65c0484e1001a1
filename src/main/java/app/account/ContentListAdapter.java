/*
 * Renders a mixed list in a ListView, where the runtime type of each item picks the row: Integer
 * items become divider rows, String items become header rows, and any other item becomes a content
 * row with a thumbnail, a localized title and a new badge. getView inflates the layout for the
 * row's type only when no view can be recycled, and keeps that layout's child views in a
 * ContentHolder stored as the view tag. Only header and content rows are then bound; dividers
 * carry no data.
 */
package app.account;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemShop;

import app.api.ImageLoaderManager;

import java.util.List;

public class ContentListAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public ContentListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    private void bindText(final ContentHolder holder, int position) {
        holder.textView.setText((String) getItem(position));
    }

    private void bindContent(final ContentHolder holder, int position) {
        // Content rows must hold ContentItemShop objects, since this cast throws for any other
        // item that is neither a String nor an Integer. The locale helper picks the title from the
        // three language variants.
        ContentItem item = (ContentItemShop) getItem(position);
        ImageLoaderManager.getInstance().loadImage(holder.thumbnail, item.getThumbnail());
        holder.titleView.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(), item.getTitleSC()));
        // Both branches set visibility because a recycled row may still show the badge of the item
        // it displayed before.
        if (item.isNew()) {
            holder.newBadge.setVisibility(View.VISIBLE);
        } else {
            holder.newBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Integer is tested first and String second, and everything else falls to 1; the values
        // must stay within 0 to 2 to match getViewTypeCount.
        if (getItem(position) instanceof Integer) {
            return 2;
        }
        if (getItem(position) instanceof String) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentHolder holder;
        // ListView recycles views per type, so a convertView that is passed in always has the
        // layout, and the holder, for this row's type.
        if (convertView == null) {
            holder = new ContentHolder();
            if (getItemViewType(position) == 2) {
                convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.dividerLayout, parent, false);
            } else if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.headerLayout, parent, false);
                holder.textView = (TextView) convertView.findViewById(PrimaryResourceIds.headerText);
            } else if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.contentItemLayout, parent, false);
                holder.thumbnail = (NetworkImageView) convertView.findViewById(PrimaryResourceIds.thumbnailImage);
                holder.titleView = (TextView) convertView.findViewById(PrimaryResourceIds.titleText);
                holder.newBadge = (ImageView) convertView.findViewById(PrimaryResourceIds.newBadge);
            }
            // Divider rows get an empty holder, which is still tagged so that the recycled-view
            // branch can read it back.
            convertView.setTag(holder);
        } else {
            holder = (ContentHolder) convertView.getTag();
        }

        if (getItemViewType(position) == 0) {
            bindText(holder, position);
        } else if (getItemViewType(position) == 1) {
            bindContent(holder, position);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0, 1 and 2 from getItemViewType, or the ListView recycler indexes out
        // of range.
        return 3;
    }

    /**
     * Only the fields for the row's own type are filled; the other fields stay null.
     */
    private class ContentHolder {
        private TextView textView;
        private NetworkImageView thumbnail;
        private TextView titleView;
        private ImageView newBadge;
    }
}
