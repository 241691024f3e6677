/*
 * Player controls overlay for the PLDroid player's IMediaController contract. The player hands in
 * its MediaPlayerControl through setMediaPlayer, and show and hide toggle a single centred
 * play/pause button. Every show restarts one posted hide, so the button disappears SHOW_TIME ms
 * after the last tap or click. Taps on the overlay toggle the button, and clicking the button
 * toggles playback.
 */
package com.raltetix.news.zunyirb.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.pili.pldroid.player.IMediaController;

/**
 * The play controls laid over a video view: a play/pause button that a tap on the video shows
 * and that hides itself after a few seconds.
 */
public class MediaController extends FrameLayout implements IMediaController {
    /**
     * Milliseconds the button stays visible after the last show.
     */
    private static final int SHOW_TIME = 3000;
    private final ImageButton pauseButton;
    private MediaPlayerControl player;
    private boolean showing;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        pauseButton = new ImageButton(context);
        pauseButton.setBackgroundColor(0);
        // INVISIBLE rather than GONE keeps the button measured, so showing it does not change the
        // layout.
        pauseButton.setVisibility(INVISIBLE);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                }
                // Called after the state change so the icon matches the new state and the hide
                // timer restarts.
                show();
            }
        });
        addView(pauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
    }

    /** Shows the controls for a few seconds. */
    @Override
    public void show() {
        pauseButton.setImageResource(player != null && player.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        pauseButton.setVisibility(VISIBLE);
        showing = true;
        // Removing any pending hide first means repeated shows restart the countdown instead of
        // stacking several hides.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, SHOW_TIME);
    }

    @Override
    public void hide() {
        // No pending hide is left waiting while the controls are hidden.
        removeCallbacks(hideRunnable);
        pauseButton.setVisibility(INVISIBLE);
        showing = false;
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    /** The controls are laid over their video in the layout, so there is nothing to attach. */
    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pauseButton.setEnabled(enabled);
    }

    /** A tap shows or hides the controls once a video is attached; otherwise touches pass through. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (showing) {
                hide();
            } else {
                show();
            }
        }
        // Consuming every event, not just ACTION_DOWN, keeps the rest of the gesture coming to
        // this view; only the down event toggles.
        return true;
    }
}
