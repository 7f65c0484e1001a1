/*
 * Shows the detail page of one content item as a single ListView whose rows come from one mixed
 * list of objects: the item, category, promotion, gift, tab marker, description, product and
 * related-item rows, drawn by ContentAdapter. onCreateView inflates the list. onActivityCreated
 * then reads the item from the arguments, flags its video image, creates the adapter in setupView
 * and fills the rows in setupData from the content stores and AppState. The adapter callbacks in
 * itemListener switch between the left tab (descriptions and product) and the right tab (related
 * items) by editing that same row list in place. They also start the deep-link, pickup,
 * order-status, purchase and question screens, with purchase and item-status requests sent through
 * a retained presenter fragment.
 */
package app.detail;

import app.resources.ColorIds;

import app.account.ContentAdapter;

import app.content.AnalyticsTracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.BaseQRCodeActivity;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.detail.PromotionQuestionActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreDetailActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StoreOrderHistoryActivity;
import com.cyvetec.iloyalty.activity.onlinestore.StorePickupLocationActivity;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.AccountManagerHelper;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.DownloadHelper;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.CategoryObject;
import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemDescription;
import com.cyvetec.iloyalty.pojo.ContentItemGift;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.ContentItemPromotion;
import com.cyvetec.iloyalty.pojo.ContentRelatedItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.Image;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.MemberPersonHomeItem;
import com.cyvetec.iloyalty.pojo.PersonalizationSequence;
import com.cyvetec.iloyalty.pojo.StoreItemStatusList;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.util.BrowserUtil;
import com.cyvetec.iloyalty.util.LogController;
import com.rajat.pdfviewer.PdfViewerActivity;
import com.rajat.pdfviewer.util.saveTo;

import java.util.HashMap;

import app.retain.OnlineStoreRetainFragment;

import app.resources.AppState;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import app.content.ContentExtrasStore;
import app.content.ContentItemDao;
import app.content.ContentItemStore;
import app.content.OnlineStoreSqlManager;

import dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses only supply onAction, which the adapter's redeem callback runs; the rows, tabs,
 * sharing and result handling are all built here from the item passed in the arguments.
 */
public abstract class DetailFragment extends BaseFragment {
    //api
    private OnlineStoreRetainFragment apiPresenter;
    /**
     * Root view inflated in onCreateView; releaseResources empties it and sets it to null.
     */
    private LinearLayout layout;
    private ListView listView;
    private ContentAdapter adapter;
    // param
    protected ContentItem contentItem;
    protected int contentItemPosition;
    private ContentSection section;
    private ContentCategory topCategory;
    private ContentCategory subCategory;
    protected ContentItemPromotion promotion;
    private ContentItemGift gift;
    private ContentItemProduct product;
    // content
    private List displayItems = new ArrayList<>();
    /**
     * Left-tab rows, kept apart from displayItems so onLeftTab can append them again after
     * onRightTab has removed them.
     */
    private List descriptionItems = new ArrayList<>();
    /**
     * Right-tab rows. They are loaded only when this page is not itself showing a related item,
     * and each one gets its images attached in setupData.
     */
    private List relatedItems = new ArrayList<>();
    /**
     * Taken from the IS_RELATED argument. When true, no related items are loaded and the tab
     * marker is always NO_LEFT.
     */
    private boolean isRelated;
    /**
     * The tab whose rows are currently in displayItems. It starts as LEFT to match what setupData
     * builds, so onLeftTab does nothing until onRightTab has run once.
     */
    private ContentAdapter.ButtonSide tabState = ContentAdapter.ButtonSide.LEFT;
    /**
     * Copied once from the activity's isMenuVisible in onActivityCreated. While false, the touch
     * listener never shows or hides the menu.
     */
    private boolean isScrollEnabled = false;
    /**
     * Zero-based index of the image to mark as a video. It stays 0 (the first image) when the
     * item's image number is 0.
     */
    private int videoImageIndex;
    /**
     * Set by onShopOnline. onPurchaseResponse uses it to choose between handling the response here
     * and forwarding it to the activity.
     */
    private boolean isPurchasing = false;
    /**
     * Set through setScrollLocked. While true, the touch listener ignores drags completely.
     */
    boolean isScrollLocked = false;

    /**
     * Keeps the sequences whose category id matches any of the given categories, then returns the
     * first kept sequence with the given item id, or null. Example: categories with ids 5 and 7,
     * and sequences (category 7, item 3) and (category 9, item 3). Only the first sequence is
     * kept, so item id 3 returns it. A sequence is added once for each matching category, so
     * repeated category ids only repeat candidates and never change which sequence comes first.
     */
    private PersonalizationSequence findPersonalizationSequence(List contentCategoryList,
                                                                List filterMap, int itemId) {
        List<PersonalizationSequence> sequenceList = new ArrayList<>();

        if (!contentCategoryList.isEmpty()) {
            for (int index = 0; index < contentCategoryList.size(); index++) {

                for (PersonalizationSequence sequence : (List<PersonalizationSequence>) filterMap) {
                    if (((ContentCategory) contentCategoryList.get(index)).getId() == sequence.getCategoryId()) {
                        sequenceList.add(sequence);
                    }
                }

            }
        } else {
            LogController.log("contentCategoryList empty");
            // With no categories to filter on, every sequence in the map is a candidate.
            sequenceList.addAll(filterMap);
        }
        for (PersonalizationSequence sequence : sequenceList) {
            if (sequence.getItemId() == itemId) {
                return sequence;
            }
        }

        return null;
    }

