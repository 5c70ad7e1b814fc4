/*
 * Checks the online-classes attendance screen for the seeded login asha. The first test joins and
 * leaves the ongoing class. It then rebuilds the expected per-month summary from the parallel
 * NAMES, STARTS and PRESENT arrays and compares it row by row with the RecyclerView. Finally it
 * opens the newest month's dialog and compares its present/absent list. The second test runs under
 * a French locale and expects the dialog to list all five classes. meetingsShown reads whichever
 * dialog a month click opened.
 */
package com.pelrino.elearning.ui;

import static com.pelrino.elearning.ui.AssessmentTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * The 2000dp screen height is there so the RecyclerViews can lay out all their rows at once.
 * getChildCount then equals the number of rows.
 */
@Config(qualifiers = "h2000dp")
public class OnlineClassesTest extends ServerTest {

    /** asha's classes held so far (seed start offsets in minutes) and whether she joins them in this test. */
    private static final String[] NAMES = {"Plant Life Live", "Fractions Clinic", "States of Matter", "Decimals Practice", "Light and Shadows Live"};
    /**
     * Offsets in minutes, whole days for the first four: 50400 / 1440 = 35 days back, then 31, 14
     * and 7 days back; the last is ten minutes back.
     */
    private static final int[] STARTS = {-50400, -44640, -20160, -10080, -10};
    /**
     * Index i of all three arrays describes one meeting. The second test marks only indexes 0 and
     * 2 present, so the true at index 4 holds only because the first test joins that class.
     */
    private static final boolean[] PRESENT = {true, false, true, false, true};

    @Test
    public void attendanceCountsTheClassJustJoinedAndAMonthListsPresentAndAbsent() {
        // Dividing then multiplying by 60_000 drops the seconds, e.g. 125_999 becomes 120_000.
        // This gives a minute-aligned base for the minute offsets in STARTS.
        long serverStart = System.currentTimeMillis() / 60_000L * 60_000L;
        logIn("asha", "asha123");
        // setup() runs the room's lifecycle up to resumed before the helper joins the running
        // class and then leaves it.
        ActivityController<LiveClassRoom> room = Robolectric.buildActivity(LiveClassRoom.class).setup();
        LiveClassRoomTest.leave(room, LiveClassRoomTest.joinOngoingClass(room));
        // the join and leave times are sent without waiting for the server: let it have them before attendance is asked
        waitForAnswers();

        // Reverse order puts the newest month first, as the list shows it top to bottom.
        // firstEntry therefore is the latest month.
        TreeMap<YearMonth, List<Integer>> byMonth = new TreeMap<>(Comparator.reverseOrder());
        for (int i = 0; i < STARTS.length; i++) {
            // The offset is multiplied as a long: -50400 * 60_000 = -3_024_000_000, which is
            // beyond the int range.
            LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(serverStart + STARTS[i] * 60_000L), ZoneId.systemDefault());
            // Indexes are added in ascending order and STARTS ascends, so each month's list runs
            // oldest meeting first.
            byMonth.computeIfAbsent(YearMonth.from(start), m -> new ArrayList<>()).add(i);
        }
        StringBuilder expected = new StringBuilder();
        byMonth.forEach((month, meetings) -> {
            // Example: a month holding indexes 2 and 3 has 1 of 2 attended, and Math.round(100.0 *
            // 1 / 2) gives 50.
            long attended = meetings.stream().filter(i -> PRESENT[i]).count();
            // The shown side joins three TextViews with ", ". So percent, two spaces, English
            // month name, '/' and year must all come from the first TextView.
            expected.append(Math.round(100.0 * attended / meetings.size())).append(" %  ")
                    .append(month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH)).append('/').append(month.getYear())
                    .append(", ").append(meetings.size()).append(" Meetings, ").append(attended).append(" Attended\n");
        });

        OnlineClasses classes = open(OnlineClasses.class, new Intent());
        RecyclerView months = classes.findViewById(R.id.list_online_classes);
        // Waits until one row per expected month has been laid out.
        waitFor(() -> months.getChildCount() == byMonth.size());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < months.getChildCount(); i++) {
            View row = months.getChildAt(i);
            shown.append(text(row, R.id.month_list_online_classes)).append(", ").append(text(row, R.id.meeting_count_list_online_classes))
                    .append(", ").append(text(row, R.id.attended_meeting_count_list_online_classes)).append('\n');
        }
        assertEquals(expected.toString(), shown.toString());

        // Row 0 is the newest month, matching byMonth.firstEntry used for the expectation below.
        months.getChildAt(0).performClick();
        StringBuilder latest = new StringBuilder();
        byMonth.firstEntry().getValue().forEach(i -> latest.append(NAMES[i]).append(PRESENT[i] ? ": Present\n" : ": Absent\n"));
        assertEquals(latest.toString(), meetingsShown(classes));
    }

    @Test
    @Config(qualifiers = "fr-rFR-h2000dp")
    public void aMonthNameTheDeviceCannotParseListsEveryClassHeld() {
        logIn("asha", "asha123");
        OnlineClasses classes = open(OnlineClasses.class, new Intent());
        RecyclerView months = classes.findViewById(R.id.list_online_classes);
        // Any row is enough here because the click below does not depend on which month it is.
        waitFor(() -> months.getChildCount() > 0);
        months.getChildAt(0).performClick();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            // Only indexes 0 and 2 are present: this test never joins the ongoing class, so index
            // 4 counts as absent.
            all.append(NAMES[i]).append(i == 0 || i == 2 ? ": Present\n" : ": Absent\n");
        }
        assertEquals(all.toString(), meetingsShown(classes));
    }

    /** The meetings the month dialog lists, each with its present/absent mark. */
    private static String meetingsShown(OnlineClasses classes) {
        // A one-element array lets the lambda hand back the fragment it found, since captured
        // locals must be effectively final.
        Fragment[] dialog = new Fragment[1];
        // The view is checked too because the fragment can be added before its view exists.
        waitFor(() -> (dialog[0] = classes.getSupportFragmentManager().findFragmentByTag("DETAILED_ONLINE_CLASSES_FRAGMENT")) != null
                && dialog[0].getView() != null);
        RecyclerView list = dialog[0].getView().findViewById(R.id.recycler_detailed_online_classes);
        // Rows are awaited separately because the dialog's list fills after the dialog itself is
        // shown.
        waitFor(() -> list.getChildCount() > 0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.append(text(list.getChildAt(i), R.id.topic_list_item_online_class)).append(": ")
                    .append(text(list.getChildAt(i), R.id.status_list_item_online_class)).append('\n');
        }
        return shown.toString();
    }
}
