/*
 * Shows a full-screen thank-you screen with an animated bulb for five seconds after a quiz is
 * submitted, then either opens QuizResultFrag with the same arguments or, offline, shows a toast
 * and closes. The delayed step is a Handler runnable; onPause and onStop cancel it and clear
 * canRunHandlerEvent, and onResume posts a new five-second wait, so the full delay restarts after
 * each interruption. The context is held from onAttach to onDetach and checked before use.
 */
package com.pelrino.elearning.ui.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.pelrino.elearning.R;

public class LoadingScreenQuizResultFrag extends DialogFragment
{
    /**
     * Set in onAttach and cleared in onDetach; null means the fragment is detached.
     */
    private Context context;
    private Handler handler;
    private Runnable runnable;
    /**
     * Starts true so the first onResume does not post a second runnable beside the one from
     * onCreateView; once a cancel sets it false it stays false, so each later resume restarts the
     * wait.
     */
    private boolean canRunHandlerEvent=true;
    /**
     * Kept so the same bundle, with its quiz data, is passed to the result dialog.
     */
    private Bundle args;
    public LoadingScreenQuizResultFrag()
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
        View view=inflater.inflate(R.layout.frag_quiz_result_loading_screen,container,false);
        TextView yourDone=view.findViewById(R.id.your_done_txt_frag_quiz_result_loading_screen);
        TextView progressTxt=view.findViewById(R.id.progress_text_frag_quiz_result_loading_screen);
        ImageView gifImageView=view.findViewById(R.id.bulb_gif_frag_quiz_result_loading_screen);
        Glide.with(context).asGif().load(R.raw.bulb_gif).into(gifImageView);
        args=getArguments();

        if(args!=null)
        {
            // A missing key reads as 0, the Submit case.
            int quizSubmitType=args.getInt("QUIZ_SUBMIT_TYPE_LOADING_SCREEN",0);
            // QuizFrag passes 1 when the quiz timer ran out and 0 for Submit
            if(quizSubmitType==1)
            {
                progressTxt.setText(R.string.thank_you_for_attempting_quiz_time_up);
            } else
            {
                // Only the time-up case keeps the "your done" text visible.
                yourDone.setVisibility(View.GONE);
                progressTxt.setText(R.string.thank_you_for_attempting_quiz);
            }
        }
        startHandlerEvent();
        return view;
    }

    private boolean isConnectingToInternet()
    {
        // Returns false when detached, which sends the runnable into the offline branch.
        if(context!=null)
        {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivity != null)
            {
                networkInfo = connectivity.getActiveNetworkInfo();
            }
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    // After a short delay, replace this loading screen with the quiz result; offline, close it
    private void startHandlerEvent()
    {
       // Each call makes a new handler and runnable, replacing the old ones, so the cancel in
       // onPause and onStop removes the latest post.
       handler=new Handler();
       runnable=()->
        {
            if(!isConnectingToInternet())
            {
                if(context!=null)
                {
                    Toast.makeText(context, "Check your internet connection", Toast.LENGTH_LONG).show();
                }
                if(getActivity()!=null)
                {
                    getActivity().getSupportFragmentManager().beginTransaction().remove(LoadingScreenQuizResultFrag.this).commit();
                }
            } else
            {
                // Without arguments the online branch does nothing and this screen stays open.
                if(getActivity()!=null && args!=null)
                {
                    QuizResultFrag quizResultFrag=new QuizResultFrag();
                    FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
                    quizResultFrag.setArguments(args);
                    // The result dialog is shown first, then this screen is removed in a separate
                    // transaction.
                    quizResultFrag.show(transaction,"QUIZ_RESULT_FRAG");
                    getActivity().getSupportFragmentManager().beginTransaction().remove(LoadingScreenQuizResultFrag.this).commit();
                }
            }
        };
       // 5 * 1000 ms is a five-second delay.
       handler.postDelayed(runnable,5*1000);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(handler!=null)
        {
            // Both onPause and onStop cancel; removing a runnable that is no longer queued has no
            // effect.
            handler.removeCallbacks(runnable);
            canRunHandlerEvent=false;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(!canRunHandlerEvent)
        {
            startHandlerEvent();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if(handler!=null)
        {
            handler.removeCallbacks(runnable);
            canRunHandlerEvent=false;
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        context=null;
    }
}
