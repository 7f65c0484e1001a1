/*
 * Shows one level of the store category tree plus a footer with the member's gift-point balance
 * and expiry date. onActivityCreated starts a profile load through OnlineStoreRetainFragment,
 * reads the parent category id, and fills the list from the store database. The profile callbacks
 * store the result in AppState and redraw the footer. Tapping a category logs the click and then
 * opens one of three screens: the product list when the category is marked purchasable, another
 * category screen when it has child categories, or the item list otherwise.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.account.CategoryListAdapter;
import app.content.OnlineStoreSqlManager;
import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.MessageRetainFragment;
import app.retain.OnlineStoreRetainFragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.onlinestore.StoreItemListActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreMainCategoryActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.util.DataUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Views are bound in onCreateView; onActivityCreated relies on them already existing when it calls
 * setupView.
 */
public class StoreMainCategoryFragment extends BaseFragment {
    protected ListView productListView;
    /**
     * The list backing click handling; positions from the ListView index into it, so it must hold
     * the same elements in the same order as the adapter.
     */
    private List<ContentCategory> contentCategoryList;
    private CategoryListAdapter productCategoryAdapter;
    private LinearLayout baseLayout;
    /**
     * -1 means the top-level store menu; any other value is the category whose children are
     * listed.
     */
    private Integer parentId;
    private TextView currentGiftPointTextView;
    private TextView expiryDateTextView;

    private MessageRetainFragment messageRetainFragment;
    private OnlineStoreRetainFragment onlineStoreRetainFragment;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both retained fragments target this fragment, so profile and message replies call back
        // into the methods below.
        onlineStoreRetainFragment = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        messageRetainFragment = MessageRetainFragment.obtain(getFragmentManager(), this);

        // The footer is filled only when this request finishes, whether it succeeds or fails.
        onlineStoreRetainFragment.loadUserProfile(SharedPreferenceHelper.getInstance().getMemberId());
        messageRetainFragment.setMemberVersion(SharedPreferenceHelper.getInstance().getMemberId());

        //PARENT CATEGORY or MAIN MENU
        parentId = -1;
        // With no arguments, or no PARENT_ID, the screen stays at the top level (-1).
        if(getArguments() != null)
            parentId = getArguments().getInt("PARENT_ID", -1);

        LogController.log("parentId:"+parentId);
        setupView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        baseLayout = (LinearLayout) inflater.inflate(SecondaryResourceIds.fragmentStoreMainCategory, container, false);
        productListView = (ListView) baseLayout.findViewById(PrimaryResourceIds.productListView);

