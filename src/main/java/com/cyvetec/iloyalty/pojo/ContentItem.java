/*
 * Holds one content entry with parallel ZH, SC and EN text, image, video, URL and share-link
 * fields, plus a publish window, a display type and an image list. Instances are built from a
 * database Cursor, from another ContentItem, from four related item types, or from a Parcel. Each
 * route fills a different set of fields, so the same entry can hold different values depending on
 * where it was built. The Parcelable support writes and reads fields in one fixed order, so
 * writeToParcel and the Parcel constructor must be changed together. setPromotionParam can later
 * overlay the public flag and publish status from a promotion entry.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvetec.iloyalty.util.DatabaseUtil;
import com.cyvetec.iloyalty.util.ParcelUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Fields are protected, so code in the same package or in subclasses can assign them directly
 * without going through the setters below.
 */
public class ContentItem implements Parcelable {
    /**
     * Holds -1 when built from a Cursor that has no ITEM_ID column, and 0 after the no-arg
     * constructor.
     */
    protected int id;
    /**
     * Stays 0 after the ContentItemProductCode, ContentItemProduct and ContentItemGift
     * constructors, which never assign it. The ContentRelatedItem constructor fills it from
     * getRelatedSectionId.
     */
    protected int sectionId;
    protected int categoryId;
    /**
     * In the Cursor path, the section names come only from the CONTENT_SECTION_TITLE_* columns,
     * because there is no plain SECTION_* text column read for them.
     */
    protected String sectionZH;
    protected String sectionSC;
    protected String sectionEN;
    protected String mainCategoryInd;
    /**
     * May be null. Parcels encode null as an empty string and decode an empty string back to null.
     */
    protected ItemDisplayType itemDisplayType;
    protected int ranking;
    protected int sequence;
    protected String thumbnail;
    protected String bannerImage;
    protected String adImage;
    protected String titleZH;
    protected String titleSC;
    protected String titleEN;
    protected String shortDescriptionZH;
    protected String shortDescriptionSC;
    protected String shortDescriptionEN;
    protected String videoLinkZH;
    protected String videoLinkSC;
    protected String videoLinkEN;
    protected String videoDuration;
    protected String urlLinkZH;
    protected String urlLinkSC;
    protected String urlLinkEN;
    protected String shareLinkZH;
    protected String shareLinkSC;
    protected String shareLinkEN;
    /**
     * This field and the two banner link ids below default to 0, not -1 as id does, when the
     * Cursor lacks their columns.
     */
    protected int imageNumShowVideoUrl;
    protected int bannerLinkSectionId;
    protected int bannerLinkCategoryId;
    /**
     * Boxed, so it can hold null. However, the Cursor constructor stores 0 rather than null when
     * the column is missing, and a null value comes back as -1 after a round trip through a
     * Parcel.
     */
    protected Integer storeItemId;
    protected boolean isNew;
    protected String publishStatus;
    /**
     * In the Cursor path, the three dates are parsed from strings by
     * DatabaseUtil.parseDateByString. In the Parcel path they pass through the ParcelUtil date
     * helpers.
     */
    protected Date publishStartDateTime;
    protected Date publishEndDateTime;
    protected Date createDateTime;

    /**
     * Starts as an empty ArrayList so that the constructors can addAll into it. setImageList
     * replaces the reference itself, and getImageList hands out this live list rather than a copy.
     */
    protected List<Image> imageList = new ArrayList<>();
    /**
     * Not written to the Parcel, so it reads back as 0 on the receiving side. The copy constructor
     * and the four item-type constructors do carry it over.
     */
    protected int imageCurrentPosition;

    /**
     * isPublic, code and pmtId are not parceled either. isPublic is set by setPromotionParam or
     * setPublic. code is read from PROMOTION_CODE in the Cursor path.
     */
    protected boolean isPublic;
    protected String code;
    protected String pmtId;
    /**
     * Parceled and copied, but no Cursor or item-type constructor assigns it. Otherwise it is set
     * only through setInternalId.
     */
    protected String internalId;

    /**
     * Turns null into an empty string. The field can be null because the Cursor constructor stores
     * null when DEEPLINK_TO_GO is absent, and the item-type constructors copy whatever their
     * source returns, both overriding the empty-string initializer.
     */
    public String getDeeplink() {
        if(deeplink == null){
            return "";
        }
        return deeplink;
    }

    /**
     * Declared after its getter, but the initializer still runs before any constructor body, so
     * the no-arg constructor leaves it as an empty string.
     */
    protected String deeplink = "";

    /**
     * The constant names are the stored strings. The Cursor and Parcel paths convert them with
     * valueOf, so a stored value must match a name exactly, including case: "BIG" works, while
     * "big" makes valueOf throw IllegalArgumentException.
     */
    public enum ItemDisplayType {
        BIG,
        SMALL,
        TEXT,
        BANNER,
        AD
    }

    /**
     * Leaves every field at its default: ints are 0, references are null, deeplink is an empty
     * string and imageList is an empty list.
     */
    public ContentItem() {
    }

