/*
 * Backs a text option adapter with a String array, using each element as both the item and its
 * displayed text, and each position as its id.
 */
package app.account;

import android.content.Context;

public class StringArrayAdapter extends TextOptionAdapter {
    String[] items;
    public StringArrayAdapter(Context context, int dropDownResource, int layoutResource, String[] items) {
        super(context, dropDownResource, layoutResource);
        this.items = items;
    }

    @Override
    protected String getText(int position) {
        return items[position];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
