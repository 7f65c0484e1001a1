/*
 * Carries one purchase record, filled by Gson from JSON keys and also passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form a pair: the
 * constructor reads values back in exactly the order they were written. That order is two dates
 * through ParcelUtil, then five strings, a float and three more strings. CREATOR is how Android
 * rebuilds items from a parcel.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.util.ParcelUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PurchaseHistoryItem implements Parcelable {

    @SerializedName("purchaseDate")
    private Date purchaseDate;

    /**
     * purchaseDate and purchaseDatetime are separate JSON keys; each is parsed into its own Date
     * and parcelled on its own.
     */
    @SerializedName("purchaseDatetime")
    private Date purchaseDateTime;

    @SerializedName("salesMemo")
    private String salesMemo;

    @SerializedName("shopCode")
    private String shopCode;

    @SerializedName("shopNameZh")
    private String shopNameZH;

    @SerializedName("shopNameSc")
    private String shopNameSc;

    @SerializedName("shopNameEn")
    private String shopNameEn;

    /**
     * This is a float, so amounts are binary approximations, and a missing key reads as 0.
     */
    @SerializedName("totalAmount")
    private float totalAmount;

    /**
     * The JSON key ireceiptInd maps to the receiptInd field; toString still prints it as
     * ireceiptInd.
     */
    @SerializedName("ireceiptInd")
    private String receiptInd;

    /**
     * These error fields belong to each item and are separate from the error fields of the
     * wrapping response.
     */
    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errorMessage")
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public Date getPurchaseDateTime() {
        return purchaseDateTime;
    }

    public String getReceiptInd() {
        return receiptInd;
    }

    public String getSalesMemo() {
        return salesMemo;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopNameEn() {
        return shopNameEn;
    }

    public String getShopNameSc() {
        return shopNameSc;
    }

    public String getShopNameZH() {
        return shopNameZH;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setPurchaseDateTime(Date purchaseDateTime) {
        this.purchaseDateTime = purchaseDateTime;
    }

    public void setReceiptInd(String receiptInd) {
        this.receiptInd = receiptInd;
    }

    public void setSalesMemo(String salesMemo) {
        this.salesMemo = salesMemo;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setShopNameEn(String shopNameEn) {
        this.shopNameEn = shopNameEn;
    }

    public void setShopNameSc(String shopNameSc) {
        this.shopNameSc = shopNameSc;
    }

    public void setShopNameZH(String shopNameZH) {
        this.shopNameZH = shopNameZH;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryItem{" +
                "purchaseDate=" + purchaseDate +
                ", purchaseDateTime=" + purchaseDateTime +
                ", salesMemo='" + salesMemo + '\'' +
                ", shopCode='" + shopCode + '\'' +
                ", shopNameZH='" + shopNameZH + '\'' +
                ", shopNameSc='" + shopNameSc + '\'' +
                ", shopNameEn='" + shopNameEn + '\'' +
                ", totalAmount=" + totalAmount +
                ", ireceiptInd=" + receiptInd +
                ", errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }

    /**
     * Android calls createFromParcel to rebuild an item and newArray to size arrays for typed
     * parcel lists.
     */
    public static final Creator<PurchaseHistoryItem> CREATOR
            = new Creator<PurchaseHistoryItem>() {
        public PurchaseHistoryItem createFromParcel(Parcel in) {
            return new PurchaseHistoryItem(in);
        }

        public PurchaseHistoryItem[] newArray(int size) {
            return new PurchaseHistoryItem[size];
        }
    };

    /**
     * Reads must follow writeToParcel step for step. If salesMemo and shopCode were swapped on one
     * side only, they would silently trade values; moving the float would shift every later read.
     */
    public PurchaseHistoryItem(Parcel parcel) {
        this.purchaseDate = ParcelUtil.readDateParcel(parcel);
        this.purchaseDateTime = ParcelUtil.readDateParcel(parcel);
        this.salesMemo = parcel.readString();
        this.shopCode = parcel.readString();
        this.shopNameZH = parcel.readString();
        this.shopNameSc = parcel.readString();
        this.shopNameEn = parcel.readString();
        this.totalAmount = parcel.readFloat();
        this.receiptInd = parcel.readString();
        this.errorCode = parcel.readString();
        this.errorMessage = parcel.readString();
    }

    /**
     * Returning 0 means no file descriptors are among the written contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Dates go through ParcelUtil and must be read back with ParcelUtil.readDateParcel so the
        // two stay in step.
        ParcelUtil.writeDateParcel(dest,purchaseDate);
        ParcelUtil.writeDateParcel(dest, purchaseDateTime);
        dest.writeString(salesMemo);
        dest.writeString(shopCode);
        dest.writeString(shopNameZH);
        dest.writeString(shopNameSc);
        dest.writeString(shopNameEn);
        dest.writeFloat(totalAmount);
        dest.writeString(receiptInd);
        dest.writeString(errorCode);
        dest.writeString(errorMessage);
    }
}
