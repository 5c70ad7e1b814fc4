/*
 * Tests the quizzes list, the quiz details dialog and the performance screen with its attempt and
 * result dialogs. It also covers a quiz title in capitals and closing the attempts dialog before
 * its data arrives. Each test logs in through loggedInAs, which opens a screen and waits for its
 * adapter to fill. row waits for a laid-out view holder, shown waits for a dialog fragment by tag,
 * and text reads a TextView by id.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import at.grabner.circleprogress.CircleProgressView;

/** Quizzes list, quiz details and quiz performance, as asha (one closed attempt: Maths Speed Round, 58.33). */
public class QuizzesTest extends ServerTest {

    @Test
    public void listShowsStartForNewQuizzesAndAttemptsWithAverageForTriedOnes() {
        RecyclerView list = loggedInAs(Quizzes.class, R.id.recycler_quizzes);

        // Row 0 is a quiz never attempted: its button reads Start Quiz and it shows no previous
        // score.
        View science = row(list, 0);
        assertEquals("Science Quick Check", text(science, R.id.quiz_name_list_quizzes));
        assertEquals("5", text(science, R.id.no_of_questions_list_quizzes));
        assertEquals("10", text(science, R.id.duration_list_quizzes));
        assertEquals("Start Quiz", text(science, R.id.quiz_status_list_quizzes));
        assertEquals(View.GONE, science.findViewById(R.id.quiz_previous_score_list_quizzes).getVisibility());

        View maths = row(list, 1);
        assertEquals("Maths Speed Round", text(maths, R.id.quiz_name_list_quizzes));
        assertEquals("6", text(maths, R.id.no_of_questions_list_quizzes));
        assertEquals("Continue", text(maths, R.id.quiz_status_list_quizzes));
        // Attempt count, then the average score as a percentage.
        assertEquals("1 / 58.33%", text(maths, R.id.quiz_previous_score_list_quizzes));
        // Each row's red or green outline is its own, not one shared drawable state recoloured by the last row.
        assertNotSame(science.findViewById(R.id.quiz_status_list_quizzes).getBackground().getConstantState(),
                maths.findViewById(R.id.quiz_status_list_quizzes).getBackground().getConstantState());
    }

    @Test
    public void detailsShowTheQuizAndThePreviousBestHandedOverByTheList() {
        RecyclerView list = loggedInAs(Quizzes.class, R.id.recycler_quizzes);
        // Tapping the attempted quiz opens its details dialog with the best score the list already
        // holds.
        row(list, 1).performClick();

        View details = shown(list, "QUIZ_DETAILS_FRAG");
        // The dialog fills its fields after it is shown, so the name is awaited before the other
        // assertions.
        waitFor(() -> text(details, R.id.quiz_name_txt_quiz_details).length() > 0);
        assertEquals("Maths Speed Round", text(details, R.id.quiz_name_txt_quiz_details));
        assertEquals("6", text(details, R.id.total_questions_quiz_details));
        assertEquals("6 Mins", text(details, R.id.quiz_duration_quiz_details));
        assertEquals("Six quick questions, one minute each. You cannot go back to a question.",
                text(details, R.id.intro_quiz_details));
        assertEquals("58.33", text(details, R.id.previous_best_percentage_quiz_details));
    }

