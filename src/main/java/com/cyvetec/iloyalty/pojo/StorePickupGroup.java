/*
 * Represents one pickup group row from a local database. It is built either empty, through the
 * no-arg constructor and the setters, or from a Cursor's current row. It keeps an id, ZH, SC and
 * EN titles and a deliveryInd string, and toString prints these without quotes for logging.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

public class StorePickupGroup {
    private int id;
    private String titleZh;
    private String titleSc;
    private String titleEn;
    /**
     * Stored as the raw DELIVERY_IND text; no value is interpreted or checked here.
     */
    private String deliveryInd;

    public StorePickupGroup() {
    }

    public String getDeliveryInd() {
        return this.deliveryInd;
    }

    public int getId() {
        return this.id;
    }

    public String getTitleEn() {
        return this.titleEn;
    }

    public String getTitleSc() {
        return this.titleSc;
    }

    public String getTitleZh() {
        return this.titleZh;
    }

    public void setDeliveryInd(String deliveryInd) {
        this.deliveryInd = deliveryInd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setTitleSc(String titleSc) {
        this.titleSc = titleSc;
    }

    public void setTitleZh(String titleZh) {
        this.titleZh = titleZh;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("StorePickupGroup[id:");
        builder.append(this.id);
        builder.append(", titleZh:");
        builder.append(this.titleZh);
        builder.append(", titleSc:");
        builder.append(this.titleSc);
        builder.append(", titleEn:");
        builder.append(this.titleEn);
        builder.append(", deliveryInd:");
        builder.append(this.deliveryInd);
        builder.append("]");
        return builder.toString();
    }

    /**
     * Copies the cursor's current row without moving the cursor, so position it first. Each column
     * named here must be in the query, because getColumnIndex yields -1 for a missing column and
     * the read then fails.
     */
    public StorePickupGroup(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.titleZh = cursor.getString(cursor.getColumnIndex("TITLE_ZH"));
        this.titleSc = cursor.getString(cursor.getColumnIndex("TITLE_SC"));
        this.titleEn = cursor.getString(cursor.getColumnIndex("TITLE_EN"));
        this.deliveryInd = cursor.getString(cursor.getColumnIndex("DELIVERY_IND"));
    }
}
