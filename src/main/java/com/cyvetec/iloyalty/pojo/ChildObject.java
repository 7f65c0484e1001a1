/*
 * Holds one child entry's content type, display title, category display flags, sequence and
 * publish window, plus two UI flags (selected and expanded), and carries them between Android
 * components as a Parcelable. Callers build it with the full constructor, or rebuild it with
 * CREATOR from a parcel filled by writeToParcel. writeToParcel and the Parcel constructor share
 * one fixed field order, so the two must always change together. The selected flag stays outside
 * both the constructor and the parcel.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.pojo.ContentSection.ContentType;
import com.cyvetec.iloyalty.util.ParcelUtil;

import java.util.Date;

public class ChildObject implements Parcelable {
    private int id;

    private ContentType contentType;
    private String displayTitle;
    private boolean swipeSection;
    private boolean displayCategoryDdl;
    private boolean displayCategoryBar;

    private int sequence;
    private String publishStatus;
    private Date publishStartDateTime;
    private Date publishEndDateTime;
    private Date createDateTime;
    /**
     * Neither constructor sets this flag and writeToParcel does not write it, so it starts false,
     * and any copy rebuilt from a parcel has it false again.
     */
    private boolean isSelected;
    private boolean isExpanded;


    /**
     * Sets every field except isSelected, which keeps its default of false until setSelected is
     * called.
     */
    public ChildObject(int id, ContentType contentType, String displayTitle, boolean swipeSection, boolean displayCategoryDdl, boolean displayCategoryBar, int sequence, String publishStatus, Date publishStartDateTime, Date publishEndDateTime, Date createDateTime, boolean isExpanded) {
        this.id = id;
        this.contentType = contentType;
        this.displayTitle = displayTitle;
        this.swipeSection = swipeSection;
        this.displayCategoryDdl = displayCategoryDdl;
        this.displayCategoryBar = displayCategoryBar;
        this.sequence = sequence;
        this.publishStatus = publishStatus;
        this.publishStartDateTime = publishStartDateTime;
        this.publishEndDateTime = publishEndDateTime;
        this.createDateTime = createDateTime;
        this.isExpanded = isExpanded;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public Date getCreateDateTime() {
        return createDateTime;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public int getId() {
        return id;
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

    public int getSequence() {
        return sequence;
    }

    public boolean isDisplayCategoryBar() {
        return displayCategoryBar;
    }

    public boolean isDisplayCategoryDdl() {
        return displayCategoryDdl;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isSwipeSection() {
        return swipeSection;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setDisplayCategoryBar(boolean displayCategoryBar) {
        this.displayCategoryBar = displayCategoryBar;
    }

    public void setDisplayCategoryDdl(boolean displayCategoryDdl) {
        this.displayCategoryDdl = displayCategoryDdl;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setSwipeSection(boolean swipeSection) {
        this.swipeSection = swipeSection;
    }

    @Override
    public String toString() {
        return "ChildObject{" +
                "id=" + id +
                ", contentType='" + contentType + '\'' +
                ", displayTitle='" + displayTitle + '\'' +
                ", swipeSection=" + swipeSection +
                ", displayCategoryDdl=" + displayCategoryDdl +
                ", displayCategoryBar=" + displayCategoryBar +
                ", sequence=" + sequence +
                ", publishStatus='" + publishStatus + '\'' +
                ", publishStartDateTime=" + publishStartDateTime +
                ", publishEndDateTime=" + publishEndDateTime +
                ", createDateTime=" + createDateTime +
                ", isSelected=" + isSelected +
                ", isExpanded=" + isExpanded +
                '}';
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A parcel stores values by position, not by name, so this write order must match the read
     * order in ChildObject(Parcel) exactly. Adding a field to one side only would shift every
     * later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The type goes out as a string and comes back through ContentType.valueOf, which needs
        // the constant's name, so the round trip holds only while toString yields that name. A
        // null contentType throws NullPointerException here.
        dest.writeString(this.contentType.toString());
        dest.writeString(this.displayTitle);
        // Booleans and dates go through ParcelUtil helpers, so the reader must call the matching
        // ParcelUtil read helpers in the same slots.
        ParcelUtil.writeBooleanParcel(dest,this.swipeSection);
        ParcelUtil.writeBooleanParcel(dest,this.displayCategoryDdl);
        ParcelUtil.writeBooleanParcel(dest,this.displayCategoryBar);
        dest.writeInt(this.sequence);
        dest.writeString(this.publishStatus);
        ParcelUtil.writeDateParcel(dest,this.publishStartDateTime);
        ParcelUtil.writeDateParcel(dest,this.publishEndDateTime);
        ParcelUtil.writeDateParcel(dest,this.createDateTime);
        ParcelUtil.writeBooleanParcel(dest,this.isExpanded);
    }

    /**
     * Rebuilds an instance by reading the fields back in the order writeToParcel wrote them.
     */
    public ChildObject(Parcel in) {
        this.id = in.readInt();
        // valueOf throws IllegalArgumentException if the string read here names no ContentType
        // constant.
        this.contentType = ContentType.valueOf(in.readString());
        this.displayTitle = in.readString();
        this.swipeSection = ParcelUtil.readBooleanParcel(in);
        this.displayCategoryDdl = ParcelUtil.readBooleanParcel(in);
        this.displayCategoryBar = ParcelUtil.readBooleanParcel(in);
        this.sequence = in.readInt();
        this.publishStatus = in.readString();
        this.publishStartDateTime = ParcelUtil.readDateParcel(in);
        this.publishEndDateTime = ParcelUtil.readDateParcel(in);
        this.createDateTime = ParcelUtil.readDateParcel(in);
        this.isExpanded = ParcelUtil.readBooleanParcel(in);
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray lets it build typed
     * arrays of the right length.
     */
    public static final Parcelable.Creator<ChildObject> CREATOR = new Parcelable.Creator<ChildObject>() {
        @Override
        public ChildObject createFromParcel(Parcel source) {
            return new ChildObject(source);
        }

        @Override
        public ChildObject[] newArray(int size) {
            return new ChildObject[size];
        }
    };
}
