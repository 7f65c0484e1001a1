/*
 * Extends ContentItem with a related section id, read from the RELATED_SECTION_ID column and
 * carried through parcels.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class ContentRelatedItem extends ContentItem {
    private int relatedSectionId;

    public int getRelatedSectionId() {
        return relatedSectionId;
    }

    public void setRelatedSectionId(int relatedSectionId) {
        this.relatedSectionId = relatedSectionId;
    }

    public ContentRelatedItem(Cursor cur) {
        super(cur);

        this.relatedSectionId = cur.getInt(cur.getColumnIndex("RELATED_SECTION_ID"));
    }
    /**
     * Android uses this static field to rebuild instances of this class from a parcel, through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<ContentRelatedItem> CREATOR = new Parcelable.Creator<ContentRelatedItem>() {
        @Override
        public ContentRelatedItem createFromParcel(Parcel source) {
            return new ContentRelatedItem(source);
        }

        @Override
        public ContentRelatedItem[] newArray(int size) {
            return new ContentRelatedItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the superclass data to match the Parcel constructor, which reads it only
        // after super(in) has consumed the inherited fields.
        dest.writeInt(this.relatedSectionId);
    }

    public ContentRelatedItem(Parcel in) {
        super(in);
        this.relatedSectionId = in.readInt();
    }
}
