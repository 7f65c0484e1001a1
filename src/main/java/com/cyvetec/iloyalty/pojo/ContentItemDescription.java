package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.util.DatabaseUtil;

/**
 * The Class ContentItemDescription.
 *
 */
public class ContentItemDescription implements Parcelable {

    /**
     * The id.
     */
    private int id;

    /**
     * The item id.
     */
    private int itemId;

    /**
     * The image.
     */
    private String image;

    /**
     * The description zh.
     */
    private String descriptionZH;

    /**
     * The description sc.
     */
    private String descriptionSC;

    /**
     * The description en.
     */
    private String descriptionEN;

    /**
     * The sequence.
     */
    private int sequence;

    /**
     * Instantiates a new content item description.
     *
     * @param cursor the cursor
     */
    public ContentItemDescription(Cursor cursor) {
        // Unlike ContentItemCategory, every column here is required. A missing name gives index
        // -1, and the cursor read then fails instead of defaulting.
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.itemId = cursor.getInt(cursor.getColumnIndex("ITEM_ID"));
        // The stored image value is passed through DatabaseUtil, which picks the variant for the
        // screen density. The field keeps that result, not the raw column.
        this.image = DatabaseUtil.getImageStringWithoutLanguageByScreenDensity(
                cursor.getString(cursor.getColumnIndex("IMAGE")));
        // Each text is kept in three languages, ZH, SC and EN, as separate columns. Any of them
        // may be null.
        this.descriptionZH = cursor.getString(cursor.getColumnIndex("DESCRIPTION_ZH"));
        this.descriptionSC = cursor.getString(cursor.getColumnIndex("DESCRIPTION_SC"));
        this.descriptionEN = cursor.getString(cursor.getColumnIndex("DESCRIPTION_EN"));
        this.sequence = cursor.getInt(cursor.getColumnIndex("SEQUENCE"));

    }

    /**
     * Gets the description en.
     *
     * @return the description en
     */
    public String getDescriptionEN() {
        return descriptionEN;
    }

    /**
     * Gets the description sc.
     *
     * @return the description sc
     */
    public String getDescriptionSC() {
        return descriptionSC;
    }

    /**
     * Gets the description zh.
     *
     * @return the description zh
     */
    public String getDescriptionZH() {
        return descriptionZH;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Gets the image.
     *
     * @return the image
     */
    public String getImage() {
        return image;
    }

    /**
     * Gets the item id.
     *
     * @return the item id
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * Gets the sequence.
     *
     * @return the sequence
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * Sets the description en.
     *
     * @param descriptionEN the new description en
     */
    public void setDescriptionEN(String descriptionEN) {
        this.descriptionEN = descriptionEN;
    }

    /**
     * Sets the description sc.
     *
     * @param descriptionSC the new description sc
     */
    public void setDescriptionSC(String descriptionSC) {
        this.descriptionSC = descriptionSC;
    }

    /**
     * Sets the description zh.
     *
     * @param descriptionZH the new description zh
     */
    public void setDescriptionZH(String descriptionZH) {
        this.descriptionZH = descriptionZH;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets the image.
     *
     * @param image the new image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Sets the item id.
     *
     * @param itemId the new item id
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Sets the sequence.
     *
     * @param sequence the new sequence
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ContentItemDescription{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", image='" + image + '\'' +
                ", descriptionZH='" + descriptionZH + '\'' +
                ", descriptionSC='" + descriptionSC + '\'' +
                ", descriptionEN='" + descriptionEN + '\'' +
                ", sequence=" + sequence +
                '}';
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are needed.
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, itemId, image, ZH, SC, EN, sequence. Any reader of this parcel must use the
        // same order.
        dest.writeInt(this.id);
        dest.writeInt(this.itemId);
        dest.writeString(this.image);
        dest.writeString(this.descriptionZH);
        dest.writeString(this.descriptionSC);
        dest.writeString(this.descriptionEN);
        dest.writeInt(this.sequence);


    }

    /**
     * Instantiates a new content item description from a parcel.
     *
     * @param in the parcel
     */
    private ContentItemDescription(Parcel in) {
        this.id = in.readInt();
        this.itemId = in.readInt();
        this.image = in.readString();
        this.descriptionZH = in.readString();
        this.descriptionSC = in.readString();
        this.descriptionEN = in.readString();
        this.sequence = in.readInt();
    }

    /**
     * The creator.
     */
    public static final Parcelable.Creator<ContentItemDescription> CREATOR = new Parcelable.Creator<ContentItemDescription>() {
        @Override
        public ContentItemDescription createFromParcel(Parcel source) {
            return new ContentItemDescription(source);
        }

        @Override
        public ContentItemDescription[] newArray(int size) {
            return new ContentItemDescription[size];
        }
    };

}
