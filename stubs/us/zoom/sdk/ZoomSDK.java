// Stand-in for the meeting SDK's ZoomSDK: an in-process video-meeting service that initialises from a key and secret (or a JWT) and hands out its services.
package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ZoomSDK {

    private static ZoomSDK instance;

    private final MeetingService meetingService = new MeetingService();
    private final MeetingSettingsHelper meetingSettingsHelper = new MeetingSettingsHelper();
    private final ZoomUIService zoomUIService = new ZoomUIService();
    private final SmsService smsService = new SmsService();

    private boolean initialized;

    private ZoomSDK() {
    }

    public static synchronized ZoomSDK getInstance() {
        if (instance == null) {
            instance = new ZoomSDK();
        }
        return instance;
    }

    /**
     * Initialises with an SDK key and secret. The result reaches the listener on the main looper,
     * after this call returns: {@link ZoomError#ZOOM_ERROR_SUCCESS} for a non-empty key and secret,
     * otherwise {@link ZoomError#ZOOM_ERROR_INVALID_ARGUMENTS}.
     */
    public void initialize(Context context, String sdkKey, String sdkSecret, String webDomain,
                           ZoomSDKInitializeListener listener) {
        boolean valid = !TextUtils.isEmpty(sdkKey) && !TextUtils.isEmpty(sdkSecret);
        reportInitResult(valid, listener);
    }

    /**
     * Initialises with a JWT instead of a key and secret; succeeds for a non-empty token.
     */
    public void initialize(Context context, String jwtToken, String webDomain,
                           ZoomSDKInitializeListener listener) {
        reportInitResult(!TextUtils.isEmpty(jwtToken), listener);
    }

    private void reportInitResult(boolean valid, ZoomSDKInitializeListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // A failed attempt leaves an earlier successful initialisation in place.
            if (valid) {
                initialized = true;
            }
            if (listener != null) {
                listener.onZoomSDKInitializeResult(valid ? ZoomError.ZOOM_ERROR_SUCCESS : ZoomError.ZOOM_ERROR_INVALID_ARGUMENTS, 0);
            }
        });
    }

    /** True once an initialisation has succeeded. */
    public boolean isInitialized() {
        return initialized;
    }

    public MeetingService getMeetingService() {
        return meetingService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return meetingSettingsHelper;
    }

    public ZoomUIService getZoomUIService() {
        return zoomUIService;
    }

    public SmsService getSmsService() {
        return smsService;
    }
}
