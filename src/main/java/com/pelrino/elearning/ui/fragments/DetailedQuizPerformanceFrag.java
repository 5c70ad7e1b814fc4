/*
 * Shows a full-screen dialog with one quiz's results for the stored user as both a list and a line
 * chart. onCreateView reads the user ID and MACid from shared preferences and the quiz name and ID
 * from the arguments. When online, it calls getIndividualQuizPerformanceList. That callback strips
 * the XML wrapper, parses the JSON into performanceList and gives the list to the adapter. It then
 * calls setChartData, which plots the student's marks from the same field, plus a school-average
 * line when the first entry's average is non-zero. setChartData must run only once performanceList
 * holds at least one entry.
 */
package com.pelrino.elearning.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.DetailedQuizPerformanceAdapter;
import com.pelrino.elearning.model.IndividualQuizPerformanceModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailedQuizPerformanceFrag extends DialogFragment {

    private ProgressBar performanceProgress;
    private RecyclerView performanceRecycler;
    private DetailedQuizPerformanceAdapter performanceAdapter;
    private LineChart lineChart;
    /**
     * Starts empty and is replaced wholesale by each parsed reply; the adapter and setChartData
     * both read the list from here.
     */
    private List<IndividualQuizPerformanceModel> performanceList = new ArrayList<>();
    /**
     * The layout's own legend icon and text for the school line; they are hidden when that line is
     * not drawn.
     */
    private ImageView legendIcon;
    private TextView legendTxt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is applied before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_detailed_quiz_performance, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView tv_title = view.findViewById(R.id.toolbar_title);

        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_back_white));
        toolbar.setNavigationOnClickListener(v -> {
            // Back removes the fragment through the host activity's fragment manager rather than
            // dismissing it.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        });

        SharedPreferences prefsELearning = getActivity().getSharedPreferences("prefELearning",
                Context.MODE_PRIVATE);
        int user_ID = prefsELearning.getInt("UserID", 0);
        String macId = prefsELearning.getString("MACid", null);

        performanceProgress = view.findViewById(R.id.progress_bar_frag_detailed_quiz_performance);
        lineChart = view.findViewById(R.id.line_chart_frag_detailed_quiz_performance);
        legendIcon = view.findViewById(R.id.legend_icon_frag_detailed_quiz_performance);
        legendTxt = view.findViewById(R.id.legend_txt_frag_detailed_quiz_performance);

        performanceRecycler = view.findViewById(R.id.recycler_frag_detailed_quiz_performance);
        // set layout manager for recycler view
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        performanceRecycler.setLayoutManager(mLayoutManager);
        // set adapter
        performanceAdapter = new DetailedQuizPerformanceAdapter(getActivity());
        performanceRecycler.setAdapter(performanceAdapter);

        // get quiz ID and name from the arguments
        String strQuizID = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without a name key the title falls back to Detailed Report; without arguments at all
            // the toolbar title stays as inflated.
            String strQuizName = bundle.getString("QUIZ_NAME_DETAILED_QUIZ_PERFORMANCE",
                    "Detailed Report");
            // The quiz ID is read from this key and defaults to an empty string, which is then
            // sent with the request.
            strQuizID = bundle.getString("CHAPTER_ID_DETAILED_QUIZ_PERFORMANCE", "");
            tv_title.setText(strQuizName);
        }

        // When offline only a toast appears; the list, chart and legend keep their inflated state.
        if (!isConnectedToInternet()) {
            Toast.makeText(getActivity(), "Check your internet connection",
                    Toast.LENGTH_LONG).show();
        } else {
            performanceProgress.setVisibility(View.VISIBLE);
            getIndividualQuizPerformanceList(user_ID, strQuizID, macId);
        }

        return view;
    }

    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network and counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }
    // set data in line chart
    private void setChartData() {

        List<Entry> entries = new ArrayList<>();

        // X positions start at 1, so three results with marks 40, 65 and 80 plot as (1, 40), (2,
        // 65) and (3, 80).
        for (int x = 0; x < performanceList.size(); x++) {
            entries.add(new Entry(x + 1, performanceList.get(x).getMarksScored().floatValue()));
        }

        LineDataSet dataSet = new LineDataSet(entries, getString(R.string.my_performance));
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setHighlightEnabled(true);
        dataSet.setLineWidth(1f);
        dataSet.setColor(getResources().getColor(R.color.red));
        dataSet.setCircleColor(getResources().getColor(R.color.red));
        dataSet.setCircleRadius(3f);
        // Points are drawn as solid dots with no hole.
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleHoleRadius(0f);
        dataSet.setDrawHighlightIndicators(true);
        dataSet.setHighLightColor(Color.RED);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(getResources().getColor(R.color.red));
        LineData data = new LineData();

        data.addDataSet(dataSet);

        // Only the first entry's school average decides whether the comparison line is drawn. If
        // it is 0.0, the line and the legend views are left out even when later entries have
        // averages, and get(0) needs at least one entry.
        if (performanceList.get(0).getSchoolAvg().doubleValue() != 0.0) {
            List<Entry> entries1 = new ArrayList<>();

            for (int x = 0; x < performanceList.size(); x++) {
                entries1.add(new Entry(x + 1, performanceList.get(x).getSchoolAvg().floatValue()));
            }

            LineDataSet dataSet1 = new LineDataSet(entries1,
                    getString(R.string.school_performance));
            dataSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSet1.setHighlightEnabled(true);
            dataSet1.setLineWidth(1f);
            dataSet1.setColor(getResources().getColor(R.color.green));
            dataSet1.setCircleColor(getResources().getColor(R.color.green));
            dataSet1.setCircleRadius(3f);
            dataSet1.setDrawCircleHole(false);
            dataSet1.setCircleHoleRadius(0f);
            dataSet1.setDrawHighlightIndicators(true);
            dataSet1.setHighLightColor(Color.GREEN);
            dataSet1.setValueTextSize(10f);
            dataSet1.setValueTextColor(getResources().getColor(R.color.green));

            data.addDataSet(dataSet1);
        } else {
            legendIcon.setVisibility(View.GONE);
            legendTxt.setVisibility(View.GONE);
        }

        lineChart.setScaleEnabled(false);
        // The chart's built-in legend and description are off, so the layout's legend views are
        // the only key shown.
        lineChart.getLegend().setEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getXAxis().setDrawGridLines(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setDrawZeroLine(true);
        // The left axis is fixed from 0 to 100, so values outside that range fall off the plotted
        // area.
        lineChart.getAxisLeft().setAxisMinimum(0);
        lineChart.getAxisLeft().setAxisMaximum(100);
        lineChart.setExtraBottomOffset(10f);
        lineChart.animateY(500);

        lineChart.getXAxis().setGranularityEnabled(true);
        // Granularity 1 keeps the x labels on whole numbers matching the 1-based positions, and
        // the label count equals the number of results, so five results give five labels.
        lineChart.getXAxis().setGranularity(1);
        lineChart.getXAxis().setLabelCount(dataSet.getEntryCount());
        // The data is set last, after all axis options, and invalidate forces a redraw with it.
        lineChart.setData(data);
        lineChart.invalidate();
    }

    private void getIndividualQuizPerformanceList(Integer userID, String quizId, String macId) {
        ApiInterface retrofitInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = retrofitInterface.getIndividualQuizResult(userID, quizId, macId);
        call.enqueue(new Callback<String>() {
            @Override public void onResponse(Call<String> call, Response<String> response) {

                // The spinner is hidden before the isAdded check, so it also goes away when the
                // reply is dropped.
                performanceProgress.setVisibility(View.GONE);
                // A dialog closed before the reply has no context left for the chart's strings.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {

                    String data = response.body();
                    if (data != null) {
                        // String to extract xml tags
                        String strTmp1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
                        String strTmp2 = "<string xmlns=\"http://tempuri.org/\">";
                        String strTmp3 = "<string>";
                        String strTmp4 = "</string>";

                        // Removing the XML declaration, the opening string tag in both forms and
                        // the closing tag leaves the JSON array or a NO DATA marker.
                        String strData = data.replace(strTmp1, "");
                        String strData1 = strData.replace(strTmp2, "");
                        String strData2 = strData1.replace(strTmp3, "");
                        String strDataFinal = strData2.replace(strTmp4, "");

                        // Only the list is hidden here; the chart is left empty and the legend
                        // still shows. An empty array has no first entry for setChartData either.
                        if (strDataFinal.contains("NO DATA") || strDataFinal.trim().equals("[]")) {
                            performanceRecycler.setVisibility(View.GONE);
                        } else {
                            Gson gson = new Gson();

                            Type listType = new TypeToken<List<IndividualQuizPerformanceModel>>() {
                            }.getType();
                            // The field is replaced here so that setChartData, called next, plots
                            // the same list the adapter shows.
                            performanceList = gson.fromJson(strDataFinal, listType);
                            performanceAdapter.setPerformanceList(performanceList);
                            // setChartData runs only in this branch, after the empty checks above,
                            // which guard its read of the first entry.
                            setChartData();
                        }
                    }
                }
            }
            @Override public void onFailure(Call<String> call, Throwable t) {
                // On failure only the spinner is hidden; no message appears, and the list and
                // chart stay empty.
                performanceProgress.setVisibility(View.GONE);
            }
        });
    }
}
