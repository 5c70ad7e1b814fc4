// Stand-in for the meeting SDK's meeting error codes, as the stand-in MeetingService returns them.
package us.zoom.sdk;

public final class MeetingError {

    public static final int SUCCESS = 0;
    public static final int INVALID_ARGUMENTS = 1;
    public static final int NOT_INITIALIZED = 2;

    private MeetingError() {
    }
}
