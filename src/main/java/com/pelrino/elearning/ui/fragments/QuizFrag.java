/*
 * Runs a timed quiz inside a full-screen dialog. It fetches the questions, then all options, from
 * the server and shows one question at a time. Answers are kept on the models in the static
 * questionsList at the static currentQuestionPos, and each answer is sent as the user leaves its
 * question. When quizType is 1, one countdown covers the whole quiz and the user can move freely,
 * including through the question-number bottom sheet; otherwise each question has its own
 * countdown and only Next and Submit are offered. The start-details request supplies asdId, which
 * every later save carries, and submitting or running out of time sends the end details and opens
 * the result loading screen.
 */
package com.pelrino.elearning.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrino.elearning.R;
import com.pelrino.elearning.adapter.QuestionNumbersBSAdapterQuiz;
import com.pelrino.elearning.adapter.QuizOptionsAdapter;
import com.pelrino.elearning.interfaces.QuizFragUpdateQuestionInterface;
import com.pelrino.elearning.model.AsdIdModel;
import com.pelrino.elearning.model.QuizEndDetailsModel;
import com.pelrino.elearning.model.QuizOptionsModel;
import com.pelrino.elearning.model.QuizQuestionsModel;
import com.pelrino.elearning.retrofit.ApiClient;
import com.pelrino.elearning.retrofit.ApiInterface;
import com.pelrino.elearning.ui.Quizzes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own QuizFragUpdateQuestionInterface: the instance is handed to
 * QuestionNumbersBSAdapterQuiz, and updateQuestion redraws whichever question currentQuestionPos
 * points at, so the index must be set before it is called.
 */
public class QuizFrag extends DialogFragment implements QuizFragUpdateQuestionInterface {
    private Toolbar toolbar;
    private TextView title;
    /**
     * Static, so the loaded questions and the answers stored on them outlive this instance.
     * Leaving or submitting resets only currentQuestionPos, and the list is replaced only when a
     * later getQuestions reply parses. Every read indexes it directly, so it must hold the current
     * question.
     */
    public static List<QuizQuestionsModel> questionsList = new ArrayList<>();
    /**
     * minute and seconds are the live countdown state that the timer's ticks decrement to build
     * the label, while quizDuration keeps the full quiz length in minutes for elapsed-time sums.
     * quizType 1 means one timer for the whole quiz; any other value means a timer per question.
     */
    private Integer userId = 0, minute = 0, seconds = 0, quizType = 1, quizDuration = 0;
    /**
     * asdId is filled only by a successful getAsdId reply; until then answer and end saves send
     * its initial value.
     */
    private String quizId = "", macId = "", asdId = "";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private ProgressBar progressQuiz;
    private CountDownTimer countDownTimer;
    /**
     * Set false on pause, stop and detach and true on resume; saveQuiz's reply touches the views
     * and opens the result screen only while it is true.
     */
    private boolean canChangeUI = true;
    private TextView questionNumberTxt, durationTxt, questionTypeTxt, questionTxt;
    private PhotoView questionImage;
    private EditText fbQuestionTypeEt;
    private RecyclerView quizFragRecycler, autoFitRecyclerView;
    private QuizOptionsAdapter optionsAdapter;
    /**
     * optionsListQuizFrag holds every option of the quiz from getOptions; helperOptionsList is
     * rebuilt as the subset whose question id matches the shown question.
     */
    private List<QuizOptionsModel> optionsListQuizFrag = new ArrayList<>(), helperOptionsList = new ArrayList<>();
    /**
     * Zero-based index into questionsList, shared by every method here; the number shown to the
     * user comes from the model's sno, not from this index.
     */
    public static Integer currentQuestionPos = 0;
    private BottomSheetBehavior sheetBehavior;
    private Context context;
    private LinearLayout previousBtnLinear, nextBtnLinear;
    private Button submitBtn;

    private ItemTouchHelper itemTouchHelper;

    @Override
    public void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        // The style must be set here, before onCreateDialog builds the Dialog with getTheme(), so
        // the quiz fills the screen.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstancesState) {

        View root = layoutInflater.inflate(R.layout.frag_quiz, container, false);
        toolbar = root.findViewById(R.id.toolbar);
        title = root.findViewById(R.id.toolbar_title);
        title.setText(R.string.quiz);

        toolbar.setNavigationIcon(R.drawable.arrow_back_white);

        // Everything below relies on getActivity(), so a fragment not yet added returns only the
        // inflated layout with its toolbar, without listeners or requests.
        if (!isAdded()) {
            return root;
        }

