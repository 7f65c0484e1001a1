/*
 * Receives a promotion list response: Gson fills the inherited BaseAPIObject fields and maps the
 * JSON item array into a list of PromotionFullListItem.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionFullList extends BaseAPIObject{

    /**
     * There is no initializer, so the list stays null when the response has no item key.
     */
    @SerializedName("item")
    private List<PromotionFullListItem> promotionFullListItemList;

    public List<PromotionFullListItem> getPromotionFullListItemList() {
        return promotionFullListItemList;
    }

    public void setPromotionFullListItemList(List<PromotionFullListItem> promotionFullListItemList) {
        this.promotionFullListItemList = promotionFullListItemList;
    }

    @Override
    public String toString() {
        return "PromotionFullList{" +
                "promotionFullListItemList=" + promotionFullListItemList +
                '}';
    }
}