    /**
     * Collects the description rows and appends rows that depend on the section type: promotion
     * and optional gift rows, a gift row, or a CategoryObject for product and store sections. The
     * section field must already be set, because addPromotionItem reads its id; setupData assigns
     * it before calling this.
     */
    private void loadSectionContent(ContentSection section) {
        // Descriptions are only collected here. setupData decides where, and whether, they appear.
        descriptionItems.addAll(ContentItemStore.getInstance().getItemDescriptions(contentItem.getId()));

        if (section.getContentType() == ContentSection.ContentType.PROMOTION) {
            addPromotionItem();
            LogController.log("contentItemPromotion final " + promotion);
            // For point-gift promotions, addPromotionItem has already created the gift with its
            // required points, so addGiftItem reuses that object instead of loading one from the
            // store.
            if (promotion != null && promotion.isPointGift()) {
                LogController.log("contentItemPromotion final isGiftPoint ");
                addGiftItem();
            }
        } else if (section.getContentType() == ContentSection.ContentType.GIFT) {
            addGiftItem();
        } else if (section.getContentType() == ContentSection.ContentType.PRODUCT
                || section.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {

            // The product is not added as a row here. setupData appends it after the descriptions
            // so that it belongs to the left tab, and onRightTab removes it.
            product = ContentItemStore.getInstance().getItemProduct(contentItem.getId());

            // Walks two levels up from the item's category: its parent becomes subCategory and the
            // grandparent becomes topCategory. Example: category 12, parent 4, grandparent 1 gives
            // subCategory 4 and topCategory 1. If any level is missing, the chain stops and no
            // CategoryObject row is added.
            ContentCategory category = ContentItemStore.getInstance().getCategoryById(contentItem.getCategoryId());

            if (category != null) {
                subCategory = ContentItemStore.getInstance().getCategoryById(category.getParentId());
            }

            if (subCategory != null) {
                topCategory = ContentItemStore.getInstance().getCategoryById(subCategory.getParentId());
            }

            if (topCategory != null && subCategory != null) {
                displayItems.add(new CategoryObject(topCategory, subCategory, contentItem.getStoreItemId()));
            }

        } else if (section.getContentType() == ContentSection.ContentType.GENERAL) {
            // If the item's category has a parent, that parent becomes subCategory and the
            // parent's own parent, if any, becomes topCategory. If the category has no parent, it
            // becomes topCategory itself. Example: category 12 with parent 4 and grandparent 1
            // gives subCategory 4 and topCategory 1. Category 12 with no parent gives topCategory
            // 12. No row is added; only the fields are set.
            ContentCategory category = ContentItemStore.getInstance().getCategoryById(contentItem.getCategoryId());

            if (category != null) {
                ContentCategory category2 = ContentItemStore.getInstance().getCategoryById(category.getParentId());
                if (category2 != null) {
                    subCategory = category2;
                } else {
                    topCategory = category;
                }
            }

            if (subCategory != null) {
                ContentCategory category2 = ContentItemStore.getInstance().getCategoryById(subCategory.getParentId());

                if (category2 != null) {
                    topCategory = category2;
                }
            }
        }
    }

    /**
     * getArguments must be non-null and must carry CONTENT_ITEM, because later code uses
     * contentItem without checks. A missing CONTENT_ITEM_POSITION reads as 0, and a missing
     * IS_RELATED reads as false.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        contentItem = bundle.getParcelable("CONTENT_ITEM");
        contentItemPosition = bundle.getInt("CONTENT_ITEM_POSITION");
        isRelated = bundle.containsKey("IS_RELATED") && bundle.getBoolean("IS_RELATED");
    }

    /**
     * Appends every row from scratch, so displayItems must be empty before the call.
     * onActivityCreated checks this, and onActivityResult clears the list first. The adapter
     * already exists from setupView, so the final notify makes the new rows appear.
     */
    private void setupData() {
        LogController.log("[DetailsFragment] setupData:isRelated:" + isRelated);
        if (!isRelated) {
            // Related items are fetched only for a top-level detail page, so a related item opened
            // from here shows no right tab.
            relatedItems.addAll((List<ContentRelatedItem>) ContentItemStore.getInstance().getRelatedItems(contentItem.getId()));
            List<Integer> itemIds = new ArrayList<>();
            for (ContentRelatedItem item : (List<ContentRelatedItem>) relatedItems) {
                itemIds.add(item.getId());
            }
            // A single query fetches the images for all related ids. Each image is then attached
            // to every related item whose id equals the image's item id.
            List<Image> relatedImages = ContentExtrasStore.getInstance().getImagesByItemIds(itemIds);
            for (ContentRelatedItem item : (List<ContentRelatedItem>) relatedItems) {
                for (Image image : relatedImages) {
                    if (item.getId() == image.getItemId()) {
                        item.getImageList().add(image);
                    }
                }
            }
        }

        // The item's own row always comes first, even when no section is found.
        displayItems.add(contentItem);

        // The main section is preferred and the plain section lookup is the fallback. With
        // neither, the page shows only the item row and the trailing 10, with no tab marker.
        section = ContentItemStore.getInstance().getMainSectionOfItem(contentItem.getId());
        if (section == null) {
            section = ContentItemStore.getInstance().getSectionOfItem(contentItem.getId());
        }

        if (section != null) {
            loadSectionContent(section);
            //add left, right tab
            if (section.getContentType() == ContentSection.ContentType.PRODUCT
                    || section.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {
                // && binds tighter than ||, so the tab is NO_LEFT when there is neither a
                // description nor a product, or when there are no related items, or when this is a
                // related item. Example: no descriptions, a product, 2 related items, not related
                // gives (true && false) || false || false = false, so the tab is LEFT.
                if (descriptionItems.isEmpty() && product == null ||
                        relatedItems.isEmpty() || isRelated) {
                    displayItems.add(ContentAdapter.ButtonSide.NO_LEFT);
                } else {
                    displayItems.add(ContentAdapter.ButtonSide.LEFT);
                }

                if (!descriptionItems.isEmpty()) {
                    displayItems.addAll(descriptionItems);
                }

                if (product != null) {
                    displayItems.add(product);
                }

            } else {
                // Outside product and store sections, the tab is shown only when there are
                // descriptions, there are related items, and this is not a related item.
                if (descriptionItems.isEmpty() || relatedItems.isEmpty() || isRelated) {
                    displayItems.add(ContentAdapter.ButtonSide.NO_LEFT);
                } else {
                    displayItems.add(ContentAdapter.ButtonSide.LEFT);
                }

                if (!descriptionItems.isEmpty()) {
                    displayItems.addAll(descriptionItems);
                }
            }
        }

        // The Integer 10 ends the list. onLeftTab and onRightTab remove the last element on the
        // assumption that it is this value, add their rows, and then append it again.
        displayItems.add(10);

        adapter.notifyDataSetChanged();
    }

    /**
     * Callbacks from the adapter rows. Category clicks record redirect category ids in AppState and return 10002
     * so callers close back to the listing.
     */
    private ContentAdapter.ContentActionListener itemListener = new ContentAdapter.ContentActionListener() {
        // Both category callbacks store the chosen ids in AppState and finish with result 10002.
        // onActivityResult passes the same code up when a related detail page returns it, so the
        // whole chain of detail pages closes.
        @Override
        public void onCategoryClicked(int categoryId) {
            AppState.getInstance().setRedirectCategoryId(categoryId);
            getActivity().setResult(10002);
            getActivity().finish();
        }

        @Override
        public void onSubCategoryClicked(int categoryId, int currentContentCategoryId) {
            AppState.getInstance().setRedirectCategoryId(categoryId);
            AppState.getInstance().setRedirectSubCategoryId(currentContentCategoryId);
            getActivity().setResult(10002);
            getActivity().finish();
        }

        // Acts only when switching away from the right tab. Every tab marker is set to LEFT, the
        // description and related rows are removed, the trailing 10 is taken off, and the left
        // rows are appended in the order setupData used before the 10 is added back.
        @Override
        public void onLeftTab() {
            if (tabState != ContentAdapter.ButtonSide.LEFT) {
                tabState = ContentAdapter.ButtonSide.LEFT;

                for (int index = 0; index < displayItems.size(); index++) {
                    if (displayItems.get(index) instanceof ContentAdapter.ButtonSide) {
                        displayItems.set(index, ContentAdapter.ButtonSide.LEFT);
                    }
                }

                for (int index = 0; index < displayItems.size(); index++) {
                    if (displayItems.get(index) instanceof ContentItemDescription) {
                        // Decrementing after the removal makes the loop check again the element
                        // that moved into this slot.
                        displayItems.remove(index--);
                    }
                    if (displayItems.get(index) instanceof ContentRelatedItem) {
                        displayItems.remove(index--);
                    }
                }

                // After the removals the last element is the trailing 10. It is taken off so the
                // new rows come before it, and it is appended again below.
                displayItems.remove(displayItems.size() - 1);

                if (section.getContentType() == ContentSection.ContentType.PRODUCT || section.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {
                    if (!descriptionItems.isEmpty()) {
                        displayItems.addAll(descriptionItems);
                    }

                    if (product != null) {
                        displayItems.add(product);
                    }
                } else {
                    if (!descriptionItems.isEmpty()) {
                        displayItems.addAll(descriptionItems);
                    }
                }

                displayItems.add(10);

                // Both tab switches set this same background on the list and on the adapter's
                // rows.
                listView.setBackgroundResource(ColorIds.colorText);
                adapter.setItemBackground(ColorIds.colorText);
                adapter.notifyDataSetChanged();
            }
        }

        // The analytics event is logged on every tap, even when the right tab is already shown;
        // the rows are rebuilt only when the tab changes. Product rows are removed only in product
        // and store sections, description rows in every section, and then the related items are
        // appended before the trailing 10.
        @Override
        public void onRightTab() {
            AnalyticsTracker.getInstance()
                    .logEvent("CLICK", contentItem.getSectionId(),
                            contentItem.getCategoryId(), contentItem.getId(), String.format("Related Product tab Click [%s]", contentItem.getTitleEN()));

            if (tabState != ContentAdapter.ButtonSide.RIGHT) {
                tabState = ContentAdapter.ButtonSide.RIGHT;
                for (int index = 0; index < displayItems.size(); index++) {
                    if (displayItems.get(index) instanceof ContentAdapter.ButtonSide) {
                        displayItems.set(index, ContentAdapter.ButtonSide.RIGHT);
                    }
                }

                for (int index = 0; index < displayItems.size(); index++) {
                    if (section.getContentType() == ContentSection.ContentType.PRODUCT || section.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {
                        if (displayItems.get(index) instanceof ContentItemProduct) {
                            displayItems.remove(index--);
                        }
                    }

                    if (displayItems.get(index) instanceof ContentItemDescription) {
                        displayItems.remove(index--);
                    }
                }

                displayItems.remove(displayItems.size() - 1);

                if (!relatedItems.isEmpty()) {
                    displayItems.addAll(relatedItems);
                }

                displayItems.add(10);

                listView.setBackgroundResource(ColorIds.colorText);
                adapter.setItemBackground(ColorIds.colorText);
                adapter.notifyDataSetChanged();
            }
        }

        // Uses promotion without a null check, so this callback expects a promotion row to exist.
        // The link is first tried as an in-app deep link. If that is not handled, a PDF link opens
        // in the PDF viewer activity and any other link opens in the in-app browser.
        @Override
        public void onDeeplink() {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (!BrowserUtil.tryToOpenAsDeeplink(promotion.getDeepLinkToGo(), activity)) {
                    if (DownloadHelper.isPdfFormat(promotion.getDeepLinkToGo())) {
                        Intent intent = PdfViewerActivity.Companion.launchPdfFromUrl(activity, promotion.getDeepLinkToGo(), "", saveTo.ASK_EVERYTIME, true, new HashMap<>());
                        startActivity(intent);
                    } else {
                        // The localized title is built with the ZH, SC, EN argument order that
                        // getStringByLocal takes, unlike LocaleHelper.getLocaleText, which takes
                        // EN first.
                        BrowserUtil.startBrowserActivity(
                                BrowserUtil.getStringByLocal(contentItem.getTitleZH(), contentItem.getTitleSC(), contentItem.getTitleEN(), ""),
                                promotion.getDeepLinkToGo(), String.valueOf(promotion.getId()), activity);
                    }
                }
            }
        }

        // Only records the analytics event; it starts no action or navigation.
        @Override
        public void onPrepareAction() {
            AnalyticsTracker.getInstance()
                    .logEvent("CLICK", contentItem.getSectionId(),
                            contentItem.getCategoryId(), contentItem.getId(), String.format("Detail Page Action Button Click [%s]", contentItem.getTitleEN()));
        }

        // Redeeming is left to the subclass's onAction.
        @Override
        public void onRedeem() {
            onAction();
        }

        // The promotion id comes from the last matching sequence with a non-empty id. A pickup
        // screen is started for every shop-type section found in the section groups.
        @Override
        public void onSelectPickupStore() {
            // Stays an empty string when the personalization map is empty or no sequence for this
            // item has a promotion id. That empty string is then passed as PROMOTION_ID.
            String promotionId = "";

            if (!AppState.getInstance().getPersonalizationMap().isEmpty()) {
                for (PersonalizationSequence sequence : AppState.getInstance().getPersonalizationMap().get(contentItem.getSectionId())) {
                    if ((sequence.getItemId() == contentItem.getId()) && !TextUtils.isEmpty(sequence.getPmtId())) {
                        promotionId = sequence.getPmtId();
                    }
                }
            }

            for (ContentSectionGroup contentSectionGroup : AppState.getInstance().getOrders()) {
                for (ContentSection section : contentSectionGroup.getContentSectionList()) {
                    if (section.getContentType() == ContentSection.ContentType.SHOP) {
                        Intent intent = new Intent(getActivity(), StorePickupLocationActivity.class);
                        intent.putExtras(BundleManager.swipePageBundle(section));
                        intent.putExtra("IS_DETAIL_PROMOTION", true);
                        intent.putExtra("PROMOTION_ID", promotionId);
                        // getPickupGroupId is unboxed with intValue, so the promotion must carry a
                        // pickup group id. addPromotionItem copies it from the stored promotion
                        // only when personalization data exists.
                        intent.putExtra("PICKUP_STORE_LIST", OnlineStoreSqlManager.getInstance().getPickupShopIds(promotion.getPickupGroupId().intValue()));
                        intent.putExtras(BundleManager.onlineStoreModeBundle(Boolean.TRUE));
                        startActivityForResult(intent, 10141);
                    }
                }
            }
        }

        // The delivery number comes from addPromotionItem, or from updateDeliveryNo after it runs.
        @Override
        public void onCheckStatus() {
            Intent intent = new Intent(getActivity(), StoreOrderHistoryActivity.class);
            intent.putExtra("DELIVERY_NO", promotion.getDeliveryNo());
            startActivity(intent);
        }

        // Sets isPurchasing so that onPurchaseResponse handles responses here instead of
        // forwarding them. It then requests product details for the current member and logs the
        // buy event, with the item, section and category ids as strings and the localized title.
        @Override
        public void onShopOnline() {
            isPurchasing = true;
            apiPresenter.loadProductDetails(SharedPreferenceHelper.getInstance().getMemberId());
            apiPresenter.sendUserLogWithStoreIds("STORE_PRODUCT_INFO_BUY",
                    "" + contentItem.getId(),
                    "" + contentItem.getSectionId(),
                    "" + contentItem.getCategoryId(),
                    new String[]{LocaleHelper.getInstance().getLocaleText(contentItem.getTitleEN(),
                            contentItem.getTitleZH(),
                            contentItem.getTitleSC())});
        }

        // Only a promotion not yet taken part in opens the question page. Its 10092 result under
        // request 10091 makes onActivityResult refresh the promotion data and rebuild the rows.
        @Override
        public void onParticipate() {
            if (!promotion.isParticipate()) {
                Intent intent = new Intent(getActivity(), PromotionQuestionActivity.class);
                intent.putExtras(BundleManager.contentItemIdBundle(contentItem, contentItem.getId(), promotion.getPromotionCode()));
                startActivityForResult(intent, 10091);
            }
        }
    };

    /**
     * Uses the same checkCanScroll test on the list that the touch listener applies before hiding
     * the menu.
     */
    public boolean canScrollListView() {
        return checkCanScroll(listView);
    }

    /**
     * Drops the rows, views and item data. Afterwards displayItems and the other lists are null,
     * so the page cannot be rebuilt or switch tabs. The adapter is released and notified while the
     * list is empty, before it is detached from the ListView.
     */
    public void releaseResources() {
        adapter.release();
        displayItems.clear();
        adapter.notifyDataSetChanged();
        listView.setAdapter(null);
        displayItems = null;
        layout.removeAllViews();
        layout = null;
        descriptionItems.clear();
        descriptionItems = null;
        relatedItems.clear();
        relatedItems = null;
        contentItem = null;
        section = null;
        tabState = null;
        topCategory = null;
        subCategory = null;
        promotion = null;
        gift = null;
        product = null;
    }

    public void handleVolleyError(VolleyError error) {
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    /**
     * While a purchase started by onShopOnline is in progress, status 0 moves on to loading the
     * store item status for the member and the item's store item id, which must be non-null for
     * toString. Any other status shows the server's localized error message. Without a purchase in
     * progress, the response goes to the host activity, which must be a BaseQRCodeActivity.
     */
    public void onPurchaseResponse(BaseAPIObject response) {

        LogController.log("[DetailFragment]" + response.toString());

        if (isPurchasing) {
            if (response.getStatus() == 0) {
                apiPresenter.loadItemStatus(SharedPreferenceHelper.getInstance().getMemberId(), contentItem.getStoreItemId().toString());
            } else {
                showAlertDialog(
                        getString(StringRes.transaction_failed_title),
                        LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(),
                                response.getErrMsgZh(),
                                response.getErrMsgSc()),
                        getString(StringRes.button_ok), null, null, false);
            }
        } else {
            ((BaseQRCodeActivity) getActivity()).handleApiResponse(response);
        }
    }

    public void setScrollLocked(boolean isScrollLocked) {
        this.isScrollLocked = isScrollLocked;
    }

    /**
     * Runs when the adapter reports a redeem tap through onRedeem.
     */
    public abstract void onAction();

    /**
     * Reuses a gift already prepared by addPromotionItem and only otherwise loads one from the
     * store. When a user profile exists, its expiry date and gift-point balance overwrite the
     * gift's values before the row is added.
     */
    private void addGiftItem() {
        if (gift == null) {
            gift = ContentItemStore.getInstance().getItemGift(contentItem.getId());
            LogController.log("contentItempromotion final contentItemGift " + gift);
        }

        if (gift != null) {

            UserProfile profile = AppState.getInstance().getUserProfile();

            LogController.log("contentItempromotion final contentItemGift " + profile);

            if (profile != null) {
                gift.setPointsExpiryDate(profile.getExpiryDate());
                gift.setGiftPointsBalance(profile.getGpBalance());
            }

            displayItems.add(gift);
        }
    }

    /**
     * With no personalization map, the stored promotion is used as is with participation
     * and lucky draw cleared. Otherwise a new promotion is built from the stored one plus the
     * matching personalization sequence, delivery number and publish dates.
     */
    private void addPromotionItem() {
        // Without personalization data, the stored promotion is used directly, and it stays null
        // when the item has none.
        if (AppState.getInstance().getPersonalizationMap().isEmpty()) {
            promotion = ContentItemStore.getInstance().getItemPromotion(contentItem.getId());
            if (promotion != null) {
                promotion.setParticipate(false);
                promotion.setLuckyDraw(false);
            }
        } else {
            // In this branch a promotion object is always created, even when the store has no
            // promotion for the item. Its publish dates then come from the item, so the row can
            // still appear.
            promotion = new ContentItemPromotion();
            ContentItemPromotion contentItemPromotion = ContentItemStore.getInstance().getItemPromotion(contentItem.getId());
            if (contentItemPromotion != null) {
                promotion.setLuckyDraw(contentItemPromotion.isLuckyDraw());
                promotion.setDeepLinkToGo(contentItemPromotion.getDeepLinkToGo());
                // Filters the section's personalization sequences by the section's categories and
                // the stored promotion's item id. The matching sequence supplies the promotion
                // code that onParticipate passes on.
                PersonalizationSequence sequence = findPersonalizationSequence(new ArrayList<>(ContentItemDao.getInstance().getCategoriesBySectionId(section.getId())),
                        AppState.getInstance().getPersonalizationMap().get(section.getId()),
                        contentItemPromotion.getItemId());
                if (sequence != null) {
                    promotion.setPromotionPersonalizationSequence(sequence);
                    promotion.setPromotionCode(sequence.getPmtId());
                }
            }

            // Only when the current section position is 0 is the delivery number taken from the
            // person home items. If several items match, the last one wins.
            if (AppState.getInstance().getCurrentSectionPosition() == 0) {
                for (MemberPersonHomeItem item : AppState.getInstance().getPersonHomeItems()) {
                    if (item.getItemId() == contentItem.getId()) {
                        promotion.setDeliveryNo(item.getDeliveryNo());
                    }
                }
            }

            promotion.setPublishStartDate(contentItem.getPublishStartDateTime());
            promotion.setPublishEndDate(contentItem.getPublishEndDateTime());
            if (contentItemPromotion != null) {
                promotion.setPickupGroupId(contentItemPromotion.getPickupGroupId());
            }
            LogController.log("[DetailFragment]addPromotionList:ContentItemPromotion:" + promotion.toString());

        }

        // Promotion dates fall back to the publish dates only when both are missing, and the row
        // is shown only when both end up set. Example: start set and end null means no fallback
        // happens and the promotion row is hidden, yet a point gift is still prepared below.
        if (promotion != null) {
            if (promotion.getPromotionStartDate() == null && promotion.getPromotionEndDate() == null) {
                promotion.setPromotionStartDate(contentItem.getPublishStartDateTime());
                promotion.setPromotionEndDate(contentItem.getPublishEndDateTime());
            }
            if (promotion.getPromotionStartDate() != null && promotion.getPromotionEndDate() != null) {
                displayItems.add(promotion);
            }

            // Prepares the gift with the promotion's required points. loadSectionContent then
            // calls addGiftItem, which reuses this object.
            if (promotion.isPointGift()) {
                gift = new ContentItemGift();
                gift.setPointNeed(promotion.getGp());
            }
        }
    }

    /**
     * The order matters: the presenter and arguments are needed before anything else, setupView
     * must create the adapter before setupData notifies it, and setupData runs only on an empty
     * list so a filled instance does not get duplicate rows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        LogController.log("[DetailFragment] onActivityCreated");
        apiPresenter = OnlineStoreRetainFragment.obtainInstanceWithTarget(getFragmentManager(), this);
        getBundle();

        // The host activity must be a BaseQRCodeActivity; the same cast is used in the touch
        // listener and in the response handlers.
        isScrollEnabled = ((BaseQRCodeActivity) getActivity()).isMenuVisible();

        //judge up the video image index
        if (!TextUtils.isEmpty(contentItem.getVideoLinkEN()) || !TextUtils.isEmpty(contentItem.getVideoLinkZH()) || !TextUtils.isEmpty(contentItem.getVideoLinkSC())) {
            // The image number is one-based: a value of 3 marks the image at index 2. A value of 0
            // leaves the index at 0.
            if (contentItem.getImageNumShowVideoUrl() != 0) {
                videoImageIndex = contentItem.getImageNumShowVideoUrl() - 1;
            }

            // An index past the end of the image list, or a missing list, throws here. The
            // exception is caught and logged, and the page then shows no video image.
            try {
                contentItem.getImageList().get(videoImageIndex).setVideo(true);
                contentItem.getImageList().get(videoImageIndex).setDuration(contentItem.getVideoDuration());
                contentItem.getImageList().get(videoImageIndex).setVideoLink(LocaleHelper.getInstance().getLocaleText(contentItem.getVideoLinkEN(), contentItem.getVideoLinkZH(), contentItem.getVideoLinkSC()));
            } catch (Exception e) {
                LogController.log("no video " + contentItem.toString());
            }
        }

        setupView();

        if (displayItems.isEmpty()) {
            setupData();
        }
    }

    /**
     * 10001 with 10002: a related detail page opened from onItemClick closed back to a listing, so
     * this page passes the code up and finishes too. 10091 with 10092: the question page
     * succeeded, so the promotion data is refreshed and the rows are rebuilt. 10101 with 10102:
     * the coupon status "90" is written to the promotion and to the matching sequences, and
     * AppState is marked verified.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogController.log("detailFragment id in onActivityResult " + contentItem.getId());

        if (requestCode == 10001 && resultCode == 10002) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        } else if (requestCode == 10091 && resultCode == 10092) {
            AccountManagerHelper.getInstance().refreshPromotionMemberPersonFullContent(new AccountManagerHelper.PromotionListenerDelegate() {
                @Override
                public void afterPromotionDataUpdate() {
                    // The list is cleared first because setupData only appends.
                    displayItems.clear();
                    setupData();

                    AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(DetailFragment.this, 0, true);
                    AlertDialogFragment.setTitle(alertDialogFragment, StringRes.transaction_failed_title);
                    LanguageObject object = AppState.getInstance().getLanguageMap().get("alert_promotion_question_submit_success");
                    AlertDialogFragment.setMessage(alertDialogFragment, LocaleHelper.getInstance().getLocaleText(object.getMessageEN(), object.getMessageZH(), object.getMessageSC()));
                    AlertDialogFragment.setButtonText(alertDialogFragment, StringRes.button_ok);
                    alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (requestCode == 10101 && resultCode == 10102) {
            // The personalization map must hold a list for this section id, because the lookup
            // below is iterated without a null check.
            promotion.setCouponStatus("90");

            for (PersonalizationSequence sequence : AppState.getInstance().getPersonalizationMap().get(section.getId())) {
                if (sequence.getItemId() == contentItem.getId()) {
                    sequence.setCouponStatus("90");
                }
            }
            AppState.getInstance().setVerified(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The list view must exist before onActivityCreated calls setupView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        layout = (LinearLayout) inflater.inflate(SecondaryResourceIds.fragmentDetail, container, false);
        listView = layout.findViewById(PrimaryResourceIds.detailList);
        return layout;
    }

    /**
     * Removes the presenter obtained in onActivityCreated, so the next attach obtains a new one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        removeRetainFragment(apiPresenter);
    }

    public void onGetStoreItemStatusErrorResponse(VolleyError error) {
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }

    /**
     * Needs a status of 0 and at least one item. Only the first item's status code and text are
     * passed on, together with the item's current product looked up by store item id. Any other
     * response shows the purchase-eligibility notice.
     */
    public void onGetStoreItemStatusResponse(StoreItemStatusList response) {

        LogController.log(this.getClass().getSimpleName(), "[onGetStoreItemStatusResponse]null" + (response.items == null));

        LogController.log(this.getClass().getSimpleName(), "[onGetStoreItemStatusResponse]isEmpty" + (response.items != null && response.items.isEmpty()));

        if (response.getStatus() == 0 && response.items != null && !response.items.isEmpty()) {

            String itemStatusCode = response.items.get(0).itemStatusCode;
            String itemStatus = response.items.get(0).itemStatus;

            // only the first online store section opens the product detail
            groupLoop:
            for (ContentSectionGroup contentSectionGroup : AppState.getInstance().getOrders()) {

                for (ContentSection section : contentSectionGroup.getContentSectionList()) {
                    if (section.getContentType() == ContentSection.ContentType.HARDCODE_STORE) {

                        ContentItemProduct itemProduct = OnlineStoreSqlManager.getInstance().getCurrentProductByItemId(contentItem.getStoreItemId());

                        Intent intent = new Intent(getActivity(), StoreDetailActivity.class);

                        intent.putExtra("CONTENT_SECTION", section);
                        intent.putExtra("CONTENT_ITEM_PRODUCT", itemProduct);
                        intent.putExtra("STORE_ITEM_STATE_CODE", itemStatusCode);
                        intent.putExtra("STORE_ITEM_STATE", itemStatus);
                        intent.putExtra("SHOW_SHOPPING_CART_AND_ORDER_BTN", false);
                        intent.putExtra("SHOW_RELATED_ITEM_TAB", false);
                        // The host activity's title text is passed so the store detail page can
                        // show it.
                        intent.putExtra("ONLINE_STORE_TITLE", ((BaseQRCodeActivity) getActivity()).getTitleText());

                        getActivity().startActivity(intent);
                        break groupLoop;
                    }
                }
            }
        } else {
            showAlertDialog(getString(StringRes.title_notnotice),
                    getString(StringRes.purchase_eligible_message),
                    getString(StringRes.button_close), null, null, true);
        }
    }

    /**
     * For request 1001, a granted permission downloads the promotion's link as a PDF. A denial, or
     * an empty result array when the request is cancelled, shows the permission-denied alert
     * instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                BrowserUtil.startDownloadPdfFile(this, promotion.getDeepLinkToGo(), requireContext());
            } else {
                AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(this, 0, true);
                AlertDialogFragment.setTitle(alertDialogFragment, StringRes.transaction_failed_title);
                AlertDialogFragment.setMessage(alertDialogFragment, getString(StringRes.permission_denied_message));
                AlertDialogFragment.setButtonText(alertDialogFragment, StringRes.button_ok);
                AlertDialogFragment.setType(alertDialogFragment, 0);
                alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Creates the adapter over displayItems, so it must run before setupData. Only related-item
     * rows respond to clicks: each opens a new detail page for that item with request code 10001,
     * which lets onActivityResult pass a 10002 result back up.
     */
    private void setupView() {
        adapter = new ContentAdapter(getActivity(), (List<Object>) displayItems, itemListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (displayItems.get(position) instanceof ContentRelatedItem) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    ContentItem item = new ContentItem((ContentRelatedItem) displayItems.get(position));

                    AnalyticsTracker.getInstance()
                            .logEventWithMember(SharedPreferenceHelper.getInstance().getMemberId(),
                                    "CLICK",
                                    -1,
                                    -1,
                                    -1,
                                    String.format("Click Product Related Tab [%s]", item.getTitleEN()));

                    intent.putExtras(BundleManager.contentSingleItemBundle(item, section, true));
                    startActivityForResult(intent, 10001);
                }
            }
        });
        // vertical drags show or hide the activity menu
        listView.setOnTouchListener(new View.OnTouchListener() {
            private float startY;
            private float lastY;
            // The system's scaled touch slop, the smallest movement counted as a drag, so small
            // jitters never toggle the menu.
            private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A startY of 0 means no drag is in progress: the first MOVE records the start,
                // later MOVEs compare against it, and UP resets it. Example: slop 16 and start
                // 200; a move to 220 shows the menu, and a move to 180 hides it when
                // checkCanScroll allows.
                if (!isScrollLocked && isScrollEnabled) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        startY = 0;
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (startY != 0) {
                            lastY = event.getY();
                            if (lastY > startY + touchSlop) {
                                BaseQRCodeActivity activity = (BaseQRCodeActivity) getActivity();
                                activity.showMenu();

                            } else if (lastY < startY - touchSlop) {
                                boolean result = checkCanScroll(listView);
                                if (result) {
                                    BaseQRCodeActivity activity = (BaseQRCodeActivity) getActivity();
                                    activity.hideMenu();
                                }
                            }

                        } else {
                            startY = event.getY();
                        }
                    }
                }
                // Returning false leaves the event to the ListView, so scrolling and row clicks
                // still work.
                return false;
            }
        });
    }

    /**
     * The new delivery number is read from AppState's deliveryNo, applied to the promotion, the
     * matching filter sequences and favourites, then the deliveryNo is cleared.
     */
    public void updateDeliveryNo() {
        // The promotion must be non-null, and the personalization map must hold a list for this
        // section's id.
        String deliveryNo = AppState.getInstance().getDeliveryNo();

        promotion.setDeliveryNo(deliveryNo);

        Map<Integer, List<PersonalizationSequence>> filterMap = AppState.getInstance().getPersonalizationMap();
        // Only sequences for this item are updated. When the item has an internal id, the
        // sequence's internal id must also match, so sequences that share the item id but carry a
        // different internal id keep their old delivery number.
        for (int index = 0; index < filterMap.get(section.getId()).size(); index++) {
            if (filterMap.get(section.getId()).get(index).getItemId() == contentItem.getId()) {
                if (contentItem.getInternalId() == null ||
                        contentItem.getInternalId().equals(filterMap.get(section.getId()).get(index).getInternalId()))
                    filterMap.get(section.getId()).get(index).setDeliveryNo(deliveryNo);
            }
        }

        // The map is set back on AppState explicitly after its sequences are changed.
        AppState.getInstance().setPersonalizationMap(filterMap);

        if (AppState.getInstance().getCurrentSectionPosition() == 0) {
            for (MemberPersonHomeItem item : AppState.getInstance().getPersonHomeItems()) {
                if (item.getItemId() == contentItem.getId()) {
                    item.setDeliveryNo(deliveryNo);
                }
            }
        }

        // Cleared after use so the same delivery number is not applied again on a later call.
        AppState.getInstance().setDeliveryNo(null);
        adapter.notifyDataSetChanged();
    }

    public void sharingListener() {
        final String[] link = {null};

        LinearLayout shareDialogLayout = (LinearLayout) ((Activity) getContext()).getLayoutInflater()
                .inflate(SecondaryResourceIds.shareDialog, null);

        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(shareDialogLayout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView shareText = shareDialogLayout.findViewById(PrimaryResourceIds.shareText);
        final String title = LocaleHelper.getInstance().getLocaleText(contentItem.getTitleEN(), contentItem.getTitleZH(), contentItem.getTitleSC());
        LanguageObject languageObject = AppState.getInstance().getLanguageMap().get("share_default_content");
        String content = null;
        if (languageObject != null) {
            content = LocaleHelper.getInstance().getLocaleText(languageObject.getMessageEN(), languageObject.getMessageZH(), languageObject.getMessageSC());
        }

        if (content != null && !TextUtils.isEmpty(content)) {
            content = content.replace("%@", title);
        }

        shareText.setText(content);
        // Each focus change, including the one from requestFocus below, posts a soft-keyboard
        // request that runs 100 ms later.
        shareText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                shareText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(shareText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 100);
            }
        });
        shareText.requestFocus();

        String shareLink = LocaleHelper.getInstance().getLocaleText(contentItem.getShareLinkEN(), contentItem.getShareLinkZH(), contentItem.getShareLinkSC());
        if (shareLink != null && !TextUtils.isEmpty(shareLink)) {
            link[0] = shareLink;
        }

        // The category link is used only when the item has no share link of its own.
        ContentCategory contentCategory = ContentItemStore.getInstance().getCategoryById(contentItem.getCategoryId());
        if (link[0] == null && contentCategory != null) {
            link[0] = contentCategory.getDeepLinkShare();
        }
        // Both sources are empty here, so the alert replaces the dialog, which is built but never
        // shown.
        if (TextUtils.isEmpty(shareLink) && TextUtils.isEmpty(link[0])) {
            LanguageObject object = AppState.getInstance().getLanguageMap().get("share_no_link_prompt");
            String message = "Content is not shareable";
            if (object != null) {
                message = LocaleHelper.getInstance().getLocaleText(object.getMessageEN(), object.getMessageZH(), object.getMessageSC());
            }
            showAlertDialog("", message, getString(StringRes.button_ok), null, null, false);
        } else {
            // finalLink is final so the share button's listener can capture it. The placeholder
            // replacement is skipped when the link is empty.
            final String finalLink = (link[0] != null && !TextUtils.isEmpty(link[0]))
                    ? (link[0].replace("@ITEM_ID", String.valueOf(contentItem.getId()))
                    .replace("@MEMBER_SK", SharedPreferenceHelper.getInstance().getMemberSk()))
                    : link[0];
            ((Button) shareDialogLayout.findViewById(PrimaryResourceIds.cancelButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ((Button) shareDialogLayout.findViewById(PrimaryResourceIds.shareButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String latestShareText = String.valueOf(shareText.getText());
                    if (!TextUtils.isEmpty(finalLink)) {
                        // The shared text is the user's edited text, a blank line, the title, a
                        // blank line and the link. Without a link, only the edited text is sent.
                        latestShareText = latestShareText + "\n \n" + title + "\n \n" + finalLink;
                    }
                    showShareDialog(latestShareText);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the text as text/plain through the system chooser with no chooser title, so the user
     * picks the target app.
     */
    private void showShareDialog(String sharingLinkText) {

        LogController.log(this.getClass().getSimpleName(), "[sharingListener] contentItem " + contentItem.getId() + ", " + contentItem.getTitleEN() + ", " + contentItem.getShortDescriptionEN());

        LogController.log(this.getClass().getSimpleName(), "[sharingListener] shareLink:" + sharingLinkText);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sharingLinkText);
        startActivity(Intent.createChooser(intent, null));
    }
}
