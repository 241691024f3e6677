// Stand-in for the Pili player's PLOnInfoListener (what = 3: the first frame is shown).
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
