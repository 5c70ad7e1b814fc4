/*
 * Shows one row per quiz with its title, attempt count, average score and overall score. The
 * average score picks a color band, and that band sets the text color, the row background and the
 * filled slice of a two-slice pie chart. The overall score fills a segmented circular progress bar
 * on a 0 to 100 scale. Tapping a row opens a detail dialog fragment for that quiz's chapter. That
 * step casts the adapter's context to the QuizPerformance activity, so the adapter must be created
 * with that activity.
 */
package com.pelrino.elearning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.Direction;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.OverallQuizPerformanceModel;
import com.pelrino.elearning.ui.QuizPerformance;
import com.pelrino.elearning.ui.fragments.DetailedQuizPerformanceFrag;

import java.util.ArrayList;
import java.util.List;

public class QuizPerformanceAdapter extends RecyclerView.Adapter<QuizPerformanceAdapter.MainViewHolder> {

    private List<OverallQuizPerformanceModel> performanceList = new ArrayList<>();
    private Context context;

    public QuizPerformanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row. The list is held by reference, not copied.
     */
    public void setPerformanceList(List<OverallQuizPerformanceModel> performanceList) {
        this.performanceList = performanceList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_quiz_performance, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder mainViewHolder, int i) {
        mainViewHolder.quizNameTxt.setText(performanceList.get(i).getQuizTitle());
        mainViewHolder.attemptsTxt.setText(performanceList.get(i).getAttempts());

        // Bands are tested from the top with strict comparisons. 95.0 gives dark green, 90.0 gives
        // green, 70.0 gives orange, and 50.0 or less gives red.
        if (performanceList.get(i).getAvgScore() > 90.0) {
            mainViewHolder.avgScoreTxt.setTextColor(context.getResources().getColor(R.color.darkGreen));
            // The score is cut to an int before charting, so 72.8 becomes a 72 slice.
            setPieData(mainViewHolder.pieChart, performanceList.get(i).getAvgScore().intValue(), R.color.darkGreen);
            mainViewHolder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.light_darkGreen));
        } else if (performanceList.get(i).getAvgScore() > 70.0) {
            mainViewHolder.avgScoreTxt.setTextColor(context.getResources().getColor(R.color.green));
            setPieData(mainViewHolder.pieChart, performanceList.get(i).getAvgScore().intValue(), R.color.green);
            mainViewHolder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.light_green));
        } else if (performanceList.get(i).getAvgScore() > 50.0) {
            mainViewHolder.avgScoreTxt.setTextColor(context.getResources().getColor(R.color.orange));
            setPieData(mainViewHolder.pieChart, performanceList.get(i).getAvgScore().intValue(), R.color.orange);
            mainViewHolder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.light_orange));
        } else {
            mainViewHolder.avgScoreTxt.setTextColor(context.getResources().getColor(R.color.red));
            setPieData(mainViewHolder.pieChart, performanceList.get(i).getAvgScore().intValue(), R.color.red);
            mainViewHolder.rootLinear.setBackgroundColor(context.getResources().getColor(R.color.light_red));
        }
        // Shows the raw average value, so 72.8 is shown as "72.8".
        mainViewHolder.avgScoreTxt.setText(String.valueOf(performanceList.get(i).getAvgScore()));

        mainViewHolder.highestScoreTxt.setText(String.valueOf(performanceList.get(i).getOverallScore()));

        // The bar is drawn against a maximum of 100, so the overall score is read as a percentage.
        mainViewHolder.circleProgressView.setValue(performanceList.get(i).getOverallScore().floatValue());
        mainViewHolder.circleProgressView.setBarColor(context.getResources().getColor(R.color.blue_quiz_performance));
        mainViewHolder.circleProgressView.setBarWidth(10);
        mainViewHolder.circleProgressView.setInnerContourSize(0.0f);
        mainViewHolder.circleProgressView.setInnerContourColor(context.getResources().getColor(R.color.white));
        mainViewHolder.circleProgressView.setMaxValue(100.0f);
        // Splits the bar into 10 blocks, each drawn at 90% of its arc, which gives a segmented
        // ring.
        mainViewHolder.circleProgressView.setShowBlock(true);
        mainViewHolder.circleProgressView.setBlockCount(10);
        mainViewHolder.circleProgressView.setBlockScale(0.9f);
        mainViewHolder.circleProgressView.setOuterContourSize(0.0f);
        mainViewHolder.circleProgressView.setOuterContourColor(context.getResources().getColor(R.color.white));
        mainViewHolder.circleProgressView.setRimColor(context.getResources().getColor(R.color.viewColor));
        mainViewHolder.circleProgressView.setRimWidth(10);
        mainViewHolder.circleProgressView.setSpinBarColor(context.getResources().getColor(R.color.viewColor));
        // A text size of 0 hides the value drawn inside the ring.
        mainViewHolder.circleProgressView.setTextSize(0);
        mainViewHolder.circleProgressView.setDirection(Direction.CCW);
    }

    /**
     * Builds a two-slice pie from a percentage: the filled slice uses the given color resource ID,
     * resolved here, and the remainder is white. For example, 72 gives slices of 72 and 28.
     */
    private void setPieData(PieChart pieChart, int correct, int selectColor) {
        int remainder = 100 - correct;
        ArrayList<PieEntry> chartList = new ArrayList<>();
        chartList.add(new PieEntry(correct, 0));
        chartList.add(new PieEntry(remainder, 1));

        PieDataSet pieDataSet = new PieDataSet(chartList, "");
        // A zero selection shift keeps a tapped slice from popping out of the pie.
        pieDataSet.setSelectionShift(0f);
        pieChart.setData(new PieData(pieDataSet));

        // Value labels are hidden by setting their size to 0, and the legend, description and
        // center hole are turned off further down.
        pieDataSet.setValueTextSize(0f);

        ArrayList<Integer> colors = new ArrayList<>();

        colors.add(context.getResources().getColor(selectColor));
        colors.add(Color.WHITE);

        pieDataSet.setColors(colors);
        pieChart.setUsePercentValues(true);
        pieChart.setDrawHoleEnabled(false);
        pieChart.getDescription().setEnabled(false);

        pieChart.getLegend().setEnabled(false);

        // Forces the chart to redraw with the new data set.
        pieChart.invalidate();
    }

    @Override
    public int getItemCount() {
        return performanceList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootLinear;

        TextView quizNameTxt;
        TextView attemptsTxt;
        TextView avgScoreTxt;
        TextView highestScoreTxt;

        PieChart pieChart;

        CircleProgressView circleProgressView;

        MainViewHolder(@NonNull View itemView) {
            super(itemView);

            rootLinear = itemView.findViewById(R.id.linear_root_list_quiz_performance);

            quizNameTxt = itemView.findViewById(R.id.quiz_name_list_quiz_performance);
            attemptsTxt = itemView.findViewById(R.id.attempts_count_list_quiz_performance);
            avgScoreTxt = itemView.findViewById(R.id.avg_score_list_quiz_performance);
            highestScoreTxt = itemView.findViewById(R.id.high_score_list_quiz_performance);

            pieChart = itemView.findViewById(R.id.pie_chart_list_quiz_performance);

            circleProgressView = itemView.findViewById(R.id.circle_progress_list_quiz_performance);

            // Opens a dialog for the tapped quiz, passing its chapter ID as text and its title
            // under the keys the dialog reads.
            itemView.setOnClickListener(view -> {

                DetailedQuizPerformanceFrag detailedQuizPerformanceFrag = new DetailedQuizPerformanceFrag();

                Bundle bundle = new Bundle();
                bundle.putString("CHAPTER_ID_DETAILED_QUIZ_PERFORMANCE", performanceList.get(getAdapterPosition()).getChapterId().toString());
                bundle.putString("QUIZ_NAME_DETAILED_QUIZ_PERFORMANCE", performanceList.get(getAdapterPosition()).getQuizTitle());
                detailedQuizPerformanceFrag.setArguments(bundle);

                // The dialog is shown through the activity's support fragment manager under the
                // tag "DETAILED_QUIZ_PERFORMANCE_FRAG".
                detailedQuizPerformanceFrag.show(((QuizPerformance) context).getSupportFragmentManager().beginTransaction(), "DETAILED_QUIZ_PERFORMANCE_FRAG");

            });
        }
    }


}
