package com.pelrino.elearning.interfaces;

public interface InitZoomSDK {
    /**
     * Arguments come in the order SDK key, SDK secret, then user id.
     */
    void initZoomSDK(String sdkKey, String sdkSecret, int userId);
}
