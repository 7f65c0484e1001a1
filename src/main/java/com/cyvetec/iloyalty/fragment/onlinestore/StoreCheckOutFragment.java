/*
 * Runs the online-store checkout screen: it shows the order's totals, a list of delivery choices
 * for each item group and an optional e-invoice section, then submits the order. onCreateView
 * binds the views, and onActivityCreated reads the fragment arguments into them. It hands the item
 * groups to a CheckoutAdapter, which calls back into the AddressNavigator methods here to open
 * picker screens. Each picker and dialog returns through onActivityResult under its request code,
 * and picker results are written back into the adapter. The checkout button opens a confirm dialog
 * whose result checks every selected line and submits the order through the retained fragment;
 * onSubmitOrderResponse and onSubmitOrderErrorResponse handle the outcome.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;


import app.account.CheckoutAdapter;
import app.account.EInvoiceOptionAdapter;
import app.content.ContentItemStore;
import app.content.OnlineStoreSqlManager;
import app.resources.AppState;
import app.resources.AttrIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.OnlineStoreRetainFragment;

import R.AddressNavigator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.onlinestore.StoreCheckoutActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreDeliveryAddressActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StorePickupLocationActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreRedirectWebActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreSelfPickupLocationActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.pojo.ShoppingCartGroup;
import com.cyvetec.iloyalty.pojo.ShoppingCartItem;
import com.cyvetec.iloyalty.pojo.StoreEInvoiceOption;
import com.cyvetec.iloyalty.pojo.StorePickupGroup;
import com.cyvetec.iloyalty.pojo.StoreValidateOrder;
import com.cyvetec.iloyalty.pojo.SubmitOrder;
import com.cyvetec.iloyalty.pojo.request.RequestSubmitOrder;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.DeviceUtil;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AddressNavigator so the adapter rows can open the address, redirect, self-pickup and
 * shop pickup screens. Their request codes are 10143 for delivery address, 10145 for self pickup,
 * 10146 for redirect and 10141 for shop pickup.
 */
public class StoreCheckOutFragment extends BaseFragment implements AddressNavigator {

    /**
     * Static, so the chosen self-pickup point outlives this fragment instance and is shared with
     * later ones. It is reset to "" only when the arguments carry IS_FROM_CONFIRMATION_FRAGMENT
     * and is set from the self-pickup result. At submit it is only checked against null, so an
     * empty string passes that check.
     */
    private static String mSelfPickupPointValue;
    private LinearLayout physicalInvoiceLayout;
    private RecyclerView mRvPhysicalInvoice;
    private TextView physicalInvoiceTitle;
    private RecyclerView.LayoutManager mPhysicalInvoiceLayoutManager;
    private EInvoiceOptionAdapter mPhysicalInvoiceAdapter;
    private TextView mTvCheckoutBottomMessage;
    private ScrollView svMainContainer;
    private TextView promotionTextView;
    private RecyclerView shoppingCartListRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CheckoutAdapter checkOutRecyclerAdapter;
    private TextView totalPaymentTitleTextView;
    private TextView totalAmountTitleTextView;
    private TextView totalAmountTextView;
    private TextView totalGiftPointTitleTextView;
    private TextView totalGiftPointTextView;
    private Button checkoutButton;
    private OnlineStoreRetainFragment onlineStoreRetainFragment;
    private StoreValidateOrder storeValidateOrder;
    /**
     * Row chosen in the delivery address list, or -1 for none. It is sent back to the address
     * screen so that screen can mark the earlier choice, and it is cleared whenever the delivery
     * option changes.
     */
    private int mSelectedAddressPos = -1;
    /**
     * Delivery option id that the stored address position belongs to; it stays -1 until the
     * address screen has been opened once.
     */
    private int mSelectedDeliveryOption = -1;

