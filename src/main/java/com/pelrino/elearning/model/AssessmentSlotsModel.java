package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One slot of an assessment, built locally by AssessmentAdapter and never parsed from JSON.
 */
public class AssessmentSlotsModel {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Time")
    @Expose
    private String time;
    /**
     * Boxed so a null TS value from the server can be stored without an unboxing error.
     */
    @SerializedName("Status")
    @Expose
    private Integer status;
    /**
     * The slot's own number, 1 to 3, which a join sends to the server.
     */
    private int slotNo;

    public AssessmentSlotsModel() {
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getSlotNo() {
        return slotNo;
    }

    public void setSlotNo(int slotNo) {
        this.slotNo = slotNo;
    }

}
