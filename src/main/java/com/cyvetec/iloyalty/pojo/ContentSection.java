/*
 * Holds one content section: its titles and links in three languages, its display flags, its
 * optional publish window and its items. An object is built in one of three ways: from a database
 * cursor row, from a Parcel, or directly through a constructor. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two must always be changed
 * together. The URLs, title, isSelected, isNewCount and contentItemList are not written to the
 * Parcel, so a copy rebuilt from a Parcel has them at their defaults. getString gives the spinner
 * label, and isInPublishPeriod tests a time against the optional start and end dates.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.util.DatabaseUtil;
import com.cyvetec.iloyalty.util.ParcelUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ContentSection extends SpinnerData implements Parcelable {

    /**
     * Android's Parcelable factory: createFromParcel delegates to the Parcel constructor, and
     * newArray allocates an array of nulls of the requested size.
     */
    public static final Creator<ContentSection> CREATOR = new Creator<ContentSection>() {
        @Override
        public ContentSection createFromParcel(Parcel in) {
            return new ContentSection(in);
        }

        @Override
        public ContentSection[] newArray(int size) {
            return new ContentSection[size];
        }
    };
    private String titleZH;
    private String titleSC;
    private String titleEN;
    private int sequence;
    /**
     * Starts as an empty list, so getContentItemList returns non-null until setContentItemList is
     * passed null; neither the cursor nor the Parcel constructor fills it.
     */
    private List<ContentItem> contentItemList = new ArrayList<>();
    private int id;
    private ContentType contentType;
    private int sectionGroupId;
    private boolean swipeSection;
    private boolean displayCategoryDdl;
    private boolean displayCategoryBar;
    private int categoryLevel;
    private boolean showMenuBar;
    private boolean enablePersonalization;
    private String publishStatus;
    private Date publishStartDateTime;
    private Date publishEndDateTime;
    private Date createDateTime;

    /**
     * Only set through setIsNewCount; neither the cursor nor the Parcel carries it, so it stays 0
     * otherwise.
     */
    private int isNewCount;

    /**
     * The three URLs are only filled by the cursor constructor; their getters turn null into an
     * empty string.
     */
    private String urlZH;
    private String urlSC;
    private String urlEN;

    /**
     * Must read in the same order as writeToParcel writes; one step out of order shifts every
     * later field.
     */
    public ContentSection(Parcel in) {
        id = in.readInt();
        String tmpContentType = in.readString();
        // writeToParcel writes an empty string for a null contentType, and this check turns it
        // back into null; a non-empty name that is not a ContentType constant makes valueOf throw
        // IllegalArgumentException.
        if (!TextUtils.isEmpty(tmpContentType)) {
            contentType = ContentType.valueOf(tmpContentType);
        }
        sectionGroupId = in.readInt();
        titleZH = in.readString();
        titleSC = in.readString();
        titleEN = in.readString();
        swipeSection = ParcelUtil.readBooleanParcel(in);
        displayCategoryDdl = ParcelUtil.readBooleanParcel(in);
        displayCategoryBar = ParcelUtil.readBooleanParcel(in);
        categoryLevel = in.readInt();
        // showMenuBar travels as a raw byte, 1 or 0, matching writeByte in writeToParcel, rather
        // than through ParcelUtil like the other booleans.
        showMenuBar = in.readByte() != 0;
        sequence = in.readInt();
        enablePersonalization = ParcelUtil.readBooleanParcel(in);
        publishStatus = in.readString();
        publishStartDateTime = ParcelUtil.readDateParcel(in);
        publishEndDateTime = ParcelUtil.readDateParcel(in);
        createDateTime = ParcelUtil.readDateParcel(in);

    }

    /**
     * Fields not passed here keep their Java defaults: false flags, 0 numbers, null dates and
     * strings.
     */
    public ContentSection(int id, ContentType contentType, String titleZH, String titleSC, String titleEN) {
        this.id = id;
        this.contentType = contentType;
        this.titleZH = titleZH;
        this.titleSC = titleSC;
        this.titleEN = titleEN;
    }

    public ContentSection(int id, ContentType contentType, String titleZH, String titleSC, String titleEN, boolean showMenuBar) {
        this.id = id;
        this.contentType = contentType;
        this.titleZH = titleZH;
        this.titleSC = titleSC;
        this.titleEN = titleEN;
        this.showMenuBar = showMenuBar;
    }

    /**
     * Sets only id and the plain title; because title is non-empty here, getString returns it
     * instead of a localized title.
     */
    public ContentSection(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * UI selection state, read only by isSelected and toString.
     */
    private boolean isSelected;

    /**
     * When non-empty, it overrides the localized titles in getString; only the (int, String)
     * constructor sets it.
     */
    private String title;

    /**
     * The Parcel constructor turns the written constant name back with valueOf, so a name must be
     * spelled identically on both sides.
     */
    public enum ContentType {
        HOME,
        PRODUCT,
        PROMOTION,
        SHOP,
        GIFT,
        ABOUT,
        GENERAL,
        HARDCODE_PRODUCTQ1,
        HARDCODE_CONTACTUS,
        HARDCODE_MYACCOUNT,
        HARDCODE_QRSCAN,
        HARDCODE_FAVOURITE,
        HARDCODE_USERGUIDE,
        HARDCODE_SETTING,
        HARDCODE_POLICY,
        HARDCODE_SCHEME,
        iReceipt,
        HARDCODE_STORE,
        ONLINE_STORE,
        INAPPBROWSER
    }

    public int getCategoryLevel() {
        return categoryLevel;
    }

    public void setCategoryLevel(int categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public List<ContentItem> getContentItemList() {
        return contentItemList;
    }

    public void setContentItemList(List<ContentItem> contentItemList) {
        this.contentItemList = contentItemList;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    @Override
    public int getDataId() {
        return id;
    }

    public boolean isDisplayCategoryBar() {
        return displayCategoryBar;
    }

    public void setDisplayCategoryBar(boolean displayCategoryBar) {
        this.displayCategoryBar = displayCategoryBar;
    }

    public boolean isDisplayCategoryDdl() {
        return displayCategoryDdl;
    }

    public void setDisplayCategoryDdl(boolean displayCategoryDdl) {
        this.displayCategoryDdl = displayCategoryDdl;
    }

    public boolean isEnablePersonalization() {
        return enablePersonalization;
    }

    public void setEnablePersonalization(boolean enablePersonalization) {
        this.enablePersonalization = enablePersonalization;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsNewCount() {
        return isNewCount;
    }

    public void setIsNewCount(int value) {
        isNewCount = value;
    }

    public Date getPublishEndDateTime() {
        return publishEndDateTime;
    }

    public void setPublishEndDateTime(Date publishEndDateTime) {
        this.publishEndDateTime = publishEndDateTime;
    }

    public Date getPublishStartDateTime() {
        return publishStartDateTime;
    }

    public void setPublishStartDateTime(Date publishStartDateTime) {
        this.publishStartDateTime = publishStartDateTime;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public int getSectionGroupId() {
        return sectionGroupId;
    }

    public void setSectionGroupId(int sectionGroupId) {
        this.sectionGroupId = sectionGroupId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public boolean getShowMenuBar() {
        return showMenuBar;
    }

    public void setShowMenuBar(boolean showMenuBar) {
        this.showMenuBar = showMenuBar;
    }

    @Override
    public String getString() {
        // Example: a section built with title "All" returns "All"; with title null or "",
        // LocaleHelper picks one of titleEN, titleZH and titleSC.
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        return LocaleHelper.getInstance().getLocaleText(titleEN, titleZH, titleSC);
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getTitleSC() {
        return titleSC;
    }

    public void setTitleSC(String titleSC) {
        this.titleSC = titleSC;
    }

    public String getTitleZH() {
        return titleZH;
    }

    public void setTitleZH(String titleZH) {
        this.titleZH = titleZH;
    }

    public String getUrlZH() {
        // Returning "" instead of null lets callers use the value without a null check.
        return urlZH == null ? "" : urlZH;
    }

    public String getUrlSC() {
        return urlSC == null ? "" : urlSC;
    }

    public String getUrlEN() {
        return urlEN == null ? "" : urlEN;
    }

    /**
     * True only when all three URLs are non-null and non-empty; for example, EN and ZH set but SC
     * equal to "" gives false.
     */
    public boolean hasUrlLink() {
        return urlEN != null && !urlEN.isEmpty() && urlZH != null && !urlZH.isEmpty() && urlSC != null && !urlSC.isEmpty();
    }

    // A missing start or end date leaves that side of the period open.
    public boolean isInPublishPeriod(Date time) {
        // A null time is refused up front with a named message instead of failing inside Date's
        // comparison.
        if (time == null) {
            throw new NullPointerException("Parameter time is null");
        }
        // Both bounds are inclusive: with start 10:00 and end 12:00, a time of 12:00 gives
        // end.before(time) false, so the result is true.
        return (publishStartDateTime == null || !publishStartDateTime.after(time))
                && (publishEndDateTime == null || !publishEndDateTime.before(time));
    }

    public boolean isSwipeSection() {
        return swipeSection;
    }

    public void setSwipeSection(boolean swipeSection) {
        this.swipeSection = swipeSection;
    }

    @Override
    public String toString() {
        return "ContentSection{" +
                "id=" + id +
                ", contentType=" + contentType +
                ", sectionGroupId=" + sectionGroupId +
                ", titleZH='" + titleZH + '\'' +
                ", titleSC='" + titleSC + '\'' +
                ", titleEN='" + titleEN + '\'' +
                ", swipeSection=" + swipeSection +
                ", displayCategoryDdl=" + displayCategoryDdl +
                ", displayCategoryBar=" + displayCategoryBar +
                ", categoryLevel=" + categoryLevel +
                ", showMenuBar=" + showMenuBar +
                ", sequence=" + sequence +
                ", enablePersonalization=" + enablePersonalization +
                ", publishStatus='" + publishStatus + '\'' +
                ", publishStartDateTime=" + publishStartDateTime +
                ", publishEndDateTime=" + publishEndDateTime +
                ", createDateTime=" + createDateTime +
                ", isSelected=" + isSelected +
                '}';
    }


    /**
     * Optional columns that are absent fall back to defaults: id and categoryLevel -1,
     * sectionGroupId -1, strings null, flags whatever getBooleanByString gives for null.
     */
    public ContentSection(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("ID");
        id = idIndex != -1 ? cursor.getInt(idIndex) : -1;

        int contentTypeIndex = cursor.getColumnIndex("CONTENT_TYPE");
        String contentTypeStr = contentTypeIndex != -1 ? cursor.getString(contentTypeIndex) : null;
        contentType = DatabaseUtil.contentTypeMapping(contentTypeStr);

        int sectionGroupIdIndex = cursor.getColumnIndex("SECTION_GROUP_ID");
        String sectionGroupIdStr = sectionGroupIdIndex != -1 ? cursor.getString(sectionGroupIdIndex) : "-1";
        // Integer.valueOf throws NumberFormatException if the column holds null or non-numeric
        // text.
        sectionGroupId = Integer.valueOf(sectionGroupIdStr);

        int titleZHIndex = cursor.getColumnIndex("TITLE_ZH");
        titleZH = titleZHIndex != -1 ? cursor.getString(titleZHIndex) : null;
        int titleSCIndex = cursor.getColumnIndex("TITLE_SC");
        titleSC = titleSCIndex != -1 ? cursor.getString(titleSCIndex) : null;
        // TITLE_EN is read without the -1 check, so the cursor must contain this column.
        titleEN = cursor.getString(cursor.getColumnIndex("TITLE_EN"));
        int swipeSectionIndex = cursor.getColumnIndex("SWIPE_SECTION");
        String swipeSectionStr = swipeSectionIndex != -1 ? cursor.getString(swipeSectionIndex) : null;
        swipeSection = DatabaseUtil.getBooleanByString(swipeSectionStr);

        int displayCategoryDdlIndex = cursor.getColumnIndex("DISPLAY_CATEGORY_DDL");
        String displayCategoryDdlStr = displayCategoryDdlIndex != -1 ? cursor.getString(displayCategoryDdlIndex) : null;
        displayCategoryDdl = DatabaseUtil.getBooleanByString(displayCategoryDdlStr);

        int displayCategoryBarIndex = cursor.getColumnIndex("DISPLAY_CATEGORY_BAR");
        String displayCategoryBarStr = displayCategoryBarIndex != -1 ? cursor.getString(displayCategoryBarIndex) : null;
        displayCategoryBar = DatabaseUtil.getBooleanByString(displayCategoryBarStr);

        int categoryLevelIndex = cursor.getColumnIndex("CATEGORY_LEVEL");
        categoryLevel = categoryLevelIndex != -1 ? cursor.getInt(categoryLevelIndex) : -1;

        int showMenuBarIndex = cursor.getColumnIndex("SHOW_MENU_BAR");
        String showMenuBarStr = showMenuBarIndex != -1 ? cursor.getString(showMenuBarIndex) : null;
        showMenuBar = DatabaseUtil.getBooleanByString(showMenuBarStr);

        // SEQUENCE, ENABLE_PERSONALIZATION, PUBLISH_STATUS and the three date columns are likewise
        // read without the -1 check and must be present.
        sequence = cursor.getInt(cursor.getColumnIndex("SEQUENCE"));

        enablePersonalization = DatabaseUtil.getBooleanByString(cursor.getString(cursor.getColumnIndex("ENABLE_PERSONALIZATION")));
        publishStatus = cursor.getString(cursor.getColumnIndex("PUBLISH_STATUS"));
        publishStartDateTime = DatabaseUtil.parseDateByString(cursor.getString(cursor.getColumnIndex("PUBLISH_START_DATETIME")));
        publishEndDateTime = DatabaseUtil.parseDateByString(cursor.getString(cursor.getColumnIndex("PUBLISH_END_DATETIME")));
        createDateTime = DatabaseUtil.parseDateByString(cursor.getString(cursor.getColumnIndex("CREATE_DATETIME")));

        // The URL columns are optional; when absent, the fields stay null and hasUrlLink is false.
        int urlZHIndex = cursor.getColumnIndex("URL_LINK_ZH");
        urlZH = urlZHIndex != -1 ? cursor.getString(urlZHIndex) : null;
        int urlSCIndex = cursor.getColumnIndex("URL_LINK_SC");
        urlSC = urlSCIndex != -1 ? cursor.getString(urlSCIndex) : null;
        int urlENIndex = cursor.getColumnIndex("URL_LINK_EN");
        urlEN = urlENIndex != -1 ? cursor.getString(urlENIndex) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back.
        dest.writeInt(id);
        // The empty string stands for null here, because the reader uses TextUtils.isEmpty to map
        // it back.
        if (contentType != null) {
            dest.writeString(contentType.toString());
        } else {
            dest.writeString("");
        }
        dest.writeInt(sectionGroupId);
        dest.writeString(titleZH);
        dest.writeString(titleSC);
        dest.writeString(titleEN);
        ParcelUtil.writeBooleanParcel(dest, swipeSection);
        ParcelUtil.writeBooleanParcel(dest, displayCategoryDdl);
        ParcelUtil.writeBooleanParcel(dest, displayCategoryBar);
        dest.writeInt(categoryLevel);
        // Writes 1 or 0 as a byte to match the readByte in the Parcel constructor.
        dest.writeByte((byte) (showMenuBar ? 1 : 0));
        dest.writeInt(sequence);
        ParcelUtil.writeBooleanParcel(dest, enablePersonalization);
        dest.writeString(publishStatus);
        ParcelUtil.writeDateParcel(dest, publishStartDateTime);
        ParcelUtil.writeDateParcel(dest, publishEndDateTime);
        ParcelUtil.writeDateParcel(dest, createDateTime);
    }
}
