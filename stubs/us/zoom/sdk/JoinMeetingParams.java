// Stand-in for the meeting SDK's JoinMeetingParams: the meeting number, display name and password of a join.
package us.zoom.sdk;

public class JoinMeetingParams {

    public String meetingNo;
    public String displayName;
    public String password;
}
