/*
 * Holds a terms of service response carrying oldMembershipid and newMembershipId. The status and
 * messages are passed to BaseAPIObject through the super constructor.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class TermsOfService extends BaseAPIObject {
    /**
     * Gson matches keys exactly, so "oldMembershipid", with its lowercase i, and "newMembershipId"
     * must match the response spelling.
     */
    @SerializedName("oldMembershipid")
    private String oldMembershipid;
    @SerializedName("newMembershipId")
    private String newMembershipId;

    public TermsOfService(int status, String errMsgZh, String errMsgSc, String errMsgEn, String oldMembershipid, String newMembershipId) {
        super(status, errMsgZh, errMsgSc, errMsgEn);
        this.oldMembershipid = oldMembershipid;
        this.newMembershipId = newMembershipId;
    }

    public String getNewMembershipId() {
        return newMembershipId;
    }

    public String getOldMembershipid() {
        return oldMembershipid;
    }

    public void setNewMembershipId(String newMembershipId) {
        this.newMembershipId = newMembershipId;
    }

    public void setOldMembershipid(String oldMembershipid) {
        this.oldMembershipid = oldMembershipid;
    }

    /**
     * Prints only the two membership ids and leaves out the status and messages.
     */
    @Override
    public String toString() {
        return "TermsOfService{" +
                "oldMembershipid='" + oldMembershipid + '\'' +
                ", newMembershipId='" + newMembershipId + '\'' +
                '}';
    }
}
