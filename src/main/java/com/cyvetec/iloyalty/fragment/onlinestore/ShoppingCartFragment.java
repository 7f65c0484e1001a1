/*
 * Shows the member's online-store cart, kept in shared preferences as groups of items, and lets
 * the user select, edit and check items out. The stored groups are flattened into one adapter list
 * with a null entry before each group. That list is then filtered against item statuses fetched
 * through a retained fragment, with parallel product and status lists kept in step with it. Mode 0
 * is the normal selection view and mode 1 is edit mode, where swipe delete, delete-all and
 * quantity edits change only the adapter's list until a confirmation dialog writes them back to
 * preferences and statuses are fetched again. Checkout checks the selected items against the
 * cached statuses, asks the server to validate the order and, on success, replaces this fragment
 * with the confirmation fragment.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.account.ShoppingCartAdapter;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import R.ItemEditListener;
import R.DeleteSwipeCallback;

import app.content.AnalyticsTracker;
import app.content.ContentItemStore;
import app.content.OnlineStoreSqlManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.MainSectionActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreDetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreShoppingCartActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentItemStoreProduct;
import com.cyvetec.iloyalty.pojo.ShoppingCartGroup;
import com.cyvetec.iloyalty.pojo.ShoppingCartItem;
import com.cyvetec.iloyalty.pojo.StoreItemStatusList;
import com.cyvetec.iloyalty.pojo.StorePaymentRate;
import com.cyvetec.iloyalty.pojo.StoreValidateOrder;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.pojo.request.RequestStoreValidateOrder;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.FragmentTransactionUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.retain.OnlineStoreRetainFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's ItemEditListener, so item clicks, edit taps and per-item checkbox changes
 * come back here; the request codes passed to showAlertDialog are the ones onActivityResult
 * switches on.
 */
public class ShoppingCartFragment extends BaseFragment implements ItemEditListener {
    //region UI
    private TextView promotionTextView;
    /**
     * Select-all box; its listener is detached whenever its state is set from code, so that
     * syncing it does not select or deselect every item.
     */
    private CheckBox selectAllCheckBox;
    private Button deleteALLButton;
    private TextView cartSelectReminderTextView;
    private RecyclerView shoppingCartListRecyclerView;

    private TextView currentGiftPointTextView;
    private TextView expiryDateTextView;
    private Button checkoutButton;
    //endregion

    private OnlineStoreRetainFragment onlineStoreRetainFragment;
    /**
     * Holds the flat cart list with null group-header entries; its mode field is 0 in the normal
     * view and 1 in edit mode, and most methods here branch on it.
     */
    private ShoppingCartAdapter shoppingCartRecyclerAdapter;
    private Integer selectedDeleteItemPosition;

    /**
     * Snapshot of the items sent for validation, kept so onValidateOrderResponse can log them and
     * pass them to the confirmation screen; it is created as an ArrayList, which the later
     * Parcelable cast relies on.
     */
    private List<ShoppingCartItem> selectedShoppingCartItems;

    /**
     * Private codes for the three confirmation dialogs matched in onActivityResult: done with
     * items left, cancel edits, and done with no quantities left.
     */
    private final int CONFIRM_DONE_REQUEST_CODE = 1004;
    private final int CONFIRM_CANCEL_REQUEST_CODE = 1007;
    private final int NO_PRODUCT_CART =1008;
    /**
     * The request code is used by onEditButtonClickListener and handled in onActivityResult when
     * the detail screen returns a new quantity.
     */
    public final static int GO_TO_EDIT_ITEM_REQUEST_CODE = 1005;
    public final static int GO_TO_EDIT_ITEM_RESULT_CODE = 1006;

    /**
     * Also read at checkout for expiry and remaining stock, so checkout works from whatever
     * statuses were last fetched.
     */
    private List<StoreItemStatusList.StoreItemStatus> storeItemStatusList;

    /**
     * Footer holding the gift-point lines and the checkout button; hidden in edit mode and shown
     * again when edit mode ends.
     */
    private View bottomLayout;


