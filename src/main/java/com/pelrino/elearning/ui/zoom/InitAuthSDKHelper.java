package com.pelrino.elearning.ui.zoom;

import android.content.Context;
import android.text.TextUtils;

import com.pelrino.elearning.interfaces.AuthConstants;
import com.pelrino.elearning.interfaces.InitAuthSDKCallback;

import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Initialises the Zoom SDK with the credentials in AuthConstants (the JWT when one is set, else
 * the SDK key and secret) and passes the result on to the callback of the latest initSDK call.
 */
public class InitAuthSDKHelper implements ZoomSDKInitializeListener {

    private static InitAuthSDKHelper mInitAuthSDKHelper;

    private InitAuthSDKCallback mInitAuthSDKCallback;

    private InitAuthSDKHelper() {
    }

    public static synchronized InitAuthSDKHelper getInstance() {
        if (mInitAuthSDKHelper == null) {
            mInitAuthSDKHelper = new InitAuthSDKHelper();
        }
        return mInitAuthSDKHelper;
    }

    /*---------initialise the SDK; the result arrives later through the callback---------*/
    public void initSDK(Context context, InitAuthSDKCallback callback) {
        mInitAuthSDKCallback = callback;
        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        if (!TextUtils.isEmpty(AuthConstants.SDK_JWTTOKEN)) {
            zoomSDK.initialize(context, AuthConstants.SDK_JWTTOKEN, AuthConstants.WEB_DOMAIN, this);
        } else {
            zoomSDK.initialize(context, AuthConstants.SDK_KEY, AuthConstants.SDK_SECRET,
                    AuthConstants.WEB_DOMAIN, this);
        }
    }

    @Override
    public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
        if (mInitAuthSDKCallback != null) {
            mInitAuthSDKCallback.onZoomSDKInitializeResult(errorCode, internalErrorCode);
        }
    }

    @Override
    public void onZoomAuthIdentityExpired() {
        if (mInitAuthSDKCallback != null) {
            mInitAuthSDKCallback.onZoomAuthIdentityExpired();
        }
    }

    /*---------drop the callback so a closed screen is no longer called---------*/
    public void reset() {
        mInitAuthSDKCallback = null;
    }
}
