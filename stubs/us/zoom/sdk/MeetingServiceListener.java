// Stand-in for the meeting SDK's MeetingServiceListener: told of every meeting status change.
package us.zoom.sdk;

public interface MeetingServiceListener {

    void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode);
}
