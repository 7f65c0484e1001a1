package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.util.DatabaseUtil;

/**
 * Bookmark row: a ContentItem plus the content type of the section it was saved from. Parcel
 * layout is the ContentItem fields followed by one string for the type.
 */
public class ContentItemBookmark extends ContentItem {
    /**
     * The Constant CREATOR.
     */
    public static final Parcelable.Creator<ContentItemBookmark> CREATOR
            = new Parcelable.Creator<ContentItemBookmark>() {
        public ContentItemBookmark createFromParcel(Parcel in) {
            return new ContentItemBookmark(in);
        }

        public ContentItemBookmark[] newArray(int size) {
            return new ContentItemBookmark[size];
        }
    };


    /**
     * The content type.
     */
    private ContentSection.ContentType contentType;


    /**
     * Instantiates a new content item bookmark.
     *
     * @param cursor the cursor
     */
    public ContentItemBookmark(Cursor cursor) {
        super(cursor);
        // Reads the CONTENT_TYPE column after the base fields and maps it to a
        // ContentSection.ContentType through DatabaseUtil.
        this.contentType = DatabaseUtil.contentTypeMapping(cursor.getString(cursor.
                getColumnIndex("CONTENT_TYPE")));
    }

    /**
     * Gets the content type.
     *
     * @return the content type
     */
    public ContentSection.ContentType getContentType() {
        return contentType;
    }

    /**
     * Sets the content type.
     *
     * @param contentType the new content type
     */
    public void setContentType(ContentSection.ContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * Instantiates a new content item bookmark.
     *
     * @param in the parcel to read from
     */
    public ContentItemBookmark(Parcel in) {
        super(in);
        // Must read in the same order writeToParcel writes: base fields first, then the type name.
        // valueOf throws on a name that is not a ContentType constant.
        this.contentType = ContentSection.ContentType.valueOf(in.readString());
    }

    /* (non-Javadoc)
     * @see com.cyvetec.iloyalty.pojo.ContentItem#toString()
     */
    @Override
    public String toString() {
        return "ContentItemBookmark{" +
                "contentType=" + contentType +
                '}';
    }

    /* (non-Javadoc)
     * @see com.cyvetec.iloyalty.pojo.ContentItem#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The type is written by its toString name so the parcel constructor can restore it with
        // valueOf. A null contentType fails here.
        dest.writeString(contentType.toString());
    }


}
