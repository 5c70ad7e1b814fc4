/*
 * Models one quiz question as Gson reads it from JSON, together with the options offered for it
 * and the answers selected for it. The list getters return the stored lists themselves, not
 * copies, so changes a caller makes to a returned list show up in this object.
 */
package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuizQuestionsModel {


    @SerializedName("QuestionID")
    @Expose
    private int questionID;
    @SerializedName("QuestionType")
    @Expose
    private String questionType;
    @SerializedName("QuestionName")
    @Expose
    private String questionName;
    /**
     * questionTime and questionID are primitive ints, so an absent key reads as 0. The boxed
     * fields sno, groupID and dG read as null instead.
     */
    @SerializedName("QuestionTime")
    @Expose
    private int questionTime;
    @SerializedName("GroupID")
    @Expose
    private Integer groupID;
    @SerializedName("DG")
    @Expose
    private Integer dG;
    @SerializedName("QRT")
    @Expose
    private String qRT;
    @SerializedName("QuestionImagePath")
    @Expose
    private String questionImagePath;
    /**
     * The time taken is stored as text, unlike the int questionTime, so any arithmetic on it needs
     * a parse first.
     */
    @SerializedName("TimeTaken")
    @Expose
    private String timeTaken;
    @SerializedName("Sno")
    @Expose
    private Integer sno;
    /**
     * This field is bound to the JSON key SelectedAnswerSet, even though the field and its
     * accessors use the answer-list naming. A JSON array of strings becomes an ArrayList, and a
     * missing key leaves null.
     */
    @SerializedName("SelectedAnswerSet")
    @Expose
    private ArrayList<String> answerList;

    /**
     * The list starts as null and stays null unless the JSON carries SelectedOptions or the setter
     * is called. Code that iterates getOptionsList() must check for null first.
     */
    @SerializedName("SelectedOptions")
    @Expose
    private List<QuizOptionsModel> optionsList = null;

    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }


    public int getQuestionID() {
        return questionID;
    }

    public void setQuestionID(int questionID) {
        this.questionID = questionID;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getQRT() {
        return qRT;
    }

    public void setQRT(String qRT) {
        this.qRT = qRT;
    }

    public Integer getDG() {
        return dG;
    }

    public void setDG(Integer dG) {
        this.dG = dG;
    }

    public Integer getGroupID() {
        return groupID;
    }

    public void setGroupID(Integer groupID) {
        this.groupID = groupID;
    }

    public String getQuestionImagePath() {
        return questionImagePath;
    }

    public void setQuestionImagePath(String questionImagePath) {
        this.questionImagePath = questionImagePath;
    }

    public int getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(int questionTime) {
        this.questionTime = questionTime;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }


    public ArrayList<String> getSelectedAnswerList() {
        return answerList;
    }

    public void setSelectedAnswerList(ArrayList<String> answerList) {
        this.answerList = answerList;
    }

    public List<QuizOptionsModel> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<QuizOptionsModel> optionsList) {
        this.optionsList = optionsList;
    }
}
