/*
 * Represents one user guide page with an id, a sequence and ZH, SC and EN image links. It is built
 * from a database Cursor row, or rebuilt from a Parcel. writeToParcel and the Parcel constructor
 * together let it pass between Android components as a Parcelable.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.util.DatabaseUtil;

public class UserGuide implements Parcelable {
    /**
     * Android uses CREATOR to rebuild instances: createFromParcel calls the Parcel constructor,
     * and newArray sizes arrays for bulk unparceling.
     */
    public static final Parcelable.Creator<UserGuide> CREATOR = new Parcelable.Creator<UserGuide>() {
        public UserGuide createFromParcel(Parcel parcel) {
            return new UserGuide(parcel);
        }

        public UserGuide[] newArray(int size) {
            return new UserGuide[size];
        }
    };
    private int id;
    private String imageEN;
    private String imageSC;
    private String imageZH;
    private int sequence;

    public UserGuide(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        // The three image links come from DatabaseUtil, which is passed the same cursor; ID and
        // SEQUENCE are read directly.
        DatabaseUtil.ImageString imageString = DatabaseUtil.getImageStringWithLanguageByScreenDensity(cursor);
        this.imageZH = imageString.getImageLinkZH();
        this.imageSC = imageString.getImageLinkSC();
        this.imageEN = imageString.getImageLinkEN();
        this.sequence = cursor.getInt(cursor.getColumnIndex("SEQUENCE"));
    }

    public int getId() {
        return this.id;
    }

    public String getImageEN() {
        return this.imageEN;
    }

    public String getImageSC() {
        return this.imageSC;
    }

    public String getImageZH() {
        return this.imageZH;
    }

    public int getSequence() {
        return this.sequence;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageEN(String imageEN) {
        this.imageEN = imageEN;
    }

    public void setImageSC(String imageSC) {
        this.imageSC = imageSC;
    }

    public void setImageZH(String imageZH) {
        this.imageZH = imageZH;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserGuide{id=");
        builder.append(this.id);
        builder.append(", imageZH=\'");
        builder.append(this.imageZH);
        builder.append('\'');
        builder.append(", imageSC=\'");
        builder.append(this.imageSC);
        builder.append('\'');
        builder.append(", imageEN=\'");
        builder.append(this.imageEN);
        builder.append('\'');
        builder.append(", sequence=");
        builder.append(this.sequence);
        builder.append('}');
        return builder.toString();
    }

    /**
     * Writes id, ZH, SC, EN and sequence in this order. The Parcel constructor must read them in
     * exactly the same order, because a Parcel carries no field names and swapping two strings
     * would silently swap languages. flags is not used.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.imageZH);
        parcel.writeString(this.imageSC);
        parcel.writeString(this.imageEN);
        parcel.writeInt(this.sequence);
    }

    public UserGuide(Parcel parcel) {
        this.id = parcel.readInt();
        this.imageZH = parcel.readString();
        this.imageSC = parcel.readString();
        this.imageEN = parcel.readString();
        this.sequence = parcel.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    public int describeContents() {
        return 0;
    }
}
