/*
 * Plays the video given in the intent's video_url extra full screen on a SurfaceView through
 * MediaPlayerQF, with a play button, a seek bar and a loading indicator. Playback waits for the
 * surface: surfaceCreated attaches the display, prepares and plays. A one-second timer posts to
 * the handler until playback is seen running, then hides the loading bar and cancels itself. Seek
 * bar moves become a player position that is applied when the touch ends, and the lifecycle
 * callbacks pause in onPause and stop in onDestroy.
 */
package com.raltetix.news.zunyirb.page;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.view.MediaPlayerQF;

import java.util.Timer;
import java.util.TimerTask;

public class Video extends Activity implements SurfaceHolder.Callback, android.view.View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    private MediaPlayerQF mediaPlayer;
    private SurfaceHolder holder;
    private TextView videoTime;
    private SeekBar bar;
    private ProgressBar loadBar;
    private SurfaceView video;
    private ImageView play, fullScreen;
    private LayoutInflater inflater;
    private Activity activity;
    private Timer timer;
    private String time;

    /**
     * Position saved by pause() and reset to 0 by destroy().
     */
    private long PROGRESS_VIDEO_SEEK = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
        setContentView(R.layout.mediaplayer_default);
        // A missing or empty url makes play() throw IllegalArgumentException, so onCreate fails.
        String url = getIntent().getStringExtra("video_url");
        // initView must run first because MediaPlayerQF is built with the surface view and seek
        // bar it finds.
        initView();//获取布局文件
        initMeiaPlayer();//初始化播放器
        play(url);
        time();//计时器
    }

    private void initView() {
        video = (SurfaceView) findViewById(R.id.mediaplayer_s);
        video.setOnClickListener(this);
        video.setFocusable(true);
        holder = video.getHolder();
        // Registering this activity as the callback is what makes surfaceCreated start playback.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        play = (ImageView) findViewById(R.id.playviewcontrol);
        play.setOnClickListener(this);
        fullScreen = (ImageView) findViewById(R.id.playveidofullwindowornarmal);
        fullScreen.setOnClickListener(this);
        bar = (SeekBar) findViewById(R.id.playvedioseekbar);
        bar.setOnSeekBarChangeListener(this);
        loadBar = (ProgressBar) findViewById(R.id.progressBar_loadvideo);
        videoTime = (TextView) findViewById(R.id.video_time);
    }

    public void time() {
        // The true flag makes the timer a daemon thread; the first check runs after one second and
        // then every second.
        timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            public void run() {
                    // This runs on the timer thread, so the UI check is posted to the handler as
                    // message 1.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    // 定时检查播放状态，开始播放后隐藏加载条并停止计时器
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Until playback is running, each tick leaves everything as is. Once it is
                    // running, the loading bar hides and no further ticks run.
                    if (mediaPlayer.isPlaying()) {
                        loadBar.setVisibility(View.GONE);
                        timer.cancel();
                    }
                    break;
            }
        }
    };

    public void initMeiaPlayer() {
        mediaPlayer = new MediaPlayerQF(this, video, bar) {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.getCurrentPosition();
                // A non-zero final position shows the play icon and fills the seek bar to its
                // maximum.
                if (mp.getCurrentPosition() != 0) {
                    play.setImageResource(R.drawable.btn_play);
                    bar.setProgress(bar.getMax());
                }
            }

            @Override
            public void onSeekComplete(MediaPlayer mp) {

            }

        };
    }

    public void play(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException(
                    "The Url is error,please check it out again ");
        } else {
            mediaPlayer.init(url);
        }
    }

    private int progress;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,

                                  boolean fromUser) {
        loadBar.setVisibility(View.GONE);
        // Maps the bar position to a player position as progress × duration ÷ max; 50 of 100 with
        // a duration of 240000 gives 120000. The seek itself waits for onStopTrackingTouch.
        this.progress = progress * mediaPlayer.getDuration()
                / seekBar.getMax();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mediaPlayer.seekTo(progress);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,

                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface only exists from this callback on, so the display is attached here, before
        // prepare and play.
        mediaPlayer.setDisplay(holder);
        mediaPlayer.prepare();
        mediaPlayer.play();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.playviewcontrol:

                // The play button toggles: while playing it pauses and shows the play icon,
                // otherwise it shows the pause icon and resumes.
                if (mediaPlayer.isPlaying()) {
                    loadBar.setVisibility(View.GONE);
                    play.setImageResource(R.drawable.btn_play);
                    pauseView();

                } else {
                    play.setImageResource(R.drawable.btn_pause);
                    mediaPlayer.play();

                }
                break;
            case R.id.playveidofullwindowornarmal:
                // The full-screen control closes this screen and stops the player through destroy.
                finish();
                destroy();
                break;
            // Tapping the video itself toggles pause and play the same way and swaps the icon to
            // match.
            case R.id.mediaplayer_s:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    play.setImageResource(R.drawable.btn_play);

                } else {
                    mediaPlayer.play();
                    play.setImageResource(R.drawable.btn_pause);
                }
                break;
            default:
                break;
        }
    }

    public void restart() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
        mediaPlayer.play();
    }

    public void pauseView() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * mediaplayer destroy
     * <p/>
     * if activity is't visible,please invoke the method
     */
    public void destroy() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        PROGRESS_VIDEO_SEEK = 0;
    }

    /**
     * mediaplayer pause
     * <p/>
     * if activity is pauye or destroy and so on, please invoke pause() method
     */
    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
                // The current position is saved after pausing; any exception from the player is
                // ignored, leaving the last saved value.
                PROGRESS_VIDEO_SEEK = mediaPlayer.getCurrentDuration();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        // The player's normalScreenPlay is called before the superclass's onResume.
        mediaPlayer.normalScreenPlay();
        super.onResume();
    }

    @Override
    protected void onPause() {
        pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timer and any queued message 1 are dropped before the player stops, so no later tick
        // reaches it.
        timer.cancel();
        handler.removeMessages(1);
        destroy();
        super.onDestroy();
    }




}
