// Stand-in for the meeting SDK's UI delegate: may add items to a meeting's invite menu.
package us.zoom.sdk;

import android.content.Context;

import java.util.List;

public interface ZoomUIDelegate {

    /** Returns true when the delegate shows the invite UI itself instead of the menu. */
    boolean onPrepareInviteMenu(Context context, List<MeetingInviteMenuItem> menuList);
}
