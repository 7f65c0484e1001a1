/*
 * Describes a shop tied to a content item: code, type, addresses and office hours in three
 * languages, phone and coordinates, added to what the ContentItem superclass holds. It can be
 * built from a cursor row, or written to and rebuilt from an Android Parcel. Its SerializedName
 * annotations set the JSON keys Gson uses for each field. Distance and the selection flag are not
 * loaded from the row. Distance is set later through setDistance and travels through the parcel,
 * while the selection flag is kept only in memory. Both constructors pass the same cursor or
 * parcel to the superclass constructor before reading this class's own values.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentItemShop extends ContentItem implements Serializable{
    @SerializedName("id")
    private int id;
    @SerializedName("itemId")
    private int itemId;
    @SerializedName("shopCode")
    private String shopCode;
    @SerializedName("shopType")
    private String shopType;
    @SerializedName("addressZH")
    private String addressZH;
    @SerializedName("addressSC")
    private String addressSC;
    @SerializedName("addressEN")
    private String addressEN;
    @SerializedName("phone")
    private String phone;
    @SerializedName("officeHourZH")
    private String officeHourZH;
    @SerializedName("officeHourSC")
    private String officeHourSC;
    @SerializedName("officeHourEN")
    private String officeHourEN;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    /**
     * Not read from the cursor, so it stays 0 until setDistance is called. Unlike the selection
     * flag, it is written to and read back from the parcel.
     */
    @SerializedName("distance")
    private float distance;

    /**
     * Changed only through setSelected and not written to the parcel, so a shop rebuilt from a
     * parcel has it false.
     */
    @SerializedName("isSelected")
    private boolean isSelected;

    /**
     * The cursor must already be on the wanted row. super(cur) receives the same cursor before
     * these columns are read, and the cursor is not moved or closed here.
     */
    public ContentItemShop(Cursor cur) {
        super(cur);

        this.id = cur.getInt(cur.getColumnIndex("ID"));
        this.itemId= cur.getInt(cur.getColumnIndex("ITEM_ID"));
        this.shopCode = cur.getString(cur.getColumnIndex("SHOP_CODE"));
        this.shopType = cur.getString(cur.getColumnIndex("SHOP_TYPE"));
        this.addressZH = cur.getString(cur.getColumnIndex("ADDRESS_ZH"));
        this.addressSC = cur.getString(cur.getColumnIndex("ADDRESS_SC"));
        this.addressEN = cur.getString(cur.getColumnIndex("ADDRESS_EN"));
        this.phone = cur.getString(cur.getColumnIndex("PHONE"));
        this.officeHourZH = cur.getString(cur.getColumnIndex("OFFICE_HOUR_ZH"));
        this.officeHourSC = cur.getString(cur.getColumnIndex("OFFICE_HOUR_SC"));
        this.officeHourEN = cur.getString(cur.getColumnIndex("OFFICE_HOUR_EN"));
        this.latitude = cur.getDouble(cur.getColumnIndex("LATITUDE"));
        this.longitude = cur.getDouble(cur.getColumnIndex("LONGITUDE"));
    }

    public String getAddressEN() {
        return addressEN;
    }

    public String getAddressSC() {
        return addressSC;
    }

    public String getAddressZH() {
        return addressZH;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Overrides the superclass accessor to return the ID column read into this class's own field,
     * not any id the superclass keeps.
     */
    @Override
    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getOfficeHourEN() {
        return officeHourEN;
    }

    public String getOfficeHourSC() {
        return officeHourSC;
    }

    public String getOfficeHourZH() {
        return officeHourZH;
    }

    public String getPhone() {
        return phone;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopType() {
        return shopType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAddressEN(String addressEN) {
        this.addressEN = addressEN;
    }

    public void setAddressSC(String addressSC) {
        this.addressSC = addressSC;
    }

    public void setAddressZH(String addressZH) {
        this.addressZH = addressZH;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOfficeHourEN(String officeHourEN) {
        this.officeHourEN = officeHourEN;
    }

    public void setOfficeHourSC(String officeHourSC) {
        this.officeHourSC = officeHourSC;
    }

    public void setOfficeHourZH(String officeHourZH) {
        this.officeHourZH = officeHourZH;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    /**
     * Unlike the parcel, this output includes the selection flag.
     */
    @Override
    public String toString() {
        return "ContentItemShop{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", shopCode='" + shopCode + '\'' +
                ", shopType='" + shopType + '\'' +
                ", addressZH='" + addressZH + '\'' +
                ", addressSC='" + addressSC + '\'' +
                ", addressEN='" + addressEN + '\'' +
                ", phone='" + phone + '\'' +
                ", officeHourZH='" + officeHourZH + '\'' +
                ", officeHourSC='" + officeHourSC + '\'' +
                ", officeHourEN='" + officeHourEN + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", distance=" + distance +
                ", isSelected=" + isSelected +
                '}';
    }


    /**
     * Android looks up this static field to recreate shops from a parcel; createFromParcel goes
     * through the Parcel constructor below.
     */
    public static final Parcelable.Creator<ContentItemShop> CREATOR = new Parcelable.Creator<ContentItemShop>() {
        @Override
        public ContentItemShop createFromParcel(Parcel source) {
            return new ContentItemShop(source);
        }

        @Override
        public ContentItemShop[] newArray(int size) {
            return new ContentItemShop[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data is written first because the Parcel constructor calls super(in) before
        // reading the fields below.
        super.writeToParcel(dest, flags);

        // The write order here must match the read order in the Parcel constructor value for
        // value. If shopCode and shopType were swapped on only one side, the shop code would end
        // up in shopType after a round trip.
        dest.writeInt(this.id);
        dest.writeInt(this.itemId);
        dest.writeString(this.shopCode);
        dest.writeString(this.shopType);
        dest.writeString(this.addressZH);
        dest.writeString(this.addressSC);
        dest.writeString(this.addressEN);
        dest.writeString(this.phone);
        dest.writeString(this.officeHourZH);
        dest.writeString(this.officeHourSC);
        dest.writeString(this.officeHourEN);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeFloat(this.distance);

    }

    /**
     * Reads the superclass part through super(in), then reads the fourteen values in the order
     * writeToParcel wrote them.
     */
    public ContentItemShop(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.itemId = in.readInt();
        this.shopCode = in.readString();
        this.shopType = in.readString();
        this.addressZH = in.readString();
        this.addressSC = in.readString();
        this.addressEN = in.readString();
        this.phone = in.readString();
        this.officeHourZH = in.readString();
        this.officeHourSC = in.readString();
        this.officeHourEN = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.distance =in.readFloat();
    }

}
