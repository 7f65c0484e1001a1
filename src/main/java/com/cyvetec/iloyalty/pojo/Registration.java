/*
 * Immutable holder for the values entered in a member registration form. The constructor receives
 * every value at once, and the getters only read them back, because no setters exist. Gender, skin
 * type, country and the birth month and year are stored as plain ints. The getters for those
 * fields add "Position" to their names, but they return the stored int unchanged. The e-mail and
 * password fields are kept next to their retyped copies, and nothing in this class compares the
 * pairs.
 */
package com.cyvetec.iloyalty.pojo;

public class Registration
{
    private String memberId;
    private String lastName;
    private String firstName;
    private String mobile;
    private String email;
    private String retypeEmail;
    private int gender;
    private String password;
    private String retypePassword;
    private int skinType;
    private int country;
    private String city;
    private int monthOfBirth;
    private int yearOfBirth;
    private String referralCode;
    private String smsCode;
    
    /**
     * Parameters are assigned to fields in the same order they are declared, so callers must pass
     * positional arguments in exactly this sequence; swapping two adjacent String arguments such
     * as lastName and firstName compiles silently and stores them crossed.
     */
    public Registration(String memberId
        , String lastName
        , String firstName
        , String mobile
        , String email
        , String retypeEmail
        , int gender
        , String password
        , String retypePassword
        , int skinType
        , int country
        , String city
        , int monthOfBirth
        , int yearOfBirth
        , String referralCode
        , String smsCode)
    {
        this.memberId = memberId;
        this.lastName = lastName;
        this.firstName = firstName;
        this.mobile = mobile;
        this.email = email;
        this.retypeEmail = retypeEmail;
        this.gender = gender;
        this.password = password;
        this.retypePassword = retypePassword;
        this.skinType = skinType;
        this.country = country;
        this.city = city;
        this.monthOfBirth = monthOfBirth;
        this.yearOfBirth = yearOfBirth;
        this.referralCode = referralCode;
        this.smsCode = smsCode;
    }
    
    public String getCity()
    {
        return city;
    }
    
    /**
     * Returns the int given as the country argument, untouched; the same pass-through holds for
     * the other "Position" getters below.
     */
    public int getCountryPosition()
    {
        return country;
    }
    
    public String getEmail()
    {
        return email;
    }
    
    public String getFirstName()
    {
        return firstName;
    }
    
    public int getGenderPosition()
    {
        return gender;
    }
    
    public String getLastName()
    {
        return lastName;
    }
    
    public String getMemberId()
    {
        return memberId;
    }
    
    public String getMobile()
    {
        return mobile;
    }
    
    public int getMonthOfBirthPosition()
    {
        return monthOfBirth;
    }
    
    public String getPassword()
    {
        return password;
    }
    
    public String getReferralCode()
    {
        return referralCode;
    }
    
    /**
     * Returned exactly as supplied; whether it equals getEmail() is left to the caller.
     */
    public String getRetypeEmail()
    {
        return retypeEmail;
    }
    
    public String getRetypePassword()
    {
        // Returned exactly as supplied; matching it against getPassword() is left to the caller.
        return retypePassword;
    }
    
    public int getSkinTypePosition()
    {
        return skinType;
    }
    
    public String getSmsCode()
    {
        return smsCode;
    }
    
    public int getYearOfBirthPosition()
    {
        return yearOfBirth;
    }
    
    
}
