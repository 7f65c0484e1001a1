/*
 * Feeds a ListView from a mixed list of content sections, content items and Integer placeholders,
 * picking one of three row layouts by each entry's class. getView inflates a layout and caches its
 * child views in a holder only for a fresh row. It then binds sections to a localized title, and
 * items to a localized title plus a thumbnail passed to ImageLoaderManager. Placeholders are never
 * bound.
 */
package app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;

import app.api.ImageLoaderManager;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import java.util.List;

public class ContentListAdapter2 extends BaseAdapter {

    /**
     * Only the fields for the row's own layout are set; a placeholder's holder stays empty.
     */
    private class ContentViewHolder {
        NetworkImageView thumbnail;
        TextView contentTitle;
        TextView sectionTitle;
    }

    private Context context;
    private List items;

    public ContentListAdapter2(Context context, List items) {
        this.items = items;
        this.context = context;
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
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * ContentItem maps to 1, ContentSection to 2, and Integer or any other class to 0, the
     * placeholder. getViewTypeCount returns 3 to match these values.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof ContentItem) {
            return 1;
        } else if (getItem(position) instanceof ContentSection) {
            return 2;
        } else if (getItem(position) instanceof Integer) {
            return 0;
        }
        return 0;
    }

    /**
     * Lookups happen only when convertView is null; recycled views bring their holder in the tag.
     * Binding runs on every call so the row reflects the current entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ContentViewHolder holder;
        if (convertView == null) {
            holder = new ContentViewHolder();

            if (getItemViewType(position) == 0) {
                view = LayoutInflater.from(context).inflate(SecondaryResourceIds.placeholderItem, parent, false);
            }
            else if (getItemViewType(position) == 1) {
                view = LayoutInflater.from(context).inflate(SecondaryResourceIds.contentItem, parent, false);

                holder.thumbnail = (NetworkImageView) view.findViewById(PrimaryResourceIds.contentThumbnail);
                holder.contentTitle = (TextView) view.findViewById(PrimaryResourceIds.contentTitle);
            }
            else if (getItemViewType(position) == 2) {
                view = LayoutInflater.from(context).inflate(SecondaryResourceIds.contentSectionItem, parent, false);
                holder.sectionTitle = (TextView) view.findViewById(PrimaryResourceIds.sectionTitle);
            }
            else {
                view = null;
            }
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (ContentViewHolder) view.getTag();
        }

        if (getItemViewType(position) == 2) {
            bindSection(holder, position);
        } else if (getItemViewType(position) == 1) {
            bindContentItem(holder, position);
        }

        return view;
    }

    private void bindSection(ContentViewHolder holder, int position) {
        ContentSection contentSection = (ContentSection) getItem(position);
        holder.sectionTitle.setText(LocaleHelper.getInstance().getLocaleText(contentSection.getTitleEN(),
                        contentSection.getTitleZH(), contentSection.getTitleSC()));
    }

    /**
     * The thumbnail value is handed to ImageLoaderManager together with the NetworkImageView. The
     * title is picked by LocaleHelper from the EN, ZH and SC variants, passed in that order.
     */
    private void bindContentItem(ContentViewHolder holder, int position) {
        ContentItem contentItem = (ContentItem) getItem(position);
        ImageLoaderManager.getInstance().loadImage(holder.thumbnail,
                contentItem.getThumbnail());

        holder.contentTitle.setText(LocaleHelper.getInstance().getLocaleText(contentItem.getTitleEN(),
                        contentItem.getTitleZH(), contentItem.getTitleSC()));
    }
}
