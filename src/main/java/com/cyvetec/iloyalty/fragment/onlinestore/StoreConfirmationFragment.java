/*
 * Shows the cart items chosen for checkout, grouped by top category, with each category's price
 * text taken from a validated order. It also lets the user switch to an edit mode to change
 * quantities or delete rows, then revalidates before returning to view mode. The arguments fill
 * selectedCartItem and storeValidateOrder, and updateShoppingCartList hands clones of those items
 * to the adapter, so edits touch only the adapter's copies. Those copies are written back into
 * selectedCartItem only after a successful validation in onValidateOrderResponse. onCreateView
 * must bind the views before onActivityCreated uses them, and the host activity must be a
 * StoreShoppingCartActivity.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;


import app.account.ShoppingCartAdapter;

import R.ItemEditListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreCheckoutActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreDetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreShoppingCartActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentItemStoreProduct;
import com.cyvetec.iloyalty.pojo.ShoppingCartItem;
import com.cyvetec.iloyalty.pojo.StorePaymentRate;
import com.cyvetec.iloyalty.pojo.StoreValidateOrder;
import com.cyvetec.iloyalty.pojo.request.RequestStoreValidateOrder;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import app.content.ContentItemStore;
import app.content.OnlineStoreSqlManager;
import common.R;
import app.retain.OnlineStoreRetainFragment;
import app.resources.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemEditListener so the cart adapter can report row taps and per-row edit buttons
 * back to this fragment.
 */
public class StoreConfirmationFragment extends BaseFragment implements ItemEditListener {

    /**
     * The three request codes below are passed to showAlertDialog, and the same codes are matched
     * in onActivityResult, which is where the user's answer to each alert is handled.
     */
    private final int CONFIRM_DONE_REQUEST_CODE = 1004;
    private final int CONFIRM_CANCEL_REQUEST_CODE = 1005;
    private final int NO_PRODUCT_CART = 1008;

    private OnlineStoreRetainFragment onlineStoreRetainFragment;

    private StoreValidateOrder storeValidateOrder;
    private ArrayList<ShoppingCartItem> selectedCartItem;
    /**
     * Item ids captured once in onActivityCreated before any edit, then sent to the checkout
     * screen next to the possibly edited selection.
     */
    private ArrayList<Integer> originalSelectedCartItem = new ArrayList<>();

    private TextView promotionTextView;
    private RelativeLayout topRelativeLayout;
    private Button deleteButton;
    private RecyclerView shoppingCartListRecyclerView;
    private ShoppingCartAdapter shoppingCartRecyclerAdapter;
    private Button checkoutButton;
    /**
     * Tags the detail screen opened from a row's edit button so onActivityResult can apply the
     * quantity it returns.
     */
    public static final int GO_TO_EDIT_ITEM_REQUEST_CODE = 2005;

    /**
     * Builds one request detail per cart row from its top category, payment, pickup group,
     * quantity and item id, then starts validation on the retained fragment.
     */
    private void callValidateOrderApi(List<ShoppingCartItem> shoppingCartItems) {
        List<RequestStoreValidateOrder.ValidateStoreItemDetail> shoppingCartItemList = new ArrayList<>();
        List<ShoppingCartItem> validatedShoppingCartItems = new ArrayList<>();
        for (ShoppingCartItem i : shoppingCartItems) {
            LogController.log("ShoppingCartFragment pickupGroup:" + i.pickupGroupId);
            validatedShoppingCartItems.add(i);
            shoppingCartItemList.add(new RequestStoreValidateOrder.ValidateStoreItemDetail(i.topCategoryId, i.payment, i.pickupGroupId, i.qty, i.itemId));
        }
        // The loading dialog stays up until onValidateOrderResponse or onValidateOrderErrorResponse dismisses it.
        showLoadingDialog(false);
        onlineStoreRetainFragment.validateOrder(shoppingCartItemList);
    }

    private void setupLabelView() {

    }

