/*
 * Parcelable record for one option selection type, holding ids, the select type and titles in
 * three language variants. It is filled either from a database Cursor row or from a Parcel. The
 * Parcel constructor reads its two ints and four strings in the same order writeToParcel writes
 * them. The two orders must stay aligned.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class StoreDeliveryOptionSelectType implements Parcelable
{
    /**
     * These four strings are the same as the KEY_ constants in StoreDeliverySelect.
     */
    public static final String KEY_PROVINCE = "PROVINCE";
    public static final String KEY_CITY = "CITY";
    public static final String KEY_AREA = "AREA";
    public static final String KEY_STREET = "STREET";

    public int id;
    public int optionId;
    public String selectType;
    public String titleZh;
    public String titleSc;
    public String titleEn;


    public StoreDeliveryOptionSelectType()
    {

    }

    /**
     * Order is two ints, then selectType, titleZh, titleSc, titleEn, mirroring writeToParcel
     * exactly.
     */
    protected StoreDeliveryOptionSelectType(Parcel in)
    {
        id = in.readInt();
        optionId = in.readInt();
        selectType = in.readString();
        titleZh = in.readString();
        titleSc = in.readString();
        titleEn = in.readString();

    }

    public static final Parcelable.Creator<StoreDeliveryOptionSelectType> CREATOR = new Parcelable.Creator<StoreDeliveryOptionSelectType>()
    {
        @Override
        public StoreDeliveryOptionSelectType createFromParcel(Parcel in)
        {
            return new StoreDeliveryOptionSelectType(in);
        }

        @Override
        public StoreDeliveryOptionSelectType[] newArray(int size)
        {
            return new StoreDeliveryOptionSelectType[size];
        }
    };

    /**
     * Unlike StoreDeliveryTime, it does not check getColumnIndex for -1, so the row is expected to
     * carry every one of these six columns.
     */
    public StoreDeliveryOptionSelectType(Cursor cursor)
    {
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.optionId = cursor.getInt(cursor.getColumnIndex("OPTION_ID"));
        this.selectType = cursor.getString(cursor.getColumnIndex("SELECT_TYPE"));
        this.titleZh = cursor.getString(cursor.getColumnIndex("TITLE_ZH"));
        this.titleSc = cursor.getString(cursor.getColumnIndex("TITLE_SC"));
        this.titleEn = cursor.getString(cursor.getColumnIndex("TITLE_EN"));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Write order must match the Parcel constructor's read order field for field.
        dest.writeInt(id);
        dest.writeInt(optionId);
        dest.writeString(selectType);
        dest.writeString(titleZh);
        dest.writeString(titleSc);
        dest.writeString(titleEn);
    }

    @Override
    public String toString()
    {
        return "StoreDeliveryOptionSelectType{" +
            "id=" + id +
            ", optionId=" + optionId +
            ", selectType='" + selectType + '\'' +
            ", titleZh='" + titleZh + '\'' +
            ", titleSc='" + titleSc + '\'' +
            ", titleEn='" + titleEn + '\'' +
            '}';
    }
}
