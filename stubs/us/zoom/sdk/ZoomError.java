// Stand-in for the meeting SDK's initialisation error codes, as the stand-in ZoomSDK reports them.
package us.zoom.sdk;

public final class ZoomError {

    public static final int ZOOM_ERROR_SUCCESS = 0;
    public static final int ZOOM_ERROR_INVALID_ARGUMENTS = 1;

    private ZoomError() {
    }
}
