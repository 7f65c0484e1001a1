/*
 * Store home screen that hosts StoreMainCategoryFragment for one content section, with the cart
 * and order-history buttons on. The section comes either from the CONTENT_SECTION extra on a
 * normal launch or from a store deep link in the intent's data. A category deep link hands off to
 * StoreItemListActivity and closes this screen. An item deep link asks OnlineStoreApi for the
 * item's status, and once a matching status arrives it opens StoreDetailActivity and closes.
 * onCreate finishes at once whenever no section was found.
 */
package com.cyvetec.iloyalty.activity.onlinestore;

import app.content.AnalyticsTracker;
import app.content.ContentItemStore;
import app.content.ContentSectionStore;
import app.content.OnlineStoreSqlManager;
import app.api.OnlineStoreApi;
import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.fragment.onlinestore.StoreMainCategoryFragment;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.StoreItemStatusList;
import com.cyvetec.iloyalty.util.DeepLinkUtil;

public class StoreMainCategoryActivity extends BaseQRCodeActivity {
    private ContentSection contentSection;
    @Override
    protected void initContent() {
        setContentView(SecondaryResourceIds.fragmentActivityLayout);
    }

    @Override
    protected Class getFragmentClass() {
        return StoreMainCategoryFragment.class;
    }

    @Override
    protected boolean isShoppingCartEnabled() {
        return true;
    }

    @Override
    protected boolean isOrderHistoryEnabled(){
        return true;
    }

    private void setupToolbar() {
        String title = LocaleHelper.getInstance().getLocaleText(contentSection.getTitleEN(), contentSection.getTitleZH(), contentSection.getTitleSC());
        setTitleString(title);

        footerView.setBackgroundResource(DrawableIds.toolbarBackground);
        headerNotificationImage.setIcon(DrawableIds.toolbarIcon, 1);
        headerView.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a deep link without a login went on to the splash screen
        if (isFinishing()) {
            return;
        }
        handleIntent();
        // contentSection stays null for a deep link that is not HARDCODE_STORE, or whose
        // category_id is missing or not a number, or when an IllegalArgumentException ends the
        // loop early. Each of these cases closes the screen.
        if (contentSection == null) {
            finish();
            return;
        }
        setupToolbar();
    }


    private void handleIntent() {
        Intent intent = getIntent();
        // A null intent leaves contentSection null, which makes onCreate finish.
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            // A launch without data must carry an extras bundle holding CONTENT_SECTION.
            contentSection = intent.getExtras().getParcelable("CONTENT_SECTION");
            return;
        }
        // The loop body runs at most once: every path ends in return or break. A break just leaves
        // the method with whatever contentSection was set up to that point.
        while (true) {
            try {
                DeepLinkUtil.DeepLinkEndPoint deepLinkEndPoint = DeepLinkUtil.DeepLinkEndPoint.valueOf(data);
                if (deepLinkEndPoint != DeepLinkUtil.DeepLinkEndPoint.HARDCODE_STORE) {
                    return;
                }
                int categoryId;
                String categoryIdString = data.getQueryParameter("category_id");
                if (TextUtils.isEmpty(categoryIdString)) {
                    return;
                }
                try {
                    categoryId = Integer.parseInt(categoryIdString);
                } catch (NumberFormatException e) {
                    break;
                }
                // item_id is optional. A missing or non-numeric value leaves itemId null, which
                // makes the link a category link.
                Integer itemId = null;
                try {
                    String itemIdString = data.getQueryParameter("item_id");
                    if (!TextUtils.isEmpty(itemIdString)) {
                        itemId = Integer.valueOf(itemIdString);
                    }
                } catch (NumberFormatException e1) {
                    // do nothing
                }
                // A missing utm_source becomes an empty string, so the tracked label reads
                // SHARE_PLATFORM:[] and does not contain null.
                String source = data.getQueryParameter("utm_source");
                if (source == null) {
                    source = "";
                }
                ContentCategory category = ContentItemStore.getInstance().getCategoryById(categoryId);
                // contentSection is set here, before any hand-off. So onCreate goes on to set up
                // the toolbar and show the category view, even while an item lookup is still
                // pending.
                contentSection = ContentSectionStore.getInstance().getSectionById(category.getSectionId());
                // Example: category_id 12 with no item_id tracks DEEPLINK_CLICK with the section
                // id, 12 and -1, then takes the category branch. Adding item_id 34 tracks 34 in
                // place of -1 and takes the item branch.
                AnalyticsTracker.getInstance().track(SharedPreferenceHelper.getInstance().getMemberId(), "DEEPLINK_CLICK", contentSection.getId(), categoryId, itemId != null ? itemId : -1, String.format("SHARE_PLATFORM:[%s]", source));
                if (itemId == null) { // Category Link
                    // A section id of -1 skips the hand-off, and this screen stays open for the
                    // section looked up above.
                    if (category.getSectionId() != -1) {
                        Intent targetIntent = new Intent(this, StoreItemListActivity.class);
                        targetIntent.putExtra("DETAIL_CONTENT_CATEGORY", category);
                        targetIntent.putExtra("CONTENT_SECTION", contentSection);
                        targetIntent.putExtra("PARENT_ID", category.getId());
                        targetIntent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        startActivity(targetIntent);
                        // Finishing right after the start means back from the item list does not
                        // land on this screen.
                        finish();
                    }
                } else { // Item Link
                    // The product comes from the local store database before the network call, and
                    // the listener below captures it.
                    ContentItemProduct product = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(itemId);
                    String memberId = SharedPreferenceHelper.getInstance().getMemberId();
                    StoreMainCategoryActivity activity = this;
                    // The request is asynchronous: handleIntent returns at once, and the detail
                    // screen can open only from the response.
                    OnlineStoreApi.getInstance().getItemStatus(memberId, Integer.toString(itemId), new Response.Listener<StoreItemStatusList>() {
                        @Override
                        public void onResponse(StoreItemStatusList itemStatusList) {
                            // Only a status whose itemId equals the product's item id opens the
                            // detail screen, and it opens with the cart and order buttons and the
                            // related-item tab turned off. If no status matches, or the request
                            // fails, nothing happens and this screen stays on the category view.
                            for (final StoreItemStatusList.StoreItemStatus status : itemStatusList.items) {
                                if (status.itemId.intValue() == product.getItemId()) {
                                    Intent detailActivityIntent = new Intent(activity, StoreDetailActivity.class);
                                    detailActivityIntent.putExtra("CONTENT_SECTION", contentSection);
                                    detailActivityIntent.putExtra("CONTENT_ITEM_PRODUCT", product);
                                    detailActivityIntent.putExtra("STORE_ITEM_STATE_CODE", status.itemStatusCode);
                                    detailActivityIntent.putExtra("STORE_ITEM_STATE", status.itemStatus);
                                    detailActivityIntent.putExtra("SHOW_SHOPPING_CART_AND_ORDER_BTN", false);
                                    detailActivityIntent.putExtra("SHOW_RELATED_ITEM_TAB", false);
                                    detailActivityIntent.putExtra("ONLINE_STORE_TITLE", LocaleHelper.getInstance().getLocaleText(category.getTitleEN(), category.getTitleZH(), category.getTitleSC()));
                                    detailActivityIntent
                                            .addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                                    activity.startActivity(detailActivityIntent);
                                    activity.finish();
                                    return;
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // do nothing
                        }
                    });
                }
                return;
            } catch (IllegalArgumentException e) {
                break;
            }
        }
    }

    public ContentSection getContentSection() {
        return contentSection;
    }
}
