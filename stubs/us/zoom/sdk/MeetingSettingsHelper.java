// Stand-in for the meeting SDK's MeetingSettingsHelper: accepts the meeting settings, remembering only whether the customized meeting UI is enabled.
package us.zoom.sdk;

public class MeetingSettingsHelper {

    private boolean customizedMeetingUIEnabled;

    MeetingSettingsHelper() {
    }

    public void enable720p(boolean enable) {
    }

    public void enableShowMyMeetingElapseTime(boolean enable) {
    }

    /** data describes the in-meeting notification (null for the default one). */
    public void setCustomizedNotificationData(Object data, InMeetingNotificationHandle handle) {
    }

    public void setCustomizedMeetingUIEnabled(boolean enable) {
        customizedMeetingUIEnabled = enable;
    }

    public boolean isCustomizedMeetingUIEnabled() {
        return customizedMeetingUIEnabled;
    }
}
