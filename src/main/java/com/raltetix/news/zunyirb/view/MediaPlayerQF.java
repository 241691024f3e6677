/*
 * Wraps one MediaPlayer that plays into a SurfaceView and sizes that surface for a normal or
 * full-screen mode. While the player runs, it moves a SeekBar once a second. Callers construct it,
 * call init with a source, then prepare or prepareAsync. onPrepared starts playback by itself.
 * setDisplay starts a one-second timer whose task posts to handlerMessage, which maps the playback
 * position onto the seek bar on the handler's thread. stop releases the player and cancels the
 * timer, which ends the object's use. Subclasses supply onCompletion.
 */
package com.raltetix.news.zunyirb.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.obdedex.lib.image.Logger;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public abstract class MediaPlayerQF implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener,
		MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener,MediaPlayer.OnSeekCompleteListener{

	private MediaPlayer mediaPlayer;
	private SurfaceView surfaceView;
	private SeekBar mySeekBar;
	private boolean firstPlaying=true;
	private int screenWidth;
	private int screenHeight;
	private boolean isNormalPlaying=true;
	private Activity activity;
	private Timer mTimer = new Timer();//每秒信号
	private MTimerTask mTask;
	private int firstSurfaceHeight;
	private boolean firstRuning=true;
	//创建播放器
	public MediaPlayerQF(Activity activity,SurfaceView surfaceView,SeekBar mySeekBar) {
		// mediaPlayer is null in every new instance, so this branch always runs and every
		// reference gets assigned.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			this.activity=activity;
			this.surfaceView=surfaceView;
			this.mySeekBar=mySeekBar;
			
		}
	}
	
	/**
	 * Set to true by normalScreenPlay and to false by fullScreenPlay, so callers can tell which
	 * layout is active.
	 */
	public boolean isNormalPlaying() {
		return isNormalPlaying;
	}
	public void setNormalPlaying(boolean isNormalPlaying) {
		this.isNormalPlaying = isNormalPlaying;
	}
	
	/**
	 * Before preparation the video size is 0x0, so normalScreenPlay takes its zero-size branch
	 * here. onVideoSizeChanged redoes the sizing once the real size is known. Exceptions are only
	 * printed, which can leave the player without a source.
	 */
	public void init(final String uri) {
		
		try {
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setDataSource(uri);
			screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();//获得屏幕宽度
			screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();//获得屏幕高度
			normalScreenPlay();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Preparation is asynchronous: onPrepared fires later and starts playback.
	 */
	public void prepare() {
		try {
			if(mediaPlayer!=null){
			mediaPlayer.prepareAsync();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	public void setDisplay(SurfaceHolder surfaceHolder) {
		if (mediaPlayer != null) {
		mediaPlayer.setDisplay(surfaceHolder);
		if (mTask != null) {
			mTask.cancel();
		}
		mTask = new MTimerTask();
		mTimer.schedule(mTask, 0, 1000);
		}
	}

	/**
	 * Blocks the calling thread until the source is prepared.
	 */
	public void prepareAsync() {
		try {
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	public void play() {
		// Keeps the display awake during playback. pause and stop clear the flag again.
		this.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try{
		mediaPlayer.start();
		}catch(Exception e){
			Logger.log("info","bug\uFFFD\uFFFD");
		}
	
		
	}
	/**
	 * 高度
	 * @return
	 */
	public int getVedioHeight(){
	
		return mediaPlayer.getVideoHeight();
	
	}
	/**
	 * 宽度
	 * @return
	 */
	public int getVedioWidth(){
		
		return mediaPlayer.getVideoWidth();
		
	}
	public void pause() {
		this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(mediaPlayer!=null){
		mediaPlayer.pause();
		}
	}
	
	/*
	 * 切换下一个String
	 */
	public void InitNext(String url)throws Exception{
		// reset returns the player to the idle state, the only state in which setDataSource is
		// accepted. The synchronous prepare lets exceptions reach the caller.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
		mediaPlayer.reset();
		mediaPlayer.setDataSource(url);
		mediaPlayer.prepare();
		}
	}
	public void stop() {
		this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The timer is cancelled and dropped and the handler is cleared before release, so no
		// pending tick touches a released player.
		if (mediaPlayer != null) {
			mTimer.cancel();
			mTimer = null;
			handlerMessage = null;
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}

	public void playurl(String url) {
		try {
			// reset is required before setDataSource on a player that already has a source.
			// Playback then starts from onPrepared.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public abstract void onCompletion(MediaPlayer mp);
	public int getDuration(){
		// Returns 0 whenever the player throws, for example after stop has nulled it.
		try{
		return mediaPlayer.getDuration();
		}catch(Exception e){
			return 0;
		}
	}
	public int getCurrentDuration(){
		return mediaPlayer.getCurrentPosition();
	}
	public void seekTo(int position){
		// Seek failures are swallowed, so the caller gets no signal that the seek did not happen.
		try{
		mediaPlayer.seekTo(position);
		}catch(Exception e){
			
		}

	}

	public void normalScreenPlay(){
		isNormalPlaying=true;
		// width holds the video height and height holds the video width. Example: on a 1080x1920
		// screen with 1280x720 video, scall1 is 720/1820, about 0.40, and scall2 is 1280/1080,
		// about 1.19, so the last branch sets a buffer of 1080 by 720*1080/1280 = 607.
		int width = mediaPlayer.getVideoHeight();
		int height = mediaPlayer.getVideoWidth();
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		if(firstRuning){
			firstSurfaceHeight=params.height;
			firstRuning=false;
		}
		// Leaves 100 pixels of the screen height outside the surface in normal mode.
		params.height = screenHeight-100;
		params.width = screenWidth;
		surfaceView.setLayoutParams(params);
		float scall1=((float)width/((float)screenHeight-100));
		float scall2=((float)height/((float)screenWidth));
		if(scall1>=scall2){
			if(scall1!=0&&scall2!=0){
				surfaceView.getHolder().setFixedSize(height*(screenHeight-100)/width, screenHeight-100);
			}else{
				surfaceView.getHolder().setFixedSize(screenHeight-100, screenHeight-100);
			}
		}else if(width!=0&&height!=0){
			surfaceView.getHolder().setFixedSize(screenWidth, width*screenWidth/height);
		}else{
			surfaceView.getHolder().setFixedSize(screenWidth, screenWidth);
 		}
		surfaceView.invalidate();
	}
	
private void surfaceViewChange(int width, int height) {
}

	public void fullScreenPlay(){
		isNormalPlaying=false;
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		params.height = screenWidth;
		// Uses the dimensions read in init, swapped, so the surface fills a display turned
		// sideways.
		params.width = screenHeight;
		surfaceView.setLayoutParams(params);
		surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);

		surfaceView.invalidate();
		
	}
	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int percent) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		//第一次播放
		if(firstPlaying){
			firstPlaying=false;
		}
		// Starts playback without setting the keep-screen-on flag that play sets.
		mp.start();
	}

	public class MTimerTask extends TimerTask {
		@Override
		public void run() {
			try{
			// Runs on the Timer's background thread, so it only checks state and posts a message.
			// It skips ticks while the seek bar is pressed so it does not fight the user's drag.
			// Errors such as a released player are swallowed.
			if (mediaPlayer.isPlaying() && !mySeekBar.isPressed()) {
				handlerMessage.sendEmptyMessage(0);
			}
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * Reapplies normal sizing on every size change, which also resets isNormalPlaying to true even
	 * in full-screen mode.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		//进行普通半屏的显示
		normalScreenPlay();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		// Returning false means MediaPlayer reports the error by calling onCompletion.
		return false;
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's Looper, so the object
	 * must be created on a thread that has one.
	 */
	Handler handlerMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mediaPlayer != null) {
				int m_currentPosition = mediaPlayer.getCurrentPosition();
				int m_duration = mediaPlayer.getDuration();
				if (m_duration > 0) {
					// The check for a positive duration avoids dividing by zero while the duration
					// is unknown. Example: a max of 1000 with position 30000 ms of 120000 ms gives
					// a progress of 250.
					long m_pos = mySeekBar.getMax() * m_currentPosition
							/ m_duration;
					mySeekBar.setProgress((int) m_pos);
				}
			}
		}
	};

}