    /**
     * Only inflates the layout and binds views; all setup that needs the host activity waits for
     * onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(SecondaryResourceIds.fragmentShoppingCart, container, false);

        promotionTextView = v.findViewById(PrimaryResourceIds.promotionTextView);
        selectAllCheckBox = v.findViewById(PrimaryResourceIds.selectAllCheckBox);
        deleteALLButton = v.findViewById(PrimaryResourceIds.deleteAllButton);
        cartSelectReminderTextView = v.findViewById(PrimaryResourceIds.cartSelectReminderTextView);
        shoppingCartListRecyclerView = v.findViewById(PrimaryResourceIds.shoppingCartRecyclerView);
        currentGiftPointTextView = v.findViewById(PrimaryResourceIds.currentGiftPointTextView);
        expiryDateTextView = v.findViewById(PrimaryResourceIds.expiryDateTextView);
        checkoutButton = v.findViewById(PrimaryResourceIds.checkoutButton);

        bottomLayout = v.findViewById(PrimaryResourceIds.bottomLayout);

        return v;
    }

    /**
     * Sets up the title, the retained request fragment, the adapter, swipe support and button
     * handlers; the adapter starts empty and is filled only when item statuses arrive after
     * onResume calls callCheckItemStatus.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps the soft keyboard hidden when this screen opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        ((StoreShoppingCartActivity)getActivity()).setTitleString(DataUtil.getStringFromLanguageMap("cart_title"));

        deleteALLButton.setText(DataUtil.getStringFromLanguageMap("cart_button_delete_all"));

        // The retained fragment performs this screen's network requests with this fragment as its
        // target; it is removed again in onDetach.
        onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        // Starts the profile load whose handlers fill the gift-point footer.
        onlineStoreRetainFragment.loadUserProfile(SharedPreferenceHelper.getInstance().getMemberId());

        shoppingCartListRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        shoppingCartListRecyclerView.setLayoutManager(llm);

        // Read here only to decide whether to warn about an empty cart; the list itself is built
        // later from preferences by updateShoppingCartList.
        List<ShoppingCartGroup> shoppingCartList = SharedPreferenceHelper.getInstance().getShoppingCartList();
        // Starts with four empty lists, matching the items, products, store products and statuses
        // that setItems later supplies.
        shoppingCartRecyclerAdapter = new ShoppingCartAdapter(new ArrayList<>(),new ArrayList<>(),new ArrayList<>(),new ArrayList<>(), true, this);
        shoppingCartListRecyclerView.setAdapter(shoppingCartRecyclerAdapter);

        if (shoppingCartList == null || shoppingCartList.isEmpty()) {
            //show no shopping cart item
            String shoppingCartEmptyMessage = DataUtil.getStringFromLanguageMap("alert_shopping_cart_empty");
            showAlertDialog(getString(StringRes.alertTitle), shoppingCartEmptyMessage, getString(StringRes.okText),null,null, true);
        }

        // The swipe callback is built now, but the ItemTouchHelper is attached to the list only in
        // onEditBtnClick, so swiping to delete works only in edit mode; the done and cancel
        // results detach it again.
        mItemSwipeCallback = new DeleteSwipeCallback(shoppingCartRecyclerAdapter);
        mItemSwipeCallback.setSwipeEnabled(true);
        touchHelper = new ItemTouchHelper(mItemSwipeCallback);

        setupLabelView();

        selectAllCheckBox.setOnCheckedChangeListener(new OnCheckChangeListener());

        deleteALLButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete all is visible only in edit mode; its effect is written to preferences by
                // the done flow rather than here.
                shoppingCartRecyclerAdapter.clearItems();
                AnalyticsTracker.getInstance().trackEvent("CLICK", -1, -1, -1, "Edit Mode Delete All Button");
            }
        });

        // Checkout is made visible here; the click handler below runs the local checks before any
        // request is made.
        checkoutButton.setVisibility(View.VISIBLE);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap cannot send a second validation. Each outcome
                // turns it back on: the local failures inside the status loop, the empty-selection
                // branch, or the server outcomes in the validate-order handlers.
                checkoutButton.setEnabled(false);
                List<ShoppingCartItem> selectedItems = shoppingCartRecyclerAdapter.getSelectedItems();
                if (selectedItems != null && !selectedItems.isEmpty()) {
                    int tempCategoryId;
                    List<RequestStoreValidateOrder.ValidateStoreItemDetail> storeValidate=new ArrayList<>();

                    // Reset on every attempt so a previous checkout's items are not carried over.
                    selectedShoppingCartItems = new ArrayList<>();

                    List<String> notValidItems = new ArrayList<>();
                    List<String> notEnoughTtems = new ArrayList<>();

                    //key: categoryId, value: category name
                    Map<Integer, String> categoryInfo = new HashMap<>();

                    // One pass per selected item collects its title for messages, checks it
                    // against the cached statuses and adds a request entry; nothing is sent until
                    // every item has been checked.
                    for (int i=0; i < selectedItems.size(); i++){
                        ContentItem item = null;
                        // mItemProductList holds null at header positions, hence the null checks;
                        // the match supplies the item whose localized title goes into the error
                        // lists.
                        for (int k=0; k < mItemProductList.size(); k++){
                            if(selectedItems.get(i) != null && mItemProductList.get(k) != null && mItemProductList.get(k).getItemId() == (selectedItems.get(i).itemId)){
                                item = mItemProductList.get(k);
                                break;
                            }
                        }

                        // check item statuscode
                        for (StoreItemStatusList.StoreItemStatus status : storeItemStatusList){
                            if (status != null && status.itemId == selectedItems.get(i).itemId){
                                // An EXP status marks the item as expired; its title is collected
                                // and blocks checkout below.
                                if(status.itemStatusCode.equals("EXP")) {
                                    notValidItems.add(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(), item.getTitleSC()));
                                    checkoutButton.setEnabled(true);

                                }
                                // Stock check: asking for 3 when remainQty is 2 puts the item in
                                // the not-enough list.
                                if(selectedItems.get(i).qty > status.remainQty){
                                    notEnoughTtems.add(LocaleHelper.getInstance().getLocaleText(item.getTitleEN(), item.getTitleZH(), item.getTitleSC()));
                                    checkoutButton.setEnabled(true);
                                }
                            }
                        }

                        //new category id
                        if (i == 0 || selectedItems.get(i).topCategoryId != selectedItems.get(i - 1).topCategoryId) {
                            // Category titles are looked up only when topCategoryId differs from
                            // the previous selected item, which relies on items of one category
                            // being adjacent, as getAdapterListFromSP arranges them.
                            tempCategoryId = selectedItems.get(i).topCategoryId;
                            ContentCategory category = ContentItemStore.getInstance().getCategoryById(tempCategoryId);
                            categoryInfo.put(selectedItems.get(i).topCategoryId, LocaleHelper.getInstance().getLocaleText(category.getTitleEN(), category.getTitleZH(), category.getTitleSC()));
                        }

                        selectedShoppingCartItems.add(selectedItems.get(i));

                        // Each request entry carries category, payment, pickup group, quantity and
                        // item id for the server-side validation.
                        storeValidate.add(new RequestStoreValidateOrder.ValidateStoreItemDetail(selectedItems.get(i).topCategoryId,
                                selectedItems.get(i).payment,
                                selectedItems.get(i).pickupGroupId,
                                selectedItems.get(i).qty,
                                selectedItems.get(i).itemId)
                        );

                    }

                    // Expired items take priority: if any item is expired, one generic expiry
                    // message is shown and any stock problem goes unreported for this attempt.
                    if(notValidItems.size() != 0) {
                        showAlertDialog(getString(StringRes.alertTitle), DataUtil.getStringFromLanguageMap("store_product_expire"), getString(StringRes.okText), null, null, true);
                    } else if (notEnoughTtems.size() != 0) {
                        // Joins titles with commas, so titles A and B give "A, B", which is shown
                        // in brackets after the localized stock message.
                        String errorString = "";
                        for (int i = 0; i<notEnoughTtems.size(); i++){
                            if (i==0) errorString = notEnoughTtems.get(i);
                            else errorString = errorString + ", " + notEnoughTtems.get(i);
                        }
                        showAlertDialog(getString(StringRes.alertTitle), DataUtil.getStringFromLanguageMap("store_qty_notenough") + " ["+errorString+"]", getString(StringRes.okText), null, null, true);
                    } else {
                        // The loading dialog stays up until one of the validate-order handlers
                        // dismisses it.
                        showLoadingDialog(false);
                        onlineStoreRetainFragment.validateOrder(storeValidate);
                    }
                } else {
                    // Nothing selected: warn and re-enable checkout straight away, since no
                    // request is made.
                    showAlertDialog(getString(StringRes.alertTitle), DataUtil.getStringFromLanguageMap("store_miss_selectitem"), getString(StringRes.okText), null, null, true);
                    checkoutButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Sets the localized labels from the language map; called once from onActivityCreated.
     */
    private void setupLabelView() {
        cartSelectReminderTextView.setText(DataUtil.getStringFromLanguageMap("cart_select_reminder"));
        checkoutButton.setText(DataUtil.getStringFromLanguageMap("cart_checkout"));
        selectAllCheckBox.setText(DataUtil.getStringFromLanguageMap("cart_button_selectall"));
    }