        // Same confirm-and-leave flow as the dialog's back press. On Yes it sends the end details
        // but not the current answer. With quizType 1 the elapsed whole-quiz time is sent;
        // otherwise "0" is sent and the current question's time is only stored on its model.
        // Removing the fragment leads to onDetach, which cancels the timer.
        toolbar.setNavigationOnClickListener(view -> {
            new MaterialDialog.Builder(getActivity())
                    .title("Leave ?")
                    .content("Are you sure want to Leave the quiz ?")
                    .positiveText("Yes")
                    .negativeText("No")
                    .onPositive((materialDialog, dialogAction) -> {
                        if (quizType == 1) {
                            saveQuizOnBackPressed(getTimeDifference(quizDuration * 60, durationTxt.getText().toString()));
                        } else {
                            // A quiz left before its questions came has no question to time.
                            if (!questionsList.isEmpty()) {
                                questionsList.get(currentQuestionPos).setTimeTaken(getTimeDifference(questionsList.get(currentQuestionPos).getQuestionTime() * 60, durationTxt.getText().toString()));
                            }
                            saveQuizOnBackPressed("0");
                        }
                        // Reset so that the next quiz, which reuses this static index, starts at
                        // its first question.
                        currentQuestionPos = 0;
                        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                    })
                    .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                    .show();
        });

        pref = getActivity().getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
        editor = pref.edit();
        // The user id and macId read here go into every request this class makes.
        userId = pref.getInt("UserID", 0);
        macId = pref.getString("MACid", null);

        progressQuiz = root.findViewById(R.id.progress_bar_frag_quiz);
        questionNumberTxt = root.findViewById(R.id.question_number_frag_quiz);
        durationTxt = root.findViewById(R.id.duration_frag_quiz);
        questionTypeTxt = root.findViewById(R.id.question_type_frag_quiz);
        questionTxt = root.findViewById(R.id.question_frag_quiz);
        fbQuestionTypeEt = root.findViewById(R.id.fb_question_type_et_frag_quiz);
        quizFragRecycler = root.findViewById(R.id.recycler_frag_quiz);
        quizFragRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        optionsAdapter = new QuizOptionsAdapter(getActivity());
        quizFragRecycler.setAdapter(optionsAdapter);

        // Attached for every question at first; getOptions and updateQuestion later attach it only
        // for SQ questions and detach it for the others, so only SQ options can be dragged.
        itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(quizFragRecycler);


        Bundle bundle = getArguments();

        if (bundle != null) {
            // The duration arrives once but is stored twice: quizDuration stays fixed for
            // elapsed-time sums while minute is consumed by the countdown. Without arguments
            // quizId, quizType and the durations keep their initial values.
            quizDuration = bundle.getInt("QUIZ_DURATION_QUIZ_FRAG", 0);
            minute = bundle.getInt("QUIZ_DURATION_QUIZ_FRAG", 0);
            quizId = bundle.getString("QUIZ_ID_QUIZ_FRAG", null);
            quizType = bundle.getInt("QUIZ_TYPE_QUIZ_FRAG", 1);
        }
        // Both requests go out at once and may finish in any order. getQuestions chains getOptions
        // on success, and only getOptions starts the timer, so no countdown runs until both the
        // questions and the options have arrived.
        getQuestions(quizId, macId);
        getAsdId(userId, quizId, macId);

        previousBtnLinear = root.findViewById(R.id.previous_btn_linear_frag_quiz);
        nextBtnLinear = root.findViewById(R.id.next_btn_linear_frag_quiz);
        questionImage = root.findViewById(R.id.question_img_frag_quiz);
        submitBtn = root.findViewById(R.id.submit_btn_frag_quiz);

        LinearLayout mLayoutBottomSheet = root.findViewById(R.id.bs_linear_question_number_quiz);
        // The question-number sheet; its state decides whether tapping the number label opens it
        // and whether updateQuestion hides it after a pick.
        sheetBehavior = BottomSheetBehavior.from(mLayoutBottomSheet);

        View dimView = root.findViewById(R.id.dim_bg_bs_frag_quiz);

