/*
 * API response listing store items, mapped by Gson from the JSON key "items", with a helper that
 * looks up one item by its id.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreItemList extends BaseAPIObject{

	@SerializedName("items")
    public List<StoreItemListItem> storeItemListItem;
	
	public StoreItemList() {

	}
	
	
	
	public List<StoreItemListItem> getStoreItemListItem()
	{
		return storeItemListItem;
	}
	
	/**
	 * Returns this so calls can be chained.
	 */
	public StoreItemList setStoreItemListItem(List<StoreItemListItem> value)
	{
		this.storeItemListItem = value;
		return this;
	}
	
    @Override
    public String toString() {
        return "StoreItemList[ StoreItemListItem=" + storeItemListItem + "]";
    }

    /**
     * Scans the list in order and returns the first item whose itemId matches. It returns null
     * both when the list itself is null and when no item matches, so callers cannot tell those two
     * cases apart from the result.
     */
    public StoreItemListItem getItemForItemId(int itemId){

		if (storeItemListItem == null)
			return null;

		for (StoreItemListItem item : storeItemListItem)
		{
			if (item.itemId == itemId){
				return item;
			}

		}
		return null;
	}

}
