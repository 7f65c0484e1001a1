/*
 * Supplies the per-row values that ProductListAdapter asks for when the list holds ContentCategory
 * entries mixed with Integer marker rows. Each hook reads the category at its position and returns
 * its image, a localized title (returned through getPrice), and a text color chosen from its word
 * style. The title hook returns null, the store flag hook returns null, and the new-item hook
 * returns false.
 */
package app.account;

import app.resources.ColorIds;
import android.content.Context;


import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;

import java.util.List;

public class CategoryListAdapter extends ProductListAdapter {
    public CategoryListAdapter(Context mContext, List items) {
        super(mContext, items);
    }

    private ContentCategory getCategory(int position) {
        return (ContentCategory) getItem(position);
    }

    @Override
    protected String getTitle(int position) {
        return null;
    }

    @Override
    protected int getTextColorRes(int position) {

        // "DARK" gives white text, "LIGHT" the normal text color and "TRANSPARENT" the border
        // color; any other style falls through to white.
        if(getCategory(position).getWordStyle().equals("DARK")) {
            return ColorIds.colorWhite;
        }else if(getCategory(position).getWordStyle().equals("LIGHT")) {
            return ColorIds.colorText;
        }else if(getCategory(position).getWordStyle().equals("TRANSPARENT")) {
            return ColorIds.colorBorder;
        }
        return ColorIds.colorWhite;
    }

    @Override
    protected Boolean isNewItem(int position) {
        return false;
    }

    @Override
    protected Integer getStoreFlag(int position) {
        return null;
    }

    @Override
    protected String getPrice(int position) {
        return LocaleHelper.getInstance().getLocaleText(getCategory(position).getTitleEN(), getCategory(position).getTitleZH(), getCategory(position).getTitleSC());
    }

    @Override
    protected String getImageUrl(int position) {
        return getCategory(position).getImage();
    }

    /**
     * Integer rows and items of any other class share view type 0, and category rows use type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof Integer) {
            return 0;
        } else if (getItem(position) instanceof ContentCategory) {
            return 1;
        }else{
            return 0;
        }

    }
}