    /**
     * Drops the retained request fragment together with this fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        removeRetainFragment(onlineStoreRetainFragment);
    }

    /**
     * Handles the confirmation dialogs, through the request codes given to showAlertDialog, and
     * the quantity edit returned by StoreDetailActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONFIRM_DONE_REQUEST_CODE:
                // The swipe helper is detached whatever the answer.
                touchHelper.attachToRecyclerView(null);
                if (resultCode == Activity.RESULT_OK) {
                    // Items set to qty 0 in edit mode count as deleted and are dropped; the loop
                    // runs from the end so removing one does not shift the indexes still to be
                    // visited.
                    for (int i = shoppingCartRecyclerAdapter.getItems().size() - 1; i >= 0; i--) {
                        if (shoppingCartRecyclerAdapter.getItems().get(i) != null  && (shoppingCartRecyclerAdapter.getItems().get(i).qty == 0)) {
                            shoppingCartRecyclerAdapter.getItems().remove(i);
                        }
                    }
                    // Validates quantities and, if they pass, writes the edited list back to
                    // preferences and leaves edit mode.
                    updateListFromEditMode();
                }

                break;

            // Chosen when no item has a nonzero quantity: after saving the emptied cart, the app
            // returns to the main section with the activities above it cleared and a store reload
            // flagged.
            case NO_PRODUCT_CART:
                if (resultCode == Activity.RESULT_OK) {
                    for (int i = shoppingCartRecyclerAdapter.getItems().size() - 1; i >= 0; i--) {
                        if (shoppingCartRecyclerAdapter.getItems().get(i) != null && (shoppingCartRecyclerAdapter.getItems().get(i).qty == 0)) {
                            shoppingCartRecyclerAdapter.getItems().remove(i);
                        }
                    }
                    updateListFromEditMode();
                    //goes to all section
                    AppState.getInstance().setStoreReloadPending(true);
                    Intent intent = new Intent(getActivity(), MainSectionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;

            // Cancelling edits: setMode(0) runs before updateShoppingCartList, so the list is
            // rebuilt from preferences and the adapter's unsaved edits are discarded.
            case CONFIRM_CANCEL_REQUEST_CODE:
                touchHelper.attachToRecyclerView(null);
                if (resultCode == Activity.RESULT_OK) {
                    ((StoreShoppingCartActivity)getActivity()).editMode = false;
                    // back to normal mode
                    shoppingCartRecyclerAdapter.setMode(0);
                    updateShoppingCartList();
                    selectAllCheckBox.setVisibility(View.VISIBLE);
                    deleteALLButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);

                    // The promotion line is shown only if updatePromotionText left text in it.
                    if (!TextUtils.isEmpty(promotionTextView.getText().toString())) {
                        promotionTextView.setVisibility(View.VISIBLE);
                    } else {
                        promotionTextView.setVisibility(View.GONE);
                    }

                    cartSelectReminderTextView.setVisibility(View.VISIBLE);

                    ((BaseQRCodeActivity)getActivity()).setupEditIcon();
                    ((StoreShoppingCartActivity)getActivity()).editMode = false;
                }
                break;

            // Result of a quantity edit started by onEditButtonClickListener; the detail screen
            // returns the item id and the new quantity as extras.
            case GO_TO_EDIT_ITEM_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK){

                    Bundle extras = data.getExtras();
                    int itemId = extras.getInt("CONTENT_ITEM_ID");
                    int itemQty = extras.getInt("ITEM_QTY");

                    // In edit mode only the adapter's item changes, to be saved with the rest of
                    // the edits on done.
                    if (shoppingCartRecyclerAdapter.mode == 1) {
                        //goto edit mode
                        for (ShoppingCartItem cartItem : shoppingCartRecyclerAdapter.getItems()) {
                            if (cartItem != null && cartItem.itemId == itemId) {
                                cartItem.qty = itemQty;
                                break;
                            }
                        }
                        // The item was changed in place, so the whole list is redrawn.
                        shoppingCartRecyclerAdapter.notifyDataSetChanged();
                    } else {
                        //go to normal mode
                        List<ShoppingCartGroup> cartList = SharedPreferenceHelper.getInstance().getShoppingCartList();
                        // In normal mode the change is written to preferences at once and the list
                        // rebuilt; the search stops at the first item with this id across all
                        // groups.
                        boolean foundMatchItem = false;
                        if (cartList != null && cartList.size() > 0) {
                            for (ShoppingCartGroup cartGroup : cartList) {

                                for (int i = 0; i < cartGroup.getShoppingCartItemList().size(); i++) {
                                    if (cartGroup.getShoppingCartItemList().get(i).itemId == itemId) {
                                        cartGroup.getShoppingCartItemList().get(i).qty = itemQty;
                                        foundMatchItem = true;
                                        break;
                                    }
                                }

                                if (foundMatchItem) {
                                    break;
                                }
                            }
                        }

                        // Saves the list whether or not a match was found, then rebuilds the view
                        // from it.
                        SharedPreferenceHelper.getInstance().setShoppingCartList(cartList);
                        updateShoppingCartList();
                    }
                }

                break;
        }
    }


    /**
     * Flattens the stored groups into the adapter's shape: groups in sorted order, a null entry
     * before each group's first item, and each item tagged with its group's category id. The first
     * item also gets the localized category title as groupTitle. For groups A(a1, a2) and B(b1)
     * the result is [null, a1, a2, null, b1]; a missing or empty cart gives an empty list.
     */
    public List<ShoppingCartItem> getAdapterListFromSP() {
        List<ShoppingCartItem> tempList = new ArrayList<>();

        if (SharedPreferenceHelper.getInstance().getShoppingCartList() != null
                && SharedPreferenceHelper.getInstance().getShoppingCartList().size() > 0) {

            List<ShoppingCartGroup> cartList = SharedPreferenceHelper.getInstance().getShoppingCartList();
            // Sorting uses ShoppingCartGroup's own ordering, so the group order on screen follows
            // that comparison.
            Collections.sort(cartList);

            for (ShoppingCartGroup cartGroup : cartList) {

                for (int i = 0; i < cartGroup.getShoppingCartItemList().size(); i++) {
                    ShoppingCartItem shoppingCartItem = cartGroup.getShoppingCartItemList().get(i);
                    // The category is looked up for each item, though it depends only on the
                    // group.
                    ContentCategory categoryInfo = ContentItemStore.getInstance().getCategoryById(cartGroup.getCategoryId());
                    shoppingCartItem.topCategoryId = categoryInfo.getId();

                    if (i == 0) {
                        shoppingCartItem.groupTitle = LocaleHelper.getInstance().getLocaleText(categoryInfo.getTitleEN(), categoryInfo.getTitleZH(), categoryInfo.getTitleSC());
                        tempList.add(null);
                    }

                    tempList.add(shoppingCartItem);
                }
            }
        }

        return tempList;
    }

