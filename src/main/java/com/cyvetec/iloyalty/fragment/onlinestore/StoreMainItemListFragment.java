/*
 * Shows a list of online-store items for one parent category, with a sort spinner, a promotion
 * line and a footer with the member's gift points and expiry date. onViewCreated reads the
 * arguments, asks the retain fragment to load the item list and the user profile, and then builds
 * the spinner and the RecyclerView. onGetStoreItemListResponse sorts the items by default
 * sequence. It keeps only items that have both a product and a payment rate in the local store,
 * and fills the adapter. storeItemListItemList is shared with the spinner listener, which re-sorts
 * that same list in place. The profile responses store the profile in AppState and redraw the
 * footer from there.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.account.SortOptionAdapter;
import app.account.StoreItemAdapter;
import app.content.ContentExtrasStore;
import app.content.ContentSectionStore;
import app.content.NewItemDao;
import app.content.OnlineStoreSqlManager;
import app.resources.AppConfig;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.OnlineStoreRetainFragment;

import R.StoreClickListener;

import com.cyvetec.iloyalty.util.LogController;

import dialog.AlertDialogFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreDetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreItemListActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.StoreItemList;
import com.cyvetec.iloyalty.pojo.StoreItemListItem;
import com.cyvetec.iloyalty.pojo.StorePaymentRate;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.util.DataUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Receives the adapter's info and item clicks, because the adapter is built with this fragment as
 * its listener.
 */