    @Test
    public void performanceShowsEachQuizThenItsAttemptsAgainstTheSchoolThenAnAttemptsResult() {
        // One item only, because only Maths Speed Round was attempted.
        RecyclerView list = loggedInAs(QuizPerformance.class, R.id.recycler_quiz_performance);
        assertEquals(1, list.getAdapter().getItemCount());
        View maths = row(list, 0);
        assertEquals("Maths Speed Round", text(maths, R.id.quiz_name_list_quiz_performance));
        assertEquals("1", text(maths, R.id.attempts_count_list_quiz_performance));
        assertEquals("58.33", text(maths, R.id.avg_score_list_quiz_performance));
        assertEquals("58.33", text(maths, R.id.high_score_list_quiz_performance));
        PieChart pie = maths.findViewById(R.id.pie_chart_list_quiz_performance);
        // The pie uses whole numbers: 58.33 shows as 58, and 100 - 58 = 42 is the second slice.
        assertEquals(58f, pie.getData().getDataSet().getEntries().get(0).getValue(), 0f);
        assertEquals(42f, pie.getData().getDataSet().getEntries().get(1).getValue(), 0f);
        // The circle keeps the exact 58.33, checked within 0.001.
        assertEquals(58.33f, ((CircleProgressView) maths.findViewById(R.id.circle_progress_list_quiz_performance)).getValue(), 0.001f);

        maths.performClick();
        // A tap on the quiz row opens the dialog of its attempts.
        View detailed = shown(list, "DETAILED_QUIZ_PERFORMANCE_FRAG");
        RecyclerView attempts = detailed.findViewById(R.id.recycler_frag_detailed_quiz_performance);
        View attempt = row(attempts, 0);
        assertEquals("Maths Speed Round", text(detailed, R.id.toolbar_title));
        assertEquals(1, attempts.getAdapter().getItemCount());
        assertEquals("1", text(attempt, R.id.s_no_list_frag_detailed_quiz_performance));
        assertEquals(58.33f, ((CircleProgressView) attempt.findViewById(R.id.circle_progress_list_frag_detailed_quiz_performance)).getValue(), 0.001f);
        LineChart chart = detailed.findViewById(R.id.line_chart_frag_detailed_quiz_performance);
        // Data set 0 is this user's attempts and data set 1 is the school average.
        LineDataSet mine = chart.getData().getDataSets().get(0);
        LineDataSet school = chart.getData().getDataSets().get(1);
        assertEquals(58.33f, mine.getEntries().get(0).getY(), 0.001f);
        // meera's attempt scored 41.67, so the school's average is 50
        assertEquals(50f, school.getEntries().get(0).getY(), 0.001f);
        // The legend is shown with both lines present.
        assertEquals(View.VISIBLE, detailed.findViewById(R.id.legend_txt_frag_detailed_quiz_performance).getVisibility());

        // A tap on an attempt opens that attempt's result dialog.
        attempt.performClick();
        View result = shown(list, "QUIZ_RESULT_FRAG");
        waitFor(() -> text(result, R.id.marks_frag_quiz_result).length() > 0);
        assertEquals("Marks: 58.33%", text(result, R.id.marks_frag_quiz_result));
        // 5 attempted plus 1 not attempted makes the quiz's 6 questions.
        assertEquals("Attempted: 5", text(result, R.id.attempted_frag_quiz_result));
        assertEquals("Not attempted: 1", text(result, R.id.not_attempted_frag_quiz_result));
    }

    @Test
    public void titleInCapitalsIsListedWithItsPerformance() throws Exception {
        set(onServer("quiz", 2), "title", "MATHS FINAL ROUND");

        // Row 1 is the renamed quiz and its title stays in capitals.
        RecyclerView list = loggedInAs(Quizzes.class, R.id.recycler_quizzes);
        assertEquals("MATHS FINAL ROUND", text(row(list, 1), R.id.quiz_name_list_quizzes));
        // Built directly after the list, under the same login, to check the same title on the
        // performance screen.
        RecyclerView performance = Robolectric.buildActivity(QuizPerformance.class).setup().get()
                .findViewById(R.id.recycler_quiz_performance);
        waitFor(() -> performance.getAdapter().getItemCount() > 0);
        assertEquals("MATHS FINAL ROUND", text(row(performance, 0), R.id.quiz_name_list_quiz_performance));
    }

    @Test
    public void performanceClosedBeforeItsAttemptsArriveStaysClosed() throws Exception {
        RecyclerView list = loggedInAs(QuizPerformance.class, R.id.recycler_quiz_performance);
        // The list's context is its activity, whose FragmentManager holds the dialog.
        FragmentManager fragments = ((AppCompatActivity) list.getContext()).getSupportFragmentManager();
        synchronized (serverData()) {  // the server answers only once the dialog is closed
            row(list, 0).performClick();
            // Idling lets the click's dialog be shown, so its view and toolbar exist.
            shadowOf(Looper.getMainLooper()).idle();
            Toolbar toolbar = fragments.findFragmentByTag("DETAILED_QUIZ_PERFORMANCE_FRAG").getView().findViewById(R.id.toolbar);
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof ImageButton) {
                    toolbar.getChildAt(i).performClick();  // the back arrow
                }
            }
            // Idling again makes the dismissal happen before the lock is released.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The held-back answer now arrives and must not bring the dialog back.
        waitForAnswers();
        assertNull(fragments.findFragmentByTag("DETAILED_QUIZ_PERFORMANCE_FRAG"));
    }

    /** Logs asha in through the login screen, then opens the screen and waits for its list. */
    private <T extends Activity> RecyclerView loggedInAs(Class<T> screen, int listId) {
        logIn("asha", "asha123");
        // The screen is built directly rather than reached through the dashboard.
        RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(listId);
        // The adapter counts items before layout, so rows may still be unbound here; row waits for
        // them.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        // findViewHolderForAdapterPosition stays null until that position has been laid out.
        waitFor(() -> (holder[0] = list.findViewHolderForAdapterPosition(position)) != null);
        return holder[0].itemView;
    }

    /** The view of the dialog fragment shown under that tag on the list's screen. */
    private static View shown(RecyclerView list, String tag) {
        DialogFragment[] fragment = new DialogFragment[1];
        waitFor(() -> (fragment[0] = (DialogFragment) ((AppCompatActivity) list.getContext())
                .getSupportFragmentManager().findFragmentByTag(tag)) != null && fragment[0].getView() != null);
        // Idling runs work the dialog posted, so its view is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment[0].getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
