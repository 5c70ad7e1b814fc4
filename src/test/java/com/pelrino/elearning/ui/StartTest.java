/*
 * Starts the splash screen with an account already saved the way Login saves it, and follows the
 * automatic login. A valid account opens Dashboard with figures fetched again from the server. An
 * account bound to another device shows a toast and stays. A wrong password or an error status
 * sends the user to Login with a toast. saveAccount must run before startSplash so the saved keys
 * are there when the splash reads them.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

public class StartTest extends ServerTest {

    @Test
    public void savedAccountLogsInAgainAndOpensDashboardWithRefreshedFigures() {
        // The stale name and zero quiz attempts make the Dashboard values below prove a fresh
        // fetch.
        saveAccount("asha", "asha123", "Old Name", 0);
        SplashScreen splash = startSplash();

        Intent next = waitForStarted(splash);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        Dashboard dashboard = open(Dashboard.class, next);
        assertEquals("Asha Rao", text(dashboard, R.id.user_name_dashboard));
        // Registered courses over all courses.
        assertEquals("2 / 3", text(dashboard, R.id.registered_course_count_dashboard));
        assertEquals("1", text(dashboard, R.id.quiz_attempts_dashboard));
        assertEquals("1", text(dashboard, R.id.assessment_attempts_dashboard));
    }

    @Test
    public void accountBoundToAnotherDeviceShowsToastAndStays() throws Exception {
        // A direct Login call with another MacID binds asha to another device on the stub server
        // before the splash logs in.
        try (InputStream in = new URL("http://localhost:" + server.port()
                + "/Login?UserId=asha&Password=asha123&MacID=other-phone").openStream()) {
            // The body is read so the request completes before the splash starts.
            in.readAllBytes();
        }
        saveAccount("asha", "asha123", "Asha Rao", 1);
        SplashScreen splash = startSplash();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App already installed in another mobile."));
        // Idling first means a delayed start would be caught by the assertNull.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void savedPasswordNoLongerAcceptedSendsToLogin() {
        // The saved password no longer matches, so the automatic login is refused.
        saveAccount("asha", "changed", "Asha Rao", 1);
        SplashScreen splash = startSplash();

        Intent next = waitForStarted(splash);
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals("Something went wrong..Login again to continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginAnsweredWithAnErrorStatusSendsToLogin() {
        saveAccount("asha", "asha123", "Asha Rao", 1);
        // the server answers 404 for any path under files/
        System.setProperty("elearning.api.base", "http://localhost:" + server.port() + "/files/");
        // The system property points the app at that base, so every call the splash makes is
        // answered with 404.
        SplashScreen splash = startSplash();

        assertEquals(Login.class.getName(), waitForStarted(splash).getComponent().getClassName());
        assertEquals("Something went wrong..Login again to continue", ShadowToast.getTextOfLatestToast());
    }

    private static SplashScreen startSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances the main looper three seconds to run the splash's delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return splash;
    }

    /** Saves the account as Login does after a successful login. */
    private static void saveAccount(String login, String password, String name, int quizAttempts) {
        // commit writes synchronously, so the keys are stored before the splash reads them. MACid
        // joins the MAC address, brand, model, SDK level and a fixed 8 with commas.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefELearning", Context.MODE_PRIVATE).edit()
                .putString("LoginUserName", login).putString("Password", password).putString("UserName", name)
                .putInt("QuizAttempts", quizAttempts)
                .putString("MACid", Login.getMacAddr() + "," + Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.SDK_INT + ",8")
                .commit();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
