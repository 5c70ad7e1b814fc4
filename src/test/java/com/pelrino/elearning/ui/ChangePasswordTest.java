/*
 * Exercises the change-password screen for a logged-in account. A valid change shows a
 * confirmation dialog whose button returns to the login screen, after which only the new password
 * logs in. Empty fields, a wrong old password or a mismatch show their own messages, and no dialog
 * appears. The login helper goes through the real Login screen and waits for the dashboard's
 * answers, so its dialog cannot be mistaken for the one under test. The server's request log shows
 * that a ChangePassword POST was made and that no request line contains the new password.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends ServerTest {

    @Test
    public void rightOldPasswordChangesItAndOnlyTheNewOneLogsIn() {
        // The returned Login screen is not used again; a fresh one is opened below from the
        // dialog's intent.
        Login login = login("asha123");
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        fill(screen, "asha123", "sunrise7", "sunrise7");

        // The confirmation comes only after the server replies, so the test waits until the newest
        // dialog is a MaterialDialog instead of reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your password has been changed successfully! Login again to continue", done.getContentView().getText().toString());
        done.getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button starts Login; open turns that intent into a live screen for the next
        // two attempts.
        login = open(Login.class, shadowOf(screen).getNextStartedActivity());

        type(login, "asha123");
        // The old password is now refused with this toast, and no dashboard is started.
        waitFor(() -> "User data not available".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, "sunrise7");
        assertEquals(Dashboard.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertTrue(server.requestLines().contains("POST /ChangePassword"));
        // No request line may carry the new password, so it must not travel in a URL query.
        assertFalse(server.requestLines().stream().anyMatch(line -> line.contains("sunrise7")));
    }

    @Test
    public void emptyFieldsWrongOldPasswordAndMismatchShowTheirMessagesAndSendNothing() throws Exception {
        login("asha123");
        ChangePassword screen = Robolectric.buildActivity(ChangePassword.class).setup().get();
        String required = "This field is required";

        // Empty new and confirm fields each get this error text; error returns null for a field
        // without one.
        fill(screen, "asha123", "", "");
        assertEquals(required, error(screen, R.id.txtipet_new_password_change_password));
        assertEquals(required, error(screen, R.id.txtipet_confirm_password_change_password));

        fill(screen, "asha124", "sunrise7", "sunrise7");
        // A wrong old password is rejected with a toast, and its field is cleared for the next
        // try.
        assertEquals("Old password is incorrect!", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) screen.findViewById(R.id.txtipet_old_password_change_password)).getText().toString());

        fill(screen, "asha123", "sunrise7", "sunrise8");
        assertEquals("New password and Confirm password must be same", ShadowToast.getTextOfLatestToast());

        // About half a second of idling and sleeping gives any late network reply time to post a
        // dialog. No dialog may appear, and the progress bar must stay hidden.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog));
        assertEquals(View.GONE, screen.findViewById(R.id.progress_bar_change_password).getVisibility());
    }

    private Login login(String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, password);
        open(Dashboard.class, waitForStarted(login));
        // the Dashboard's tip dialog comes with its answer: let it show now, not on top of a dialog read later
        waitForAnswers();
        return login;
    }

    /**
     * The user id is fixed; only the password changes between calls.
     */
    private static void type(Login login, String password) {
        ((TextView) login.findViewById(R.id.username_txt_ip_et)).setText("asha");
        ((TextView) login.findViewById(R.id.password_txt_ip_et)).setText(password);
        login.findViewById(R.id.login_btn_login).performClick();
    }

    private static void fill(ChangePassword screen, String old, String fresh, String confirm) {
        ((TextView) screen.findViewById(R.id.txtipet_old_password_change_password)).setText(old);
        ((TextView) screen.findViewById(R.id.txtipet_new_password_change_password)).setText(fresh);
        ((TextView) screen.findViewById(R.id.txtipet_confirm_password_change_password)).setText(confirm);
        screen.findViewById(R.id.ok_btn_change_password).performClick();
    }

    /**
     * Returns null when no error is set, so a missing error fails differently from a wrong
     * message.
     */
    private static String error(ChangePassword screen, int id) {
        CharSequence error = ((TextView) screen.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
