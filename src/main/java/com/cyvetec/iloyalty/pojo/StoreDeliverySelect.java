/*
 * Parcelable record for one selectable delivery value. It holds a select type, a value, a parent
 * id, titles and display remarks in three language variants, a sequence number and a default
 * indicator. It is built either from a database Cursor row or from a Parcel. The Parcel
 * constructor and writeToParcel handle the twelve fields in one fixed order: id as an int, ten
 * strings, sequence as an int, then defaultInd. Adding or moving a field means changing both
 * methods together, or every later field reads from the wrong slot. The KEY_ constants repeat the
 * four strings declared in StoreDeliveryOptionSelectType.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class StoreDeliverySelect implements Parcelable
{
    public static final String KEY_PROVINCE = "PROVINCE";
    public static final String KEY_CITY = "CITY";
    public static final String KEY_AREA = "AREA";
    public static final String KEY_STREET = "STREET";

    public int id;
    public String selectType;
    public String value;
    /**
     * Held as a String even though id is an int, so comparing the two means converting one of
     * them.
     */
    public String parentId;
    public String titleZh;
    public String titleSc;
    public String titleEn;
    public String displayRemarkZh;
    public String displayRemarkSc;
    public String displayRemarkEn;
    public int sequence;
    public String defaultInd;


    public StoreDeliverySelect() {
    }

    /**
     * Reads in writeToParcel's order: the int id first, the int sequence eleventh, and defaultInd
     * last.
     */
    protected StoreDeliverySelect(Parcel in)
    {
        id = in.readInt();
        selectType = in.readString();
        value = in.readString();
        parentId = in.readString();
        titleZh = in.readString();
        titleSc = in.readString();
        titleEn = in.readString();
        displayRemarkZh = in.readString();
        displayRemarkSc = in.readString();
        displayRemarkEn = in.readString();
        sequence = in.readInt();
        defaultInd = in.readString();

    }

    public static final Creator<StoreDeliverySelect> CREATOR = new Creator<StoreDeliverySelect>()
    {
        @Override
        public StoreDeliverySelect createFromParcel(Parcel in)
        {
            return new StoreDeliverySelect(in);
        }

        @Override
        public StoreDeliverySelect[] newArray(int size)
        {
            return new StoreDeliverySelect[size];
        }
    };

    /**
     * Column names differ from field names for the remarks: DISPLAY_REMARKS_* fill displayRemark*.
     * There is no -1 check on getColumnIndex, so every listed column is expected in the row. The
     * cursor must already be positioned on the wanted row.
     */
    public StoreDeliverySelect(Cursor cursor)
    {
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.selectType = cursor.getString(cursor.getColumnIndex("SELECT_TYPE"));
        this.value = cursor.getString(cursor.getColumnIndex("VALUE"));
        this.parentId = cursor.getString(cursor.getColumnIndex("PARENT_ID"));
        this.titleZh = cursor.getString(cursor.getColumnIndex("TITLE_ZH"));
        this.titleSc = cursor.getString(cursor.getColumnIndex("TITLE_SC"));
        this.titleEn = cursor.getString(cursor.getColumnIndex("TITLE_EN"));
        this.displayRemarkZh = cursor.getString(cursor.getColumnIndex("DISPLAY_REMARKS_ZH"));
        this.displayRemarkSc = cursor.getString(cursor.getColumnIndex("DISPLAY_REMARKS_SC"));
        this.displayRemarkEn = cursor.getString(cursor.getColumnIndex("DISPLAY_REMARKS_EN"));
        // Read with getInt, matching the field's int type; the other text columns use getString.
        this.sequence = cursor.getInt(cursor.getColumnIndex("SEQUENCE"));
        this.defaultInd = cursor.getString(cursor.getColumnIndex("DEFAULT_IND"));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Any new field must be appended here and read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(selectType);
        dest.writeString(value);
        dest.writeString(parentId);
        dest.writeString(titleZh);
        dest.writeString(titleSc);
        dest.writeString(titleEn);
        dest.writeString(displayRemarkZh);
        dest.writeString(displayRemarkSc);
        dest.writeString(displayRemarkEn);
        dest.writeInt(sequence);
        dest.writeString(defaultInd);
    }

    @Override
    public String toString()
    {
        // Lists every field in declaration order, including the ones still null.
        return "StoreDeliverySelect{" +
            "id=" + id +
            ", selectType='" + selectType + '\'' +
            ", value='" + value + '\'' +
            ", parentId='" + parentId + '\'' +
            ", titleZh='" + titleZh + '\'' +
            ", titleSc='" + titleSc + '\'' +
            ", titleEn='" + titleEn + '\'' +
            ", displayRemarkZh='" + displayRemarkZh + '\'' +
            ", displayRemarkSc='" + displayRemarkSc + '\'' +
            ", displayRemarkEn='" + displayRemarkEn + '\'' +
            ", sequence=" + sequence +
            ", defaultInd='" + defaultInd + '\'' +
            '}';
    }
}
