package com.pelrino.elearning.interfaces;

import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Listener for the Zoom SDK initialization.
 * Implement it where you want to use the Zoom SDK.
 */
public interface InitAuthSDKCallback extends ZoomSDKInitializeListener {
}
