/*
 * Supplies ContentSelection items as localized text options. It can hide one of them, the selected
 * option, from the drop-down list by returning a zero-height view with visibility GONE at that
 * position.
 */
package app.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentSelection;

import java.util.List;

public class ContentSelectionAdapter extends TextOptionAdapter {
	Context context;
	List selections;//List<ContentSelection>
	/**
	 * -1 matches no position, so nothing is hidden until setSelectedPosition is called.
	 */
	int selectedPosition = -1;
	public ContentSelectionAdapter(Context context, int normalLayout, int dropDownLayout, List selections) {
		super(context, normalLayout, dropDownLayout);
		this.context = context;
		this.selections = selections;
	}

	@Override
	protected String getText(int position) {
		ContentSelection selection = (ContentSelection)selections.get(position);
		return LocaleHelper.getInstance().getLocaleText(selection.getTitleEN(), selection.getTitleZH(), selection.getTitleSC());
	}
	
	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return selections.size();
	}

	@Override
	public Object getItem(int position) {
		return selections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		// the currently selected option is hidden from the drop-down list
		if(position == selectedPosition)
		{
			TextView v = new TextView(context);
			v.setVisibility(View.GONE);
			v.setHeight(0);
			v.setVisibility(View.GONE);
			return v;
		}
		else
		{
			// Passing null instead of convertView keeps a recycled view, which may be the hidden
			// zero-height placeholder, from being handed to the parent class.
			return super.getDropDownView(position, null, parent);
		}
	}

}
