/*
 * Spinner adapter in which position 0 shows a header string and the other positions show the
 * localized titles of ContentSelection items. The constructor passes true to setFirstItemDisabled.
 * The count equals items.size(), so items must reserve slot 0 for the header.
 */
package app.account;

import android.content.Context;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentSelection;

import java.util.List;

public class LabeledSpinnerAdapter extends TextOptionAdapter {

    Context context;
    String headerText;
    List items;

    public LabeledSpinnerAdapter(Context context, int simple_spinner_item, int simple_spinner_dropdown_item, List items, String headerText) {
        super(context, simple_spinner_item, simple_spinner_dropdown_item);
        setFirstItemDisabled(true);
        this.context = context;
        this.headerText = headerText;
        this.items = items;
    }

    @Override
    protected String getText(int position) {
        String currentText = "";
        // Position 0 returns headerText and never reads items.get(0), although getItem(0) still
        // returns that element.
        if (position == 0) {
            currentText = headerText;
        } else {
            ContentSelection contentSelection = (ContentSelection) items.get(position);
            currentText = LocaleHelper.getInstance().getLocaleText(contentSelection.getTitleEN(),
                    contentSelection.getTitleZH(), contentSelection.getTitleSC());
        }
        return currentText;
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
        // Item IDs are simply positions.
        return position;
    }
}
