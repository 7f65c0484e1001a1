/*
 * Copies a user profile and adds the header button currently selected, which starts at
 * PURCHASE_RECORD.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;

public class UserProfileHeader extends UserProfile {

    private BtnType currentBtnType = BtnType.PURCHASE_RECORD;
    public enum BtnType{
        PURCHASE_RECORD,
        GP_REWARDS,
        ACCOUNT_DETAILS
    }
    /**
     * The year, month, gender, country and skin type getters return localised titles, or the empty
     * string when unlisted, so the copy stores those in place of the codes.
     */
    public UserProfileHeader(UserProfile profile){
        super(profile.getStatus(), profile.getErrMsgZh(), profile.getErrMsgSc(), profile.getErrMsgEn(),
                profile.getYearOfBirth(), profile.getLastName(), profile.getExpiryDate(), profile.getGpBalance(), profile.getDpBalance()
                , profile.getSkinType(), profile.getCyvetecMemeberId(), profile.getCountry(), profile.getCity(), profile.getVipGradeName(), profile.getEmail()
                , profile.getName(), profile.getMonthOfBirth(), profile.getGender(), profile.getFirstName(), profile.getMobile(), profile.getDpUpgradeTarget(), profile.getDpUpgradeText());
    }

    public BtnType getCurrentBtnType() {
        return currentBtnType;
    }

    public void setCurrentBtnType(BtnType currentBtnType) {
        this.currentBtnType = currentBtnType;
    }

    /**
     * Prints only the button type, none of the inherited profile fields.
     */
    @Override
    public String toString() {
        return "UserProfileHeader{" +
                "currentBtnType=" + currentBtnType +
                '}';
    }

    public UserProfileHeader() {
        super();
    }

    /**
     * Reads only the UserProfile fields; currentBtnType is not in the parcel, so the rebuilt
     * object starts at PURCHASE_RECORD.
     */
    public UserProfileHeader(Parcel in) {
        super(in);
    }
}
