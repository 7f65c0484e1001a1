/*
 * Shows a single-choice list of e-invoice options and reports the chosen option to the caller.
 * Each option is a radio button with an optional input panel and description. The buttons are not
 * grouped by a view, so the adapter keeps the checked button, panel and description in fields
 * shared by all rows and unchecks the old button itself. When the chosen option has custom input,
 * its two EditTexts are remembered, so the caller can read them later through getFirstInputText
 * and getSecondInputText.
 */
package app.account;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.StoreEInvoiceOption;

import java.util.List;

public class EInvoiceOptionAdapter extends RecyclerView.Adapter {

    private List options;
    /**
     * These three fields point to the last checked row's button, detail panel and description.
     * They are shared across rows so that checking one row can hide and uncheck the previous one,
     * and they stay null until the first check.
     */
    private RadioButton selectedButton = null;
    private LinearLayout selectedDetailContainer = null;
    private TextView selectedDescView = null;
    private OnOptionSelectListener listener;
    /**
     * The inputs of the selected option when it has custom fields; they are reset to null when a
     * non-custom option is checked, so the getters then return "".
     */
    private EditText firstInput;
    private EditText secondInput;
    public EInvoiceOptionAdapter(List options, OnOptionSelectListener listener) {
        this.options = options;
        this.listener = listener;
    }

    /**
     * Returns "" rather than failing while no custom option is selected.
     */
    public String getSecondInputText(){
        if(secondInput == null) return "";
        return secondInput.getText().toString();
    }

    public String getFirstInputText(){
        if(firstInput == null) return "";
        return firstInput.getText().toString();
    }

    /**
     * The bind sets the localized label and installs the check listener; all of the selection work
     * happens in the listener, not in the bind.
     */
    public void bindItem(final EInvoiceOptionViewHolder holder, final int position) {
        holder.radioButton.setText(LocaleHelper.getInstance().getLocaleText(((StoreEInvoiceOption)options.get(position)).titleEn,
                                                                            ((StoreEInvoiceOption)options.get(position)).titleZh,
                                                                            ((StoreEInvoiceOption)options.get(position)).titleSc));
        holder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The previous row's panel and description are hidden first, and this row's views
                // are shown again below only if this check calls for them.
                if(selectedDetailContainer != null){
                    selectedDetailContainer.setVisibility(View.GONE);
                }
                if(selectedDescView != null){
                    selectedDescView.setVisibility(View.GONE);
                }
                RadioButton rb = (RadioButton) buttonView;
                // Unchecking the previous button fires that button's own listener with isChecked
                // false, which reassigns the shared fields and reports the old row. The
                // assignments just below run afterwards, so this row ends up selected and its
                // report to the listener comes last.
                if(selectedButton != null && selectedButton != rb){
                    selectedButton.setChecked(false);
                }

                selectedDetailContainer = holder.detailContainer;
                selectedDescView = holder.descView;
                selectedButton = rb;

                // The inputs open only when customInd is exactly "Y" and the button is being
                // checked; the hints come from the textbox1 and textbox2 texts in the current
                // locale.
                boolean hasCustom = "Y".equals(((StoreEInvoiceOption)options.get(holder.getAdapterPosition())).customInd);
                if(hasCustom && isChecked) {
                    holder.detailContainer.setVisibility(View.VISIBLE);
                    firstInput = holder.firstInputView;
                    secondInput = holder.secondInputView;

                    holder.firstInputView.setHint(LocaleHelper.getInstance().getLocaleText(((StoreEInvoiceOption)options.get(position)).textbox1En,
                                                                                     ((StoreEInvoiceOption)options.get(position)).textbox1Zh,
                                                                                     ((StoreEInvoiceOption)options.get(position)).textbox1Sc));
                    holder.secondInputView.setHint(LocaleHelper.getInstance().getLocaleText(((StoreEInvoiceOption)options.get(position)).textbox2En,
                                                                                     ((StoreEInvoiceOption)options.get(position)).textbox2Zh,
                                                                                     ((StoreEInvoiceOption)options.get(position)).textbox2Sc));
                }else {
                    firstInput = null;
                    secondInput = null;
                    holder.detailContainer.setVisibility(View.GONE);
                }

                // The description is shown only when all three language texts are non-empty and
                // the button is being checked; otherwise it stays hidden.
                if (!TextUtils.isEmpty(((StoreEInvoiceOption)options.get(holder.getAdapterPosition())).descEn) &&
                    !TextUtils.isEmpty(((StoreEInvoiceOption)options.get(holder.getAdapterPosition())).descZh) &&
                    !TextUtils.isEmpty(((StoreEInvoiceOption)options.get(holder.getAdapterPosition())).descSc)
                    && isChecked) {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(LocaleHelper.getInstance().getLocaleText(((StoreEInvoiceOption)options.get(holder.getAdapterPosition())).descEn,
                                                                                     ((StoreEInvoiceOption)options.get(holder.getAdapterPosition())).descZh,
                                                                                     ((StoreEInvoiceOption)options.get(holder.getAdapterPosition())).descSc));
                }else{
                    holder.descView.setVisibility(View.GONE);
                }

                // Every check change is reported, including unchecks. The option's value is sent
                // whenever customInd is non-empty, even when it is not "Y", and "" is sent
                // otherwise.
                listener.onOptionSelect(holder.getAdapterPosition(),
                                        hasCustom,
                                        !TextUtils.isEmpty(((StoreEInvoiceOption)options.get(holder.getAdapterPosition())).customInd) ?
                                            ((StoreEInvoiceOption)options.get(holder.getAdapterPosition())).value : "");
            }
        });

        // Checking row 0 here fires the listener, so the first option is selected and reported
        // when it is bound while no option has been selected yet.
        if(position == 0 && selectedButton == null){
            holder.radioButton.setChecked(true);
        }
    }

    @Override
    public EInvoiceOptionAdapter.EInvoiceOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(SecondaryResourceIds.eInvoiceOptionItem, parent, false);
        return new EInvoiceOptionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EInvoiceOptionViewHolder) holder, position);
    }

    /**
     * Holds the row's views, looked up once per inflated view and reused each time RecyclerView
     * rebinds the holder.
     */
    public static class EInvoiceOptionViewHolder extends RecyclerView.ViewHolder {
        private RadioButton radioButton;
        private LinearLayout detailContainer;
        private EditText firstInputView;
        private EditText secondInputView;
        private TextView descView;

        public EInvoiceOptionViewHolder(View itemView) {
            super(itemView);
            radioButton =  itemView.findViewById(PrimaryResourceIds.eInvoiceOptionRadio);
            detailContainer =  itemView.findViewById(PrimaryResourceIds.eInvoiceOptionDetailContainer);
            firstInputView =  itemView.findViewById(PrimaryResourceIds.eInvoiceOptionFirstInput);
            secondInputView =  itemView.findViewById(PrimaryResourceIds.eInvoiceOptionSecondInput);
            descView =  itemView.findViewById(PrimaryResourceIds.eInvoiceOptionDesc);
        }

    }

    /**
     * Receives the adapter position, whether the option has custom inputs, and either the option's
     * value or "".
     */
    public interface OnOptionSelectListener{
        void onOptionSelect(int position, boolean hasCustomField, String val);
    }
}
