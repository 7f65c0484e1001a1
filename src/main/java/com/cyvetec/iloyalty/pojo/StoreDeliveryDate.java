/*
 * Parcelable holder for one delivery date option: a display string, the date value and an
 * availability flag that defaults to "Y". Instances come from a database Cursor row, from a
 * Parcel, or from the no-arg constructor. The Parcel constructor reads fields in the same order
 * writeToParcel writes them. Any reorder must change both sides together, or the values land in
 * the wrong fields when the object is rebuilt.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StoreDeliveryDate implements Parcelable
{
    public String availableDateForDisplay;
    public String deliveryDate;
    /**
     * Starts as "Y"; the Cursor constructor never sets it, so rows read from the database keep
     * this value.
     */
    public String available = "Y";

    public StoreDeliveryDate()
    {

    }

    /**
     * Reads the three strings in the exact order writeToParcel writes them.
     */
    protected StoreDeliveryDate(Parcel in)
    {
        availableDateForDisplay = in.readString();
        deliveryDate = in.readString();
        available = in.readString();
    }

    /**
     * Required by the Parcelable contract so the framework can rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<StoreDeliveryDate> CREATOR = new Creator<StoreDeliveryDate>()
    {
        @Override
        public StoreDeliveryDate createFromParcel(Parcel in)
        {
            return new StoreDeliveryDate(in);
        }

        @Override
        public StoreDeliveryDate[] newArray(int size)
        {
            return new StoreDeliveryDate[size];
        }
    };

    /**
     * Builds a new SimpleDateFormat for the "dd-MM-yyyy" pattern on each call and returns null
     * instead of throwing when the text cannot be parsed. SimpleDateFormat is lenient by default,
     * so an out-of-range day rolls into the next month rather than failing.
     */
    private Date parseDateByString(String strDate)
    {
        try
        {
            return (new SimpleDateFormat("dd-MM-yyyy"))
                .parse(strDate);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /**
     * Reads the current row only; the caller must position the cursor first.
     */
    public StoreDeliveryDate(Cursor cursor)
    {
        // getColumnIndex returns -1 when the column is absent, and the field is then left null
        // rather than read.
        int cln = cursor.getColumnIndex("AVAILABLE_DATE");
        this.availableDateForDisplay = cln != -1
            ? cursor.getString(cln)
            : null;

        int cln2 = cursor.getColumnIndex("VALUE");
        this.deliveryDate = cln2 != -1
            ? cursor.getString(cln2)
            : null;

    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(availableDateForDisplay);
        dest.writeString(deliveryDate);
        dest.writeString(available);
    }

    @Override
    public String toString()
    {
        return "StoreDeliveryDate{" +
            "availableDateForDisplay='" + availableDateForDisplay + '\'' +
            ", deliveryDate='" + deliveryDate + '\'' +
            ", available='" + available + '\'' +
            '}';
    }
}
