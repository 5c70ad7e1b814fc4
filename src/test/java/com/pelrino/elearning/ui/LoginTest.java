/*
 * Checks the login screen's validation, its handling of refused logins, that passwords travel only
 * in request bodies, and the forgot-password dialog's validation and server messages. Each case
 * builds a fresh Login activity and fills its fields through type or openForgotPassword. It then
 * taps the button and inspects errors, toasts, snackbars or started activities. error reads a
 * TextInputLayout's error from either an activity or a dialog, and returns null when the field has
 * none.
 */
package com.pelrino.elearning.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTest {

    @Test
    public void anEmptyFieldIsMarkedRequiredAndNothingIsSent() throws Exception {
        // Two cases, each with exactly one empty field: first the username, then the password.
        for (String[] typed : new String[][]{{"", "asha123"}, {"asha", ""}}) {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            String required = login.getString(R.string.field_required);
            type(login, typed[0], typed[1]);
            login.findViewById(R.id.login_btn_login).performClick();
            // The real sleep and the empty wait give any background request time to finish, so the
            // null checks below would catch a request sent despite an empty field.
            Thread.sleep(500);
            waitFor(() -> true);

            // Only the empty field carries the required message; the filled one must have no error
            // at all.
            assertEquals(typed[0].isEmpty() ? required : null, error(login, R.id.username_txt_ip_layout));
            assertEquals(typed[1].isEmpty() ? required : null, error(login, R.id.password_txt_ip_layout));
            assertEquals(View.GONE, login.findViewById(R.id.progress_bar_login).getVisibility());
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void refusedLoginShowsTheServersAnswerAndStays() {
        String[][] cases = {{"asha", "wrong", "User data not available"},
                {"kiran", "kiran123", "Your account is inactive. Please contact your school admin"}};
        for (String[] c : cases) {
            // Reset for each case, since the wait below looks for any toast and would otherwise
            // pass on the previous case's message.
            ShadowToast.reset();
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            type(login, c[0], c[1]);
            login.findViewById(R.id.login_btn_login).performClick();

            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void passwordsGoInTheRequestBodyNotInTheUrl() {
        logIn("asha", "asha123");
        // with an account saved, the next one signs in through Login_Multi
        logIn("asha2", "music123");
        // Entries take the form "POST /Login", method and path, so a password sent in a query
        // string would show up in one of them.
        assertTrue(server.requestLines().contains("POST /Login"));
        assertTrue(server.requestLines().contains("POST /Login_Multi"));
        for (String line : server.requestLines()) {
            // The line itself is the failure message, naming the request that carried a password.
            assertFalse(line, line.contains("asha123") || line.contains("music123"));
        }
    }

    @Test
    public void forgotPasswordDialogMarksAnEmptyField() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        String required = login.getString(R.string.field_required);
        // Empty username with a valid mobile number: only the username field is marked.
        Dialog dialog = openForgotPassword(login, "", "9876500101");
        assertEquals(required, error(dialog, R.id.username_txt_ip_layout_custom_dialog_forgot_password));
        assertNull(error(dialog, R.id.mobile_number_txt_ip_layout_custom_dialog_forgot_password));

        // The link is clicked again on the same screen and the newest dialog is read, this time
        // with an empty mobile number.
        dialog = openForgotPassword(login, "asha", "");
        assertEquals(required, error(dialog, R.id.mobile_number_txt_ip_layout_custom_dialog_forgot_password));
        // A failed check keeps the dialog open and shows no progress bar.
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, login.findViewById(R.id.progress_bar_login).getVisibility());
    }

    @Test
    public void forgotPasswordShowsEachVerdictOfTheServer() {
        // One case for each answer the server gives: unknown user, inactive account, wrong mobile
        // number and success.
        String[][] cases = {
                {"nobody", "9876500101", "Please check the UserName mentioned as it is not appearing in our records"},
                {"kiran", "9876500103", "Your Account is inactive. Please contact your school admin"},
                {"asha", "9999999999", "Number entered by you does not match the registered mobile number. Please enter correct number"},
                {"asha", "9876500101", "Your password has been sent to your registered mobile. Please use that to login"}};
        for (String[] c : cases) {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            openForgotPassword(login, c[0], c[1]);
            ViewGroup root = login.findViewById(R.id.root_coordinator_login);
            // The answer appears in a snackbar inside the root coordinator, so the test polls
            // until its text matches.
            waitFor(() -> c[2].equals(snackbarText(root)));
        }
    }

    private static Dialog openForgotPassword(Login login, String user, String mobile) {
        login.findViewById(R.id.forgot_password_txt_login).performClick();
        // The click is expected to show the dialog at once, so the latest dialog is the one just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.username_txt_ip_et_custom_dialog_forgot_password)).setText(user);
        ((TextView) dialog.findViewById(R.id.mobile_number_txt_ip_et_custom_dialog_forgot_password)).setText(mobile);
        dialog.findViewById(R.id.submit_txt_custom_dialog_forgot_password).performClick();
        return dialog;
    }

    private static String snackbarText(View view) {
        TextView text = view.findViewById(com.google.android.material.R.id.snackbar_text);
        // findViewById searches the whole tree under view; null means no snackbar is shown yet.
        return text == null ? null : text.getText().toString();
    }

    private static void type(Login login, String user, String password) {
        ((TextView) login.findViewById(R.id.username_txt_ip_et)).setText(user);
        ((TextView) login.findViewById(R.id.password_txt_ip_et)).setText(password);
    }

    private static String error(Object screen, int id) {
        // Dialog and Activity share no interface for findViewById, hence the explicit branch.
        View v = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
        CharSequence e = ((TextInputLayout) v).getError();
        // A null error means the field is not marked, and the tests compare that against null
        // directly.
        return e == null ? null : e.toString();
    }
}
