package com.cyvetec.iloyalty.pojo;

import app.resources.AppState;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class UserProfile extends BaseAPIObject {
    @SerializedName("yearOfBirth")
    private String yearOfBirth;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("expiryDate")
    private Date expiryDate;
    @SerializedName("gpBalance")
    private float gpBalance;
    @SerializedName("dpBalance")
    private Integer dpBalance;
    @SerializedName("skinType")
    private String skinType;
    /**
     * The JSON key is cyvetecMemberId while the field is cyvetecMemeberId. The annotation drives the
     * mapping, so renaming the field leaves the JSON unchanged.
     */
    @SerializedName("cyvetecMemberId")
    private String cyvetecMemeberId;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;
    @SerializedName("vipGradeName")
    private String vipGradeName;
    @SerializedName("email")
    private String email;
    @SerializedName("name")
    private String name;
    @SerializedName("monthOfBirth")
    private String monthOfBirth;
    @SerializedName("gender")
    private String gender;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("dpUpgradeTarget")
    private String dpUpgradeTarget;
    @SerializedName("dpUpgradeText")
    private String dpUpgradeText;

    public UserProfile() {
    }

    public UserProfile(int status, String errMsgZh, String errMsgSc, String errMsgEn,
                       String yearOfBirth, String lastName, Date expiryDate, float gpBalance, Integer dpBalance, String skinType, String cyvetecMemeberId, String country, String city, String vipGradeName, String email, String name, String monthOfBirth, String gender, String firstName, String mobile, String dpUpgradeTarget, String dpUpgradeText) {
        super(status, errMsgZh, errMsgSc, errMsgEn);
        this.yearOfBirth = yearOfBirth;
        this.lastName = lastName;
        this.expiryDate = expiryDate;
        this.gpBalance = gpBalance;
        this.dpBalance = dpBalance;
        this.skinType = skinType;
        this.cyvetecMemeberId = cyvetecMemeberId;
        this.country = country;
        this.city = city;
        this.vipGradeName = vipGradeName;
        this.email = email;
        this.name = name;
        this.monthOfBirth = monthOfBirth;
        this.gender = gender;
        this.firstName = firstName;
        this.mobile = mobile;
        this.dpUpgradeTarget = dpUpgradeTarget;
        this.dpUpgradeText = dpUpgradeText;
    }

    public String getDpUpgradeTarget() {
        return dpUpgradeTarget;
    }

    public String getDpUpgradeText() {
        return dpUpgradeText;
    }

    /**
     * Looks the code up in AppState's months list. The first entry whose code equals it supplies
     * the localised title. A null or unlisted code yields the empty string.
     */
    public String getMonthOfBirth() {
        for(ContentSelection res : AppState.getInstance().getMonths()){
            if(res.getCode().equals(monthOfBirth)){
                return LocaleHelper.getInstance().getLocaleText(res.getTitleEN(),res.getTitleZH(),res.getTitleSC());
            }
        }
        return "";
    }
    /**
     * Returns the code only when the months list contains it, so an unlisted code comes back as
     * the empty string.
     */
    public String getMonthOfBirthCode() {
        for(ContentSelection res : AppState.getInstance().getMonths()){
            if(res.getCode().equals(monthOfBirth)){
                return res.getCode();
            }
        }
        return "";
    }
    /**
     * Zero-based position of the code in the months list, e.g. a match on the third entry gives 2.
     * No match also gives 0, the same as a match on the first entry.
     */
    public int getMonthOfBirthCount() {
        int count = 0;
        for(ContentSelection res : AppState.getInstance().getMonths()){
            if(res.getCode().equals(monthOfBirth)){
                return count;
            }
            count++;
        }
        return 0;
    }
    public void setMonthOfBirth(String monthOfBirth) {
        this.monthOfBirth = monthOfBirth;
    }


    /**
     * Returns the code only when the genders list contains it, otherwise the empty string.
     */
    public String getGenderCode() {
        for(ContentSelection res : AppState.getInstance().getGenders()){
            if(res.getCode().equals(gender)){
                return res.getCode();
            }
        }
        return "";
    }
    /**
     * Localised title of the first genders entry with this code, or the empty string when none
     * matches.
     */
    public String getGender() {
        for(ContentSelection res : AppState.getInstance().getGenders()){
            if(res.getCode().equals(gender)){
               return LocaleHelper.getInstance().getLocaleText(res.getTitleEN(),res.getTitleZH(),res.getTitleSC());
            }
        }
        return "";
    }
    /**
     * Zero-based position in the genders list. No match gives 0, the same as the first entry.
     */
    public int getGenderCount() {

        int count = 0;
        for(ContentSelection res : AppState.getInstance().getGenders()){
            if(res.getCode().equals(gender))
                return count;
            count++;
        }
        return 0;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public float getGpBalance() {
        return gpBalance;
    }

    public void setGpBalance(float gpBalance) {
        this.gpBalance = gpBalance;
    }

    public Integer getDpBalance() {
        return dpBalance;
    }

    public void setDpBalance(int dpBalance) {
        this.dpBalance = dpBalance;
    }

    /**
     * Localised title of the first countries entry with this code, or the empty string when none
     * matches.
     */
    public String getCountry() {
        for(ContentSelection res : AppState.getInstance().getCountries()){
            if(res.getCode().equals(country)){
                return LocaleHelper.getInstance()
                        .getLocaleText(res.getTitleEN(),res.getTitleZH(),res.getTitleSC());
            }
        }
        return "";
    }
    /**
     * Unlike the other code getters, this returns the stored value as is, without checking it
     * against the countries list.
     */
    public String getCountryCode() {
        return country;
    }

    /**
     * Returns -1 when the code is not in the countries list, unlike the other position getters,
     * which return 0.
     */
    public int getCountryCount() {
        int count = 0;
        for(ContentSelection res : AppState.getInstance().getCountries()){
            if(res.getCode().equals(country))
                return count;
            count++;
        }
        return -1;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVipGradeName() {
        return vipGradeName;
    }

    public void setVipGradeName(String vipGradeName) {
        this.vipGradeName = vipGradeName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCyvetecMemeberId() {
        return cyvetecMemeberId;
    }

    public void setCyvetecMemeberId(String cyvetecMemeberId) {
        this.cyvetecMemeberId = cyvetecMemeberId;
    }

    /**
     * Localised title of the first skinTypes entry with this code, or the empty string when none
     * matches.
     */
    public String getSkinType() {
        for(ContentSelection res : AppState.getInstance().getSkinTypes()){
            if(res.getCode().equals(skinType)){
                return LocaleHelper.getInstance().getLocaleText(res.getTitleEN(),res.getTitleZH(),res.getTitleSC());
            }
        }
        return "";
    }

    /**
     * Zero-based position in the skinTypes list. No match gives 0, the same as the first entry.
     */
    public int getSkinTypeCount() {
        int count = 0;
        for(ContentSelection res : AppState.getInstance().getSkinTypes()){
            if(res.getCode().equals(skinType))
                return count;
            count++;
        }
        return 0;
    }
    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    /**
     * Localised title of the first years entry with this code, or the empty string when none
     * matches.
     */
    public String getYearOfBirth() {
        for(ContentSelection res : AppState.getInstance().getYears()){
            if(res.getCode().equals(yearOfBirth)){
                return LocaleHelper.getInstance().getLocaleText(res.getTitleEN(),res.getTitleZH(),res.getTitleSC());
            }
        }
        return "";
    }
    /**
     * Returns the code only when the years list contains it, otherwise the empty string.
     */
    public String getYearOfBirthCode() {
        for(ContentSelection res : AppState.getInstance().getYears()){
            if(res.getCode().equals(yearOfBirth)){
                return res.getCode();
            }
        }
        return "";
    }
    /**
     * Zero-based position in the years list. No match gives 0, the same as the first entry.
     */
    public int getYearOfBirthCount() {
        int count = 0;
        for(ContentSelection res : AppState.getInstance().getYears()){
            if(res.getCode().equals(yearOfBirth))
                return count;
            count++;
        }
        return 0;
    }

    public void setYearOfBirth(String yearOfBirth) {
        this.yearOfBirth = yearOfBirth;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String toString() {
        return "UserProfile{" +
                "yearOfBirth='" + yearOfBirth + '\'' +
                ", lastName='" + lastName + '\'' +
                ", expiryDate=" + expiryDate +
                ", gpBalance=" + gpBalance +
                ", dpBalance=" + dpBalance +
                ", skinType='" + skinType + '\'' +
                ", cyvetecMemeberId='" + cyvetecMemeberId + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", vipGradeName='" + vipGradeName + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", monthOfBirth='" + monthOfBirth + '\'' +
                ", gender='" + gender + '\'' +
                ", firstName='" + firstName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", dpUpgradeTarget='" + dpUpgradeTarget + '\'' +
                ", dpUpgradeText='" + dpUpgradeText + '\'' +
                '}';
    }

    /**
     * The parent's fields go first, then these in a fixed order that UserProfile(Parcel) reads
     * back one for one. Adding, removing or reordering a write needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(yearOfBirth);
        out.writeString(lastName);
        out.writeSerializable(expiryDate);
        out.writeFloat(gpBalance);
        out.writeValue(dpBalance);
        out.writeString(skinType);
        out.writeString(cyvetecMemeberId);
        out.writeString(country);
        out.writeString(city);
        out.writeString(vipGradeName);
        out.writeString(email);
        out.writeString(name);
        out.writeString(monthOfBirth);
        out.writeString(gender);
        out.writeString(firstName);
        out.writeString(mobile);
        out.writeString(dpUpgradeTarget);
        out.writeString(dpUpgradeText);
    }

    public static final Parcelable.Creator<UserProfile> CREATOR
            = new Parcelable.Creator<UserProfile>() {
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. super(in) must come first because the
     * parent's fields were written first.
     */
    public UserProfile(Parcel in) {
        super(in);
        yearOfBirth = in.readString();
        lastName = in.readString();
        expiryDate = (Date) in.readSerializable();
        gpBalance = in.readFloat();
        dpBalance = (Integer) in.readValue(Integer.class.getClassLoader());
        skinType = in.readString();
        cyvetecMemeberId = in.readString();
        country = in.readString();
        city = in.readString();
        vipGradeName = in.readString();
        email = in.readString();
        name = in.readString();
        monthOfBirth = in.readString();
        gender = in.readString();
        firstName = in.readString();
        mobile = in.readString();
        dpUpgradeTarget = in.readString();
        dpUpgradeText = in.readString();
    }
}