public class StoreMainItemListFragment extends BaseFragment
        implements StoreClickListener {

    /**
     * Obtained with this fragment as target; it issues the item-list, profile and user-log
     * requests.
     */
    private OnlineStoreRetainFragment onlineStoreRetainFragment;

    /**
     * A value of -1 means no parent filter and is sent as an empty string.
     */
    private Integer parentId;
    /**
     * Chooses the "Y" flag of the list request, hides views on the host, and picks which product
     * lookup is used for each item.
     */
    private Boolean purchaseItemInd;

    /**
     * Null until the first list response. It then holds the response's own list, which is filtered
     * and sorted in place and lines up index by index with the data given to the adapter.
     */
    private List<StoreItemListItem> storeItemListItemList;

    private RecyclerView itemListRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private StoreItemAdapter itemListRecyclerViewAdapter;

    private Spinner mSortingSpinner;
    /**
     * Holds sort option codes 0 to 3 in spinner order, and the spinner adapter is built on this
     * very list. It is therefore cleared and refilled rather than replaced.
     */
    private List<Integer> mSortingList = new ArrayList<Integer>();
    private SortOptionAdapter mSortingSpinnerAdapter;

    private TextView promotionTextView;

    private TextView currentGiftPointTextView;
    private TextView expiryDateTextView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Bundle.getInt returns 0 when the key is absent.
        parentId = getArguments().getInt("PARENT_ID");
        // Bundle.getBoolean returns false when the key is absent, so this field is non-null after
        // this line.
        purchaseItemInd = getArguments().getBoolean("PURCHASE_ITEM_IND");

        // The response handlers use the two adapters created further down, so a response must not
        // be delivered before this method returns.
        onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), StoreMainItemListFragment.this);
        // Example: parentId 12 with purchaseItemInd true sends ("12", "Y"). parentId -1 with false
        // sends ("", "").
        onlineStoreRetainFragment.loadStoreItemList(parentId == -1 ? "" : Integer.toString(parentId), purchaseItemInd != null && purchaseItemInd ? "Y" : "");
        onlineStoreRetainFragment.loadUserProfile(SharedPreferenceHelper.getInstance().getMemberId());

        // The casts here and below require the host to be a StoreItemListActivity.
        if (purchaseItemInd) {
            ((StoreItemListActivity) getActivity()).hideViews();
        }

        // Empty until setUpSortingSpinner runs after a list response or error.
        mSortingSpinnerAdapter = new SortOptionAdapter(getActivity(), SecondaryResourceIds.sortingSpinnerItem, SecondaryResourceIds.sortingSpinnerDropdownItem, mSortingList);
        mSortingSpinner.setAdapter(mSortingSpinnerAdapter);
        mSortingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mSortingList, not the codes themselves. With
                // SHOWONLINESTORESORTING and ENABLESORTING2 on and ENABLESORTING1 off, the list is
                // [0, 2], so position 1 maps to code 2 and sorts by itemSortingSequence2.
                switch (mSortingList.get(position)) {
                    case 0:
                        if (storeItemListItemList != null && !storeItemListItemList.isEmpty()) {

                            // Sorts the shared list in place and ascending; Collections.sort is
                            // stable, so items with equal keys keep their current order.
                            Collections.sort(storeItemListItemList, new Comparator<StoreItemListItem>() {
                                @Override
                                public int compare(StoreItemListItem o1, StoreItemListItem o2) {
                                    return Integer.valueOf(o1.itemDefaultSequence).compareTo(Integer.valueOf(o2.itemDefaultSequence));
                                }
                            });

                            itemListRecyclerViewAdapter.setStoreItems(storeItemListItemList);
                        }

                        break;

                    case 1:
                        if (storeItemListItemList != null && !storeItemListItemList.isEmpty()) {

                            Collections.sort(storeItemListItemList, new Comparator<StoreItemListItem>() {
                                @Override
                                public int compare(StoreItemListItem o1, StoreItemListItem o2) {
                                    return Integer.valueOf(o1.itemSortingSequence1).compareTo(Integer.valueOf(o2.itemSortingSequence1));
                                }
                            });

                            itemListRecyclerViewAdapter.setStoreItems(storeItemListItemList);
                        }

                        break;

                    case 2:
                        if (storeItemListItemList != null && !storeItemListItemList.isEmpty()) {

                            Collections.sort(storeItemListItemList, new Comparator<StoreItemListItem>() {
                                @Override
                                public int compare(StoreItemListItem o1, StoreItemListItem o2) {
                                    return Integer.valueOf(o1.itemSortingSequence2).compareTo(Integer.valueOf(o2.itemSortingSequence2));
                                }
                            });

                            itemListRecyclerViewAdapter.setStoreItems(storeItemListItemList);
                        }

                        break;

                    case 3:
                        if (storeItemListItemList != null && !storeItemListItemList.isEmpty()) {

                            Collections.sort(storeItemListItemList, new Comparator<StoreItemListItem>() {
                                @Override
                                public int compare(StoreItemListItem o1, StoreItemListItem o2) {
                                    return Integer.valueOf(o1.itemSortingSequence3).compareTo(Integer.valueOf(o2.itemSortingSequence3));
                                }
                            });

                            itemListRecyclerViewAdapter.setStoreItems(storeItemListItemList);
                        }

                        break;

                    // Same ordering as code 0; setUpSortingSpinner only adds codes 0 to 3.
                    default:
                        if (storeItemListItemList != null && !storeItemListItemList.isEmpty()) {

                            Collections.sort(storeItemListItemList, new Comparator<StoreItemListItem>() {
                                @Override
                                public int compare(StoreItemListItem o1, StoreItemListItem o2) {
                                    return Integer.valueOf(o1.itemDefaultSequence).compareTo(Integer.valueOf(o2.itemDefaultSequence));
                                }
                            });

                            itemListRecyclerViewAdapter.setStoreItems(storeItemListItemList);
                        }

                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tells the RecyclerView that adapter content changes do not change its own size.
        itemListRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getActivity());
        itemListRecyclerView.setLayoutManager(mLayoutManager);

        // Starts with three empty lists, filled when the item list arrives.
        itemListRecyclerViewAdapter = new StoreItemAdapter(new ArrayList<ContentItemProduct>(), new ArrayList<StorePaymentRate>(), new ArrayList<StoreItemListItem>(), this);
        itemListRecyclerView.setAdapter(itemListRecyclerViewAdapter);

        // When the category is null, adLine stays empty and the promotion line is hidden.
        ContentCategory contentCategory = ((StoreItemListActivity) getActivity()).getContentCategory();
        String adLine = "";

        if (contentCategory != null) {
            adLine = LocaleHelper.getInstance().getLocaleText(contentCategory.getAdLineEn(), contentCategory.getAdLineZh(), contentCategory.getAdLineSc());
        }

        // TextUtils.isEmpty also treats null as empty.
        if (TextUtils.isEmpty(adLine)) {
            promotionTextView.setVisibility(View.GONE);
        } else {
            promotionTextView.setText(adLine);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(SecondaryResourceIds.fragmentStoreMainItemList,
                container, false);

        // Views are looked up here so that onViewCreated and the later callbacks can use them.
        mSortingSpinner = (Spinner) view.findViewById(PrimaryResourceIds.sortingSpinner);

        promotionTextView = (TextView) view.findViewById(PrimaryResourceIds.promotionText);

        itemListRecyclerView = (RecyclerView) view.findViewById(PrimaryResourceIds.itemListRecyclerView);

        currentGiftPointTextView = (TextView) view.findViewById(PrimaryResourceIds.currentGiftPointText);
        expiryDateTextView = (TextView) view.findViewById(PrimaryResourceIds.expiryDateText);

        return view;
    }

    public void onGetStoreItemListResponse(StoreItemList storeItemList) {
        // A fresh empty list, so the size test on the next line always holds and any non-zero
        // status shows the dialog. The list then stays empty, so spinner sorting does nothing.
        storeItemListItemList = new ArrayList<>();

        if (storeItemList.getStatus() != 0 && storeItemListItemList.size() <= 0) {
            AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(true);
            AlertDialogFragment.setTitleRes(alertDialogFragment, StringRes.dialogTitle);
            AlertDialogFragment.setMessageText(alertDialogFragment, LocaleHelper.getInstance().getLocaleText(
                    storeItemList.getErrMsgEn(),
                    storeItemList.getErrMsgZh(),
                    storeItemList.getErrMsgSc()));
            AlertDialogFragment.setPositiveButtonRes(alertDialogFragment, StringRes.dialogConfirm);
            alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else {
            // Takes the response's list object itself, so the sort and the removals below change
            // it directly.
            storeItemListItemList = storeItemList.storeItemListItem;

            // Bubble sort ascending by itemDefaultSequence, with one pass per element over
            // adjacent pairs. Example: [3, 1, 2] becomes [1, 2, 3] after the first pass.
            for (int k = 0; k < storeItemListItemList.size(); k++) {
                for (int i = 1; i < storeItemListItemList.size(); i++) {
                    if (storeItemListItemList.get(i - 1).itemDefaultSequence > storeItemListItemList.get(i).itemDefaultSequence) {
                        StoreItemListItem tempItem = storeItemListItemList.get(i - 1);
                        storeItemListItemList.set(i - 1, storeItemListItemList.get(i));
                        storeItemListItemList.set(i, tempItem);
                    }
                }
            }

            List<ContentItemProduct> contentItemProductList = new ArrayList<>();
            List<StorePaymentRate> storePaymentRateList = new ArrayList<>();

            // Walks backward so that remove(i) only shifts indices already visited. add(0, ...)
            // keeps the product and rate lists aligned with the surviving items. Example: for A,
            // B, C with no rate for B, C is added, B is removed and A is put in front, giving [A,
            // C] in all three lists.
            for (int i = storeItemListItemList.size() - 1; i >= 0; i--) {
                ContentItemProduct contentItemProduct;

                // purchaseItemInd is unboxed here; it was set from getBoolean, so it is not null.
                if (purchaseItemInd) {
                    contentItemProduct = OnlineStoreSqlManager.getInstance().getProductByItemId(storeItemListItemList.get(i).itemId);
                } else {
                    contentItemProduct = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(storeItemListItemList.get(i).itemId);
                }

                StorePaymentRate storePaymentRate = OnlineStoreSqlManager.getInstance().getFirstPaymentRateByItemId(storeItemListItemList.get(i).itemId);

                // An item without a product or without a payment rate is dropped from the shared
                // list, so the spinner never sorts it back in.
                if (contentItemProduct != null && storePaymentRate != null) {
                    contentItemProductList.add(0, contentItemProduct);
                    storePaymentRateList.add(0, storePaymentRate);
                } else {
                    storeItemListItemList.remove(i);
                }
            }

            // When nothing survives, the adapter keeps what it already holds, which is empty on
            // the first load.
            if (contentItemProductList.size() > 0
                    && storePaymentRateList.size() > 0) {
                itemListRecyclerViewAdapter.clearData();
                itemListRecyclerViewAdapter.updateData(contentItemProductList, storePaymentRateList, storeItemListItemList);
            }

        }

        // This runs on both success and error. Each call rebuilds mSortingList from the settings.
        setUpSortingSpinner();
    }

    /**
     * The error path still rebuilds the sort options from the settings.
     */
    public void onGetStoreItemListErrorResponse(VolleyError error) {
        new ErrorHandlingHelper().errorHandle(error, getActivity());

        setUpSortingSpinner();
    }

    /**
     * Option 0 is added only when SHOWONLINESTORESORTING is "Y"; otherwise the list stays empty.
     * "Y".equals treats missing settings as off. Example: SHOW = Y, 1 = N, 2 = Y, 3 = Y gives [0,
     * 2, 3].
     */
    private void setUpSortingSpinner() {
        mSortingList.clear();

        if ("Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.SHOWONLINESTORESORTING))) {
            mSortingList.add(0);

            if ("Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.ENABLESORTING1))) {
                mSortingList.add(1);
            }

            if ("Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.ENABLESORTING2))) {
                mSortingList.add(2);
            }

            if ("Y".equals(AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.ENABLESORTING3))) {
                mSortingList.add(3);
            }
        }

        // Needed because mSortingList was changed in place under the adapter.
        mSortingSpinnerAdapter.notifyDataSetChanged();

    }

    /**
     * Logs the info click and builds a ContentItem with the first PRODUCT section and the item's
     * images. It marks new items as viewed and opens DetailActivity.
     */
    @Override
    public void onStoreInfoClickListener(ContentItemProduct contentItemProduct) {
        // A negative id is logged as an empty string. Example: itemId -1 gives "", sectionId 5
        // gives "5".
        onlineStoreRetainFragment.sendUserLogWithStoreIds("STORE_ITEM_PRODUCT_INFO",
                contentItemProduct.getItemId() < 0 ? "" : contentItemProduct.getItemId() + "",
                contentItemProduct.getSectionId() < 0 ? "" : contentItemProduct.getSectionId() + "",
                contentItemProduct.getCategoryId() < 0 ? "" : contentItemProduct.getCategoryId() + "",
                new String[]{LocaleHelper.getInstance().getLocaleText(
                        contentItemProduct.getTitleEN(),
                        contentItemProduct.getTitleZH(),
                        contentItemProduct.getTitleSC())});

        ContentItem contentItem = new ContentItem(contentItemProduct);
        contentItem.setId(contentItemProduct.getItemId());
        contentItem.setCategoryId(contentItemProduct.getCategoryId());
        ContentSection contentSection = null;

        List<ContentSection> contentSectionList = ContentSectionStore.getInstance().getSections();

        // contentSection stays null when no section has type PRODUCT, and is passed on as null.
        for (ContentSection eachContentSection : contentSectionList) {
            if (eachContentSection.getContentType() == ContentSection.ContentType.PRODUCT) {
                contentSection = eachContentSection;
                break;
            }
        }

        List<Integer> idList = new ArrayList<>();
        idList.add(contentItemProduct.getItemId());
        contentItem.setImageList(ContentExtrasStore.getInstance().getImagesByItemIds(idList));

        // Uses getId() rather than getItemId() for both the viewed-new set in AppState and the DAO
        // call.
        if (contentItemProduct.isNew()) {
            AppState.getInstance().getViewedNewItemIds().add(contentItemProduct.getId());

            NewItemDao.getInstance().markItemAsNew(contentItemProduct.getId());
        }

        contentItem.setStoreItemId(contentItemProduct.getItemId());
        Intent detailActivity = new Intent(getActivity(), DetailActivity.class);
        detailActivity.putExtras(BundleManager.contentSingleItemBundle(contentItem, contentSection, false));

        detailActivity.putExtra("ONLINE_STORE_TITLE", ((StoreItemListActivity) getActivity()).getTitleText());

        // Started on the activity with request code 10001, so the result goes to the activity's
        // onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(detailActivity, 10001);
    }

    /**
     * title is passed as STORE_ITEM_STATE_CODE and small_icon as STORE_ITEM_STATE. The buy event
     * is logged after the detail screen is started.
     */
    @Override
    public void onStoreItemClickListener(ContentItemProduct contentItemProduct, String title, String small_icon) {
        Intent itemDetailActivity = new Intent(getActivity(), StoreDetailActivity.class);

        itemDetailActivity.putExtra("CONTENT_SECTION", ((StoreItemListActivity) getActivity()).getContentSection());

        itemDetailActivity.putExtra("ONLINE_STORE_TITLE", ((StoreItemListActivity) getActivity()).getTitleText());

        itemDetailActivity.putExtra("CONTENT_ITEM_PRODUCT", contentItemProduct);
        itemDetailActivity.putExtra("STORE_ITEM_STATE_CODE", title);
        itemDetailActivity.putExtra("STORE_ITEM_STATE", small_icon);

        getActivity().startActivity(itemDetailActivity);

        onlineStoreRetainFragment.sendUserLogWithStoreIds("STORE_ITEM_BUY",
                contentItemProduct.getItemId() < 0 ? "" : contentItemProduct.getItemId() + "",
                contentItemProduct.getSectionId() < 0 ? "" : contentItemProduct.getSectionId() + "",
                contentItemProduct.getCategoryId() < 0 ? "" : contentItemProduct.getCategoryId() + "",
                new String[]{LocaleHelper.getInstance().getLocaleText(
                        contentItemProduct.getTitleEN(),
                        contentItemProduct.getTitleZH(),
                        contentItemProduct.getTitleSC())});
    }

    /**
     * On failure the footer is drawn from whatever profile AppState already holds, and the loading
     * dialog is still dismissed.
     */
    public void onUserProfileErrorResponse(VolleyError error) {

        setupFooter();

        dismissLoadingDialog();
    }

    public void onUserProfileResponse(UserProfile userProfile) {
        // Stored before setupFooter because setupFooter reads the profile from AppState, not from
        // this parameter.
        AppState.getInstance().setUserProfile(userProfile);

        setupFooter();

        dismissLoadingDialog();
    }

    /**
     * Does nothing when AppState has no profile, so both footer texts keep their inflated content.
     */
    public void setupFooter() {

        if (AppState.getInstance().getUserProfile() != null) {
            // The int cast drops any fractional part of the balance, for example 125.9 becomes
            // 125.
            int giftPoints = (int) AppState.getInstance().getUserProfile().getGpBalance();
            currentGiftPointTextView.setText(DataUtil.getStringFromLanguageMap("store_current_gift_points") + ": " + giftPoints);

            Date expiryDate = AppState.getInstance().getUserProfile().getExpiryDate();

            LogController.log(getClass().getSimpleName(), expiryDate == null ? "expiryDate is null" : "expiryDate not null");

            LogController.log(getClass().getSimpleName(), "expiryDate:" + expiryDate);

            // Two-digit day and month with a four-digit year, in the default locale and time zone.
            // A null expiry date leaves only the label and ": ".
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String expiryDateString = expiryDate == null ? "" : dateFormat.format(expiryDate);
            expiryDateTextView.setText(DataUtil.getStringFromLanguageMap("store_points_expiry_date") + ": " + expiryDateString);
        }
    }
}
