/*
 * Shows the detail page for one online-store product: an image carousel, its localized name and ad
 * line, a flag badge, payment-rate rows, related and info tabs, a quantity stepper with a live
 * total cost, and a button that writes the chosen quantity into the shopping cart kept in shared
 * preferences. onCreateView binds every view field, and onActivityCreated then reads the
 * arguments, loads store data, fills the views and wires the listeners. storePaymentRateList,
 * loaded by setupPaymentRate, is shared by updateTotalCost and the add-to-cart listener, so it
 * must be loaded before the first total is computed. The user profile load is started through the
 * retain fragment, and both profile callbacks fill the footer and close the loading dialog. Alert
 * results either finish the activity or hand the edited item id and quantity back to the caller.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.account.ImagePagerAdapter;
import app.content.AnalyticsTracker;
import app.content.ContentExtrasStore;
import app.content.ContentItemStore;
import app.content.OnlineStoreSqlManager;
import app.resources.AppState;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.DrawableIds;
import app.resources.StringRes;
import app.retain.OnlineStoreRetainFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.onlinestore.StoreDetailActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentItemStoreProduct;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.ShoppingCartGroup;
import com.cyvetec.iloyalty.pojo.ShoppingCartItem;
import com.cyvetec.iloyalty.pojo.StorePaymentRate;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.util.ColorUtil;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.DeviceUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.viewpagerindicator.CirclePageIndicator;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Requires the CONTENT_ITEM_PRODUCT argument and also reads SHOW_RELATED_ITEM_TAB,
 * STORE_ITEM_STATE_CODE, STORE_ITEM_STATE, FROM_EDIT_MODE and ITEM_QTY. The host activity must be
 * a StoreDetailActivity, because the cart paths cast getActivity() to it in order to refresh the
 * cart badge.
 */
public class StoreItemDetailsFragment extends BaseFragment {

    /**
     * Request code handled in onActivityResult. A positive result either returns the item to the
     * caller in edit mode, or removes this product from every cart group and closes the page.
     */
    private final int ALERT_DELETE_REQUEST_CODE = 8001;

    /**
     * Product being shown, taken from the CONTENT_ITEM_PRODUCT argument. setupSlideViewPage
     * overwrites its image list, and the pager listener updates its current image position.
     */
    private ContentItemProduct contentItem;
    /**
     * Defaults to true when the argument is absent, so callers must pass false to hide the
     * related-products tab.
     */
    private boolean isShowRelatedItemTab;
    /**
     * Store record looked up by item id in onActivityCreated. Its ad line fills the description,
     * and its pickup group id is copied into newly created cart items.
     */
    private ContentItemStoreProduct storeProduct;
    /**
     * The add-to-cart checks treat the first entry's qtyFrom as the minimum orderable quantity and
     * the last entry's qtyTo as the maximum, so the list order returned by getPaymentRates decides
     * both bounds.
     */
    private List<StorePaymentRate> storePaymentRateList;
    /**
     * Top-level ancestor of the item's category. Cart groups are keyed by its id, so products from
     * different sub-categories of one root land in the same group.
     */
    private ContentCategory mainCategory;
    /**
     * Holds ITEM_QTY, or -1 when the argument is absent. A value of zero or more means an existing
     * cart line is being edited: the button shows the update label, the label is never rewritten
     * with the count, and adding sets the quantity instead of adding to it.
     */
    private Integer oldQty;
    /**
     * When true, the add-to-cart listener does not save the cart; the quantity is returned to the
     * caller through the activity result instead.
     */
    private boolean fromEditMode;

    /**
     * The value "EXP", "NOR" or "OFS" picks which controls are visible. Any other value, including
     * the empty default, leaves the visibilities as inflated.
     */
    private String itemStateCode;
    /**
     * Text shown in the state text part. It stays null when the STORE_ITEM_STATE argument is
     * missing.
     */
    private String itemState;

    private ImageView flagImageView;
    private TextView flagTextView;
    private TextView itemNameTextView;
    private TextView itemDescriptionTextView;
    private TextView itemOutOfStockImagePartTextView, itemOutOfStockTextViewPartTextView;
    private TextView quantityTextView;
    private EditText quantityEditText;
    private Button decreaseQtyButton;
    private Button increaseQtyButton;
    private TextView totalCostTextView;
    /**
     * paymentRateLinearLayout receives one inflated row per payment rate.
     * itemDetailsQuantityRelativeLayout wraps the quantity stepper and is hidden for expired and
     * out-of-stock items.
     */
    private LinearLayout paymentRateLinearLayout, itemDetailsQuantityRelativeLayout;
    /**
     * These three fields are reassigned to the views of each new row while setupPaymentRate loops,
     * so after it finishes they point at the last row.
     */
    private TextView paymentRateQtyTextView;
    private TextView paymentRatePriceTextView;
    private TextView paymentRateDiscountTextView;
    private LinearLayout addToCartButton;
    /**
     * In add mode this shows the add label followed by the current count, such as the label plus "
     * 3pc". In edit mode it shows the update label.
     */
    private TextView addToCartTextView;
    private ImageView addToCartImageView;
    private TextView currentGiftPointTextView;
    private TextView expiryDateTextView;

    /**
     * Obtained with this fragment as its target. It loads the user profile and sends the
     * add-to-cart user log.
     */
    private OnlineStoreRetainFragment onlineStoreRetainFragment;

    private FragmentTabHost tabHost;

    private AutoScrollViewPager autoScrollViewPager;
    private CirclePageIndicator circlePageIndicator;

    /**
     * Localized labels cached by setupLabel. updateTotalCost and the listeners concatenate them
     * into text, which is why setupLabel runs before the first total is computed.
     */
    String addToCartLabel, giftPointUnitLabel, cashUnitLabel, offLabel, costLabel, outOfStockLabel, expiredLabel;

