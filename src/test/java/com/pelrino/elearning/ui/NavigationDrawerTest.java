/*
 * Checks the navigation drawer on the app's drawer screens: which rows the saved page list in
 * SharedPreferences produces, which row each screen highlights, and what tapping a row does.
 * Helpers find the DrawerLayout around the drawer list and open it through the toolbar's
 * navigation button. They step its slide by advancing the looper, then read the rows' labels with
 * a "*" marking the highlighted background. Screen height qualifiers decide how many rows are laid
 * out, since only laid-out rows can be read or tapped.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The drawer on every drawer screen: rows from the server's pages, the current row highlighted, taps. */
@Config(qualifiers = "h1200dp")
public class NavigationDrawerTest extends ServerTest {

    /**
     * The expected labels in display order when the saved page list is unchanged.
     */
    private static final List<String> ROWS = Arrays.asList("Home", "Course", "Course Access", "Quiz",
            "Quiz Performance", "Live Classroom", "Online Classes", "Profile", "Change Password");

    @Test
    public void eachRowOpensItsScreenWhereThatRowIsHighlighted() {
        Dashboard dashboard = logIn("asha", "asha123");
        // The dashboard fills its drawer after the server answers, so the test waits for all rows
        // before comparing.
        waitFor(() -> rows(dashboard).size() == ROWS.size());
        assertEquals(marked(0), rows(dashboard));

        List<Class<? extends Activity>> screens = Arrays.asList(Dashboard.class, Course.class, CourseAccess.class,
                Quizzes.class, QuizPerformance.class, LiveClassRoom.class, OnlineClasses.class, Profile.class,
                ChangePassword.class);
        for (int i = 0; i < ROWS.size(); i++) {
            openDrawer(dashboard);
            row(dashboard, i).performClick();
            // After a tap the drawer slides closed, so settled reports false.
            assertFalse(settled(dashboard));
            Intent started = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(screens.get(i).getName(), started.getComponent().getClassName());
            // Each screen is opened from the intent its drawer row started, including Dashboard
            // for the Home row.
            Activity screen = open(screens.get(i), started);
            // Dashboard fills its drawer from the server's answer.
            waitFor(() -> !rows(screen).isEmpty());
            assertEquals(marked(i), rows(screen));
        }

        // Assessment (a dashboard card) has no row of its own.
        dashboard.findViewById(R.id.assessment_card_dashboard).performClick();
        assertEquals(marked(-1), rows(open(Assessment.class, shadowOf(dashboard).getNextStartedActivity())));
    }

    @Test
    public void droppedPagesStayOutAndCertificationAndFeesOnlyCloseTheDrawer() {
        Dashboard dashboard = logIn("asha", "asha123");
        waitFor(() -> rows(dashboard).size() == ROWS.size());
        SharedPreferences prefs = dashboard.getSharedPreferences("prefELearning", 0);
        // Every inactive page becomes active, and Dashboard and AttemptQuiz entries are appended
        // before the closing bracket of the saved JSON array.
        String pages = prefs.getString("NavigationItems_Pref", null).replace("\"Active\":0", "\"Active\":1")
                .replace("]", ",{\"PageName\":\"Dashboard\",\"Active\":1},{\"PageName\":\"AttemptQuiz\",\"Active\":1}]");
        // commit writes synchronously, so the Profile screen built next reads the edited list.
        prefs.edit().putString("NavigationItems_Pref", pages).commit();

        Profile profile = open(Profile.class, new Intent(dashboard, Profile.class));
        List<String> expected = marked(ROWS.indexOf("Profile"));
        // Only Certification and Fees gain rows; the appended Dashboard and AttemptQuiz pages add
        // none.
        expected.addAll(Arrays.asList("Certification", "Fees"));
        assertEquals(expected, rows(profile));
        // Indices from ROWS.size() on are the two added rows.
        for (int i = ROWS.size(); i < expected.size(); i++) {
            openDrawer(profile);
            row(profile, i).performClick();
            assertNull(shadowOf(profile).getNextStartedActivity());
            assertFalse(settled(profile));
        }
    }

