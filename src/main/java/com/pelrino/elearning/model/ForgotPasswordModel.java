package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the forgot-password response.
 */
public class ForgotPasswordModel {

    /**
     * Match and AccountStatus are boxed Integers. They stay null when the response omits them, so
     * check for null before comparing with int values.
     */
    @SerializedName("Match")
    @Expose
    private Integer match;
    @SerializedName("AccountStatus")
    @Expose
    private Integer accountStatus;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("Password")
    @Expose
    private String password;

    public Integer getMatch() {
        return match;
    }

    public void setMatch(Integer match) {
        this.match = match;
    }

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
