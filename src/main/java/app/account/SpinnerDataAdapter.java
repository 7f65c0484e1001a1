/*
 * Adapts a list of SpinnerData items for a spinner, showing each item's getString text in one
 * inflated row layout whose TextView is kept in a holder tag.
 */
package app.account;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvetec.iloyalty.pojo.SpinnerData;

import java.util.List;

public class SpinnerDataAdapter extends BaseAdapter {
    private Context context;
    private List items;

    public SpinnerDataAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public SpinnerData getItem(int position) {
        // Every item must be a SpinnerData, or this cast throws.
        return (SpinnerData) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getDropDownView is not overridden, so BaseAdapter reuses this view for drop-down rows
        // too.
        SpinnerHolder holder;
        View view;
        if (convertView == null) {
            holder = new SpinnerHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(SecondaryResourceIds.spinnerItemLayout, parent, false);
            holder.textView = (TextView) view.findViewById(PrimaryResourceIds.dropdownText);
            view.setTag(holder);
        } else {
            holder = (SpinnerHolder) convertView.getTag();
            view = convertView;
        }

        // The text is set on every call because a recycled row still shows its previous item.
        holder.textView.setText(((SpinnerData) items.get(position)).getString());

        return view;
    }

    private class SpinnerHolder {
        TextView textView;
    }
}
