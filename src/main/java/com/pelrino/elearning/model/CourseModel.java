package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one course offered to the user, subscribed or not.
 */
public class CourseModel {

    /**
     * The key is "CourseID", the spelling the other models use, although the getter is
     * getCourseId. Its value goes back to the server as the CourseID of GetAllChapterDetails.
     */
    @SerializedName("CourseID")
    @Expose
    private Integer courseId;
    @SerializedName("CourseName")
    @Expose
    private String courseName;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("CourseDescription")
    @Expose
    private String courseDescription;
    @SerializedName("ImageURL")
    @Expose
    private String imageURL;
    @SerializedName("CourseValidity")
    @Expose
    private String courseValidity;
    @SerializedName("CourseValidityDate")
    @Expose
    private String courseValidityDate;
    @SerializedName("CurrentStatus")
    @Expose
    private String currentStatus;
    /**
     * "Yes" (any case) means the user is subscribed; anything else means not.
     */
    @SerializedName("CourseSubscribe")
    @Expose
    private String courseSubscribe;
    /**
     * Unboxed by the adapter into putDouble, so a null value throws.
     */
    @SerializedName("CourseCompletedPerc")
    @Expose
    private Double courseCompletedPerc;

    public Integer getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCourseDescription() {
        return courseDescription;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getCourseValidity() {
        return courseValidity;
    }

    public String getCourseValidityDate() {
        return courseValidityDate;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getCourseSubscribe() {
        return courseSubscribe;
    }

    public Double getCourseCompletedPerc() {
        return courseCompletedPerc;
    }

}
