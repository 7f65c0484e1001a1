/*
 * Drives a RecyclerView of checkout cards, one per order item, where the user picks a pickup shop
 * or a delivery option, then an address and a delivery date and time. bindItem reads each
 * StoreValidateOrder.Item and checks its pickup group's delivery indicator to choose between a
 * shop-pickup layout and a delivery layout. The delivery layout nests a DeliveryOptionAdapter that
 * reports taps back through optionSelectListener. setAddress, applyAddressJson and setShop write
 * choices into static lists and maps shared by every instance, then rebind. The spinner listeners
 * record picked dates and times per position, which the getters return; the listener and
 * resetSpinners act on the views of the most recently bound delivery card.
 */
package app.account;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.pojo.DeliveryOptionCategory;
import com.cyvetec.iloyalty.pojo.StoreDeliveryDate;
import com.cyvetec.iloyalty.pojo.StoreDeliverySelect;
import com.cyvetec.iloyalty.pojo.StoreDeliveryTime;
import com.cyvetec.iloyalty.pojo.StorePickupGroup;
import com.cyvetec.iloyalty.pojo.StoreValidateOrder;
import com.cyvetec.iloyalty.util.ColorUtil;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.content.ContentItemStore;
import app.content.DeliveryOptionStore;
import app.content.OnlineStoreSqlManager;
import R.AddressNavigator;
import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

public class CheckoutAdapter extends RecyclerView.Adapter<CheckoutAdapter.CheckoutViewHolder> {

    /**
     * Hosting activity, used to build the ArrayAdapters and to look up drawables and colors.
     */
    private Activity context;
    /**
     * StoreValidateOrder.Item objects, one per card; getItemCount returns its size.
     */
    private List items;
    /**
     * Navigation target for the action buttons: shop pickup, delivery address, redirect address or
     * self-pickup address.
     */
    private AddressNavigator callbacks;
    /**
     * Dates and times for the selected option and address. They are replaced on construction, on
     * each delivery bind and on each option change, and the spinner listeners index into them.
     */
    private List dateList;
    private List timeList;
    /**
     * Views from the most recently bound delivery card. Later binds overwrite them, and
     * optionSelectListener and resetSpinners act on whatever card they point to.
     */
    private Spinner dateSpinner;
    private Spinner timeSpinner;
    private ArrayAdapter dateAdapter;
    private ArrayAdapter timeAdapter;
    private View timeLayout;
    /**
     * Option adapter created by the latest delivery bind; the listener and the action button read
     * the chosen type, id and redirect details from it.
     */
    private DeliveryOptionAdapter optionAdapter;
    /**
     * Button of the latest delivery card; it stays null until a delivery card has been bound.
     */
    private Button actionButton = null;
    /**
     * Static, so it is shared by all instances and outlives a single adapter. It holds the chosen
     * DeliveryAddress per position and starts as one null per item.
     */
    public static List deliveryAddresses = new ArrayList();
    /**
     * Static map of address ids. setAddress keys it by option id and bindItem keys it by
     * selectedIndex; getSelectedAddressId reads it by selectedOptionId.
     */
    public static HashMap addressIds = new HashMap();
    /**
     * Static list of the chosen ContentItemShop per position; an entry stays null until setShop
     * fills it.
     */
    public static List pickupShops = new ArrayList();
    /**
     * Static map of address display text. Option ids, selectedIndex and the key -1 (pickup shop
     * HTML) all share this one map.
     */
    public static HashMap addressTexts = new HashMap();
    /**
     * Address TextView of the latest delivery card, rewritten by the listener and by
     * resetSpinners.
     */
    private TextView addressLabel;
    /**
     * Static list with one map per position, from option id to the raw JSON string passed to
     * applyAddressJson.
     */
    public static List perItemInputs = new ArrayList();
    /**
     * Per-position invoice height. An entry is added on the first bind that loads invoice HTML.
     */
    private HashMap webViewHeights = new HashMap();
    private String deliveryRemark;
    /**
     * Type of the chosen option, such as DELIVER or REDIRECT; any other value is handled as
     * self-pickup.
     */
    private String deliveryType = "DELIVER";
    private String buttonLabel;
    /**
     * Free text shown as the address placeholder when a delivery address exists but no text is
     * stored; set by setRemark.
     */
    private String remark = "";
    /**
     * Static index of the chosen option in deliveryOptions, shared by all cards. It is 0, the
     * first option, until the user taps one.
     */
    public static int selectedOptionPosition = 0;
    /**
     * Static key used by bindItem and applyAddressJson for addressTexts and addressIds; it changes
     * only through setSelectedIndex.
     */
    public static int selectedIndex;

