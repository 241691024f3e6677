/*
 * A process-wide single player. getInstance creates the one instance lazily under a lock and keeps
 * the application context, so it holds no activity. Each startPlay releases the previous
 * MediaPlayer before creating a fresh one; preparation runs asynchronously and playback starts
 * from the prepared callback.
 */
package com.raltetix.news.zunyirb.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

/** Plays one recording at a time (a local file or an address). */
public class VoiceManager {
    private static VoiceManager instance;
    private final Context context;
    private MediaPlayer player;

    private VoiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager(context);
        }
        return instance;
    }

    /** Stops what is playing and plays the recording at path. */
    public void startPlay(String path) {
        stopPlay();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releasing on completion frees the player, so isPlaying reports false afterwards.
                stopPlay();
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            stopPlay();
            Toast.makeText(context, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        // Also false while the recording is still preparing, before onPrepared has started it.
        return player != null && player.isPlaying();
    }
}
