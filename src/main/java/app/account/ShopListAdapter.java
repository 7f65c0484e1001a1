/*
 * Lists shops, each with a localized name, a distance label, a selected marker and select and
 * remove controls, interleaved with divider rows. ContentItemShop items become shop rows and
 * Integer items become dividers. Taps on a row's controls are reported to the ShopActionListener
 * by row position.
 */
package app.account;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.util.LogController;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private ShopActionListener listener;

    public ShopListAdapter(Context context, List items, ShopActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    private void bindShop(final ShopHolder holder, final int position) {
        // Only type 1 rows reach this method, so the item here is a ContentItemShop.
        ContentItemShop item = (ContentItemShop) getItem(position);
        holder.nameView.setText(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(), item.getTitleSC()));
        LogController.log("");
        // Distances above 1000 are shown in whole kilometres, truncated by the int cast: 2500
        // gives 2km and 1999 gives 1km, while exactly 1000 stays 1000m.
        if (item.getDistance() > 1000) {
            holder.distanceView.setText((int) (item.getDistance()/1000) + "km");
        } else {
            holder.distanceView.setText((int) (item.getDistance()) + "m");
        }
        if (item.isSelected()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the shop
            // is selected.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        // The position is stored as the tag at each bind, so a recycled row reports the row it now
        // shows. The listener must be non-null by the time a control is clicked.
        holder.selectLayout.setTag(position);
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect((int) v.getTag());
            }
        });
        holder.removeLayout.setTag(position);
        holder.removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemove((int) v.getTag());
            }
        });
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
        if (getItem(position) instanceof ContentItemShop) {
            return 1;
        }
        if (getItem(position) instanceof Integer) {
            return 0;
        }
        // Any other item type falls back to BaseAdapter's default of 0, so it renders as a
        // divider.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShopHolder holder;
        if (convertView == null) {
            holder = new ShopHolder();
            if (getItemViewType(position) == 1) {
                convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.shopItemLayout, parent, false);
                holder.nameView = (TextView) convertView.findViewById(PrimaryResourceIds.titleText);
                holder.distanceView = (TextView) convertView.findViewById(PrimaryResourceIds.distanceText);
                holder.selectedIcon = convertView.findViewById(PrimaryResourceIds.selectedIcon);
                holder.selectLayout = (LinearLayout) convertView.findViewById(PrimaryResourceIds.selectLayout);
                holder.removeLayout = (LinearLayout) convertView.findViewById(PrimaryResourceIds.removeLayout);
            } else  if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(context).inflate(SecondaryResourceIds.dividerLayout, parent, false);
            }
            // Dividers get an empty holder that is never bound.
            convertView.setTag(holder);
        } else {
            holder = (ShopHolder) convertView.getTag();
        }
        if (getItemViewType(position) == 1) {
            bindShop(holder, position);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0 and 1.
        return 2;
    }

    private class ShopHolder {
        TextView nameView;
        TextView distanceView;
        View selectedIcon;
        LinearLayout selectLayout;
        LinearLayout removeLayout;
    }

    /**
     * Receives the list position of the row whose select or remove control was tapped.
     */
    public interface ShopActionListener {
        void onSelect(int position);
        void onRemove(int position);
    }
}
