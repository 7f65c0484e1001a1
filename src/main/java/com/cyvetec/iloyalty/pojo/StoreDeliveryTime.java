/*
 * Parcelable record for one delivery time slot: a value, a display time and a sequence number.
 * Built from a Cursor row, it checks each column's presence and falls back to null or -1 instead
 * of reading a missing index. Parcel reading and writing follow the same three-field order.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class StoreDeliveryTime implements Parcelable
{
    public String value;
    public String deliveryTime;
    public int sequence;

    public StoreDeliveryTime()
    {

    }

    protected StoreDeliveryTime(Parcel in)
    {
        value = in.readString();
        deliveryTime = in.readString();
        sequence = in.readInt();
    }

    public static final Creator<StoreDeliveryTime> CREATOR = new Creator<StoreDeliveryTime>()
    {
        @Override
        public StoreDeliveryTime createFromParcel(Parcel in)
        {
            return new StoreDeliveryTime(in);
        }

        @Override
        public StoreDeliveryTime[] newArray(int size)
        {
            return new StoreDeliveryTime[size];
        }
    };

    /**
     * Maps the AVAILABLE_TIME column to deliveryTime; VALUE and SEQUENCE map to the fields of the
     * same name.
     */
    public StoreDeliveryTime(Cursor cursor)
    {
        int cln = cursor.getColumnIndex("VALUE");
        this.value = cln != -1
            ? cursor.getString(cln)
            : null;

        int cln1 = cursor.getColumnIndex("AVAILABLE_TIME");
        this.deliveryTime = cln1 != -1
            ? cursor.getString(cln1)
            : null;

        // A missing SEQUENCE column leaves sequence at -1, so it can be told apart from a real 0.
        int cln2 = cursor.getColumnIndex("SEQUENCE");
        this.sequence = cln2 != -1
            ? cursor.getInt(cln2)
            : -1;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order must match the Parcel constructor: value, deliveryTime, then sequence.
        dest.writeString(value);
        dest.writeString(deliveryTime);
        dest.writeInt(sequence);
    }

    @Override
    public String toString()
    {
        return "StoreDeliveryTime{" +
            "value='" + value + '\'' +
            ", deliveryTime='" + deliveryTime + '\'' +
            ", sequence=" + sequence +
            '}';
    }
}
