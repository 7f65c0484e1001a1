/*
 * A till record that has no setters, built from database values and passed between screens as a
 * Parcelable. Only the store code has a getter.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One TILL_ID row of the QR code database: the shop and till a scanned POS code belongs to.
 */
public class TillId implements Parcelable {
    /**
     * Parcel looks up CREATOR to rebuild the object, and this calls the protected parcel
     * constructor.
     */
    public static final Parcelable.Creator<TillId> CREATOR = new Parcelable.Creator<TillId>() {
        public TillId createFromParcel(Parcel parcel) {
            return new TillId(parcel);
        }

        public TillId[] newArray(int size) {
            return new TillId[size];
        }
    };
    private int id;
    private String storeCode;
    private String storeName;
    private String storeTill;
    private String posId;

    /**
     * Values are kept as given; none of them is checked for null.
     */
    public TillId(int id, String storeCode, String storeName, String storeTill, String posId) {
        this.id = id;
        this.storeCode = storeCode;
        this.storeName = storeName;
        this.storeTill = storeTill;
        this.posId = posId;
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    protected TillId(Parcel in) {
        // Reads one int and then four strings. A new field must be added at the same place here
        // and in writeToParcel.
        this.id = in.readInt();
        this.storeCode = in.readString();
        this.storeName = in.readString();
        this.storeTill = in.readString();
        this.posId = in.readString();
    }

    public String getStoreCode() {
        return storeCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and reads back as null.
        dest.writeInt(this.id);
        dest.writeString(this.storeCode);
        dest.writeString(this.storeName);
        dest.writeString(this.storeTill);
        dest.writeString(this.posId);
    }
}
