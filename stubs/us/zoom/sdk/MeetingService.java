// Stand-in for the meeting SDK's MeetingService: joins and leaves one in-process meeting, telling registered listeners of each status on the main looper.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {

    private final List<MeetingServiceListener> listeners = new ArrayList<>();
    private MeetingStatus meetingStatus = MeetingStatus.MEETING_STATUS_IDLE;
    private JoinMeetingParams currentParams;

    MeetingService() {
    }

    /** A listener already registered is not added twice. */
    public void addListener(MeetingServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(MeetingServiceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Returns {@link MeetingError#SUCCESS} and then, on the main looper after this call returns,
     * moves to MEETING_STATUS_CONNECTING and MEETING_STATUS_INMEETING. Returns
     * {@link MeetingError#NOT_INITIALIZED} before a successful initialisation and
     * {@link MeetingError#INVALID_ARGUMENTS} without a meeting number; neither changes the status.
     */
    public int joinMeetingWithParams(Context context, JoinMeetingParams params) {
        if (!ZoomSDK.getInstance().isInitialized()) {
            return MeetingError.NOT_INITIALIZED;
        }
        if (params == null || TextUtils.isEmpty(params.meetingNo)) {
            return MeetingError.INVALID_ARGUMENTS;
        }
        currentParams = params;
        postStatus(MeetingStatus.MEETING_STATUS_CONNECTING);
        postStatus(MeetingStatus.MEETING_STATUS_INMEETING);
        return MeetingError.SUCCESS;
    }

    /**
     * Moves to MEETING_STATUS_DISCONNECTING and then MEETING_STATUS_IDLE on the main looper; does
     * nothing when no meeting was joined.
     */
    public void leaveCurrentMeeting() {
        if (currentParams == null) {
            return;
        }
        currentParams = null;
        postStatus(MeetingStatus.MEETING_STATUS_DISCONNECTING);
        postStatus(MeetingStatus.MEETING_STATUS_IDLE);
    }

    public MeetingStatus getMeetingStatus() {
        return meetingStatus;
    }

    /** The number of the meeting joined last, or null once it has been left. */
    public String getCurrentMeetingNumber() {
        return currentParams == null ? null : currentParams.meetingNo;
    }

    /** The parameters of the meeting joined last, or null once it has been left. */
    public JoinMeetingParams getCurrentMeetingParams() {
        return currentParams;
    }

    private void postStatus(MeetingStatus status) {
        new Handler(Looper.getMainLooper()).post(() -> {
            meetingStatus = status;
            // A copy, so listeners may unregister while being told.
            for (MeetingServiceListener listener : new ArrayList<>(listeners)) {
                listener.onMeetingStatusChanged(status, MeetingError.SUCCESS, 0);
            }
        });
    }
}
