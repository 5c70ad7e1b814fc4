package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the user profile. Every field is a String and stays null when its key is absent.
 */
public class ProfileModel {

    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("SchoolName")
    @Expose
    private String schoolName;
    /**
     * The key is "Class"; the trailing underscore keeps the getter from clashing with getClass().
     */
    @SerializedName("Class")
    @Expose
    private String _class;
    @SerializedName("CompanyName")
    @Expose
    private String companyName;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("EMailID")
    @Expose
    private String eMailID;
    @SerializedName("Photo")
    @Expose
    private String photo;

    public String getName() {
        return name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClass_() {
        return _class;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEMailID() {
        return eMailID;
    }

    public String getPhoto() {
        return photo;
    }

}
