/*
 * Builds a chain of dropdowns for picking a delivery address level by level, plus two free-text
 * address lines. setAddress loads the level types and their hint titles from
 * OnlineStoreSqlManager, creates one Spinner per level tagged with its index, and fills level 0.
 * Picking a row in one level reloads the next level with the children of the picked item, so the
 * choices cascade downward. In every spinner, row 0 is a hint title and row p maps to option p -
 * 1, an offset used throughout. Every lookup is filtered by selectedDeliveryOptionId, so
 * setSelectedDeliveryOptionId has to be called before setAddress.
 */
package com.cyvetec.iloyalty.layout;

import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import account.DeliverySelectAdapter;

import app.content.OnlineStoreSqlManager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.pojo.StoreDeliveryOptionSelectType;
import com.cyvetec.iloyalty.pojo.StoreDeliverySelect;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AddressView extends LinearLayout {

    /**
     * Spinners in level order; index i holds the spinner tagged i, the same index used into
     * seqList, hintList and selectedIdList. Each setAddress call recreates it.
     */
    private List spinners;
    private ViewGroup spinnerContainer;
    private TextView districtLabel;
    private TextView addressLabel;
    private EditText addressLine1Input;
    private EditText addressLine2Input;
    private OnAllSpinnerFilledListener allSpinnerFilledListener;
    private int deliveryOptionId;
    /**
     * Per-level entries whose selectType names the kind of options to load; its size sets how many
     * spinners exist.
     */
    private List seqList;
    /**
     * Per-level hint titles for row 0; a level without an entry here gets an empty hint.
     */
    private List hintList;
    /**
     * When true, preselection matches option ids from selectedIdList; when false, it matches
     * option values against deliveryAddress fields.
     */
    private boolean useSelectedIds;
    private ArrayList selectedIdList;
    private DeliveryAddress deliveryAddress;
    private int selectedDeliveryOptionId;

    private int unusedCount1 = 0;
    private int unusedCount2 = 0;
    private int unusedCount3 = 0;
    private int unusedCount4 = 0;

    /**
     * Receives the localized remark and value once the last level is picked, and ("", "") each
     * time any level is reloaded.
     */
    public interface OnAllSpinnerFilledListener {
        public void onAllSpinnerFilled(String remark, String value);
    }

    /**
     * Shared by all spinners; the spinner's tag, its level index, tells which level changed.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
            DeliverySelectAdapter deliverySelectAdapter = (DeliverySelectAdapter) parent.getAdapter();
            Integer parentTagId = (Integer) parent.getTag();
            if (parentTagId != null) {
                // Hint row picked: the next level is reloaded with no parent, which for any level
                // above 0 gives an empty, disabled spinner.
                if (position == 0) {
                    loadSpinnerOptions(parentTagId + 1, null);
                }else {
                    StoreDeliverySelect selectedObject = ((StoreDeliverySelect) deliverySelectAdapter.getItems().get(position - 1));
                    // With a single level, a real pick here does nothing.
                    if (seqList.size() > 1 && position > 0 && selectedObject!= null ) {
                        // The order matters: for the last level this call returns at its bounds
                        // check without sending ("", ""), so the real remark and value are the
                        // last thing the listener hears. Example: with 3 levels, a pick in level 2
                        // calls loadSpinnerOptions(3), which returns at once, then
                        // onAllSpinnerFilled(remark, value).
                        loadSpinnerOptions(parentTagId + 1, selectedObject.id);
                        if (parentTagId == seqList.size() - 1) {
                            if (allSpinnerFilledListener != null) {
                                allSpinnerFilledListener.onAllSpinnerFilled(LocaleHelper.getInstance().getLocaleText(selectedObject.displayRemarkEn, selectedObject.displayRemarkZh, selectedObject.displayRemarkSc), selectedObject.value);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this view and binds the fixed children; spinners are created later,
     * in setAddress.
     */
    public void initViews() {
        View.inflate(this.getContext(), SecondaryResourceIds.addressView, this);
        this.districtLabel = this.findViewById(PrimaryResourceIds.districtTitle );
        this.addressLabel = this.findViewById(PrimaryResourceIds.addressTitle );
        this.addressLine1Input = this.findViewById(PrimaryResourceIds.addressLine1 );
        this.addressLine2Input = this.findViewById(PrimaryResourceIds.addressLine2 );
        this.spinnerContainer = this.findViewById(PrimaryResourceIds.spinnerContainer );
        this.setLabelTexts();
    }

    public String getAddressLine1() {
        return addressLine1Input.getText().toString();
    }

    public String getAddressLine2() {
        return addressLine2Input.getText().toString();
    }

    /**
     * Rebuilds all spinners for the given address and preselects matching rows.
     * selectedAddressItemIdList is read by level index and its entries are unboxed as int, so they
     * must be Integers.
     */
    public void setAddress(DeliveryAddress deliveryAddress, ArrayList selectedAddressItemIdList, boolean mUseSelectedIds, int mSelectedDeliveryOptionId) {
        this.deliveryAddress = deliveryAddress;
        this.selectedIdList = selectedAddressItemIdList;
        this.useSelectedIds = mUseSelectedIds;
        this.deliveryOptionId = mSelectedDeliveryOptionId;
        LogController.log(this.getClass().getSimpleName(), "mSelectedAddressItemIdList = " + this.selectedIdList);
        LogController.log(this.getClass().getSimpleName(), "mSelectedDeliveryOptionId = " + this.deliveryOptionId);
        // A new spinner list is made on every call, and spinnerContainer is cleared first, so views
        // added by an earlier call are removed.
        this.spinnerContainer.removeAllViews();
        this.spinners = new ArrayList();
        // Both lists must be loaded before addSpinners, which sizes itself from seqList, and
        // before loadSpinnerOptions, which reads both.
        this.getSpinnerHintList();
        this.getSpinnerSeqList();
        this.addSpinners();
        if (seqList != null) {
            if(!seqList.isEmpty()) {
                // Only level 0 is filled here; deeper levels are filled by the item-selected
                // listener when a selection arrives.
                this.loadSpinnerOptions(0, null);
            }
        }
    }
    
    /**
     * Fills one level's spinner with options loaded by parent id, or by the root query at level 0,
     * behind a hint row, then preselects a row and sends ("", ""). Out-of-range levels are
     * ignored, which also ends the cascade after the last level.
     */
    public void loadSpinnerOptions(int addressLevel, Integer parentId) {
        if (addressLevel < 0 || addressLevel >= this.spinners.size()) return;
        int defaultIndex = 0;
        List options = new ArrayList();
        Spinner spinner = (Spinner) this.spinners.get(addressLevel);
        String storeDeliverySelectType = ((StoreDeliverySelect) seqList.get(addressLevel)).selectType;
        String defaultValue = "";
        if(addressLevel < hintList.size()) {
            StoreDeliveryOptionSelectType storeDeliveryOptionSelectType = ((StoreDeliveryOptionSelectType)hintList.get(addressLevel));
            defaultValue = LocaleHelper.getInstance().getLocaleText(storeDeliveryOptionSelectType.titleEn, storeDeliveryOptionSelectType.titleZh, storeDeliveryOptionSelectType.titleSc);
        }
        if (parentId != null) {
            options = OnlineStoreSqlManager.getInstance().getDeliverySelectsByParent(storeDeliverySelectType, parentId, selectedDeliveryOptionId);
        } else {
            // No parent and not level 0 leaves options empty, so the spinner shows only its hint
            // and is disabled below.
            if (addressLevel == 0) {
                options = OnlineStoreSqlManager.getInstance().getDeliverySelects(storeDeliverySelectType, selectedDeliveryOptionId);
                //default Y
                defaultIndex = this.findDefaultIndex(options);
            }
        }
        // Labels and options are passed together so that label i + 1 describes option i.
        String[] selectItems = this.buildSpinnerLabels(options, defaultValue);
        DeliverySelectAdapter deliverySelectAdapter = new DeliverySelectAdapter(this.getContext(), SecondaryResourceIds.deliverySelectItem, selectItems, options);
        spinner.setAdapter(deliverySelectAdapter);

        // only select if we have information
        if (options != null && !options.isEmpty()) {
            spinner.setEnabled(true);
            // Address mode: option values are compared with province, city, area or street for
            // levels 0 to 3, deeper levels with "". Example: level 1 options [A, B, C] with
            // deliveryAddress.city equal to B's value give i = 2, so row 2 is selected. Without a
            // match the defaultInd row (level 0) or the hint stays.
            if (!useSelectedIds){
                for (int i = 1; i < ((Spinner) this.spinners.get(addressLevel)).getCount(); i++) {
                    DeliveryAddress deliveryAddress = this.deliveryAddress;
                    String currentAddressString = "";
                    if(deliveryAddress != null) {
                        currentAddressString = (addressLevel == 0) ? deliveryAddress.province : "";
                        if (addressLevel == 1) {
                            currentAddressString = deliveryAddress.city;
                        }
                        if (addressLevel == 2) {
                            currentAddressString = deliveryAddress.area;
                        }
                        if (addressLevel == 3) {
                            currentAddressString = deliveryAddress.street;
                        }
                    }
                    String seqValue = ((StoreDeliverySelect) options.get(i - 1)).value;
                    if (seqValue.equals(currentAddressString)) {
                        defaultIndex = i;
                        break;
                    }
                }
            } else{
                // Id mode example: selectedIdList [12, 34] and level 1 options with ids [30, 34]
                // give j = 1, so row 2 is selected. A shorter list or no match leaves defaultIndex
                // unchanged.
                if (selectedIdList != null && selectedIdList.size() > addressLevel) {
                    int selectedItemId = (int) selectedIdList.get(addressLevel);
                    for (int j = 0; j < options.size(); j++) {
                        StoreDeliverySelect selectIdUnit = (StoreDeliverySelect) options.get(j);
                        int selectedId = selectIdUnit.id;
                        if (selectedId == selectedItemId) {
                            defaultIndex = j + 1;
                            break;
                        }
                    }
                }
            }
        } else {
            //disable later spinner if no content
            spinner.setEnabled(false);
        }
        // On an empty level this selects row 0, the hint.
        spinner.setSelection(defaultIndex);
        // Sent on every reload, including the first fill, to signal that the address is not
        // complete.
        if (allSpinnerFilledListener != null) {
            allSpinnerFilledListener.onAllSpinnerFilled("", "");
        }

        return;
    }

    public void setAddressLine1(String val) {
        addressLine1Input.setText(val);
    }

    public void setAddressLine2(String val) {
        addressLine2Input.setText(val);
    }

    /**
     * Hides the free-text address parts and relabels the spinner section as the pickup location;
     * the spinners stay as they are.
     */
    public void showSelfPickupLayout() {
        addressLabel.setVisibility(GONE);
        addressLine1Input.setVisibility(GONE);
        addressLine2Input.setVisibility(GONE);
        districtLabel.setText(DataUtil.getStringFromLanguageMap("selfpickup_location_title_label"));
    }

    /**
     * Maps each level's selectType, taken from the first item in that spinner's list, to the
     * picked option's value. Levels still on the hint row or with an empty adapter are skipped, so
     * the map can hold fewer entries than there are levels.
     */
    public HashMap<String, String> getSelectedData() {
        Spinner spinner;
        HashMap<String,String> selectedMap = new HashMap<String,String>();
        for (Object spinnerObj : spinners) {
            spinner = (Spinner) spinnerObj;
            DeliverySelectAdapter deliverySelectAdapter = (DeliverySelectAdapter) spinner.getAdapter();
            if (deliverySelectAdapter.getCount() > 0 && spinner.getSelectedItemPosition() > 0) {
                StoreDeliverySelect selectedObject = ((StoreDeliverySelect) deliverySelectAdapter.getItems().get(spinner.getSelectedItemPosition() - 1));
                String selectedObjectValue = ((StoreDeliverySelect) deliverySelectAdapter.getItems().get(0)).selectType;
                selectedMap.put(selectedObjectValue, selectedObject.value);
            }
        }
        return selectedMap;
    }

    /**
     * Ids of the picked options in level order, skipping levels still on the hint row; these line
     * up with level indexes, as loadSpinnerOptions reads selectedIdList, only while no earlier
     * level is skipped.
     */
    public ArrayList<Integer> getSelectedDataId() {
        Spinner spinner;
        ArrayList<Integer> selectedIdList = new ArrayList<>();
        for (Object spinnerObj : spinners) {
            spinner = (Spinner) spinnerObj;
            DeliverySelectAdapter deliverySelectAdapter = (DeliverySelectAdapter) spinner.getAdapter();
            if (deliverySelectAdapter.getCount() > 0 && spinner.getSelectedItemPosition() > 0) {
                StoreDeliverySelect selectedObject = ((StoreDeliverySelect) deliverySelectAdapter.getItems().get(spinner.getSelectedItemPosition() -1));
                selectedIdList.add(selectedObject.id);
            }
        }
        return selectedIdList;
    }

    public void setOnAllSpinnerFilledListener(OnAllSpinnerFilledListener listener) {
        this.allSpinnerFilledListener = listener;
    }

    /**
     * Returns the spinner position of the first option whose defaultInd is "Y", or 0, the hint,
     * when there is none.
     */
    private int findDefaultIndex(List data) {
        for (int i = 0; i < data.size(); i++) {
            StoreDeliverySelect storeDeliverySelect = (StoreDeliverySelect) data.get(i);
            if ("Y".equals(storeDeliverySelect.defaultInd)) {
                // spinner position: row 0 is the hint
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Stores hint titles for selectedDeliveryOptionId in hintList, which loadSpinnerOptions uses
     * for row 0.
     */
    public void getSpinnerHintList() {
        this.hintList = OnlineStoreSqlManager.getInstance().getDeliveryOptionSelectTypes(this.selectedDeliveryOptionId);
        LogController.log("AddressView", "Spinner Hint List = " + this.hintList);
    }

    public void getSpinnerSeqList() {
        this.seqList = OnlineStoreSqlManager.getInstance().getDeliverySelectTypes(this.selectedDeliveryOptionId);
    }

    public void setSelectedDeliveryOptionId(int id) {
        this.selectedDeliveryOptionId = id;
    }

    /**
     * Makes one dialog-mode Spinner per seqList entry and adds it to both spinners and
     * spinnerContainer; a null or empty seqList leaves spinners empty.
     */
    private void addSpinners() {
        if (this.seqList == null || this.seqList.isEmpty()) {
            return;
        }
        int i = 0;
        while (i < this.seqList.size()) {
            Spinner spinner = new Spinner(this.getContext(), Spinner.MODE_DIALOG);
            spinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ));
            spinner.setBackgroundResource(DrawableIds.spinnerBackground);
            // The item-selected listener reads this tag back as the level index.
            spinner.setTag(i);
            spinner.setOnItemSelectedListener(itemSelectedListener);
            // Touching a spinner hides any open soft keyboard; returning false lets the spinner
            // still handle the touch. The cast requires the context to be an Activity.
            spinner.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (((Activity) v.getContext()).getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(((Activity) v.getContext()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return false;
                }
            });
            this.spinners.add(spinner);
            this.spinnerContainer.addView(spinner);
            i++;
        }
    }

    /**
     * Row 0 is the hint and row i + 1 is option i's localized title, so 3 options give an array of
     * 4.
     */
    private String[] buildSpinnerLabels(List selects, String hint) {
        String[] selectArray = new String[selects.size() + 1];
        int i = 0;
        selectArray[0] = hint;
        while (i < selects.size()){
            StoreDeliverySelect select =(StoreDeliverySelect)selects.get(i);
            selectArray[i + 1] = LocaleHelper.getInstance().getLocaleText(select.titleEn, select.titleZh, select.titleSc);
            i++;
        }
        return selectArray;
    }

    /**
     * Maps a level's selectType to its localized missing-field message; unknown types give "".
     */
    private String getMissingMessage(String val) {
        switch (val) {
            case "STREET":
                return DataUtil.getStringFromLanguageMap("store_add_missstreet");
            case "PROVINCE":
                return DataUtil.getStringFromLanguageMap("store_add_missprovince");
            case "AREA":
                return DataUtil.getStringFromLanguageMap("store_add_missarea");
            case "CITY":
                return DataUtil.getStringFromLanguageMap("store_add_misscity");
            default:
                return "";
        }
    }

    /**
     * Returns the missing message for the first spinner that is enabled, non-empty and still on
     * the hint (position 0, or -1 when nothing is selected), or "" when there is no such spinner.
     */
    public String getFirstMissingMessage() {
        Spinner spinner;
        Iterator it = this.spinners.iterator();
        while (true) {
            if (it.hasNext()) {
                spinner = (Spinner) it.next();
                DeliverySelectAdapter deliverySelectAdapter = (DeliverySelectAdapter) spinner.getAdapter();
                if (spinner.isEnabled() && spinner.getSelectedItemPosition() <= 0 && deliverySelectAdapter.getCount() > 0) {
                    break;
                }
            } else {
                spinner = null;
                break;
            }
        }
        // The level type comes from the first item of the adapter's list, the same source
        // getSelectedData uses for its keys.
        return spinner != null ? this.getMissingMessage(((StoreDeliverySelect) ((DeliverySelectAdapter) spinner.getAdapter()).getItems().get(0)).selectType) : "";
    }

    /**
     * Texts come from DataUtil's language map rather than Android string resources.
     */
    private void setLabelTexts() {
        this.districtLabel.setText(DataUtil.getStringFromLanguageMap("delivery_district_title_label"));
        this.addressLabel.setText(DataUtil.getStringFromLanguageMap("delivery_address_title_label"));
        this.addressLine1Input.setHint(DataUtil.getStringFromLanguageMap("hd_address_line_1"));
        this.addressLine2Input.setHint((DataUtil.getStringFromLanguageMap("hd_address_line_2")));
    }
}
