// Stand-in for the meeting SDK's SMS service: remembers whether the real-name check dialog is shown in meetings.
package us.zoom.sdk;

public class SmsService {

    private boolean realNameMeetingUIShown;

    SmsService() {
    }

    public void enableZoomAuthRealNameMeetingUIShown(boolean enable) {
        realNameMeetingUIShown = enable;
    }

    public boolean isZoomAuthRealNameMeetingUIShown() {
        return realNameMeetingUIShown;
    }
}