    /**
     * Only the first item's top category supplies the ad line, so a cart spanning several
     * categories shows one promotion. An empty selection returns early and leaves the previous
     * text and visibility in place.
     */
    private void updatePromotionText() {
        if (selectedCartItem == null || selectedCartItem.isEmpty()) return;
        int categoryId = selectedCartItem.get(0).topCategoryId;
        // top category id
        ContentCategory contentCategory = ContentItemStore.getInstance().getCategoryById(categoryId);
        promotionTextView.setText(LocaleHelper.getInstance().getLocaleText(contentCategory.getAdLineEn(), contentCategory.getAdLineZh(), contentCategory.getAdLineSc()));
        // The view is shown only when the locale text resolved to something non-empty, so a
        // category without an ad line takes no space.
        if (!TextUtils.isEmpty(promotionTextView.getText().toString())) {
            promotionTextView.setVisibility(View.VISIBLE);
        } else {
            promotionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * After the base handling, asks whether to discard the edits; a positive answer comes back as
     * CONFIRM_CANCEL_REQUEST_CODE.
     */
    @Override
    public void btnBackClick() {
        super.btnBackClick();
        showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_cart_modify_cancel"), DataUtil.getStringFromLanguageMap("alert_cart_modify_cancel_confirm"), DataUtil.getStringFromLanguageMap("alert_cart_modify_cancel_cancel"), CONFIRM_CANCEL_REQUEST_CODE, true);
    }




    /**
     * Reads the two required arguments, wires the list and buttons, and fills the list. Every view
     * used here was bound in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps the soft keyboard hidden when the screen opens, because nothing on it takes typed
        // input.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ((StoreShoppingCartActivity) getActivity()).setTitleString(DataUtil.getStringFromLanguageMap("cart_flowb_title"));

        deleteButton.setText(DataUtil.getStringFromLanguageMap("cart_button_delete_all"));

        //get store validate order from bundle
        storeValidateOrder = (StoreValidateOrder) getArguments().getSerializable("VALIDATE_ORDER_LIST");
        // Both arguments are dereferenced right away, so this fragment must be created with
        // VALIDATE_ORDER_LIST and SELECTED_SHOPPING_CART_ITEM set.
        selectedCartItem = getArguments().getParcelableArrayList("SELECTED_SHOPPING_CART_ITEM");
        for (ShoppingCartItem i : selectedCartItem) {
            originalSelectedCartItem.add(i.itemId);
        }
        LogController.log("[StoreConfirmationFragment]storeValidateOrder size:" + storeValidateOrder.toString());
        LogController.log("[StoreConfirmationFragment]selectedCartItem size:" + selectedCartItem.size());

        // The retained fragment is targeted at this fragment; it runs the validation and user-log
        // calls that go through onlineStoreRetainFragment.
        onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);

        //initialize list view
        shoppingCartListRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        shoppingCartListRecyclerView.setLayoutManager(mLayoutManager);
        // Starts with empty lists in view mode; updateShoppingCartList at the end of this method
        // supplies the real rows.
        shoppingCartRecyclerAdapter = new ShoppingCartAdapter(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), false, this);
        shoppingCartListRecyclerView.setAdapter(shoppingCartRecyclerAdapter);
        // Turning off change animations stops rows from cross-fading when notifyDataSetChanged
        // runs after a quantity edit.
        RecyclerView.ItemAnimator itemAnimator = shoppingCartListRecyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        setupLabelView();

        // The edit-mode bar starts hidden because the screen opens in view mode.
        topRelativeLayout.setVisibility(View.GONE);

        // Clears only the adapter's copies; selectedCartItem is unchanged until a later validation
        // succeeds, so cancelling restores every row.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shoppingCartRecyclerAdapter.clearItems();
            }
        });

        checkoutButton.setText(DataUtil.getStringFromLanguageMap("cart_checkout_b"));
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Joins ids and quantities with commas for the log. For example, item 12 with qty
                // 2 and item 30 with qty 1 give "12,30" and "2,1".
                StringBuilder itemIdSb = new StringBuilder();
                StringBuilder qtySb = new StringBuilder();
                for (int i = 0; i < selectedCartItem.size(); i ++) {
                    if (selectedCartItem.get(i) != null) {
                        itemIdSb.append(selectedCartItem.get(i).itemId);
                        qtySb.append(selectedCartItem.get(i).qty);
                        if (i != selectedCartItem.size() -1) {
                            itemIdSb.append(",");
                            qtySb.append(",");
                        }
                    }
                }
                onlineStoreRetainFragment.sendUserLogWithStoreIds("STORE_CHECKOUT_DETAIL_CONFIRM", "-1", "-1", "-1",
                        new String[] { itemIdSb.toString(), qtySb.toString() }
                );
                // Sends the last validated order and current selection to checkout, along with the
                // original ids and a flag saying the request came from this screen.
                Bundle bundle = new Bundle();
                bundle.putSerializable("VALIDATE_ORDER_LIST", storeValidateOrder);
                bundle.putParcelableArrayList("SELECTED_SHOPPING_CART_ITEM", selectedCartItem);
                bundle.putIntegerArrayList("ORIGINAL_SELECTED_SHOPPING_CART_ITEM", originalSelectedCartItem);
                bundle.putBoolean("IS_FROM_CONFIRMATION_FRAGMENT", true);
                Intent intent = new Intent(getActivity(), StoreCheckoutActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        updatePromotionText();
        updateShoppingCartList();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        LogController.log(getClass().getSimpleName(), "[onActivityResult]RequestCode = " + requestCode + " , resultCode= " + resultCode);
        switch (requestCode) {
            // Confirmed Done: rows set to zero are dropped first, iterating backwards so removals
            // don't shift indices still to be visited, and the remaining rows are then
            // range-checked and revalidated.
            case CONFIRM_DONE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    //remove qty === 0
                    for (int i = shoppingCartRecyclerAdapter.getItems().size() - 1; i >= 0; i--) {
                        if (shoppingCartRecyclerAdapter.getItems().get(i).qty == 0) {
                            shoppingCartRecyclerAdapter.getItems().remove(i);
                        }
                    }
                    //click done event
                    updateListFromEditMode();
                }
                break;
            // Confirmed cancel: leaves edit mode and rebuilds the adapter from selectedCartItem.
            // Because the adapter held clones, every unsaved quantity change and deletion is
            // discarded.
            case CONFIRM_CANCEL_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    ((StoreShoppingCartActivity) getActivity()).editMode = false;
                    shoppingCartRecyclerAdapter.setMode(0);
                    checkoutButton.setVisibility(View.VISIBLE);
                    topRelativeLayout.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    ((BaseQRCodeActivity) getActivity()).setupEditIcon();
                    //update shopping cart list to original state
                    updateShoppingCartList();

                }
                break;
            // The detail screen returns an item id and new quantity. It is applied to the first
            // adapter row with that id, and only while still in edit mode (mode 1). The result
            // intent must carry extras.
            case GO_TO_EDIT_ITEM_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    //call update list
                    int itemId = data.getExtras().getInt("CONTENT_ITEM_ID");
                    int qty = data.getExtras().getInt("ITEM_QTY");
                    if (shoppingCartRecyclerAdapter.mode == 1) {
                        LogController.log("[StoreConfirmationFragment] onActivity Result - GO_TO_EDIT_ITEM_ERQUEST_CODE : EDIT MODE");
                        for (ShoppingCartItem i : shoppingCartRecyclerAdapter.getItems()) {
                            if (i.itemId == itemId) {
                                i.qty = qty;
                                break;
                            }
                        }
                        shoppingCartRecyclerAdapter.notifyDataSetChanged();
                    }
                }
                break;
            // Confirmed that no product is left: each originally selected item is logged with
            // before "0" and its stored qty as after. Logging failures are caught so the return to
            // the main section still happens.
            case NO_PRODUCT_CART:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        for (int i = 0; i < selectedCartItem.size(); i++) {
                            if (selectedCartItem.get(i) != null) {
                                ShoppingCartItem shoppingCartItem = selectedCartItem.get(i);
                                String id = selectedCartItem.get(i).itemId + "";
                                String afterQty = selectedCartItem.get(i).qty + "";
                                String beforeQty = "0";
                                ContentItem item = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(shoppingCartItem.itemId);
                                String name = LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(), item.getTitleSC());
                                onlineStoreRetainFragment.sendUserLogWithStoreIds("STORE_CHECKOUT_DETAIL_UPDATE", id, "-1", "-1",
                                        new String[]{name,
                                                beforeQty,
                                                afterQty,
                                        }
                                );
                            }
                        }
                    } catch (Exception ex) {
                        LogController.log("[Send User Log Crash]:" + ex.getLocalizedMessage());
                    }
                    // Flags the store for reload, then brings MainSectionActivity to the front
                    // with CLEAR_TOP, closing the cart screens above it.
                    AppState.getInstance().setStoreReloadPending(true);
                    Intent intent = new Intent(getActivity(), MainSectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Same reset as a confirmed cancel, but without asking: leaves edit mode and rebuilds the rows
     * from selectedCartItem.
     */
    public void onBackPressed() {
        LogController.log("onBackPressed");
        ((StoreShoppingCartActivity) getActivity()).editMode = false;
        shoppingCartRecyclerAdapter.setMode(0);
        updateShoppingCartList();
        topRelativeLayout.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        checkoutButton.setVisibility(View.VISIBLE);
        ((BaseQRCodeActivity) getActivity()).setupEditIcon();
    }

    /**
     * Binds every view field; onActivityCreated depends on these being set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_iloy_store_shopping_cart, container, false);

        promotionTextView = view.findViewById(R.id.fragment_iloy_store_shopping_cart_promotion_tv);
        topRelativeLayout = view.findViewById(R.id.fragment_iloy_store_shopping_cart_edit_mode_linear_layout);
        deleteButton = view.findViewById(R.id.fragment_iloy_store_shopping_cart_edit_mode_delete_btn);
        shoppingCartListRecyclerView = view.findViewById(R.id.fragment_iloy_store_shopping_cart_main_list);
        checkoutButton = view.findViewById(R.id.fragment_iloy_store_shopping_cart_checkout_mode_checkout_btn);

        return view;
    }

    /**
     * Releases the retained fragment obtained in onActivityCreated when this fragment leaves its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        removeRetainFragment(onlineStoreRetainFragment);
    }

    /**
     * Counts the rows whose quantity is not zero. If every row is zero or the list is empty (for
     * example quantities 0 and 0 give a count of 0), the no-product alert is shown; otherwise the
     * normal Done confirmation is shown.
     */
    @Override
    public void onDoneBtnClick() {
        super.onDoneBtnClick();
        int count = 0;
        for (int i = shoppingCartRecyclerAdapter.getItems().size() - 1; i >= 0; i--) {
            if (shoppingCartRecyclerAdapter.getItems().get(i).qty != 0) {
                count+=1;
            }
        }
        if(count == 0){
            showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_no_product_cart"), DataUtil.getStringFromLanguageMap("alert_cart_modify_done_confirm"), DataUtil.getStringFromLanguageMap("alert_cart_modify_done_cancel"), NO_PRODUCT_CART, true);
        }else{
            showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_cart_modify_done"), DataUtil.getStringFromLanguageMap("alert_cart_modify_done_confirm"), DataUtil.getStringFromLanguageMap("alert_cart_modify_done_cancel"), CONFIRM_DONE_REQUEST_CODE, true);
        }
    }

    /**
     * Mode 1 is edit mode: it shows the delete bar, hides checkout and sets the activity's
     * editMode flag, which the cancel, back and success paths reset.
     */
    @Override
    public void onEditBtnClick() {
        super.onEditBtnClick();
        shoppingCartRecyclerAdapter.setMode(1);

        topRelativeLayout.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.VISIBLE);
        checkoutButton.setVisibility(View.GONE);
        ((StoreShoppingCartActivity) getActivity()).editMode = true;

    }

    /**
     * Opens the product detail for viewing only, with the cart, order and related-item parts
     * hidden, and expects no result.
     */
    public void onItemClick(int itemId) {
        ContentItemProduct shoppingCartProduct = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(itemId);
        Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
        intent.putExtra("CONTENT_SECTION", ((StoreShoppingCartActivity) getActivity()).getContentSection());
        intent.putExtra("CONTENT_ITEM_PRODUCT", shoppingCartProduct);
        intent.putExtra("SHOW_SHOPPING_CART_AND_ORDER_BTN", false);
        intent.putExtra("SHOW_RELATED_ITEM_TAB", false);
        intent.putExtra("ONLINE_STORE_TITLE", ((BaseQRCodeActivity) getActivity()).getTitleText());
        startActivity(intent);
    }

    @Override
    public void onItemCheckedChangeListener(boolean isChecked) {

    }

    /**
     * Opens the detail screen with the current quantity and the edit flag, and waits for a result
     * under GO_TO_EDIT_ITEM_REQUEST_CODE so the new quantity can be applied to the row.
     */
    @Override
    public void onEditButtonClickListener(int itemId, int itemQty, boolean fromEditMode) {
        ContentItemProduct shoppingCartProduct = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(itemId);
        Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
        intent.putExtra("CONTENT_SECTION", ((StoreShoppingCartActivity) getActivity()).getContentSection());
        intent.putExtra("CONTENT_ITEM_PRODUCT", shoppingCartProduct);
        intent.putExtra("SHOW_SHOPPING_CART_AND_ORDER_BTN", false);
        intent.putExtra("FROM_EDIT_MODE", fromEditMode);
        intent.putExtra("ITEM_QTY", itemQty);
        intent.putExtra("SHOW_RELATED_ITEM_TAB", false);
        intent.putExtra("ONLINE_STORE_TITLE", ((BaseQRCodeActivity) getActivity()).getTitleText());
        startActivityForResult(intent, StoreConfirmationFragment.GO_TO_EDIT_ITEM_REQUEST_CODE);
    }

    /**
     * Dismisses the dialog shown by callValidateOrderApi and hands the network error to the shared
     * handler; the list and mode stay as they were.
     */
    public void onValidateOrderErrorResponse(VolleyError volleyError) {
        dismissLoadingDialog();

        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(volleyError, getActivity());

    }

    public void onValidateOrderResponse(StoreValidateOrder validateOrder) {
        dismissLoadingDialog();
// success (status == 0) > update list
// fail > show dialog
        if (validateOrder.getStatus() == 0) {
            if (shoppingCartRecyclerAdapter.mode == 1) {
                List<ShoppingCartItem> shoppingCartAdapterItems = shoppingCartRecyclerAdapter.getItems();
                try {
                    for (int i = 0; i < selectedCartItem.size(); i++) {
                        if (selectedCartItem.get(i) != null) {
                            ShoppingCartItem shoppingCartItem = selectedCartItem.get(i);
                            String id = selectedCartItem.get(i).itemId + "";
                            String afterQty = selectedCartItem.get(i).qty + "";
                            String beforeQty = "0";
                            //here compare the orginalqty and new qty for user log
                            ContentItem item = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(shoppingCartItem.itemId);
                            String name = LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(), item.getTitleSC());
                            for (int j = 0; j < shoppingCartAdapterItems.size(); j++) {
                                if (shoppingCartAdapterItems.get(j) != null && selectedCartItem.get(i).itemId == shoppingCartAdapterItems.get(j).itemId) {
                                    beforeQty = shoppingCartAdapterItems.get(j).qty + "";
                                }
                            }
                            onlineStoreRetainFragment.sendUserLogWithStoreIds("STORE_CHECKOUT_DETAIL_UPDATE", id, "-1", "-1",
                                    new String[]{name,
                                            beforeQty,
                                            afterQty,
                                    }
                            );
                        }
                    }
                } catch (Exception ex) {
                    LogController.log("[Send User Log Crash]:" + ex.getLocalizedMessage());
                }
                ((StoreShoppingCartActivity) getActivity()).editMode = false;
                shoppingCartRecyclerAdapter.setMode(0);

                //sync item qty with the edited list, remove items no longer in it
                for (int i = selectedCartItem.size() - 1; i >= 0; i--) {
                    ShoppingCartItem selectedItem = selectedCartItem.get(i);
                    boolean isSameItem = false;
                    for (ShoppingCartItem grantedItem : shoppingCartAdapterItems) {
                        if (selectedItem.itemId == grantedItem.itemId) {
                            isSameItem = true;
                            selectedItem.qty = grantedItem.qty;
                            break;
                        }
                    }
                    if (!isSameItem) {
                        selectedCartItem.remove(selectedItem);
                    }
                }
            }

            // The new order replaces the old one so that updateShoppingCartList reads the
            // revalidated price text.
            storeValidateOrder = validateOrder;

            //update shopping cart list
            updateShoppingCartList();

            topRelativeLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            checkoutButton.setVisibility(View.VISIBLE);
            ((BaseQRCodeActivity) getActivity()).setupEditIcon();
        } else {
            // Forces edit mode back on so the user can correct the rejected quantities.
            shoppingCartRecyclerAdapter.setMode(1);
            showAlertDialog(getString(R.string.alert_title), LocaleHelper.getInstance().getLocaleText(validateOrder.getErrMsgEn(), validateOrder.getErrMsgZh(), validateOrder.getErrMsgSc()), getString(R.string.alert_ok), null, null, false);
        }
    }

