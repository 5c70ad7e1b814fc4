/*
 * Shows question numbers 1 to N for a quiz and colours each one by its status, which is stored as
 * comma-separated number lists in shared preferences. A tap stores the chosen index in QuizFrag's
 * static current position and then calls the interface so the quiz can move to that question. The
 * colour precedence is DQ-type (orange), then answered (green), then not answered (red), and
 * otherwise a neutral circle.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.interfaces.QuizFragUpdateQuestionInterface;
import com.pelrino.elearning.ui.fragments.QuizFrag;

import java.util.Arrays;
import java.util.List;

public class QuestionNumbersBSAdapterQuiz extends RecyclerView.Adapter<QuestionNumbersBSAdapterQuiz.MainViewHolder> {

    private Context context;
    /**
     * Sets the row count directly and is independent of the preference lists, so a number can fall
     * outside every list and get the neutral style.
     */
    private Integer totalQuestionNumber = 0;
    private QuizFragUpdateQuestionInterface quizInterface;
    private SharedPreferences pref;
    /**
     * These three lists are cached in fields and replaced only when their key is present. A key
     * removed later leaves the previous list in place.
     */
    private List<String> dqTypeQuestionsList;
    private List<String> questionsAnsweredList;
    private List<String> questionsNotAnsweredList;

    public QuestionNumbersBSAdapterQuiz(Context context, QuizFragUpdateQuestionInterface quizInterface, int totalQuestionNumber) {
        this.context = context;
        this.quizInterface = quizInterface;
        this.totalQuestionNumber = totalQuestionNumber;

        pref = context.getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_question_number_bs_quiz_, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        // Labels are 1-based, matching the 1-based numbers the preference lists are checked
        // against.
        holder.questionNumberTxt.setText(String.valueOf(position + 1));

        // The preferences are read on every bind, so status changes show up on the next refresh
        // without building a new adapter.
        String dqTypeQuestions = pref.getString("DQTypeQuestions", null);
        String questionsAnswered = pref.getString("QuestionsAnswered", null);
        String questionsNotAnswered = pref.getString("QuestionsNotAnswered", null);

        if (dqTypeQuestions != null) {
            // The split does not trim, so entries must be written without spaces. In "1, 2" the
            // second entry is " 2", which never matches "2".
            dqTypeQuestionsList = Arrays.asList(dqTypeQuestions.split(","));
        }
        if (questionsAnswered != null) {
            questionsAnsweredList = Arrays.asList(questionsAnswered.split(","));
        }
        if (questionsNotAnswered != null) {
            questionsNotAnsweredList = Arrays.asList(questionsNotAnswered.split(","));
        }

        // Example: DQTypeQuestions "3" and QuestionsAnswered "3,4" make label 3 orange and label 4
        // green.
        if (dqTypeQuestionsList != null && dqTypeQuestionsList.contains(String.valueOf(position + 1))) {
            holder.questionNumberTxt.setBackground(context.getResources().getDrawable(R.drawable.orange_circle_20x20));
            holder.questionNumberTxt.setTextColor(context.getResources().getColor(R.color.white));
        } else if (questionsAnsweredList != null && questionsAnsweredList.contains(String.valueOf(position + 1))) {
            holder.questionNumberTxt.setBackground(context.getResources().getDrawable(R.drawable.green_circle_40x40));
            holder.questionNumberTxt.setTextColor(context.getResources().getColor(R.color.white));
        } else if (questionsNotAnsweredList != null && questionsNotAnsweredList.contains(String.valueOf(position + 1))) {
            holder.questionNumberTxt.setBackground(context.getResources().getDrawable(R.drawable.red_circle_40x40));
            holder.questionNumberTxt.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            // The neutral branch resets both background and text colour, because holders are
            // recycled.
            holder.questionNumberTxt.setBackground(context.getResources().getDrawable(R.drawable.view_color_circle_20x20));
            holder.questionNumberTxt.setTextColor(context.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        return totalQuestionNumber;
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        private TextView questionNumberTxt;

        MainViewHolder(View itemView) {
            super(itemView);
            questionNumberTxt = itemView.findViewById(R.id.question_number_bs_quiz);

            itemView.setOnClickListener(view -> {
                // The 0-based position is stored before updateQuestion is called. During a layout
                // change, getAdapterPosition can return RecyclerView.NO_POSITION (-1).
                QuizFrag.currentQuestionPos = getAdapterPosition();
                quizInterface.updateQuestion();
            });
        }
    }

}
