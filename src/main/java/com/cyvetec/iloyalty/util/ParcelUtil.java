/*
 * Paired read and write helpers for nullable dates, BigDecimals and boxed integers, longs and
 * booleans in a Parcel. A Parcel is read by position, so each read must come in the same order as
 * its matching write. Dates go in as epoch-millisecond longs with -1 marking null; the other types
 * go through writeValue, which records a type marker and accepts null.
 */
package com.cyvetec.iloyalty.util;

import android.os.Parcel;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ParcelUtil handles with the parcel reading and writing when init the new objects
 */
public class ParcelUtil {

    public static Date readDateParcel(Parcel in) {
        long tmpDate = in.readLong();
        // Because -1 marks null, a Date whose getTime() is exactly -1 is read back as null.
        return tmpDate != -1 ? new Date(tmpDate) : null;
    }

    public static void writeDateParcel(Parcel dest, Date date) {
        if (date != null) {
            dest.writeLong(date.getTime());
        } else {
            dest.writeLong(-1);
        }
    }

    public static BigDecimal readBigDecimalParcel(Parcel in) {
        // Gives null when null was written; a different type at this position makes the cast throw
        // ClassCastException.
        return (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
    }

    public static void writeBigDecimalParcel(Parcel dest, BigDecimal price) {
        dest.writeValue(price);
    }

    public static Integer readIntegerParcel(Parcel in) {
        return (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static void writeIntegerParcel(Parcel dest, Integer quantity) {
        dest.writeValue(quantity);
    }

    public static Long readLongParcel(Parcel in) {
        return (Long) in.readValue(Long.class.getClassLoader());
    }

    public static void writeLongParcel(Parcel dest, Long longNumber) {
        dest.writeValue(longNumber);
    }

    public static Boolean readBooleanParcel(Parcel in) {
        return (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static void writeBooleanParcel(Parcel dest, Boolean objectContent) {
        dest.writeValue(objectContent);
    }

}
