/*
 * Holds one course's completion record read from JSON: its id, its name, a completion status kept
 * as text, and a percentage.
 */
package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("CourseID")
    @Expose
    private Integer courseID;

    /**
     * The completed status is a String, not a Boolean, so checks on it compare text and depend on
     * the exact values the JSON sends.
     */
    @SerializedName("CourseCompletedStatus")
    @Expose
    private String courseCompletedStatus;

    @SerializedName("CourseName")
    @Expose
    private String courseName;

    /**
     * perc is a Double, so fractional percentages such as 37.5 are kept, and it is null when the
     * key is missing.
     */
    @SerializedName("Perc")
    @Expose
    private Double perc;

    public Integer getCourseID() {
        return courseID;
    }

    public void setCourseID(Integer courseID) {
        this.courseID = courseID;
    }

    public Double getPerc() {
        return perc;
    }

    public void setPerc(Double perc) {
        this.perc = perc;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseCompletedStatus() {
        return courseCompletedStatus;
    }

    public void setCourseCompletedStatus(String courseCompletedStatus) {
        this.courseCompletedStatus = courseCompletedStatus;
    }
}
