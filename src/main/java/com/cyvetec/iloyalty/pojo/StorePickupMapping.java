/*
 * Pairs a pickupGroupId with a shopId under its own id, one object per row of a local table. Its
 * only constructor reads the three ids from a Cursor's current row, and the setters can change
 * them afterwards.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

public class StorePickupMapping {
    protected int id;
    protected int pickupGroupId;
    protected int shopId;

    /**
     * The caller positions the cursor first. ID, PICKUP_GROUP_ID and SHOP_ID must all be selected,
     * or getColumnIndex returns -1 and the read fails.
     */
    public StorePickupMapping(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.pickupGroupId = cursor.getInt(cursor.getColumnIndex("PICKUP_GROUP_ID"));
        this.shopId = cursor.getInt(cursor.getColumnIndex("SHOP_ID"));
    }

    public int getId() {
        return this.id;
    }

    public int getPickupGroupId() {
        return this.pickupGroupId;
    }

    public int getShopId() {
        return this.shopId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPickupGroupId(int pickupGroupId) {
        this.pickupGroupId = pickupGroupId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StorePickupMapping[id:");
        builder.append(this.id);
        builder.append(", pickupGroupId:");
        builder.append(this.pickupGroupId);
        builder.append(", shopId:");
        builder.append(this.shopId);
        builder.append("]");
        return builder.toString();
    }
}
