// Stand-in for the meeting SDK's InMeetingNotificationHandle: what runs when the user taps the notification of a running meeting.
package us.zoom.sdk;

import android.content.Context;
import android.content.Intent;

public interface InMeetingNotificationHandle {

    /** Returns true when the tap was handled. */
    boolean onReturnToMeeting(Context context, Intent intent);
}
