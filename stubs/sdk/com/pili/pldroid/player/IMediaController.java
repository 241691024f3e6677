// Stand-in for the Pili player's IMediaController: the play controls a video view drives.
package com.pili.pldroid.player;

import android.view.View;

public interface IMediaController {
    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    interface MediaPlayerControl {
        void start();

        void pause();

        boolean isPlaying();
    }
}
