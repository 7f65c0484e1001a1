/*
 * Wraps a BaseAPIObject response whose JSON "item" array Gson turns into a list of
 * MemberPersonHomeItem entries.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberPersonHome extends BaseAPIObject {

    /**
     * The setter stores the given list itself, so later changes the caller makes to it show here.
     */
    @SerializedName("item")
    private List<MemberPersonHomeItem> memberPersonHomeItemList;

    public List<MemberPersonHomeItem> getMemberPersonHomeItemList() {
        return memberPersonHomeItemList;
    }

    public void setMemberPersonHomeItemList(List<MemberPersonHomeItem> memberPersonHomeItemList) {
        this.memberPersonHomeItemList = memberPersonHomeItemList;
    }

    @Override
    public String toString() {
        return "MemberPersonHome{" +
                "memberPersonHomeItemList=" + memberPersonHomeItemList +
                '}';
    }
}