    /**
     * Copies every field, including the ones the Parcel skips (imageCurrentPosition, isPublic,
     * code, pmtId). Strings, Dates and Image elements are shared by reference. Only the list
     * container is new, so adding to one item's list leaves the other unchanged, but mutating a
     * shared Date or Image shows in both.
     */
    public ContentItem(ContentItem contentItem) {
        this.id = contentItem.id;
        this.sectionId = contentItem.sectionId;
        this.categoryId = contentItem.categoryId;
        this.sectionZH = contentItem.sectionZH;
        this.sectionSC = contentItem.sectionSC;
        this.sectionEN = contentItem.sectionEN;
        this.mainCategoryInd = contentItem.mainCategoryInd;
        this.itemDisplayType = contentItem.itemDisplayType;
        this.ranking = contentItem.ranking;
        this.sequence = contentItem.sequence;
        this.thumbnail = contentItem.thumbnail;
        this.bannerImage = contentItem.bannerImage;
        this.adImage = contentItem.adImage;
        this.titleZH = contentItem.titleZH;
        this.titleSC = contentItem.titleSC;
        this.titleEN = contentItem.titleEN;
        this.shortDescriptionZH = contentItem.shortDescriptionZH;
        this.shortDescriptionSC = contentItem.shortDescriptionSC;
        this.shortDescriptionEN = contentItem.shortDescriptionEN;
        this.videoLinkZH = contentItem.videoLinkZH;
        this.videoLinkSC = contentItem.videoLinkSC;
        this.videoLinkEN = contentItem.videoLinkEN;
        this.videoDuration = contentItem.videoDuration;
        this.urlLinkZH = contentItem.urlLinkZH;
        this.urlLinkSC = contentItem.urlLinkSC;
        this.urlLinkEN = contentItem.urlLinkEN;
        this.shareLinkZH = contentItem.shareLinkZH;
        this.shareLinkSC = contentItem.shareLinkSC;
        this.shareLinkEN = contentItem.shareLinkEN;
        this.imageNumShowVideoUrl = contentItem.imageNumShowVideoUrl;
        this.bannerLinkSectionId = contentItem.bannerLinkSectionId;
        this.bannerLinkCategoryId = contentItem.bannerLinkCategoryId;
        this.storeItemId = contentItem.storeItemId;
        this.isNew = contentItem.isNew;
        this.publishStatus = contentItem.publishStatus;
        this.publishStartDateTime = contentItem.publishStartDateTime;
        this.publishEndDateTime = contentItem.publishEndDateTime;
        this.createDateTime = contentItem.createDateTime;
        this.imageList.addAll(contentItem.imageList);
        this.imageCurrentPosition = contentItem.imageCurrentPosition;
        this.isPublic = contentItem.isPublic;
        this.code = contentItem.code;
        this.pmtId = contentItem.pmtId;
        this.internalId = contentItem.internalId;
        this.deeplink = contentItem.deeplink;
    }

