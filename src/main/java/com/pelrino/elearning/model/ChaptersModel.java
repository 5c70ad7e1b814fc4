package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one chapter in a course's chapter list. The Integer ids stay null when their keys
 * are absent, and the callers' toString() calls then throw.
 */
public class ChaptersModel {

    @SerializedName("CourseID")
    @Expose
    private Integer courseID;
    @SerializedName("ChapterID")
    @Expose
    private Integer chapterID;
    @SerializedName("ChapterName")
    @Expose
    private String chapterName;
    @SerializedName("ChapterDescription")
    @Expose
    private String chapterDescription;
    @SerializedName("ChapterType")
    @Expose
    private String chapterType;
    /**
     * Text such as "Partially completed" or "Completed", unlike the Integer status of
     * ChapterDetailsModel. ChapterDetailsFrag sets it locally once a chapter is marked done.
     */
    @SerializedName("ChapterStatus")
    @Expose
    private String chapterStatus;
    @SerializedName("File")
    @Expose
    private String file;

    public Integer getCourseID() {
        return courseID;
    }

    public Integer getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterDescription() {
        return chapterDescription;
    }

    public String getChapterType() {
        return chapterType;
    }

    public String getChapterStatus() {
        return chapterStatus;
    }

    public void setChapterStatus(String chapterStatus) {
        this.chapterStatus = chapterStatus;
    }

    public String getFile() {
        return file;
    }

}
