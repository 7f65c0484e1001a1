/*
 * Supplies a list of ContentCategory objects to the TextOptionAdapter base as text options. Each
 * row shows the category title in the current locale, and the label in the normal view is
 * centered.
 */
package app.account;

import app.resources.PrimaryResourceIds;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;

import java.util.List;

public class ContentCategoryAdapter extends TextOptionAdapter {

	/**
	 * Raw list read as ContentCategory items; positions index it directly and its size is the row
	 * count.
	 */
	List categories;
	public ContentCategoryAdapter(Context context, int normalLayout,
			int dropDownLayout, List categories) {
		super(context, normalLayout, dropDownLayout);
		this.categories = categories;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	View v = super.getView(position, convertView, parent);
	
	TextView tv = (TextView)v.findViewById(PrimaryResourceIds.categoryLabel);
	tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	
	return v;
	}

	@Override
	protected String getText(int position) {
		
		ContentCategory item = (ContentCategory)categories.get(position);
		// Passes the EN, ZH and SC titles in that order, and LocaleHelper returns the one used for
		// display.
		String label = LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(), item.getTitleSC());
		return label;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