    /**
     * Rebuilds the adapter from the adapter's own items in edit mode or from preferences in normal
     * mode, pairing each entry with its product, store product and status. Items without a status
     * are removed both from the list and from the stored cart.
     */
    public void updateShoppingCartList() {
        updatePromotionText();
        // storeItemStatusList stays null until the first status response or error, and the error
        // path sets it to an empty list; the list is built once it is set.
        if (storeItemStatusList == null) {
            return;
        }

        List<ShoppingCartItem> adapterList;
        // In edit mode the adapter's live list is used, so the removals below change it in place.
        if (shoppingCartRecyclerAdapter.mode == 1) {
            adapterList = shoppingCartRecyclerAdapter.getItems();
        } else {
            adapterList = getAdapterListFromSP();
        }
        List<ContentItemProduct> productList = new ArrayList<>();
        List<ContentItemStoreProduct> storeProductList = new ArrayList<>();
        // statusList, productList and storeProductList must stay index-aligned with adapterList
        // once the status-less items are taken out, which is why a dropped item adds nothing to
        // any of them.
        List<StoreItemStatusList.StoreItemStatus> statusList = new ArrayList<>(adapterList.size());
        List<ShoppingCartItem> removeItem = new ArrayList<>(adapterList.size());

        ContentItemProduct contentItemProduct = null;
        ContentItemStoreProduct contentItemStoreProduct = null;
        // Example: [null, a1, a2] where only a1 has a status gives removeItem [a2], adapterList
        // [null, a1], statusList [null, s1] and productList [null, p1].
        for (ShoppingCartItem item : adapterList) {
            if (item != null) {
                contentItemProduct = OnlineStoreSqlManager.getInstance().getProductByItemId(item.itemId);
                contentItemStoreProduct = OnlineStoreSqlManager.getInstance().getStoreProductByItemId(item.itemId);

                boolean foundStatus = false;
                for (StoreItemStatusList.StoreItemStatus status : storeItemStatusList) {
                    if (status.itemId == item.itemId) {
                        statusList.add(status);
                        foundStatus = true;
                        break;
                    }
                }

                if (foundStatus == false) {
                    // items without a status are dropped from the cart below
                    removeItem.add(item);
                    continue;
                }
            } else {
                // Header entries get a null status and, since the product variables are reset
                // after every entry, null products too.
                statusList.add(null);
            }
            productList.add(contentItemProduct);
            storeProductList.add(contentItemStoreProduct);
            // Reset so the next header entry does not reuse this item's products.
            contentItemProduct = null;
            contentItemStoreProduct = null;
        }

        if (!removeItem.isEmpty()) {
            adapterList.removeAll(removeItem);

            // Also removes these items from the stored cart, so a later rebuild from preferences
            // does not bring them back.
            removeExpiredItems(removeItem);
        }

        // Kept for checkout, which looks up the selected items' titles by item id in this list.
        mItemProductList = productList;

        // The final list is serialized only for logging.
        String jsonString = new Gson().toJson(adapterList, new TypeToken<List<ShoppingCartItem>>() {
        }.getType());
        LogController.log(getClass().getSimpleName(), jsonString);
        shoppingCartRecyclerAdapter.setItems(adapterList, productList, storeProductList, statusList);
    }

