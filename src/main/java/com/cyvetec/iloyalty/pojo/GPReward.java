/*
 * Gson reply with the base status fields and the gift point ledger entries, kept in the order of
 * the JSON array.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the JSON "item" array of gift point ledger entries; null when the key is absent.
 */
public class GPReward extends BaseAPIObject {

    @SerializedName("item")
    private List<GPRewardItem> gpRewardItemList;

    public List<GPRewardItem> getGpRewardItemList() {
        return gpRewardItemList;
    }
}
