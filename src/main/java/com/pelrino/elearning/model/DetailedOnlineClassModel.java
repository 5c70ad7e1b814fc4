package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one meeting in a detailed class list. It has LiveMeetingModel's fields minus
 * CourseName, plus Present.
 */
public class DetailedOnlineClassModel {

    @SerializedName("MeetingID")
    @Expose
    private Integer meetingID;
    /**
     * Kept as the raw JSON string, so any date parsing is left to the caller.
     */
    @SerializedName("MeetingDateTime")
    @Expose
    private String meetingDateTime;
    @SerializedName("MeetingName")
    @Expose
    private String meetingName;
    @SerializedName("ConductedBy")
    @Expose
    private String conductedBy;
    @SerializedName("SubjectName")
    @Expose
    private String subjectName;
    @SerializedName("Topic")
    @Expose
    private String topic;
    /**
     * Integer, so it is null when the key is missing and a fractional value fails to parse.
     */
    @SerializedName("MeetingDuration")
    @Expose
    private Integer meetingDuration;
    @SerializedName("MeetingLink")
    @Expose
    private String meetingLink;
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Null when the key is absent, so unboxing it throws NullPointerException.
     */
    @SerializedName("Present")
    @Expose
    private Integer present;

    public Integer getMeetingID() {
        return meetingID;
    }

    public void setMeetingID(Integer meetingID) {
        this.meetingID = meetingID;
    }

    public String getMeetingDateTime() {
        return meetingDateTime;
    }

    public void setMeetingDateTime(String meetingDateTime) {
        this.meetingDateTime = meetingDateTime;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getConductedBy() {
        return conductedBy;
    }

    public void setConductedBy(String conductedBy) {
        this.conductedBy = conductedBy;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Integer getMeetingDuration() {
        return meetingDuration;
    }

    public void setMeetingDuration(Integer meetingDuration) {
        this.meetingDuration = meetingDuration;
    }

    public String getMeetingLink() {
        return meetingLink;
    }

    public void setMeetingLink(String meetingLink) {
        this.meetingLink = meetingLink;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getPresent() {
        return present;
    }

    public void setPresent(Integer present) {
        this.present = present;
    }

}
