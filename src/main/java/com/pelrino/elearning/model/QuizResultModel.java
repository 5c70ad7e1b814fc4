/*
 * Combines two kinds of data in one class: the summary of a quiz attempt and the review data for a
 * single question. The summary covers chapter, date, attempted and unattempted counts, duration
 * and marks. The review data covers question text, correct and chosen answers, explanation, images
 * and status. Gson fills only the keys present in a given JSON object, so any missing key leaves
 * its field null, or 0 for the primitive response. Key matching is exact and case-sensitive.
 */
package com.pelrino.elearning.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuizResultModel {

    @SerializedName("quizID")
    @Expose
    private Integer quizID;
    @SerializedName("Chaptername")
    @Expose
    private String chaptername;
    /**
     * The attempt date is stored as raw text and never parsed here, so any ordering by this field
     * compares characters unless the caller parses it first.
     */
    @SerializedName("AttemptedOn")
    @Expose
    private String attemptedOn;
    /**
     * Attempted and NotAttempted are separate boxed counts. Nothing here checks that they add up
     * to any total, and either one may be null.
     */
    @SerializedName("Attempted")
    @Expose
    private Integer attempted;
    @SerializedName("NotAttempted")
    @Expose
    private Integer notAttempted;
    @SerializedName("TimeDuration")
    @Expose
    private String timeDuration;
    /**
     * Marks are a Double, so fractional scores are kept, while TimeDuration stays text as in
     * QuizEndDetailsModel.
     */
    @SerializedName("MarksScored")
    @Expose
    private Double marksScored;
    @SerializedName("Sno")
    @Expose
    private Integer sno;
    @SerializedName("QuestionID")
    @Expose
    private Integer questionID;
    /**
     * response is a primitive int, so a missing Response key reads as 0 and can't be told apart
     * from a 0 that was sent. This class does not define what its values mean.
     */
    @SerializedName("Response")
    @Expose
    private int response;
    @SerializedName("QuestionsImage")
    @Expose
    private String questionsImage;
    /**
     * These two fields are typed as Object, so Gson fills them with whatever JSON shape arrives. A
     * string becomes a String, a number a Double, a JSON object a map, and JSON null stays null.
     * Callers must check the runtime type before casting, unlike questionsImage, which is declared
     * as a String.
     */
    @SerializedName("CorrectOptionImage")
    @Expose
    private Object correctOptionImage;
    @SerializedName("YourOptionImage")
    @Expose
    private Object yourOptionImage;
    @SerializedName("Question")
    @Expose
    private String question;
    @SerializedName("CorrectAnswer")
    @Expose
    private String correctAnswer;
    @SerializedName("YourAnswer")
    @Expose
    private String yourAnswer;
    @SerializedName("Explanation")
    @Expose
    private String explanation;
    @SerializedName("QuestionType")
    @Expose
    private String questionType;
    /**
     * status is a boxed Boolean, so it is null when the key is absent and must be null-checked
     * before unboxing.
     */
    @SerializedName("Status")
    @Expose
    private Boolean status;

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public Double getMarksScored() {
        return marksScored;
    }

    public void setMarksScored(Double marksScored) {
        this.marksScored = marksScored;
    }

    public String getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(String timeDuration) {
        this.timeDuration = timeDuration;
    }

    public String getAttemptedOn() {
        return attemptedOn;
    }

    public void setAttemptedOn(String attemptedOn) {
        this.attemptedOn = attemptedOn;
    }

    public Integer getAttempted() {
        return attempted;
    }

    public void setAttempted(Integer attempted) {
        this.attempted = attempted;
    }

    public Integer getNotAttempted() {
        return notAttempted;
    }

    public void setNotAttempted(Integer notAttempted) {
        this.notAttempted = notAttempted;
    }


    public Integer getSno() {
        return sno;
    }

    public void setSno(Integer sno) {
        this.sno = sno;
    }

    public Integer getQuestionID() {
        return questionID;
    }

    public void setQuestionID(Integer questionID) {
        this.questionID = questionID;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getYourAnswer() {
        return yourAnswer;
    }

    public void setYourAnswer(String yourAnswer) {
        this.yourAnswer = yourAnswer;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getQuestionsImage() {
        return questionsImage;
    }

    public void setQuestionsImage(String questionsImage) {
        this.questionsImage = questionsImage;
    }

    public Object getCorrectOptionImage() {
        return correctOptionImage;
    }

    public void setCorrectOptionImage(Object correctOptionImage) {
        this.correctOptionImage = correctOptionImage;
    }

    public Object getYourOptionImage() {
        return yourOptionImage;
    }

    public void setYourOptionImage(Object yourOptionImage) {
        this.yourOptionImage = yourOptionImage;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Integer getQuizID() {
        return quizID;
    }

    public void setQuizID(Integer quizID) {
        this.quizID = quizID;
    }

}
