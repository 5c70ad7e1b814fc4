/*
 * Shows a full-screen dialog that lists one course's chapters for the stored user. onCreateView
 * reads the user ID from shared preferences and reads the course details from the arguments. It
 * fills the header and, when a network is connected, shows the spinner and calls getChapters. The
 * asynchronous callback hides the spinner, strips the XML wrapper from the string reply, and
 * parses the JSON into ChaptersModel items for the adapter.
 */
package com.pelrino.elearning.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelrino.elearning.adapter.ChaptersAdapter;
import com.pelrino.elearning.model.ChaptersModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChaptersFrag extends DialogFragment {

    /**
     * These views and the adapter are fields because the request callback runs after onCreateView
     * has returned and must still reach them.
     */
    private ProgressBar chaptersProgress;
    private RecyclerView chaptersRecycler;
    private ChaptersAdapter chaptersAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style must be set before the dialog is built, so it is applied in
        // onCreate rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_chapters, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        TextView tv_title = view.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_back_white));
        toolbar.setNavigationOnClickListener(v -> {
            // The back arrow removes this fragment through a transaction on the host activity's
            // fragment manager instead of dismissing the dialog.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        });

        SharedPreferences prefsELearning = getActivity().getSharedPreferences("prefELearning",
                Context.MODE_PRIVATE);
        // A user who was never stored reads as ID 0, and that value is still sent with the
        // request.
        int user_ID = prefsELearning.getInt("UserID", 0);

        chaptersProgress = view.findViewById(R.id.progress_bar_frag_chapters);

        chaptersRecycler = view.findViewById(R.id.recycler_frag_chapters);
        // set layout manager for recycler view
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        chaptersRecycler.setLayoutManager(mLayoutManager);
        // set adapter
        chaptersAdapter = new ChaptersAdapter(getActivity());
        chaptersRecycler.setAdapter(chaptersAdapter);

        TextView tv_sub_name = view.findViewById(R.id.sub_name_frag_chapters);
        // Extract TextView background
        Drawable bg_sub_name = tv_sub_name.getBackground();
        // Tint the background orange
        bg_sub_name.setColorFilter(getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_IN);
        // Add the drawable to TextView as background
        tv_sub_name.setBackground(bg_sub_name);
        TextView tv_sub_full_name = view.findViewById(R.id.sub_full_name_frag_chapters);
        ProgressBar comp_progress_bar = view.findViewById(R.id.course_completion_progress_bar_frag_chapters);

        // read course details from the arguments
        String strCourseID = null;
        // Without arguments the header stays as inflated and strCourseID stays null, which is
        // passed on to getChapters as is.
        Bundle bundle = getArguments();
        if (bundle != null) {

            strCourseID = bundle.getString("COURSE_ID_CHAPTER_FRAG");
            String strCourseName = bundle.getString("COURSE_NAME_CHAPTER_FRAG");
            String strSubjectName = bundle.getString("SUBJECT_NAME_CHAPTER_FRAG");
            double completionPercentage = bundle.getDouble("COMPLETION_PERCENT_CHAPTER_FRAG");
            // The cast drops the fraction, so 67.9 percent shows as 67 on the progress bar.
            int completionPercent = (int) completionPercentage;

            tv_title.setText(strCourseName);

            // Only names longer than two characters are cut to their first two, so Physics shows
            // Ph, while a name of exactly two characters shows empty text.
            if (strSubjectName != null && strSubjectName.length() > 2) {
                tv_sub_name.setText(strSubjectName.substring(0, 2));
            } else {
                tv_sub_name.setText("");
            }

            tv_sub_full_name.setText(strSubjectName);
            comp_progress_bar.setProgress(completionPercent);
        }

        // When offline, no request is made and the spinner never appears, so the list stays empty
        // until the dialog is opened again.
        if (!isConnectedToInternet()) {
            Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).
                    show();
        } else {
            chaptersProgress.setVisibility(View.VISIBLE);
            getChapters(user_ID, strCourseID);
        }

        return view;
    }

    private boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as not connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }


    private void getChapters(Integer userID, String courseID) {
        ApiInterface retrofitInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = retrofitInterface.getAllChapters(userID, courseID);
        call.enqueue(new Callback<String>() {
            @Override public void onResponse(Call<String> call, Response<String> response) {

                // The spinner is hidden first, so it goes away on every reply, whether or not the
                // reply succeeded.
                chaptersProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    String data = response.body();
                    if (data != null) {
                        // String to extract xml tags
                        String strTmp1 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
                        String strTmp2 = "<string xmlns=\"http://tempuri.org/\">";
                        String strTmp3 = "<string>";
                        String strTmp4 = "</string>";

                        // Removing the XML declaration, both forms of the opening string tag and
                        // the closing tag leaves the JSON payload; for example, a body holding the
                        // declaration, an opening string tag, [{...}] and a closing tag reduces to
                        // [{...}].
                        String strData = data.replace(strTmp1, "");
                        String strData1 = strData.replace(strTmp2, "");
                        String strData2 = strData1.replace(strTmp3, "");
                        String strDataFinal = strData2.replace(strTmp4, "");

                        // Only text with a line break followed by NO DATA is treated as empty and
                        // hides the list; anything else is parsed as a JSON array of chapters.
                        if (!strDataFinal.contains("\r\nNO DATA")) {
                            Gson gson = new Gson();

                            // The anonymous TypeToken subclass keeps the List element type, which
                            // erasure would otherwise lose, so Gson builds ChaptersModel objects.
                            Type listType = new TypeToken<List<ChaptersModel>>() {
                            }.getType();
                            List<ChaptersModel> chapters = gson.fromJson(strDataFinal, listType);
                            chaptersAdapter.setChapters(chapters);
                        } else {
                            chaptersRecycler.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // On failure the list stays empty and a message says the server was not reached.
            @Override public void onFailure(Call<String> call, Throwable t) {
                chaptersProgress.setVisibility(View.GONE);
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
