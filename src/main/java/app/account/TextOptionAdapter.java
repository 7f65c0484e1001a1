/*
 * Base for spinner-style adapters that show one text per position. Subclasses give the text and
 * the count. This class inflates the closed-selection layout in getView and the drop-down layout
 * in getDropDownView, keeping each row's dropdownText view in a holder tag. When firstItemDisabled
 * is set, position 0 is drawn grey and the others black.
 */
package app.account;

import app.resources.PrimaryResourceIds;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public abstract class TextOptionAdapter extends BaseAdapter {
    private Context context;
    private int dropDownLayout;
    private int layout;
    /**
     * Affects only the text colour, and must not be set to null because the Boolean is unboxed in
     * both view methods.
     */
    private Boolean firstItemDisabled = false;

    public TextOptionAdapter(Context context, int dropDownResource, int layoutResource) {
        this.context = context;
        this.dropDownLayout = dropDownResource;
        this.layout = layoutResource;
    }

    public void setFirstItemDisabled(Boolean firstItemDisabled) {
        this.firstItemDisabled = firstItemDisabled;
    }

    protected abstract String getText(int position);

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        View view;
        if (convertView == null) {
            holder = new TextHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Both layouts passed to the constructor must contain a TextView with the dropdownText
            // id.
            view = inflater.inflate(dropDownLayout, parent, false);
            holder.textView = (TextView) view.findViewById(PrimaryResourceIds.dropdownText);
            view.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
            view = convertView;
        }

        holder.textView.setText(getText(position));
        // The colour is set in both branches because a recycled row may still be grey from
        // position 0.
        if (firstItemDisabled && position == 0) {
            holder.textView.setTextColor(Color.GRAY);
        } else {
            holder.textView.setTextColor(Color.BLACK);
        }

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        View view;
        if (convertView == null) {
            holder = new TextHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layout, parent, false);
            holder.textView = (TextView) view.findViewById(PrimaryResourceIds.dropdownText);
            view.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
            view = convertView;
        }

        holder.textView.setText(getText(position));
        // Same colour rule as the drop-down rows, so the closed spinner also shows position 0 in
        // grey.
        if (firstItemDisabled && position == 0) {
            holder.textView.setTextColor(Color.GRAY);
        } else {
            holder.textView.setTextColor(Color.BLACK);
        }
        return view;
    }

    private class TextHolder {
        TextView textView;
    }
}
