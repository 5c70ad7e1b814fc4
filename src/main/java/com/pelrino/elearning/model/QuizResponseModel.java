/*
 * Holds four values under the short JSON keys QID, OID, TR and QT. Every field is a String, so any
 * number in them travels as text; Gson accepts a JSON number for these fields and stores its text
 * form.
 */
package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizResponseModel {

    @SerializedName("QID")
    @Expose
    private String qId;
    @SerializedName("OID")
    @Expose
    private String oId;
    @SerializedName("TR")
    @Expose
    private String tr;
    @SerializedName("QT")
    @Expose
    private String qt;

    public String getQId() {
        return qId;
    }

    public void setQId(String qId) {
        this.qId = qId;
    }

    public String getOId() {
        return oId;
    }

    public void setOId(String oId) {
        this.oId = oId;
    }

    public String getTr() {
        return tr;
    }

    public void setTr(String tr) {
        this.tr = tr;
    }

    public String getQt() {
        return qt;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

}
