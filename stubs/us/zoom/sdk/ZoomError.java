// Stand-in for the meeting SDK's initialisation error codes, as the stand-in ZoomSDK reports them.
package us.zoom.sdk;

public final class ZoomError {

    public static final int SUCCESS = 0;
    public static final int INVALID_ARGUMENTS = 1;

    private ZoomError() {
    }
}
