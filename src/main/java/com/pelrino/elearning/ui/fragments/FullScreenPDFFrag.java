/*
 * Shows a PDF full screen in a dialog: onCreateView reads the URL and start page from the
 * arguments and starts RenderPDF, which downloads the file off the main thread and gives the
 * stream to the viewer at that page. The viewer and progress bar live in static fields so the
 * static task can reach them, so only the most recently created instance's views are used.
 * Pressing back reports the viewer's current page to ChapterDetailsFrag and removes this fragment.
 */
package com.pelrino.elearning.ui.fragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelrino.elearning.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FullScreenPDFFrag extends DialogFragment
{
    /**
     * Static so the static nested task can reach it; each onCreateView overwrites it with the new
     * view.
     */
    private static PDFView pdfView;
    private static ProgressBar fullScreenPDFProgress;

    public FullScreenPDFFrag()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The full-screen style has to be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.frag_pdf_full_screen,container,false);
        fullScreenPDFProgress=view.findViewById(R.id.progress_bar_frag_pdf_full_screen);
        pdfView=view.findViewById(R.id.pdf_view_frag_pdf_full_screen);
        Bundle bundle=getArguments();
        if(bundle!=null)
        {
            String pdfUrl=bundle.getString("PDF_URL_FULL_SCREEN_PDF_FRAG");
            // A missing page key reads as 0, the first page.
            int currentPageNumber=bundle.getInt("CURRENT_PAGE_NUM_FULL_SCREEN_PDF_FRAG");
            // The page travels as a string because every task parameter is a String.
            new RenderPDF().execute(pdfUrl,String.valueOf(currentPageNumber));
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
                // Hand the current page back to the chapter view before closing
                ChapterDetailsFrag.loadPdf(pdfView.getCurrentPage());
                getActivity().getSupportFragmentManager().beginTransaction().remove(FullScreenPDFFrag.this).commit();
            }
        };
    }

    public static class RenderPDF extends AsyncTask<String, Void, InputStream>
    {
        /**
         * Parsed in doInBackground and read in onPostExecute.
         */
        private Integer currentPageNo=0;
        protected void onPreExecute()
        {
            super.onPreExecute();
            fullScreenPDFProgress.setVisibility(View.VISIBLE);
        }

        protected InputStream doInBackground(String... strings)
        {
            InputStream inputStream = null;
            try
            {
                // A malformed URL raises MalformedURLException, an IOException, so it also ends in
                // a null result.
                URL url = new URL(strings[0]);
                currentPageNo=Integer.parseInt(strings[1]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The viewer reads and closes a 200 answer's stream; any other answer's connection
                // is released here
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else
                {
                    urlConnection.disconnect();
                }
            } catch (IOException e)
            {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream)
        {
            fullScreenPDFProgress.setVisibility(View.GONE);
            // Null covers both an I/O error and a non-200 answer; both get the same toast.
            if(inputStream==null)
            {
                Toast.makeText(pdfView.getContext(),"Connection to the server failed. Try again later",Toast.LENGTH_LONG).show();
                return;
            }
            pdfView.fromStream(inputStream)
                    .defaultPage(currentPageNo)
                    .enableAnnotationRendering(true)
                    .enableAntialiasing(true)
                    .load();
        }
    }
}
