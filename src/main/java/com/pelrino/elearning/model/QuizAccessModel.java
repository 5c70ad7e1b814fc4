/*
 * Holds one course's access and completion figures, filled by Gson from JSON. Each field is bound
 * to an exact, case-sensitive key through @SerializedName, and the @Expose marks take effect only
 * when the Gson instance is built to exclude unmarked fields. Every value is a boxed type, so a
 * key missing from the JSON leaves its field null.
 */
package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizAccessModel {

    @SerializedName("CourseID")
    @Expose
    private Integer courseID;
    @SerializedName("ImageURL")
    @Expose
    private String imageURL;
    @SerializedName("CourseName")
    @Expose
    private String courseName;
    @SerializedName("ChTotal")
    @Expose
    private Integer chTotal;
    /**
     * The counts and percentages are Integer, not int, so a caller must check for null before
     * unboxing them, for example in arithmetic. Gson also fails the parse on a fractional number
     * here, such as 66.7, rather than rounding it.
     */
    @SerializedName("Accessed")
    @Expose
    private Integer accessed;
    @SerializedName("PercAcc")
    @Expose
    private Integer percAcc;
    @SerializedName("Completed")
    @Expose
    private Integer completed;
    @SerializedName("PerComp")
    @Expose
    private Integer perComp;

    public Integer getCourseID() {
        return courseID;
    }

    public void setCourseID(Integer courseID) {
        this.courseID = courseID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Integer getChTotal() {
        return chTotal;
    }

    public void setChTotal(Integer chTotal) {
        this.chTotal = chTotal;
    }

    public Integer getAccessed() {
        return accessed;
    }

    public void setAccessed(Integer accessed) {
        this.accessed = accessed;
    }

    public Integer getPercAcc() {
        return percAcc;
    }

    public void setPercAcc(Integer percAcc) {
        this.percAcc = percAcc;
    }

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }

    public Integer getPerComp() {
        return perComp;
    }

    public void setPerComp(Integer perComp) {
        this.perComp = perComp;
    }

}
