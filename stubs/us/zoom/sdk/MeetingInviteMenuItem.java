// Stand-in for the meeting SDK's MeetingInviteMenuItem: one entry of a meeting's invite menu (title, icon, action).
package us.zoom.sdk;

import android.content.Context;

public class MeetingInviteMenuItem {

    /** What the item does when chosen. */
    public interface Action {
        void onItemClick(Context context, Object participant);
    }

    private final String title;
    private final int iconId;
    private final Action action;

    public MeetingInviteMenuItem(String title, int iconId, Action action) {
        this.title = title;
        this.iconId = iconId;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public Action getAction() {
        return action;
    }
}
