/*
 * Links a product code to an item id and, for purchases, a quantity, reusing the inherited
 * ContentItem title and thumbnail fields. It is filled either from a purchase history record or
 * from a database Cursor row; the two-argument Cursor constructor also sets a thumbnail.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

import com.cyvetec.iloyalty.util.DatabaseUtil;

public class ContentItemProductCode extends ContentItem {

    private int productCodeId;
    private int itemId;
    private String productCode;
    /**
     * Only the purchase-history constructor sets this; both Cursor constructors leave it at 0.
     */
    private int itemQty;

    public int getItemId() {
        return itemId;
    }

    public int getItemQty() {
        return itemQty;
    }

    public String getProductCode() {
        return productCode;
    }

    public int getProductCodeId() {
        return productCodeId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemQty(int itemQty) {
        this.itemQty = itemQty;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductCodeId(int productCodeId) {
        this.productCodeId = productCodeId;
    }

    /**
     * Leaves out itemQty and every inherited field.
     */
    @Override
    public String toString() {
        return "ContentItemProductCode{" +
                "productCodeId=" + productCodeId +
                ", itemId=" + itemId +
                ", productCode=" + productCode +
                '}';
    }

    public ContentItemProductCode(){

    }

    /**
     * Copies code, quantity and names from the record. titleSC receives the Chinese name, the same
     * value as titleZH. productCodeId and itemId stay 0.
     */
    public ContentItemProductCode(PurchaseHistoryRecordItem purchaseHistoryRecordItem){
        this.itemQty = purchaseHistoryRecordItem.getItemQty();
        this.productCode = purchaseHistoryRecordItem.getItemCode();
        this.titleEN = purchaseHistoryRecordItem.getItemNameEng();
        this.titleZH = purchaseHistoryRecordItem.getItemNameChi();
        this.titleSC = purchaseHistoryRecordItem.getItemNameChi();
    }

    /**
     * Every column is optional: an absent ID or ITEM_ID gives -1 and an absent PRODUCT_CODE gives
     * null. ContentItem is set up through its no-argument constructor, not from the cursor.
     */
    public ContentItemProductCode(Cursor cursor){

        int index = cursor.getColumnIndex("ID");
        if (index != -1) {
            productCodeId =  cursor.getInt(index);
        }else{
            productCodeId = -1;
        }

        index = cursor.getColumnIndex("ITEM_ID");
        if (index != -1) {
            itemId =  cursor.getInt(index);
        }else{
            itemId = -1;
        }

        index = cursor.getColumnIndex("PRODUCT_CODE");
        if (index != -1) {
            productCode =  cursor.getString(index);
        }else{
            productCode = null;
        }
    }

    public ContentItemProductCode(Cursor cursor, Boolean isWishList){

        int index = cursor.getColumnIndex("ID");
        if (index != -1) {
            productCodeId =  cursor.getInt(index);
        }else{
            productCodeId = -1;
        }

        index = cursor.getColumnIndex("ITEM_ID");
        if (index != -1) {
            itemId =  cursor.getInt(index);
        }else{
            itemId = -1;
        }

        index = cursor.getColumnIndex("PRODUCT_CODE");
        if (index != -1) {
            productCode =  cursor.getString(index);
        }else{
            productCode = null;
        }

        // The THUMBNAIL text is optional in the same way as the other columns; when it is absent,
        // null goes on to the conversion below.
        index = cursor.getColumnIndex("THUMBNAIL");
        String thumbnailFull;
        if (index != -1) {
            thumbnailFull = cursor.getString(index);
        }else{
            thumbnailFull =  null;
        }

        // The raw value, or null, is passed through
        // DatabaseUtil.getImageStringWithoutLanguageByScreenDensity and its result fills the
        // inherited thumbnail field.
        thumbnail = DatabaseUtil.getImageStringWithoutLanguageByScreenDensity(thumbnailFull);
    }


}
