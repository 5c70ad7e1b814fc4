package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the account returned by Login and Login_Multi. Message1 is null on success and
 * holds the error text (or "AE") otherwise. The boxed Integer counts are unboxed by the callers,
 * so a missing key throws a NullPointerException there.
 */
public class UserModel {

    @SerializedName("Message1")
    @Expose
    private String message1;
    @SerializedName("Version")
    @Expose
    private Integer version;
    /**
     * The login name, kept as the stored credential; Name is the display name.
     */
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("Password")
    @Expose
    private String password;
    @SerializedName("UserID")
    @Expose
    private Integer userID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("MobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("MailID")
    @Expose
    private String mailID;
    @SerializedName("Photo")
    @Expose
    private String photo;
    @SerializedName("ClassName")
    @Expose
    private String className;
    @SerializedName("RegDate")
    @Expose
    private String regDate;
    @SerializedName("TotalCourses")
    @Expose
    private Integer totalCourses;
    @SerializedName("YetToRegister")
    @Expose
    private Integer yetToRegister;
    @SerializedName("RegCourses")
    @Expose
    private Integer regCourses;
    @SerializedName("Attempts")
    @Expose
    private Integer attempts;
    @SerializedName("AssessmentCount")
    @Expose
    private Integer assessmentCount;
    /**
     * Numeric text such as "42.50"; the screens parse it with Double.parseDouble.
     */
    @SerializedName("CompletionStatus")
    @Expose
    private String completionStatus;
    @SerializedName("AvgScore")
    @Expose
    private String avgScore;
    @SerializedName("TopScore")
    @Expose
    private String topScore;

    public String getMessage1() {
        return message1;
    }

    public Integer getVersion() {
        return version;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public Integer getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMailID() {
        return mailID;
    }

    public String getPhoto() {
        return photo;
    }

    public String getClassName() {
        return className;
    }

    public String getRegDate() {
        return regDate;
    }

    public Integer getTotalCourses() {
        return totalCourses;
    }

    public Integer getYetToRegister() {
        return yetToRegister;
    }

    public Integer getRegCourses() {
        return regCourses;
    }

    public Integer getAttempts() {
        return attempts;
    }

    public Integer getAssessmentCount() {
        return assessmentCount;
    }

    public String getCompletionStatus() {
        return completionStatus;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public String getTopScore() {
        return topScore;
    }

}
