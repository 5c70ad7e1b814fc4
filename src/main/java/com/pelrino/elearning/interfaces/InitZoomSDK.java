package com.pelrino.elearning.interfaces;

public interface InitZoomSDK {
    /**
     * Arguments come in the order meeting number, meeting password, then meeting id.
     */
    void initZoomSDK(String meetingNo, String meetingPass, int meetingId);
}
