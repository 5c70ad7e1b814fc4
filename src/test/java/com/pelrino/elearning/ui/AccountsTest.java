/*
 * Drives the multi-account flow against the local test server: logging in a second id while one is
 * saved, restarting from the splash screen, adding a saved account again, and switching accounts
 * from the Profile screen's change-user dialog. Results are read from the dashboard's text views
 * and from the preferences file. There, LoginUserName holds the active id and the numbered User
 * keys hold the other saved accounts as comma-separated records that start with id, password and
 * display name. The helpers at the end keep no state.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

public class AccountsTest extends ServerTest {

    @Test
    public void loggingInWhileAnAccountIsSavedAddsItThroughLoginMulti() throws Exception {
        logIn("asha", "asha123");
        // asha2 was first used on another phone: plain Login would answer "AE", Login_Multi accepts this device as asha's
        get("Login?UserId=asha2&Password=music123&MacID=other-phone");

        // With one account saved, logging in a different id makes that id active and moves the
        // previous account into User1.
        Dashboard dashboard = logIn("asha2", "music123");
        View screen = dashboard.getWindow().getDecorView();
        assertEquals("Asha Rao", text(screen, R.id.user_name_dashboard));
        assertEquals("1 / 1", text(screen, R.id.registered_course_count_dashboard));
        assertEquals("asha2", prefs().getString("LoginUserName", null));
        assertTrue(prefs().getString("User1", "").startsWith("asha,asha123,Asha Rao,"));
        // the added account is now bound to this phone: the next start logs it in again
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The main looper is advanced by three seconds of simulated time so a delayed start posted
        // by the splash screen runs before its next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Dashboard.class.getName(), waitForStarted(splash).getComponent().getClassName());

        // adding a saved account again swaps it with the current one instead of saving it twice
        logIn("asha", "asha123");
        // Entering an id that is already saved shows this toast and swaps the two. The entered id
        // becomes active, and the one that was active takes User1. User2 stays unset, so no
        // account is stored twice.
        assertEquals("This account was already added..try adding different account", ShadowToast.getTextOfLatestToast());
        assertEquals("asha", prefs().getString("LoginUserName", null));
        assertTrue(prefs().getString("User1", "").startsWith("asha2,music123,Asha Rao,"));
        assertNull(prefs().getString("User2", null));
    }

    @Test
    public void changeUserListsSavedAccountsAndSwitchesToTheTappedOne() {
        logIn("asha", "asha123");
        logIn("meera", "meera123");
        logIn("asha2", "music123");
        // Three log-ins leave the last id active and the other two saved; the list is expected to
        // show only the two saved ones, in saved order.
        Profile profile = open(Profile.class, new Intent(RuntimeEnvironment.getApplication(), Profile.class));
        profile.findViewById(R.id.fab_change_user_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View view = profile.getSupportFragmentManager().findFragmentByTag("CHANGE_USER").requireView();
        RecyclerView list = view.findViewById(R.id.list_change_user);
        // The fragment's list has no real window here, so it is measured and laid out by hand into
        // a 1000 by 1000 box to create its child rows before getChildAt is used.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Asha Rao", text(list.getChildAt(0), R.id.username_change_user));
        assertEquals("Meera Pillai", text(list.getChildAt(1), R.id.username_change_user));

        // Tapping the second row makes that account active; the account that was active is then
        // stored as User2, after the one already in User1.
        list.getChildAt(1).performClick();
        Intent next = waitForStarted(profile);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("Meera Pillai", text(open(Dashboard.class, next).getWindow().getDecorView(), R.id.user_name_dashboard));
        assertEquals("meera", prefs().getString("LoginUserName", null));
        assertTrue(prefs().getString("User1", "").startsWith("asha,asha123,Asha Rao,"));
        assertTrue(prefs().getString("User2", "").startsWith("asha2,music123,Asha Rao,"));

        // The add-user button leads to the login screen instead of switching, so only the class of
        // the next started activity is checked.
        view.findViewById(R.id.add_user_btn_change_user).performClick();
        assertEquals(Login.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sends a plain GET and reads the whole body so the request has completed before the test
     * continues; the answer is discarded.
     */
    private void get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL("http://localhost:" + server.port() + "/" + pathAndQuery).openStream()) {
            in.readAllBytes();
        }
    }

    /**
     * The file the screens write their login state to, which the assertions above depend on.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefELearning", Context.MODE_PRIVATE);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