    /**
     * Removes from every stored group each item whose id matches one in removeItem, then saves the
     * cart.
     */
    private void removeExpiredItems(List<ShoppingCartItem> removeItem) {
        List<ShoppingCartGroup> cartList = SharedPreferenceHelper.getInstance().getShoppingCartList();
        for (int i = 0; i < cartList.size(); i++) {
            ShoppingCartGroup group = cartList.get(i);
            List<ShoppingCartItem> tmpItemList = group.getShoppingCartItemList();
            // An iterator is used so items can be removed while walking the group.
            Iterator<ShoppingCartItem> it = tmpItemList.iterator();
            while (it.hasNext()) {
                ShoppingCartItem item = it.next();
                for (ShoppingCartItem rmItem : removeItem) {
                    if (item.itemId == rmItem.itemId) {
                        it.remove();
                        break;
                    }
                }
            }

            group.setShoppingCartItemList(tmpItemList);
        }
        SharedPreferenceHelper.getInstance().setShoppingCartList(cartList);

    }

    /**
     * Picks the cart's promotion line: the ad line of the first group whose category is a SALES
     * store at top level (parent id -1), otherwise the first group's ad line if it is not empty.
     * It only sets text or hides the view; callers show it again by checking whether text is
     * present.
     */
    private void updatePromotionText() {
        List<ShoppingCartGroup> cartList = SharedPreferenceHelper.getInstance().getShoppingCartList();
        if (cartList != null && !cartList.isEmpty()) {
            for (int i = 0; i < cartList.size(); i++) {
                ContentCategory category = ContentItemStore.getInstance().getCategoryById(cartList.get(i).getCategoryId());
                if ("SALES".equals(category.getStoreNature()) && category.getParentId() == -1) {
                    promotionTextView.setText(LocaleHelper.getInstance().getLocaleText(category.getAdLineEn(), category.getAdLineZh(), category.getAdLineSc()));
                    return;
                }
            }

            ContentCategory category = ContentItemStore.getInstance().getCategoryById(cartList.get(0).getCategoryId());
            if (category != null && !TextUtils.isEmpty(LocaleHelper.getInstance().getLocaleText(category.getAdLineEn(), category.getAdLineZh(), category.getAdLineSc()))) {
                promotionTextView.setText(LocaleHelper.getInstance().getLocaleText(category.getAdLineEn(), category.getAdLineZh(), category.getAdLineSc()));
            } else {
                promotionTextView.setVisibility(View.GONE);
            }
        } else {
            promotionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the product detail without the cart, order or related-item controls; no result is
     * expected back.
     */
    public void onItemClick(int itemId) {
        ContentItemProduct productClicked = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(itemId);
        Intent detailIntent = new Intent(getActivity(), StoreDetailActivity.class);
        detailIntent.putExtra("CONTENT_SECTION", ((StoreShoppingCartActivity)getActivity()).getContentSection());
        detailIntent.putExtra("CONTENT_ITEM_PRODUCT", productClicked);
        detailIntent.putExtra("SHOW_SHOPPING_CART_AND_ORDER_BTN", false);
        detailIntent.putExtra("SHOW_RELATED_ITEM_TAB", false);
        detailIntent.putExtra("ONLINE_STORE_TITLE", ((BaseQRCodeActivity)getActivity()).getTitleText());
        getActivity().startActivity(detailIntent);
    }

    /**
     * Rebuilds before switching to normal mode, so if the adapter is in edit mode the rebuild
     * starts from its own items rather than from preferences.
     */
    public void afterUpdatedQty() {
        updateShoppingCartList();
        shoppingCartRecyclerAdapter.setMode(0);
    }

    /**
     * Opens the detail screen to change one item's quantity; the current qty and FROM_EDIT_MODE
     * are passed along, and the answer comes back under GO_TO_EDIT_ITEM_REQUEST_CODE.
     */
    @Override
    public void onEditButtonClickListener(int itemId, int qty, boolean fromEditMode) {
        ContentItemProduct productClicked = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(itemId);
        Intent detailIntent = new Intent(getActivity(), StoreDetailActivity.class);
        detailIntent.putExtra("CONTENT_SECTION", ((StoreShoppingCartActivity)getActivity()).getContentSection());
        detailIntent.putExtra("CONTENT_ITEM_PRODUCT", productClicked);
        detailIntent.putExtra("SHOW_SHOPPING_CART_AND_ORDER_BTN", false);
        detailIntent.putExtra("ITEM_QTY", qty);
        detailIntent.putExtra("FROM_EDIT_MODE", fromEditMode);
        detailIntent.putExtra("SHOW_RELATED_ITEM_TAB", false);
        detailIntent.putExtra("ONLINE_STORE_TITLE", ((BaseQRCodeActivity)getActivity()).getTitleText());
        startActivityForResult(detailIntent, GO_TO_EDIT_ITEM_REQUEST_CODE);
    }

    /**
     * Keeps the select-all box consistent with the items and, in normal mode, stores each item's
     * selection.
     */
    @Override
    public void onItemCheckedChangeListener(boolean isChecked) {
        if (!isChecked) {
            // The listener is removed while the box is changed from code; otherwise unchecking it
            // would call setAllSelected(false) and deselect every item because one item was
            // unchecked.
            selectAllCheckBox.setOnCheckedChangeListener(null);
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setOnCheckedChangeListener(new OnCheckChangeListener());
        } else if (shoppingCartRecyclerAdapter.mode == 0) {
            boolean allItemsSelected = true;
            for (ShoppingCartItem item : shoppingCartRecyclerAdapter.getItems()){
                if (item != null && !item.isSelected){
                    allItemsSelected = false;
                    break;
                }
            }

            if (allItemsSelected) {
                selectAllCheckBox.setOnCheckedChangeListener(null);
                selectAllCheckBox.setChecked(true);
                selectAllCheckBox.setOnCheckedChangeListener(new OnCheckChangeListener());
            }
        }

        //In normal mode, change the isSelect data
        if (shoppingCartRecyclerAdapter.mode == 0){
            // Copies each adapter item's isSelected to the stored item with the same id, so the
            // selection survives a rebuild from preferences.
            List<ShoppingCartGroup> shoppingCartGroups = SharedPreferenceHelper.getInstance().getShoppingCartList();
            List<ShoppingCartItem> adapterItem = shoppingCartRecyclerAdapter.getItems();
            for (ShoppingCartGroup group : shoppingCartGroups){
                for (int i = group.getShoppingCartItemList().size()-1; i >= 0; i--) {
                    ShoppingCartItem cartItem = group.getShoppingCartItemList().get(i);
                    for (ShoppingCartItem adItem : adapterItem){
                        if (adItem != null && cartItem != null && cartItem.itemId == adItem.itemId) {
                            cartItem.isSelected = adItem.isSelected;
                            break;
                        }
                    }
                }
            }
            SharedPreferenceHelper.getInstance().setShoppingCartList(shoppingCartGroups);
        }
    }

    /**
     * Enters edit mode: swipe delete on, delete-all shown, footer, select-all and reminder hidden,
     * and the host activity flagged.
     */
    @Override
    public void onEditBtnClick() {
        super.onEditBtnClick();
        touchHelper.attachToRecyclerView(shoppingCartListRecyclerView);
        // switch to edit mode
        shoppingCartRecyclerAdapter.setMode(1);
        deleteALLButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        selectAllCheckBox.setVisibility(View.GONE);
        cartSelectReminderTextView.setVisibility(View.GONE);
        ((StoreShoppingCartActivity)getActivity()).editMode = true;

    }

    /**
     * Counts items left with a nonzero quantity to choose the dialog: if any remain, the done
     * confirmation; if none remain, the empty-cart confirmation, whose OK also leaves for the main
     * section.
     */
    @Override
    public void onDoneBtnClick() {
        super.onDoneBtnClick();
        int skipCount = 0;
        // Header nulls are ignored, so only real items count.
        for (int i = shoppingCartRecyclerAdapter.getItems().size() - 1; i >= 0; i--) {
            if (shoppingCartRecyclerAdapter.getItems().get(i) != null  && (shoppingCartRecyclerAdapter.getItems().get(i).qty != 0)) {
                skipCount++;
            }
        }

        if(skipCount > 0){
            showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_cart_modify_done"), DataUtil.getStringFromLanguageMap("alert_cart_modify_done_confirm"), DataUtil.getStringFromLanguageMap("alert_cart_modify_done_cancel"), CONFIRM_DONE_REQUEST_CODE, true);
        } else {
            showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_no_product_cart"), DataUtil.getStringFromLanguageMap("alert_cart_modify_done_confirm"), DataUtil.getStringFromLanguageMap("alert_cart_modify_done_cancel"), NO_PRODUCT_CART, true);
        }
    }

    /**
     * Leaves edit mode without saving: the adapter switches to mode 0 first, so
     * updateShoppingCartList rebuilds from preferences.
     */
    public void onBackPressed() {
        LogController.log("[ShoppingCartFragment]onBackPressed");
        ((StoreShoppingCartActivity) getActivity()).editMode = false;
        shoppingCartRecyclerAdapter.setMode(0);
        updateShoppingCartList();
        deleteALLButton.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(promotionTextView.getText().toString())) {
            promotionTextView.setVisibility(View.VISIBLE);
        } else {
            promotionTextView.setVisibility(View.GONE);
        }

        ((BaseQRCodeActivity)getActivity()).setupEditIcon();

    }

    /**
     * Asks before discarding edits; the answer is handled under CONFIRM_CANCEL_REQUEST_CODE.
     */
    @Override
    public void btnBackClick() {
        super.btnBackClick();
        showAlertDialog(null, DataUtil.getStringFromLanguageMap("alert_cart_modify_cancel"), DataUtil.getStringFromLanguageMap("alert_cart_modify_cancel_confirm"), DataUtil.getStringFromLanguageMap("alert_cart_modify_cancel_cancel"), CONFIRM_CANCEL_REQUEST_CODE, true);
    }

    /**
     * Select-all handler; a new instance is attached each time the listener is restored after a
     * silent change in onItemCheckedChangeListener.
     */
    public class OnCheckChangeListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            shoppingCartRecyclerAdapter.setAllSelected(isChecked);
        }
    }
    /**
     * Saves edit-mode changes. It checks every quantity against its payment-rate range, logs
     * per-item changes, copies the adapter's quantities into preferences, drops stored items and
     * groups the adapter no longer has, then reloads statuses and restores the normal layout. A
     * failed quantity check returns early, leaving edit mode and preferences unchanged.
     */
    public void updateListFromEditMode() {
        //Check each item's quantity against the range of its payment rates
        for (ShoppingCartItem item : shoppingCartRecyclerAdapter.getItems()) {
            if(item != null) {
                List<StorePaymentRate> payment= OnlineStoreSqlManager.getInstance().getPaymentRates(item.itemId);
                if (payment != null && !payment.isEmpty()) {
                    // The first rate's qtyFrom is taken as the minimum and the last rate's qtyTo
                    // as the maximum. With rates 1 to 5 and 6 to 10, a qty of 12 fails the maximum
                    // check, and the alert shows 10 in place of %QTY_TO.
                    if(payment.get(0).getQtyFrom() > item.qty){
                        String minimumQuantityAlert = DataUtil.getStringFromLanguageMap("alert_minimum_quantity_failed");
                        showAlertDialog(getString(StringRes.alertTitle), minimumQuantityAlert.replace("%QTY_FROM", Integer.toString(payment.get(0).getQtyFrom())), getString(StringRes.okText), null, null, true);
                        return;
                    } else if (payment.get(payment.size()-1).getQtyTo() < item.qty){
                        String maximumQuantityAlert = DataUtil.getStringFromLanguageMap("alert_maximum_quantity_failed");
                        showAlertDialog(getString(StringRes.alertTitle), maximumQuantityAlert.replace("%QTY_TO", Integer.toString(payment.get(payment.size()-1).getQtyTo())), getString(StringRes.okText), null, null, true);
                        return;
                    }
                }
            }
        }
        //Log
        List<ShoppingCartItem> adapterList = shoppingCartRecyclerAdapter.getItems();
        // Logging is wrapped so that an exception while building a log entry cannot stop the save
        // that follows.
        try {
            List<ShoppingCartItem> shopSPList = getAdapterListFromSP();
            for (int i = 0; i < shopSPList.size(); i++) {
                if (shopSPList.get(i) != null) {
                    ShoppingCartItem shoppingCartItem = shopSPList.get(i);
                    // For each stored item, the stored quantity is sent as nEditQty and the
                    // adapter's quantity as nOriginalQty, which stays "0" when the adapter no
                    // longer has the item.
                    String nContentItemID = "" + shoppingCartItem.itemId;
                    String nEditQty = "" + shoppingCartItem.qty;
                    String nOriginalQty = "0";
                    ContentItem originalItem = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(shoppingCartItem.itemId);
                    String nItemName = LocaleHelper.getInstance().getLocaleText(originalItem.getTitleEN(), originalItem.getTitleZH(), originalItem.getTitleSC());
                    for (int j = 0; j < adapterList.size(); j++) {
                        if (adapterList.get(j) != null) {
                            if (shopSPList.get(i).itemId == adapterList.get(j).itemId) {
                                nOriginalQty = adapterList.get(j).qty + "";
                                break;
                            }
                        }

                    }

                    onlineStoreRetainFragment.sendUserLogWithStoreIds("STORE_SHOPPINGCART_SAVE",
                            nContentItemID, "-1", "-1", new String[]{nItemName, nOriginalQty, nEditQty});
                }
            }
        }
        catch (Exception e){
            LogController.log("[Send User Log Crash]:" + e.getLocalizedMessage());
        }

        ((StoreShoppingCartActivity)getActivity()).editMode = false;
        shoppingCartRecyclerAdapter.setMode(0);

        // Stored items are updated by id from the adapter list, and those the adapter no longer
        // has are removed; the loop runs backwards so a removal does not skip the next item.
        List<ShoppingCartGroup> CartGroups = SharedPreferenceHelper.getInstance().getShoppingCartList();
        if (CartGroups != null) {
            for (ShoppingCartGroup group : CartGroups) {
                for (int i = group.getShoppingCartItemList().size()-1; i >= 0; i--) {
                    ShoppingCartItem cartItem = group.getShoppingCartItemList().get(i);
                    boolean foundMatchItem = false;
                    for (ShoppingCartItem item : adapterList){
                        if ( cartItem != null && item != null && cartItem.itemId == item.itemId) {

                            cartItem.qty = item.qty;
                            foundMatchItem = true;
                            break;
                        }
                    }
                    if (cartItem != null){
                        if (foundMatchItem == false){
                            //get edit item not in shopping cart, remove it.
                            group.getShoppingCartItemList().remove(cartItem);
                        }
                    }
                }
            }

            // Groups emptied by the step above are dropped, again walking backwards.
            for (int i = CartGroups.size() -1; i >= 0 ; i--){
                if (CartGroups.get(i).getShoppingCartItemList().size() == 0)
                    CartGroups.remove(i);
            }
            SharedPreferenceHelper.getInstance().setShoppingCartList(CartGroups);
            // New statuses are requested for the saved list; their response rebuilds the adapter.
            callCheckItemStatus();
            // Restores the normal-mode layout that onEditBtnClick hid.
            selectAllCheckBox.setVisibility(View.VISIBLE);
            deleteALLButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(promotionTextView.getText().toString())) {
                promotionTextView.setVisibility(View.VISIBLE);
            } else {
                promotionTextView.setVisibility(View.GONE);
            }

            cartSelectReminderTextView.setVisibility(View.VISIBLE);

            ((BaseQRCodeActivity)getActivity()).setupEditIcon();
        }

    }

    /**
     * Asks the server for the status of every item in the cart: the adapter's items when the
     * adapter holds any, otherwise the list built from preferences. With nothing to ask for, no
     * request is made and the list is not rebuilt.
     */
    public void callCheckItemStatus() {
        List<ShoppingCartItem> tempAdapterList;
        if (shoppingCartRecyclerAdapter.getSelectedItems() != null && shoppingCartRecyclerAdapter.getItems().size() != 0)
            tempAdapterList = shoppingCartRecyclerAdapter.getItems();
        else
            tempAdapterList = getAdapterListFromSP();


        // Each id is followed by a comma and the last comma is cut off, so items 12 and 34 give
        // "12,34".
        String itemIds = "";
        for (ShoppingCartItem item : tempAdapterList){
            if (item != null) {
                itemIds = itemIds + item.itemId + ",";
            }
        }

        // The loading dialog is shown only when a request is actually sent; the status handlers
        // dismiss it.
        if (!TextUtils.isEmpty(itemIds)) {
            itemIds = itemIds.substring(0, itemIds.length() - 1);
            showLoadingDialog(false);
            onlineStoreRetainFragment.loadItemStatus(SharedPreferenceHelper.getInstance().getMemberId(), itemIds);
        }
    }

    public void onGetStoreItemStatusErrorResponse(VolleyError volleyError) {
        LogController.log(getClass().getSimpleName(), "[onGetStoreItemStatusErrorResponse]volleyError:" + volleyError.getMessage());
        dismissLoadingDialog();
        // A status-200 CyvetecVolleyError is treated as "no statuses", so the list is rebuilt with
        // every item removed. Any error is still passed to the error handler after that.
        if (volleyError instanceof CyvetecVolleyError && ((CyvetecVolleyError) volleyError).getmBaseAPIObject().getStatus() == 200) {
            storeItemStatusList = Collections.EMPTY_LIST;
            updateShoppingCartList();
        }
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(volleyError, getActivity());
    }

    /**
     * On status 0 the returned statuses replace the cached ones and the list is rebuilt; any other
     * status shows the server's localized error and leaves the list as it was.
     */
    public void onGetStoreItemStatusResponse(StoreItemStatusList storeItemStatusList){
        LogController.log(getClass().getSimpleName(), "[onGetStoreItemStatusResponse]response:" + storeItemStatusList.toString());
        dismissLoadingDialog();
        if (storeItemStatusList.getStatus() == 0) {
            this.storeItemStatusList = storeItemStatusList.items;
            updateShoppingCartList();
        } else {
            showAlertDialog(getString(StringRes.alertTitle), LocaleHelper.getInstance().getLocaleText(storeItemStatusList.getErrMsgEn(), storeItemStatusList.getErrMsgZh(), storeItemStatusList.getErrMsgSc()), getString(StringRes.okText), null, null, false);
        }
    }


    /**
     * Statuses are refreshed on each resume, including the return from the detail screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        callCheckItemStatus();
    }

    /**
     * A failed validation re-enables checkout so the user can try again.
     */
    public void onValidateOrderErrorResponse(VolleyError volleyError) {
        dismissLoadingDialog();
        checkoutButton.setEnabled(true);
        ErrorHandlingHelper errorHandlingHelper = new ErrorHandlingHelper();
        errorHandlingHelper.errorHandle(volleyError, getActivity());
    }

    /**
     * On status 0 the checkout is logged and the confirmation fragment replaces this one,
     * receiving the server's order and the selected items; any other status shows the server's
     * localized error.
     */
    public void onValidateOrderResponse(StoreValidateOrder validateOrder) {
        dismissLoadingDialog();
        checkoutButton.setEnabled(true);
        if (validateOrder.getStatus() == 0) {
            // for logging user log
            StringBuilder nIds = new StringBuilder();
            StringBuilder nQuantities = new StringBuilder();
            // Ids and quantities are joined in the same order, so items 12 (qty 2) and 34 (qty 1)
            // log "12,34" and "2,1".
            for (int i = 0; i < selectedShoppingCartItems.size(); i++) {
                if (selectedShoppingCartItems.get(i) != null){
                    nIds.append(selectedShoppingCartItems.get(i).itemId);
                    nQuantities.append(selectedShoppingCartItems.get(i).qty);
                    if (i != selectedShoppingCartItems.size() - 1) {
                        nIds.append(",");
                        nQuantities.append(",");
                    }
                }
            }

            onlineStoreRetainFragment.sendUserLogWithStoreIds("STORE_SHOPPINGCART_CHECKOUT", "-1", "-1", "-1", new String[]{nIds.toString(), nQuantities.toString()});

            Fragment fragment = new StoreConfirmationFragment();

            Bundle bundle = new Bundle();
            bundle.putSerializable("VALIDATE_ORDER_LIST", validateOrder);
            // The cast holds because the checkout handler creates this list as an ArrayList.
            bundle.putParcelableArrayList("SELECTED_SHOPPING_CART_ITEM", (ArrayList<? extends Parcelable>) selectedShoppingCartItems);
            fragment.setArguments(bundle);
            FragmentTransactionUtil.fragmentRedirect(getFragmentManager(), fragment, PrimaryResourceIds.fragmentContainer,true);

        } else {
            showAlertDialog(getString(StringRes.alertTitle), LocaleHelper.getInstance().getLocaleText(validateOrder.getErrMsgEn(), validateOrder.getErrMsgZh(), validateOrder.getErrMsgSc()), getString(StringRes.okText), null, null, false);
        }
    }

    /**
     * Even on error the footer is drawn from whatever profile AppState already holds.
     */
    public void onUserProfileErrorResponse(VolleyError volleyError) {
        setupFooter();
        dismissLoadingDialog();
    }

    public void onUserProfileResponse(UserProfile userProfile) {
        AppState.getInstance().setUserProfile(userProfile);
        setupFooter();
        dismissLoadingDialog();
    }

    /**
     * Fills the footer from the stored profile; without one, both lines keep their layout text.
     * Points are truncated, so 120.9 shows as 120, and the expiry date is shown as day/month/year,
     * or blank when absent.
     */
    public void setupFooter() {
        if (AppState.getInstance().getUserProfile() != null) {
            float giftPoint = AppState.getInstance().getUserProfile().getGpBalance();
            currentGiftPointTextView.setText((DataUtil.getStringFromLanguageMap("store_current_gift_points") + ": " + (int)giftPoint));

            Date expiryDate = AppState.getInstance().getUserProfile().getExpiryDate();

            DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String expiryDateString = expiryDate == null ? "" : sdf.format(expiryDate);
            expiryDateTextView.setText((DataUtil.getStringFromLanguageMap("store_points_expiry_date") + ": " + expiryDateString));

        }
    }
    /**
     * Created in onActivityCreated; attached to the list only while in edit mode.
     */
    ItemTouchHelper touchHelper;
    /**
     * Products in the same order as the adapter list, with null at header positions; set by
     * updateShoppingCartList and read by checkout.
     */
    List<ContentItemProduct> mItemProductList = new ArrayList<>();
    private DeleteSwipeCallback mItemSwipeCallback = null;

}
