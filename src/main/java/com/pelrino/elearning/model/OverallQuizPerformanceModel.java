package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one quiz's overall performance row.
 */
public class OverallQuizPerformanceModel {

    /**
     * The key is "ChapterId", lowercase "d", unlike "ChapterID" in the other models. Gson matches
     * names case-sensitively.
     */
    @SerializedName("ChapterId")
    @Expose
    private Integer chapterId;
    @SerializedName("QuizTitle")
    @Expose
    private String quizTitle;
    /**
     * Attempts arrives as a String, so parse it before any arithmetic.
     */
    @SerializedName("Attempts")
    @Expose
    private String attempts;
    /**
     * AvgScore and OverallScore are Doubles, so a whole JSON number such as 80 is read as 80.0.
     */
    @SerializedName("AvgScore")
    @Expose
    private Double avgScore;
    @SerializedName("OverallScore")
    @Expose
    private Double overallScore;

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public String getAttempts() {
        return attempts;
    }

    public void setAttempts(String attempts) {
        this.attempts = attempts;
    }

    public Double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(Double avgScore) {
        this.avgScore = avgScore;
    }

    public Double getOverallScore() {
        return overallScore;
    }

    public void setOverallScore(Double overallScore) {
        this.overallScore = overallScore;
    }

}