    /**
     * Checks each adapter row against its payment-rate tiers. The first tier's qtyFrom is the
     * minimum and the last tier's qtyTo is the maximum. For example, tiers 1–5 and 6–10 with qty
     * 12 show the maximum alert with %QTY_TO replaced by 10. The first violation stops the check
     * and no request is sent. Rows without rates pass unchecked.
     */
    public void updateListFromEditMode() {
        for (ShoppingCartItem i : shoppingCartRecyclerAdapter.getItems()) {
            List<StorePaymentRate> paymentRate = OnlineStoreSqlManager.getInstance().getPaymentRates(i.itemId);
            if (paymentRate != null && !paymentRate.isEmpty()) {
                if (paymentRate.get(0).getQtyFrom() > i.qty) {
                    String message = DataUtil.getStringFromLanguageMap("alert_minimum_quantity_failed");
                    showAlertDialog(getString(R.string.alert_title),
                            message.replace("%QTY_FROM", Integer.toString(paymentRate.get(0).getQtyFrom())),
                            getString(R.string.alert_ok), null, null, true);
                    return;
                } else if (paymentRate.get(paymentRate.size() - 1).getQtyTo() < i.qty) {
                    String message = DataUtil.getStringFromLanguageMap("alert_maximum_quantity_failed");
                    showAlertDialog(getString(R.string.alert_title),
                            message.replace("%QTY_TO", Integer.toString(paymentRate.get(paymentRate.size() - 1).getQtyTo())),
                            getString(R.string.alert_ok), null, null, true);
                    return;
                }
            }
        }
        callValidateOrderApi(shoppingCartRecyclerAdapter.getItems());

    }

