/*
 * Carries member profile fields on top of the BaseAPIObject status fields. Gson fills the thirteen
 * string fields from the JSON keys named in the annotations. The same object can also cross
 * Android component boundaries as a Parcelable: writeToParcel flattens those fields in one fixed
 * order, and CREATOR hands the parcel to the Parcel constructor, which reads them back in that
 * same order. Getters and setters give plain access with no checks, so any field may be null.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Login extends BaseAPIObject {

    /**
     * Each annotation fixes the JSON key, so a Java field can be renamed without changing what is
     * read or written, while changing the quoted key changes the wire format.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("cyvetecMemberId")
    private String cyvetecMemberId;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("email")
    private String email;
    @SerializedName("gender")
    private String gender;
    @SerializedName("monthOfBirth")
    private String monthOfBirth;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;
    @SerializedName("skinType")
    private String skinType;
    @SerializedName("memberStatus")
    private String memberStatus;
    @SerializedName("memberSk")
    private String memberSk;

    /**
     * Hands the first four values to BaseAPIObject and copies the rest unchanged. Every profile
     * argument is a String, so swapping two of them, say mobile and email, still compiles and
     * stores each value in the other's field.
     */
    public Login(int status, String timestamp, String serviceName, String systemMessage, String name, String cyvetecMemberId, String lastName,
                 String firstName, String mobile, String email, String gender, String monthOfBirth,
                 String country, String city, String skinType, String memberStatus, String memberSk) {
        super(status, timestamp, serviceName, systemMessage);
        this.name = name;
        this.cyvetecMemberId = cyvetecMemberId;
        this.lastName = lastName;
        this.firstName = firstName;
        this.mobile = mobile;
        this.email = email;
        this.gender = gender;
        this.monthOfBirth = monthOfBirth;
        this.country = country;
        this.city = city;
        this.skinType = skinType;
        this.memberStatus = memberStatus;
        this.memberSk = memberSk;
    }

    /**
     * Leaves every field null; Gson can build the object through this constructor and then set
     * only the keys present in the JSON.
     */
    public Login() {
    }

    public String getName() {
        return name;
    }

    public String getCyvetecMemberId() {
        return cyvetecMemberId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getMonthOfBirth() {
        return monthOfBirth;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getSkinType() {
        return skinType;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public String getMemberSk() {
        return memberSk;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCyvetecMemberId(String cyvetecMemberId) {
        this.cyvetecMemberId = cyvetecMemberId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMonthOfBirth(String monthOfBirth) {
        this.monthOfBirth = monthOfBirth;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setMemberSk(String memberSk) {
        this.memberSk = memberSk;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as name='null'; the
        // BaseAPIObject fields are not included.
        return "Login{" +
                "name='" + name + '\'' +
                ", cyvetecMemberId='" + cyvetecMemberId + '\'' +
                ", lastName='" + lastName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", email='" + email + '\'' +
                ", gender='" + gender + '\'' +
                ", monthOfBirth='" + monthOfBirth + '\'' +
                ", country='" + country + '\'' +
                ", city='" + city + '\'' +
                ", skinType='" + skinType + '\'' +
                ", memberStatus='" + memberStatus + '\'' +
                ", memberSk='" + memberSk + '\'' +
                '}';
    }

    /**
     * Writes only the thirteen fields declared here, in the order the Parcel constructor reads
     * them; flags is not used. A new field has to go at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.cyvetecMemberId);
        dest.writeString(this.lastName);
        dest.writeString(this.firstName);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.gender);
        dest.writeString(this.monthOfBirth);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.skinType);
        dest.writeString(this.memberStatus);
        dest.writeString(this.memberSk);
    }

    /**
     * Reads strings in exactly the order writeToParcel wrote them, because a parcel holds values
     * without names; swapping two reads would put, for example, the mobile value into email. The
     * superclass part comes from its no-argument constructor, not from the parcel.
     */
    public Login(Parcel in) {
        this.name = in.readString();
        this.cyvetecMemberId = in.readString();
        this.lastName = in.readString();
        this.firstName = in.readString();
        this.mobile = in.readString();
        this.email = in.readString();
        this.gender = in.readString();
        this.monthOfBirth = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.skinType = in.readString();
        this.memberStatus = in.readString();
        this.memberSk = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild Login objects; createFromParcel
     * delegates to the Parcel constructor, and newArray returns an array of the given size holding
     * only nulls.
     */
    public static final Parcelable.Creator<Login> CREATOR = new Parcelable.Creator<Login>() {
        @Override
        public Login createFromParcel(Parcel source) {
            return new Login(source);
        }

        @Override
        public Login[] newArray(int size) {
            return new Login[size];
        }
    };
}
