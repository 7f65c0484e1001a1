/*
 * Response wrapper that adds a single memberSk string, read by Gson from the key of the same name,
 * to the BaseAPIObject fields; toString shows only that string.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class MemberSk extends BaseAPIObject {

    @SerializedName("memberSk")
    private String memberSk;

    public String getMemberSk() {
        return memberSk;
    }

    public void setMemberSk(String memberSk) {
        this.memberSk = memberSk;
    }

    @Override
    public String toString() {
        return "MemberSk{" +
                "memberSk='" + memberSk + '\'' +
                '}';
    }
}