    /**
     * A short screen keeps the drawer list from showing every row at once, so rows are recycled
     * while it scrolls.
     */
    @Test
    @Config(qualifiers = "h480dp")
    public void aNamelessOrUnknownPageGetsABlankRowThatOpensNothing() {
        Dashboard dashboard = logIn("asha", "asha123");
        SharedPreferences prefs = dashboard.getSharedPreferences("prefELearning", 0);
        waitFor(() -> prefs.contains("NavigationItems_Pref"));
        // A page the app has no row for, and a page with no name.
        prefs.edit().putString("NavigationItems_Pref", prefs.getString("NavigationItems_Pref", null)
                .replace("]", ",{\"PageName\":\"Library\",\"Active\":1},{\"Active\":1}]")).commit();

        Profile profile = open(Profile.class, new Intent(dashboard, Profile.class));
        RecyclerView list = profile.findViewById(R.id.list_custom_navigation_drawer);
        // rows is called here for its looper idle, so the list is laid out before scrolling
        // starts.
        rows(profile);
        // Scrolled to its end, back and to its end again: the last rows are bound into rows recycled
        // from its top.
        for (int dy : new int[]{40, -40, 40}) {
            // Thirty steps of 40 px move the list 1,200 px in each pass.
            for (int i = 0; i < 30; i++) {
                list.scrollBy(0, dy);
            }
        }
        // The last two adapter positions are the added Library page and the nameless page.
        int last = list.getAdapter().getItemCount() - 1;
        for (int position = last - 1; position <= last; position++) {
            View row = row(profile, position);
            // Both bind an empty label, even into a recycled row that held a named page before.
            assertEquals("", ((TextView) row.findViewById(R.id.item_name_list_nav_drawer)).getText().toString());
            openDrawer(profile);
            row.performClick();
            assertNull(shadowOf(profile).getNextStartedActivity());
        }
    }

    private static DrawerLayout drawer(Activity activity) {
        View view = activity.findViewById(R.id.list_custom_navigation_drawer);
        // Climbs the parents until it reaches the DrawerLayout that hosts the list.
        while (!(view instanceof DrawerLayout)) {
            view = (View) view.getParent();
        }
        return (DrawerLayout) view;
    }

    /** Taps the toolbar's hamburger. */
    private static void openDrawer(Activity activity) {
        hamburger(drawer(activity)).performClick();
        // A tap on the hamburger must leave the drawer fully open.
        assertTrue(settled(activity));
    }

    /** Lets the drawer's slide run to its end (Robolectric draws no frames, so it is stepped here); true when open. */
    private static boolean settled(Activity activity) {
        // Forty steps of 20 ms give 800 ms of looper time, and computeScroll after each step moves
        // the drawer along its settle animation.
        for (int i = 0; i < 40; i++) {
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer(activity).computeScroll();
        }
        return drawer(activity).isDrawerOpen(GravityCompat.START);
    }

    private static View hamburger(View view) {
        // The toolbar's navigation button is the ImageButton whose direct parent is the Toolbar.
        if (view instanceof ImageButton && view.getParent() instanceof Toolbar) {
            return view;
        }
        // Searches child views depth-first; the loop stops at once for a view that is not a
        // ViewGroup, and null means that subtree holds no such button.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = hamburger(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_custom_navigation_drawer);
        // Only laid-out positions have a view holder, and this call returns null for the others,
        // which is why the tests set tall screens.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows' labels, the highlighted ones marked with a leading "*". */
    private static List<String> rows(Activity activity) {
        // Idling first runs pending layout, so the children reflect the latest adapter data.
        shadowOf(activity.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list_custom_navigation_drawer);
        int colour = ContextCompat.getColor(activity, R.color.selected_nav_item_bg_color);
        List<String> labels = new ArrayList<>();
        // Only child views are read, so rows off screen are missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // A row counts as highlighted when its background is a ColorDrawable of exactly the
            // selected colour.
            labels.add((((ColorDrawable) item.getBackground()).getColor() == colour ? "*" : "")
                    + ((TextView) item.findViewById(R.id.item_name_list_nav_drawer)).getText());
        }
        return labels;
    }

    /** ROWS with the row at that position (none when -1) marked as highlighted. */
    private static List<String> marked(int position) {
        // A copy, so callers can add to it without changing ROWS.
        List<String> rows = new ArrayList<>(ROWS);
        if (position >= 0) {
            rows.set(position, "*" + rows.get(position));
        }
        return rows;
    }
}
