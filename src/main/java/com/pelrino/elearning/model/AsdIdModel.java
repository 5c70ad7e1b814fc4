package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a single ASDID value. It stays null when the key is absent.
 */
public class AsdIdModel {

    @SerializedName("ASDID")
    @Expose
    private Integer aSDID;

    public Integer getASDID() {
        return aSDID;
    }

    public void setASDID(Integer aSDID) {
        this.aSDID = aSDID;
    }

}
