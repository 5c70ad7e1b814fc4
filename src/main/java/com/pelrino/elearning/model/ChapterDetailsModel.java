package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one chapter of a course. The Integer fields stay null when their keys are absent.
 */
public class ChapterDetailsModel {

    @SerializedName("CourseID")
    @Expose
    private Integer courseID;
    @SerializedName("ChapterID")
    @Expose
    private Integer chapterID;
    @SerializedName("ChapterName")
    @Expose
    private String chapterName;
    @SerializedName("ChapterType")
    @Expose
    private String chapterType;
    @SerializedName("ChapterDescription")
    @Expose
    private String chapterDescription;
    /**
     * Typed Object, so Gson fills it with whatever the JSON holds: a String, a Double for any
     * number, a LinkedTreeMap for an object, or null. Callers must check the type before using it.
     */
    @SerializedName("ChapterLogo")
    @Expose
    private Object chapterLogo;
    /**
     * "File" and "ChapterFile" are separate keys, each with its own field.
     */
    @SerializedName("File")
    @Expose
    private String file;
    @SerializedName("ChapterFile")
    @Expose
    private String chapterFile;
    @SerializedName("ChapterStatus")
    @Expose
    private Integer chapterStatus;
    /**
     * Kept as a String even though ChapterStatus is numeric. Any numeric use needs parsing by the
     * caller.
     */
    @SerializedName("ChapterCompletion")
    @Expose
    private String chapterCompletion;

    public Integer getCourseID() {
        return courseID;
    }

    public void setCourseID(Integer courseID) {
        this.courseID = courseID;
    }

    public Integer getChapterID() {
        return chapterID;
    }

    public void setChapterID(Integer chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterType() {
        return chapterType;
    }

    public void setChapterType(String chapterType) {
        this.chapterType = chapterType;
    }

    public String getChapterDescription() {
        return chapterDescription;
    }

    public void setChapterDescription(String chapterDescription) {
        this.chapterDescription = chapterDescription;
    }

    public Object getChapterLogo() {
        return chapterLogo;
    }

    public void setChapterLogo(Object chapterLogo) {
        this.chapterLogo = chapterLogo;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Integer getChapterStatus() {
        return chapterStatus;
    }

    public void setChapterStatus(Integer chapterStatus) {
        this.chapterStatus = chapterStatus;
    }

    public String getChapterCompletion() {
        return chapterCompletion;
    }

    public void setChapterCompletion(String chapterCompletion) {
        this.chapterCompletion = chapterCompletion;
    }

    public String getChapterFile() {
        return chapterFile;
    }

    public void setChapterFile(String chapterFile) {
        this.chapterFile = chapterFile;
    }

}
