/*
 * Shows the result of one quiz attempt in a full-screen dialog, looked up by the answer sheet id
 * from the arguments. onCreateView binds every view and the adapter, then, if a network is up,
 * shows the spinner and sends the request. The callback strips the XML wrapper from the string
 * reply, parses the rest as a JSON list with Gson, and then either shows the empty view or fills
 * the summary from the first element and the list from all of them. Without a network only a toast
 * appears and no request is sent.
 */
package com.pelrino.elearning.ui.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.QuizResultAdapter;
import com.pelrino.elearning.model.QuizResultModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Full-screen dialog with the result of one quiz attempt: a summary taken from the first element
 * of the response, then every question with the user's and the correct answer.
 */
public class QuizResultFrag extends DialogFragment {

    /**
     * Set once in onCreateView and read later by the request callback and setSummary, so they must
     * be bound before getQuizResult runs.
     */
    private ProgressBar quizResultProgress;
    private LinearLayout noDataLinear;
    private LinearLayout summaryLinear;
    private RecyclerView quizResultRecycler;
    private QuizResultAdapter quizResultAdapter;
    private TextView chapterNameTxt;
    private TextView attemptedOnTxt;
    private TextView attemptedTxt;
    private TextView notAttemptedTxt;
    private TextView timeTakenTxt;
    private TextView marksTxt;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so the full-screen theme applies to it.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_quiz_result, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView tv_title = view.findViewById(R.id.toolbar_title);
        tv_title.setText(R.string.quiz_result);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_back_white));
        toolbar.setNavigationOnClickListener(v -> {
            // Removes this fragment through the host activity's support fragment manager, which
            // closes the dialog.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        });

        quizResultProgress = view.findViewById(R.id.progress_bar_frag_quiz_result);
        noDataLinear = view.findViewById(R.id.linear_no_data_frag_quiz_result);
        summaryLinear = view.findViewById(R.id.linear_summary_frag_quiz_result);
        chapterNameTxt = view.findViewById(R.id.chapter_name_frag_quiz_result);
        attemptedOnTxt = view.findViewById(R.id.attempted_on_frag_quiz_result);
        attemptedTxt = view.findViewById(R.id.attempted_frag_quiz_result);
        notAttemptedTxt = view.findViewById(R.id.not_attempted_frag_quiz_result);
        timeTakenTxt = view.findViewById(R.id.time_taken_frag_quiz_result);
        marksTxt = view.findViewById(R.id.marks_frag_quiz_result);

        quizResultRecycler = view.findViewById(R.id.recycler_frag_quiz_result);
        // set layout manager for recycler view
        quizResultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // set adapter
        quizResultAdapter = new QuizResultAdapter(getActivity());
        // The adapter is attached empty now and gets its rows only later, through setQuizResult in
        // the callback.
        quizResultRecycler.setAdapter(quizResultAdapter);

        // The answer sheet id comes from the loading screen after a submit, or from a row of the
        // detailed performance list. It defaults to "" when absent.
        String strAsdId = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            strAsdId = bundle.getString("ASDID_FRAG_QUIZ_RESULT_FRAG", "");
        }

        // Without a connection this method never makes the spinner visible and changes nothing
        // else on screen.
        if (!isConnectedToInternet()) {
            Toast.makeText(getActivity(), "Check your internet connection",
                    Toast.LENGTH_LONG).show();
        } else {
            quizResultProgress.setVisibility(View.VISIBLE);
            // An empty id from missing arguments is still sent as it is, and the reply alone
            // decides between the empty view and a result.
            getQuizResult(strAsdId);
        }

        return view;
    }

    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * means there is no active network.
     */
    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Fills the summary from one element; every element carries the same summary fields.
     */
    private void setSummary(QuizResultModel summary) {
        // Null text fields become "" so these formatted strings never show "null".
        chapterNameTxt.setText(summary.getChaptername() != null ? summary.getChaptername() : "");
        attemptedOnTxt.setText(getString(R.string.quiz_result_attempted_on,
                summary.getAttemptedOn() != null ? summary.getAttemptedOn() : ""));
        attemptedTxt.setText(getString(R.string.quiz_result_attempted, String.valueOf(summary.getAttempted())));
        notAttemptedTxt.setText(getString(R.string.quiz_result_not_attempted, String.valueOf(summary.getNotAttempted())));
        timeTakenTxt.setText(getString(R.string.quiz_result_time_taken,
                summary.getTimeDuration() != null ? summary.getTimeDuration() : ""));
        // Marks are a 0..100 percentage; 66.6667 shows as "66.67".
        String marks = summary.getMarksScored() != null ? new DecimalFormat("0.##").format(summary.getMarksScored()) : "0";
        marksTxt.setText(getString(R.string.quiz_result_marks, marks));
    }

    private void getQuizResult(String asdId) {
        // Builds the API proxy and queues the call; the Callback runs later on the main thread,
        // after onCreateView has returned.
        ApiInterface retrofitInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = retrofitInterface.getQuizResult(asdId);
        call.enqueue(new Callback<String>() {
            @Override public void onResponse(Call<String> call, Response<String> response) {

                // Hidden before the isAdded check, so every response, even one that arrives after
                // the dialog closed, clears the spinner.
                quizResultProgress.setVisibility(View.GONE);
                // The dialog may have been closed while the request ran.
                if (!isAdded()) {
                    return;
                }
                // An unsuccessful HTTP status, like a null body, leaves everything but the spinner
                // as it was.
                if (response.isSuccessful()) {

                    String data = response.body();
                    if (data != null) {
                        // String to extract xml tags
                        String strTmp1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
                        String strTmp2 = "<string xmlns=\"http://tempuri.org/\">";
                        String strTmp3 = "<string>";
                        String strTmp4 = "</string>";

                        // Each replace removes every occurrence of its tag, so after the four
                        // passes only the JSON text that sat inside the wrapper is left.
                        String strData = data.replace(strTmp1, "");
                        String strData1 = strData.replace(strTmp2, "");
                        String strData2 = strData1.replace(strTmp3, "");
                        String strDataFinal = strData2.replace(strTmp4, "");

                        List<QuizResultModel> quizResultList = null;
                        // Any "NO DATA" in the reply skips parsing, which leaves quizResultList
                        // null so that the empty view is shown below.
                        if (!strDataFinal.contains("NO DATA")) {
                            Gson gson = new Gson();
                            // The TypeToken subclass keeps the generic List<QuizResultModel> type
                            // at runtime, so Gson builds model objects rather than maps.
                            Type listType = new TypeToken<List<QuizResultModel>>() {
                            }.getType();
                            quizResultList = gson.fromJson(strDataFinal, listType);
                        }

                        // "NO DATA", an empty body and an empty list all show the empty view; the
                        // summary needs at least one element.
                        if (quizResultList == null || quizResultList.isEmpty()) {
                            summaryLinear.setVisibility(View.GONE);
                            quizResultRecycler.setVisibility(View.GONE);
                            noDataLinear.setVisibility(View.VISIBLE);
                        } else {
                            noDataLinear.setVisibility(View.GONE);
                            summaryLinear.setVisibility(View.VISIBLE);
                            quizResultRecycler.setVisibility(View.VISIBLE);
                            // Only the first element feeds the summary, while the adapter gets the
                            // whole list, first element included.
                            setSummary(quizResultList.get(0));
                            quizResultAdapter.setQuizResult(quizResultList);
                        }
                    }
                }
            }
            // On failure only the spinner is hidden; the summary and list stay empty.
            @Override public void onFailure(Call<String> call, Throwable t) {
                // Failure means no HTTP response was handled, such as after a network error; the
                // user sees no message.
                quizResultProgress.setVisibility(View.GONE);
            }
        });
    }
}
