package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a single quiz attempt.
 */
public class IndividualQuizPerformanceModel {

    @SerializedName("ASDID")
    @Expose
    private Integer aSDID;
    @SerializedName("ChapterID")
    @Expose
    private Integer chapterID;
    @SerializedName("TimeDuration")
    @Expose
    private String timeDuration;
    /**
     * Declared as Double, so Gson reads a whole JSON number such as 7 as 7.0.
     */
    @SerializedName("MarksScored")
    @Expose
    private Double marksScored;
    /**
     * "TimeDuration" and "TimeDuration1" are separate keys, both kept as raw strings.
     */
    @SerializedName("TimeDuration1")
    @Expose
    private String timeDuration1;
    @SerializedName("SchoolAvg")
    @Expose
    private Double schoolAvg;
    /**
     * Raw string, so any date parsing is left to the caller.
     */
    @SerializedName("AttemptedOn")
    @Expose
    private String attemptedOn;

    public Integer getASDID() {
        return aSDID;
    }

    public void setASDID(Integer aSDID) {
        this.aSDID = aSDID;
    }

    public Integer getChapterID() {
        return chapterID;
    }

    public void setChapterID(Integer chapterID) {
        this.chapterID = chapterID;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public Double getMarksScored() {
        return marksScored;
    }

    public void setMarksScored(Double marksScored) {
        this.marksScored = marksScored;
    }

    public String getTimeDuration1() {
        return timeDuration1;
    }

    public void setTimeDuration1(String timeDuration1) {
        this.timeDuration1 = timeDuration1;
    }

    public Double getSchoolAvg() {
        return schoolAvg;
    }

    public void setSchoolAvg(Double schoolAvg) {
        this.schoolAvg = schoolAvg;
    }

    public String getAttemptedOn() {
        return attemptedOn;
    }

    public void setAttemptedOn(String attemptedOn) {
        this.attemptedOn = attemptedOn;
    }

}
