/*
 * Logs in through the real login screen and checks that the dashboard it starts shows the user's
 * name and the course, quiz and assessment counts the server computed.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginToDashboardTest extends ServerTest {

    @Test
    public void loggingInShowsTheCountsTheServerComputed() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.username_txt_ip_et)).setText("asha");
        ((TextView) login.findViewById(R.id.password_txt_ip_et)).setText("asha123");
        login.findViewById(R.id.login_btn_login).performClick();

        // waitForStarted waits for the login screen to start its next activity, which happens only
        // after the server accepts the login.
        Intent next = waitForStarted(login);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // The dashboard is opened from the exact intent the login screen sent, so it receives
        // whatever the login screen put in that intent.
        Dashboard dashboard = open(Dashboard.class, next);

        assertEquals("Asha Rao", text(dashboard, R.id.user_name_dashboard));
        assertEquals("1 / 3", text(dashboard, R.id.not_registered_course_count_dashboard));
        assertEquals("2 / 3", text(dashboard, R.id.registered_course_count_dashboard));
        assertEquals("1", text(dashboard, R.id.quiz_attempts_dashboard));
        assertEquals("1", text(dashboard, R.id.assessment_attempts_dashboard));
    }

    /**
     * Reads one view's text as a String for direct comparison.
     */
    private static String text(Dashboard dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }
}
