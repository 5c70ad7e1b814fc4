/*
 * Shows a quiz's details before it starts: the previous best score from the arguments on a gauge,
 * and the title, question count, duration and introduction fetched from the server by quiz id and
 * device string. The fetched QuizDetailsModel is kept in a field; Start clears stored answers and
 * opens QuizFrag with the duration, type and id from that model, or shows an error toast if the
 * fetch has not filled it. The toolbar back arrow removes this fragment.
 */
package com.pelrino.elearning.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.pelrino.elearning.R;
import com.pelrino.elearning.model.QuizDetailsModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.utils.CustomGauge;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuizDetailsFrag extends DialogFragment
{
    /**
     * Fields because the response callback fills them after onCreateView has returned.
     */
    private TextView quizNameTxt,totalQuestionsTxt,quizDurationTxt,introTxt;
    private ProgressBar progressQuizDetails;
    /**
     * Null until a response is parsed; the Start button checks it before opening the quiz.
     */
    private QuizDetailsModel quizDetailsModel;
    public QuizDetailsFrag()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.frag_quiz_details,container,false);
        Toolbar toolbar=view.findViewById(R.id.toolbar);
        TextView toolbarTitle=view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.quiz_details);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_back_white));
        toolbar.setNavigationOnClickListener(v ->
                getActivity().getSupportFragmentManager().beginTransaction().remove(QuizDetailsFrag.this).commit());

        // Same preferences file the account-switch screen writes; "MACid" holds the device string
        // sent with the request.
        SharedPreferences pref=getActivity().getSharedPreferences("prefELearning",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        String macid=pref.getString("MACid",null);
        progressQuizDetails=view.findViewById(R.id.progress_bar_quiz_details);

        CustomGauge customGauge=view.findViewById(R.id.progress_gauge_quiz_details);
        TextView previousBestPercentage=view.findViewById(R.id.previous_best_percentage_quiz_details);
        quizNameTxt=view.findViewById(R.id.quiz_name_txt_quiz_details);
        totalQuestionsTxt=view.findViewById(R.id.total_questions_quiz_details);
        quizDurationTxt=view.findViewById(R.id.quiz_duration_quiz_details);
        introTxt=view.findViewById(R.id.intro_quiz_details);
        Button startQuizBtn=view.findViewById(R.id.start_quiz_btn_quiz_details);

        startQuizBtn.setOnClickListener(v->
        {
            // Clear answers left over from a previous attempt
            editor.putString("QuestionsAnswered",null);
            editor.putString("QuestionsNotAnswered",null);
            // apply writes to disk asynchronously, but reads through the same preferences see the
            // cleared keys at once.
            editor.apply();
            QuizFrag quizFrag=new QuizFrag();
            if(quizDetailsModel!=null)
            {
                Bundle bundle=new Bundle();
                // These are the argument keys QuizFrag receives: duration, quiz type and quiz id
                // as a string.
                bundle.putInt("QUIZ_DURATION_QUIZ_FRAG",quizDetailsModel.getQuizTestMaxMinutes());
                bundle.putInt("QUIZ_TYPE_QUIZ_FRAG",quizDetailsModel.getQuizType());
                bundle.putString("QUIZ_ID_QUIZ_FRAG",quizDetailsModel.getQuizID().toString());
                quizFrag.setArguments(bundle);
                quizFrag.show(getActivity().getSupportFragmentManager().beginTransaction(),"Quiz_FRAG");
            } else
            {
                if(getActivity()!=null)
                {
                    Toast.makeText(getActivity(),"Something went wrong..please try again later",Toast.LENGTH_LONG).show();
                }
            }
        });

        Bundle args=getArguments();
        String quizID=null;
        if(args!=null)
        {
            // A missing key reads as 0.0; the text shows the double as is while the gauge gets it
            // truncated, so 72.5 shows "72.5" and a gauge value of 72.
            double bestScore=args.getDouble("PREVIOUS_BEST_SCORE_QUIZ_DETAILS_FRAG",0.0);
            // Without arguments quizID stays null and is still sent to the server.
            quizID=args.getString("QUIZ_ID_QUIZ_DETAILS_FRAG",null);
            previousBestPercentage.setText(String.valueOf(bestScore));
            customGauge.setValue((int) bestScore);
        }

        // Offline, nothing is fetched, so the model stays null and Start shows the error toast.
        if(!isConnectedToInternet())
        {
            Toast.makeText(getActivity(), "Check your internet connection", Toast.LENGTH_LONG).show();
        } else
        {
            progressQuizDetails.setVisibility(View.VISIBLE);
            getQuizDetails(quizID,macid);
        }
        return view;
    }

    private boolean isConnectedToInternet()
    {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();

        return activeNetwork!=null && activeNetwork.isConnected();
    }

    /**
     * Enqueues the details request; the callbacks fill the text views and quizDetailsModel when
     * the answer is usable.
     */
    private void getQuizDetails(String quizId,String macId)
    {
        ApiInterface apiInterface=ApiClient.getClient().create(ApiInterface.class);
        final Call<String> call=apiInterface.getQuizDetails(quizId,macId);

        call.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                // The spinner is hidden on every response, usable or not.
                progressQuizDetails.setVisibility(View.GONE);
                if(response.isSuccessful())
                {
                    String str=response.body();

                    if(str!=null)
                    {
                        // Strip the XML wrapper and array brackets around the JSON object
                        str=str.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
                        str=str.replace("<string xmlns=\"http://tempuri.org/\">","");
                        str=str.replace("<string>","");
                        str=str.replace("</string>","");
                        // Removes one leading "[" with optional whitespace and one trailing "]",
                        // so a one-element array such as [{...}] becomes the single object Gson
                        // parses.
                        str=str.replaceFirst("^\\s*\\[","");
                        str=str.replaceFirst("]\\s*$","");
                        // The "NO DATA" check is case-sensitive; when it matches, nothing is shown
                        // and the model stays null.
                        if(!str.contains("NO DATA"))
                        {
                            Gson gson=new Gson();
                            quizDetailsModel=gson.fromJson(str,QuizDetailsModel.class);
                            quizNameTxt.setText(quizDetailsModel.getQuizTitle());
                            totalQuestionsTxt.setText(String.valueOf(quizDetailsModel.getQuizTestMaxNoQuestions()));
                            // A duration of 30 is shown as "30 Mins".
                            quizDurationTxt.setText(String.format("%s %s", quizDetailsModel.getQuizTestMaxMinutes(), "Mins"));
                            introTxt.setText(quizDetailsModel.getQuizIntroduction());
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
               progressQuizDetails.setVisibility(View.GONE);
               if(getActivity()!=null)
               {
                   Toast.makeText(getActivity(),"Connection to the server failed. Try again later",Toast.LENGTH_LONG).show();
               }
            }
        });
    }
}