    /**
     * Earlier self-pickup selections, passed back into that screen on the next visit. Name and
     * phone below are also filled from the address result and, for a REDIRECT delivery,
     * overwritten at submit.
     */
    private ArrayList<Integer> mSelectedPickupAddressIdList;
    private String mPickupDeliveryName;
    private String mPickupDeliveryPhone;
    private String mPickupPointRemark;
    /**
     * Set from the self-pickup result, where the extra defaults to true, and false until then. At
     * submit it decides whether a "Y" delivery group needs a pickup point or an address id.
     */
    private boolean mIsPickupMode;
    private DeliveryAddress mDeliveryAddress;
    /**
     * Request codes for dialogs opened by showAlertDialog. They are handled in onActivityResult
     * next to the activity codes, so they must not clash with 10141 to 10146.
     */
    private final int ORDER_SUCCESS_REQUEST_CODE = 5001;
    private final int SHOW_PUSH_REQUEST_CODE = 5002;
    private final int SHOW_CONFIRM_REQUEST_CODE = 5003;
    /**
     * Item ids of the cart lines being checked out. After a successful order they are used to
     * remove exactly those lines from the saved cart.
     */
    private List<Integer> originalSelectedCartList;
    /**
     * Cart lines being checked out; each one becomes one entry of the submit request, and they are
     * also passed to the payment web fragment.
     */
    private ArrayList<ShoppingCartItem> selectedCartItem;
    /**
     * E-invoice choice reported by the option adapter's listener. mOptionType goes into the submit
     * call, and mHasCustomInput decides whether the two input fields must be filled and equal.
     */
    private String mOptionType = "";
    private String mCustomInput = "";
    private boolean mHasCustomInput;

    /**
     * Returns the decoded value of the "url" query parameter, or null when it is absent; for
     * "pay?url=back&id=7" it returns "back".
     */
    private String getCallbackUrlFromRedirectUrlWithParams(String url) {
        Uri uri = Uri.parse(url);
        return uri.getQueryParameter("url");
    }

