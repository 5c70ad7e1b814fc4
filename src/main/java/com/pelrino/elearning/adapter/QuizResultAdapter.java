/*
 * Lists quiz review rows, one per question, with an optional question image, the user's answer
 * styled by a response code, the correct answer, and an explanation. setQuizResult replaces the
 * list and redraws every row. Each bind reads all fields from the model at that position. Answers
 * given as HTML go through Html.fromHtml, and the fixed labels are colored by character offsets.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.QuizResultModel;

import java.util.ArrayList;
import java.util.List;

public class QuizResultAdapter extends RecyclerView.Adapter<QuizResultAdapter.MainViewHolder> {

    private Context context;
    private List<QuizResultModel> quizResultList = new ArrayList<>();

    public QuizResultAdapter(Context context) {
        this.context = context;
    }

    public void setQuizResult(List<QuizResultModel> quizResultList) {
        this.quizResultList = quizResultList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuizResultAdapter.MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new QuizResultAdapter.MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_frag_quiz_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuizResultAdapter.MainViewHolder holder, int position) {

        // Numbers each question with its serial value, for example "3. What is ...".
        holder.questionTxt.setText(String.format("%s. %s", quizResultList.get(position).getSno(), quizResultList.get(position).getQuestion()));

        // The image view is shown only for a non-null, non-empty image path. Otherwise it is
        // hidden, so a recycled row shows no stale picture.
        if (quizResultList.get(position).getQuestionsImage() != null && !quizResultList.get(position).getQuestionsImage().equals("")) {
            holder.questionImg.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(quizResultList.get(position).getQuestionsImage())
                    .into(holder.questionImg);
        } else {
            holder.questionImg.setVisibility(View.GONE);
        }

        // A null answer, or "NR" in any case with surrounding spaces trimmed, shows the
        // not-answered text instead of the answer.
        if (quizResultList.get(position).getYourAnswer() == null || quizResultList.get(position).getYourAnswer().trim().equalsIgnoreCase("NR")) {
            holder.userAnswerTxt.setText(R.string.not_answered);
        } else {
            holder.userAnswerTxt.setText(Html.fromHtml(quizResultList.get(position).getYourAnswer() != null ? quizResultList.get(position).getYourAnswer() : ""));
        }

        // Response 2 shows green with a check icon, 1 shows red with a cross icon, and 0 shows the
        // secondary color with no icon. Any other value leaves the styling from the row's last
        // bind.
        if (quizResultList.get(position).getResponse() == 2) {
            holder.userAnswerTxt.setTextColor(context.getResources().getColor(R.color.green));
            holder.userAnswerTxt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_correct_quiz_result), null, null, null);
            holder.userAnswerTxt.setCompoundDrawablePadding(15);
        } else if (quizResultList.get(position).getResponse() == 1) {
            holder.userAnswerTxt.setTextColor(context.getResources().getColor(R.color.red));
            holder.userAnswerTxt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_wrong_quiz_result), null, null, null);
            holder.userAnswerTxt.setCompoundDrawablePadding(15);
        } else if (quizResultList.get(position).getResponse() == 0) {
            holder.userAnswerTxt.setTextColor(context.getResources().getColor(R.color.secondary_txt_color));
            holder.userAnswerTxt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The correct answer is converted from HTML to plain text, so tags do not count toward the
        // span length below.
        String correctAnswer = Html.fromHtml(quizResultList.get(position).getCorrectAnswer() != null ? quizResultList.get(position).getCorrectAnswer() : "").toString();

        // 17 is the length of the "Correct Answer : " prefix
        String stringCorrectAnswerYellow = String.format("%s : %s", "Correct Answer", correctAnswer);
        Spannable spannableStringCorrectAnswerBlack = new SpannableString(stringCorrectAnswerYellow);
        // Colors only the answer part black. For "Correct Answer : Paris", the span covers offsets
        // 17 to 22, so the label keeps the view's own color.
        spannableStringCorrectAnswerBlack.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 17, 17 + correctAnswer.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.correctAnswerTxt.setText(spannableStringCorrectAnswerBlack);

        // 14 is the length of the "Explanation : " prefix
        String stringExplanationGrey = String.format("%s : %s", "Explanation", quizResultList.get(position).getExplanation());
        Spannable spannableStringExplanation = new SpannableString(stringExplanationGrey);
        // Only the label is colored black here; the explanation text after it keeps the view's own
        // color.
        spannableStringExplanation.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.explanationTxt.setText(spannableStringExplanation);
    }

    @Override
    public int getItemCount() {
        return quizResultList.size();
    }

    /**
     * Holds the row's text and image views, looked up once when the row is created.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {

        TextView questionTxt;
        TextView userAnswerTxt;
        TextView correctAnswerTxt;
        TextView explanationTxt;

        ImageView questionImg;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            questionTxt = itemView.findViewById(R.id.question_list_item_quiz_result);
            userAnswerTxt = itemView.findViewById(R.id.user_answer_list_item_quiz_result);
            correctAnswerTxt = itemView.findViewById(R.id.correct_answer_list_item_quiz_result);
            explanationTxt = itemView.findViewById(R.id.explanation_list_item_quiz_result);
            questionImg = itemView.findViewById(R.id.question_img_list_item_quiz_result);
        }
    }

}
