package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;
import com.pelrino.elearning.ui.fragments.QuizFrag;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Taking a quiz as asha through the quiz screens, then the result the server marked from what was
 * sent. Quiz 1 (Science Quick Check): one 10 min timer, 1 mark right, 0 wrong. Quiz 2 (Maths Speed
 * Round): 1 min per question, 2 marks right, 1 off for wrong.
 */
public class TakeQuizTest extends ServerTest {

    private Quizzes quizzes;

    @Before
    public void freshProcess() {
        // static in the app: a fresh process starts at the first question
        QuizFrag.currentQuestionPos = 0;
    }

    @Test
    public void wholeQuizTimerAnswersEveryTypeWithFreeNavigationAndSubmitShowsTheMarks() {
        View quiz = start(0);
        tap(quiz, "Oxygen");
        tap(quiz, "Carbon dioxide");         // MC: the second tap replaces the first (right)
        next(quiz);
        tap(quiz, "False");                  // TF (wrong)
        next(quiz);
        for (String option : new String[] {"Solid", "Energy", "Liquid", "Energy", "Gas"}) {
            tap(quiz, option);               // MR: Energy toggled on and off again (right)
        }

        // question 3 is left through the number sheet only: opening it saves the answer
        RecyclerView numbers = openNumbers(quiz);
        List<Integer> colours = Arrays.asList(R.drawable.green_circle_40x40, R.drawable.green_circle_40x40,
                R.drawable.green_circle_40x40, R.drawable.view_color_circle_20x20, R.drawable.view_color_circle_20x20);
        for (int i = 0; i < 5; i++) {
            View number = row(numbers, i).findViewById(R.id.question_number_bs_quiz);
            assertEquals("question " + (i + 1), (int) colours.get(i), shadowOf(number.getBackground()).getCreatedFromResId());
        }
        row(numbers, 4).performClick();      // jump to 5
        assertEquals("FB", text(quiz, R.id.question_type_frag_quiz));
        type(quiz, "100");                   // FB (right)
        quiz.findViewById(R.id.previous_btn_linear_frag_quiz).performClick();
        assertEquals("SQ", text(quiz, R.id.question_type_frag_quiz));
        List<String> order = Arrays.asList("Seed", "Germination", "Seedling", "Adult plant");
        sortByDragging(quiz, order);         // SQ (right)
        row(openNumbers(quiz), 0).performClick();
        assertEquals("MC", text(quiz, R.id.question_type_frag_quiz));
        row(openNumbers(quiz), 3).performClick();
        sortByDragging(quiz, order);         // back on the SQ question: its own options, still in the dragged order
        next(quiz);
        assertEquals("100", text(quiz, R.id.fb_question_type_et_frag_quiz));
        quiz.findViewById(R.id.submit_btn_frag_quiz).performClick();

        View loading = shown("LOADING_SCREEN_QUIZ_RESULT_FRAG");
        assertEquals("Thank you for attempting the quiz", text(loading, R.id.progress_text_frag_quiz_result_loading_screen));
        View result = result();
        assertEquals("Attempted: 5", text(result, R.id.attempted_frag_quiz_result));
        assertEquals("Not attempted: 0", text(result, R.id.not_attempted_frag_quiz_result));
        assertEquals("Marks: 80%", text(result, R.id.marks_frag_quiz_result));
        RecyclerView rows = result.findViewById(R.id.recycler_frag_quiz_result);
        assertEquals("Carbon dioxide", text(answer(rows, 0), R.id.user_answer_list_item_quiz_result));
        assertEquals("False", text(answer(rows, 1), R.id.user_answer_list_item_quiz_result));
        assertEquals("Correct Answer : True", text(answer(rows, 1), R.id.correct_answer_list_item_quiz_result));
        assertEquals("Solid, Liquid, Gas", text(answer(rows, 2), R.id.user_answer_list_item_quiz_result));
        assertEquals("Seed, Germination, Seedling, Adult plant", text(answer(rows, 3), R.id.user_answer_list_item_quiz_result));
        assertEquals("100", text(answer(rows, 4), R.id.user_answer_list_item_quiz_result));
    }