    /**
     * Looks up each column by name and reads it only when getColumnIndex finds it (anything but
     * -1), so one constructor serves queries that select different column sets. The cursor must
     * already be positioned on a row, since nothing here moves it. Missing columns leave defaults:
     * strings null, isNew false, storeItemId 0, id -1.
     */
    public ContentItem(Cursor cursor) {
        int index = cursor.getColumnIndex("ITEM_ID");
        // Uses -1 rather than 0 when the column is missing, so an item without a real id can be
        // told apart from id 0.
        this.id = index != -1 ? cursor.getInt(index) : -1;

        index = cursor.getColumnIndex("SECTION_ID");
        if(index != -1) {
            this.sectionId = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("CATEGORY_ID");
        if(index != -1) {
            this.categoryId = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("MAIN_CATEGORY_IND");
        if(index != -1) {
            this.mainCategoryInd = cursor.getString(index);
        }

        index = cursor.getColumnIndex("ITEM_DISPLAY_TYPE");
        if(index != -1) {
            // There is no fallback here. A null column value, or a value that names no constant,
            // makes valueOf throw and aborts the whole construction.
            this.itemDisplayType = ItemDisplayType.valueOf(cursor.getString(index));
        }

        index = cursor.getColumnIndex("RANKING");
        if(index != -1) {
            this.ranking = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("SEQUENCE");
        if(index != -1) {
            this.sequence = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("PROMOTION_CODE");
        if(index != -1) {
            this.code = cursor.getString(index);
        }

        index = cursor.getColumnIndex("THUMBNAIL");
        // The three image columns pass through
        // DatabaseUtil.getImageStringWithoutLanguageByScreenDensity before being stored. The text
        // columns that follow are stored exactly as read.
        this.thumbnail = index != -1 ? DatabaseUtil.getImageStringWithoutLanguageByScreenDensity(cursor.getString(index)) : null;

        index = cursor.getColumnIndex("BANNER_IMAGE");
        this.bannerImage = index != -1 ? DatabaseUtil.getImageStringWithoutLanguageByScreenDensity(cursor.getString(index)) : null;

        index = cursor.getColumnIndex("AD_IMAGE");
        this.adImage = index != -1 ? DatabaseUtil.getImageStringWithoutLanguageByScreenDensity(cursor.getString(index)) : null;

        index = cursor.getColumnIndex("TITLE_ZH");
        // Titles, short descriptions, video links, URLs and share links are stored as raw strings,
        // or null when the column is absent. Some of them may be overwritten further down by
        // alternate column names.
        this.titleZH = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("TITLE_SC");
        this.titleSC = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("TITLE_EN");
        this.titleEN = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("SHORT_DESCRIPTION_ZH");
        this.shortDescriptionZH = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("SHORT_DESCRIPTION_SC");
        this.shortDescriptionSC = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("SHORT_DESCRIPTION_EN");
        this.shortDescriptionEN = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("VIDEO_LINK_ZH");
        this.videoLinkZH = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("VIDEO_LINK_SC");
        this.videoLinkSC = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("VIDEO_LINK_EN");
        this.videoLinkEN = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("VIDEO_DURATION");
        this.videoDuration = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("URL_LINK_ZH");
        this.urlLinkZH = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("URL_LINK_SC");
        this.urlLinkSC = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("URL_LINK_EN");
        this.urlLinkEN = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("SHARE_LINK_ZH");
        this.shareLinkZH = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("SHARE_LINK_SC");
        this.shareLinkSC = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("SHARE_LINK_EN");
        this.shareLinkEN = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("IMAGE_NUM_SHOW_VIDEO_URL");
        this.imageNumShowVideoUrl = index != -1 ? cursor.getInt(index) : 0;

        index = cursor.getColumnIndex("BANNER_LINK_SECTION_ID");
        this.bannerLinkSectionId = index != -1 ? cursor.getInt(index) : 0;

        index = cursor.getColumnIndex("BANNER_LINK_CATEGORY_ID");
        this.bannerLinkCategoryId = index != -1 ? cursor.getInt(index) : 0;

        index = cursor.getColumnIndex("STORE_ITEM_ID");
        // Autoboxes to Integer 0, not null, when the column is missing.
        this.storeItemId = index != -1 ? cursor.getInt(index) : 0;

        index = cursor.getColumnIndex("IS_NEW");
        // IS_NEW is stored as a string and turned into a boolean by
        // DatabaseUtil.getBooleanByString. It falls back to false when the column is absent.
        this.isNew = index != -1 ? DatabaseUtil.getBooleanByString(cursor.getString(index)) : false;

        index = cursor.getColumnIndex("PUBLISH_STATUS");
        this.publishStatus = index != -1 ? cursor.getString(index) : null;

        index = cursor.getColumnIndex("PUBLISH_START_DATETIME");
        this.publishStartDateTime = index != -1 ? DatabaseUtil.parseDateByString(cursor.getString(index)) : null;

        index = cursor.getColumnIndex("PUBLISH_END_DATETIME");
        this.publishEndDateTime = index != -1 ? DatabaseUtil.parseDateByString(cursor.getString(index)) : null;

        index = cursor.getColumnIndex("CREATE_DATETIME");
        this.createDateTime = index != -1 ? DatabaseUtil.parseDateByString(cursor.getString(index)) : null;

        index = cursor.getColumnIndex("DEEPLINK_TO_GO");
        // Stores null, not the empty-string default, when the column is missing. getDeeplink turns
        // that null back into an empty string for callers.
        this.deeplink = index != -1 ? cursor.getString(index) : null;

        // From here on, alternate column names overwrite values read above whenever they are
        // present. For a row with both TITLE_EN and CONTENT_ITEM_TITLE_EN, titleEN ends up with
        // the second. Moving these blocks above the plain columns would reverse that precedence.
        index = cursor.getColumnIndex("CONTENT_ITEM_URL_ZH");
        if(index != -1) {
            this.urlLinkZH = cursor.getString(index);
        }

        index = cursor.getColumnIndex("CONTENT_ITEM_URL_SC");
        if(index != -1) {
            this.urlLinkSC = cursor.getString(index);
        }

        index = cursor.getColumnIndex("CONTENT_ITEM_URL_EN");
        if(index != -1) {
            this.urlLinkEN = cursor.getString(index);
        }

        index = cursor.getColumnIndex("CONTENT_SECTION_TITLE_EN");
        if(index != -1) {
            this.sectionEN = cursor.getString(index);
        }

        index = cursor.getColumnIndex("CONTENT_SECTION_TITLE_ZH");
        if(index != -1) {
            this.sectionZH = cursor.getString(index);
        }

        index = cursor.getColumnIndex("CONTENT_SECTION_TITLE_SC");
        if(index != -1) {
            this.sectionSC = cursor.getString(index);
        }

        index = cursor.getColumnIndex("CONTENT_ITEM_TITLE_EN");
        if(index != -1) {
            this.titleEN = cursor.getString(index);
        }

        index = cursor.getColumnIndex("CONTENT_ITEM_TITLE_ZH");
        if(index != -1) {
            this.titleZH = cursor.getString(index);
        }

        index = cursor.getColumnIndex("CONTENT_ITEM_TITLE_SC");
        if(index != -1) {
            this.titleSC = cursor.getString(index);
        }

        // Replaces any PUBLISH_START_DATETIME value read earlier. The index is looked up again
        // inside the call, which resolves to the same column as index.
        index = cursor.getColumnIndex("CONTENT_ITEM_PUBLISH_START_DATETIME");
        if(index != -1) {
            this.publishStartDateTime = DatabaseUtil.parseDateByString(cursor.getString(cursor.getColumnIndex("CONTENT_ITEM_PUBLISH_START_DATETIME")));
        }

        index = cursor.getColumnIndex("CONTENT_ITEM_PUBLISH_END_DATETIME");
        if(index != -1) {
            this.publishEndDateTime = DatabaseUtil.parseDateByString(cursor.getString(cursor.getColumnIndex("CONTENT_ITEM_PUBLISH_END_DATETIME")));
        }

    }

    /**
     * Overlays promotion data onto an existing item. isPublic becomes true only when getIsPublic()
     * is exactly "Y", so "y" or "N" give false, and a null value throws NullPointerException from
     * equals. publishStatus is replaced only when the promotion's value is non-empty; otherwise
     * the current one is kept.
     */
    public void setPromotionParam(PromotionFullListItem promotionItem) {
        this.isPublic = promotionItem.getIsPublic().equals("Y");
        if(!TextUtils.isEmpty(promotionItem.getPublishStatus())) {
            this.publishStatus = promotionItem.getPublishStatus();
        }
    }

    /**
     * Takes id from getItemId and copies the display, text, link and date fields one by one.
     * sectionId, isPublic, code, pmtId and internalId are not set and keep their defaults. addAll
     * puts the source's Image objects into this item's own list.
     */
    public ContentItem(ContentItemProductCode contentItemProduct) {
        this.id = contentItemProduct.getItemId();
        this.categoryId = contentItemProduct.getCategoryId();
        this.sectionZH = contentItemProduct.getSectionZH();
        this.sectionSC = contentItemProduct.getSectionSC();
        this.sectionEN = contentItemProduct.getSectionEN();
        this.mainCategoryInd = contentItemProduct.getMainCategoryInd();
        this.itemDisplayType = contentItemProduct.getItemDisplayType();
        this.ranking = contentItemProduct.getRanking();
        this.sequence = contentItemProduct.getSequence();
        this.thumbnail = contentItemProduct.getThumbnail();
        this.bannerImage = contentItemProduct.getBannerImage();
        this.adImage = contentItemProduct.getAdImage();
        this.titleZH = contentItemProduct.getTitleZH();
        this.titleSC = contentItemProduct.getTitleSC();
        this.titleEN = contentItemProduct.getTitleEN();
        this.shortDescriptionZH = contentItemProduct.getShortDescriptionZH();
        this.shortDescriptionSC = contentItemProduct.getShortDescriptionSC();
        this.shortDescriptionEN = contentItemProduct.getShortDescriptionEN();
        this.videoLinkZH = contentItemProduct.getVideoLinkZH();
        this.videoLinkSC = contentItemProduct.getVideoLinkSC();
        this.videoLinkEN = contentItemProduct.getVideoLinkEN();
        this.videoDuration = contentItemProduct.getVideoDuration();
        this.urlLinkZH = contentItemProduct.getUrlLinkZH();
        this.urlLinkSC = contentItemProduct.getUrlLinkSC();
        this.urlLinkEN = contentItemProduct.getUrlLinkEN();
        this.shareLinkZH = contentItemProduct.getShareLinkZH();
        this.shareLinkSC = contentItemProduct.getShareLinkSC();
        this.shareLinkEN = contentItemProduct.getShareLinkEN();
        this.imageNumShowVideoUrl = contentItemProduct.getImageNumShowVideoUrl();
        this.bannerLinkSectionId = contentItemProduct.getBannerLinkSectionId();
        this.bannerLinkCategoryId = contentItemProduct.getBannerLinkCategoryId();
        this.storeItemId = contentItemProduct.getStoreItemId();
        this.isNew = contentItemProduct.isNew();
        this.publishStatus = contentItemProduct.getPublishStatus();
        this.publishStartDateTime = contentItemProduct.getPublishStartDateTime();
        this.publishEndDateTime = contentItemProduct.getPublishEndDateTime();
        this.createDateTime = contentItemProduct.getCreateDateTime();
        this.imageList.addAll(contentItemProduct.getImageList());
        this.imageCurrentPosition = contentItemProduct.getImageCurrentPosition();
        this.deeplink = contentItemProduct.getDeeplink();
    }

    /**
     * Same field mapping as the ContentItemProductCode constructor, except that id comes from
     * getId instead of getItemId. sectionId again stays 0.
     */
    public ContentItem(ContentItemProduct contentItemProduct) {
        this.id = contentItemProduct.getId();
        this.categoryId = contentItemProduct.getCategoryId();
        this.sectionZH = contentItemProduct.getSectionZH();
        this.sectionSC = contentItemProduct.getSectionSC();
        this.sectionEN = contentItemProduct.getSectionEN();
        this.mainCategoryInd = contentItemProduct.getMainCategoryInd();
        this.itemDisplayType = contentItemProduct.getItemDisplayType();
        this.ranking = contentItemProduct.getRanking();
        this.sequence = contentItemProduct.getSequence();
        this.thumbnail = contentItemProduct.getThumbnail();
        this.bannerImage = contentItemProduct.getBannerImage();
        this.adImage = contentItemProduct.getAdImage();
        this.titleZH = contentItemProduct.getTitleZH();
        this.titleSC = contentItemProduct.getTitleSC();
        this.titleEN = contentItemProduct.getTitleEN();
        this.shortDescriptionZH = contentItemProduct.getShortDescriptionZH();
        this.shortDescriptionSC = contentItemProduct.getShortDescriptionSC();
        this.shortDescriptionEN = contentItemProduct.getShortDescriptionEN();
        this.videoLinkZH = contentItemProduct.getVideoLinkZH();
        this.videoLinkSC = contentItemProduct.getVideoLinkSC();
        this.videoLinkEN = contentItemProduct.getVideoLinkEN();
        this.videoDuration = contentItemProduct.getVideoDuration();
        this.urlLinkZH = contentItemProduct.getUrlLinkZH();
        this.urlLinkSC = contentItemProduct.getUrlLinkSC();
        this.urlLinkEN = contentItemProduct.getUrlLinkEN();
        this.shareLinkZH = contentItemProduct.getShareLinkZH();
        this.shareLinkSC = contentItemProduct.getShareLinkSC();
        this.shareLinkEN = contentItemProduct.getShareLinkEN();
        this.imageNumShowVideoUrl = contentItemProduct.getImageNumShowVideoUrl();
        this.bannerLinkSectionId = contentItemProduct.getBannerLinkSectionId();
        this.bannerLinkCategoryId = contentItemProduct.getBannerLinkCategoryId();
        this.storeItemId = contentItemProduct.getStoreItemId();
        this.isNew = contentItemProduct.isNew();
        this.publishStatus = contentItemProduct.getPublishStatus();
        this.publishStartDateTime = contentItemProduct.getPublishStartDateTime();
        this.publishEndDateTime = contentItemProduct.getPublishEndDateTime();
        this.createDateTime = contentItemProduct.getCreateDateTime();
        this.imageList.addAll(contentItemProduct.getImageList());
        this.imageCurrentPosition = contentItemProduct.getImageCurrentPosition();
        this.deeplink = contentItemProduct.getDeeplink();
    }

    /**
     * Same mapping as the ContentItemProductCode constructor, with id from getItemId. sectionId,
     * isPublic, code, pmtId and internalId keep their defaults.
     */
    public ContentItem(ContentItemGift contentItemGift) {
        this.id = contentItemGift.getItemId();
        this.categoryId = contentItemGift.getCategoryId();
        this.sectionZH = contentItemGift.getSectionZH();
        this.sectionSC = contentItemGift.getSectionSC();
        this.sectionEN = contentItemGift.getSectionEN();
        this.mainCategoryInd = contentItemGift.getMainCategoryInd();
        this.itemDisplayType = contentItemGift.getItemDisplayType();
        this.ranking = contentItemGift.getRanking();
        this.sequence = contentItemGift.getSequence();
        this.thumbnail = contentItemGift.getThumbnail();
        this.bannerImage = contentItemGift.getBannerImage();
        this.adImage = contentItemGift.getAdImage();
        this.titleZH = contentItemGift.getTitleZH();
        this.titleSC = contentItemGift.getTitleSC();
        this.titleEN = contentItemGift.getTitleEN();
        this.shortDescriptionZH = contentItemGift.getShortDescriptionZH();
        this.shortDescriptionSC = contentItemGift.getShortDescriptionSC();
        this.shortDescriptionEN = contentItemGift.getShortDescriptionEN();
        this.videoLinkZH = contentItemGift.getVideoLinkZH();
        this.videoLinkSC = contentItemGift.getVideoLinkSC();
        this.videoLinkEN = contentItemGift.getVideoLinkEN();
        this.videoDuration = contentItemGift.getVideoDuration();
        this.urlLinkZH = contentItemGift.getUrlLinkZH();
        this.urlLinkSC = contentItemGift.getUrlLinkSC();
        this.urlLinkEN = contentItemGift.getUrlLinkEN();
        this.shareLinkZH = contentItemGift.getShareLinkZH();
        this.shareLinkSC = contentItemGift.getShareLinkSC();
        this.shareLinkEN = contentItemGift.getShareLinkEN();
        this.imageNumShowVideoUrl = contentItemGift.getImageNumShowVideoUrl();
        this.bannerLinkSectionId = contentItemGift.getBannerLinkSectionId();
        this.bannerLinkCategoryId = contentItemGift.getBannerLinkCategoryId();
        this.storeItemId = contentItemGift.getStoreItemId();
        this.isNew = contentItemGift.isNew();
        this.publishStatus = contentItemGift.getPublishStatus();
        this.publishStartDateTime = contentItemGift.getPublishStartDateTime();
        this.publishEndDateTime = contentItemGift.getPublishEndDateTime();
        this.createDateTime = contentItemGift.getCreateDateTime();
        this.imageList.addAll(contentItemGift.getImageList());
        this.imageCurrentPosition = contentItemGift.getImageCurrentPosition();
        this.deeplink = contentItemGift.getDeeplink();
    }

    /**
     * The only item-type constructor that sets sectionId, taking it from getRelatedSectionId. id
     * comes from getId, and the remaining fields map as in the other item-type constructors.
     */
    public ContentItem(ContentRelatedItem contentItem) {
        this.id = contentItem.getId();
        this.sectionId = contentItem.getRelatedSectionId();
        this.categoryId = contentItem.getCategoryId();
        this.sectionZH = contentItem.getSectionZH();
        this.sectionSC = contentItem.getSectionSC();
        this.sectionEN = contentItem.getSectionEN();
        this.mainCategoryInd = contentItem.getMainCategoryInd();
        this.itemDisplayType = contentItem.getItemDisplayType();
        this.ranking = contentItem.getRanking();
        this.sequence = contentItem.getSequence();
        this.thumbnail = contentItem.getThumbnail();
        this.bannerImage = contentItem.getBannerImage();
        this.adImage = contentItem.getAdImage();
        this.titleZH = contentItem.getTitleZH();
        this.titleSC = contentItem.getTitleSC();
        this.titleEN = contentItem.getTitleEN();
        this.shortDescriptionZH = contentItem.getShortDescriptionZH();
        this.shortDescriptionSC = contentItem.getShortDescriptionSC();
        this.shortDescriptionEN = contentItem.getShortDescriptionEN();
        this.videoLinkZH = contentItem.getVideoLinkZH();
        this.videoLinkSC = contentItem.getVideoLinkSC();
        this.videoLinkEN = contentItem.getVideoLinkEN();
        this.videoDuration = contentItem.getVideoDuration();
        this.urlLinkZH = contentItem.getUrlLinkZH();
        this.urlLinkSC = contentItem.getUrlLinkSC();
        this.urlLinkEN = contentItem.getUrlLinkEN();
        this.shareLinkZH = contentItem.getShareLinkZH();
        this.shareLinkSC = contentItem.getShareLinkSC();
        this.shareLinkEN = contentItem.getShareLinkEN();
        this.imageNumShowVideoUrl = contentItem.getImageNumShowVideoUrl();
        this.bannerLinkSectionId = contentItem.getBannerLinkSectionId();
        this.bannerLinkCategoryId = contentItem.getBannerLinkCategoryId();
        this.storeItemId = contentItem.getStoreItemId();
        this.isNew = contentItem.isNew();
        this.publishStatus = contentItem.getPublishStatus();
        this.publishStartDateTime = contentItem.getPublishStartDateTime();
        this.publishEndDateTime = contentItem.getPublishEndDateTime();
        this.createDateTime = contentItem.getCreateDateTime();
        this.imageList.addAll(contentItem.getImageList());
        this.imageCurrentPosition = contentItem.getImageCurrentPosition();
        this.deeplink = contentItem.getDeeplink();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A change to either method must
     * be mirrored in the other, or every later field is read from the wrong position.
     * imageCurrentPosition, isPublic, code and pmtId are not in the stream and keep their
     * defaults.
     */
    public ContentItem(Parcel parcel) {
        this.id = parcel.readInt();
        this.sectionId = parcel.readInt();
        this.categoryId = parcel.readInt();
        this.sectionZH = parcel.readString();
        this.sectionSC = parcel.readString();
        this.sectionEN = parcel.readString();
        this.mainCategoryInd = parcel.readString();
        // An empty string stands for a null display type, matching writeToParcel. Any other value
        // must be a constant name for valueOf.
        String itemDisplayType = parcel.readString();
        if(!TextUtils.isEmpty(itemDisplayType)) {
            this.itemDisplayType = ItemDisplayType.valueOf(itemDisplayType);
        } else {
            this.itemDisplayType = null;
        }
        this.ranking = parcel.readInt();
        this.sequence = parcel.readInt();
        this.thumbnail = parcel.readString();
        this.bannerImage = parcel.readString();
        this.adImage = parcel.readString();
        this.titleZH = parcel.readString();
        this.titleSC = parcel.readString();
        this.titleEN = parcel.readString();
        this.shortDescriptionZH = parcel.readString();
        this.shortDescriptionSC = parcel.readString();
        this.shortDescriptionEN = parcel.readString();
        this.videoLinkZH = parcel.readString();
        this.videoLinkSC = parcel.readString();
        this.videoLinkEN = parcel.readString();
        this.videoDuration = parcel.readString();
        this.urlLinkZH = parcel.readString();
        this.urlLinkSC = parcel.readString();
        this.urlLinkEN = parcel.readString();
        this.shareLinkZH = parcel.readString();
        this.shareLinkSC = parcel.readString();
        this.shareLinkEN = parcel.readString();
        this.imageNumShowVideoUrl = parcel.readInt();
        this.bannerLinkSectionId = parcel.readInt();
        this.bannerLinkCategoryId = parcel.readInt();
        // Takes the -1 that writeToParcel writes for a null storeItemId as the value -1, so null
        // is not restored.
        this.storeItemId = parcel.readInt();
        // Boolean and Date values go through ParcelUtil, whose read helpers must match the
        // encoding of its write helpers called in writeToParcel.
        this.isNew = ParcelUtil.readBooleanParcel(parcel);
        this.publishStatus = parcel.readString();
        this.publishStartDateTime = ParcelUtil.readDateParcel(parcel);
        this.publishEndDateTime = ParcelUtil.readDateParcel(parcel);
        this.createDateTime = ParcelUtil.readDateParcel(parcel);
        // Appends the images into the field's existing empty list. Image's class loader is passed
        // so readList can rebuild the elements.
        parcel.readList(this.imageList, Image.class.getClassLoader());
        this.internalId = parcel.readString();
        this.deeplink = parcel.readString();
    }

    public int getId() {
        return id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getSectionZH() {
        return sectionZH;
    }

    public String getSectionSC() {
        return sectionSC;
    }

    public String getSectionEN() {
        return sectionEN;
    }

    public String getMainCategoryInd() {
        return mainCategoryInd;
    }

    public ItemDisplayType getItemDisplayType() {
        return itemDisplayType;
    }

    public int getRanking() {
        return ranking;
    }

    public int getSequence() {
        return sequence;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getAdImage() {
        return adImage;
    }

    public String getTitleZH() {
        return titleZH;
    }

    public String getTitleSC() {
        return titleSC;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public String getShortDescriptionZH() {
        return shortDescriptionZH;
    }

    public String getShortDescriptionSC() {
        return shortDescriptionSC;
    }

    public String getShortDescriptionEN() {
        return shortDescriptionEN;
    }

    public String getVideoLinkZH() {
        return videoLinkZH;
    }

    public String getVideoLinkSC() {
        return videoLinkSC;
    }

    public String getVideoLinkEN() {
        return videoLinkEN;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getUrlLinkZH() {
        return urlLinkZH;
    }

    public String getUrlLinkSC() {
        return urlLinkSC;
    }

    public String getUrlLinkEN() {
        return urlLinkEN;
    }

    public String getShareLinkZH() {
        return shareLinkZH;
    }

    public String getShareLinkSC() {
        return shareLinkSC;
    }

    public String getShareLinkEN() {
        return shareLinkEN;
    }

    public int getImageNumShowVideoUrl() {
        return imageNumShowVideoUrl;
    }

    public int getBannerLinkSectionId() {
        return bannerLinkSectionId;
    }

    public int getBannerLinkCategoryId() {
        return bannerLinkCategoryId;
    }

    /**
     * Returns null only if a source object passed to the copy or item-type constructors held null.
     * setStoreItemId takes an int and cannot set null.
     */
    public Integer getStoreItemId() {
        return storeItemId;
    }

    public boolean isNew() {
        return isNew;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public Date getPublishStartDateTime() {
        return publishStartDateTime;
    }

    public Date getPublishEndDateTime() {
        return publishEndDateTime;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    /**
     * Returns the internal list rather than a copy, so callers who add or remove images change
     * this item.
     */
    public List<Image> getImageList() {
        return imageList;
    }

    public int getImageCurrentPosition() {
        return imageCurrentPosition;
    }

    /**
     * Returns the same field as getItemDisplayType.
     */
    public ItemDisplayType getDisplayItemDisplayType() {
        return itemDisplayType;
    }

    public String getPmtId() {
        return pmtId;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * Not checked against imageList's size, so callers must keep the value inside the list's range
     * themselves.
     */
    public void setImageCurrentPosition(int imageCurrentPosition) {
        this.imageCurrentPosition = imageCurrentPosition;
    }

    public String getCode() {
        return code;
    }

    public String getInternalId() {
        return internalId;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setBannerLinkCategoryId(int bannerLinkCategoryId) {
        this.bannerLinkCategoryId = bannerLinkCategoryId;
    }

    public void setBannerLinkSectionId(int bannerLinkSectionId) {
        this.bannerLinkSectionId = bannerLinkSectionId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stores the caller's list itself, so later edits by either side are shared. Passing null
     * leaves imageList null, and copying this item with the copy constructor would then throw
     * NullPointerException from addAll.
     */
    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public void setItemDisplayType(ItemDisplayType itemDisplayType) {
        this.itemDisplayType = itemDisplayType;
    }

    public void setMainCategoryInd(String mainCategoryInd) {
        this.mainCategoryInd = mainCategoryInd;
    }

    /**
     * The boolean field is named isNew, which is why the accessors are isNew and setNew.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setPmtId(String pmtId) {
        this.pmtId = pmtId;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setPublishEndDateTime(Date publishEndDateTime) {
        this.publishEndDateTime = publishEndDateTime;
    }

    public void setPublishStartDateTime(Date publishStartDateTime) {
        this.publishStartDateTime = publishStartDateTime;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setSectionEN(String sectionEN) {
        this.sectionEN = sectionEN;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSectionSC(String sectionSC) {
        this.sectionSC = sectionSC;
    }

    public void setSectionZH(String sectionZH) {
        this.sectionZH = sectionZH;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setShortDescriptionEN(String shortDescriptionEN) {
        this.shortDescriptionEN = shortDescriptionEN;
    }

    public void setShortDescriptionSC(String shortDescriptionSC) {
        this.shortDescriptionSC = shortDescriptionSC;
    }

    public void setShortDescriptionZH(String shortDescriptionZH) {
        this.shortDescriptionZH = shortDescriptionZH;
    }

    /**
     * Autoboxes the int, so this setter cannot put storeItemId back to null.
     */
    public void setStoreItemId(int storeItemId) {
        this.storeItemId = storeItemId;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public void setTitleSC(String titleSC) {
        this.titleSC = titleSC;
    }

    public void setTitleZH(String titleZH) {
        this.titleZH = titleZH;
    }

    public void setUrlLinkEN(String urlLinkEN) {
        this.urlLinkEN = urlLinkEN;
    }

    public void setUrlLinkSC(String urlLinkSC) {
        this.urlLinkSC = urlLinkSC;
    }

    public void setUrlLinkZH(String urlLinkZH) {
        this.urlLinkZH = urlLinkZH;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoLinkEN(String videoLinkEN) {
        this.videoLinkEN = videoLinkEN;
    }

    public void setVideoLinkSC(String videoLinkSC) {
        this.videoLinkSC = videoLinkSC;
    }

    public void setVideoLinkZH(String videoLinkZH) {
        this.videoLinkZH = videoLinkZH;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    /**
     * Returns true when any of the three language URLs is non-null and non-empty, checked in the
     * order EN, ZH, SC. A whitespace-only value such as " " counts as present, because only
     * isEmpty is tested.
     */
    public boolean hasUrlLink() {
        if(this.urlLinkEN != null && !this.urlLinkEN.isEmpty()) {
            return true;
        }
        if(this.urlLinkZH != null && !this.urlLinkZH.isEmpty()) {
            return true;
        }
        if(this.urlLinkSC != null && !this.urlLinkSC.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of most fields for logging. Share links, storeItemId, pmtId,
        // internalId and deeplink are left out. String fields are single-quoted, so a null prints
        // as 'null'.
        return ContentItem.class.getSimpleName() + "{" +
                "id=" + this.id +
                ", sectionId=" + this.sectionId +
                ", categoryId=" + this.categoryId +
                ", sectionZH='" + this.sectionZH + "'" +
                ", sectionSC='" + this.sectionSC + "'" +
                ", sectionEN='" + this.sectionEN + "'" +
                ", mainCategoryInd='" + this.mainCategoryInd + "'" +
                ", itemDisplayType=" + this.itemDisplayType +
                ", ranking=" + this.ranking +
                ", sequence=" + this.sequence +
                ", thumbnail='" + this.thumbnail + "'" +
                ", bannerImage='" + this.bannerImage + "'" +
                ", adImage='" + this.adImage + "'" +
                ", titleZH='" + this.titleZH + "'" +
                ", titleSC='" + this.titleSC + "'" +
                ", titleEN='" + this.titleEN + "'" +

                ", shortDescriptionZH='" + this.shortDescriptionZH + "'" +
                ", shortDescriptionSC='" + this.shortDescriptionSC + "'" +
                ", shortDescriptionEN='" + this.shortDescriptionEN + "'" +

                ", videoLinkZH='" + this.videoLinkZH + "'" +
                ", videoLinkSC='" + this.videoLinkSC + "'" +
                ", videoLinkEN='" + this.videoLinkEN + "'" +

                ", videoDuration='" + this.videoDuration + "'" +

                ", urlLinkZH='" + this.urlLinkZH + "'" +
                ", urlLinkSC='" + this.urlLinkSC + "'" +
                ", urlLinkEN='" + this.urlLinkEN + "'" +

                ", imageNumShowVideoUrl=" + this.imageNumShowVideoUrl +
                ", bannerLinkSectionId=" + this.bannerLinkSectionId +
                ", bannerLinkCategoryId=" + this.bannerLinkCategoryId +
                ", isNew=" + this.isNew +

                ", publishStatus='" + this.publishStatus + "'" +
                ", publishStartDateTime=" + this.publishStartDateTime +
                ", publishEndDateTime=" + this.publishEndDateTime +
                ", createDateTime=" + this.createDateTime +

                ", imageList=" + this.imageList +
                ", imageCurrentPosition=" + this.imageCurrentPosition + 

                ", isPublic=" + this.isPublic +
                ", code='" + this.code + "'" + 
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes fields in the fixed order the Parcel constructor reads them, and flags is not
        // consulted. A field added here must be read at the same position there.
        out.writeInt(this.id);
        out.writeInt(this.sectionId);
        out.writeInt(this.categoryId);
        out.writeString(this.sectionZH);
        out.writeString(this.sectionSC);
        out.writeString(this.sectionEN);
        out.writeString(this.mainCategoryInd);
        // Writes the enum by name so that valueOf can restore it. An empty string marks null,
        // which the reader maps back to null.
        if(this.itemDisplayType != null) {
            out.writeString(this.itemDisplayType.toString());
        } else {
            out.writeString("");
        }
        out.writeInt(this.ranking);
        out.writeInt(this.sequence);
        out.writeString(this.thumbnail);
        out.writeString(this.bannerImage);
        out.writeString(this.adImage);
        out.writeString(this.titleZH);
        out.writeString(this.titleSC);
        out.writeString(this.titleEN);

        out.writeString(this.shortDescriptionZH);
        out.writeString(this.shortDescriptionSC);
        out.writeString(this.shortDescriptionEN);

        out.writeString(this.videoLinkZH);
        out.writeString(this.videoLinkSC);
        out.writeString(this.videoLinkEN);

        out.writeString(this.videoDuration);

        out.writeString(this.urlLinkZH);
        out.writeString(this.urlLinkSC);
        out.writeString(this.urlLinkEN);

        out.writeString(this.shareLinkZH);
        out.writeString(this.shareLinkSC);
        out.writeString(this.shareLinkEN);

        out.writeInt(this.imageNumShowVideoUrl);
        out.writeInt(this.bannerLinkSectionId);
        out.writeInt(this.bannerLinkCategoryId);
        // writeInt cannot carry null, so null is written as -1. The reader keeps that -1 as the
        // value.
        if(this.storeItemId != null) {
            out.writeInt(this.storeItemId);
        } else {
            out.writeInt(-1);
        }
        ParcelUtil.writeBooleanParcel(out, this.isNew);
        out.writeString(this.publishStatus);
        ParcelUtil.writeDateParcel(out, this.publishStartDateTime);
        ParcelUtil.writeDateParcel(out, this.publishEndDateTime);
        ParcelUtil.writeDateParcel(out, this.createDateTime);

        // writeList writes each Image through the Parcel's generic value writer, so every element
        // must be of a type Parcel can serialize.
        out.writeList(this.imageList);
        // internalId and deeplink come after the list. Nothing is written for
        // imageCurrentPosition, isPublic, code or pmtId.
        out.writeString(this.internalId);
        out.writeString(this.deeplink);
    }

    /**
     * Required by Parcelable for rebuilding items from a Parcel. createFromParcel delegates to the
     * Parcel constructor, and newArray allocates an empty typed array of the requested size.
     */
    public static final Creator<ContentItem> CREATOR = new Creator<ContentItem>() {

        @Override
        public ContentItem createFromParcel(Parcel source) {
            return new ContentItem(source);
        }

        @Override
        public ContentItem[] newArray(int size) {
            return new ContentItem[size];
        }
    };
}
