package com.pelrino.elearning.interfaces;

/**
 * Zoom SDK key, secret, web domain and JWT, shared as interface constants.
 */
public interface AuthConstants {
    /**
     * SDK Key and SDK Secret used to init ZoomSDK.
     **/
    String SDK_KEY = "YOUR_SDK_KEY";
    String SDK_SECRET = "YOUR_SDK_SECRET";
    String WEB_DOMAIN = "zoom.us";

    /**
     * JWT token for SDK authorization.
     **/
    String SDK_JWTTOKEN = "";
}
