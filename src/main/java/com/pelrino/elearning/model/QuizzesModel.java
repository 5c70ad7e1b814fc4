package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one quiz in the quiz list.
 */
public class QuizzesModel {

    @SerializedName("QuizID")
    @Expose
    private Integer quizID;
    @SerializedName("QuizTitle")
    @Expose
    private String quizTitle;
    @SerializedName("ImageURL")
    @Expose
    private String imageURL;
    /**
     * Compared with 0 and turned into text by the adapter, so it must not be null.
     */
    @SerializedName("Avg")
    @Expose
    private Double avg;
    @SerializedName("Count")
    @Expose
    private Integer count;
    /**
     * The key is spelled with a lower-case "noquestions".
     */
    @SerializedName("QuizTestMaxnoquestions")
    @Expose
    private Integer quizTestMaxnoquestions;
    @SerializedName("QuizTestMaxMinutes")
    @Expose
    private Integer quizTestMaxMinutes;

    public Integer getQuizID() {
        return quizID;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public String getImageURL() {
        return imageURL;
    }

    public Double getAvg() {
        return avg;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getQuizTestMaxnoquestions() {
        return quizTestMaxnoquestions;
    }

    public Integer getQuizTestMaxMinutes() {
        return quizTestMaxMinutes;
    }

}
