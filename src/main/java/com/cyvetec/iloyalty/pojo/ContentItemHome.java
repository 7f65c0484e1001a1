/*
 * Extends ContentItem with an optional home-specific display type, read from a cursor column or a
 * parcel; when present it overrides the base display type that getDisplayItemDisplayType returns.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class ContentItemHome extends ContentItem{
    public static final Parcelable.Creator<ContentItemHome> CREATOR
            = new Parcelable.Creator<ContentItemHome>() {
        public ContentItemHome createFromParcel(Parcel in) {
            return new ContentItemHome(in);
        }
        public ContentItemHome[] newArray(int size) {
            return new ContentItemHome[size];
        }
    };

    /**
     * Stays null when the cursor has no such column or the parcel carried null.
     */
    private ItemDisplayType contentItemHomeDisplayType;

    public ContentItemHome(Cursor cursor) {
        super(cursor);

        int itemDisplayTypeCol = cursor.getColumnIndex("CONTENT_ITEM_HOME_ITEM_DISPLAY_TYPE");
        // getColumnIndex gives -1 when the query did not select this column, so the field is left
        // null.
        if (itemDisplayTypeCol != -1) {
            // Enum valueOf throws if the stored text is null or does not exactly match a constant
            // name.
            contentItemHomeDisplayType = ItemDisplayType.valueOf(cursor.getString(itemDisplayTypeCol));
        }
    }

    public ItemDisplayType getContentItemHomeDisplayType() {
        return contentItemHomeDisplayType;
    }

    @Override
    public ItemDisplayType getDisplayItemDisplayType() {
        // The home-specific type replaces the base display type when it is set.
        return contentItemHomeDisplayType != null ? contentItemHomeDisplayType : super.getDisplayItemDisplayType();
    }

    public void setContentItemHomeDisplayType(ItemDisplayType contentItemHomeDisplayType) {
        this.contentItemHomeDisplayType = contentItemHomeDisplayType;
    }


    @Override
    public String toString() {
        // Prints only this field, not the base item's fields.
        return "ContentItemHome{" +
                "contentItemHomeDisplayType=" + contentItemHomeDisplayType +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, so the Parcel constructor must read this string only after
        // super(in).
        super.writeToParcel(dest, flags);
        // A null display type is written as a null string.
        dest.writeString(contentItemHomeDisplayType == null ? null : contentItemHomeDisplayType.toString());
    }

    public ContentItemHome(Parcel in) {
        super(in);
        String displayType = in.readString();
        this.contentItemHomeDisplayType = displayType == null ? null : ItemDisplayType.valueOf(displayType);
    }

}
