/*
 * Defines the string keys that screens use to pass arguments through an Android Bundle, plus
 * static factory methods that each create a fresh Bundle, fill a fixed set of those keys and
 * return it. A sender builds the Bundle with one factory and the receiver reads it back with the
 * same constants, so both sides must agree on key and value type: a lookup under the wrong key or
 * type yields null or a default. Several keys, such as CONTENT_SECTION, PROMOTION_ID and
 * COUPON_NO, are filled by more than one factory, so a receiver can read them the same way
 * whichever factory built its arguments. No state is kept between calls.
 */
package com.cyvetec.iloyalty.helper;

import android.os.Bundle;

import com.cyvetec.iloyalty.pojo.ContentCategory;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemShop;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.Image;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryItem;
import com.cyvetec.iloyalty.pojo.TillId;
import com.cyvetec.iloyalty.pojo.UserGuide;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.cyvetec.iloyalty.pojo.wrapper.ContentItemWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BundleManager {
    /**
     * Each key's text matches its constant's name, except EINVOICE_HEADING below; two constants
     * with the same text would overwrite each other inside one Bundle.
     */
    public static final String USER_PROFILE = "USER_PROFILE";
    public static final String FROM_MAIN_SECTION = "FROM_MAIN_SECTION";
    public static final String CALL_DIALOG_MOBILE_NO = "CALL_DIALOG_MOBILE_NO";
    public static final String HEADLINE_IMAGE_URL = "HEADLINE_IMAGE_URL";
    public static final String REMOVE_BUTTON = "REMOVE_BUTTON";
    public static final String DETAIL_CONTENT_CATEGORY = "DETAIL_CONTENT_CATEGORY";
    public static final String PARENT_ID = "PARENT_ID";
    public static final String CONTENT_SECTION = "CONTENT_SECTION";
    public static final String POSITION = "POSITION";
    public static final String CONTENT_ITEM = "CONTENT_ITEM";
    public static final String CONTENT_ITEM_ID = "CONTENT_ITEM_ID";
    public static final String PROMOTION_ID = "PROMOTION_ID";
    public static final String IS_SHOW_PURCHASE_OFFLINE = "IS_SHOW_PURCHASE_OFFLINE";
    public static final String IS_DETAIL_PROMOTION = "IS_DETAIL_PROMOTION";
    public static final String COUPON_NO = "COUPON_NO";
    public static final String PUSH_TYPE = "PUSH_TYPE";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String USERGUIDE_OBJECT = "USERGUIDE_OBJECT";
    public static final String VIEW_PAGER_POSITION = "VIEW_PAGER_POSITION";
    public static final String VIEW_PAGER_LAST_POSITION = "VIEW_PAGER_LAST_POSITION";
    public static final String SUBMIT_ORDER = "SUBMIT_ORDER";
    public static final String VALIDATE_ORDER_LIST = "VALIDATE_ORDER_LIST";
    public static final String SHARING_IMAGE = "SHARING_IMAGE";
    public static final String SHARING_IS_VIDEO = "SHARING_IS_VIDEO";
    public static final String SHARING_MESSAGE = "SHARING_MESSAGE";
    public static final String SELECTED_DELIVERY_OPTION_ID = "SELECTED_DELIVERY_OPTION_ID";
    public static final String SHARING_LINK = "SHARING_LINK";
    public static final String SHARING_TITLE = "SHARING_TITLE";
    public static final String CONTENT_ITEM_LIST = "CONTENT_ITEM_LIST";
    public static final String CONTENT_ITEM_PRODUCT_LIST = "CONTENT_ITEM_PRODUCT_LIST";
    public static final String CONTENT_ITEM_SELECTED_POSITION = "CONTENT_ITEM_SELECTED_POSITION";
    public static final String CONTENT_ITEM_DESCRIPTION = "CONTENT_ITEM_DESCRIPTION";
    public static final String YOUTUBE_LINK = "YOUTUBE_LINK";
    public static final String YOUKU_LINK = "YOUKU_LINK";
    public static final String ACTIONBAR_TITLE = "ACTIONBAR_TITLE";
    public static final String PURCHASE_PASSCODE = "PURCHASE_PASSCODE";
    public static final String CONTENT_ITEM_POSITION = "CONTENT_ITEM_POSITION";
    public static final String CONTENT_ITEM_PRODUCT = "CONTENT_ITEM_PRODUCT";
    public static final String LOGOUT_MESSAGE = "LOGOUT_MESSAGE";
    public static final String PURCHASE_HISTORY_ITEM = "PURCHASE_HISTORY_ITEM";
    public static final String PURCHASE_ITEM_IND = "PURCHASE_ITEM_IND";
    public static final String SHOP_CODE = "SHOP_CODE";
    public static final String PURCHASE_DATE_TIME = "PURCHASE_DATE_TIME";
    public static final String SALES_MEMO = "SALES_MEMO";
    public static final String PRODUCT_CATEGORY = "PRODUCT_CATEGORY";
    public static final String IS_RELATED = "IS_RELATED";
    public static final String SHOW_RELATED_ITEM_TAB = "SHOW_RELATED_ITEM_TAB";
    public static final String SHOW_SHOPPING_CART_AND_ORDER_BTN = "SHOW_SHOPPING_CART_AND_ORDER_BTN";
    public static final String CONTENT_ITEM_SHOP = "CONTENT_ITEM_SHOP";
    public static final String DELIVERY_NO = "DELIVERY_NO";
    public static final String PICKUP_STORE_LIST = "PICKUP_STORE_LIST";
    public static final String CANCEL_IND = "CANCEL_IND";
    public static final String REDIRECT_PARAMS = "REDIRECT_PARAMS";
    public static final String REDIRECT_METHOD = "REDIRECT_METHOD";
    public static final String ORIGINAL_SELECTED_SHOPPING_CART_ITEM = "ORIGINAL_SELECTED_SHOPPING_CART_ITEM";
    public static final String REDIRECT_URL = "REDIRECT_URL";
    public static final String REDIRECT_RESPONSE_JSON = "REDIRECT_RESPONSE_JSON";
    public static final String LOGIN = "LOGIN";
    public static final String MEMBER_ID = "MEMBER_ID";
    public static final String MEMBER_VALIDATE = "MEMBER_VALIDATE";
    public static final String DELIVERY_IS_NO_ADDRESS = "DELIVERY_IS_NO_ADDRESS";
    public static final String TERMS_OF_SERVICE_ENTRY_POINT = "TERMS_OF_SERVICE_ENTRY_POINT";
    public static final String IS_ONLINE_STORE = "IS_ONLINE_STORE";
    public static final String ORDER_DELIVERY = "ORDER_DELIVERY";
    public static final String IS_MY_ACCOUNT = "IS_MY_ACCOUNT";
    public static final String ONLINE_STORE_CONTENT_ITEM_SHOP = "ONLINE_STORE_CONTENT_ITEM_SHOP";
    public static final String DELIVERY_ADDRESS = "DELIVERY_ADDRESS";
    public static final String DATA_CACHE_ID = "DATA_CACHE_ID";
    public static final String IS_FROM_CONFIRMATION_FRAGMENT = "IS_FROM_CONFIRMATION_FRAGMENT";
    public static final String ONLINE_STORE_TITLE = "ONLINE_STORE_TITLE";
    public static final String OLD_PASSWORD = "OLD_PASSWORD";
    public static final String STORE_ITEM_STATE = "STORE_ITEM_STATE";
    public static final String FROM_EDIT_MODE = "FROM_EDIT_MODE";
    public static final String FROM_SHOPPING_CART = "FROM_SHOPPING_CART";
    public static final String DELIVERY_ADDRESS_TO_BE_UPDATE = "DELIVERY_ADDRESS_TO_BE_UPDATE";
    public static final String ONLINE_STORE_SHOPPING_CART_GROUP_POSITION = "ONLINE_STORE_SHOPPING_CART_GROUP_POSITION";
    public static final String SELECTED_SHOPPING_CART_ITEM = "SELECTED_SHOPPING_CART_ITEM";
    public static final String ORDER_HISTORY_I_RECEIPT_WEB_CONTENT = "ORDER_HISTORY_I_RECEIPT_WEB_CONTENT";
    public static final String PURCHASE_HISTORY_I_RECEIPT_WEB_CONTENT = "PURCHASE_HISTORY_I_RECEIPT_WEB_CONTENT";
    public static final String STORE_ITEM_STATE_CODE = "STORE_ITEM_STATE_CODE";
    public static final String IS_SELF_PICK_UP_MODE = "IS_SELF_PICK_UP_MODE";
    public static final String DELIVERY_ADDRESS_LIST_SELECTED_ITEM_POS = "DELIVERY_ADDRESS_LIST_SELECTED_ITEM_POS";
    public static final String DELIVERY_ADDRESS_ID_LIST = "DELIVERY_ADDRESS_ID_LIST";

    public static final String GO_BACK_TO_MESSAGE_PAGE = "GO_BACK_TO_MESSAGE_PAGE";

    public static final String PURCHASE_ONLINE_QRCODE = "PURCHASE_ONLINE_QRCODE";
    public static final String PURCHASE_ONLINE_OBJECT = "PURCHASE_ONLINE_OBJECT";
    public static final String DELIVERY_PICKUP_NAME = "DELIVERY_PICKUP_NAME";
    public static final String DELIVERY_PICKUP_MOBILE_NUM = "DELIVERY_PICKUP_MOBILE_NUM";
    public static final String CANCEL_ORDER_REDIRECT = "CANCEL_ORDER_REDIRECT";
    public static final String DELIVERY_PICKUP_POINT_VALUE = "DELIVERY_PICKUP_POINT_VALUE";
    public static final String ORDER_NO = "ORDER_NO";
    public static final String ITEM_QTY = "ITEM_QTY";
    public static final String DELIVERY_PICKUP_POINT_REMARK = "DELIVERY_PICKUP_POINT_REMARK";
    public static final String SUB_POSITION = "SUB_POSITION";
    public static final String ORDER_STATUS_CODE = "ORDER_STATUS_CODE";
    public static final String FROM_DEEP_LINK = "FROM_DEEP_LINK";
    public static final String GO_MY_ACCOUNT = "GO_MY_ACCOUNT";
    public static final String FROM_LOGIN = "FROM_LOGIN";
    public static final String DETAIL_SUB_CONTENT_CATEGORY = "DETAIL_SUB_CONTENT_CATEGORY";
    public static final String EINVOICE_NAME = "EINVOICE_NAME";
    public static final String CALLBACK_URL = "CALLBACK_URL";
    /**
     * The key text is EINVOICE_TYPE rather than the constant's name, so code that reads with the
     * constant works, but a lookup by the literal string must use EINVOICE_TYPE.
     */
    public static final String EINVOICE_HEADING = "EINVOICE_TYPE";
    public static final String EINVOICE_CONTENT = "EINVOICE_CONTENT";

    /**
     * The profile is stored as a Parcelable, so the receiver reads it back with
     * getParcelable(USER_PROFILE).
     */
    public static Bundle userProfileBundle(UserProfile userProfile) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(USER_PROFILE, userProfile);
        return bundle;
    }

    /**
     * Only marks FROM_MAIN_SECTION true; a Bundle from any other factory lacks this key, and
     * getBoolean then returns its default of false.
     */
    public static Bundle userGuideBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_MAIN_SECTION, true);
        return bundle;
    }

    public static Bundle termsOfServiceBundle(String memberId) {
        Bundle bundle = new Bundle();
        bundle.putString(MEMBER_ID, memberId);
        return bundle;
    }

    public static Bundle callDialogBundle(String mobileNo) {
        Bundle bundle = new Bundle();
        bundle.putString(CALL_DIALOG_MOBILE_NO, mobileNo);
        return bundle;
    }

    /**
     * One of two receipt overloads: this one passes the receipt content itself, while the other
     * passes date, sales memo and shop code instead. They share no keys, so a receiver must check
     * which set it was given.
     */
    public static Bundle purchaseHistoryReceipt(String receipt) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleManager.PURCHASE_HISTORY_I_RECEIPT_WEB_CONTENT, receipt);
        return bundle;
    }

    public static Bundle purchaseHistoryReceipt(Date purchaseDateTime, String salesMemo, String shopCode) {
        Bundle bundle = new Bundle();
        // The Date is stored as its epoch milliseconds, so the receiver rebuilds it with new
        // Date(getLong(PURCHASE_DATE_TIME)). For example, a Date 1000 ms after the epoch is stored
        // as 1000L. A null date throws NullPointerException at getTime().
        bundle.putLong(BundleManager.PURCHASE_DATE_TIME, purchaseDateTime.getTime());
        bundle.putString(BundleManager.SALES_MEMO, salesMemo);
        bundle.putString(BundleManager.SHOP_CODE, shopCode);
        return bundle;
    }

    public static Bundle headlineImageUrlBundle(Image image) {
        Bundle bundle = new Bundle();
        // An Image object, not a string, is stored under HEADLINE_IMAGE_URL, so receivers must
        // read it with getParcelable.
        bundle.putParcelable(HEADLINE_IMAGE_URL, image);
        return bundle;
    }

    /**
     * Packs what one user-guide pager page reads: the guide, this page's index, the last index and
     * the remove-button flag. The indexes are stored as given, with no check that position does
     * not exceed lastPosition.
     */
    public static Bundle viewPagerUserGuideBundle(UserGuide userGuide, int position, int lastPosition, boolean removeButton) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(USERGUIDE_OBJECT, userGuide);
        bundle.putInt(VIEW_PAGER_POSITION, position);
        bundle.putInt(VIEW_PAGER_LAST_POSITION, lastPosition);
        bundle.putBoolean(REMOVE_BUTTON, removeButton);
        return bundle;
    }

    public static Bundle contentCategoryListBundle(int parentPosition, ContentSection contentSection, ContentCategory category) {
        // Delegates with fromDeepLink false, so the FROM_DEEP_LINK key is written by both
        // overloads.
        return contentCategoryListBundle(parentPosition, contentSection, category, false);
    }

    public static Bundle contentCategoryListBundle(int parentPosition, ContentSection contentSection, ContentCategory category, boolean fromDeepLink) {
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, parentPosition);
        bundle.putParcelable(CONTENT_SECTION, contentSection);
        bundle.putParcelable(DETAIL_CONTENT_CATEGORY, category);
        bundle.putBoolean(FROM_DEEP_LINK, fromDeepLink);
        return bundle;
    }

    /**
     * Writes the keys of contentCategoryListBundle plus SUB_POSITION and
     * DETAIL_SUB_CONTENT_CATEGORY, but no FROM_DEEP_LINK, so a receiver reading that flag gets
     * false.
     */
    public static Bundle subContentCategoryListBundle(int parentPosition, int subParentPosition, ContentSection contentSection, ContentCategory category, ContentCategory subCategory) {
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, parentPosition);
        bundle.putInt(SUB_POSITION, subParentPosition);
        bundle.putParcelable(CONTENT_SECTION, contentSection);
        bundle.putParcelable(DETAIL_CONTENT_CATEGORY, category);
        bundle.putParcelable(DETAIL_SUB_CONTENT_CATEGORY, subCategory);
        return bundle;
    }

    /**
     * Pairs the item with its position and related flag; contentItemIdBundle pairs it with an id
     * and a promotion id instead, and contentSingleItemBundle sends it inside a list.
     */
    public static Bundle contentItemContentSectionBundle(ContentItem contentItem, int contentItemPosition, boolean isRelated) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONTENT_ITEM, contentItem);
        bundle.putInt(CONTENT_ITEM_POSITION, contentItemPosition);
        bundle.putBoolean(IS_RELATED, isRelated);
        return bundle;
    }

    public static Bundle contentItemIdBundle(ContentItem contentItem, int contentItemId, String promotionId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONTENT_ITEM, contentItem);
        bundle.putInt(CONTENT_ITEM_ID, contentItemId);
        bundle.putString(PROMOTION_ID, promotionId);
        return bundle;
    }

    /**
     * Both this method and onlineStoreSelectShopBundle store a ContentItemShop, but under
     * different keys (CONTENT_ITEM_SHOP and ONLINE_STORE_CONTENT_ITEM_SHOP), so the receiver must
     * read the key its sender used.
     */
    public static Bundle contentItemShop(ContentItemShop contentItemShop) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CONTENT_ITEM_SHOP, contentItemShop);
        return bundle;
    }

    public static Bundle logoutMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(LOGOUT_MESSAGE, message);
        return bundle;
    }

    public static Bundle messageIdBundle(String messageId) {
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_ID, messageId);
        return bundle;
    }

    /**
     * Uses the same PROMOTION_ID and COUPON_NO keys as purchaseOnlineObjectCouponBundle, so one
     * receiver can read the coupon from either bundle.
     */
    public static Bundle couponBundle(String promotionId, String couponNo) {
        Bundle bundle = new Bundle();
        bundle.putString(PROMOTION_ID, promotionId);
        bundle.putString(COUPON_NO, couponNo);
        return bundle;
    }

    /**
     * The image URL goes under SHARING_IMAGE and contentActionUrl under SHARING_LINK, so parameter
     * and key names differ; dataCacheId is stored as a long, read back with
     * getLong(DATA_CACHE_ID).
     */
    public static Bundle sharingBundle(String sharingTitle, String sharingMessage, String imageUrl, String contentActionUrl, long dataCacheId) {
        Bundle bundle = new Bundle();
        bundle.putString(SHARING_TITLE, sharingTitle);
        bundle.putString(SHARING_MESSAGE, sharingMessage);
        bundle.putString(SHARING_IMAGE, imageUrl);
        bundle.putString(SHARING_LINK, contentActionUrl);
        bundle.putLong(DATA_CACHE_ID, dataCacheId);
        return bundle;
    }

    public static Bundle contentSingleItemBundle(ContentItem contentItem, ContentSection contentSection, boolean isRelated) {
        Bundle bundle = new Bundle();
        // Wraps the one item in a new one-element list so the Bundle has the same
        // CONTENT_ITEM_LIST shape as contentItemtListBundle; the selected position is then fixed
        // at 0, the index of that only item.
        List<ContentItem> contentItemList = new ArrayList<>();
        contentItemList.add(contentItem);
        bundle.putParcelable(BundleManager.CONTENT_ITEM_LIST, new ContentItemWrapper(contentItemList));
        bundle.putInt(BundleManager.CONTENT_ITEM_SELECTED_POSITION, 0);
        bundle.putParcelable(BundleManager.CONTENT_SECTION, contentSection);
        bundle.putBoolean(BundleManager.IS_RELATED, isRelated);
        return bundle;
    }

    public static Bundle contentItemtListBundle(List<ContentItem> contentItemList, int contentItemPosition, ContentSection contentSection) {
        Bundle bundle = new Bundle();
        // The list goes in through ContentItemWrapper, which putParcelable requires to be
        // Parcelable. contentItemPosition is stored without checking it against the list size, so
        // position 5 with a three-item list is accepted here. Unlike contentSingleItemBundle, no
        // IS_RELATED flag is written.
        bundle.putParcelable(BundleManager.CONTENT_ITEM_LIST, new ContentItemWrapper(contentItemList));
        bundle.putParcelable(BundleManager.CONTENT_SECTION, contentSection);
        bundle.putInt(BundleManager.CONTENT_ITEM_SELECTED_POSITION, contentItemPosition);
        return bundle;
    }

    /**
     * Holds only the section, under the same CONTENT_SECTION key the list bundles use.
     */
    public static Bundle contentItemtProductListBundle(ContentSection contentSection) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BundleManager.CONTENT_SECTION, contentSection);
        return bundle;
    }

    public static Bundle swipePageBundle(ContentSection section) {
        // Passes null so that the PRODUCT_CATEGORY key is left out entirely.
        return swipePageBundle(section, null);
    }

    public static Bundle swipePageBundle(ContentSection section, Integer productCategory) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BundleManager.CONTENT_SECTION, section);
        // The key is written only for a non-null category, because putInt needs the Integer
        // unboxed. A receiver should test containsKey(PRODUCT_CATEGORY), since getInt returns 0
        // when the key is absent, and that can't be told apart from a real category 0.
        if (productCategory != null) {
            bundle.putInt(BundleManager.PRODUCT_CATEGORY, productCategory);
        }

        return bundle;
    }

    /**
     * The store ids arrive as one String and are stored as given, with no splitting.
     */
    public static Bundle pickupStoreIdListBundle(String pickupStoreIdList) {
        Bundle bundle = new Bundle();
        bundle.putString(PICKUP_STORE_LIST, pickupStoreIdList);
        return bundle;
    }

    /**
     * The till object and QR code travel together; purchaseOnlineObjectCouponBundle writes these
     * same two keys plus the coupon keys.
     */
    public static Bundle purchaseOnlineObjectBundle(String qrCode, TillId tillId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BundleManager.PURCHASE_ONLINE_OBJECT, tillId);
        bundle.putString(BundleManager.PURCHASE_ONLINE_QRCODE, qrCode);
        return bundle;
    }

    public static Bundle purchaseOnlineObjectCouponBundle(String qrCode, TillId tillId, String promotionId, String couponNo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BundleManager.PURCHASE_ONLINE_OBJECT, tillId);
        bundle.putString(BundleManager.PURCHASE_ONLINE_QRCODE, qrCode);
        bundle.putString(BundleManager.PROMOTION_ID, promotionId);
        bundle.putString(BundleManager.COUPON_NO, couponNo);
        return bundle;
    }

    public static Bundle purchaseHistoryItemBundle(PurchaseHistoryItem purchaseHistoryItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(BundleManager.PURCHASE_HISTORY_ITEM, purchaseHistoryItem);
        return bundle;
    }

    public static Bundle purchasePasscodeBundle(String passcode) {
        Bundle bundle = new Bundle();
        bundle.putString(BundleManager.PURCHASE_PASSCODE, passcode);
        return bundle;
    }

    /**
     * The Boolean is unboxed when passed to putBoolean, so a null argument throws
     * NullPointerException here.
     */
    public static Bundle onlineStoreModeBundle(Boolean onlineStoreMode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_ONLINE_STORE, onlineStoreMode);
        return bundle;
    }

    public static Bundle onlineStoreSelectShopBundle(ContentItemShop contentItemShop) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ONLINE_STORE_CONTENT_ITEM_SHOP, contentItemShop);
        return bundle;
    }

    public static Bundle youtubeLinkBundle(String youtubeLink) {
        Bundle bundle = new Bundle();
        bundle.putString(YOUTUBE_LINK, youtubeLink);
        return bundle;
    }

    public static Bundle youkuLinkBundle(String youkuLink) {
        Bundle bundle = new Bundle();
        bundle.putString(YOUKU_LINK, youkuLink);
        return bundle;
    }

    /**
     * Sets only FROM_LOGIN true; bundles from the other factories lack this key and read as false.
     */
    public static Bundle fromLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(FROM_LOGIN, true);
        return bundle;
    }
}
