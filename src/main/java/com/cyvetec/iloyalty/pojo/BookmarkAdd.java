/*
 * Holds the response to adding a bookmark, giving the bookmark id and item id on top of the
 * BaseAPIObject fields. Both are primitive ints, so a key missing from the JSON leaves its value
 * at 0.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class BookmarkAdd extends BaseAPIObject {
    @SerializedName("bookmarkId")
    private int bookmarkId;
    @SerializedName("itemId")
    private int itemId;

    public int getBookmarkId() {
        return this.bookmarkId;
    }

    public int getItemId() {
        return this.itemId;
    }

    public void setBookmarkId(int i) {
        this.bookmarkId = i;
    }

    public void setItemId(int i) {
        this.itemId = i;
    }

    public String toString() {
        return "BookmarkAdd{bookmarkId=" + this.bookmarkId + ", itemId=" + this.itemId + '}';
    }
}
