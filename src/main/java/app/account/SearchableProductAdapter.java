/*
 * Feeds ProductListAdapter a mixed list of Integer markers, ContentCategory and ContentItemProduct
 * entries, and adds text search over the products. A copy of the starting items is kept in
 * allItems, and the filter always builds its result from that copy. publishResults then replaces
 * the adapter's shown contents with the result. An empty query restores the full starting list.
 */
package app.account;

import app.resources.ColorIds;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;


import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchableProductAdapter extends ProductListAdapter {
    public SearchableProductAdapter(Context mContext, List items) {
        super(mContext, items);
        // Field initializers run before this line, so allItems already exists. allItems is a
        // separate list that only this line fills, so later changes to the shown items do not
        // reach it.
        allItems.addAll(items);
    }

    private ProductFilter filter;

    private List allItems = new ArrayList();

    private ContentItemProduct getProduct(int position) {
        return (ContentItemProduct) getItem(position);
    }

    /**
     * This cast fits only ContentCategory rows, view type 3, while the hooks below assume a
     * ContentItemProduct.
     */
    @Override
    protected String getTitle(int position) {
        ContentCategory category = (ContentCategory)getItem(position);
        return LocaleHelper.getInstance().getLocaleText(category.getTitleEN(), category.getTitleZH(), category.getTitleSC());
    }

    @Override
    protected int getTextColorRes(int position) {
        return ColorIds.colorWhite;
    }

    @Override
    protected Boolean isNewItem(int position) {
        return getProduct(position).getIsNew();
    }

    @Override
    protected Integer getStoreFlag(int position) {
        return getProduct(position).getStoreItemId();
    }

    @Override
    protected String getPrice(int position) {
        // getPrice returns the product's localized title.
        return LocaleHelper.getInstance().getLocaleText(getProduct(position).getTitleEN(), getProduct(position).getTitleZH(), getProduct(position).getTitleSC());
    }

    @Override
    protected String getImageUrl(int position) {
        return getProduct(position).getThumbnail();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first use and then reused for every later search.
        if (filter == null) {
            filter = new ProductFilter();
        }
        return filter;
    }

    @Override
    public int getItemViewType(int position) {
        // Integer markers and unknown items share view type 0, products use 2 and categories use
        // 3.
        if (getItem(position) instanceof Integer) {
            return 0;
        } else if (getItem(position) instanceof ContentItemProduct) {
            return 2;
        }else if (getItem(position) instanceof ContentCategory) {
            return 3;
        }else{
            return 0;
        }
    }

    private class ProductFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraints) {
            FilterResults results = new FilterResults();

            List matched = new ArrayList<>();

            // TextUtils.isEmpty treats both a null and an empty query as empty, so either one
            // brings back every starting item, categories included.
            if (TextUtils.isEmpty(constraints)) {
                synchronized (this) {
                    results.values = allItems;
                    results.count = allItems.size();
                }
            } else {
                // matched products are framed by empty rows
                matched.add(Integer.valueOf(0));
                for (int i = 0; i < allItems.size(); i++) {
                    if(allItems.get(i) instanceof ContentItemProduct) {
                        ContentItem item = (ContentItemProduct) allItems.get(i);
                        // StringUtils.containsIgnoreCase returns false for a null title, so a
                        // missing language text does not stop a match in another language.
                        if (StringUtils.containsIgnoreCase(item.getTitleEN(), constraints) || StringUtils.containsIgnoreCase(item.getTitleZH(), constraints) || StringUtils.containsIgnoreCase(item.getTitleSC(), constraints)) {
                            matched.add(item);
                        }
                    }
                }
                matched.add(Integer.valueOf(0));
                results.count = matched.size();

                results.values = matched;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown items are rebuilt from the result's first count entries, and then the list
            // is told to redraw.
            clear();
            for (int i = 0; i < results.count; i++) {
                add(((ArrayList)results.values).get(i));
            }

            notifyDataSetInvalidated();
        }
    }
}
