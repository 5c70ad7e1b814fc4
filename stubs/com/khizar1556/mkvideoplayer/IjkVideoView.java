// Stand-in for the ijkplayer-based IjkVideoView: android.widget.VideoView plus release(boolean).
package com.khizar1556.mkvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class IjkVideoView extends VideoView {

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops playback and frees the player; the view does not resume on its own afterwards. */
    public void release(boolean clearTargetState) {
        stopPlayback();
    }
}
