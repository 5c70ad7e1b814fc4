/*
 * Lists quiz attempts as rows that hold a serial number, the attempt date and a circular score
 * gauge. setPerformanceList swaps in the list and redraws all rows. onBindViewHolder sets up the
 * gauge with the score on a 0 to 100 scale and colours it by score band. Tapping a row opens a
 * QuizResultFrag dialog with that attempt's ASDID, which needs the adapter's context to be a
 * QuizPerformance activity.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.Direction;

import com.pelrino.elearning.R;
import com.pelrino.elearning.model.IndividualQuizPerformanceModel;
import com.pelrino.elearning.ui.QuizPerformance;
import com.pelrino.elearning.ui.fragments.QuizResultFrag;

import java.util.ArrayList;
import java.util.List;

public class DetailedQuizPerformanceAdapter extends RecyclerView.Adapter<DetailedQuizPerformanceAdapter.MainViewHolder> {

    private Context context;

    /**
     * Starts empty, so getItemCount returns 0 until setPerformanceList is called.
     */
    private List<IndividualQuizPerformanceModel> performanceList = new ArrayList<>();

    public DetailedQuizPerformanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Holds the given list itself, not a copy, and rebinds every row.
     */
    public void setPerformanceList(List<IndividualQuizPerformanceModel> performanceList) {
        this.performanceList = performanceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_frag_detailed_quiz_performance, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int i) {

        // The serial number is the position counted from 1, so the first row shows 1.
        holder.sNoTxt.setText(String.valueOf(i + 1));

        holder.dateTxt.setText(performanceList.get(i).getAttemptedOn());

        // The score is converted with floatValue for the gauge, whose maximum is set to 100 below.
        holder.circleProgressView.setValue(performanceList.get(i).getMarksScored().floatValue());

        // The gauge styling is set again on every bind, so all rows look the same: width 8 for bar
        // and rim, no contours, six blocks and a counter-clockwise direction.
        holder.circleProgressView.setBarWidth(8);
        holder.circleProgressView.setInnerContourSize(0);
        holder.circleProgressView.setInnerContourColor(context.getResources().getColor(R.color.white));
        holder.circleProgressView.setMaxValue(100);
        holder.circleProgressView.setShowBlock(true);
        holder.circleProgressView.setBlockCount(6);
        holder.circleProgressView.setBlockScale(0.90f);

        holder.circleProgressView.setOuterContourSize(0);
        holder.circleProgressView.setOuterContourColor(context.getResources().getColor(R.color.white));
        holder.circleProgressView.setRimColor(context.getResources().getColor(R.color.viewColor));
        holder.circleProgressView.setRimWidth(8);
        holder.circleProgressView.setSpinBarColor(context.getResources().getColor(R.color.viewColor));
        holder.circleProgressView.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dimen_14sp));
        holder.circleProgressView.setDirection(Direction.CCW);

        // Bands are checked from the highest down, so each score takes the first band it reaches:
        // 95 is dark green, 75 green, 55 orange and 40 red, for both bar and text.
        if (performanceList.get(i).getMarksScored() >= 90) {
            holder.circleProgressView.setBarColor(context.getResources().getColor(R.color.darkGreen));
            holder.circleProgressView.setTextColor(context.getResources().getColor(R.color.darkGreen));
        } else if (performanceList.get(i).getMarksScored() >= 70) {
            holder.circleProgressView.setBarColor(context.getResources().getColor(R.color.green));
            holder.circleProgressView.setTextColor(context.getResources().getColor(R.color.green));
        } else if (performanceList.get(i).getMarksScored() >= 50) {
            holder.circleProgressView.setBarColor(context.getResources().getColor(R.color.orange));
            holder.circleProgressView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.circleProgressView.setBarColor(context.getResources().getColor(R.color.red));
            holder.circleProgressView.setTextColor(context.getResources().getColor(R.color.red));
        }

    }

    @Override
    public int getItemCount() {
        return performanceList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        TextView sNoTxt;

        TextView dateTxt;

        CircleProgressView circleProgressView;

        /**
         * Finds the row's views once and sets the tap handler, so binding only changes their
         * content.
         */
        MainViewHolder(@NonNull View itemView) {
            super(itemView);

            sNoTxt = itemView.findViewById(R.id.s_no_list_frag_detailed_quiz_performance);
            dateTxt = itemView.findViewById(R.id.date_list_frag_detailed_quiz_performance);
            circleProgressView = itemView.findViewById(R.id.circle_progress_list_frag_detailed_quiz_performance);

            // The position is read when the row is tapped, so the ASDID belongs to the row's
            // current item.
            itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("ASDID_FRAG_QUIZ_RESULT_FRAG", performanceList.get(getAdapterPosition()).getASDID().toString());

                QuizResultFrag quizResultFrag = new QuizResultFrag();
                // The cast needs a QuizPerformance context; the dialog is shown through a new
                // transaction with the tag QUIZ_RESULT_FRAG.
                FragmentTransaction ft = ((QuizPerformance) context).getSupportFragmentManager().beginTransaction();
                quizResultFrag.setArguments(bundle);
                quizResultFrag.show(ft, "QUIZ_RESULT_FRAG");
            });

        }

    }

}
