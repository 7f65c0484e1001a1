/*
 * Holds one content category row: its ids, localized titles and ad lines, image, flags, sequence
 * and publish window. It also serves as a spinner entry through its SpinnerData overrides.
 * Instances come from one of four sources: a database Cursor row, a Parcel, or the two short
 * constructors that set only an id and titles. The Cursor constructor fills each field by column
 * name and falls back to -1 or null when a column is absent. writeToParcel and the Parcel
 * constructor share one positional order, and the single title field is not part of it.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.util.DatabaseUtil;
import com.cyvetec.iloyalty.util.ParcelUtil;

import java.util.Date;

/**
 * Supplies the spinner its id through getDataId and its label through getString.
 */
public class ContentCategory extends SpinnerData implements Parcelable {

    private int id;
    /**
     * An explicit label that only the two short constructors and setTitle set. The Cursor and
     * Parcel constructors leave it null, so getString then falls back to the localized titles.
     */
    private String title;
    private String titleEN;
    private String titleZH;
    private String titleSC;

    private int sectionId;
    private int parentId;
    private String wordStyle;
    private String image;
    private String deepLinkShare;
    private int categoryLevel;
    private String listItemInd;
    private String purchaseItemInd;
    private String storeNature;
    private String adLineZh;
    private String adLineSc;
    private String adLineEn;
    private int sequence;
    private String publishStatus;
    private Date publishStartDateTime;
    private Date publishEndDateTime;
    private Date createDateTime;

    public String getAdLineEn() {
        return adLineEn;
    }

    public String getAdLineSc() {
        return adLineSc;
    }

    public String getAdLineZh() {
        return adLineZh;
    }

