/*
 * Carries one quiz's settings as Gson maps them from JSON: identity and author, an optional
 * introduction, limits on question count and minutes, a related section and chapter, marks for
 * right and wrong answers, and a type code. The class only stores these values and never checks
 * them against each other. The keys mix lower camel case with capitalised forms, and each must
 * match the JSON exactly, including case.
 */
package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizDetailsModel {

    @SerializedName("quizID")
    @Expose
    private Integer quizID;
    @SerializedName("quizTitle")
    @Expose
    private String quizTitle;
    @SerializedName("quizAuthorName")
    @Expose
    private String quizAuthorName;
    /**
     * This flag and quizStatus are boxed Booleans, so either is null when its key is absent. A
     * test such as if (getQuizIntroStatus()) then throws a NullPointerException during unboxing.
     */
    @SerializedName("quizIntroStatus")
    @Expose
    private Boolean quizIntroStatus;
    @SerializedName("quizIntroduction")
    @Expose
    private String quizIntroduction;
    /**
     * Both limits are stored as given, and nothing here rejects zero, negative or null values.
     */
    @SerializedName("quizTestMaxNoQuestions")
    @Expose
    private Integer quizTestMaxNoQuestions;
    @SerializedName("quizTestMaxMinutes")
    @Expose
    private Integer quizTestMaxMinutes;
    @SerializedName("quizStatus")
    @Expose
    private Boolean quizStatus;
    @SerializedName("SectionRelatedTo")
    @Expose
    private String sectionRelatedTo;
    @SerializedName("chapterID")
    @Expose
    private Integer chapterID;
    /**
     * The marks are whole numbers in Integer fields, so a fractional mark in the JSON makes Gson
     * fail the parse instead of rounding it.
     */
    @SerializedName("MarkforRight")
    @Expose
    private Integer markforRight;
    @SerializedName("MarkforWrong")
    @Expose
    private Integer markforWrong;
    /**
     * Unlike the other numeric fields, this is a primitive int. A missing QuizType key therefore
     * leaves 0 rather than null, and that 0 can't be told apart from a zero the JSON actually
     * sent.
     */
    @SerializedName("QuizType")
    @Expose
    private int quizType;

    public Integer getQuizID() {
        return quizID;
    }

    public void setQuizID(Integer quizID) {
        this.quizID = quizID;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public String getQuizAuthorName() {
        return quizAuthorName;
    }

    public void setQuizAuthorName(String quizAuthorName) {
        this.quizAuthorName = quizAuthorName;
    }

    public Boolean getQuizIntroStatus() {
        return quizIntroStatus;
    }

    public void setQuizIntroStatus(Boolean quizIntroStatus) {
        this.quizIntroStatus = quizIntroStatus;
    }

    public String getQuizIntroduction() {
        return quizIntroduction;
    }

    public void setQuizIntroduction(String quizIntroduction) {
        this.quizIntroduction = quizIntroduction;
    }

    public Integer getQuizTestMaxNoQuestions() {
        return quizTestMaxNoQuestions;
    }

    public void setQuizTestMaxNoQuestions(Integer quizTestMaxNoQuestions) {
        this.quizTestMaxNoQuestions = quizTestMaxNoQuestions;
    }

    public Integer getQuizTestMaxMinutes() {
        return quizTestMaxMinutes;
    }

    public void setQuizTestMaxMinutes(Integer quizTestMaxMinutes) {
        this.quizTestMaxMinutes = quizTestMaxMinutes;
    }

    public Boolean getQuizStatus() {
        return quizStatus;
    }

    public void setQuizStatus(Boolean quizStatus) {
        this.quizStatus = quizStatus;
    }

    public String getSectionRelatedTo() {
        return sectionRelatedTo;
    }

    public void setSectionRelatedTo(String sectionRelatedTo) {
        this.sectionRelatedTo = sectionRelatedTo;
    }

    public Integer getChapterID() {
        return chapterID;
    }

    public void setChapterID(Integer chapterID) {
        this.chapterID = chapterID;
    }

    public Integer getMarkforRight() {
        return markforRight;
    }

    public void setMarkforRight(Integer markforRight) {
        this.markforRight = markforRight;
    }

    public Integer getMarkforWrong() {
        return markforWrong;
    }

    public void setMarkforWrong(Integer markforWrong) {
        this.markforWrong = markforWrong;
    }

    public int getQuizType() {
        return quizType;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }
}
