package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one dashboard tip.
 */
public class DashboardTipModel {

    /**
     * TipID arrives as a String, so compare it with equals(), not ==.
     */
    @SerializedName("TipID")
    @Expose
    private String tipID;
    @SerializedName("Tip")
    @Expose
    private String tip;
    @SerializedName("UserType")
    @Expose
    private String userType;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getTipID() {
        return tipID;
    }

    public void setTipID(String tipID) {
        this.tipID = tipID;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

}
