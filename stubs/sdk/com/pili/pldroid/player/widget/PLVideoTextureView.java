// Stand-in for the Pili player's PLVideoTextureView: a TextureView-based view that keeps the video
// path and play state and calls its listeners and controller. It decodes no video.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    private final TextureView texture;
    private String path;
    private boolean playing;
    private boolean rendered;
    private View bufferingIndicator;
    private IMediaController controller;
    private PLOnInfoListener infoListener;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        texture = new TextureView(context);
        addView(texture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoPath(String videoPath) {
        path = videoPath;
        rendered = false;
    }

    public String getVideoPath() {
        return path;
    }

    /** Options, aspect ratio and looping tune decoding, which the stand-in does not do. */
    public void setAVOptions(AVOptions avOptions) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setLooping(boolean loop) {
    }

    public void setMirror(boolean mirrored) {
        texture.setScaleX(mirrored ? -1 : 1);
    }

    public void setBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setMediaController(IMediaController mediaController) {
        if (controller != null) {
            controller.hide();
        }
        controller = mediaController;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setEnabled(path != null);
        }
    }

    /** Plays the set path: the buffering indicator goes away and the first frame is reported. */
    @Override
    public void start() {
        if (path == null) {
            return;
        }
        playing = true;
        if (bufferingIndicator != null) {
            // The indicator is only ever hidden here; unlike the real player, this stub never
            // shows it while buffering.
            bufferingIndicator.setVisibility(GONE);
        }
        if (controller != null) {
            controller.setEnabled(true);
        }
        // The first-frame event fires inside start(), on the caller's thread and before start()
        // returns; the real player reports it later, once decoding has shown the first frame.
        if (!rendered) {
            rendered = true;
            if (infoListener != null) {
                infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }
    }

    @Override
    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        rendered = false;
        if (controller != null) {
            controller.hide();
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }
}