        currentGiftPointTextView = (TextView) baseLayout.findViewById(PrimaryResourceIds.currentGiftPointTextView);
        expiryDateTextView = (TextView) baseLayout.findViewById(PrimaryResourceIds.expiryDateTextView);
        return baseLayout;
    }

    /**
     * On failure the footer still draws from any profile already held in AppState.
     */
    public void onUserProfileErrorResponse(VolleyError error) {
        setupFooter();
        dismissLoadingDialog();
    }

    public void onUserProfileResponse(UserProfile response) {
        // The fresh profile replaces the shared one in AppState before the footer reads it back.
        AppState.getInstance().setUserProfile(response);
        setupFooter();
        dismissLoadingDialog();
    }

    public void setupFooter() {
        // Without a profile in AppState the footer text is left as laid out.
        if (AppState.getInstance().getUserProfile() != null) {
            String currentGiftPointText = DataUtil.getStringFromLanguageMap("store_current_gift_points");
            float giftPoint = AppState.getInstance().getUserProfile().getGpBalance();
            // The balance is cast to int, dropping any fraction, e.g. 120.7 shows as 120.
            currentGiftPointTextView.setText(currentGiftPointText + ": " + (int) giftPoint);

            if(null != AppState.getInstance().getUserProfile().getExpiryDate()) {
                Date expiredDate = AppState.getInstance().getUserProfile().getExpiryDate();

                // Shown as day/month/year, e.g. "05/03/2024"; with no expiry date the expiry line
                // is not updated.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String strExpiryDate = expiredDate == null ? "" : dateFormat.format(expiredDate);

                expiryDateTextView.setText(DataUtil.getStringFromLanguageMap("store_points_expiry_date") + ": " + strExpiryDate);
            }

        }
    }

    public void setupView() {
        // The adapter starts empty and is filled from the database at the end of this method.
        productCategoryAdapter = new CategoryListAdapter(getActivity(), new ArrayList<ContentCategory>());
        productListView.setAdapter(productCategoryAdapter);

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContentCategory content = contentCategoryList.get(position);
                // Each click is logged with the section and category ids, sent as empty strings
                // when negative, plus the category's localised title.
                onlineStoreRetainFragment.sendUserLogWithStoreIds("STORE_CLICK_CATEGORY"
                        , ""
                        , (content.getSectionId() >= 0? content.getSectionId() + "" : "")
                        , (content.getId() >= 0 ? content.getId() + "" : "")
                        , new String[] {LocaleHelper.getInstance().getLocaleText(content.getTitleEN(), content.getTitleZH(), content.getTitleSC())});

                // A purchase indicator of exactly "Y" sends the user straight to the product list
                // for this category.
                if (contentCategoryList.get(position).getPurchaseItemInd() != null && contentCategoryList.get(position).getPurchaseItemInd().equals("Y")) {
                    // PURCHASE_ITEM_IND is Y, so user should be presented with products list according to category
                    Intent intent = new Intent(getActivity(), StoreItemListActivity.class);
                    // The hosting activity must be a StoreMainCategoryActivity; its content
                    // section travels with every intent here.
                    intent.putExtra("CONTENT_SECTION", ((StoreMainCategoryActivity) getActivity()).getContentSection());
                    // From a sub-menu the current parentId is passed on; from the top level
                    // PARENT_ID is -1.
                    if (parentId != -1) {
                        if ("Y".equals(contentCategoryList.get(position).getListItemInd()) || "Y".equals(contentCategoryList.get(position).getPurchaseItemInd())) {
                            intent.putExtra("PARENT_ID", parentId != -1 ? parentId : "");
                        } else {
                            intent.putExtra("PARENT_ID", parentId != -1 ? contentCategoryList.get(position).getId() : "");
                        }
                    } else {
                        intent.putExtra("PARENT_ID", -1);
                    }
                    intent.putExtra("DETAIL_CONTENT_CATEGORY", (Parcelable) contentCategoryList.get(position));
                    intent.putExtra("PURCHASE_ITEM_IND", true);
                    getActivity().overridePendingTransition(0, 0);
                    startActivity(intent);
                } else {
                    // Open the sub-category list if the category has child categories, otherwise the item list.
                    OnlineStoreSqlManager dbManager = OnlineStoreSqlManager.getInstance();
                    // A category with child categories opens another instance of this category
                    // screen with itself as the parent, so the tree is walked one screen per
                    // level.
                    if (dbManager.countCategories(contentCategoryList.get(position).getId()) > 0) {
                        Intent intent = new Intent(getActivity(), StoreMainCategoryActivity.class);
                        intent.putExtra("PARENT_ID", contentCategoryList.get(position).getId());
                        intent.putExtra("CONTENT_SECTION", ((StoreMainCategoryActivity) getActivity()).getContentSection());
                        getActivity().overridePendingTransition(0, 0);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), StoreItemListActivity.class);
                        intent.putExtra("CONTENT_SECTION", ((StoreMainCategoryActivity) getActivity()).getContentSection());

                        // If either indicator is "Y" the item list is keyed by the current parent;
                        // otherwise by the tapped category's own id.
                        if ("Y".equals(contentCategoryList.get(position).getListItemInd()) || "Y".equals(contentCategoryList.get(position).getPurchaseItemInd())) {
                            intent.putExtra("PARENT_ID", parentId.intValue());
                        } else {
                            intent.putExtra("PARENT_ID", contentCategoryList.get(position).getId());
                        }
                        intent.putExtra("DETAIL_CONTENT_CATEGORY", (Parcelable) contentCategoryList.get(position));
                        getActivity().overridePendingTransition(0, 0);
                        startActivity(intent);
                    }
                }
            }
        });

        // Loads the children of parentId, or the top-level categories when it is -1, and shares
        // the same list with click handling.
        List<ContentCategory> categories = OnlineStoreSqlManager.getInstance().getCategories(parentId);
        contentCategoryList = categories;
        productCategoryAdapter.addAll(categories);
        productCategoryAdapter.notifyDataSetChanged();

        // An empty level shows an alert with localised text, but the screen stays open.
        if (contentCategoryList == null || contentCategoryList.isEmpty()) {
            showAlertDialog(getString(StringRes.emptyCategoryTitle), DataUtil.getStringFromLanguageMap("alert_category_no_item"), DataUtil.getStringFromLanguageMap("alert_button_category_no_item"), null, null, true);
        }
    }
}
