/*
 * A changeable cart row with public fields, used in three ways: Gson writes and reads it by field
 * name, Parcel carries it in the order of writeToParcel, and clone gives a separate copy to edit.
 * Renaming a field changes its stored JSON key, so a cart saved before the rename loses that value
 * when read back.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart row. The cart is stored as Gson JSON under the field names below, and the selected
 * rows are passed between the checkout screens as a parcelable list.
 */
public class ShoppingCartItem implements Parcelable, Cloneable {
    public static final Parcelable.Creator<ShoppingCartItem> CREATOR = new Parcelable.Creator<ShoppingCartItem>() {
        public ShoppingCartItem createFromParcel(Parcel parcel) {
            return new ShoppingCartItem(parcel);
        }

        public ShoppingCartItem[] newArray(int size) {
            return new ShoppingCartItem[size];
        }
    };

    /**
     * Unset fields stay 0, null or false, and Gson leaves them at those values when their key is
     * missing.
     */
    public int itemId;
    public int qty;
    /**
     * Payment option id of the rate chosen when the item was added.
     */
    public int payment;
    public int pickupGroupId;
    /**
     * Set from the group's category whenever the list is rebuilt.
     */
    public int topCategoryId;
    public String groupTitle;
    /**
     * Price text (HTML) from the validate-order reply, shown on the last row of a category.
     */
    public String webContent;
    public boolean isSelected;

    /**
     * The no-arg constructor that Gson and callers use; every field starts at its default value.
     */
    public ShoppingCartItem() {
    }

    /**
     * Field order must match writeToParcel exactly.
     */
    protected ShoppingCartItem(Parcel in) {
        this.itemId = in.readInt();
        this.qty = in.readInt();
        this.payment = in.readInt();
        this.pickupGroupId = in.readInt();
        this.topCategoryId = in.readInt();
        this.groupTitle = in.readString();
        this.webContent = in.readString();
        // The boolean is carried as one byte; any nonzero value reads back as true.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Shallow copy; all fields are primitives or strings, so edits to the copy leave this item
     * alone.
     */
    @Override
    public ShoppingCartItem clone() throws CloneNotSupportedException {
        // The class implements Cloneable, so super.clone does not throw here. The signature still
        // declares the checked exception, so callers must catch it.
        return (ShoppingCartItem) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemId);
        dest.writeInt(this.qty);
        dest.writeInt(this.payment);
        dest.writeInt(this.pickupGroupId);
        dest.writeInt(this.topCategoryId);
        dest.writeString(this.groupTitle);
        dest.writeString(this.webContent);
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
    }

    @Override
    public String toString() {
        // webContent is left out of this text, so two items that differ only there print the same.
        return "ShoppingCartItem{" +
                "itemId=" + itemId +
                ", qty=" + qty +
                ", payment=" + payment +
                ", pickupGroupId=" + pickupGroupId +
                ", topCategoryId=" + topCategoryId +
                ", groupTitle='" + groupTitle + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
