/*
 * Turns vertical drags into brightness or volume changes for the given activity's window. onDown
 * captures the starting brightness and music-stream volume. Each later onScroll sets an absolute
 * value from those start values plus the distance from the down point, so the change follows the
 * finger rather than adding up step deltas.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * Gestures over the full-screen video: an upward or downward slide on the left half changes the
 * screen brightness, on the right half the volume.
 */
public class GestureControllerListener extends GestureDetector.SimpleOnGestureListener {
    private final Activity activity;
    private final AudioManager audioManager;
    private float startBrightness;
    private int startVolume;

    public GestureControllerListener(Activity activity) {
        this.activity = activity;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative screenBrightness means the window follows the system setting, so the drag
        // starts from the middle, 0.5.
        startBrightness = brightness < 0 ? 0.5f : brightness;
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Steps that move more sideways than up or down are ignored, judged by this step's own
        // deltas.
        if (e1 == null || Math.abs(distanceY) <= Math.abs(distanceX)) {
            return false;
        }
        int width = activity.getWindow().getDecorView().getWidth();
        int height = activity.getWindow().getDecorView().getHeight();
        // share of the screen height slid since the finger went down, upwards positive
        float slid = height == 0 ? 0 : (e1.getY() - e2.getY()) / height;
        if (e1.getX() < width / 2f) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Example: screen height 1000 px and finger 250 px above its start gives slid 0.25, so
            // 0.5 becomes 0.75. The floor of 0.01 keeps the value above 0.
            lp.screenBrightness = Math.max(0.01f, Math.min(1f, startBrightness + slid));
            activity.getWindow().setAttributes(lp);
        } else {
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    Math.max(0, Math.min(max, startVolume + Math.round(slid * max))), 0);
        }
        return true;
    }
}
