/*
 * Shows the current Zoom meeting's number and a status line that follows the SDK's status changes
 * while the screen exists. onCreate reads the meeting service once, shows the present status, then
 * registers this activity as a listener, and onDestroy unregisters it. The Leave button asks the
 * service to leave and finishes the screen without waiting for a status change.
 */
package com.pelrino.elearning.ui.zoom.customizedmeetingui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelrino.elearning.R;

import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingServiceListener;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/**
 * The in-meeting screen LiveClassRoom opens: shows the meeting number and status, and its Leave
 * button leaves the meeting through the SDK's meeting service and closes the screen.
 */
public class MyMeetingActivity extends AppCompatActivity implements MeetingServiceListener {

    private TextView meetingStatusTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_meeting);

        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();

        TextView meetingNoTxt = findViewById(R.id.meeting_no_txt_my_meeting);
        String meetingNo = meetingService.getCurrentMeetingNumber();
        // A null meeting number is shown as "", so the label appears with an empty number.
        meetingNoTxt.setText(getString(R.string.meeting_number, meetingNo != null ? meetingNo : ""));

        meetingStatusTxt = findViewById(R.id.meeting_status_txt_my_meeting);
        // The current status is shown before the listener is added, so the line has text even if
        // no change ever arrives.
        showMeetingStatus(meetingService.getMeetingStatus());
        meetingService.addListener(this);

        /*---------leave the meeting and close the screen---------*/
        Button leaveBtn = findViewById(R.id.leave_btn_my_meeting);
        leaveBtn.setOnClickListener(v -> {
            meetingService.leaveCurrentMeeting();
            finish();
        });
    }

    @Override
    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
        showMeetingStatus(meetingStatus);
    }

    private void showMeetingStatus(MeetingStatus meetingStatus) {
        switch (meetingStatus) {
            case MEETING_STATUS_CONNECTING:
                meetingStatusTxt.setText(R.string.meeting_status_connecting);
                break;
            case MEETING_STATUS_INMEETING:
                meetingStatusTxt.setText(R.string.meeting_status_in_meeting);
                break;
            case MEETING_STATUS_DISCONNECTING:
                meetingStatusTxt.setText(R.string.meeting_status_disconnecting);
                break;
            // Every status other than the three above shows the idle text.
            default:
                meetingStatusTxt.setText(R.string.meeting_status_idle);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so that status changes no longer reach this
        // finished activity.
        ZoomSDK.getInstance().getMeetingService().removeListener(this);
    }
}