    /**
     * Delivery option categories read once from DeliveryOptionStore in the constructor.
     */
    private List deliveryOptions;
    /**
     * Last spinner index per option position, so returning to an option restores its date and
     * time. The arrays have one slot more than the number of options.
     */
    private Integer[] mSpinnerDateSelections;
    private Integer[] mSpinnerTimeSelections;
    /**
     * Per item, one HashMap per delivery option; the whole structure is handed to each
     * DeliveryOptionAdapter.
     */
    private List optionLists = new ArrayList();
    /**
     * Per-position time value and date value; each stays "" until its spinner fires
     * onItemSelected.
     */
    private List mSelectTimes;
    private List mSelectDates;
    /**
     * Id of the chosen option, passed to the date and time queries and to navigation. It is 1
     * until an option is tapped.
     */
    private int selectedOptionId = 1;

    private String checkoutTitle;
    private String locationLabel;
    private String pickupLabel;
    private String setLocationLabel;
    private String dateLabel;
    private String timeLabel;
    /**
     * "address" field of the last JSON given to applyAddressJson; REDIRECT cards fall back to it
     * when no text is stored.
     */
    private String jsonAddress;

    /**
     * Called by DeliveryOptionAdapter on a tap. Moving to a different option clears the shared
     * spinners first; then the type, id, remark and button label are read from optionAdapter. When
     * text is stored for the new option id, dates and times are reloaded for the address at
     * adapterPosition, and each spinner is restored to the index last picked under that option.
     */
    public DeliveryOptionAdapter.OptionSelectListener optionSelectListener = new DeliveryOptionAdapter.OptionSelectListener() {
        @Override
        public void onOptionSelected(int position, TextView remarkTextView, int adapterPosition) {
            // The comparison must run before the assignment below. Re-tapping the current option
            // keeps the spinners and address label as they are.
            if (CheckoutAdapter.selectedOptionPosition != position)
            {
                resetSpinners();
            }

            // Stored before refreshing the option list, so the redraw and the getters see the new
            // choice.
            CheckoutAdapter.selectedOptionPosition = position;
            LogController.log("CheckoutAdapter", "Position selected = " + optionAdapter.getDeliveryType());
            optionAdapter.notifyDataSetChanged();
            deliveryType = optionAdapter.getDeliveryType();
            LogController.log("CheckoutAdapter", "mDeliveryOptionSelectedType = " + deliveryType);
            selectedOptionId = optionAdapter.getOptionId();
            LogController.log("CheckoutAdapter", "mSelectedDeliveryOptionId = " + selectedOptionId);

            // The key is built from the type; for example DELIVER gives
            // "delivery_remarks_DELIVER". An empty result hides the remark view on the line after
            // next.
            deliveryRemark = DataUtil.getStringFromLanguageMapWithoutKey("delivery_remarks_" + deliveryType);
            // DELIVER maps to store_button_sethdloc, REDIRECT to
            // delivery_store_select_button_label, and any other type to
            // button_select_pickup_location. bindItem uses the same mapping.
            buttonLabel = DataUtil.getStringFromLanguageMap("DELIVER".equals(deliveryType) ? "store_button_sethdloc" : "REDIRECT".equals(deliveryType) ? "delivery_store_select_button_label" : "button_select_pickup_location");

            LogController.log("CheckoutAdapter", "deliveryOptionRemarkLabel = " + deliveryRemark);
            remarkTextView.setVisibility(View.VISIBLE);
            remarkTextView.setText(deliveryRemark);
            remarkTextView.setVisibility(TextUtils.isEmpty(deliveryRemark) ? View.GONE : View.VISIBLE);
            // bindItem assigns actionButton in the same pass that attaches this listener, so it is
            // set by the time a tap arrives.
            actionButton.setText(buttonLabel);

            // REDIRECT options offer no date or time choice. timeLayout holds the card's whole
            // delivery layout, so hiding it hides both spinners.
            if ("REDIRECT".equals(CheckoutAdapter.this.getDeliveryType()))
            {
                timeLayout.setVisibility(View.GONE);
            }
            else
            {
                timeLayout.setVisibility(View.VISIBLE);
            }

            // Without stored text for the new option id, the spinners keep their current state,
            // which after a change is the "-" reset state.
            if (addressTexts.keySet().size() > 0 && !TextUtils.isEmpty((CharSequence)addressTexts.get(selectedOptionId)))
            {
                addressLabel.setText(Html.fromHtml(locationLabel+ ":<br>" + addressTexts.get(selectedOptionId)));
                if (deliveryAddresses.size() > 1)
                {
                    // Queries use the new option id and the address chosen for the tapped card.
                    dateList = OnlineStoreSqlManager.getInstance().getDeliveryDates(selectedOptionId, (DeliveryAddress) CheckoutAdapter.deliveryAddresses.get(adapterPosition));
                    timeList = OnlineStoreSqlManager.getInstance().getDeliveryTimes(selectedOptionId, (DeliveryAddress) CheckoutAdapter.deliveryAddresses.get(adapterPosition));
                }
                else
                {
                    dateList = OnlineStoreSqlManager.getInstance().getDeliveryDates(selectedOptionId, (DeliveryAddress) CheckoutAdapter.deliveryAddresses.get(adapterPosition));
                    timeList = OnlineStoreSqlManager.getInstance().getDeliveryTimes(selectedOptionId, (DeliveryAddress) CheckoutAdapter.deliveryAddresses.get(adapterPosition));
                }

                // An empty result disables the spinner and shows a single "-" entry instead of a
                // blank list.
                if (!dateList.isEmpty()) {
                    dateAdapter = new ArrayAdapter(CheckoutAdapter.this.context, SecondaryResourceIds.spinnerItem, toDateStrings(dateList));
                    dateSpinner.setAdapter(dateAdapter);
                    dateSpinner.setEnabled(true);
                    dateSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackground));
                    // A null slot means no date was picked under this option yet, so the spinner
                    // stays on its first entry.
                    if (mSpinnerDateSelections[selectedOptionPosition] != null)
                        dateSpinner.setSelection(mSpinnerDateSelections[selectedOptionPosition]);
                } else {
                    dateSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackgroundDisabled));
                    dateSpinner.setEnabled(false);
                    dateAdapter = new ArrayAdapter(CheckoutAdapter.this.context, SecondaryResourceIds.spinnerItem, new String[]{"-"});
                    dateSpinner.setAdapter(dateAdapter);
                }

                if (!timeList.isEmpty()) {
                    timeAdapter = new ArrayAdapter(CheckoutAdapter.this.context, SecondaryResourceIds.spinnerItem, toTimeStrings(timeList));
                    timeSpinner.setAdapter(timeAdapter);
                    timeSpinner.setEnabled(true);
                    timeSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackground));
                    // Same restore as for dates, read from the time-selection array.
                    if (mSpinnerTimeSelections[selectedOptionPosition] != null)
                        timeSpinner.setSelection(mSpinnerTimeSelections[selectedOptionPosition]);
                } else {
                    timeSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackgroundDisabled));
                    timeSpinner.setEnabled(false);
                    timeAdapter = new ArrayAdapter(CheckoutAdapter.this.context, SecondaryResourceIds.spinnerItem, new String[]{"-"});
                    timeSpinner.setAdapter(timeAdapter);
                }
            }
        }
    };

    /**
     * The first date and time load uses selectedOptionId 1 and the address at index 0. On a first
     * adapter, deliveryAddresses is still empty at this point, so the lists start empty. The
     * static lists are filled only when empty; a later adapter keeps the earlier selections, and
     * their sizes come from that earlier fill.
     */
    public CheckoutAdapter(Activity context, List items, AddressNavigator listener) {
        this.context = context;
        this.callbacks = listener;
        this.items = items;

        if (CheckoutAdapter.deliveryAddresses != null && !deliveryAddresses.isEmpty())
        {
            dateList = OnlineStoreSqlManager.getInstance().getDeliveryDates(selectedOptionId, (DeliveryAddress)CheckoutAdapter.deliveryAddresses.get(0));
            timeList = OnlineStoreSqlManager.getInstance().getDeliveryTimes(selectedOptionId, (DeliveryAddress)CheckoutAdapter.deliveryAddresses.get(0));
        }
        else
        {
            // Empty lists let toDateStrings and the spinner listeners run before any address
            // exists.
            dateList = new ArrayList();
            timeList = new ArrayList();
        }
        loadTitles();

        deliveryOptions = DeliveryOptionStore.getInstance().getDeliveryOptions();
        // Indexed by selectedOptionPosition, so each option keeps its own remembered date and time
        // index.
        mSpinnerDateSelections = new Integer[deliveryOptions.size() + 1];
        mSpinnerTimeSelections = new Integer[deliveryOptions.size() + 1];
        optionLists = new ArrayList();
        for (int i = 0; i < items.size(); i++)
        {
            List list = new ArrayList();
            for (int j = 0; j < deliveryOptions.size(); j++)
            {
                list.add(new HashMap());
            }
            optionLists.add(list);
        }

        // Filled only when empty, so per-item JSON input survives a new adapter over the same
        // checkout.
        if (CheckoutAdapter.perItemInputs.isEmpty())
        {
            for (int i = 0; i < items.size(); i++)
            {
                CheckoutAdapter.perItemInputs.add(new HashMap());
            }
        }

        // Null marks "no address chosen yet"; bindItem disables the spinners for such positions.
        if (CheckoutAdapter.deliveryAddresses.isEmpty())
        {
            for (int i = 0; i < items.size(); i++)
            {
                CheckoutAdapter.deliveryAddresses.add(null);
            }
        }

        if (CheckoutAdapter.pickupShops.isEmpty())
        {
            for (int i = 0; i < items.size(); i++)
            {
                CheckoutAdapter.pickupShops.add(null);
            }
        }

        // Pre-sized so the spinner listeners can call set(position, ...) without growing the list.
        mSelectTimes = new ArrayList();
        for (int i = 0; i < items.size(); i++)
        {
            mSelectTimes.add("");
        }
        mSelectDates = new ArrayList();
        for (int i = 0; i < items.size(); i++)
        {
            mSelectDates.add("");
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CheckoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(SecondaryResourceIds.checkoutItem,
                parent, false);
        return new CheckoutViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(CheckoutViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Returns the deliveryDate value stored by the date spinner, not its display text, or "" if
     * nothing was picked.
     */
    public String getSelectedDate(int position)
    {
        return (String)mSelectDates.get(position);
    }

    /**
     * Returns "" when no times are loaded, when no address is chosen for this position, or when
     * STOREDELIVERYTIMESELECT is "N". Otherwise it returns the stored time value. For example, an
     * absent setting is not "N", so the picked time is returned.
     */
    public String getSelectedTime(int position)
    {
        return (String)(!timeList.isEmpty() && CheckoutAdapter.deliveryAddresses.get(position) != null && !"N".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.STOREDELIVERYTIMESELECT)) ? mSelectTimes.get(position) : "");
    }

    /**
     * Position in deliveryOptions, not the option id.
     */
    public int getSelectedOption()
    {
        return selectedOptionPosition;
    }

    /**
     * Returns the live structure that the DeliveryOptionAdapters share.
     */
    public List<List<HashMap>> getOptionLists()
    {
        return optionLists;
    }

    public List<HashMap<Integer, String>> getPerItemInputs()
    {
        return CheckoutAdapter.perItemInputs;
    }

    /**
     * Null when no address was stored under the current option id.
     */
    public Integer getSelectedAddressId()
    {
        return (Integer) CheckoutAdapter.addressIds.get(selectedOptionId);
    }

    public int getSelectedIndex()
    {
        return selectedIndex;
    }

    /**
     * Null until setShop has stored a shop for this position.
     */
    public Integer getShopItemId(int position)
    {
        return CheckoutAdapter.pickupShops.get(position) == null ? null : ((ContentItemShop)CheckoutAdapter.pickupShops.get(position)).getItemId();
    }

    public String getDeliveryType()
    {
        return deliveryType;
    }

    /**
     * Entry i is element i of the list. The date listener relies on this order when it maps a
     * spinner index back to a StoreDeliveryDate.
     */
    private String[] toDateStrings(List list)
    {
        LogController.log("[CheckoutRecyclerViewAdapter]date size:" + list.size());
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            items[i] = ((StoreDeliveryDate) list.get(i)).availableDateForDisplay;
        }
        return items;
    }

    /**
     * Shows deliveryTime, while the time listener stores the separate value field.
     */
    private String[] toTimeStrings(List list)
    {
        LogController.log("[CheckoutRecyclerViewAdapter]time size:" + list.size());
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++)
        {
            items[i] = ((StoreDeliveryTime) list.get(i)).deliveryTime;
        }
        return items;
    }

    /**
     * Looks up a region code of the given level and returns its localized title, or "" when no
     * match exists.
     */
    private String getRegionName(String provinceCode, String type) {
        StoreDeliverySelect deliverySelect = OnlineStoreSqlManager.getInstance().getDeliverySelect(provinceCode, type);
        return (deliverySelect != null) ? LocaleHelper.getInstance().getLocaleText(
                deliverySelect.titleEn,
                deliverySelect.titleZh,
                deliverySelect.titleSc
        ) : "";
    }

    /**
     * Builds a string starting with a newline, with parts joined by commas and region codes
     * resolved to titles. For example, province P, city C and line one L give "\n" + title(P) +
     * "," + title(C) + ",L". Empty fields are skipped.
     */
    private String formatFullAddress(DeliveryAddress deliveryAddress) {
        String addressString = "";
        if (!TextUtils.isEmpty(deliveryAddress.province)) {
            addressString += "\n" + getRegionName(deliveryAddress.province, "PROVINCE");
        }
        if (!TextUtils.isEmpty(deliveryAddress.city)) {
            addressString += "," + getRegionName(deliveryAddress.city, "CITY");
        }
        if (!TextUtils.isEmpty(deliveryAddress.area)) {
            addressString += "," + getRegionName(deliveryAddress.area, "AREA");
        }
        if (!TextUtils.isEmpty(deliveryAddress.street)) {
            addressString += "," + getRegionName(deliveryAddress.street, "STREET");
        }
        if (!TextUtils.isEmpty(deliveryAddress.addressLine1)) {
            addressString += "," + deliveryAddress.addressLine1;
        }
        if (!TextUtils.isEmpty(deliveryAddress.addressLine2)) {
            addressString += "," + deliveryAddress.addressLine2;
        }
        return addressString;
    }

    /**
     * Only the two address lines are used. For example, "A" and "B" give "\nA,B", and only "B"
     * gives ",B".
     */
    private String formatShortAddress(DeliveryAddress deliveryAddress) {
        String addressString = "";
        if (!TextUtils.isEmpty(deliveryAddress.addressLine1)) {
            addressString += "\n" + deliveryAddress.addressLine1;
        }
        if (!TextUtils.isEmpty(deliveryAddress.addressLine2)) {
            addressString += "," + deliveryAddress.addressLine2;
        }
        return addressString;
    }

    /**
     * Called from the constructor; the texts are applied during bindItem.
     */
    public void loadTitles()
    {
        this.checkoutTitle = DataUtil.getStringFromLanguageMap("checkout_delivery_title");
        this.locationLabel = DataUtil.getStringFromLanguageMap("checkout_location");
        this.pickupLabel = DataUtil.getStringFromLanguageMap("cart_pickup_location");
        this.buttonLabel = DataUtil.getStringFromLanguageMap("store_button_sethdloc");
        this.setLocationLabel = DataUtil.getStringFromLanguageMap("cart_set_location");
        this.dateLabel = DataUtil.getStringFromLanguageMap("checkout_deliveryD");
        this.timeLabel = DataUtil.getStringFromLanguageMap("checkout_deliveryT");
    }

    public void setSelectedIndex(int position)
    {
        selectedIndex = position;
    }

    /**
     * Stores the address for the card and its text and id under the option id, then rebinds every
     * card. When fullAddress is true, region codes are resolved through formatFullAddress.
     */
    public void setAddress(DeliveryAddress deliveryAddress, int position, int optionId, boolean fullAddress) {
        deliveryAddresses.set(position, deliveryAddress);
        addressTexts.put(optionId, fullAddress ? formatFullAddress(deliveryAddress) : formatShortAddress(deliveryAddress));
        addressIds.put(optionId, deliveryAddress.addressID);
        notifyDataSetChanged();
    }

    public void setRemark(String remarkText) {
        remark = remarkText;
    }

    /**
     * The raw JSON is stored before parsing, so it is kept even if parsing fails. A missing
     * "address" key throws JSONException, which is caught and leaves the text and the card
     * unchanged. The text is stored under selectedIndex, not under optionId.
     */
    public void applyAddressJson(int position, int optionId, String jsonString) {
        try {
            ((HashMap) CheckoutAdapter.perItemInputs.get(position)).put(optionId, jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);
            jsonAddress = jsonObject.getString("address");
            addressTexts.put(selectedIndex, jsonAddress);
            notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinding all cards refreshes the pickup label from the stored shop.
     */
    public void setShop(ContentItemShop shop, int position) {
        CheckoutAdapter.pickupShops.set(position, shop);
        notifyDataSetChanged();
    }

    /**
     * Fills one card. A pickup group whose delivery indicator is not "Y" gets a shop picker.
     * Otherwise the card gets the option list, the address text and the date and time spinners,
     * and it takes over the shared spinner, label and button fields.
     */
    public void bindItem(final CheckoutViewHolder holder, final int position) {
        final StoreValidateOrder.Item item = (StoreValidateOrder.Item) this.items.get(position);
        StorePickupGroup pickupGroup = OnlineStoreSqlManager.getInstance().getPickupGroup(item.pickupGroupId);
        ContentCategory category = ContentItemStore.getInstance().getCategoryById(item.topCategoryId);
        holder.itemTitle.setText(LocaleHelper.getInstance().getLocaleText(
                category.getTitleEN(),
                category.getTitleZH(),
                category.getTitleSC()
        ));
        holder.titleText.setText(checkoutTitle);

        // The invoice view is shown only once its page has loaded; its height is remembered per position
        if (webViewHeights.get(position) != null) {
            // Later binds reuse the recorded height as a minimum and reload the HTML without
            // attaching a new client.
            holder.invoiceView.setMinimumHeight((Integer) webViewHeights.get(position));
            holder.invoiceView.loadDataWithBaseURL(null, item.invoiceText, "text/html", "UTF-8", null);
        } else if (!TextUtils.isEmpty(item.invoiceText)) {
            holder.invoiceView.setVisibility(View.GONE);
            holder.invoiceView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            holder.invoiceView.loadDataWithBaseURL(null, item.invoiceText, "text/html", "UTF-8", null);
            holder.invoiceView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    holder.invoiceView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });
            // The height is read right after the load starts, while the view is hidden. Any stored
            // entry sends later binds of this position to the first branch.
            webViewHeights.put(position, holder.invoiceView.getHeight());
        } else if (!webViewHeights.containsKey(position)) {
            holder.invoiceView.setVisibility(View.GONE);
        }

        // A null or any non-"Y" indicator means pickup at a shop, with no delivery options or
        // spinners.
        if (!"Y".equals(pickupGroup.getDeliveryInd())) {
            holder.optionList.setVisibility(View.GONE);
            holder.deliveryLayout.setVisibility(View.GONE);
            holder.actionButton.setText(setLocationLabel);

            // Shows the shop title in the item's locale, in red; it is empty until setShop stores
            // a shop for this position.
            String locationHtml = (pickupShops.get(position) != null) ?
                    "<font color='" + ColorUtil.getColorHexFromResource(context, ColorIds.colorRed) + "'><br>" +
                            LocaleHelper.getInstance().getLocaleText(
                                    ((ContentItemShop) pickupShops.get(position)).getTitleEN(),
                                    ((ContentItemShop) pickupShops.get(position)).getTitleZH(),
                                    ((ContentItemShop) pickupShops.get(position)).getTitleSC()
                            ) + "</font>" : "";
            // Key -1 holds the pickup text and is overwritten by every pickup card bound.
            addressTexts.put(-1, locationHtml);
            holder.addressText.setText(Html.fromHtml(pickupLabel + ":" + locationHtml));
            // The listener keeps this bind's position and the pickup group id for navigation.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    callbacks.goToShopPickup(position, item.pickupGroupId);
                }
            });
        } else {
            holder.optionList.setVisibility(View.VISIBLE);
            holder.optionList.setLayoutManager(new LinearLayoutManager(context.getApplicationContext()));
            // A new option adapter on each bind replaces optionAdapter, so the listener and button
            // always read the latest card's adapter.
            optionAdapter = new DeliveryOptionAdapter(context.getApplicationContext(), position, optionLists);
            holder.optionList.setAdapter(optionAdapter);
            for (int i = 0; i < deliveryOptions.size(); i++) {
                LogController.log("[StoreCheckoutAdapter]delivery Option List = " + deliveryOptions.get(i));
                optionAdapter.addCategory((DeliveryOptionCategory) deliveryOptions.get(i));
                // Each bind sets deliveryType to the type of the option at selectedOptionPosition,
                // so the picked option survives a rebind.
                if (i == selectedOptionPosition) {
                    deliveryType = ((DeliveryOptionCategory) deliveryOptions.get(i)).getDeliveryType();
                }
            }
            // Highlights the shared selected option, so every delivery card shows the same choice.
            optionAdapter.setSelectedIndex(selectedOptionPosition);
            optionAdapter.setOptionListener(this.optionSelectListener);
            optionAdapter.notifyDataSetChanged();

            // The label set here is overwritten two lines below by the type-based label.
            holder.actionButton.setText(buttonLabel);
            actionButton = holder.actionButton;
            holder.actionButton.setText(DataUtil.getStringFromLanguageMap("DELIVER".equals(deliveryType) ? "store_button_sethdloc" : "REDIRECT".equals(deliveryType) ? "delivery_store_select_button_label" : "button_select_pickup_location"));
            holder.deliveryLayout.setVisibility(View.VISIBLE);

            // Time selection is shown only when the setting is exactly "Y"; null or any other
            // value hides it.
            holder.timeLayout.setVisibility(("Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.STOREDELIVERYTIMESELECT))) ? View.VISIBLE : View.GONE);
            holder.timeLabel.setText(timeLabel);
            holder.dateLabel.setText(dateLabel);

            String redColor = ColorUtil.getColorHexFromResource(context, ColorIds.colorRed);
            String locationHtml = "";
            // With an address for this position and a non-REDIRECT type, the text shown is the
            // stored text, or the remark with CRLF turned into <br>, wrapped in red. For REDIRECT,
            // it is the stored text or the last JSON address. Otherwise only existing stored text
            // is shown.
            if (deliveryAddresses != null && deliveryAddresses.size() > position && deliveryAddresses.get(position) != null && !"REDIRECT".equals(deliveryType)) {
                String remarkText = remark.replace("\r\n", "<br>");
                locationHtml = addressTexts.containsKey(selectedIndex) ? "<font color='" + redColor + "'>" + addressTexts.get(selectedIndex) + "</font>" : "<font color='" + redColor + "'>" + remarkText + "</font>";
                // Records the address id under selectedIndex so getSelectedAddressId can find it
                // when selectedIndex equals the option id.
                addressIds.put(selectedIndex, ((DeliveryAddress) deliveryAddresses.get(position)).addressID);
                addressTexts.put(selectedIndex, locationHtml);
            } else if ("REDIRECT".equals(deliveryType)) {
                locationHtml = addressTexts.containsKey(selectedIndex) ? "<font color='" + redColor + "'>" + addressTexts.get(selectedIndex) + "</font>" : (!TextUtils.isEmpty(jsonAddress) ? "<font color='" + redColor + "'>" + jsonAddress + "</font>" : "");
                if (deliveryAddresses.get(position) != null)
                    addressIds.put(selectedIndex, ((DeliveryAddress) deliveryAddresses.get(position)).addressID);
                addressTexts.put(selectedIndex, locationHtml);
            } else if (addressTexts.containsKey(selectedIndex)) {
                locationHtml = "<font color='" + redColor + "'>" + addressTexts.get(selectedIndex) + "</font>";
            }
            LogController.log("addressString:" + locationHtml);
            addressLabel = holder.addressText;
            holder.addressText.setText(Html.fromHtml(locationLabel + ":<br>" + locationHtml));

            // These adapters come from the lists as they stand before this bind; the branch at the
            // end replaces them.
            dateAdapter = new ArrayAdapter(context, SecondaryResourceIds.spinnerItem, toDateStrings(dateList));
            timeAdapter = new ArrayAdapter(context, SecondaryResourceIds.spinnerItem, toTimeStrings(timeList));
            holder.dateSpinner.setAdapter(dateAdapter);
            holder.timeSpinner.setAdapter(timeAdapter);
            // Later binds and optionSelectListener reach this card's views through these fields.
            dateSpinner = holder.dateSpinner;
            timeSpinner = holder.timeSpinner;
            timeLayout = holder.deliveryLayout;

            holder.dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                    if (!dateList.isEmpty()) {
                        // Stores the deliveryDate of the dateList entry at the picked index.
                        mSelectDates.set(position, ((StoreDeliveryDate) dateList.get(index)).deliveryDate);
                        // The index is saved per option so choosing that option again restores it.
                        if (selectedOptionPosition != -1)
                            mSpinnerDateSelections[selectedOptionPosition] = index;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            // Hides the soft keyboard when the spinner is touched. Returning false lets the
            // spinner still open normally.
            holder.dateSpinner.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (view != null) {
                        InputMethodManager input = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        input.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return false;
                }
            });

            holder.timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                    if (!timeList.isEmpty()) {
                        // Stores the value field, not the displayed deliveryTime; getSelectedTime
                        // returns it.
                        mSelectTimes.set(position, ((StoreDeliveryTime) timeList.get(index)).value);
                        if (selectedOptionPosition != -1)
                            mSpinnerTimeSelections[selectedOptionPosition] = index;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            holder.timeSpinner.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    if (view != null) {
                        InputMethodManager input = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        input.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    return false;
                }
            });
            // DELIVER opens the delivery address screen, and REDIRECT passes the method, URL and
            // params from the option adapter. Any other type opens self-pickup.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("DELIVER".equals(deliveryType)) {
                        callbacks.goToDeliveryAddress(position, selectedOptionId);
                    } else if ("REDIRECT".equals(deliveryType)) {
                        String method = optionAdapter.getRedirectMethod();
                        String url = optionAdapter.getRedirectUrl();
                        String params = optionAdapter.getRedirectParams();
                        callbacks.goToRedirectAddress(position, selectedOptionId, method, url, params);
                    }else{
                        callbacks.goToSelfPickupAddress(position, selectedOptionId);
                    }
                }
            });

            // No address yet for this card, so both spinners are disabled and show "-" until
            // setAddress fills the position.
            if (deliveryAddresses != null && deliveryAddresses.size() > position && deliveryAddresses.get(position) == null) {

                holder.dateSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackgroundDisabled));
                holder.timeSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackgroundDisabled));
                holder.timeSpinner.setEnabled(false);
                holder.dateSpinner.setEnabled(false);
                dateAdapter = new ArrayAdapter(context, SecondaryResourceIds.spinnerItem, new String[]{"-"});
                timeAdapter = new ArrayAdapter(context, SecondaryResourceIds.spinnerItem, new String[]{"-"});
                holder.dateSpinner.setAdapter(dateAdapter);
                holder.timeSpinner.setAdapter(timeAdapter);
            } else {
                // A position past the end of the list falls back to the first stored address.
                if (deliveryAddresses.size() > position) {
                    dateList = OnlineStoreSqlManager.getInstance().getDeliveryDates(selectedOptionId, (DeliveryAddress) deliveryAddresses.get(position));
                    timeList = OnlineStoreSqlManager.getInstance().getDeliveryTimes(selectedOptionId, (DeliveryAddress) deliveryAddresses.get(position));
                } else {
                    dateList = OnlineStoreSqlManager.getInstance().getDeliveryDates(selectedOptionId, (DeliveryAddress) deliveryAddresses.get(0));
                    timeList = OnlineStoreSqlManager.getInstance().getDeliveryTimes(selectedOptionId, (DeliveryAddress) deliveryAddresses.get(0));
                }
                // An empty date list disables only the date spinner; the time spinner is decided
                // on its own.
                if (!dateList.isEmpty()) {
                    holder.dateSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackground));
                    holder.dateSpinner.setEnabled(true);
                    dateAdapter = new ArrayAdapter(context, SecondaryResourceIds.spinnerItem, toDateStrings(dateList));
                    holder.dateSpinner.setAdapter(dateAdapter);
                } else {
                    holder.dateSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackgroundDisabled));
                    holder.dateSpinner.setEnabled(false);
                    dateAdapter = new ArrayAdapter(context, SecondaryResourceIds.spinnerItem, new String[]{"-"});
                    holder.dateSpinner.setAdapter(dateAdapter);
                }
                if (!timeList.isEmpty()) {
                    holder.timeSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackground));
                    holder.timeSpinner.setEnabled(true);
                    timeAdapter = new ArrayAdapter(context, SecondaryResourceIds.spinnerItem, toTimeStrings(timeList));
                    holder.timeSpinner.setAdapter(timeAdapter);
                } else {
                    holder.timeSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackgroundDisabled));
                    holder.timeSpinner.setEnabled(false);
                    timeAdapter = new ArrayAdapter(context, SecondaryResourceIds.spinnerItem, new String[]{"-"});
                    holder.timeSpinner.setAdapter(timeAdapter);
                }
            }
        }
    }

    /**
     * Acts on the views from the latest delivery bind, so a delivery card must have been bound
     * before this is called. The address label keeps only its caption, and both spinners are
     * disabled and show "-".
     */
    public void resetSpinners()
    {
        addressLabel.setText(Html.fromHtml(locationLabel+":"));
        dateSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackgroundDisabled));
        timeSpinner.setBackgroundDrawable(context.getApplicationContext().getResources().getDrawable(DrawableIds.spinnerBackgroundDisabled));
        timeSpinner.setEnabled(false);
        dateSpinner.setEnabled(false);
        dateAdapter = new ArrayAdapter(CheckoutAdapter.this.context, SecondaryResourceIds.spinnerItem, new String[]{"-"});
        timeAdapter = new ArrayAdapter(CheckoutAdapter.this.context, SecondaryResourceIds.spinnerItem, new String[]{"-"});
        dateSpinner.setAdapter(dateAdapter);
        timeSpinner.setAdapter(timeAdapter);
    }

    /**
     * Caches the view lookups for one card. deliveryLayout wraps all delivery controls, while
     * timeLayout wraps only the time row.
     */
    public static class CheckoutViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle;
        private WebView invoiceView;
        private LinearLayout deliveryLayout;
        private LinearLayout timeLayout;

        private TextView titleText;
        private TextView addressText;
        private TextView timeLabel;
        private TextView dateLabel;
        private Button actionButton;
        private RecyclerView optionList;
        private Spinner dateSpinner;
        private Spinner timeSpinner;


        public CheckoutViewHolder(View view) {
            super(view);
            itemTitle = view.findViewById(PrimaryResourceIds.checkoutItemTitle);
            invoiceView = view.findViewById(PrimaryResourceIds.checkoutInvoice);
            titleText = view.findViewById(PrimaryResourceIds.checkoutDeliveryTitle);
            addressText = view.findViewById(PrimaryResourceIds.checkoutAddress);
            actionButton = view.findViewById(PrimaryResourceIds.checkoutLocationButton);
            deliveryLayout = view.findViewById(PrimaryResourceIds.checkoutDeliveryLayout);
            dateLabel = view.findViewById(PrimaryResourceIds.checkoutDateLabel);
            dateSpinner = view.findViewById(PrimaryResourceIds.checkoutDateSpinner);
            timeLayout = view.findViewById(PrimaryResourceIds.checkoutTimeLayout);
            timeLabel = view.findViewById(PrimaryResourceIds.checkoutTimeLabel);
            timeSpinner = view.findViewById(PrimaryResourceIds.checkoutTimeSpinner);
            optionList = (RecyclerView) view.findViewById(PrimaryResourceIds.deliveryOptionList);
        }
    }
}
