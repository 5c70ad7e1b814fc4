/*
 * Checks the assessment screen against the test server's exam data. Each exam card lists its
 * slots, and a slot's button reads Join Now or Completed or is hidden. Joining records an attempt
 * and opens the exam's address in a view intent. A card whose slots are all over is drawn grey.
 * Cards and slot rows are read straight from the two nested RecyclerViews, and the tall h2000dp
 * qualifier lets every card be laid out at once. The slots helper flattens a card into one string,
 * so a single assertion covers each slot's name and button state.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@Config(qualifiers = "h2000dp")
public class AssessmentTest extends ServerTest {

    @Test
    public void joiningAnOpenSlotRecordsTheAttemptAndOpensTheExamLink() {
        Dashboard dashboard = logIn("asha", "asha123");
        dashboard.findViewById(R.id.assessment_card_dashboard).performClick();
        // The card click starts Assessment; waitForStarted returns that intent and open turns it
        // into a live screen.
        Assessment assessment = open(Assessment.class, waitForStarted(dashboard));
        View science = card(assessment, 0);
        assertEquals("Sc Science Term Test 45 Mins", text(science, R.id.sub_short_name_assessment) + " "
                + text(science, R.id.assessment_name_assessment) + " " + text(science, R.id.duration_assessment));
        // slot 1 over, slot 2 open, slot 3 tomorrow
        assertEquals("Exam Slot 1: - | Exam Slot 2: Join Now | Exam Slot 3: -", slots(science));

        // Index 1 is the second slot, the only open one; its click must start an ACTION_VIEW
        // intent carrying the exam's address from the server data.
        slot(science, 1).findViewById(R.id.join_btn_list_item_slots_assessment).performClick();
        Intent exam = waitForStarted(assessment);
        assertEquals(Intent.ACTION_VIEW, exam.getAction());
        assertEquals("https://example.org/exams/science-term-test", exam.getDataString());

        // A new Assessment screen shows the second slot as Completed, so the join outlives the
        // screen that made it.
        Assessment again = open(Assessment.class, new Intent());
        assertEquals("Exam Slot 1: - | Exam Slot 2: Completed | Exam Slot 3: -", slots(card(again, 0)));

        // The splash screen runs on simulated time and then leads to the dashboard, whose attempt
        // count must now include the attempt just made.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dashboard next = open(Dashboard.class, waitForStarted(splash));
        assertEquals("2", ((TextView) next.findViewById(R.id.assessment_attempts_dashboard)).getText().toString());
    }

    @Test
    public void aCompletedSlotOpensNothingAndAnExamWithAllSlotsOverIsGreyed() throws InterruptedException {
        logIn("asha", "asha123");
        Assessment assessment = open(Assessment.class, new Intent());
        View maths = card(assessment, 1);
        assertEquals("Exam Slot 1: Completed | Exam Slot 2: -", slots(maths));
        // A Completed button must start nothing. The sleep and idle give any background reply time
        // to post before the null check, so a late start would still be caught.
        slot(maths, 0).findViewById(R.id.join_btn_list_item_slots_assessment).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(assessment).getNextStartedActivity());
        // Opaque white is the normal card colour; the grey 0xFFEEEEEE below is the colour expected
        // for a card whose slots are all over.
        assertEquals(0xFFFFFFFF, background(maths));

        logIn("meera", "meera123");
        Assessment meeras = open(Assessment.class, new Intent());
        assertEquals("Exam Slot 1: - | Exam Slot 2: -", slots(card(meeras, 1)));
        assertEquals(0xFFEEEEEE, background(card(meeras, 1)));
        assertEquals(0xFFFFFFFF, background(card(meeras, 0)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void joiningASlotAfterAnEmptyFirstSlotRecordsThatSlot() throws Exception {
        logIn("asha", "asha123");
        // The Science Term Test's first slot is taken away: the server sends it empty.
        Object science = ((List<?>) field(serverData(), "exams")).get(0);
        ((List<Object>) field(science, "slots")).set(0, null);
        Assessment assessment = open(Assessment.class, new Intent());
        // The empty entry is not listed, so the former second slot shows as Exam Slot 1. Joining
        // it must mark that same row Completed.
        assertEquals("Exam Slot 1: Join Now | Exam Slot 2: -", slots(card(assessment, 0)));
        slot(card(assessment, 0), 0).findViewById(R.id.join_btn_list_item_slots_assessment).performClick();
        waitForStarted(assessment);
        assertEquals("Exam Slot 1: Completed | Exam Slot 2: -", slots(card(open(Assessment.class, new Intent()), 0)));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the list holds more than position children, since rows may appear only once the
     * server's answer has been bound.
     */
    private static View card(Assessment assessment, int position) {
        RecyclerView exams = assessment.findViewById(R.id.recycler_assessment);
        waitFor(() -> exams.getChildCount() > position);
        return exams.getChildAt(position);
    }

    /**
     * Reads the slot row without waiting; callers get the card through card first, by which point
     * its nested slot list is expected to be laid out.
     */
    private static View slot(View card, int position) {
        return ((RecyclerView) card.findViewById(R.id.recycler_slots_assessment)).getChildAt(position);
    }

    /** Each slot's name and its button's label, "-" where the button is hidden. */
    private static String slots(View card) {
        RecyclerView slots = card.findViewById(R.id.recycler_slots_assessment);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < slots.getChildCount(); i++) {
            View button = slots.getChildAt(i).findViewById(R.id.join_btn_list_item_slots_assessment);
            // No separator goes before the first row, which yields strings such as "Exam Slot 1: -
            // | Exam Slot 2: Join Now".
            shown.append(i == 0 ? "" : " | ").append(text(slots.getChildAt(i), R.id.slot_name_list_item_slots_assessment))
                    .append(": ").append(button.getVisibility() == View.VISIBLE ? ((TextView) button).getText() : "-");
        }
        return shown.toString();
    }

    /**
     * The card root's background must be a ColorDrawable; its full ARGB value is returned, for
     * example 0xFFFFFFFF for opaque white.
     */
    private static int background(View card) {
        return ((ColorDrawable) card.findViewById(R.id.root_linear_assessment).getBackground()).getColor();
    }
}