    @Test
    public void perQuestionTimerGoesForwardOnlyMovesOnWhenItRunsOutAndTheLastSubmits() throws Exception {
        View quiz = start(1);
        assertEquals("00:59", text(quiz, R.id.duration_frag_quiz));
        assertEquals(View.GONE, quiz.findViewById(R.id.previous_btn_linear_frag_quiz).getVisibility());
        touch(quiz.findViewById(R.id.question_number_frag_quiz));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED,
                BottomSheetBehavior.from(quiz.findViewById(R.id.bs_linear_question_number_quiz)).getState());
        tap(quiz, "0.75");                   // MC (right)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        next(quiz);
        waitForAnswers();
        assertEquals("00 : 21 mm:ss", storedTimeOfFirstAnswer());  // 1 min less the label's 00:39, as the whole-quiz mode counts
        assertEquals("00:59", text(quiz, R.id.duration_frag_quiz));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Question  3 of 6", text(quiz, R.id.question_number_frag_quiz));  // TF ran out unanswered
        row(quiz.findViewById(R.id.recycler_frag_quiz), 0).performClick();  // picture A (wrong)
        next(quiz);
        tap(quiz, "2");
        tap(quiz, "7");                      // MR (right)
        next(quiz);
        next(quiz);                          // SQ as shuffled: never the right order (wrong)
        type(quiz, "56");                    // FB (right)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        View result = result();
        assertEquals("Attempted: 5", text(result, R.id.attempted_frag_quiz_result));
        assertEquals("Not attempted: 1", text(result, R.id.not_attempted_frag_quiz_result));
        assertEquals("Marks: 33.33%", text(result, R.id.marks_frag_quiz_result));  // (3·2 − 2·1) / 12
        RecyclerView rows = result.findViewById(R.id.recycler_frag_quiz_result);
        assertEquals("Not Answered", text(answer(rows, 1), R.id.user_answer_list_item_quiz_result));
        assertEquals("56", text(answer(rows, 5), R.id.user_answer_list_item_quiz_result));
    }

    @Test
    public void wholeQuizTimerRunningOutClosesTheSheetAndShowsWhatWasAnswered() {
        View quiz = start(0);
        tap(quiz, "Carbon dioxide");
        next(quiz);
        tap(quiz, "True");                   // still on screen when the time runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));

        View loading = shown("LOADING_SCREEN_QUIZ_RESULT_FRAG");
        assertEquals(View.VISIBLE, loading.findViewById(R.id.your_done_txt_frag_quiz_result_loading_screen).getVisibility());
        assertEquals("Time is up. Thank you for attempting the quiz", text(loading, R.id.progress_text_frag_quiz_result_loading_screen));
        View result = result();
        assertEquals("Science Quick Check", text(result, R.id.chapter_name_frag_quiz_result));
        assertEquals("Attempted: 2", text(result, R.id.attempted_frag_quiz_result));
        assertEquals("Not attempted: 3", text(result, R.id.not_attempted_frag_quiz_result));
        assertEquals("Time taken: 10:00", text(result, R.id.time_taken_frag_quiz_result));
        assertEquals("Marks: 40%", text(result, R.id.marks_frag_quiz_result));
        RecyclerView rows = result.findViewById(R.id.recycler_frag_quiz_result);
        View first = answer(rows, 0);
        assertEquals("1. Which gas do plants take in to make their food?", text(first, R.id.question_list_item_quiz_result));
        assertEquals("Carbon dioxide", text(first, R.id.user_answer_list_item_quiz_result));
        assertEquals("Correct Answer : Carbon dioxide", text(first, R.id.correct_answer_list_item_quiz_result));
        assertEquals("Explanation : Plants take in carbon dioxide and give out oxygen.", text(first, R.id.explanation_list_item_quiz_result));
        assertEquals("Not Answered", text(answer(rows, 2), R.id.user_answer_list_item_quiz_result));
    }

    @Test
    public void offlineWhenTheResultIsDueTheLoadingScreenSaysSoAndCloses() {
        start(0);
        shadowOf((ConnectivityManager) quizzes.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));  // the quiz's time runs out offline
        shown("LOADING_SCREEN_QUIZ_RESULT_FRAG");
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(quizzes.getSupportFragmentManager().findFragmentByTag("LOADING_SCREEN_QUIZ_RESULT_FRAG"));
    }

    @Test
    public void leavingAsksFirstAndYesClosesTheSheetOnTheServer() {
        View quiz = start(0);
        tap(quiz, "Carbon dioxide");
        next(quiz);

        DialogFragment quizFrag = (DialogFragment) quizzes.getSupportFragmentManager().findFragmentByTag("Quiz_FRAG");
        quizFrag.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        quizFrag.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        leaveDialog(DialogAction.NEGATIVE);
        assertNotNull(quizzes.getSupportFragmentManager().findFragmentByTag("Quiz_FRAG"));

        Toolbar toolbar = quiz.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        leaveDialog(DialogAction.POSITIVE);
        assertNull(quizzes.getSupportFragmentManager().findFragmentByTag("Quiz_FRAG"));
        // leaving sends the answer and the sheet's close without waiting for them: let the server have both first
        waitForAnswers();

        quizzes = Robolectric.buildActivity(Quizzes.class).setup().get();
        RecyclerView list = quizzes.findViewById(R.id.recycler_quizzes);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Continue", text(row(list, 0), R.id.quiz_status_list_quizzes));
        assertEquals("1 / 20.0%", text(row(list, 0), R.id.quiz_previous_score_list_quizzes));
    }

    @Test
    public void aPerQuestionQuizLeftStopsItsTimer() {
        View quiz = start(1);
        tap(quiz, "0.75");
        ((DialogFragment) quizzes.getSupportFragmentManager().findFragmentByTag("Quiz_FRAG")).getDialog().onBackPressed();
        leaveDialog(DialogAction.POSITIVE);
        waitForAnswers();
        // a leftover timer of the removed quiz would move on to the next question and fail without a context
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        assertEquals("Question  1 of 6", text(quiz, R.id.question_number_frag_quiz));
    }

    @Test
    public void aQuizLeftBeforeItsQuestionsArriveStaysClosed() throws Exception {
        for (int position : new int[] {0, 1}) {  // whole-quiz timing, then per question
            QuizFrag.questionsList = new ArrayList<>();  // no quiz loaded yet since the app started
            View details = details(position);
            synchronized (serverData()) {  // the server answers only once the quiz is left
                details.findViewById(R.id.start_quiz_btn_quiz_details).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                ((DialogFragment) quizzes.getSupportFragmentManager().findFragmentByTag("Quiz_FRAG")).getDialog().onBackPressed();
                leaveDialog(DialogAction.POSITIVE);
            }
            waitForAnswers();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));  // no timer of the left quiz submits it
            assertNull(quizzes.getSupportFragmentManager().findFragmentByTag("Quiz_FRAG"));
            assertNull(quizzes.getSupportFragmentManager().findFragmentByTag("LOADING_SCREEN_QUIZ_RESULT_FRAG"));
        }
    }

    /** Logs asha in, opens the quiz list and taps a quiz; returns its details once they show. */
    private View details(int position) {
        logIn("asha", "asha123");
        quizzes = Robolectric.buildActivity(Quizzes.class).setup().get();
        RecyclerView list = quizzes.findViewById(R.id.recycler_quizzes);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, position).performClick();
        View details = shown("QUIZ_DETAILS_FRAG");
        waitFor(() -> text(details, R.id.quiz_name_txt_quiz_details).length() > 0);
        return details;
    }

    /** The quiz's details, then Start Quiz; returns the quiz screen once its options show. */
    private View start(int position) {
        details(position).findViewById(R.id.start_quiz_btn_quiz_details).performClick();
        View quiz = shown("Quiz_FRAG");
        RecyclerView options = quiz.findViewById(R.id.recycler_frag_quiz);
        waitFor(() -> options.getAdapter().getItemCount() > 0);
        // the answer sheet's id comes in its own reply, sent together with the questions' request
        waitForAnswers();
        return quiz;
    }

    private static RecyclerView openNumbers(View quiz) {
        quiz.findViewById(R.id.question_number_frag_quiz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return quiz.findViewById(R.id.auto_fill_recycler_question_number_quiz);
    }

    private static void next(View quiz) {
        quiz.findViewById(R.id.next_btn_linear_frag_quiz).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(View quiz, String option) {
        RecyclerView options = quiz.findViewById(R.id.recycler_frag_quiz);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View row = row(options, i);
            if (text(row, R.id.option_txt_list_item_quiz_options).equals(option)) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    private static void type(View quiz, String answer) {
        EditText field = quiz.findViewById(R.id.fb_question_type_et_frag_quiz);
        field.requestFocus();
        field.setText(answer);
    }

    /** A finger's tap: down and up on the view. */
    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Bubble sort with the finger: long-press a row and drag it one row up while it is out of order. */
    private static void sortByDragging(View quiz, List<String> order) {
        RecyclerView options = quiz.findViewById(R.id.recycler_frag_quiz);
        for (int pass = 0; pass < order.size(); pass++) {
            for (int i = 1; i < order.size(); i++) {
                View upper = row(options, i - 1);
                View lower = row(options, i);
                if (order.indexOf(text(lower, R.id.option_txt_list_item_quiz_options))
                        < order.indexOf(text(upper, R.id.option_txt_list_item_quiz_options))) {
                    dragOneUp(options, lower, lower.getTop() - upper.getTop());
                }
            }
        }
        for (int i = 0; i < order.size(); i++) {
            assertEquals(order.get(i), text(row(options, i), R.id.option_txt_list_item_quiz_options));
        }
    }

    private static void dragOneUp(RecyclerView options, View row, float distance) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        options.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the long press picks it up
        for (float dy : new float[] {5, distance / 2, distance + 2}) {
            options.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - dy, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        options.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - distance - 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void leaveDialog(DialogAction answer) {
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Leave ?", dialog.getTitleView().getText().toString());
        assertEquals("Are you sure want to Leave the quiz ?", dialog.getContentView().getText().toString());
        dialog.getActionButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The QuestionTime the stub server stored for the first answer of the newest answer sheet. */
    private String storedTimeOfFirstAnswer() throws Exception {
        List<?> all = (List<?>) field(serverData(), "sheets");
        Object answer = ((Map<?, ?>) field(all.get(all.size() - 1), "byQuestion")).values().iterator().next();
        return (String) field(answer, "questionTime");
    }

    /** After the loading screen's 5 s, the result screen once the server's summary shows. */
    private View result() {
        shown("LOADING_SCREEN_QUIZ_RESULT_FRAG");
        // the last answers are sent alongside the submit, unawaited: the server marks what it has when the result asks
        waitForAnswers();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        View result = shown("QUIZ_RESULT_FRAG");
        waitFor(() -> text(result, R.id.marks_frag_quiz_result).length() > 0);
        return result;
    }

    private View shown(String tag) {
        DialogFragment[] fragment = new DialogFragment[1];
        waitFor(() -> (fragment[0] = (DialogFragment) quizzes.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && fragment[0].getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment[0].getView();
    }

    /** A result row, once the list is scrolled to it. */
    private static View answer(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        return row(rows, position);
    }

    /** The row at that position as laid out on the screen (no scrolling). */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
