/*
 * Carries one advertisement record, built either from a database Cursor row or from a Parcel, and
 * written back to a Parcel so it can pass between Android components. The Cursor constructor takes
 * the three language image links from DatabaseUtil's density-based lookup. It then reads the item
 * id, the three URL links and three date strings by column name. The Parcel constructor and
 * writeToParcel must keep the same field order, because a Parcel is read back positionally.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.util.DatabaseUtil;
import com.cyvetec.iloyalty.util.ParcelUtil;

import java.util.Date;

public class AdObject implements Parcelable {

    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Parcelable.Creator<AdObject> CREATOR = new Parcelable.Creator<AdObject>() {
        @Override
        public AdObject createFromParcel(Parcel source) {
            return new AdObject(source);
        }

        @Override
        public AdObject[] newArray(int size) {
            return new AdObject[size];
        }
    };
    public Date createDateTime;
    public int id;
    public String imageEn;
    public String imageSc;
    public String imageZh;
    public String iphone5En;
    public String iphone5Sc;
    public String iphone5Zh;
    public String iphone6En;
    public String iphone6Sc;
    public String iphone6Zh;
    public String itemId;
    public Date publishEndDateTime;
    public Date publishStartDateTime;
    public String urlLineEn;
    public String urlLineSc;
    public String urlLineZh;

    public AdObject() {
    }

    public AdObject(Cursor cursor) {
        // DatabaseUtil picks the image links once per row from the cursor and the screen density.
        // The same three values are reused for the plain, iphone5 and iphone6 field groups, so all
        // three groups hold identical links after this constructor.
        DatabaseUtil.ImageString imageStringWithLanguageByScreenDensity = DatabaseUtil.getImageStringWithLanguageByScreenDensity(cursor);
        int columnIndex = cursor.getColumnIndex("ID");
        // getColumnIndex returns -1 when the name is absent, and in that case id becomes -1
        // instead of being read.
        this.id = columnIndex != -1 ? cursor.getInt(columnIndex) : -1;
        this.imageZh = imageStringWithLanguageByScreenDensity.getImageLinkZH();
        this.imageSc = imageStringWithLanguageByScreenDensity.getImageLinkSC();
        this.imageEn = imageStringWithLanguageByScreenDensity.getImageLinkEN();
        this.iphone5Zh = imageStringWithLanguageByScreenDensity.getImageLinkZH();
        this.iphone5Sc = imageStringWithLanguageByScreenDensity.getImageLinkSC();
        this.iphone5En = imageStringWithLanguageByScreenDensity.getImageLinkEN();
        this.iphone6Zh = imageStringWithLanguageByScreenDensity.getImageLinkZH();
        this.iphone6Sc = imageStringWithLanguageByScreenDensity.getImageLinkSC();
        this.iphone6En = imageStringWithLanguageByScreenDensity.getImageLinkEN();
        this.itemId = cursor.getString(cursor.getColumnIndex("ITEM_ID"));
        this.urlLineZh = cursor.getString(cursor.getColumnIndex("URL_LINK_ZH"));
        this.urlLineSc = cursor.getString(cursor.getColumnIndex("URL_LINK_SC"));
        this.urlLineEn = cursor.getString(cursor.getColumnIndex("URL_LINK_EN"));
        // The dates are stored as strings in the table and converted by
        // DatabaseUtil.parseDateByString.
        this.publishStartDateTime = DatabaseUtil.parseDateByString(cursor.getString(cursor.getColumnIndex("PUBLISH_START_DATETIME")));
        this.publishEndDateTime = DatabaseUtil.parseDateByString(cursor.getString(cursor.getColumnIndex("PUBLISH_END_DATETIME")));
        this.createDateTime = DatabaseUtil.parseDateByString(cursor.getString(cursor.getColumnIndex("CREATE_DATETIME")));
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, nine image strings, item id, three URL
     * strings, then three dates. Changing one side without the other shifts every later field.
     */
    public AdObject(Parcel parcel) {
        this.id = parcel.readInt();
        this.imageZh = parcel.readString();
        this.imageSc = parcel.readString();
        this.imageEn = parcel.readString();
        this.iphone5Zh = parcel.readString();
        this.iphone5Sc = parcel.readString();
        this.iphone5En = parcel.readString();
        this.iphone6Zh = parcel.readString();
        this.iphone6Sc = parcel.readString();
        this.iphone6En = parcel.readString();
        this.itemId = parcel.readString();
        this.urlLineZh = parcel.readString();
        this.urlLineSc = parcel.readString();
        this.urlLineEn = parcel.readString();
        // Dates go through ParcelUtil helpers, which must read the same form that
        // ParcelUtil.writeDateParcel writes.
        this.publishStartDateTime = ParcelUtil.readDateParcel(parcel);
        this.publishEndDateTime = ParcelUtil.readDateParcel(parcel);
        this.createDateTime = ParcelUtil.readDateParcel(parcel);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are zero.
        return 0;
    }

    public Date getCreateDateTime() {
        return this.createDateTime;
    }

    public int getId() {
        return this.id;
    }

    public String getImageEn() {
        return this.imageEn;
    }

    public String getImageSc() {
        return this.imageSc;
    }

    public String getImageZh() {
        return this.imageZh;
    }

    public String getIphone5En() {
        return this.iphone5En;
    }

    public String getIphone5Sc() {
        return this.iphone5Sc;
    }

    public String getIphone5Zh() {
        return this.iphone5Zh;
    }

    public String getIphone6En() {
        return this.iphone6En;
    }

    public String getIphone6Sc() {
        return this.iphone6Sc;
    }

    public String getIphone6Zh() {
        return this.iphone6Zh;
    }

    public String getItemId() {
        return this.itemId;
    }

    public Date getPublishEndDateTime() {
        return this.publishEndDateTime;
    }

    public Date getPublishStartDateTime() {
        return this.publishStartDateTime;
    }

    public String getUrlLineEn() {
        return this.urlLineEn;
    }

    public String getUrlLineSc() {
        return this.urlLineSc;
    }

    public String getUrlLineZh() {
        return this.urlLineZh;
    }

    public void setCreateDateTime(Date date) {
        this.createDateTime = date;
    }

    public void setId(int i) {
        this.id = i;
    }

    public void setImageEn(String str) {
        this.imageEn = str;
    }

    public void setImageSc(String str) {
        this.imageSc = str;
    }

    public void setImageZh(String str) {
        this.imageZh = str;
    }

    public void setIphone5En(String str) {
        this.iphone5En = str;
    }

    public void setIphone5Sc(String str) {
        this.iphone5Sc = str;
    }

    public void setIphone5Zh(String str) {
        this.iphone5Zh = str;
    }

    public void setIphone6En(String str) {
        this.iphone6En = str;
    }

    public void setIphone6Sc(String str) {
        this.iphone6Sc = str;
    }

    public void setIphone6Zh(String str) {
        this.iphone6Zh = str;
    }

    public void setItemId(String str) {
        this.itemId = str;
    }

    public void setPublishEndDateTime(Date date) {
        this.publishEndDateTime = date;
    }

    public void setPublishStartDateTime(Date date) {
        this.publishStartDateTime = date;
    }

    public void setUrlLineEn(String str) {
        this.urlLineEn = str;
    }

    public void setUrlLineSc(String str) {
        this.urlLineSc = str;
    }

    public void setUrlLineZh(String str) {
        this.urlLineZh = str;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here defines the layout that the Parcel constructor reads back; the flags
        // argument is not used.
        parcel.writeInt(this.id);
        parcel.writeString(this.imageZh);
        parcel.writeString(this.imageSc);
        parcel.writeString(this.imageEn);
        parcel.writeString(this.iphone5Zh);
        parcel.writeString(this.iphone5Sc);
        parcel.writeString(this.iphone5En);
        parcel.writeString(this.iphone6Zh);
        parcel.writeString(this.iphone6Sc);
        parcel.writeString(this.iphone6En);
        parcel.writeString(this.itemId);
        parcel.writeString(this.urlLineZh);
        parcel.writeString(this.urlLineSc);
        parcel.writeString(this.urlLineEn);
        // The three dates are written last, in the same start, end, create order that the Parcel
        // constructor reads.
        ParcelUtil.writeDateParcel(parcel, this.publishStartDateTime);
        ParcelUtil.writeDateParcel(parcel, this.publishEndDateTime);
        ParcelUtil.writeDateParcel(parcel, this.createDateTime);
    }
}
