package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one drawer page. The adapter also builds the Home row itself through the no-arg
 * constructor and the setters.
 */
public class NavigationItemsModel {

    @SerializedName("PageName")
    @Expose
    private String pageName;
    /**
     * Compared with 0 by the adapter, so a null value unboxes and throws.
     */
    @SerializedName("Active")
    @Expose
    private Integer active;

    public NavigationItemsModel() {
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

}
