/*
 * Parcelable record for one e-invoice option, as loaded from a database row or rebuilt from a
 * Parcel. Most of its content comes in three language variants, Zh, Sc and En: a title, a
 * description and two textbox labels. It also carries an option type, a value, default and custom
 * indicators, and a sequence number. The Parcel constructor and writeToParcel go through all
 * eighteen fields in one fixed order. id is the first field and is written as an int, sequence is
 * the twelfth and is also an int, and the other sixteen are strings. The two methods must be
 * edited together, or every later field reads from the wrong slot.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class StoreEInvoiceOption implements Parcelable
{
    public int id;
    public String optionType;
    public String value;
    public String titleZh;
    public String titleSc;
    public String titleEn;
    /**
     * The indicator fields are kept as raw strings from the row; no parsing into booleans happens
     * here.
     */
    public String defaultInd;
    public String customInd;
    public String descZh;
    public String descSc;
    public String descEn;
    public int sequence;
    public String textbox1Zh;
    public String textbox1Sc;
    public String textbox1En;
    public String textbox2Zh;
    public String textbox2Sc;
    public String textbox2En;


    public StoreEInvoiceOption()
    {

    }

    /**
     * Reads in writeToParcel's order: id, optionType, value, three titles, defaultInd, customInd,
     * three descriptions, sequence, then six textbox labels.
     */
    protected StoreEInvoiceOption(Parcel in)
    {
        id = in.readInt();
        optionType = in.readString();
        value = in.readString();
        titleZh = in.readString();
        titleSc = in.readString();
        titleEn = in.readString();
        defaultInd = in.readString();
        customInd = in.readString();
        descZh = in.readString();
        descSc = in.readString();
        descEn = in.readString();
        sequence = in.readInt();
        textbox1Zh = in.readString();
        textbox1Sc = in.readString();
        textbox1En = in.readString();
        textbox2Zh = in.readString();
        textbox2Sc = in.readString();
        textbox2En = in.readString();

    }

    public static final Creator<StoreEInvoiceOption> CREATOR = new Creator<StoreEInvoiceOption>()
    {
        @Override
        public StoreEInvoiceOption createFromParcel(Parcel in)
        {
            return new StoreEInvoiceOption(in);
        }

        @Override
        public StoreEInvoiceOption[] newArray(int size)
        {
            return new StoreEInvoiceOption[size];
        }
    };

    /**
     * Reads the current cursor row with no -1 check on getColumnIndex, so each of the eighteen
     * columns must be present. Column names follow the fields, except that the TEXTBOX1_ and
     * TEXTBOX2_ prefixes fill textbox1 and textbox2.
     */
    public StoreEInvoiceOption(Cursor cursor)
    {
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.optionType = cursor.getString(cursor.getColumnIndex("OPTION_TYPE"));
        this.value = cursor.getString(cursor.getColumnIndex("VALUE"));
        this.titleZh = cursor.getString(cursor.getColumnIndex("TITLE_ZH"));
        this.titleSc = cursor.getString(cursor.getColumnIndex("TITLE_SC"));
        this.titleEn = cursor.getString(cursor.getColumnIndex("TITLE_EN"));
        this.defaultInd = cursor.getString(cursor.getColumnIndex("DEFAULT_IND"));
        this.customInd = cursor.getString(cursor.getColumnIndex("CUSTOM_IND"));
        this.descZh = cursor.getString(cursor.getColumnIndex("DESC_ZH"));
        this.descSc = cursor.getString(cursor.getColumnIndex("DESC_SC"));
        this.descEn = cursor.getString(cursor.getColumnIndex("DESC_EN"));
        // Read with getInt, the only numeric column besides ID.
        this.sequence = cursor.getInt(cursor.getColumnIndex("SEQUENCE"));
        this.textbox1Zh = cursor.getString(cursor.getColumnIndex("TEXTBOX1_ZH"));
        this.textbox1Sc = cursor.getString(cursor.getColumnIndex("TEXTBOX1_SC"));
        this.textbox1En = cursor.getString(cursor.getColumnIndex("TEXTBOX1_EN"));
        this.textbox2Zh = cursor.getString(cursor.getColumnIndex("TEXTBOX2_ZH"));
        this.textbox2Sc = cursor.getString(cursor.getColumnIndex("TEXTBOX2_SC"));
        this.textbox2En = cursor.getString(cursor.getColumnIndex("TEXTBOX2_EN"));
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
        dest.writeString(optionType);
        dest.writeString(value);
        dest.writeString(titleZh);
        dest.writeString(titleSc);
        dest.writeString(titleEn);
        dest.writeString(defaultInd);
        dest.writeString(customInd);
        dest.writeString(descZh);
        dest.writeString(descSc);
        dest.writeString(descEn);
        dest.writeInt(sequence);
        dest.writeString(textbox1Zh);
        dest.writeString(textbox1Sc);
        dest.writeString(textbox1En);
        dest.writeString(textbox2Zh);
        dest.writeString(textbox2Sc);
        dest.writeString(textbox2En);
    }

    @Override
    public String toString()
    {
        // Prints all eighteen fields in declaration order.
        return "StoreEInvoiceOption{" +
            "id=" + id +
            ", optionType='" + optionType + '\'' +
            ", value='" + value + '\'' +
            ", titleZh='" + titleZh + '\'' +
            ", titleSc='" + titleSc + '\'' +
            ", titleEn='" + titleEn + '\'' +
            ", defaultInd='" + defaultInd + '\'' +
            ", customInd='" + customInd + '\'' +
            ", descZh='" + descZh + '\'' +
            ", descSc='" + descSc + '\'' +
            ", descEn='" + descEn + '\'' +
            ", sequence=" + sequence +
            ", textbox1Zh='" + textbox1Zh + '\'' +
            ", textbox1Sc='" + textbox1Sc + '\'' +
            ", textbox1En='" + textbox1En + '\'' +
            ", textbox2Zh='" + textbox2Zh + '\'' +
            ", textbox2Sc='" + textbox2Sc + '\'' +
            ", textbox2En='" + textbox2En + '\'' +
            '}';
    }
}
