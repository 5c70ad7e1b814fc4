package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one assessment. Every numeric field is a boxed Integer that stays null when its
 * key is missing, so unboxing such a field throws NullPointerException.
 */
public class AssessmentModel {

    @SerializedName("OESID")
    @Expose
    private Integer oESID;
    @SerializedName("ClassID")
    @Expose
    private Integer classID;
    /**
     * The key "CLassName" must match the JSON exactly, since Gson compares names case-sensitively.
     * Correcting its casing here would leave the field null.
     */
    @SerializedName("CLassName")
    @Expose
    private String cLassName;
    @SerializedName("SubjectID")
    @Expose
    private Integer subjectID;
    @SerializedName("ExamName")
    @Expose
    private String examName;
    /**
     * Declared as Integer, so a fractional JSON value like 30.5 makes Gson throw
     * JsonSyntaxException.
     */
    @SerializedName("Duration")
    @Expose
    private Integer duration;
    @SerializedName("ExamLink")
    @Expose
    private String examLink;
    /**
     * The three time slots, three date slots and TS1–TS3 are separate fields, not a list. Each one
     * needs its own key in the JSON.
     */
    @SerializedName("TimeSlot1")
    @Expose
    private String timeSlot1;
    @SerializedName("TimeSlot2")
    @Expose
    private String timeSlot2;
    @SerializedName("TimeSlot3")
    @Expose
    private String timeSlot3;
    @SerializedName("DateSlot1")
    @Expose
    private String dateSlot1;
    @SerializedName("DateSlot2")
    @Expose
    private String dateSlot2;
    @SerializedName("DateSlot3")
    @Expose
    private String dateSlot3;
    @SerializedName("TS1")
    @Expose
    private Integer tS1;
    @SerializedName("TS2")
    @Expose
    private Integer tS2;
    @SerializedName("TS3")
    @Expose
    private Integer tS3;

    public Integer getOESID() {
        return oESID;
    }

    public void setOESID(Integer oESID) {
        this.oESID = oESID;
    }

    public Integer getClassID() {
        return classID;
    }

    public void setClassID(Integer classID) {
        this.classID = classID;
    }

    /**
     * The getter name follows the "CLassName" key.
     */
    public String getCLassName() {
        return cLassName;
    }

    public void setCLassName(String cLassName) {
        this.cLassName = cLassName;
    }

    public Integer getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(Integer subjectID) {
        this.subjectID = subjectID;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getExamLink() {
        return examLink;
    }

    public void setExamLink(String examLink) {
        this.examLink = examLink;
    }

    public String getTimeSlot1() {
        return timeSlot1;
    }

    public void setTimeSlot1(String timeSlot1) {
        this.timeSlot1 = timeSlot1;
    }

    public String getTimeSlot2() {
        return timeSlot2;
    }

    public void setTimeSlot2(String timeSlot2) {
        this.timeSlot2 = timeSlot2;
    }

    public String getTimeSlot3() {
        return timeSlot3;
    }

    public void setTimeSlot3(String timeSlot3) {
        this.timeSlot3 = timeSlot3;
    }

    public String getDateSlot1() {
        return dateSlot1;
    }

    public void setDateSlot1(String dateSlot1) {
        this.dateSlot1 = dateSlot1;
    }

    public String getDateSlot2() {
        return dateSlot2;
    }

    public void setDateSlot2(String dateSlot2) {
        this.dateSlot2 = dateSlot2;
    }

    public String getDateSlot3() {
        return dateSlot3;
    }

    public void setDateSlot3(String dateSlot3) {
        this.dateSlot3 = dateSlot3;
    }

    public Integer getTS1() {
        return tS1;
    }

    public void setTS1(Integer tS1) {
        this.tS1 = tS1;
    }

    public Integer getTS2() {
        return tS2;
    }

    public void setTS2(Integer tS2) {
        this.tS2 = tS2;
    }

    public Integer getTS3() {
        return tS3;
    }

    public void setTS3(Integer tS3) {
        this.tS3 = tS3;
    }

}
