/*
 * Shows sort choices in a spinner. Each item is an Integer code: 0 is labelled with the default
 * sort title from the app's resources, and 1 to 3 with strings from the language map. The closed
 * selection view centers its text.
 */
package app.account;

import app.resources.PrimaryResourceIds;
import app.resources.StringRes;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.iloyalty.util.DataUtil;

import java.util.List;

public class SortOptionAdapter extends TextOptionAdapter {
    private Context context;
    private List items;
    public SortOptionAdapter(Context context, int dropDownResource, int layoutResource, List items) {
        super(context, dropDownResource, layoutResource);
        this.context = context;
        this.items = items;
    }

    @Override
    protected String getText(int position) {
        // Items must be Integers, and any code outside 0 to 3 gets an empty label.
        switch ((int) items.get(position)) {
            case 0:
                return context.getString(StringRes.defaultSortTitle);
            case 1:
                return DataUtil.getStringFromLanguageMap("store_sorting1_title");
            case 2:
                return DataUtil.getStringFromLanguageMap("store_sorting2_title");
            case 3:
                return DataUtil.getStringFromLanguageMap("store_sorting3_title");
            default:
                return "";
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the closed selection view is centered; drop-down rows keep the base layout's
        // gravity. Both layouts need a dropdownText view.
        View view = super.getView(position, convertView, parent);
        TextView mainTextView = (TextView) view.findViewById(PrimaryResourceIds.dropdownText);
        mainTextView.setGravity(Gravity.CENTER);
        return view;
    }

}
