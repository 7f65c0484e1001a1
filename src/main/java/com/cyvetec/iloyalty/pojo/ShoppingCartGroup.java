/*
 * Groups shopping cart items that share a category, together with the gift point and cash amounts
 * held for that group. Groups order themselves by category id through compareTo, so a list of them
 * can be sorted with Collections.sort. The item list is held by reference: the full constructor
 * and the setter keep the caller's list object, and the getter hands that same object back.
 * toString joins the items' own toString output.
 */
package com.cyvetec.iloyalty.pojo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartGroup implements Comparable
{
    private double cash;
    private int categoryId;
    private double giftPoint;
    private List<ShoppingCartItem> shoppingCartItemList;
    
    /**
     * Starts with an empty, mutable item list, so getShoppingCartItemList() returns a list that
     * items can be added to straight away.
     */
    public ShoppingCartGroup()
    {
        shoppingCartItemList = new ArrayList<>();
    }
    
    /**
     * The final assignment keeps the caller's list object itself, so later changes the caller
     * makes to that list show up in this group.
     */
    public ShoppingCartGroup(int aCategoryId, double aGiftPoint, double aCash, List<ShoppingCartItem> aShoppingCartItemList)
    {
        shoppingCartItemList = new ArrayList<>();
        categoryId = aCategoryId;
        giftPoint = aGiftPoint;
        cash = aCash;
        shoppingCartItemList = aShoppingCartItemList;
    }
    
    /**
     * Sorts ascending by categoryId: a group with id 3 compared against one with id 5 returns 3 -
     * 5 = -2, so it sorts first. The raw Object parameter is cast unchecked, and a non-group
     * argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o)
    {
        int compareQuantity = ((ShoppingCartGroup) o).categoryId;
        return this.categoryId - compareQuantity;
    }
    
    public double getCash()
    {
        return cash;
    }
    
    public int getCategoryId()
    {
        return categoryId;
    }
    
    public double getGiftPoint()
    {
        return giftPoint;
    }
    
    /**
     * Returns the live list, not a copy; edits through it change this group.
     */
    public List<ShoppingCartItem> getShoppingCartItemList()
    {
        return shoppingCartItemList;
    }
    
    public void setCash(double aCash)
    {
        this.cash = aCash;
    }
    
    public void setCategoryId(int aCategoryId)
    {
        this.categoryId = aCategoryId;
    }
    
    public void setGiftPoint(double aGiftPoint)
    {
        this.giftPoint = aGiftPoint;
    }
    
    public void setShoppingCartItemList(List<ShoppingCartItem> aShoppingCartItemList)
    {
        this.shoppingCartItemList = aShoppingCartItemList;
    }
    
    @Override
    public String toString()
    {
        // TextUtils.join renders each item by calling its toString and puts ", " between the
        // results.
        return "ShoppingCartGroup{" +
            ", categoryId=" + categoryId +
            ", giftPoint=" + giftPoint +
            ", cash=" + cash +
            ", shoppingCartItemList=" + TextUtils.join(", ", shoppingCartItemList) +
            "}";
    }
}
