/*
 * Reply to a bookmark removal: the inherited status and messages, plus the id of the item that was
 * unbookmarked.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class BookmarkRemove extends BaseAPIObject {
    /**
     * The item whose bookmark was removed; a primitive int, so an absent field reads as 0.
     */
    @SerializedName("itemId")
    private int itemId;

    public int getItemId() {
        return this.itemId;
    }
}
