package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one month's row of online class totals.
 */
public class OnlineClassModel {

    @SerializedName("Month")
    @Expose
    private String month;
    @SerializedName("Meetings")
    @Expose
    private Integer meetings;
    @SerializedName("Att")
    @Expose
    private Integer att;
    /**
     * Declared as Integer, so a fractional value such as 66.5 makes Gson throw JsonSyntaxException
     * instead of rounding.
     */
    @SerializedName("Perc")
    @Expose
    private Integer perc;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Integer getMeetings() {
        return meetings;
    }

    public void setMeetings(Integer meetings) {
        this.meetings = meetings;
    }

    public Integer getAtt() {
        return att;
    }

    public void setAtt(Integer att) {
        this.att = att;
    }

    public Integer getPerc() {
        return perc;
    }

    public void setPerc(Integer perc) {
        this.perc = perc;
    }

}
