/*
 * Holds the figures for a finished quiz attempt, mapped by Gson from the JSON keys named in the
 * annotations.
 */
package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizEndDetailsModel {

    @SerializedName("ASDID")
    @Expose
    private Integer aSDID;
    @SerializedName("CorrectAnswer")
    @Expose
    private Integer correctAnswer;
    /**
     * The duration is kept as raw text and is never parsed here, so its format is whatever the
     * JSON sends.
     */
    @SerializedName("TimeDuration")
    @Expose
    private String timeDuration;
    /**
     * Marks are a Double, so fractional scores are kept, unlike the whole-number Integer count of
     * correct answers.
     */
    @SerializedName("MarksScored")
    @Expose
    private Double marksScored;

    public Integer getASDID() {
        return aSDID;
    }

    public void setASDID(Integer aSDID) {
        this.aSDID = aSDID;
    }

    public Integer getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(Integer correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public Double getMarksScored() {
        return marksScored;
    }

    public void setMarksScored(Double marksScored) {
        this.marksScored = marksScored;
    }

}