        // The dim layer is shown only while the sheet is expanded or half expanded and hidden when
        // it is hidden or collapsed; dragging and settling keep whatever was shown.
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                switch (i) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        dimView.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                    case BottomSheetBehavior.STATE_HALF_EXPANDED:
                        dimView.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });

        autoFitRecyclerView = root.findViewById(R.id.auto_fill_recycler_question_number_quiz);

        // Set before the clickable state below, because setOnClickListener makes the view
        // clickable again.
        questionNumberTxt.setOnClickListener(view -> {
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN || sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                // A number tapped in the sheet leaves the current question, so it is saved as Next
                // and Previous save it.
                saveIndividualQuestion();
                // The adapter is rebuilt on each opening with the current question count and this
                // fragment as its callback.
                autoFitRecyclerView.setAdapter(new QuestionNumbersBSAdapterQuiz(getActivity(), QuizFrag.this, questionsList.size()));
                autoFitRecyclerView.scrollToPosition(currentQuestionPos + 1);
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        // With quizType 1 the number sheet and Previous are available; per-question quizzes
        // disable the number label and hide Previous, so the user can only move forward.
        if (quizType == 1) {
            questionNumberTxt.setClickable(true);
            questionNumberTxt.setFocusable(true);
        } else {
            questionNumberTxt.setClickable(false);
            questionNumberTxt.setFocusable(false);
            previousBtnLinear.setVisibility(View.GONE);
        }

        // Records typed text as the FB question's answer. The focus check means text set from code
        // while the field is unfocused, as updateQuestion does, does not overwrite the model.
        fbQuestionTypeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (fbQuestionTypeEt.hasFocus()) {
                    // The list is cleared rather than appended to, so it always holds one entry,
                    // the whole current text: typing "a" then "b" leaves ["ab"], not ["a", "ab"].
                    if (questionsList.get(currentQuestionPos).getSelectedAnswerList() != null) {
                        questionsList.get(currentQuestionPos).getSelectedAnswerList().clear();
                    } else {
                        questionsList.get(currentQuestionPos).setSelectedAnswerList(new ArrayList<>());
                    }
                    questionsList.get(currentQuestionPos).getSelectedAnswerList().add(editable.toString());
                }
            }
        });

        // The answer is sent before the index moves, so it goes out for the question being left.
        // At the first question the index stays put and the same question is redrawn.
        previousBtnLinear.setOnClickListener(view -> {
            saveIndividualQuestion();
            if (currentQuestionPos != 0) {
                currentQuestionPos--;
            }
            updateQuestion();
        });

        nextBtnLinear.setOnClickListener(view -> {
            // In per-question mode the time taken must be stored on the model before
            // saveIndividualQuestion, which reads it back for the request. Example: a 2-minute
            // question left at "01:15" gives 120 - 75 = 45 seconds and stores "00 : 45 mm:ss".
            if (quizType != 1) {
                questionsList.get(currentQuestionPos).setTimeTaken(getTimeDifference(questionsList.get(currentQuestionPos).getQuestionTime() * 60, durationTxt.getText().toString()));
            }
            saveIndividualQuestion();
            // On the last question the index stays put; updateQuestion hides Next there and shows
            // Submit instead.
            if (currentQuestionPos != questionsList.size() - 1) {
                currentQuestionPos++;
            }
            updateQuestion();
        });

        submitBtn.setOnClickListener(view -> {
            // quizType 1 sends the end details with the elapsed whole-quiz time and submit type 0,
            // then the current answer; both calls are asynchronous. Other types store the current
            // question's time, send its answer and then the end details with "0" as the time.
            if (quizType == 1) {
                saveQuiz(getTimeDifference(quizDuration * 60, durationTxt.getText().toString()), 0);
                saveIndividualQuestion();
            } else {
                questionsList.get(currentQuestionPos).setTimeTaken(getTimeDifference(questionsList.get(currentQuestionPos).getQuestionTime() * 60, durationTxt.getText().toString()));
                saveIndividualQuestion();
                saveQuiz("0", 0);
            }
        });

        return root;
    }

    /**
     * Turns a remaining-time label into elapsed time. The label's minutes and seconds are
     * subtracted from totalSeconds, and the result is formatted as zero-padded minutes and seconds
     * plus the "mm:ss" suffix. An empty label, as before the first tick, gives an empty result.
     */
    private String getTimeDifference(int totalSeconds, String timeLeft) {
        if (!timeLeft.equals("")) {
            // timeLeft must read "m:s" with digits either side of the first colon, or parseInt
            // throws. Example: 600 and "07:30" give 600 - (7*60 + 30) = 150, formatted as
            // "02 : 30 mm:ss".
            int difference = totalSeconds - ((Integer.parseInt(timeLeft.split(":")[0].trim()) * 60) + Integer.parseInt(timeLeft.split(":")[1].trim()));
            String minString, secString;

            // toMinutes divides by 60 and drops the remainder, and single-digit values get a
            // leading zero. So 125 seconds gives "02" here and, below, 125 % 60 = 5 gives "05".
            if (String.valueOf(TimeUnit.SECONDS.toMinutes(difference)).length() == 1) {
                minString = "0" + TimeUnit.SECONDS.toMinutes(difference);
            } else {
                minString = String.valueOf(TimeUnit.SECONDS.toMinutes(difference));
            }

            if (String.valueOf(difference % 60).length() == 1) {
                secString = "0" + String.valueOf(difference % 60);
            } else {
                secString = String.valueOf(difference % 60);
            }

            return String.format("%s : %s %s", minString, secString, "mm:ss");
        } else {
            return "";
        }

    }

    @Override
    public void updateQuestion() {
        // Appends the 1-based position to the comma-separated QuestionsNotAnswered preference each
        // time a question is shown, so revisits add repeats. After getQuestions has stored "1",
        // moving to the second question and back gives "1,2,1".
        editor.putString("QuestionsNotAnswered", pref.getString("QuestionsNotAnswered", null) == null ? String.valueOf(currentQuestionPos + 1) : pref.getString("QuestionsNotAnswered", null) + "," + (currentQuestionPos + 1));
        editor.apply();
        // The label shows the model's sno and the list size, e.g. "Question  3 of 10"; the span
        // below colours the sno, whatever its length.
        String content = String.format("%s  %s %s %s", "Question", questionsList.get(currentQuestionPos).getSno().toString(), "of", String.valueOf(questionsList.size()));
        Spannable spannable = new SpannableString(content);

        // the number starts after "Question" and two spaces
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 10, questionsList.get(currentQuestionPos).getSno().toString().length() + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        questionNumberTxt.setText(spannable);
        questionTypeTxt.setText(questionsList.get(currentQuestionPos).getQuestionType());
        questionTxt.setText(questionsList.get(currentQuestionPos).getQuestionName());

        // The image is shown only for a non-null, non-empty path and is loaded with the context
        // saved in onAttach.
        if (questionsList.get(currentQuestionPos).getQuestionImagePath() != null && !questionsList.get(currentQuestionPos).getQuestionImagePath().equals("")) {
            Glide.with(context).load(questionsList.get(currentQuestionPos).getQuestionImagePath()).into(questionImage);
            questionImage.setVisibility(View.VISIBLE);
        } else {
            questionImage.setVisibility(View.GONE);
        }

        // In whole-quiz mode the running timer is left alone and only the buttons change. The last
        // question shows Submit instead of Next. Otherwise the first question greys Previous and
        // the others colour it orange.
        if (quizType == 1) {
            if (currentQuestionPos == questionsList.size() - 1) {
                nextBtnLinear.setVisibility(View.GONE);
                submitBtn.setVisibility(View.VISIBLE);
            } else {
                if (currentQuestionPos == 0) {
                    submitBtn.setVisibility(View.GONE);
                    nextBtnLinear.setVisibility(View.VISIBLE);
                    previousBtnLinear.setBackgroundColor(getResources().getColor(R.color.lightgray));
                } else {
                    submitBtn.setVisibility(View.GONE);
                    previousBtnLinear.setBackgroundColor(getResources().getColor(R.color.orange));
                    nextBtnLinear.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Each display restarts the countdown from the question's full time, and startTimer
            // cancels the previous question's timer.
            startTimer(questionsList.get(currentQuestionPos).getQuestionTime());
            if (currentQuestionPos == questionsList.size() - 1) {
                nextBtnLinear.setVisibility(View.GONE);
                submitBtn.setVisibility(View.VISIBLE);
            } else {
                submitBtn.setVisibility(View.GONE);
                nextBtnLinear.setVisibility(View.VISIBLE);
            }
        }

        // MC, TF, MR and SQ answer through the option list, FB through the text field; any other
        // type leaves both views as the previous question set them.
        if (questionsList.get(currentQuestionPos).getQuestionType().trim().equalsIgnoreCase("MC") ||
                questionsList.get(currentQuestionPos).getQuestionType().trim().equalsIgnoreCase("TF") ||
                questionsList.get(currentQuestionPos).getQuestionType().trim().equalsIgnoreCase("MR") ||
                questionsList.get(currentQuestionPos).getQuestionType().trim().equalsIgnoreCase("SQ")) {

            if (questionsList.get(currentQuestionPos).getQuestionType().trim().equalsIgnoreCase("SQ")) {
                itemTouchHelper.attachToRecyclerView(quizFragRecycler);
            } else {
                itemTouchHelper.attachToRecyclerView(null);
            }

            // An SQ question that already has options reuses the model's list, which holds any
            // order the user dragged. Other cases rebuild the list by filtering all options on
            // question id and store it on the model, so the drag callback and
            // saveIndividualQuestion find it there.
            if (questionsList.get(currentQuestionPos).getQuestionType().trim().equalsIgnoreCase("SQ") && questionsList.get(currentQuestionPos).getOptionsList() != null &&
                    questionsList.get(currentQuestionPos).getOptionsList().size() > 0) {
                optionsAdapter.setOptions(questionsList.get(currentQuestionPos).getOptionsList());
            } else {
                helperOptionsList = new ArrayList<>();

                for (int i = 0; i < optionsListQuizFrag.size(); i++) {
                    if (optionsListQuizFrag.get(i).getQuestionID() == questionsList.get(currentQuestionPos).getQuestionID()) {
                        helperOptionsList.add(optionsListQuizFrag.get(i));
                    }
                }
                questionsList.get(currentQuestionPos).setOptionsList(helperOptionsList);
                optionsAdapter.setOptions(helperOptionsList);
            }

            fbQuestionTypeEt.setVisibility(View.GONE);
            quizFragRecycler.setVisibility(View.VISIBLE);
        } else if (questionsList.get(currentQuestionPos).getQuestionType().trim().equalsIgnoreCase("FB")) {
            quizFragRecycler.setVisibility(View.GONE);
            fbQuestionTypeEt.setVisibility(View.VISIBLE);
            // The field shows the first stored answer, or is cleared, so the previous FB
            // question's text does not carry over.
            if (questionsList.get(currentQuestionPos).getSelectedAnswerList() != null && questionsList.get(currentQuestionPos).getSelectedAnswerList().size() > 0) {
                fbQuestionTypeEt.setText(questionsList.get(currentQuestionPos).getSelectedAnswerList().get(0));
            } else {
                fbQuestionTypeEt.setText("");
            }
        }

        // Closes the number sheet after a pick from it moved here; in any other state the sheet is
        // left as it is.
        if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Built as a field initialiser, so it exists before onCreateView creates the ItemTouchHelper
     * from it. Drags are allowed in all four directions, and the zero swipe flags disable swipes.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP |
            ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // ItemTouchHelper calls onMove each time the dragged row passes another, so a drag
            // from 0 to 2 swaps 0 with 1 and then 1 with 2. The swap is made on the model's option
            // list, which saveIndividualQuestion reads to send the SQ order; the adapter is told
            // of the move so the rows follow.
            Collections.swap(questionsList.get(currentQuestionPos).getOptionsList(), from, to);
            recyclerView.getAdapter().notifyItemMoved(from, to);
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };

    /**
     * Fetches the quiz's questions. The reply is a JSON array wrapped in an XML string element;
     * once the wrapper is stripped, Gson parses it into questionsList, the first question's header
     * is drawn and getOptions is called. A "NO DATA" reply hides Next, Previous and Submit,
     * leaving only the leave-quiz exit. A failed call only hides the progress bar.
     */
    private void getQuestions(String quizId, String macid) {
        ApiClient.getClient().create(ApiInterface.class).getQuizQuestions(quizId, macid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressQuiz.setVisibility(View.GONE);
                // A quiz left before this reply has no resources for its views and must start no
                // timer.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    String questions = response.body();
                    if (questions != null) {
                        // Removing the XML declaration and both forms of the opening string tag,
                        // plus the closing tag, leaves the bare JSON array for Gson.
                        questions = questions.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        questions = questions.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        questions = questions.replace("<string>", "");
                        questions = questions.replace("</string>", "");
                        if (!questions.contains("NO DATA")) {
                            Gson gson = new Gson();
                            // Replaces the static list with the new quiz; the reply must hold at
                            // least one question because the header below reads index 0.
                            questionsList = gson.fromJson(questions, new TypeToken<List<QuizQuestionsModel>>() {
                            }.getType());
                            String content = String.format("%s  %s %s %s", "Question", questionsList.get(0).getSno().toString(), "of", String.valueOf(questionsList.size()));
                            Spannable spannable = new SpannableString(content);

                            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), 10, questionsList.get(0).getSno().toString().length() + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            questionNumberTxt.setText(spannable);
                            questionTypeTxt.setText(questionsList.get(0).getQuestionType());
                            questionTxt.setText(questionsList.get(0).getQuestionName());

                            // Each DQ question's sno is appended to the comma-separated
                            // DQTypeQuestions preference; e.g. snos 3 and 7 give "3,7" when it was
                            // unset. This class never clears the value, so it grows across
                            // quizzes.
                            for (QuizQuestionsModel q : questionsList) {
                                if (q.getQuestionType().equalsIgnoreCase("DQ")) {
                                    editor.putString("DQTypeQuestions", pref.getString("DQTypeQuestions", null) == null ? String.valueOf(q.getSno()) : pref.getString("DQTypeQuestions", null) + "," + q.getSno());
                                    editor.apply();
                                }
                            }

                            // Logs the first shown question in QuestionsNotAnswered, as
                            // updateQuestion does for later ones.
                            editor.putString("QuestionsNotAnswered", pref.getString("QuestionsNotAnswered", null) == null ? String.valueOf(currentQuestionPos + 1) : pref.getString("QuestionsNotAnswered", null) + "," + (currentQuestionPos + 1));
                            editor.apply();

                            // Uses the context saved in onAttach; the isAdded check above means it
                            // is set.
                            autoFitRecyclerView.setAdapter(new QuestionNumbersBSAdapterQuiz(context, QuizFrag.this, questionsList.size()));
                            autoFitRecyclerView.scrollToPosition(currentQuestionPos + 1);

                            // The bar shows again while getOptions runs, and getOptions's reply
                            // hides it.
                            progressQuiz.setVisibility(View.VISIBLE);
                            getOptions(quizId, macid);

                        } else {
                            nextBtnLinear.setVisibility(View.GONE);
                            previousBtnLinear.setVisibility(View.GONE);
                            submitBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progressQuiz.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the quiz start details and receives an asdId. The reply is an XML-wrapped one-element
     * JSON array; removing the brackets leaves one object for Gson to parse as an AsdIdModel. A
     * reply containing "NO DATA" or "NA", a null body, an unsuccessful status or a failure leaves
     * asdId unchanged.
     */
    private void getAsdId(int userId, String quizId, String macid) {
        ApiClient.getClient().create(ApiInterface.class).saveQuizStartDetails(userId, quizId, macid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String asdIdLocal = response.body();
                    if (asdIdLocal != null) {
                        asdIdLocal = asdIdLocal.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        asdIdLocal = asdIdLocal.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        asdIdLocal = asdIdLocal.replace("<string>", "");
                        asdIdLocal = asdIdLocal.replace("</string>", "");
                        asdIdLocal = asdIdLocal.replace("[", "");
                        asdIdLocal = asdIdLocal.replace("]", "");
                        if (!asdIdLocal.contains("NO DATA") && !asdIdLocal.contains("NA")) {
                            Gson gson = new Gson();
                            AsdIdModel model = gson.fromJson(asdIdLocal, AsdIdModel.class);
                            asdId = model.getASDID().toString();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Fetches every option of the quiz in one call, then shows the first question's options or
     * text field and starts the countdown. It runs only from a successful getQuestions reply, so
     * questionsList holds the new quiz by now.
     */
    private void getOptions(String quizId, String macid) {
        ApiClient.getClient().create(ApiInterface.class).getQuizQuestionOptions(quizId, macid).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                progressQuiz.setVisibility(View.GONE);
                // A quiz left before this reply has no resources for its views and must start no
                // timer.
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccessful()) {
                    String options = response.body();
                    if (options != null) {
                        options = options.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        options = options.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        options = options.replace("<string>", "");
                        options = options.replace("</string>", "");

                        if (!options.contains("NO DATA")) {
                            Gson gson = new Gson();
                            optionsListQuizFrag = gson.fromJson(options, new TypeToken<List<QuizOptionsModel>>() {
                            }.getType());

                            // An FB first question shows an empty text field; every other type
                            // shows its options filtered from the full list by question id.
                            if (!questionsList.get(0).getQuestionType().equalsIgnoreCase("FB")) {
                                fbQuestionTypeEt.setVisibility(View.GONE);
                                quizFragRecycler.setVisibility(View.VISIBLE);

                                helperOptionsList = new ArrayList<>();

                                for (QuizOptionsModel m : optionsListQuizFrag) {
                                    if (m.getQuestionID() == questionsList.get(0).getQuestionID()) {
                                        helperOptionsList.add(m);
                                    }
                                }

                                // An SQ list is stored on the model here because the drag callback
                                // swaps the model's list and saveIndividualQuestion sends its
                                // order; for other types, updateQuestion stores the list when they
                                // are shown.
                                if (questionsList.get(0).getQuestionType().equalsIgnoreCase("SQ")) {
                                    itemTouchHelper.attachToRecyclerView(quizFragRecycler);
                                    questionsList.get(0).setOptionsList(helperOptionsList);
                                } else {
                                    itemTouchHelper.attachToRecyclerView(null);
                                }
                                optionsAdapter.setOptions(helperOptionsList);
                            } else {
                                quizFragRecycler.setVisibility(View.GONE);
                                fbQuestionTypeEt.setVisibility(View.VISIBLE);
                                fbQuestionTypeEt.setText("");
                            }

                            // Whole-quiz mode counts down from the duration argument, per-question
                            // mode from the first question's time; a "NO DATA", unsuccessful or
                            // failed options reply starts no timer.
                            if (quizType == 1) {
                                startTimer(minute);
                            } else {
                                startTimer(questionsList.get(0).getQuestionTime());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progressQuiz.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs a countdown of the given minutes, ticking each second. Any earlier timer is cancelled
     * first, so only one drives the label and onFinish. The label is built from the minute and
     * seconds fields rather than from the remaining milliseconds, in the "mm:ss" form
     * getTimeDifference parses.
     */
    private void startTimer(int minute) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The label counts down from the time given here, so each per-question timer starts
        // its label afresh.
        this.minute = minute;
        seconds = 0;
        countDownTimer = new CountDownTimer(minute * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // At seconds 0 the label rolls to the next lower minute at 59. Starting from 5
                // minutes, the first tick shows "04:59" and sets minute 4 and seconds 59, and the
                // next shows "04:58".
                if (seconds == 0) {
                    String min = "";
                    if (String.valueOf(QuizFrag.this.minute - 1).length() <= 1) {
                        min = "0" + (QuizFrag.this.minute - 1) + ":59";
                    } else {
                        min = (QuizFrag.this.minute - 1) + ":59";
                    }
                    durationTxt.setText(min);
                    QuizFrag.this.minute = QuizFrag.this.minute - 1;
                    QuizFrag.this.seconds = 59;
                } else {
                    String sec = "";
                    // Seconds below 10 get a leading zero, and minutes below 10 do too: minute 4
                    // with seconds 10 shows "04:09", and minute 12 with seconds 31 shows "12:30".
                    if (String.valueOf(seconds - 1).length() <= 1) {
                        if (String.valueOf(QuizFrag.this.minute).length() <= 1) {
                            sec = "0" + String.valueOf(QuizFrag.this.minute) + ":0" + (seconds - 1);
                        } else {
                            sec = String.valueOf(QuizFrag.this.minute) + ":0" + (seconds - 1);
                        }
                    } else {
                        if (String.valueOf(QuizFrag.this.minute).length() <= 1) {
                            sec = "0" + String.valueOf(QuizFrag.this.minute) + ":" + (seconds - 1);
                        } else {
                            sec = String.valueOf(QuizFrag.this.minute) + ":" + (seconds - 1);
                        }
                    }

                    durationTxt.setText(sec);
                    QuizFrag.this.seconds = QuizFrag.this.seconds - 1;
                }
            }

            @Override
            public void onFinish() {
                // In whole-quiz mode the end details go out with submit type 1 and the time
                // measured from the final label, then the current answer is sent.
                durationTxt.setText(R.string.time_zero_in_int_format);
                if (quizType == 1) {
                    saveQuiz(getTimeDifference(quizDuration * 60, durationTxt.getText().toString()), 1);
                    saveIndividualQuestion();
                } else {
                    // Per-question mode stores the time and then clicks Next or, on the last
                    // question, Submit. The answer is then sent and the move made through the same
                    // listeners a tap uses.
                    questionsList.get(currentQuestionPos).setTimeTaken(getTimeDifference(questionsList.get(currentQuestionPos).getQuestionTime() * 60, durationTxt.getText().toString()));
                    if (currentQuestionPos != questionsList.size() - 1) {
                        nextBtnLinear.performClick();
                    } else {
                        submitBtn.performClick();
                    }
                }
            }
        }.start();
    }

    /**
     * Sends the end details. On a reply with a body, it opens LoadingScreenQuizResultFrag with the
     * submit type (0 from the button, 1 from a whole-quiz timeout) and the ASDID parsed from the
     * reply, then removes this fragment. The reply is ignored while canChangeUI is false, leaving
     * the progress bar showing; an unsuccessful reply has a null body and gets the toast.
     */
    private void saveQuiz(String timeTaken, int type) {
        progressQuiz.setVisibility(View.VISIBLE);
        ApiClient.getClient().create(ApiInterface.class).saveQuizEndDetails(userId, asdId, timeTaken, macId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (canChangeUI) {
                    progressQuiz.setVisibility(View.GONE);
                    String endDetails = response.body();
                    if (endDetails != null) {
                        endDetails = endDetails.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
                        endDetails = endDetails.replace("<string xmlns=\"http://tempuri.org/\">", "");
                        endDetails = endDetails.replace("<string>", "");
                        endDetails = endDetails.replace("</string>", "");
                        // Brackets are removed so the one-element array parses as a single
                        // QuizEndDetailsModel.
                        endDetails = endDetails.replace("[", "");
                        endDetails = endDetails.replace("]", "");
                        Gson gson = new Gson();
                        QuizEndDetailsModel model = gson.fromJson(endDetails, QuizEndDetailsModel.class);
                        currentQuestionPos = 0;
                        LoadingScreenQuizResultFrag fragment = new LoadingScreenQuizResultFrag();
                        Bundle bundle = new Bundle();
                        bundle.putInt("QUIZ_SUBMIT_TYPE_LOADING_SCREEN", type);
                        bundle.putString("ASDID_FRAG_QUIZ_RESULT_FRAG", model.getASDID().toString());
                        if (context != null) {
                            fragment.setArguments(bundle);
                            // The saved context is cast to Quizzes, so this fragment must be
                            // attached to that activity; the result screen is shown before this
                            // fragment is removed.
                            fragment.show(((Quizzes) context).getSupportFragmentManager().beginTransaction(), "LOADING_SCREEN_QUIZ_RESULT_FRAG");
                            ((Quizzes) context).getSupportFragmentManager().beginTransaction().remove(QuizFrag.this).commit();
                        }
                    } else {
                        if (context != null) {
                            Toast.makeText(context, "Cannot Submit your request", Toast.LENGTH_LONG).show();
                        }
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                progressQuiz.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the end details when the user leaves; the reply is ignored because the fragment is
     * removed straight after the call is queued.
     */
    private void saveQuizOnBackPressed(String timeTaken) {
        ApiClient.getClient().create(ApiInterface.class).saveQuizEndDetails(userId, asdId, timeTaken, macId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * Sends the current question's answer, shaped by its type. With no stored answer only SQ sends
     * anything, as its option order counts as the answer even if untouched; other types send
     * nothing. The time is the whole-quiz elapsed time when quizType is 1, otherwise the time
     * stored on the model by Next, Submit, leave or timeout.
     */
    private void saveIndividualQuestion() {
        QuizQuestionsModel model = questionsList.get(currentQuestionPos);
        String timeTaken = "", selectedAnswer = "0", questionId, joinedIds, textResponse = "0";

        if (model.getSelectedAnswerList() == null || model.getSelectedAnswerList().isEmpty()) {
            if (model.getQuestionType().equalsIgnoreCase("SQ")) {
                questionId = String.valueOf(model.getQuestionID());
                timeTaken = quizType == 1 ? getTimeDifference(quizDuration * 60, durationTxt.getText().toString()) : model.getTimeTaken();
                joinedIds = "";

                for (int j = 0; j < model.getOptionsList().size(); j++) {
                    joinedIds += "_" + model.getOptionsList().get(j).getOptionID();
                }
                // The ids are joined with underscores and the leading one dropped: options 4, 9
                // and 2 in that order give "4_9_2" as textResponse.
                joinedIds = joinedIds.trim().replaceFirst("_", "");
                textResponse = joinedIds;
                selectedAnswer = "0";

                sendIndividualQuestions(questionId, selectedAnswer, textResponse, timeTaken);
            }
        } else {
            if (model.getQuestionType().equalsIgnoreCase("MC") || model.getQuestionType().equalsIgnoreCase("TF")) {
                questionId = String.valueOf(model.getQuestionID());
                timeTaken = quizType == 1 ? getTimeDifference(quizDuration * 60, durationTxt.getText().toString()) : model.getTimeTaken();
                // MC and TF send the first selected entry as selectedAnswer, with "0" as
                // textResponse.
                selectedAnswer = model.getSelectedAnswerList().get(0);
                textResponse = "0";

            } else if (model.getQuestionType().equalsIgnoreCase("FB")) {
                questionId = String.valueOf(model.getQuestionID());
                // FB sends the typed text in the textResponse slot while selectedAnswer stays "0".
                textResponse = model.getSelectedAnswerList().get(0);
                timeTaken = quizType == 1 ? getTimeDifference(quizDuration * 60, durationTxt.getText().toString()) : model.getTimeTaken();

            } else if (model.getQuestionType().equalsIgnoreCase("MR")) {
                questionId = String.valueOf(model.getQuestionID());
                timeTaken = quizType == 1 ? getTimeDifference(quizDuration * 60, durationTxt.getText().toString()) : model.getTimeTaken();
                joinedIds = "";

                // MR joins all selected entries in stored order, e.g. ["3", "5"] gives "3_5" as
                // textResponse, with selectedAnswer left at "0".
                for (String s : model.getSelectedAnswerList()) {
                    joinedIds += "_" + s;
                }

                joinedIds = joinedIds.trim().replaceFirst("_", "");
                textResponse = joinedIds;
            } else {
                // A stored answer on any other type sends empty strings for all four values.
                questionId = "";
                selectedAnswer = "";
                textResponse = "";
                timeTaken = "";
            }

            sendIndividualQuestions(questionId, selectedAnswer, textResponse, timeTaken);
        }
    }

    /**
     * Posts one answer-sheet row under asdId and macId. The reply is ignored, and a failed call
     * shows a toast only while the fragment is attached.
     */
    private void sendIndividualQuestions(String questionId, String selectedAnswer, String textResponse, String timeTaken) {
        ApiClient.getClient().create(ApiInterface.class).saveAnswerSheetDetails(asdId, questionId, selectedAnswer, textResponse, timeTaken, macId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (context != null) {
                    Toast.makeText(context, "Cannot Submit your request", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Dialog subclass replaces the system back press with the same confirm-and-leave flow
        // as the toolbar's navigation button.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                new MaterialDialog.Builder(getActivity())
                        .title("Leave ?")
                        .content("Are you sure want to Leave the quiz ?")
                        .positiveText("Yes")
                        .negativeText("No")
                        .onPositive((materialDialog, dialogAction) -> {
                            if (quizType == 1) {
                                saveQuizOnBackPressed(getTimeDifference(quizDuration * 60, durationTxt.getText().toString()));
                            } else {
                                if (!questionsList.isEmpty()) {
                                    questionsList.get(currentQuestionPos).setTimeTaken(getTimeDifference(questionsList.get(currentQuestionPos).getQuestionTime() * 60, durationTxt.getText().toString()));
                                }
                                saveQuizOnBackPressed("0");
                            }
                            currentQuestionPos = 0;
                            getActivity().getSupportFragmentManager().beginTransaction().remove(QuizFrag.this).commit();
                        })
                        .onNegative((materialDialog, dialogAction) -> materialDialog.dismiss())
                        .show();
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onStop both clear the flag, so a saveQuiz reply arriving in the background
        // does not open the result screen; onResume sets it again.
        canChangeUI = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        canChangeUI = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        canChangeUI = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for Glide, toasts and the Quizzes cast in saveQuiz; cleared in onDetach so late
        // callbacks can tell the fragment is gone.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
        canChangeUI = false;
        // A removed quiz must not advance, save or submit when its timer runs out.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
