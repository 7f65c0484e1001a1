/*
 * Holds one bookmark entry read from JSON by Gson: two integer ids and a creation time, each
 * mapped from the key in its annotation.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MemberBookmarkItem {

    @SerializedName("bookmarkId")
    private int bookmarkId;
    @SerializedName("itemId")
    private int itemId;
    /**
     * Gson parses this with whatever date format it was configured with; the constructor leaves it
     * null, so items built in code have no time until setCreateDatetime is called.
     */
    @SerializedName("createDatetime")
    private Date createDatetime;

    public MemberBookmarkItem(int bookmarkId, int itemId) {
        this.bookmarkId = bookmarkId;
        this.itemId = itemId;
    }

    public int getBookmarkId() {
        return bookmarkId;
    }

    public Date getCreateDatetime() {
        return createDatetime;
    }

    public int getItemId() {
        return itemId;
    }

    public void setBookmarkId(int bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public String toString() {
        return "MemberBookmark{" +
                "bookmarkId=" + bookmarkId +
                ", itemId=" + itemId +
                ", createDatetime=" + createDatetime +
                '}';
    }
}
