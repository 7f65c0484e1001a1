/*
 * Spinner adapter whose first entry acts as a placeholder: it is greyed in the closed spinner and
 * left out of the drop-down list.
 */
package app.account;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerAdapter extends ArrayAdapter {
	private int hiddenPosition = 0;
	/**
	 * Kept only for callers through getItems; the displayed texts come from the String array given
	 * to ArrayAdapter.
	 */
	private List items;

	public SpinnerAdapter(Context context, int textViewResourceId, String[] objects, List items) {
		super(context, textViewResourceId, objects);
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	@Override
	public View getDropDownView(int position, View convertView, final ViewGroup parent) {
		// The hidden row is replaced by a zero-height, gone TextView, so it takes no space in the
		// list.
		if (position == hiddenPosition) {
			TextView tv = new TextView(getContext());
			tv.setHeight(0);
			tv.setVisibility(View.GONE);
			return tv;
		} else {
			// convertView is dropped so a recycled hidden TextView is never reused for a visible
			// row.
			return super.getDropDownView(position, null, parent);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		TextView tv = (TextView) view;
		switch (position) {
		case 0:
			tv.setTextColor(Color.GRAY);
			break;
		}
		return view;
	}

}
