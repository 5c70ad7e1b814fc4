// Stand-in for the meeting SDK's ZoomUIService: holds the delegate that customises the meeting UI.
package us.zoom.sdk;

public class ZoomUIService {

    private ZoomUIDelegate zoomUIDelegate;

    ZoomUIService() {
    }

    /** null removes the delegate. */
    public void setZoomUIDelegate(ZoomUIDelegate delegate) {
        zoomUIDelegate = delegate;
    }

    public ZoomUIDelegate getZoomUIDelegate() {
        return zoomUIDelegate;
    }
}
