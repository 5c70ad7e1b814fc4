// Stand-in for the meeting SDK's MeetingInviteMenuItem: one entry of a meeting's invite menu; keeps nothing it is given.
package us.zoom.sdk;

import android.content.Context;

public class MeetingInviteMenuItem {

    /** What the item does when chosen. */
    public interface Action {
        void onItemClick(Context context, Object participant);
    }

    public MeetingInviteMenuItem(String title, int iconId, Action action) {
    }
}
