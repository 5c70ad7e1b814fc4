/*
 * Describes one answer option, tied to a question through questionID, and filled by Gson from
 * JSON.
 */
package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizOptionsModel {

    /**
     * This is a primitive int, so an option whose JSON has no QuestionID reads back as question 0
     * rather than null.
     */
    @SerializedName("QuestionID")
    @Expose
    private int questionID;
    @SerializedName("DisplayOrder")
    @Expose
    private Integer displayOrder;
    /**
     * OptionID and optionNo are Strings, so matching them against numeric ids needs a parse or a
     * string comparison. The JSON keys also differ in case from one field to the next, and each
     * must match exactly.
     */
    @SerializedName("OptionID")
    @Expose
    private String optionID;
    @SerializedName("optionNo")
    @Expose
    private String optionNo;
    @SerializedName("optionChoice")
    @Expose
    private String optionChoice;
    @SerializedName("OptionsImage")
    @Expose
    private String optionsImage;

    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getOptionID() {
        return optionID;
    }

    public void setOptionID(String optionID) {
        this.optionID = optionID;
    }

    public String getOptionNo() {
        return optionNo;
    }

    public void setOptionNo(String optionNo) {
        this.optionNo = optionNo;
    }

    public String getOptionChoice() {
        return optionChoice;
    }

    public void setOptionChoice(String optionChoice) {
        this.optionChoice = optionChoice;
    }

    public String getOptionsImage() {
        return optionsImage;
    }

    public void setOptionsImage(String optionsImage) {
        this.optionsImage = optionsImage;
    }

}