    /**
     * Inflates the tab indicator layout without a parent and puts the given text into its label
     * view. Both tabs use it.
     */
    private static View createTabView(final Context context, final String text) {

        View view = LayoutInflater.from(context).inflate(SecondaryResourceIds.tab_indicator_tab_item, null);

        TextView tv = (TextView) view.findViewById(PrimaryResourceIds.tab_item_name_text_view);

        tv.setText(text);

        return view;
    }

    /**
     * Walks up from the item's category until it reaches a category whose parentId is -1. For
     * example, an item in category 12 whose parent is 5, with 5 having parent -1, returns category
     * 5. The loop expects each id on the chain to resolve in ContentItemStore.
     */
    private ContentCategory getMainCategory() {

        ContentCategory cc = ContentItemStore.getInstance().getCategoryById(contentItem.getCategoryId());

        while (cc.getParentId() != -1) {
            cc = ContentItemStore.getInstance().getCategoryById(cc.getParentId());
        }

        return cc;
    }

    /**
     * The flag is shown only when both the colour and the title are non-empty. The colour gets a
     * leading "#" if it lacks one, so "FF0000" becomes "#FF0000", and it is then applied to the
     * icon bitmap through DataUtil.replaceBlackColor.
     */
    private void setupFlag(String tagColor, String tagTitle) {

        if (TextUtils.isEmpty(tagColor) || TextUtils.isEmpty(tagTitle))
        {
            flagImageView.setVisibility(View.GONE);
            flagTextView.setVisibility(View.GONE);
        }
        else
        {
            flagImageView.setVisibility(View.VISIBLE);
            flagTextView.setVisibility(View.VISIBLE);

            Resources resources = getContext().getResources();
            Bitmap bitmap = DataUtil.getMutableBitmap(resources, DrawableIds.icon_g);

            LogController.log(getClass().getSimpleName(), "[onBindViewHolder] Flag Color:" + tagColor + ", Flag Text:" + tagTitle);
            Bitmap newbitmap = DataUtil.replaceBlackColor(bitmap, tagColor.startsWith("#")?tagColor:"#"+tagColor);
            flagImageView.setImageBitmap(newbitmap);

            // A title containing a line break uses the dimen_elevation dimension as its text size,
            // and a single-line title uses spacing. Both sizes are applied in raw pixels.
            if (tagTitle.contains("\n")) {
                flagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(DimenIds.dimen_elevation));
            } else {
                flagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(DimenIds.spacing));
            }
            flagTextView.setText(tagTitle);
        }
    }

    /**
     * Does nothing when AppState holds no profile, so the footer keeps its inflated text. Gift
     * points are cut to an int, so 1234.9 shows as 1234. The expiry date is formatted as
     * dd/MM/yyyy, or shown as empty when it is null.
     */
    private void setupFooter() {
        if (AppState.getInstance().getUserProfile() != null) {
            float giftPoint = AppState.getInstance().getUserProfile().getGpBalance();
            currentGiftPointTextView.setText(DataUtil.getStringFromLanguageMap("store_current_gift_points") + ": " + (int)giftPoint);

            Date expiryDate = AppState.getInstance().getUserProfile().getExpiryDate();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            expiryDateTextView.setText(DataUtil.getStringFromLanguageMap("store_points_expiry_date") + ": " + (expiryDate == null ? "" : sdf.format(expiryDate)));
        }
    }

    private void setupLabel() {

        this.quantityTextView.setText(DataUtil.getStringFromLanguageMap("store_item_quantity"));

        this.addToCartLabel = DataUtil.getStringFromLanguageMap("store_add_to_cart");
        this.addToCartTextView.setText(this.addToCartLabel);

        this.giftPointUnitLabel = DataUtil.getStringFromLanguageMap("store_gift_points_unit");

        this.cashUnitLabel = DataUtil.getStringFromLanguageMap("store_cash_unit");

        this.offLabel = DataUtil.getStringFromLanguageMap("store_purchase_option_discount");

        this.outOfStockLabel = DataUtil.getStringFromLanguageMap("online_store_item_out_of_stock");

        this.expiredLabel = DataUtil.getStringFromLanguageMap("online_store_item_expired");

        this.costLabel = DataUtil.getStringFromLanguageMap("store_cost_title");
    }

    /**
     * Loads the images for this item's id and stores them on contentItem. The pager is only
     * configured when at least one image exists. It restores the saved page, auto-scrolls every
     * 5000 ms with a slowed scroll factor of 5, and attaches the dot indicator only for two or
     * more images.
     */
    private void setupSlideViewPage() {

        List<Integer> idList = new ArrayList<>();

        idList.add(contentItem.getId());

        List imageList = ContentExtrasStore.getInstance().getImagesByItemIds(idList);
        contentItem.setImageList(imageList);

        if (!contentItem.getImageList().isEmpty())
        {
            ImagePagerAdapter adapterView = new ImagePagerAdapter(getActivity(), contentItem.getImageList(), true, false);
            autoScrollViewPager.setAdapter(adapterView);
            autoScrollViewPager.setCurrentItem(contentItem.getImageCurrentPosition());
            autoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Records the selected page on contentItem, which is the position
                    // setCurrentItem reads above.
                    contentItem.setImageCurrentPosition(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            autoScrollViewPager.setInterval(5000);
            autoScrollViewPager.setScrollDurationFactor((double) 5);
            autoScrollViewPager.startAutoScroll();

            if (contentItem.getImageList().size() > 1) {
                circlePageIndicator.setViewPager(autoScrollViewPager);
            }
        }
    }

    /**
     * The related-products tab is added first, and only when it is allowed and the item has at
     * least one related id. The item-info tab is always added and receives the whole product as a
     * parcelable. Each tab uses its localized label as both tag and indicator text.
     */
    private void setupTabHost() {
        tabHost.setup(getActivity(), getFragmentManager(), android.R.id.tabcontent);

        List<Integer> relatedItemIdList = new ArrayList<Integer>();
        relatedItemIdList = OnlineStoreSqlManager.getInstance().getRelatedItemIds(contentItem.getItemId());

        if ( isShowRelatedItemTab && relatedItemIdList.size() != 0) // related product
        {
            // The key itself is used as the tab label when the language map has no translation for
            // it. The tag and label are the same string.
            String storeOtherProducts = "store_other_products";
            LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("store_other_products");

            if (languageObject != null) {
                storeOtherProducts = LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC());
            }

            Bundle bundle = new Bundle();
            // The related-products fragment receives the item's category id as PARENT_ID and its
            // item id as CONTENT_ITEM_ID.
            bundle.putInt("PARENT_ID", contentItem.getCategoryId());
            bundle.putInt("CONTENT_ITEM_ID", contentItem.getItemId());
            tabHost.addTab(
                    tabHost.newTabSpec(storeOtherProducts)
                            .setIndicator(createTabView(tabHost.getContext(), storeOtherProducts)),
                    StoreItemDetailsRelatedProductsFragment.class, bundle);
        }

        String itemDetails = "store_item_info";
        LanguageObject languageObject2 = AppState.getInstance().getLanguageMap().get("store_item_info");

        if (languageObject2 != null) {
            itemDetails = LocaleHelper.getInstance().getLocaleText(languageObject2.getMessageEN(), languageObject2.getMessageZH(), languageObject2.getMessageSC());
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("CONTENT_ITEM_PRODUCT", contentItem);

        tabHost.addTab(
                tabHost.newTabSpec(itemDetails)
                        .setIndicator(createTabView(tabHost.getContext(), itemDetails)),
                StoreItemDetailsInfoFragment.class, bundle);
    }

    /**
     * The argument is the full message assembled in sharingListener. It is sent as plain text
     * through ACTION_SEND inside a chooser that has no title.
     */
    private void showShareDialog(String shareLink) {

        LogController.log(getClass().getSimpleName(), "[sharingListener] contentItem " + contentItem.getId() + ", " + contentItem.getTitleEN() + ", " + contentItem.getShortDescriptionEN());
        LogController.log(getClass().getSimpleName(), "[sharingListener] shareLink:" + shareLink);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareLink);
        startActivity(Intent.createChooser(intent, null));

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This loading dialog stays up until onUserProfileResponse or onUserProfileErrorResponse
        // dismisses it.
        showLoadingDialog(false);
        onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        onlineStoreRetainFragment.loadUserProfile(SharedPreferenceHelper.getInstance().getMemberId());

        // getArguments() must be non-null and must contain the product, because everything below
        // dereferences contentItem.
        contentItem = getArguments().getParcelable("CONTENT_ITEM_PRODUCT");
        isShowRelatedItemTab = getArguments().getBoolean("SHOW_RELATED_ITEM_TAB", true);

        itemStateCode = getArguments().getString("STORE_ITEM_STATE_CODE", "");

        // itemState is only assigned when the argument is present, so otherwise it keeps its null
        // default.
        if (getArguments().getString("STORE_ITEM_STATE") != null) {
            itemState = getArguments().getString("STORE_ITEM_STATE");
        }
        LogController.log("[StoreItemDetailsFragment]itemStateCode:" + itemStateCode);
        LogController.log("[StoreItemDetailsFragment]itemState:" + itemState);
        // Must run after contentItem is read, since it starts from the item's category id.
        mainCategory = getMainCategory();

        LogController.log("[onActivtiyCreated] contentItem:" + contentItem.getItemId());

        storeProduct = OnlineStoreSqlManager.getInstance().getStoreProductByItemId(contentItem.getItemId());

        itemNameTextView.setText(LocaleHelper.getInstance().getLocaleText(contentItem.getTitleEN(), contentItem.getTitleZH(), contentItem.getTitleSC()));

        // An empty ad line hides the description. A non-empty one only sets the text and relies on
        // the layout's own visibility.
        if (storeProduct.getAdLine().isEmpty())
        {
            itemDescriptionTextView.setVisibility(View.GONE);
        }
        else {
            itemDescriptionTextView.setText(storeProduct.getAdLine());
        }

        // Runs before updateTotalCost below, because the total text is built from the cost, cash
        // and gift-point labels set here.
        setupLabel();

        ContentItemStoreProduct storeProduct = OnlineStoreSqlManager.getInstance().getStoreProductByItemId(contentItem.getItemId());
        setupFlag(storeProduct.getItemFlag(), storeProduct.getItemFlagWord());
        // setupPaymentRate must come before the updateTotalCost calls below, because
        // updateTotalCost iterates storePaymentRateList.
        setupSlideViewPage();
        setupPaymentRate();
        setupTabHost();

        fromEditMode = getArguments().getBoolean("FROM_EDIT_MODE", false);
        // The TextWatcher is attached only further down, so these setText calls do not trigger it.
        // That is why updateTotalCost is called explicitly here. In add mode the button keeps the
        // plain add label until the quantity first changes.
        oldQty = getArguments().getInt("ITEM_QTY", -1);

        if (oldQty >= 0) {
            quantityEditText.setText(Integer.toString(oldQty));
            updateTotalCost(oldQty);
            addToCartImageView.setVisibility(View.GONE);
            addToCartTextView.setText(DataUtil.getStringFromLanguageMap("store_quantity_update"));
        }
        else {
            quantityEditText.setText("1");
            updateTotalCost(1);
        }

        // A null itemState shows as empty text.
        itemOutOfStockTextViewPartTextView.setText(itemState);

        // The expired and out-of-stock cases show the matching label and hide the quantity
        // controls and the add-to-cart button. The normal case reverses this.
        switch (itemStateCode) {
            case "EXP":
                itemOutOfStockImagePartTextView.setText(expiredLabel);
                itemOutOfStockImagePartTextView.setVisibility(View.VISIBLE);
                itemOutOfStockTextViewPartTextView.setVisibility(View.VISIBLE);
                quantityTextView.setVisibility(View.GONE);
                itemDetailsQuantityRelativeLayout.setVisibility(View.GONE);
                addToCartButton.setVisibility(View.GONE);
                break;

            case "NOR":
                itemOutOfStockImagePartTextView.setVisibility(View.GONE);
                itemOutOfStockTextViewPartTextView.setVisibility(View.GONE);
                quantityTextView.setVisibility(View.VISIBLE);
                itemDetailsQuantityRelativeLayout.setVisibility(View.VISIBLE);
                addToCartButton.setVisibility(View.VISIBLE);
                break;

            case "OFS":
                itemOutOfStockImagePartTextView.setText(outOfStockLabel);
                itemOutOfStockImagePartTextView.setVisibility(View.VISIBLE);
                itemOutOfStockTextViewPartTextView.setVisibility(View.VISIBLE);
                quantityTextView.setVisibility(View.GONE);
                itemDetailsQuantityRelativeLayout.setVisibility(View.GONE);
                addToCartButton.setVisibility(View.GONE);
                break;
        }

        // TextUtils.isDigitsOnly returns true for an empty string, so the separate emptiness check
        // is what prevents parsing "". The count never goes below 0. The setText call also fires
        // the TextWatcher, which repeats the label and total update for the same value.
        decreaseQtyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isDigitsOnly(quantityEditText.getText().toString()) && !TextUtils.isEmpty(quantityEditText.getText().toString())) {
                    int currentQty = Integer.parseInt(quantityEditText.getText().toString());
                    if (currentQty > 0) {
                        quantityEditText.setText(Integer.toString(--currentQty));
                        if (oldQty < 0)
                            addToCartTextView.setText(addToCartLabel + " " + Integer.toString(currentQty) + "pc");
                        updateTotalCost(currentQty);
                    }
                }
            }
        });

        // There is no upper limit here; the maximum is enforced only when the add-to-cart button
        // is pressed. An empty field is reset to "1", and the TextWatcher then recomputes the
        // total for it.
        increaseQtyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isDigitsOnly(quantityEditText.getText().toString()) && !TextUtils.isEmpty(quantityEditText.getText().toString())) {
                    int currentQty = Integer.parseInt(quantityEditText.getText().toString());
                    quantityEditText.setText(Integer.toString(++currentQty));
                    if (oldQty < 0)
                        addToCartTextView.setText(addToCartLabel + " " +Integer.toString(currentQty) + "pc");
                    updateTotalCost(currentQty);
                }
                else if(TextUtils.isEmpty(quantityEditText.getText().toString()))
                {
                    quantityEditText.setText("1");
                    if (oldQty < 0)
                        addToCartTextView.setText(addToCartLabel + " " +"1pc");
                }
            }
        });

        // Recomputes the total on every edit, whether typed or set by the stepper buttons. Empty
        // or non-digit text shows the cost label followed by "- " instead of a number. The count
        // is written into the button label only in add mode.
        quantityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isDigitsOnly(quantityEditText.getText().toString()) && !TextUtils.isEmpty(quantityEditText.getText().toString())) {
                    int currentQty = Integer.parseInt(quantityEditText.getText().toString());

                    if (oldQty < 0)
                        addToCartTextView.setText(addToCartLabel + " " + Integer.toString(currentQty) + "pc");

                    updateTotalCost(currentQty);
                }
                else
                {
                    totalCostTextView.setText(costLabel + ": " + "- ");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addToCartButton.setOnClickListener(new OnAddToCartClickListener());
    }


    /**
     * Both handled request codes end by finishing the activity, except when the delete alert is
     * not confirmed with RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ALERT_DELETE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {

                    // In edit mode the item id and current quantity go back to the caller and the
                    // activity finishes. The break leaves the switch before the cart is touched.
                    // Parsing assumes the field holds digits.
                    if (this.fromEditMode) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("CONTENT_ITEM_ID", contentItem.getItemId());
                        bundle.putInt("ITEM_QTY", Integer.parseInt(quantityEditText.getText().toString()));
                        Intent i = new Intent();
                        i.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, i);
                        getActivity().finish();
                        break;
                    }

                    // Outside edit mode, every cart line with this product's item id is removed
                    // from all groups. The cart is then saved, the badge refreshed and the page
                    // closed.
                    ContentItemStoreProduct storeProdcut = OnlineStoreSqlManager.getInstance().getStoreProductByItemId(contentItem.getId());

                    List<ShoppingCartGroup> shoppingCartGroupList = SharedPreferenceHelper.getInstance().getShoppingCartList();

                    // Both loops run from the end so that removing an entry does not shift the
                    // indices still to be visited. A group left with no items is removed as well.
                    for (int i = shoppingCartGroupList.size() - 1; i >= 0; i--) {
                        ShoppingCartGroup scg = shoppingCartGroupList.get(i);

                        for (int j = scg.getShoppingCartItemList().size() - 1; j >= 0; j--) {
                            ShoppingCartItem sci = scg.getShoppingCartItemList().get(j);
                            if (storeProdcut.getItemId() == sci.itemId) {
                                scg.getShoppingCartItemList().remove(j);
                            }
                        }

                        if (scg.getShoppingCartItemList().size() == 0) {
                            shoppingCartGroupList.remove(scg);
                        }
                    }

                    SharedPreferenceHelper.getInstance().setShoppingCartList(shoppingCartGroupList);
                    ((StoreDetailActivity) getActivity()).updateCartBadge();

                    getActivity().finish();
                }
                break;
            // closing the alert shown after the cart has been updated
            case 10702:
                // Only an update of an existing line returns the id and quantity. Both the add and
                // the update paths finish the activity.
                if (oldQty >= 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("CONTENT_ITEM_ID", contentItem.getItemId());
                    bundle.putInt("ITEM_QTY", Integer.parseInt(quantityEditText.getText().toString()));
                    Intent i = new Intent();
                    i.putExtras(bundle);
                    getActivity().setResult(Activity.RESULT_OK, i);
                }

                getActivity().finish();
                break;
        }
    }

    /**
     * Binds every view field before onActivityCreated uses them. The carousel height keeps a
     * 320:206 ratio to the device width, so a width of 1080 px gives 1080 / 320 × 206 = 695.25,
     * which is truncated to 695 px.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(SecondaryResourceIds.fragment_store_item_details, container, false);

        flagImageView = (ImageView) v.findViewById(PrimaryResourceIds.flag_image_view);
        flagTextView = (TextView) v.findViewById(PrimaryResourceIds.flag_text_view);
        autoScrollViewPager = (AutoScrollViewPager) v.findViewById(PrimaryResourceIds.slide_bg_view_pager);
        circlePageIndicator = v.findViewById(PrimaryResourceIds.indicator);
        itemNameTextView = (TextView) v.findViewById(PrimaryResourceIds.item_name_text_view);
        itemDescriptionTextView = (TextView) v.findViewById(PrimaryResourceIds.item_description_text_view);
        itemOutOfStockImagePartTextView = (TextView) v.findViewById(PrimaryResourceIds.item_out_of_stock_image_part_text_view);
        itemOutOfStockTextViewPartTextView = (TextView) v.findViewById(PrimaryResourceIds.item_out_of_stock_text_view_part_text_view);
        quantityTextView = (TextView) v.findViewById(PrimaryResourceIds.quantity_text_view_2);
        decreaseQtyButton = (Button) v.findViewById(PrimaryResourceIds.decrease_qty_button);
        increaseQtyButton = (Button) v.findViewById(PrimaryResourceIds.increase_qty_button);
        quantityEditText = (EditText) v.findViewById(PrimaryResourceIds.quantity_edit_text);
        totalCostTextView = (TextView) v.findViewById(PrimaryResourceIds.total_cost_text_view);
        addToCartButton = (LinearLayout) v.findViewById(PrimaryResourceIds.add_to_cart_button);
        addToCartImageView = (ImageView) v.findViewById(PrimaryResourceIds.add_to_cart_image_view);
        addToCartTextView = (TextView) v.findViewById(PrimaryResourceIds.add_to_cart_text_view);
        itemDetailsQuantityRelativeLayout = (LinearLayout) v.findViewById(PrimaryResourceIds.item_details_quantity_relative_layout);
        paymentRateLinearLayout = (LinearLayout) v.findViewById(PrimaryResourceIds.payment_rate_linear_layout);
        tabHost = (FragmentTabHost) v.findViewById(PrimaryResourceIds.tab_host);
        currentGiftPointTextView = (TextView) v.findViewById(PrimaryResourceIds.current_gift_point_text_view);
        expiryDateTextView = (TextView) v.findViewById(PrimaryResourceIds.expiry_date_text_view);

        //resize auto slide image height
        autoScrollViewPager.getLayoutParams().height = (int) (DeviceUtil.getDeviceWidth(getActivity()) / 320.0F * 206.0F);

        return v;
    }

    /**
     * Builds a non-cancelable dialog whose editable text is prefilled from the
     * share_default_content translation, with "%@" replaced by the localized title. If neither the
     * item's localized share link nor its category's deep link is available, an alert is shown and
     * the dialog never opens.
     */
    public void sharingListener() {

        LayoutInflater layoutinflater = ((Activity) getContext()).getLayoutInflater();
        final LinearLayout linearLayout = (LinearLayout) layoutinflater.inflate(SecondaryResourceIds.share_dialog_layout, null);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(linearLayout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView shareTextView = (TextView) linearLayout.findViewById(PrimaryResourceIds.share_text_view);

        String contentItemTitle = LocaleHelper.getInstance().getLocaleText(contentItem.getTitleEN(), contentItem.getTitleZH(), contentItem.getTitleSC());
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("share_default_content");
        String defaultContent = null;

        if (languageObject != null) {
            defaultContent = LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC());
        }
        // A missing or empty default content is left unchanged, so a null value sets empty text.
        defaultContent = defaultContent != null && !TextUtils.isEmpty(defaultContent) ? defaultContent.replace("%@", contentItemTitle) : defaultContent;
        shareTextView.setText(defaultContent);

        // Showing the soft keyboard is posted to the view's queue so that it runs after the focus
        // change completes. The requestFocus call below is what first triggers it.
        shareTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                shareTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(shareTextView, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        });
        shareTextView.requestFocus();

        String shareLink = LocaleHelper.getInstance().getLocaleText(contentItem.getShareLinkEN(), contentItem.getShareLinkZH(), contentItem.getShareLinkSC());
        //From Category with Deeplink Share
        ContentCategory contentCategory = ContentItemStore.getInstance().getCategoryById(contentItem.getCategoryId());
        // The category's share deep link is used only when the item has no link for the current
        // locale.
        if (TextUtils.isEmpty(shareLink)) {
            if (null != contentCategory) {
                shareLink = contentCategory.getDeepLinkShare();
            }
        }

        if (TextUtils.isEmpty(shareLink) && TextUtils.isEmpty(shareLink)) {
            LanguageObject messageObject = AppState.getInstance().getLanguageMap().get("share_no_link_prompt");
            String string = messageObject != null ? LocaleHelper.getInstance().getLocaleText(messageObject.getMessageEN(), messageObject.getMessageZH(), messageObject.getMessageSC())
                    : "Content is not shareable";
            // A null request code is passed, so this alert is not tied to either branch in
            // onActivityResult.
            showAlertDialog("", string, getString(StringRes.StringOk), null, null, false);
            return;
        }


        if (!TextUtils.isEmpty(shareLink)) {
            // The placeholders are filled in order: "@ITEM_ID" becomes the item's id, such as 42,
            // and "@MEMBER_SK" becomes the stored member key.
            shareLink = shareLink.replace("@ITEM_ID", String.valueOf(contentItem.getId()));
            shareLink = shareLink.replace("@MEMBER_SK", SharedPreferenceHelper.getInstance().getMemberSk());
        }



        // The link is copied into a final local so the confirm listener can capture it.
        final String finalShareLink = shareLink;
        Button cancelButton = (Button) linearLayout.findViewById(PrimaryResourceIds.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirmButton = (Button) linearLayout.findViewById(PrimaryResourceIds.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The shared message is the user's edited text, then a blank line, the title,
                // another blank line and the link.
                String share = String.valueOf(shareTextView.getText());

                if (!TextUtils.isEmpty(finalShareLink)) {
                    share = share + "\n \n" + contentItemTitle + "\n \n" + finalShareLink;
                }


                showShareDialog(share);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Loads the rates for this item and adds one row per rate, each with a 10 dp bottom margin. A
     * row shows the quantity title, the price title wrapped in red HTML, and the discount title in
     * grey only when it is non-empty. An empty list adds no rows.
     */
    public void setupPaymentRate() {

        storePaymentRateList = OnlineStoreSqlManager.getInstance().getPaymentRates(contentItem.getId());

        for (StorePaymentRate storePaymentRate : storePaymentRateList) {

            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(SecondaryResourceIds.fragment_store_item_details_payment_rate_rows, null, false);

            ViewGroup.MarginLayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(0, 0, 0, (int)DataUtil.dipToPixels(10 , getContext()));

            paymentRateQtyTextView = (TextView) linearLayout.findViewById(PrimaryResourceIds.payment_rate_quantity_text_view);
            paymentRatePriceTextView = (TextView) linearLayout.findViewById(PrimaryResourceIds.payment_rate_price_text_view);
            paymentRateDiscountTextView = (TextView) linearLayout.findViewById(PrimaryResourceIds.payment_rate_discount_text_view);

            LogController.log(getClass().getSimpleName(), "[setupPaymentRate]PaymentRate:" + LocaleHelper.getInstance().getLocaleText(storePaymentRate.getDtitleEN(), storePaymentRate.getDtitleZH(), storePaymentRate.getDtitleSC()));

            String quantityText = LocaleHelper.getInstance().getLocaleText(storePaymentRate.getStitleEN(), storePaymentRate.getStitleZH(), storePaymentRate.getStitleSC());
            String priceText = "<font color='" + ColorUtil.getColorHexFromResource(requireContext(), ColorIds.color_red) + "'>" + LocaleHelper.getInstance().getLocaleText(storePaymentRate.getTitleEN(), storePaymentRate.getTitleZH(), storePaymentRate.getTitleSC()) + " </font>";
            String discountText = LocaleHelper.getInstance().getLocaleText(storePaymentRate.getDtitleEN(), storePaymentRate.getDtitleZH(), storePaymentRate.getDtitleSC());

            String textColor = ColorUtil.getColorHexFromResource(requireContext(), ColorIds.color_grey);

            paymentRateQtyTextView.setText(quantityText);

            if (!TextUtils.isEmpty(discountText)) {
                paymentRateDiscountTextView.setText(Html.fromHtml(" " + "<font color='" + textColor + "'>" + discountText + "</font>"));
            }
            LogController.log(getClass().getSimpleName(), "[setupPaymentRate]PaymentRate:priceText" + priceText);

            paymentRatePriceTextView.setText(Html.fromHtml(priceText));

            linearLayout.setLayoutParams(layoutParam);
            paymentRateLinearLayout.addView(linearLayout);

        }
    }

    /**
     * Every rate whose inclusive range from qtyFrom to qtyTo contains qty writes a total, so a
     * later matching rate overwrites an earlier one. For example, qty 3 in a 1..5 rate with option
     * 2, 100 GP and 10.50 cash shows 300 GP plus cash 31.5. stripTrailingZeros turns 31.50 into
     * 31.5, and toPlainString keeps 300 from printing as 3E+2.
     */
    private void updateTotalCost(int qty) {

        int lastPaymentOpt = 0;
        boolean hasPaymentRate = false;

        for (StorePaymentRate storePaymentRate : storePaymentRateList) {
            lastPaymentOpt = storePaymentRate.getPaymentOption();
            if (qty >= storePaymentRate.getQtyFrom() && qty <= storePaymentRate.getQtyTo()) {

                BigDecimal qtyInBigDecimal = new BigDecimal(qty);

                switch (storePaymentRate.getPaymentOption()) {
                    case 3: // cash only
                        String totalCash = storePaymentRate.getUnitCash().multiply(qtyInBigDecimal).stripTrailingZeros().toPlainString();
                        totalCostTextView.setText(costLabel + ": " + cashUnitLabel + " " + totalCash);
                        break;
                    case 1: // gift points only
                        String totalGp = storePaymentRate.getUnitGP().multiply(qtyInBigDecimal).stripTrailingZeros().toPlainString();
                        totalCostTextView.setText(costLabel + ": " + totalGp + " " + giftPointUnitLabel);
                        break;
                    case 2: // gift points and cash
                        String totalGpPlus = storePaymentRate.getUnitGP().multiply(qtyInBigDecimal).stripTrailingZeros().toPlainString();
                        String totalCashPlus = storePaymentRate.getUnitCash().multiply(qtyInBigDecimal).stripTrailingZeros().toPlainString();
                        totalCostTextView.setText(costLabel + ": " + totalGpPlus + " " + giftPointUnitLabel + " + " + cashUnitLabel + " " + totalCashPlus);
                        break;
                    default:
                        // An unknown payment option skips the line below, so a rate with that
                        // option is not counted as a match.
                        continue;
                }
                hasPaymentRate = true;
            }
        }

        // When nothing matched, a zero total is shown in the format of the last rate iterated.
        // With no rates at all, lastPaymentOpt stays 0 and the text is left unchanged.
        if (!hasPaymentRate) {
            switch (lastPaymentOpt) {
                case 3:
                    totalCostTextView.setText(costLabel + ": " + cashUnitLabel + " " + "0");
                    break;
                case 1:
                    totalCostTextView.setText(costLabel + ": " + "0" + " " + giftPointUnitLabel);
                    break;
                case 2:
                    totalCostTextView.setText(costLabel + ": " + "0" + " " + giftPointUnitLabel + " + " + cashUnitLabel + " " + "0");
                    break;
            }
        }
    }

    /**
     * Successful HTTP response.
     */
    public void onUserProfileResponse(UserProfile userProfile) {

        // The profile is stored first because setupFooter reads it from AppState, not from the
        // parameter.
        AppState.getInstance().setUserProfile(userProfile);
        setupFooter();
        dismissLoadingDialog();
    }

    /**
     * Called when loading the user profile has failed.
     */
    public void onUserProfileErrorResponse(VolleyError error) {
        // Failure still fills the footer from any profile already in AppState, and it closes the
        // loading dialog opened in onActivityCreated.
        setupFooter();
        dismissLoadingDialog();
    }


    /**
     * Validates the typed quantity against the payment-rate bounds, merges it into the category
     * group of the stored cart, saves the cart outside edit mode, and shows the confirmation alert
     * with request code 10702.
     */
    private class OnAddToCartClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {

            // Outside edit mode a user log is sent. Negative ids are sent as empty strings, and
            // the log also carries the localized name and the typed quantity.
            if (!fromEditMode) {
                onlineStoreRetainFragment.sendUserLogWithStoreIds(
                        "STORE_ITEM_ADDTOCART",
                        contentItem.getItemId() >= 0 ? contentItem.getItemId() + "" : "",
                        contentItem.getSectionId() >= 0 ? contentItem.getSectionId() + "" : "",
                        contentItem.getCategoryId() >= 0 ? contentItem.getCategoryId() + "" : "",
                        new String[]{
                                LocaleHelper.getInstance().getLocaleText(contentItem.getTitleEN(), contentItem.getTitleZH(), contentItem.getTitleSC()), //parm 1 contentItem name
                                quantityEditText.getText().toString(),
                        });
            } else {
                // In edit mode an analytics click is tracked instead. The category must resolve,
                // because its English title is formatted into the event label.
                ContentCategory contentCategory = ContentItemStore.getInstance().getCategoryById(contentItem.getCategoryId());
                AnalyticsTracker.getInstance().trackEvent("CLICK",
                        contentItem.getSectionId(),
                        contentItem.getCategoryId(),
                        contentItem.getId(),
                        String.format("Edit Mode Product Detail Quantity Update Button[%s]", contentCategory.getTitleEN()));
            }

            LogController.log(getClass().getSimpleName(), "QuantityEditText isEmpty:" + quantityEditText.getText().toString().isEmpty());

            // An empty field skips all cart work and falls through to the minimum-quantity alert
            // at the end of this method.
            if (!quantityEditText.getText().toString().isEmpty()) {


                // Confirming 0 while editing shows the update alert with code 10702 and returns
                // without touching the cart. onActivityResult then returns quantity 0 to the
                // caller.
                if (oldQty != null && oldQty >= 0) {
                    if ("0".equals(quantityEditText.getText().toString()) && fromEditMode) {
                        showAlertDialog(getString(StringRes.stringAlertTitle), DataUtil.getStringFromLanguageMap("alert_store_quantity_update"), getString(StringRes.stringConfirm), null, 10702, true);
                        return;
                    }
                }

                // Rejects quantities below the first rate's qtyFrom or above the last rate's
                // qtyTo. With rates 1..5 and 6..10, a quantity of 0 fails the minimum and 11 fails
                // the maximum. With no rates, no bounds apply.
                if (storePaymentRateList != null && !storePaymentRateList.isEmpty()) {

                    if ((storePaymentRateList.get(0).getQtyFrom()) > Integer.parseInt(quantityEditText.getText().toString())) {
                        String failedMessage = DataUtil.getStringFromLanguageMap("alert_minimum_quantity_failed").replace("%QTY_FROM", Integer.toString(storePaymentRateList.get(0).getQtyFrom()));
                        showAlertDialog(getString(StringRes.stringAlertTitle), failedMessage, getString(StringRes.stringConfirm), null, null, true);
                        return;
                    } else if ((storePaymentRateList.get(storePaymentRateList.size() - 1).getQtyTo()) < Integer.parseInt(quantityEditText.getText().toString())) {
                        String failedMessage = DataUtil.getStringFromLanguageMap("alert_maximum_quantity_failed").replace("%QTY_TO", Integer.toString(storePaymentRateList.get(storePaymentRateList.size() - 1).getQtyTo()));
                        showAlertDialog(getString(StringRes.stringAlertTitle), failedMessage, getString(StringRes.stringConfirm), null, null, true);
                        return;
                    }



                }

                // Finds the group for the root category, or appends an empty group for it when the
                // cart has none, so catPosition is always valid below.
                int catPosition = -1;
                List<ShoppingCartGroup> list = SharedPreferenceHelper.getInstance().getShoppingCartList();

                ContentItemStoreProduct contentItemStoreProduct;

                Log.d(getClass().getSimpleName(), contentItem.getId() + "");
                contentItemStoreProduct = OnlineStoreSqlManager.getInstance().getStoreProductByItemId(contentItem.getId());

                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ShoppingCartGroup gr = list.get(i);

                        if (gr.getCategoryId() == mainCategory.getId()) {
                            catPosition = i;
                            break;
                        }
                    }



                } else {
                    list = new ArrayList<ShoppingCartGroup>();
                }

                //create main category
                if (catPosition == -1) {
                    list.add(new ShoppingCartGroup(mainCategory.getId(), 0, 0, new ArrayList<ShoppingCartItem>()));
                    catPosition = list.size() - 1;
                }

                //Find Product position
                Integer productPosition = null;

                // There is no break, so if the item appears twice the last matching index is used.
                for (int j = 0; j < list.get(catPosition).getShoppingCartItemList().size(); j++) {
                    if (list.get(catPosition).getShoppingCartItemList().get(j).itemId == contentItemStoreProduct.getItemId()) {
                        productPosition = j;
                    }
                }

                if (productPosition != null) {
                    //product exists, add qty
                    int quantity = Integer.parseInt(quantityEditText.getText().toString());

                    // An update sets the quantity to the typed value, while an add increases it.
                    // The item's payment option is taken from the first rate.
                    if (oldQty >= 0) {
                        list.get(catPosition).getShoppingCartItemList().get(productPosition).qty = quantity;
                    } else {
                        list.get(catPosition).getShoppingCartItemList().get(productPosition).qty += quantity;
                    }
                    if (storePaymentRateList != null && !storePaymentRateList.isEmpty()) {
                        list.get(catPosition).getShoppingCartItemList().get(productPosition).payment = storePaymentRateList.get(0).getPaymentOption();

                        // The merged quantity is checked again. If the cart holds 8, the user adds
                        // 4 and the maximum is 10, then 12 fails and the method returns before the
                        // cart is saved, so only the in-memory list changes.
                        if ((storePaymentRateList.get(0).getQtyFrom()) > (list.get(catPosition).getShoppingCartItemList().get(productPosition).qty)) {
                            String failedMessage = DataUtil.getStringFromLanguageMap("alert_minimum_quantity_failed").replace("%QTY_FROM", Integer.toString(storePaymentRateList.get(0).getQtyFrom()));
                            showAlertDialog(getString(StringRes.stringAlertTitle), failedMessage, getString(StringRes.stringConfirm), null, null, true);
                            return;
                        } else if ((storePaymentRateList.get(storePaymentRateList.size() - 1).getQtyTo()) < (list.get(catPosition).getShoppingCartItemList().get(productPosition).qty)) {
                            String failedMessage = DataUtil.getStringFromLanguageMap("alert_maximum_quantity_failed").replace("%QTY_TO", Integer.toString(storePaymentRateList.get(storePaymentRateList.size() - 1).getQtyTo()));
                            showAlertDialog(getString(StringRes.stringAlertTitle), failedMessage, getString(StringRes.stringConfirm), null, null, true);
                            return;
                        }

                    }
                } else {
                    //product not exists, add new item
                    ShoppingCartItem item = new ShoppingCartItem();
                    item.itemId = contentItemStoreProduct.getItemId();
                    item.qty = Integer.parseInt(quantityEditText.getText().toString());
                    if (storePaymentRateList != null && !storePaymentRateList.isEmpty()) {
                        item.payment = storePaymentRateList.get(0).getPaymentOption();
                    }
                    item.pickupGroupId = storeProduct.getPickupGroupId();
                    list.get(catPosition).getShoppingCartItemList().add(item);

                }

                // In edit mode the list is not persisted; the caller receives the quantity through
                // onActivityResult.
                if (!fromEditMode) {
                    SharedPreferenceHelper.getInstance().setShoppingCartList(list);
                }


                // The update message is chosen for an existing line and the check-cart message
                // otherwise. Code 10702 makes onActivityResult finish the page after the alert
                // closes.
                String msg = oldQty >= 0 ? DataUtil.getStringFromLanguageMap("alert_store_quantity_update") : DataUtil.getStringFromLanguageMap("alert_check_cart");
                showAlertDialog(getString(StringRes.stringAlertTitle), msg, getString(StringRes.stringConfirm), null, 10702, false);
                ((StoreDetailActivity) getActivity()).updateCartBadge();

            } else {
                // Reached when the field is empty. It reads the minimum from the first payment
                // rate.
                String failedMessage = DataUtil.getStringFromLanguageMap("alert_minimum_quantity_failed").replace("%QTY_FROM", Integer.toString(storePaymentRateList.get(0).getQtyFrom()));
                showAlertDialog(getString(StringRes.stringAlertTitle), failedMessage, getString(StringRes.stringConfirm), null, null, true);

            }

        }
    }
}
