// Stand-in for the meeting SDK's ZoomUIService: accepts the delegate that customises the meeting UI.
package us.zoom.sdk;

public class ZoomUIService {

    ZoomUIService() {
    }

    /** null removes the delegate. */
    public void setZoomUIDelegate(ZoomUIDelegate delegate) {
    }
}
