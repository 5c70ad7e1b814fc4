package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one live meeting. It carries CourseName, which DetailedOnlineClassModel lacks,
 * and has no Present field.
 */
public class LiveMeetingModel {

    @SerializedName("MeetingID")
    @Expose
    private Integer meetingID;
    /**
     * Kept as the raw JSON string, so callers parse the date themselves.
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
    @SerializedName("CourseName")
    @Expose
    private String courseName;
    @SerializedName("Topic")
    @Expose
    private String topic;
    /**
     * Integer, so it is null when the key is missing and a fractional JSON value fails to parse.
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

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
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

}
