// Stand-in for the meeting SDK's SMS service: accepts whether the real-name check dialog is shown in meetings.
package us.zoom.sdk;

public class SmsService {

    SmsService() {
    }

    public void enableZoomAuthRealNameMeetingUIShown(boolean enable) {
    }
}
