// Stand-in for the meeting SDK's ZoomSDKInitializeListener: receives the result of ZoomSDK.initialize.
package us.zoom.sdk;

public interface ZoomSDKInitializeListener {

    /** errorCode is {@link ZoomError#ZOOM_ERROR_SUCCESS} (0) on success. */
    void onZoomSDKInitializeResult(int errorCode, int internalErrorCode);

    void onZoomAuthIdentityExpired();
}
