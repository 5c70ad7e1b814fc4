// Stand-in for the meeting SDK's MeetingSettingsHelper: remembers each meeting setting it is given.
package us.zoom.sdk;

public class MeetingSettingsHelper {

    private boolean enable720p;
    private boolean showMyMeetingElapseTime;
    private boolean customizedMeetingUIEnabled;
    private Object customizedNotificationData;
    private InMeetingNotificationHandle inMeetingNotificationHandle;

    MeetingSettingsHelper() {
    }

    public void enable720p(boolean enable) {
        enable720p = enable;
    }

    public boolean is720pEnabled() {
        return enable720p;
    }

    public void enableShowMyMeetingElapseTime(boolean enable) {
        showMyMeetingElapseTime = enable;
    }

    public boolean isShowMyMeetingElapseTimeEnabled() {
        return showMyMeetingElapseTime;
    }

    /** data describes the in-meeting notification (null for the default one). */
    public void setCustomizedNotificationData(Object data, InMeetingNotificationHandle handle) {
        customizedNotificationData = data;
        inMeetingNotificationHandle = handle;
    }

    public Object getCustomizedNotificationData() {
        return customizedNotificationData;
    }

    public InMeetingNotificationHandle getInMeetingNotificationHandle() {
        return inMeetingNotificationHandle;
    }

    public void setCustomizedMeetingUIEnabled(boolean enable) {
        customizedMeetingUIEnabled = enable;
    }

    public boolean isCustomizedMeetingUIEnabled() {
        return customizedMeetingUIEnabled;
    }
}
