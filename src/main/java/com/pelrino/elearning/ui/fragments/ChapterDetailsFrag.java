/*
 * Shows one chapter of the shared ChaptersAdapter.chapterList in a full-screen dialog, with back
 * and next buttons stepping a position through that list. Each step fills name, description, type
 * icon and status widgets from the list entry, then fetches the chapter's details over Retrofit. A
 * text chapter's file is downloaded by RenderPDF into the PDF view, and a video chapter's file
 * becomes the play target and preview image. A Timer, restarted on open and on every step, reports
 * progress after 15 seconds; that report and the mark-as-completed call decide which status
 * widgets show. The position, PDF view and progress bar are static so the static loadPdf and
 * RenderPDF can reach the most recently created view.
 */
package com.pelrino.elearning.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.ChaptersAdapter;
import com.pelrino.elearning.model.ChapterDetailsModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChapterDetailsFrag extends DialogFragment {
    private Button backButton;
    private Button nextButton;
    private Button chapterStatusBtn;
    private TextView chapterCompletedTxt;
    private TextView noVideoTxt;
    private ImageView videoPreviewImg;
    private ImageView playImg;
    private LinearLayout noDataLinear;
    private LinearLayout chapterDetailsLinear;
    private CoordinatorLayout pdfCoordinator;
    private CoordinatorLayout videoViewCoordinator;
    /**
     * Static so the static loadPdf and RenderPDF can reach them; each instance's onCreateView
     * overwrites them, so they refer to the most recently created view's widgets.
     */
    private static PDFView pdfView;
    private static ProgressBar chapterDetailsProgress;
    /**
     * Index into ChaptersAdapter.chapterList of the chapter on screen; null until a bundle is
     * read, and being static it carries over from one instance to the next.
     */
    private static Integer currentChapterPos;
    /**
     * Playable URL of the current video chapter; it stays empty until a video chapter with a file
     * is loaded, and the play button ignores taps while it is empty or null.
     */
    private String videoURL = "";
    /**
     * Countdown for the progress report; replaced on every restart because a cancelled Timer
     * cannot schedule again.
     */
    private Timer timer;
    /**
     * Read from the prefELearning preferences, giving 0 and null when the keys are absent; both
     * values go with every request below.
     */
    private Integer userId;
    private String macId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is set here because a DialogFragment's style must be set before
        // its dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View frag_chapter_details = inflater.inflate(R.layout.frag_chapter_details, container, false);
        Toolbar chapterDetailsToolbar = frag_chapter_details.findViewById(R.id.toolbar);
        TextView toolbarTitle = frag_chapter_details.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.chapter_details);
        chapterDetailsToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.arrow_back_white));
        // Closing removes this fragment through the activity's fragment manager rather than
        // dismissing the dialog.
        chapterDetailsToolbar.setNavigationOnClickListener(v -> {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(ChapterDetailsFrag.this).commit();
        });
        // The first countdown starts as soon as the view is built; its task reads
        // currentChapterPos only when it fires, after the bundle below has set it.
        startStopTimerTask();
        SharedPreferences sharedPref = getActivity().getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        userId = sharedPref.getInt("UserID", 0);
        macId = sharedPref.getString("MACid", null);
        chapterDetailsProgress = frag_chapter_details.findViewById(R.id.progress_web_view_frag_chapter_details);
        backButton = frag_chapter_details.findViewById(R.id.back_btn_frag_chapter_details);
        nextButton = frag_chapter_details.findViewById(R.id.next_btn_frag_chapter_details);
        ImageView fullScreenImg = frag_chapter_details.findViewById(R.id.full_screen_img_frag_chapter_details);
        ImageView chapterTypeImg = frag_chapter_details.findViewById(R.id.chapter_type_img_frag_chapter_details);
        TextView chapterNameTxt = frag_chapter_details.findViewById(R.id.chapter_name_frag_chapter_details);
        TextView chapterDescriptionTxt = frag_chapter_details.findViewById(R.id.chapter_description_frag_chapter_details);
        chapterStatusBtn = frag_chapter_details.findViewById(R.id.mark_as_completed_btn_frag_chapter_details);
        chapterCompletedTxt = frag_chapter_details.findViewById(R.id.completed_txt_frag_chapter_details);
        noVideoTxt = frag_chapter_details.findViewById(R.id.no_video_txt_frag_chapter_details);
        pdfView = frag_chapter_details.findViewById(R.id.pdf_view_frag_chapter_details);
        pdfCoordinator = frag_chapter_details.findViewById(R.id.pdf_coordinator_frag_chapter_details);
        videoPreviewImg = frag_chapter_details.findViewById(R.id.video_preview_img_frag_chapter_details);
        videoViewCoordinator = frag_chapter_details.findViewById(R.id.video_view_coordinator_frag_chapter_details);
        chapterDetailsLinear = frag_chapter_details.findViewById(R.id.chapter_details_linear_frag_chapter_details);
        noDataLinear = frag_chapter_details.findViewById(R.id.linear_no_data_frag_chapter_details);
        playImg = frag_chapter_details.findViewById(R.id.play_img_frag_chapter_details);
        // Opens FullScreenVideo with the URL from the last video details reply; before any such
        // reply videoURL is empty and the tap does nothing.
        playImg.setOnClickListener(v -> {
            if (videoURL != null && !videoURL.equals("")) {
                FullScreenVideo fullScreenVideo = new FullScreenVideo();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("VIDEO_URL_FULL_SCREEN_VIDEO", videoURL);
                fullScreenVideo.setArguments(bundle);
                fullScreenVideo.show(transaction, "FULL_SCREEN_VIDEO");
            }
        });
        // Without arguments no chapter is loaded and currentChapterPos keeps whatever an earlier
        // instance left in it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentChapterPos = bundle.getInt("CURRENT_CHAPTER_POS_CHAPTER_DETAILS_FRAG");
            // Clamps the argument into the list range. With five chapters, 7 becomes 4 and
            // disables next, while -2 becomes 0 and disables back. getChapterDetails below
            // disables both buttons again until its reply sets them.
            if (currentChapterPos >= ChaptersAdapter.chapterList.size() - 1) {
                currentChapterPos = ChaptersAdapter.chapterList.size() - 1;
                nextButton.setEnabled(false);
            } else if (currentChapterPos <= 0) {
                currentChapterPos = 0;
                backButton.setEnabled(false);
            }
            chapterNameTxt.setText(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterName());
            chapterDescriptionTxt.setText(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterDescription());
            // The list entry supplies the course and chapter IDs; its name and description are
            // shown at once, while the reply later loads the PDF or video.
            getChapterDetails(userId.toString(),
                    ChaptersAdapter.chapterList.get(currentChapterPos).getCourseID().toString(),
                    ChaptersAdapter.chapterList.get(currentChapterPos).getChapterID().toString(), macId);
            // The list entry's type, not the server reply, picks the visible panel; any type other
            // than Text, null included, shows the video panel.
            if ("Text".equalsIgnoreCase(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterType())) {
                chapterTypeImg.setImageResource(R.drawable.ic_resource_text_type);
                pdfCoordinator.setVisibility(View.VISIBLE);
                videoViewCoordinator.setVisibility(View.GONE);
            } else {
                chapterTypeImg.setImageResource(R.drawable.ic_resource_video_type);
                pdfCoordinator.setVisibility(View.GONE);
                videoViewCoordinator.setVisibility(View.VISIBLE);
            }
            // Partially Completed offers the mark-as-completed button, Completed shows the
            // completed text, and any other status, null included, hides both.
            if ("Partially Completed".equalsIgnoreCase(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus())) {
                chapterCompletedTxt.setVisibility(View.GONE);
                chapterStatusBtn.setVisibility(View.VISIBLE);
            } else if ("Completed".equalsIgnoreCase(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus())) {
                chapterStatusBtn.setVisibility(View.GONE);
                chapterCompletedTxt.setVisibility(View.VISIBLE);
            } else {
                chapterCompletedTxt.setVisibility(View.GONE);
                chapterStatusBtn.setVisibility(View.GONE);
            }
        }
        // Each step restarts the 15 second countdown, so progress is reported only for a chapter
        // left on screen that long.
        backButton.setOnClickListener(v -> {
            startStopTimerTask();
            if (currentChapterPos != null) {
                String courseID = ChaptersAdapter.chapterList.get(currentChapterPos).getCourseID().toString();
                // At the first chapter the same chapter is fetched again and the texts and panels
                // stay as they are; a tap reaches this when a failed request has re-enabled back
                // at position 0.
                if (currentChapterPos == 0) {
                    getChapterDetails(userId.toString(), courseID, ChaptersAdapter.chapterList.get(currentChapterPos).getChapterID().toString(), macId);
                } else {
                    // Moves one chapter back; the course ID used was read from the chapter before
                    // the move.
                    currentChapterPos = currentChapterPos - 1;
                    getChapterDetails(userId.toString(), courseID, ChaptersAdapter.chapterList.get(currentChapterPos).getChapterID().toString(), macId);
                    chapterNameTxt.setText(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterName());
                    chapterDescriptionTxt.setText(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterDescription());
                    if ("Text".equalsIgnoreCase(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterType())) {
                        chapterTypeImg.setImageResource(R.drawable.ic_resource_text_type);
                        pdfCoordinator.setVisibility(View.VISIBLE);
                        videoViewCoordinator.setVisibility(View.GONE);
                    } else {
                        chapterTypeImg.setImageResource(R.drawable.ic_resource_video_type);
                        pdfCoordinator.setVisibility(View.GONE);
                        videoViewCoordinator.setVisibility(View.VISIBLE);
                    }
                    if ("Partially Completed".equalsIgnoreCase(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus())) {
                        chapterCompletedTxt.setVisibility(View.GONE);
                        chapterStatusBtn.setVisibility(View.VISIBLE);
                    } else if ("Completed".equalsIgnoreCase(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus())) {
                        chapterStatusBtn.setVisibility(View.GONE);
                        chapterCompletedTxt.setVisibility(View.VISIBLE);
                    } else {
                        chapterCompletedTxt.setVisibility(View.GONE);
                        chapterStatusBtn.setVisibility(View.GONE);
                    }
                }
                // These run after getChapterDetails has disabled both buttons, so next is enabled
                // again while the request is pending; the reply then sets both from the new
                // position.
                if (currentChapterPos == 0) {
                    backButton.setEnabled(false);
                }
                if (!nextButton.isEnabled()) {
                    nextButton.setEnabled(true);
                }
            }
        });
        // Mirrors the back handler toward the end of the list, also restarting the countdown on
        // each tap.
        nextButton.setOnClickListener(v -> {
            startStopTimerTask();
            if (currentChapterPos != null) {
                String courseID = ChaptersAdapter.chapterList.get(currentChapterPos).getCourseID().toString();
                // At the last chapter it refetches without moving; with five chapters, position 4
                // stays 4.
                if (currentChapterPos == ChaptersAdapter.chapterList.size() - 1) {
                    getChapterDetails(userId.toString(), courseID, ChaptersAdapter.chapterList.get(currentChapterPos).getChapterID().toString(), macId);
                } else {
                    currentChapterPos = currentChapterPos + 1;
                    getChapterDetails(userId.toString(), courseID, ChaptersAdapter.chapterList.get(currentChapterPos).getChapterID().toString(), macId);
                    chapterNameTxt.setText(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterName());
                    chapterDescriptionTxt.setText(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterDescription());
                    // Null is tested explicitly here; a null type falls to the video panel and a
                    // null status hides both status widgets, the same result as the back handler.
                    if (ChaptersAdapter.chapterList.get(currentChapterPos).getChapterType() != null &&
                            ChaptersAdapter.chapterList.get(currentChapterPos).getChapterType().equalsIgnoreCase("Text")) {
                        chapterTypeImg.setImageResource(R.drawable.ic_resource_text_type);
                        pdfCoordinator.setVisibility(View.VISIBLE);
                        videoViewCoordinator.setVisibility(View.GONE);
                    } else {
                        chapterTypeImg.setImageResource(R.drawable.ic_resource_video_type);
                        pdfCoordinator.setVisibility(View.GONE);
                        videoViewCoordinator.setVisibility(View.VISIBLE);
                    }
                    if (ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus() != null &&
                            ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus().equalsIgnoreCase("Partially Completed")) {
                        chapterCompletedTxt.setVisibility(View.GONE);
                        chapterStatusBtn.setVisibility(View.VISIBLE);
                    } else if (ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus() != null &&
                            ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus().equalsIgnoreCase("Completed")) {
                        chapterStatusBtn.setVisibility(View.GONE);
                        chapterCompletedTxt.setVisibility(View.VISIBLE);
                    } else {
                        chapterCompletedTxt.setVisibility(View.GONE);
                        chapterStatusBtn.setVisibility(View.GONE);
                    }
                }
                if (currentChapterPos == ChaptersAdapter.chapterList.size() - 1) {
                    nextButton.setEnabled(false);
                }
                if (!backButton.isEnabled()) {
                    backButton.setEnabled(true);
                }
            }
        });
        // Sends status 1 for the chapter at currentChapterPos at the moment of the tap.
        chapterStatusBtn.setOnClickListener(v -> markChapterAsCompleted(String.valueOf(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterID()),
                String.valueOf(userId), "1", macId));
        fullScreenImg.setOnClickListener(v -> {
            FullScreenPDFFrag fullScreenPDF = new FullScreenPDFFrag();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle1 = new Bundle();
            // Sends the list entry's file as a URL with spaces as %20 and backslashes as slashes,
            // so a\b c.pdf becomes a/b%20c.pdf, or an empty string when there is no file; the
            // current page goes along so the full-screen viewer opens there.
            bundle1.putString("PDF_URL_FULL_SCREEN_PDF_FRAG", ChaptersAdapter.chapterList.get(currentChapterPos).getFile() != null ?
                    ChaptersAdapter.chapterList.get(currentChapterPos).getFile().replaceAll(" ", "%20").replace("\\", "/") : "");
            bundle1.putInt("CURRENT_PAGE_NUM_FULL_SCREEN_PDF_FRAG", pdfView.getCurrentPage());
            fullScreenPDF.setArguments(bundle1);
            fullScreenPDF.show(transaction, "FULL_SCREEN_PDF_FRAG");
        });
        return frag_chapter_details;
    }

    // Restarts the 15 second countdown after which the current chapter's progress is reported
    private void startStopTimerTask() {
        // Both branches build the same task; the first also cancels the pending countdown and
        // purges its queue so only the latest restart reports.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Reads currentChapterPos when it runs, so the chapter reported is the one on
                    // screen 15 seconds after the last restart.
                    updateChapterStatus(String.valueOf(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterID()),
                            String.valueOf(userId), macId);
                }
            };
            // A fresh Timer is needed because a cancelled one rejects new schedules; the Timer
            // runs its task on its own background thread after 15000 ms.
            timer = new Timer();
            timer.schedule(timerTask, 15000);
        } else {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    updateChapterStatus(String.valueOf(ChaptersAdapter.chapterList.get(currentChapterPos).getChapterID()),
                            String.valueOf(userId), macId);
                }
            };
            timer = new Timer();
            timer.schedule(timerTask, 15000);
        }
    }

    /**
     * Cancels any pending report without starting another; a null timer means nothing was ever
     * scheduled.
     */
    private void stopTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    /**
     * Re-renders the current list entry's file at the given page; it needs no instance because it
     * touches only static fields, and the file is rewritten as for the full-screen viewer.
     */
    static void loadPdf(Integer newPageNum) {
        if (ChaptersAdapter.chapterList.get(currentChapterPos).getFile() != null) {
            new RenderPDF().execute(ChaptersAdapter.chapterList.get(currentChapterPos).getFile().replaceAll(" ", "%20").replace("\\", "/"), newPageNum.toString());
        } else {
            // With no file an empty URL is sent, which ends in RenderPDF's failure toast.
            new RenderPDF().execute("", newPageNum.toString());
        }
    }

    /**
     * Downloads on a background thread and hands the stream to the viewer on the main thread;
     * being static, it reaches the widgets only through the static fields.
     */
    public static class RenderPDF extends AsyncTask<String, Void, InputStream> {
        /**
         * Page to open at, parsed from the second argument in doInBackground and read in
         * onPostExecute.
         */
        private Integer currentPageNo = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            chapterDetailsProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                // The URL is built before the page is parsed, so a malformed or empty URL throws
                // first and leaves currentPageNo at 0.
                URL url = new URL(strings[0]);
                currentPageNo = Integer.parseInt(strings[1]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Anything other than HTTP 200, and any IOException, including a malformed or
                // empty URL, produces a null stream. The viewer reads and closes a 200 answer's
                // stream; any other answer's connection is released here.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // The progress bar shown in onPreExecute is hidden whatever the outcome.
            chapterDetailsProgress.setVisibility(View.GONE);
            // The viewer is still given the null stream so an earlier chapter's document is not
            // left on screen.
            if (inputStream == null) {
                Toast.makeText(pdfView.getContext(), "Connection to the server failed. Try again later", Toast.LENGTH_LONG).show();
            }
            // Opens the document at currentPageNo with annotation rendering and antialiasing on.
            pdfView.fromStream(inputStream)
                    .defaultPage(currentPageNo)
                    .enableAnnotationRendering(true)
                    .enableAntialiasing(true)
                    .load();
        }
    }

    /**
     * Only a successful answer whose body contains Updated switches to the completed text and
     * records Completed in the shared list, which keeps later visits and the timer's report from
     * showing the button again. Any other successful body shows a toast; an unsuccessful answer or
     * a failed call only hides the progress bar.
     */
    private void markChapterAsCompleted(String chapterID, String userID, String status, String macId) {
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = mApiInterface.saveChapterCompletionStatus(chapterID, userID, status, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                chapterDetailsProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String result = response.body();
                    if (result != null && result.contains("Updated")) {
                        chapterStatusBtn.setVisibility(View.GONE);
                        chapterCompletedTxt.setVisibility(View.VISIBLE);
                        ChaptersAdapter.chapterList.get(currentChapterPos).setChapterStatus("Completed");
                    } else {
                        Toast.makeText(getActivity(), "Cannot mark as completed. Please try again later", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                chapterDetailsProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Any answer, successful or not, shows the mark-as-completed button unless the list entry is
     * already Completed or has no status; a failed call changes nothing.
     */
    private void updateChapterStatus(String chapterID, String userID, String macId) {
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = mApiInterface.updateChapterStatus(chapterID, userID, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus() != null &&
                        !ChaptersAdapter.chapterList.get(currentChapterPos).getChapterStatus().equalsIgnoreCase("Completed")) {
                    chapterCompletedTxt.setVisibility(View.GONE);
                    chapterStatusBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Both buttons stay disabled until the reply, so no further step can start while this request
     * is pending.
     */
    private void getChapterDetails(String userID, String courseID, String chapterID, String macId) {
        backButton.setEnabled(false);
        nextButton.setEnabled(false);
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<String> call = mApiInterface.getChapterDetails(userID, courseID, chapterID, macId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Navigation is re-enabled from the position whether or not the answer succeeded.
                // With five chapters, 0 gives back off and next on, 4 gives next off and back on,
                // 2 gives both on; a one-chapter list takes the first branch.
                if (currentChapterPos == 0) {
                    backButton.setEnabled(false);
                    if (!nextButton.isEnabled()) {
                        nextButton.setEnabled(true);
                    }
                } else if (currentChapterPos == ChaptersAdapter.chapterList.size() - 1) {
                    nextButton.setEnabled(false);
                    if (!backButton.isEnabled()) {
                        backButton.setEnabled(true);
                    }
                } else {
                    backButton.setEnabled(true);
                    nextButton.setEnabled(true);
                }
                if (response.isSuccessful()) {
                    String result = response.body();
                    if (result != null) {
                        // Strip the XML string wrapper and array brackets around the JSON payload
                        result = result.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "")
                                .replace("<string xmlns=\"http://tempuri.org/\">", "").replace("<string>", "").replace("</string>", "").replace("[", "").replace("]", "");
                        // A reply containing NO DATA leaves the previous PDF or video in place.
                        if (!result.contains("NO DATA")) {
                            Gson gson = new Gson();
                            // Gson reads a single object here; the bracket removal above turns a
                            // one-element array into that object.
                            ChapterDetailsModel chapterDetailsModel = gson.fromJson(result, ChapterDetailsModel.class);
                            if (chapterDetailsModel != null) {
                                // The reply's type, not the list's, decides what is loaded; types
                                // other than Text or Video load nothing.
                                if (chapterDetailsModel.getChapterType() != null && chapterDetailsModel.getChapterType().equalsIgnoreCase("Text")) {
                                    String file = "";
                                    if (chapterDetailsModel.getFile() != null) {
                                        file = chapterDetailsModel.getFile().replaceAll(" ", "%20").replace("\\", "/");
                                    }
                                    // Text chapters open at page 0; a missing file becomes an
                                    // empty URL and so the failure toast.
                                    new RenderPDF().execute(file, "0");
                                } else if (chapterDetailsModel.getChapterType() != null && chapterDetailsModel.getChapterType().equalsIgnoreCase("Video")) {
                                    if (chapterDetailsModel.getFile() != null && !chapterDetailsModel.getFile().equals("")) {
                                        videoURL = chapterDetailsModel.getFile().replaceAll(" ", "%20").replace("\\", "/");
                                        // An earlier video chapter without a file may have hidden the
                                        // play button and shown the no-video text.
                                        playImg.setVisibility(View.VISIBLE);
                                        noVideoTxt.setVisibility(View.GONE);
                                        // The reply may arrive after the fragment is detached,
                                        // when getActivity is null and the preview is skipped.
                                        if (getActivity() != null) {
                                            Glide.with(getActivity()).load(videoURL).override(200, 200).into(videoPreviewImg);
                                        }
                                    } else {
                                        playImg.setVisibility(View.GONE);
                                        noVideoTxt.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A failed request enables both buttons whatever the position; the click handlers'
                // end-of-list branches then refetch rather than step out of range.
                backButton.setEnabled(true);
                nextButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending progress report so it does not fire after the fragment is destroyed.
        stopTimerTask();
    }
}