    /**
     * Looks up the first selected line's top category and shows its ad line in the current locale,
     * hiding the view when that text is empty. With no selected lines the view is left as it was.
     * Because it runs last in onActivityCreated, it replaces the text set from a HARDCODE_STORE
     * section.
     */
    private void updatePromotionText() {
        if(selectedCartItem != null && !selectedCartItem.isEmpty()) {
            ContentCategory category = ContentItemStore.getInstance().getCategoryById(selectedCartItem.get(0).topCategoryId);

            promotionTextView.setText(LocaleHelper.getInstance().getLocaleText(category.getAdLineEn(), category.getAdLineZh(), category.getAdLineSc()));
            if (!TextUtils.isEmpty(promotionTextView.getText().toString())) {
                promotionTextView.setVisibility(View.VISIBLE);
            } else {
                promotionTextView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * On the first visit, or when the option differs from the one the stored row belongs to, the
     * row is dropped so the address screen does not preselect a row from another option's list.
     * For example, option 2 with row 3 followed by option 5 sends -1.
     */
    @Override
    public void goToDeliveryAddress(int selected, int currentDeliveryOptionIdSelection) {
        if(mSelectedDeliveryOption == -1 || mSelectedDeliveryOption != currentDeliveryOptionIdSelection) {
            mSelectedAddressPos = -1;
            mSelectedDeliveryOption = currentDeliveryOptionIdSelection;
        }

        // The group position and option id travel with the request and come back with the 10143
        // result, so onActivityResult knows which adapter row to update.
        Intent intent = new Intent(getActivity(), StoreDeliveryAddressActivity.class);
        intent.putExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", selected);
        intent.putExtra("SELECTED_DELIVERY_OPTION_ID", currentDeliveryOptionIdSelection);
        intent.putExtras(BundleManager.onlineStoreModeBundle(true));
        intent.putExtra("DELIVERY_ADDRESS_LIST_SELECTED_ITEM_POS", mSelectedAddressPos);
        startActivityForResult(intent, 10143);
    }

    @Override
    public void goToRedirectAddress(int selected, int currentDeliveryOptionIdSelection, String deliveryType2, String url1, String cartItemIds) {
        // cartItemIds is appended as the query string, so the callback comes from its "url"
        // parameter. With url1 "pay" and cartItemIds "url=back&id=7" the result is
        // "pay?url=back&id=7" and the callback is "back"; the result returns under 10146.
        String urlWithParams = url1 + '?' + cartItemIds;
        String callbackUrl = getCallbackUrlFromRedirectUrlWithParams(urlWithParams);
        Intent storeRedirectWebIntent = StoreRedirectWebActivity.createIntent(getActivity(), selected, currentDeliveryOptionIdSelection, url1, deliveryType2, callbackUrl, cartItemIds);
        startActivityForResult(storeRedirectWebIntent, 10146);
    }

    @Override
    public void goToSelfPickupAddress(int selected, int currentDeliveryOptionIdSelection) {
        // Opens the self-pickup screen with the previous id list, name and phone; its result comes
        // back under 10145.
        Intent intent = new Intent(getActivity(), StoreSelfPickupLocationActivity.class);
        intent.putExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", selected);
        intent.putExtra("SELECTED_DELIVERY_OPTION_ID", currentDeliveryOptionIdSelection);
        intent.putExtra("DELIVERY_ADDRESS_ID_LIST", mSelectedPickupAddressIdList);
        intent.putExtra("IS_SELF_PICK_UP_MODE", true);
        intent.putExtra("DELIVERY_PICKUP_NAME", mPickupDeliveryName);
        intent.putExtra("DELIVERY_PICKUP_MOBILE_NUM", mPickupDeliveryPhone);
        startActivityForResult(intent, 10145);
    }

    @Override
    public void goToShopPickup(int selected, int groupId) {
        // Walks every order section group and opens the shop picker once for each SHOP section
        // found, passing the pickup shop ids of groupId. The chosen shop comes back under 10141
        // with result code 10142.
        List<ContentSectionGroup> contentSectionGroupList = AppState.getInstance().getOrders();
        for (ContentSectionGroup contentSectionGroup : contentSectionGroupList) {
            List<ContentSection> contentSectionList = contentSectionGroup.getContentSectionList();
            for (ContentSection contentSection : contentSectionList) {
                if (contentSection.getContentType() == ContentSection.ContentType.SHOP) {
                    Intent intent = new Intent(getActivity(), StorePickupLocationActivity.class);
                    intent.putExtras(BundleManager.swipePageBundle(contentSection));
                    intent.putExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", selected);
                    intent.putExtra("PICKUP_STORE_LIST", OnlineStoreSqlManager.getInstance().getPickupShopIds(groupId));
                    intent.putExtras(BundleManager.onlineStoreModeBundle(true));
                    startActivityForResult(intent, 10141);
                }
            }
        }
    }

    /**
     * Requires onCreateView to have bound the views, and the arguments must hold
     * VALIDATE_ORDER_LIST, SELECTED_SHOPPING_CART_ITEM and ORIGINAL_SELECTED_SHOPPING_CART_ITEM.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((StoreCheckoutActivity) getActivity()).setTitleString(DataUtil.getStringFromLanguageMap("cart_flowc_title"));

        // Supplies the totals, the item groups for the adapter, the checkout id and the e-invoice
        // indicator.
        storeValidateOrder = (StoreValidateOrder) getArguments().getSerializable("VALIDATE_ORDER_LIST");
        selectedCartItem = getArguments().getParcelableArrayList("SELECTED_SHOPPING_CART_ITEM");
        originalSelectedCartList = getArguments().getIntegerArrayList("ORIGINAL_SELECTED_SHOPPING_CART_ITEM");

        // When arriving from the confirmation flow, clears the static pickup point and the
        // adapter's static selection state left from an earlier checkout. The flag is then set to
        // false in the arguments, so a later recreate with the same arguments keeps the user's
        // choices.
        if(getArguments().getBoolean("IS_FROM_CONFIRMATION_FRAGMENT", false)) {
            getArguments().putBoolean("IS_FROM_CONFIRMATION_FRAGMENT", false);
            mSelfPickupPointValue = "";
            CheckoutAdapter.addressIds = new HashMap<>();
            CheckoutAdapter.deliveryAddresses = new ArrayList<>();
            CheckoutAdapter.pickupShops = new ArrayList<>();
            CheckoutAdapter.addressTexts = new HashMap<>();
            CheckoutAdapter.perItemInputs = new ArrayList<>();
            CheckoutAdapter.selectedIndex = 0;
            CheckoutAdapter.selectedOptionPosition = 0;
            CheckoutAdapter.selectedIndex = 0;
        }

        // Obtains the retained helper that submits the order, with this fragment as its target;
        // onDetach removes it again.
        onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        String paymentTitle = DataUtil.getStringFromLanguageMap("store_title_totalpay");
        totalPaymentTitleTextView.setText(paymentTitle);
        totalAmountTitleTextView.setText(DataUtil.getStringFromLanguageMap("store_title_totalpayamo"));
        totalGiftPointTitleTextView.setText(DataUtil.getStringFromLanguageMap("store_title_totalgp"));
        Double totalAmount = storeValidateOrder.totalAmount;
        // A whole amount is shown without decimals and any other amount through float, so 120.0
        // shows "120" and 120.5 shows "120.5".
        if (totalAmount % 1.0 == 0) {
            totalAmountTextView.setText("" + totalAmount.intValue());
        } else {
            totalAmountTextView.setText("" + totalAmount.floatValue());
        }
        // Gift points are truncated by intValue, so 35.9 shows "35".
        Double totalGiftPoint = storeValidateOrder.totalGp;
        totalGiftPointTextView.setText("" + totalGiftPoint.intValue());
        checkoutButton.setText(DataUtil.getStringFromLanguageMap("cart_checkout_c"));
        mTvCheckoutBottomMessage.setText(DataUtil.getStringFromLanguageMap("checkout_bottom_message"));

        // Sets the promotion text for every HARDCODE_STORE section found, so with several the last
        // one wins; updatePromotionText below may then replace it.
        List<ContentSectionGroup> contentSectionGroupList = AppState.getInstance().getOrders();
        for (ContentSectionGroup contentSectionGroup : contentSectionGroupList) {
            List<ContentSection> contentSectionList = contentSectionGroup.getContentSectionList();
            for (ContentSection contentSection : contentSectionList) {
                if (contentSection.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {
                    ContentCategory category = OnlineStoreSqlManager.getInstance().getCategoryBySectionId(contentSection.getId());
                    promotionTextView.setText(LocaleHelper.getInstance().getLocaleText(category.getAdLineEn(), category.getAdLineZh(), category.getAdLineSc()));
                    if (!TextUtils.isEmpty(promotionTextView.getText().toString())) {
                        promotionTextView.setVisibility(View.VISIBLE);
                    } else {
                        promotionTextView.setVisibility(View.GONE);
                    }
                }
            }
        }

        shoppingCartListRecyclerView.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        shoppingCartListRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets one row per validated item group and this fragment as its navigator. A
        // row's index is the index i used when matching cart lines at submit.
        checkOutRecyclerAdapter = new CheckoutAdapter(getActivity(), storeValidateOrder.itemList, this);
        shoppingCartListRecyclerView.setAdapter(checkOutRecyclerAdapter);

        // After 500 ms, scrolls the outer ScrollView back to the top, once the cart list has been
        // laid out.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogController.log("shoppingCartListRecyclerView: post Delay: smoothScrollToPosition");
                svMainContainer.scrollTo(0,0);
            }
        }, 500);

        physicalInvoiceTitle.setText(DataUtil.getStringFromLanguageMap("checkout_title_einvoice"));
        // Loads the e-invoice options of kind "TYPE" and orders them by ascending sequence.
        List<StoreEInvoiceOption> options = OnlineStoreSqlManager.getInstance().getEInvoiceOptions("TYPE");
        Collections.sort(options, new Comparator<StoreEInvoiceOption>() {
            @Override
            public int compare(StoreEInvoiceOption eInvoiceOption1, StoreEInvoiceOption eInvoiceOption2) {
                return (eInvoiceOption1.sequence > eInvoiceOption2.sequence) ? 1 : -1;
            }
        });
        mPhysicalInvoiceLayoutManager = new LinearLayoutManager(getActivity());
        mRvPhysicalInvoice.setLayoutManager(mPhysicalInvoiceLayoutManager);
        // Records the latest selection; it is read only when the confirm dialog returns.
        mPhysicalInvoiceAdapter = new EInvoiceOptionAdapter(options, new EInvoiceOptionAdapter.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int position, boolean hasCustomInput, String optionType) {
                mHasCustomInput = hasCustomInput;
                mOptionType = optionType;
            }
        });
        mRvPhysicalInvoice.setAdapter(mPhysicalInvoiceAdapter);
        // Makes the invoice section visible only when einvoiceInd is "Y"; otherwise its visibility
        // is left as the layout set it.
        if ("Y".equals(storeValidateOrder.einvoiceInd)) {
            physicalInvoiceLayout.setVisibility(View.VISIBLE);
        }

        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button blocks a second submit while the dialog or request is
                // pending. Cancel, every failed check and both submit callbacks enable it again.
                checkoutButton.setEnabled(false);
                showAlertDialog(null, DataUtil.getStringFromLanguageMap("checkout_confirm"), getString(StringRes.ok), getString(StringRes.cancel), SHOW_CONFIRM_REQUEST_CODE, false);
            }
        });

        updatePromotionText();

    }

    /**
     * Dispatches on request code. Picker results go into the adapter, the confirm dialog leads to
     * the checks and the submit, and the success and push dialogs close the flow.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogController.log("[onActivityResult]requestCode:" + requestCode + ",resultCode:" + resultCode);
        switch (requestCode) {
            // Self-pickup result: keeps name, phone, point value and remark for submit and for the
            // next visit. The option index is set on the adapter before setAddress, which is
            // passed true for pickup.
            case 10145:
                if (resultCode == Activity.RESULT_OK) {
                    LogController.log(getClass().getSimpleName(), " ONLINE_STORE_PICKUP_ADDRESS_LOCATION_REQUEST_CODE RESULT OK");
                    mDeliveryAddress = (DeliveryAddress) data.getSerializableExtra("DELIVERY_ADDRESS");
                    mSelectedPickupAddressIdList = data.getIntegerArrayListExtra("DELIVERY_ADDRESS_ID_LIST");
                    mIsPickupMode = data.getBooleanExtra("IS_SELF_PICK_UP_MODE", true);
                    mPickupDeliveryName = data.getStringExtra("DELIVERY_PICKUP_NAME");
                    mPickupDeliveryPhone = data.getStringExtra("DELIVERY_PICKUP_MOBILE_NUM");
                    mSelfPickupPointValue = data.getStringExtra("DELIVERY_PICKUP_POINT_VALUE");
                    mPickupPointRemark  = data.getStringExtra("DELIVERY_PICKUP_POINT_REMARK");
                    // Falls back to -1 when the extra is missing.
                    int position = data.getIntExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", -1);

                    checkOutRecyclerAdapter.setRemark(mPickupPointRemark);

                    int deliveryOptionPos = data.getIntExtra("SELECTED_DELIVERY_OPTION_ID", -1);
                    checkOutRecyclerAdapter.setSelectedIndex(deliveryOptionPos);

                    checkOutRecyclerAdapter.setAddress(mDeliveryAddress, position, deliveryOptionPos, true);
                }
                break;
            // Delivery address result. The returned list row is kept so the address screen can
            // preselect it next time for the same option.
            case 10143:
                if (resultCode == Activity.RESULT_OK) {
                    DeliveryAddress deliveryAddress = (DeliveryAddress) data.getSerializableExtra("DELIVERY_ADDRESS");
                    int position = data.getIntExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", -1);
                    mSelectedAddressPos = data.getIntExtra("DELIVERY_ADDRESS_LIST_SELECTED_ITEM_POS", -1);
                    mPickupDeliveryName = data.getStringExtra("DELIVERY_PICKUP_NAME");
                    mPickupDeliveryPhone = data.getStringExtra("DELIVERY_PICKUP_MOBILE_NUM");

                    int deliveryOptionIndex = data.getIntExtra("SELECTED_DELIVERY_OPTION_ID", -1);
                    checkOutRecyclerAdapter.setSelectedIndex(deliveryOptionIndex);
                    checkOutRecyclerAdapter.setAddress(deliveryAddress, position, deliveryOptionIndex, false);
                }
                break;
            // Redirect result: the adapter applies the JSON from the web screen to the given group
            // and option.
            case 10146:
                if(resultCode == Activity.RESULT_OK){
                    String responseJson = data.getStringExtra("REDIRECT_RESPONSE_JSON");

                    int position = data.getIntExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", -1);
                    int deliveryOptionIndex = data.getIntExtra("SELECTED_DELIVERY_OPTION_ID", -1);
                    checkOutRecyclerAdapter.setSelectedIndex(deliveryOptionIndex);

                    checkOutRecyclerAdapter.applyAddressJson(position, deliveryOptionIndex, responseJson);
                }
                break;
            case 10141:
                // The shop picker reports success with result code 10142 rather than RESULT_OK.
                if (resultCode == 10142) {
                    int postion = data.getIntExtra("ONLINE_STORE_SHOPPING_CART_GROUP_POSITION", -1);
                    ContentItemShop shop = data.getParcelableExtra("ONLINE_STORE_CONTENT_ITEM_SHOP");
                    checkOutRecyclerAdapter.setShop(shop,  postion);
                }
                break;
            case SHOW_CONFIRM_REQUEST_CODE:
                if(resultCode == Activity.RESULT_OK) {
                    // Builds one request entry per selected cart line. The first failed check
                    // shows an alert, enables the button and returns, so nothing is submitted
                    // until every line passes.
                    List<RequestSubmitOrder.ValidateStoreItemDetail> shoppingCartItemList = new ArrayList<>();
                    for (ShoppingCartItem shoppingCartItem : selectedCartItem) {
                        LogController.log("ShoppingCartFragment shoppingCartItem:" + shoppingCartItem.toString());
                        Integer pickupStoreId = null;
                        Integer addressId = null;
                        String pickupTime = null;
                        String pickupDate = null;
                        String paymentGatewayCartItemIds = null;
                        // Matches the line to the first validated group with the same top category
                        // and pickup group. The index i of that group selects the adapter's shop,
                        // time, date and inputs; with no match these values stay null.
                        for (int i = 0; i < storeValidateOrder.itemList.size(); i++) {
                            LogController.log("ShoppingCartFragment storeValidateOrder:" + storeValidateOrder.itemList.get(i).toString());
                            if (shoppingCartItem.topCategoryId == storeValidateOrder.itemList.get(i).topCategoryId && shoppingCartItem.pickupGroupId == storeValidateOrder.itemList.get(i).pickupGroupId) {
                                pickupStoreId = checkOutRecyclerAdapter.getShopItemId(i);
                                // The address id is the adapter's single selection, not a value
                                // kept for each group.
                                addressId = checkOutRecyclerAdapter.getSelectedAddressId();
                                pickupTime = checkOutRecyclerAdapter.getSelectedTime(i);
                                pickupDate = checkOutRecyclerAdapter.getSelectedDate(i);
                                // For a REDIRECT delivery, name and phone come from the selected
                                // option's map and the cart ids from the per-item input turned
                                // into a query string. Name and phone overwrite the fragment
                                // fields used for every later line.
                                if(checkOutRecyclerAdapter.getDeliveryType().equals("REDIRECT")) {
                                    mPickupDeliveryName = (String) checkOutRecyclerAdapter.getOptionLists().get(i).get(checkOutRecyclerAdapter.getSelectedOption()).get("REDIRECT_INPUT_NAME");
                                    mPickupDeliveryPhone = (String) checkOutRecyclerAdapter.getOptionLists().get(i).get(checkOutRecyclerAdapter.getSelectedOption()).get("REDIRECT_INPUT_MOBILE");
                                    paymentGatewayCartItemIds = DataUtil.getQueryString(checkOutRecyclerAdapter.getPerItemInputs().get(i).get(checkOutRecyclerAdapter.getSelectedIndex()));
                                }
                                break;
                            }
                        }
                        // The pickup group's deliveryInd picks the rule. "N" needs a shop. "Y"
                        // needs either a redirect name, phone and ids, a self-pickup point, or a
                        // delivery address. Any other value skips the checks.
                        StorePickupGroup pickupGroup = OnlineStoreSqlManager.getInstance().getPickupGroup(shoppingCartItem.pickupGroupId);
                        if ("N".equals(pickupGroup.getDeliveryInd()) && pickupStoreId == null) {
                            LogController.log(getClass().getSimpleName(), "1");
                            showAlertDialog(getString(StringRes.alertTitle), DataUtil.getStringFromLanguageMap("alert_no_location_selected"), DataUtil.getStringFromLanguageMap("alert_button_no_location"), null, null, false);
                            checkoutButton.setEnabled(true);
                            return;
                        } else if ("Y".equals(pickupGroup.getDeliveryInd())) {
                            if(checkOutRecyclerAdapter.getDeliveryType().equals("REDIRECT")) {
                                if(!TextUtils.isEmpty(mPickupDeliveryName) && !TextUtils.isEmpty(mPickupDeliveryPhone)) {
                                    if(TextUtils.isEmpty(paymentGatewayCartItemIds)) {
                                        showAlertDialog(getString(StringRes.alertTitle), DataUtil.getStringFromLanguageMap("alert_no_location_selected"), DataUtil.getStringFromLanguageMap("alert_button_no_location"), null, null, false);
                                        checkoutButton.setEnabled(true);
                                        return;
                                    }
                                } else {
                                    showAlertDialog(getString(StringRes.alertTitle), DataUtil.getStringFromLanguageMap("delivery_redirect_alert_missing_fields"), DataUtil.getStringFromLanguageMap("alert_button_no_location"), null, null, false);
                                    checkoutButton.setEnabled(true);
                                    return;
                                }
                            } else {
                                if (mIsPickupMode) {
                                    if(mSelfPickupPointValue == null) {
                                        showAlertDialog(getString(StringRes.alertTitle), DataUtil.getStringFromLanguageMap("alert_no_location_selected"), DataUtil.getStringFromLanguageMap("alert_button_no_location"), null, null, false);
                                        checkoutButton.setEnabled(true);
                                        return;
                                    }
                                    // For self pickup, the pickup point value is sent in the
                                    // payment gateway cart ids slot.
                                    paymentGatewayCartItemIds = mSelfPickupPointValue;
                                } else {
                                    if (addressId == null) {
                                        showAlertDialog(getString(StringRes.alertTitle), DataUtil.getStringFromLanguageMap("alert_missing_dlocation"), DataUtil.getStringFromLanguageMap("alert_button_no_location"), null, null, false);
                                        checkoutButton.setEnabled(true);
                                        return;
                                    }
                                }
                            }
                        }
                        // Values not set for this line are sent as null, and name and phone are
                        // whatever the fragment fields hold at this point.
                        shoppingCartItemList.add(new RequestSubmitOrder.ValidateStoreItemDetail(shoppingCartItem.topCategoryId, shoppingCartItem.payment, shoppingCartItem.pickupGroupId, shoppingCartItem.qty, shoppingCartItem.itemId, pickupStoreId, addressId, pickupTime, pickupDate, mPickupDeliveryName, mPickupDeliveryPhone, paymentGatewayCartItemIds));
                    }
                    // With custom input, both fields must be non-empty and equal under
                    // case-sensitive equals: "A1" and "A1" pass, while "A1" and "a1" show the
                    // not-identical alert.
                    if (mHasCustomInput) {
                        if (TextUtils.isEmpty(mPhysicalInvoiceAdapter.getFirstInputText()) ||
                                TextUtils.isEmpty(mPhysicalInvoiceAdapter.getSecondInputText())) {
                            showAlertDialog(getString(StringRes.alertTitle),
                                    DataUtil.getStringFromLanguageMap("alert_missing_customfields"),
                                    getString(StringRes.ok), null, null, false);
                            checkoutButton.setEnabled(true);
                            return;
                        } else if (!TextUtils.isEmpty(mPhysicalInvoiceAdapter.getFirstInputText()) &&
                                !mPhysicalInvoiceAdapter.getFirstInputText().equals(mPhysicalInvoiceAdapter.getSecondInputText())) {
                            showAlertDialog(getString(StringRes.alertTitle), DataUtil.getStringFromLanguageMap("alert_not_identical_fields"),
                                    getString(StringRes.ok), null, null, false);
                            checkoutButton.setEnabled(true);
                            return;
                        }
                    }
                    // Sends the checkout id, the items, the invoice option type and the first
                    // input text; the outcome is handled by the two submit callbacks below.
                    onlineStoreRetainFragment.submitOrder(storeValidateOrder.checkoutId, shoppingCartItemList, mOptionType, mPhysicalInvoiceAdapter.getFirstInputText());
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    checkoutButton.setEnabled(true);
                }
                break;
            // Handled when the success alert is closed, whatever its result code.
            case ORDER_SUCCESS_REQUEST_CODE: {
                // Remove the ordered items from the saved shopping cart
                List<ShoppingCartGroup> shoppingCartGroupList = SharedPreferenceHelper.getInstance().getShoppingCartList();
                // Both loops run backwards so that removing entries by index does not skip the
                // next one. The inner loop stops after a removal, so index j is removed at most
                // once. The == compares Integer against the int field by unboxing, so it compares
                // values.
                for (int i=shoppingCartGroupList.size()-1;i>=0;i--) {
                    ShoppingCartGroup shoppingCartGroup = shoppingCartGroupList.get(i);
                    for (int j=shoppingCartGroup.getShoppingCartItemList().size()-1;j>=0;j--) {
                        ShoppingCartItem shoppingCartItem = shoppingCartGroup.getShoppingCartItemList().get(j);
                        for (Integer itemId : originalSelectedCartList) {
                            if (itemId == shoppingCartItem.itemId) {
                                shoppingCartGroup.getShoppingCartItemList().remove(j);
                                break;
                            }
                        }
                    }
                    // A group whose lines were all removed is dropped as well. Because i runs
                    // downward, this does not shift the groups still to be visited.
                    if (shoppingCartGroup.getShoppingCartItemList().size() == 0) {
                        shoppingCartGroupList.remove(shoppingCartGroup);
                    }
                }
                // Saves the trimmed cart so the ordered lines no longer appear in it.
                SharedPreferenceHelper.getInstance().setShoppingCartList(shoppingCartGroupList);
                // Without notifications enabled, asks whether to open settings. Otherwise it marks
                // an order as placed, opens the order history and closes the checkout.
                if(!DeviceUtil.isNotificationEnabled(getContext())) {
                    showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_allow_push_for_order_notification"), getString(StringRes.settings), getString(StringRes.ok), SHOW_PUSH_REQUEST_CODE, false);
                } else {
                    Intent intent = new Intent(getActivity(), StoreOrderHistoryActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
                    AppState.getInstance().setOrderPlaced(true);
                    getActivity().finish();
                }
                break;
            }
            // Settings chosen: opens the order history, then this app's details page in system
            // settings, and finishes. The other button opens the history with the slide animation
            // and finishes.
            case SHOW_PUSH_REQUEST_CODE:
                if(resultCode == Activity.RESULT_OK) {
                    Intent historyIntent = new Intent(getActivity(), StoreOrderHistoryActivity.class);
                    startActivity(historyIntent);
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package:" URI makes the settings action open the details page of that one
                    // package.
                    Uri uri = Uri.parse("package:com.cyvetec.iloyalty");
                    intent.setData(uri);
                    startActivity(intent);
                    getActivity().finish();
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    Intent intent = new Intent(getActivity(), StoreOrderHistoryActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(AttrIds.slideInRight, AttrIds.slideOutLeft);
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Inflates the layout and binds the views only; onActivityCreated fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(SecondaryResourceIds.fragmentStoreCheckOut, container, false);

        svMainContainer = (ScrollView) rootView.findViewById(PrimaryResourceIds.svMainContainer);
        promotionTextView = (TextView) rootView.findViewById(PrimaryResourceIds.promotionTextView);

        shoppingCartListRecyclerView = (RecyclerView) rootView.findViewById(PrimaryResourceIds.shoppingCartListRecyclerView);

        totalPaymentTitleTextView = (TextView) rootView.findViewById(PrimaryResourceIds.totalPaymentTitleTextView);
        totalAmountTitleTextView = (TextView) rootView.findViewById(PrimaryResourceIds.totalAmountTitleTextView);
        totalAmountTextView = (TextView) rootView.findViewById(PrimaryResourceIds.totalAmountTextView);
        totalGiftPointTitleTextView = (TextView) rootView.findViewById(PrimaryResourceIds.totalGiftPointTitleTextView);
        totalGiftPointTextView = (TextView) rootView.findViewById(PrimaryResourceIds.totalGiftPointTextView);

        physicalInvoiceLayout = (LinearLayout) rootView.findViewById(PrimaryResourceIds.physicalInvoiceLayout);
        physicalInvoiceTitle = (TextView) rootView.findViewById(PrimaryResourceIds.physicalInvoiceTitle);
        mRvPhysicalInvoice = (RecyclerView) rootView.findViewById(PrimaryResourceIds.rvPhysicalInvoice);

        checkoutButton = (Button) rootView.findViewById(PrimaryResourceIds.checkoutButton);

        mTvCheckoutBottomMessage = (TextView) rootView.findViewById(PrimaryResourceIds.tvCheckoutBottomMessage);

        return rootView;
    }

    /**
     * Removes the retained submit helper when the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        removeRetainFragment(onlineStoreRetainFragment);
    }

    /**
     * The submit request failed: enables checkout again and passes the error to the shared error
     * handler.
     */
    public void onSubmitOrderErrorResponse(VolleyError error) {
        checkoutButton.setEnabled(true);
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    /**
     * Status 0 means the order was accepted. With a payment gateway URL it opens the payment web
     * fragment carrying the order and the cart lines; without one it shows the success alert,
     * whose close runs the cart cleanup under ORDER_SUCCESS_REQUEST_CODE. Any other status shows
     * the returned message in the current locale.
     */
    public void onSubmitOrderResponse(SubmitOrder submitOrder) {
        dismissLoadingDialog();
        checkoutButton.setEnabled(true);
        LogController.log("[" + this + "]" + submitOrder.toString());
        if (submitOrder.getStatus() == 0) {
            if(!TextUtils.isEmpty(submitOrder.paymentGatewayUrl)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("SUBMIT_ORDER", submitOrder);
                bundle.putParcelableArrayList("SELECTED_SHOPPING_CART_ITEM", selectedCartItem);
                StorePaymentWebFragment submitOrderFragment = new StorePaymentWebFragment();
                submitOrderFragment.setArguments(bundle);
                FragmentTransactionUtil.fragmentRedirect(getFragmentManager(), submitOrderFragment, PrimaryResourceIds.fragmentContainer, true);
            } else {
                showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_checkout_success"), getString(StringRes.ok), null, ORDER_SUCCESS_REQUEST_CODE, false);
            }
        } else {
            String ok = getString(StringRes.ok);
            showAlertDialog(getString(StringRes.alertTitle), LocaleHelper.getInstance().getLocaleText(submitOrder.getErrMsgEn(), submitOrder.getErrMsgZh(), submitOrder.getErrMsgSc()), ok, null, null, false);
        }
    }
}
