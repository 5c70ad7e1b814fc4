/*
 * Holds one test question, read from JSON by Gson and written to and read back from an Android
 * Parcel. The private constructor and writeToParcel must handle the same fields in the same order,
 * because a Parcel is read back strictly in the sequence it was written. Only five fields are
 * written: iD, question, options, answer and explanation. selectedAnswerSet is left out, so it
 * comes back null on an object rebuilt from a Parcel.
 */
package com.pelrino.elearning.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public class TestQuestionsModel implements Parcelable {


    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Question")
    @Expose
    private String question;
    @SerializedName("Options")
    @Expose
    private String options;
    @SerializedName("Answer")
    @Expose
    private Integer answer;
    @SerializedName("Explanation")
    @Expose
    private String explanation;
    @SerializedName("SelectedAnswerSet")
    @Expose
    private HashSet<String> selectedAnswerSet;

    /**
     * Rebuilds the object from a Parcel. For each Integer field, a leading byte of 0 means null,
     * and any other byte means an int follows.
     */
    private TestQuestionsModel(Parcel in) {
        if (in.readByte() == 0) {
            iD = null;
        } else {
            iD = in.readInt();
        }
        question = in.readString();
        options = in.readString();
        if (in.readByte() == 0) {
            answer = null;
        } else {
            answer = in.readInt();
        }
        explanation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Integer field is written as a presence byte followed by its value. For example, iD
        // 7 and answer null produce byte 1, int 7, the question and options strings, byte 0, then
        // explanation, and the constructor reads them back in that same order.
        if (iD == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(iD);
        }
        dest.writeString(question);
        dest.writeString(options);
        if (answer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(answer);
        }
        dest.writeString(explanation);
    }

    @Override
    public int describeContents() {
        // Returning 0 means the Parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances. newArray
     * returns an array of nulls for the framework to fill.
     */
    public static final Creator<TestQuestionsModel> CREATOR = new Creator<TestQuestionsModel>() {
        @Override
        public TestQuestionsModel createFromParcel(Parcel in) {
            return new TestQuestionsModel(in);
        }

        @Override
        public TestQuestionsModel[] newArray(int size) {
            return new TestQuestionsModel[size];
        }
    };

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public Integer getAnswer() {
        return answer;
    }

    public void setAnswer(Integer answer) {
        this.answer = answer;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public HashSet<String> getSelectedAnswerSet(){
        return selectedAnswerSet;
    }

    public void setSelectedAnswerSet(HashSet<String>  selectedAnswerSet){
        this.selectedAnswerSet=selectedAnswerSet;
    }

}
