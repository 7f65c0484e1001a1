/*
 * One item image, built from a cursor row and passed between screens as a Parcelable. The cursor
 * constructor fills the id, item, URL and sequence. The three video fields start as false and null
 * until the setters mark the image as a video.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.util.DatabaseUtil;

/**
 * One CONTENT_ITEM_IMAGE row. The video fields are not in the table; the listing code sets them
 * on the image at the item's video position.
 */
public class Image implements Parcelable {
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        public Image createFromParcel(Parcel parcel) {
            // Parcel looks up CREATOR to rebuild the object, and this calls the parcel
            // constructor.
            return new Image(parcel);
        }

        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
    private int id;
    private int itemId;
    private String image;
    private int sequence;
    private boolean video;
    private String duration;
    private String videoLink;

    /**
     * The cursor must be on a row and must have the four columns; a missing column name gives
     * index -1, and the read throws.
     */
    public Image(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.itemId = cursor.getInt(cursor.getColumnIndex("ITEM_ID"));
        // The stored name goes through the density helper, like the other image columns, so the
        // field holds the full URL.
        this.image = DatabaseUtil.getImageStringWithoutLanguageByScreenDensity(
                cursor.getString(cursor.getColumnIndex("IMAGE")));
        this.sequence = cursor.getInt(cursor.getColumnIndex("SEQUENCE"));
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    protected Image(Parcel in) {
        this.id = in.readInt();
        this.itemId = in.readInt();
        this.image = in.readString();
        this.sequence = in.readInt();
        // The boolean is carried as one byte; any nonzero value reads back as true.
        this.video = in.readByte() != 0;
        this.duration = in.readString();
        this.videoLink = in.readString();
    }

    public String getImage() {
        return image;
    }

    public int getItemId() {
        return itemId;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideoLink() {
        return videoLink;
    }

    /**
     * The three video setters must run before writeToParcel for their values to be carried in the
     * parcel.
     */
    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemId);
        dest.writeString(this.image);
        dest.writeInt(this.sequence);
        // Example: an image that is not a video writes byte 0 and then two null strings, and it
        // reads back with the same values.
        dest.writeByte((byte) (this.video ? 1 : 0));
        dest.writeString(this.duration);
        dest.writeString(this.videoLink);
    }
}