    /**
     * Rebuilds the list from selectedCartItem, which is expected to keep items of the same top
     * category next to each other. The product and store-product lists are filled index by index
     * in parallel with the items.
     */
    public void updateShoppingCartList() {
        LogController.log("[StoreConfirmationFragment]updateShoppingCartList");
        updatePromotionText();
        List<ContentItemProduct> contentItemProductList = new ArrayList<>();
        List<ContentItemStoreProduct> storeProductList = new ArrayList<>();
        ContentCategory contentCategory = null;

        //loop to add webcontent
        for (int i = 0; i < selectedCartItem.size(); i++) {
            // && binds tighter than ||, so this matches the last item of each run of equal top
            // categories. That item gets the first validate-order entry's price text for its
            // category, and the others get an empty string. For example, categories [3,3,7] put
            // price text on indices 1 and 2.
            if (i != selectedCartItem.size() - 1 && selectedCartItem.get(i).topCategoryId != selectedCartItem.get(i + 1).topCategoryId || i == selectedCartItem.size() - 1) {
                //loop validate order items
                for (StoreValidateOrder.Item valItem : storeValidateOrder.itemList) {
                    if (valItem.topCategoryId == selectedCartItem.get(i).topCategoryId) {
                        selectedCartItem.get(i).webContent = valItem.priceText;
                        break;
                    }
                }
            } else {
                selectedCartItem.get(i).webContent = "";
            }

            // The first item of each category run carries the localized category title used as the
            // group header.
            if (i == 0 || selectedCartItem.get(i).topCategoryId != selectedCartItem.get(i - 1).topCategoryId) {
                //get item category for title
                LogController.log("topCategoryID: " + selectedCartItem.get(i).topCategoryId);
                contentCategory = ContentItemStore.getInstance().getCategoryById(selectedCartItem.get(i).topCategoryId);
                selectedCartItem.get(i).groupTitle = LocaleHelper.getInstance().getLocaleText(contentCategory.getTitleEN(), contentCategory.getTitleZH(), contentCategory.getTitleSC());

                LogController.log("group Title: " + selectedCartItem.get(i).groupTitle);
            }

            ContentItemProduct product = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(selectedCartItem.get(i).itemId);
            ContentItemStoreProduct itemStoreProduct = OnlineStoreSqlManager.getInstance().getStoreProductByItemId(selectedCartItem.get(i).itemId);
            contentItemProductList.add(product);
            storeProductList.add(itemStoreProduct);
        }
        // The adapter gets clones, so edits in edit mode leave selectedCartItem untouched until
        // onValidateOrderResponse copies them back. An item that fails to clone is left out.
        List<ShoppingCartItem> cloneSelectedCartItem = new ArrayList<>();
        for (ShoppingCartItem item : selectedCartItem) {
            try {
                cloneSelectedCartItem.add(item.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        shoppingCartRecyclerAdapter.setItems(cloneSelectedCartItem, contentItemProductList, storeProductList, new ArrayList<>());
    }

}
