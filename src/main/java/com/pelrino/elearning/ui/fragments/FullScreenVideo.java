/*
 * Plays one video URL from the arguments in a full-screen dialog, starting playback and hiding the
 * spinner once the player reports it is prepared. Orientation is unlocked on create and forced
 * back to portrait on back press, and the player is released whenever the fragment pauses.
 */
package com.pelrino.elearning.ui.fragments;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.pelrino.elearning.R;
import com.khizar1556.mkvideoplayer.IjkVideoView;

public class FullScreenVideo extends DialogFragment
{
    private IjkVideoView videoView;

    public FullScreenVideo()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // Lets the screen rotate freely while the player is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.frag_video_full_screen,container,false);
        videoView=view.findViewById(R.id.video_view_frag_video_full_screen);
        ProgressBar progressBar=view.findViewById(R.id.progress_frag_video_full_screen);
        Bundle args=getArguments();
        if(args!=null)
        {
            // The spinner is only shown when arguments exist, since only then is a video loaded.
            progressBar.setVisibility(View.VISIBLE);
            String url = args.getString("VIDEO_URL_FULL_SCREEN_VIDEO", null);
            videoView.setVideoURI(Uri.parse(url));
            videoView.setOnPreparedListener(mp -> {
                videoView.start();
                progressBar.setVisibility(View.GONE);
            });
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new Dialog(getActivity(),getTheme())
        {
            @Override
            public void onBackPressed()
            {
                // Return to portrait before closing the full-screen player
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().getSupportFragmentManager().beginTransaction().remove(FullScreenVideo.this).commit();
            }
        };
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Released on every pause; nothing in this class prepares the player again on resume.
        videoView.release(true);
    }
}
