/*
 * Exercises the live classroom list and the meeting screen it opens, with the logged-in user's
 * classes served by the test server. The tall screen qualifier lets every list row be laid out at
 * once, since a RecyclerView only creates child views for rows that fit. joinOngoingClass and
 * leave are package-visible so other tests can start and end a meeting the same way. leave must
 * run before a test ends because the meeting service's current meeting persists across tests.
 * savedTime reads the server's own record of joins by reflection to check what the app reported.
 */
package com.pelrino.elearning.ui;

import static com.pelrino.elearning.ui.AssessmentTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrino.elearning.R;
import com.pelrino.elearning.ServerTest;
import com.pelrino.elearning.ui.zoom.customizedmeetingui.MyMeetingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.ZoomSDK;

@Config(qualifiers = "h2000dp")
public class LiveClassRoomTest extends ServerTest {

    @Test
    public void joiningAnOngoingClassOpensTheMeetingAndSavesJoinAndLeaveTimes() {
        logIn("asha", "asha123");
        ActivityController<LiveClassRoom> room = Robolectric.buildActivity(LiveClassRoom.class).setup();
        RecyclerView list = room.get().findViewById(R.id.recycler_live_class_room);
        // The count is polled because the list fills only after the server answers.
        waitFor(() -> list.getChildCount() == 6);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i);
            // Each row becomes "name: status", plus " (Join)" only when its join button is
            // visible, one line per row.
            shown.append(text(row, R.id.meeting_name_list_live_class)).append(": ").append(text(row, R.id.status_list_live_class))
                    .append(row.findViewById(R.id.join_session_btn_list_live_class).getVisibility() == View.VISIBLE ? " (Join)" : "").append('\n');
        }
        assertEquals("Shapes Around Us: Upcoming\nLight and Shadows Live: Ongoing (Join)\nDecimals Practice: Completed\n"
                + "States of Matter: Completed\nFractions Clinic: Completed\nPlant Life Live: Completed\n", shown.toString());

        MyMeetingActivity meeting = joinOngoingClass(room);
        assertEquals("Joining meeting please wait...", ShadowToast.getTextOfLatestToast());
        JoinMeetingParams joined = ZoomSDK.getInstance().getMeetingService().getCurrentMeetingParams();
        // Meeting number, password and display name are joined with spaces, so one assertion
        // checks all three values the app passed to the meeting service.
        assertEquals("81234567895 sci106 Asha Rao", joined.meetingNo + " " + joined.password + " " + joined.displayName);
        assertEquals("Meeting 81234567895", text(meeting.getWindow().getDecorView(), R.id.meeting_no_txt_my_meeting));
        // savedTime returns -1 until a join record exists, so this waits for the app's join
        // report. leaveAt is 0 right after joining because no leave has been sent yet.
        waitFor(() -> savedTime("joinAt") > 0);
        assertEquals(0, savedTime("leaveAt"));

        leave(room, meeting);
        // After leaving, the leave time must be set and must not be earlier than the join time.
        waitFor(() -> savedTime("leaveAt") >= savedTime("joinAt"));
    }

    @Test
    public void aClassWithNoTimeYetAndOneWithAOneLetterSubjectAreListed() throws Exception {
        logIn("asha", "asha123");
        // The server's list is edited in place through reflection before the screen loads it. Its
        // indices do not follow display order: item 6 is shown first and item 1 fifth.
        List<?> meetings = (List<?>) field(serverData(), "meetings");
        // Shapes Around Us has no time yet; Fractions Clinic's subject is one letter long.
        set(meetings.get(6), "undated", true);
        set(meetings.get(1), "subjectName", "M");
        LiveClassRoom room = Robolectric.buildActivity(LiveClassRoom.class).setup().get();
        RecyclerView list = room.findViewById(R.id.recycler_live_class_room);
        waitFor(() -> list.getChildCount() == 6);
        View shapes = list.getChildAt(0);
        assertEquals("Shapes Around Us", text(shapes, R.id.meeting_name_list_live_class));
        // A class with no time shows an empty status, hides its date and offers no join button.
        assertEquals("", text(shapes, R.id.status_list_live_class));
        assertEquals(View.INVISIBLE, shapes.findViewById(R.id.date_list_live_class).getVisibility());
        assertEquals(View.GONE, shapes.findViewById(R.id.join_session_btn_list_live_class).getVisibility());
        // Row 4 is Fractions Clinic; its short subject label shows the single letter as it is.
        assertEquals("M Fractions Clinic", text(list.getChildAt(4), R.id.short_sub_name_list_live_class) + " "
                + text(list.getChildAt(4), R.id.meeting_name_list_live_class));
    }

    /** Taps Join on the ongoing class and opens the meeting screen it starts. */
    static MyMeetingActivity joinOngoingClass(ActivityController<LiveClassRoom> room) {
        RecyclerView list = room.get().findViewById(R.id.recycler_live_class_room);
        // Row 1 is the ongoing class in the server's data, so at least two rows must exist before
        // its button is tapped.
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.join_session_btn_list_live_class).performClick();
        Intent started = waitForStarted(room.get());
        assertEquals(MyMeetingActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is opened as its own activity, whose status text reaches "In the
        // meeting" only after the join completes.
        MyMeetingActivity meeting = open(MyMeetingActivity.class, started);
        waitFor(() -> text(meeting.getWindow().getDecorView(), R.id.meeting_status_txt_my_meeting).equals("In the meeting"));
        return meeting;
    }

    /** Taps Leave and closes the class list (the meeting SDK stand-in outlives each test). */
    static void leave(ActivityController<LiveClassRoom> room, MyMeetingActivity meeting) {
        meeting.findViewById(R.id.leave_btn_my_meeting).performClick();
        // The meeting service reports no current meeting params once the leave has gone through,
        // and only then is the status text checked.
        waitFor(() -> ZoomSDK.getInstance().getMeetingService().getCurrentMeetingParams() == null);
        waitFor(() -> text(meeting.getWindow().getDecorView(), R.id.meeting_status_txt_my_meeting).equals("Not in a meeting"));
        // Destroying the list screen ends its lifecycle, so it does not carry over into the next
        // test.
        room.pause().stop().destroy();
    }

    /** The join or leave time the server keeps for asha's join of meeting 6 (-1 before any). */
    private long savedTime(String name) {
        try {
            Object data = serverData();
            for (Object join : (List<?>) field(data, "joins")) {
                // 101 is asha's user id on the test server, and 6 is the id of the ongoing class.
                if ((int) field(join, "userId") == 101 && (int) field(join, "meetingId") == 6) {
                    return (long) field(join, name);
                }
            }
            return -1;
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, an unchecked error, so savedTime can
            // be called inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }
}
