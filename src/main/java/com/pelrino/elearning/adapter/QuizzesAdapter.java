package com.pelrino.elearning.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.QuizzesModel;
import com.pelrino.elearning.ui.Quizzes;
import com.pelrino.elearning.ui.fragments.QuizDetailsFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each QuizzesModel to a list_item_quizzes row. Tapping a row opens QuizDetailsFrag for that
 * quiz.
 */
public class QuizzesAdapter extends RecyclerView.Adapter<QuizzesAdapter.MainViewHolder> {


    /**
     * Must be a Quizzes activity, because the click listener casts it to one to reach the fragment
     * manager.
     */
    private Context context;
    private List<QuizzesModel> quizList = new ArrayList<>();

    public QuizzesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list as given, without copying it, and redraws every row. The list must
     * not be null, since getItemCount calls size() on it.
     */
    public void setQuizList(List<QuizzesModel> quizList) {
        this.quizList = quizList;
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_quizzes, parent, false));
    }


    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // Glide ties the image request to this context's lifecycle.
        Glide.with(context).load(quizList.get(position).getImageURL()).into(holder.quizIcon);
        holder.quizName.setText(quizList.get(position).getQuizTitle());
        // The quiz status is using the average score: if the score of the quiz is zero then the user can start,
        // and with any other score the user is supposed to continue the quiz.
        // This average value is from the QuizzesModel getAvg()
        if (quizList.get(position).getAvg() == 0) {
            // Rows are recycled, so each branch sets the visibility, text, colours and background
            // again. Otherwise a row would keep values from an earlier quiz.
            holder.previousBestScore.setVisibility(View.GONE);
            holder.quizStatus.setText(R.string.start_quiz);
            // Stroke width is 2 px.
            GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.outlined_round_corner_bg).mutate();
            drawable.setStroke(2, context.getResources().getColor(R.color.red));
            holder.quizStatus.setBackground(drawable);
            holder.quizStatus.setTextColor(context.getResources().getColor(R.color.red));

        } else {
            holder.previousBestScore.setVisibility(View.VISIBLE);
            holder.quizStatus.setText(R.string.continue_txt);
            GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.outlined_round_corner_bg).mutate();
            drawable.setStroke(2, context.getResources().getColor(R.color.green));
            holder.quizStatus.setBackground(drawable);
            holder.quizStatus.setTextColor(context.getResources().getColor(R.color.green));

            // Count 3 and average 75 give "3 / 75%". The percent sign goes in as an argument so it
            // is not read as a format code.
            holder.previousBestScore.setText(String.format("%s / %s%s", quizList.get(position).getCount(), quizList.get(position).getAvg(), "%"));
        }
        holder.noOfQuestions.setText(String.valueOf(quizList.get(position).getQuizTestMaxnoquestions()));
        holder.duration.setText(String.valueOf(quizList.get(position).getQuizTestMaxMinutes()));
    }

    @Override
    public int getItemCount() {
        return quizList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        ImageView quizIcon;
        TextView quizName, previousBestScore, quizStatus, noOfQuestions, duration;

        MainViewHolder(View itemView) {
            super(itemView);
            quizIcon = itemView.findViewById(R.id.quiz_icon_list_quizzes);
            quizName = itemView.findViewById(R.id.quiz_name_list_quizzes);
            previousBestScore = itemView.findViewById(R.id.quiz_previous_score_list_quizzes);
            quizStatus = itemView.findViewById(R.id.quiz_status_list_quizzes);
            noOfQuestions = itemView.findViewById(R.id.no_of_questions_list_quizzes);
            duration = itemView.findViewById(R.id.duration_list_quizzes);

            itemView.setOnClickListener(v -> {
                // Shows the details of the selected quiz in a dialog fragment
                QuizDetailsFrag quizDetailsFrag = new QuizDetailsFrag();
                Bundle bundle = new Bundle();
                // QuizDetailsFrag reads these argument keys, so the keys must match there.
                // Handed over as a double, as QuizDetailsFrag reads it with getDouble. getAvg() must
                // not be null here, or unboxing it throws.
                bundle.putDouble("PREVIOUS_BEST_SCORE_QUIZ_DETAILS_FRAG", quizList.get(getAdapterPosition()).getAvg());
                bundle.putString("QUIZ_ID_QUIZ_DETAILS_FRAG", String.valueOf(quizList.get(getAdapterPosition()).getQuizID()));
                // Throws ClassCastException if the adapter was built with any Context other than
                // Quizzes.
                FragmentTransaction fragmentTransaction = ((Quizzes) context).getSupportFragmentManager().beginTransaction();
                quizDetailsFrag.setArguments(bundle);
                quizDetailsFrag.show(fragmentTransaction, "QUIZ_DETAILS_FRAG");
            });
        }
    }

}