    public int getCategoryLevel() {
        return categoryLevel;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    /**
     * Returns the same id as getId, so the spinner keys entries by this category's id.
     */
    @Override
    public int getDataId() {
        return id;
    }

    public String getDeepLinkShare() {
        return deepLinkShare;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getListItemInd() {
        return listItemInd;
    }

    public int getParentId() {
        return parentId;
    }

    public Date getPublishEndDateTime() {
        return publishEndDateTime;
    }

    public Date getPublishStartDateTime() {
        return publishStartDateTime;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public String getPurchaseItemInd() {
        return purchaseItemInd;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getSequence() {
        return sequence;
    }

    public String getStoreNature() {
        return storeNature;
    }

    /**
     * Prefers the explicit title and uses the localized titles only when title is null or empty.
     * For example, new ContentCategory(3, "All") yields "All". new ContentCategory(3, "", en, zh,
     * sc) yields whatever LocaleHelper picks from the three localized titles.
     */
    @Override
    public String getString() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {
            return LocaleHelper.getInstance().getLocaleText(titleEN, titleZH, titleSC);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public String getTitleSC() {
        return titleSC;
    }

    public String getTitleZH() {
        return titleZH;
    }

    public String getWordStyle() {
        return wordStyle;
    }

    public void setAdLineEn(String adLineEn) {
        this.adLineEn = adLineEn;
    }

    public void setAdLineSc(String adLineSc) {
        this.adLineSc = adLineSc;
    }

    public void setAdLineZh(String adLineZh) {
        this.adLineZh = adLineZh;
    }

    public void setCategoryLevel(int categoryLevel) {
        this.categoryLevel = categoryLevel;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setDeepLinkShare(String deepLinkShare) {
        this.deepLinkShare = deepLinkShare;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setListItemInd(String listItemInd) {
        this.listItemInd = listItemInd;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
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

    public void setPurchaseItemInd(String purchaseItemInd) {
        this.purchaseItemInd = purchaseItemInd;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStoreNature(String storeNature) {
        this.storeNature = storeNature;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setWordStyle(String wordStyle) {
        this.wordStyle = wordStyle;
    }

    @Override
    public String toString() {
        return "ContentCategory{" +
                "id=" + id +
                ", sectionId=" + sectionId +
                ", parentId=" + parentId +
                ", title='" + title + '\'' +
                ", titleZH='" + titleZH + '\'' +
                ", titleSC='" + titleSC + '\'' +
                ", titleEN='" + titleEN + '\'' +
                ", wordStyle='" + wordStyle + '\'' +
                ", image='" + image + '\'' +
                ", deepLinkShare='" + deepLinkShare + '\'' +
                ", categoryLevel=" + categoryLevel +
                ", listItemInd='" + listItemInd + '\'' +
                ", purchaseItemInd='" + purchaseItemInd + '\'' +
                ", storeNature='" + storeNature + '\'' +
                ", adLineZh='" + adLineZh + '\'' +
                ", adLineSc='" + adLineSc + '\'' +
                ", adLineEn='" + adLineEn + '\'' +
                ", sequence=" + sequence +
                ", publishStatus='" + publishStatus + '\'' +
                ", publishStartDateTime=" + publishStartDateTime +
                ", publishEndDateTime=" + publishEndDateTime +
                ", createDateTime=" + createDateTime +
                '}';
    }

    /**
     * Leaves int fields at 0 and object fields null, unlike the Cursor constructor's -1 for absent
     * int columns.
     */
    public ContentCategory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written by position, and ContentCategory(Parcel) must read them in exactly this
     * order. The title field is not written, so a copy rebuilt from a parcel has a null title and
     * labels itself from titleZH, titleSC and titleEN.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.sectionId);
        dest.writeInt(this.parentId);
        dest.writeString(this.titleZH);
        dest.writeString(this.titleSC);
        dest.writeString(this.titleEN);
        dest.writeString(this.wordStyle);
        dest.writeString(this.image);
        dest.writeString(this.deepLinkShare);
        dest.writeInt(this.categoryLevel);
        dest.writeString(this.listItemInd);
        dest.writeString(this.purchaseItemInd);
        dest.writeString(this.storeNature);
        dest.writeString(this.adLineZh);
        dest.writeString(this.adLineSc);
        dest.writeString(this.adLineEn);
        dest.writeInt(this.sequence);
        dest.writeString(this.publishStatus);
        // Dates go through ParcelUtil, and the reader uses the matching ParcelUtil.readDateParcel
        // calls in the same three slots.
        ParcelUtil.writeDateParcel(dest, this.publishStartDateTime);
        ParcelUtil.writeDateParcel(dest, this.publishEndDateTime);
        ParcelUtil.writeDateParcel(dest, this.createDateTime);
    }

    /**
     * Reads only the cursor's current row and does not move it, so the caller must position the
     * cursor on a row first. Each column is looked up by name, and getColumnIndex returns -1 when
     * the column is absent. An absent int column gives -1 and an absent text or date column gives
     * null. For example, a query without CATEGORY_LEVEL leaves categoryLevel at -1, not 0.
     */
    public ContentCategory(Cursor cs) {
        int index = cs.getColumnIndex("ID");
        // The -1 fallback separates a missing column from a stored 0.
        this.id = index != -1 ? cs.getInt(index) : -1;
        index = cs.getColumnIndex("SECTION_ID");
        this.sectionId = index != -1 ? cs.getInt(index) : -1;
        index = cs.getColumnIndex("PARENT_ID");
        this.parentId = index != -1 ? cs.getInt(index) : -1;
        index = cs.getColumnIndex("TITLE_ZH");
        this.titleZH = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("TITLE_SC");
        this.titleSC = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("TITLE_EN");
        this.titleEN = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("WORD_STYLE");
        this.wordStyle = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("IMAGE");
        // The stored value is the result of DatabaseUtil's screen-density image lookup, not the
        // raw column text. Parcelling then copies this processed string as it is.
        this.image = index != -1 ? DatabaseUtil.getImageStringWithoutLanguageByScreenDensity(cs.getString(index)) : null;
        index = cs.getColumnIndex("DEEP_LINK_SHARE");
        this.deepLinkShare = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("CATEGORY_LEVEL");
        this.categoryLevel = index != -1 ? cs.getInt(index) : -1;
        index = cs.getColumnIndex("LIST_ITEM_IND");
        this.listItemInd = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("PURCHASE_ITEM_IND");
        this.purchaseItemInd = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("STORE_NATURE");
        this.storeNature = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("AD_LINE_ZH");
        this.adLineZh = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("AD_LINE_SC");
        this.adLineSc = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("AD_LINE_EN");
        this.adLineEn = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("SEQUENCE");
        this.sequence = index != -1 ? cs.getInt(index) : -1;
        index = cs.getColumnIndex("PUBLISH_STATUS");
        this.publishStatus = index != -1 ? cs.getString(index) : null;
        index = cs.getColumnIndex("PUBLISH_START_DATETIME");
        // Date columns hold text, which DatabaseUtil.parseDateByString turns into a Date. All
        // three date fields follow the same rule.
        this.publishStartDateTime = index != -1 ? DatabaseUtil.parseDateByString(cs.getString(index)) : null;
        index = cs.getColumnIndex("PUBLISH_END_DATETIME");
        this.publishEndDateTime = index != -1 ? DatabaseUtil.parseDateByString(cs.getString(index)) : null;
        index = cs.getColumnIndex("CREATE_DATETIME");
        this.createDateTime = index != -1 ? DatabaseUtil.parseDateByString(cs.getString(index)) : null;
    }

    /**
     * Builds a spinner-style entry with an id and titles only; every other field keeps its default
     * of 0 or null.
     */
    public ContentCategory(int id, String title, String titleEN, String titleZH, String titleSC) {
        this.id = id;
        this.title = title;
        this.titleEN = titleEN;
        this.titleZH = titleZH;
        this.titleSC = titleSC;
    }

    /**
     * Builds a label-only entry. With no localized titles, getString relies entirely on title
     * being non-empty.
     */
    public ContentCategory(int id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them. title is not read, so it stays
     * null.
     */
    public ContentCategory(Parcel in) {
        this.id = in.readInt();
        this.sectionId = in.readInt();
        this.parentId = in.readInt();
        this.titleZH = in.readString();
        this.titleSC = in.readString();
        this.titleEN = in.readString();
        this.wordStyle = in.readString();
        // The image string is read back as written, without passing it through DatabaseUtil again.
        this.image = in.readString();
        this.deepLinkShare = in.readString();
        this.categoryLevel = in.readInt();
        this.listItemInd = in.readString();
        this.purchaseItemInd = in.readString();
        this.storeNature = in.readString();
        this.adLineZh = in.readString();
        this.adLineSc = in.readString();
        this.adLineEn = in.readString();
        this.sequence = in.readInt();
        this.publishStatus = in.readString();
        this.publishStartDateTime = ParcelUtil.readDateParcel(in);
        this.publishEndDateTime = ParcelUtil.readDateParcel(in);
        this.createDateTime = ParcelUtil.readDateParcel(in);
    }

    /**
     * Android finds this static field by name to rebuild instances and to build typed arrays of
     * the requested length.
     */
    public static final Parcelable.Creator<ContentCategory> CREATOR = new Parcelable.Creator<ContentCategory>() {
        @Override
        public ContentCategory createFromParcel(Parcel source) {
            return new ContentCategory(source);
        }

        @Override
        public ContentCategory[] newArray(int size) {
            return new ContentCategory[size];
        }
    };
}
