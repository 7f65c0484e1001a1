/*
 * Holds the response to an order cancellation, adding an error code, an error message and a
 * redirect page to BaseAPIObject, and makes the whole object parcelable. The Parcel constructor
 * first lets the superclass read its own fields. It then reads these three fields in the same
 * order that writeToParcel writes them after super.writeToParcel.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CancelOrder extends BaseAPIObject {
    /**
     * Declared as a creator of BaseAPIObject, so createFromParcel returns the base type and
     * callers cast it to CancelOrder. newArray still allocates a CancelOrder array.
     */
    public static final Parcelable.Creator<BaseAPIObject> CREATOR  = new Parcelable.Creator<BaseAPIObject>() {
        public BaseAPIObject createFromParcel(Parcel parcel) {
            return new CancelOrder(parcel);
        }

        public BaseAPIObject[] newArray(int i) {
            return new CancelOrder[i];
        }
    };
    @SerializedName("errorCode")
    private int errorCode;
    @SerializedName("errorMsg")
    private String errorMsg;
    @SerializedName("pageRedirect")
    private String pageRedirect;

    public CancelOrder() {
    }

    /**
     * Protected, and reached through CREATOR; super must consume its fields first so that the
     * reads below start at this class's data.
     */
    protected CancelOrder(Parcel parcel) {
        super(parcel);
        this.errorCode = parcel.readInt();
        this.errorMsg = parcel.readString();
        this.pageRedirect = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The superclass fields must be written first, to mirror the read order in the Parcel
        // constructor.
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.errorCode);
        parcel.writeString(this.errorMsg);
        parcel.writeString(this.pageRedirect);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public String getPageRedirect() {
        return this.pageRedirect;
    }

    public void setErrorCode(int i) {
        this.errorCode = i;
    }

    public void setErrorMsg(String str) {
        this.errorMsg = str;
    }

    public void setPageRedirect(String str) {
        this.pageRedirect = str;
    }

    public String toString() {
        return "CancelOrder{pageRedirect='" + this.pageRedirect + '\'' + ", errorMsg='" + this.errorMsg + '\'' + ", errorCode=" + this.errorCode + '}';
    }
}
