/*
 * Bundles a QR code string with a list of TillId so both can cross Android component boundaries as
 * a Parcelable. writeToParcel stores the code then the list, and the Parcel constructor reads them
 * back in that order into a fresh list.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOnlineObject implements Parcelable{

    private String qrCode;

    private List<TillId> tillIdList;

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through this
     * object.
     */
    public PurchaseOnlineObject(String qrCode, List<TillId> tillIdList) {
        this.qrCode = qrCode;
        this.tillIdList = tillIdList;
    }

    public String getQrCode() {
        return qrCode;
    }

    public List<TillId> getTillIdList() {
        return tillIdList;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setTillIdList(List<TillId> tillIdList) {
        this.tillIdList = tillIdList;
    }

    @Override
    public String toString() {
        return "PurchaseOnlineObject{" +
                "qrCode='" + qrCode + '\'' +
                ", tillIdList=" + tillIdList +
                '}';
    }

    public static final Creator<PurchaseOnlineObject> CREATOR
            = new Creator<PurchaseOnlineObject>() {
        public PurchaseOnlineObject createFromParcel(Parcel in) {
            return new PurchaseOnlineObject(in);
        }

        public PurchaseOnlineObject[] newArray(int size) {
            return new PurchaseOnlineObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qrCode);
        // writeList records each element by its runtime type, so every element must be a kind of
        // value Parcel can write.
        dest.writeList(tillIdList);

    }

    public PurchaseOnlineObject(Parcel parcel){
        this.qrCode = parcel.readString();
        // readList fills an existing list, so it must not be null
        this.tillIdList = new ArrayList<>();
        // TillId's class loader is used to create the elements when they are read back.
        parcel.readList(this.tillIdList, TillId.class.getClassLoader());
    }

}
