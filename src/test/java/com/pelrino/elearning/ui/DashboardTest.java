/*
 * Drives the dashboard screen after a login against the test server and checks what it shows,
 * where its cards lead, the tip dialog, the hour-based greeting and the double back press that
 * exits. The greeting depends on the local clock, so atHour swaps the JVM default time zone to put
 * the wall clock at a chosen half hour. The zone field and the After method put the original zone
 * back after every test. The text helper joins several view texts into one string, so one
 * assertion covers a whole group of fields.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.Instant;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DashboardTest extends ServerTest {

    /**
     * Captured when the test instance is built, before any test body changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsWhatLoginSavedAndTheTipAndItsCardsOpenTheirScreensAndBackTwiceExits() {
        atHour(9);
        Dashboard dashboard = logIn("asha", "asha123");

        // Eight fields are checked in one assertion, in the order of the ids passed to text, from
        // the greeting to the assessment attempts.
        assertEquals("Good Morning|Asha Rao|Asha Rao|1 / 3|2 / 3|01 Jun 2024|1|1", text(dashboard, R.id.wish_txt_dashboard,
                R.id.user_name_dashboard, R.id.user_name_nav_drawer, R.id.not_registered_course_count_dashboard,
                R.id.registered_course_count_dashboard, R.id.starting_date_dashboard, R.id.quiz_attempts_dashboard,
                R.id.assessment_attempts_dashboard));
        assertEquals(20, ((ProgressBar) dashboard.findViewById(R.id.progress_bar_course)).getProgress());
        assertEquals(58, ((ProgressBar) dashboard.findViewById(R.id.progress_bar_avg_score)).getProgress());
        assertEquals(58, ((ProgressBar) dashboard.findViewById(R.id.progress_bar_top_score)).getProgress());
        String photo = "http://localhost:" + server.port() + "/files/img/user-101.png";
        // The photo loads asynchronously through Glide, so the test polls until both the dashboard
        // image and the drawer image have completed a request for the same URL on the test
        // server's port.
        waitFor(() -> shows(dashboard, R.id.user_profile_img_dashboard, photo) && shows(dashboard, R.id.user_img_nav_drawer, photo));

        // The tip dialog appears only once the server's tip answer arrives, hence the wait before
        // it is read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("Study a little every day: finish one chapter, then try its quiz.",
                ((TextView) tip.findViewById(R.id.tip_txt_custom_dialog_dashboard_tips)).getText().toString());
        tip.dismiss();

        // cards and screens are parallel arrays: the card at index i must start the activity class
        // at the same index.
        int[] cards = {R.id.course_to_be_registered_card_dashboard, R.id.registered_course_card_dashboard,
                R.id.quiz_card_dashboard, R.id.assessment_card_dashboard};
        Class<?>[] screens = {CoursesToBeRegistered.class, Course.class, Quizzes.class, Assessment.class};
        for (int i = 0; i < cards.length; i++) {
            dashboard.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }

        // Two presses 2 s apart do not exit; two within 2 s do.
        dashboard.onBackPressed();
        assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
        // The clock moves 2.1 s, just past the two-second window, so the next press counts as a
        // first press again rather than a second one.
        shadowOf(dashboard.getMainLooper()).idleFor(Duration.ofMillis(2100));
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        // The clock does not move between this press and the previous one, so it falls inside the
        // window and finishes the activity.
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void tipAnsweredAfterTheDashboardClosedShowsNoDialog() throws Exception {
        logIn("asha", "asha123");
        waitForAnswers();
        ShadowDialog.reset();
        // The dashboard is built and destroyed entirely while this thread holds the server data
        // object's monitor, so server code that locks that object cannot deliver the tip until the
        // screen is gone. The second wait then lets that late answer arrive, and no dialog may
        // result.
        synchronized (serverData()) {
            Robolectric.buildActivity(Dashboard.class).setup().pause().stop().destroy();
        }
        waitForAnswers();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void greetingFollowsTheHour() {
        logIn("asha", "asha123");
        // Each hour is set to its half hour, so the pairs 11/12 and 15/16 sit on either side of a
        // change in greeting.
        int[] hours = {11, 12, 15, 16, 18};
        String[] greetings = {"Good Morning", "Good Afternoon", "Good Afternoon", "Good Evening", "Good Evening"};
        for (int i = 0; i < hours.length; i++) {
            atHour(hours[i]);
            Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
            // The hour is the assertion message, so a failure names the half hour that went wrong.
            assertEquals(hours[i] + ":30", greetings[i], text(dashboard, R.id.wish_txt_dashboard));
        }
    }

    /** Sets the default time zone so that the clock reads hour:30 now. */
    private static void atHour(int hour) {
        long day = 86_400_000L;
        // The offset is the time from the current UTC time of day to hour:30, wrapped into the
        // range 0 to one day. Example: at 01:00 UTC (3,600,000 ms into the day) and hour 9,
        // 34,200,000 minus 3,600,000 gives 30,600,000 ms, a zone of UTC+8:30 whose clock reads
        // 09:30.
        long offset = Math.floorMod(hour * 3_600_000L + 1_800_000L - Instant.now().toEpochMilli() % day, day);
        // Offsets over half a day become negative, which keeps the zone within twelve hours of
        // UTC. At 20:00 UTC and hour 9 the wrapped offset is 48,600,000, which turns into
        // -37,800,000, UTC-10:30, again 09:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
    }

    /** True once the image's Glide request has completed loading a model whose text starts so. */
    private static boolean shows(Dashboard dashboard, int imageId, String model) {
        // A new target around the view only reads the Glide request already stored on that view;
        // it starts no load.
        Request request = new DrawableImageViewTarget(dashboard.findViewById(imageId)).getRequest();
        // The match relies on the request's toString including "[model=" followed by the model it
        // loads.
        return request != null && request.isComplete() && request.toString().contains("[model=" + model);
    }

    /** The texts of those views, joined with "|". */
    private static String text(Dashboard dashboard, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // The separator goes only before the second and later texts, so a single id yields its
            // text alone.
            texts.append(texts.length() > 0 ? "|" : "").append(((TextView) dashboard.findViewById(id)).getText());
        }
        return texts.toString();
    }
}
