/*
 * Shows the delivery options of one group in a RecyclerView and tracks which option the user
 * picked, exposing its delivery type, option id and redirect details through getters. Categories
 * are appended with addCategory. Each bind does one of three things: it applies the default choice
 * to the first row, restores a chosen row and clicks its checkbox once after layout, or clears the
 * row. Choosing an option updates the shared selection fields and reports the index and group to
 * the listener. Redirect mobile and name input is saved in per-row maps inside the shared sections
 * list, so it survives rebinding.
 */
package app.account;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.layout.DeliveryOptionView;
import com.cyvetec.iloyalty.pojo.DeliveryOptionCategory;
import com.cyvetec.iloyalty.util.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeliveryOptionAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds a list of groups, each a list of per-row HashMaps that store redirect inputs; the
     * constructor replaces this empty list with the caller's list.
     */
    private List sections = new ArrayList();
    private List categories;
    /**
     * -1 means no option has been chosen yet, and in that case the first row is treated as the
     * default selection.
     */
    private int selectedIndex = -1;
    private String deliveryType = "";
    private String redirectUrl = "";
    private String redirectMethod = "";
    private String redirectParams = "";
    private TextView remarksView;
    /**
     * Selects this adapter's entry in sections, and is also passed back to the listener as the
     * section number.
     */
    private int groupIndex;

    private int optionId = 1;

    /**
     * While true, the next layout of the selected row clicks its checkbox; the flag is cleared
     * after that one click.
     */
    public boolean pendingAutoClick = true;

    public interface OptionSelectListener {
        void onOptionSelected(int index, TextView etRemarks, int sectionNumber);
    }

    public OptionSelectListener optionListener;

    public DeliveryOptionAdapter(Context context, int sectionIndex, List group) {
        categories = new ArrayList();
        this.context = context;
        groupIndex = sectionIndex;
        sections = group;
    }

    public void addCategory(DeliveryOptionCategory category) {
        categories.add(category);
        // addCategory always appends, so announcing the new last index is enough.
        notifyItemInserted(categories.size() - 1);
    }

    @Override
    public DeliveryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same view type, a full-width DeliveryOptionView.
        DeliveryOptionView view = new DeliveryOptionView(getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DeliveryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderRaw, int position) {
        final DeliveryHolder holder = (DeliveryHolder) holderRaw;
        bindOption(holder, position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public Context getContext() {
        return context;
    }

    public int getOptionId() {
        return optionId;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getRedirectMethod() {
        return redirectMethod;
    }

    public String getRedirectParams() {
        return redirectParams;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setOptionListener(OptionSelectListener listener) {
        optionListener = listener;
    }

    public class DeliveryHolder extends RecyclerView.ViewHolder {
        public DeliveryHolder(View view) {
            super(view);
        }

        public void reset() {
            ((DeliveryOptionView) itemView).select();
        }

        public TextView getRemarksView() {
            return ((DeliveryOptionView) itemView).deliveryTitle;
        }

        public DeliveryOptionView getOptionView() {
            return (DeliveryOptionView) itemView;
        }

        public View getRedirectView() {
            return ((DeliveryOptionView) itemView).deliveryRedirectLayout;
        }

        public void bindCategory(DeliveryOptionCategory category) {
            ((DeliveryOptionView) itemView).setDeliveryOption(category);
        }

        public void clearSelection() {
            ((DeliveryOptionView) itemView).deselect();
        }

    }

    public void bindOption(final DeliveryHolder holder, final int position) {
        final DeliveryOptionCategory category = (DeliveryOptionCategory) categories.get(position);

        holder.bindCategory(category);

        //init the first option
        if (selectedIndex == -1 && position == 0) {
            holder.reset();
            if (TextUtils.isEmpty(deliveryType)) {
                deliveryType = category.getDeliveryType();
            }
            optionId = category.getOptionId();
            // Redirect details are filled only when the kept or default type is REDIRECT, and only
            // in fields that are still empty.
            if ("REDIRECT".equals(deliveryType)) {
                if (TextUtils.isEmpty(redirectUrl)) {
                    redirectUrl = category.getRedirectUrl();
                }
                if (TextUtils.isEmpty(redirectMethod)) {
                    redirectMethod = category.getRedirectMethod();
                }
                if (TextUtils.isEmpty(redirectParams)) {
                    redirectParams = category.getRedirectParams();
                }
            }
            remarksView = holder.getRemarksView();
            // The remarks text comes from the language map under a key built from the type, for
            // example delivery_remarks_REDIRECT, and the view is hidden when no text exists.
            String remarks = DataUtil.getStringFromLanguageMapWithoutKey("delivery_remarks_" + getDeliveryType());
            remarksView.setText(remarks);
            remarksView.setVisibility(TextUtils.isEmpty(remarks) ? View.GONE : View.VISIBLE);
            holder.getRedirectView().setVisibility(category.getDeliveryType().equals("REDIRECT") ? View.VISIBLE : View.GONE);
        } else if(position == selectedIndex) {
            holder.reset();
            // The click waits for a global layout callback so that it runs once the checkbox is
            // laid out. The listener stays attached, so pendingAutoClick is what limits this to a
            // single click.
            holder.getOptionView().getCheckbox().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(pendingAutoClick) {
                        holder.getOptionView().getCheckbox().performClick();
                        pendingAutoClick=false;
                    }
                }
            });
            holder.getRedirectView().setVisibility(category.getDeliveryType().equals("REDIRECT") && selectedIndex == position ? View.VISIBLE : View.GONE);
        } else if(position != selectedIndex) {
            holder.clearSelection();
            holder.getRedirectView().setVisibility(View.GONE);
        }

        // A new selection listener is set on each bind. On selection, the previously shown remarks
        // view is hidden and this row's title view takes its place.
        holder.getOptionView().setOnDeliveryOptionSelectedListener(new DeliveryOptionView.DeliveryOptionSelectedListener() {
            @Override
            public void onDeliveryOptionSelected(TextView etRemarks) {
                if (remarksView != null) {
                    remarksView.setVisibility(View.GONE);
                }
                remarksView = holder.getOptionView().deliveryTitle;
                // getAdapterPosition returns -1 when the holder has no current position, and the
                // selection is then ignored. Unlike the default path, the redirect fields are
                // overwritten here.
                int index = holder.getAdapterPosition();
                if (index != -1) {
                    selectedIndex = index;
                    DeliveryOptionCategory category = (DeliveryOptionCategory) categories.get(index);
                    deliveryType = category.getDeliveryType();

                    if ("REDIRECT".equals(deliveryType)) {
                        redirectUrl = category.getRedirectUrl();
                        redirectMethod = category.getRedirectMethod();
                        redirectParams = category.getRedirectParams();
                    }

                    optionId = category.getOptionId();
                    // optionListener must be set before any option is chosen, because it is called
                    // without a null check.
                    optionListener.onOptionSelected(index, etRemarks, groupIndex);
                }
            }
        });
        //Restore old inputted values
        holder.getOptionView().setEtDeliveryRedirectMobile((String) ((HashMap) ((List) sections.get(groupIndex)).get(position)).get("REDIRECT_INPUT_MOBILE"));
        // The stored mobile value is restored before this watcher is attached, so restoring it
        // does not write back. After that, each keystroke saves the text into the row's map under
        // the position captured at bind time.
        holder.getOptionView().setOnDeliveryRedirectMobileEdit(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((HashMap) ((List) sections.get(groupIndex)).get(position)).put("REDIRECT_INPUT_MOBILE", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The name field uses the same restore-then-watch order. sections must hold a HashMap at
        // every category position of this group, or the lookup throws.
        holder.getOptionView().setEtDeliveryRedirectName((String) ((HashMap) ((List) sections.get(groupIndex)).get(position)).get("REDIRECT_INPUT_NAME"));
        holder.getOptionView().setOnDeliveryRedirectNameEdit(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((HashMap) ((List) sections.get(groupIndex)).get(position)).put("REDIRECT_INPUT_NAME", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
