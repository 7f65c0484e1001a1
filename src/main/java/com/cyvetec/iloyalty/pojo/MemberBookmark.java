/*
 * Wraps a BaseAPIObject response whose JSON "item" array Gson turns into a list of
 * MemberBookmarkItem; the list stays null when that key is absent, and toString prints only the
 * list.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberBookmark extends BaseAPIObject {


    @SerializedName("item")
    private List<MemberBookmarkItem> memberBookmarkList;

    public List<MemberBookmarkItem> getMemberBookmarkList() {
        return memberBookmarkList;
    }

    public void setMemberBookmarkList(List<MemberBookmarkItem> memberBookmarkList) {
        this.memberBookmarkList = memberBookmarkList;
    }

    @Override
    public String toString() {
        return "MemberBookmark{" +
                "memberBookmarkList=" + memberBookmarkList +
                '}';
    }
}
