package com.daltelin.briefstore.util;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.FileInputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * des: 音訊播放
 */
public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener {

	public MediaPlayer mediaPlayer;		//媒体播放器 
	private ProgressBar skbProgress;	//拖动条	
	/**
	 * The timer thread only sends a message, and the ProgressBar is updated on the handler's
	 * thread.
	 */
	private Timer mTimer = new Timer();
	private AudioPlayListener mListener;
	private String videoUrl;
	private boolean pause;
	private int playPosition;
	
	/**定时刷新进度条任务
    */
   TimerTask mTimerTask = new TimerTask() {  
       @Override  
       public void run() {  
           if(mediaPlayer == null)  
               return;  
           if (mediaPlayer.isPlaying() && skbProgress != null) {
        	  handleProgress.sendEmptyMessage(0);
           }  
       }  
   };

	/**
	 * 用来更新进度条
	 */
	@SuppressLint("HandlerLeak")
	Handler handleProgress = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        int position = mediaPlayer.getCurrentPosition();  
	        int duration = mediaPlayer.getDuration();  
	          
	        // Example: max 100, position 30000 ms, duration 120000 ms gives 25. The product is
	        // computed in int before it is widened to long.
	        if (duration > 0 && skbProgress != null) {  
	            //计算进度（进度条最大刻度*当前位置/总时长）                
	            long pos = skbProgress.getMax() * position / duration;  
	            skbProgress.setProgress((int) pos);
	        }  
	    }
	};

	
	/**
	 * 音频播放接口
	 */
	public interface AudioPlayListener{
		public void onCompletion();
	}
	
	/**
	 * The Handler binds to the Looper of the thread running this constructor, so construct on a
	 * thread with a Looper, such as the main thread.
	 */
	public AudioPlayer() {
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}catch (Exception e) {
			LogUtils.e("mediaPlayer","error",e);
		}
		// Ticks every 1000 ms starting at once, even if creating the MediaPlayer failed.
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	public ProgressBar getSkbProgress() {
		return skbProgress;
	}

	public void setSkbProgress(ProgressBar skbProgress) {
		this.skbProgress = skbProgress;
		if(skbProgress!=null)
		skbProgress.setProgress(0);
	}
	
	/*需要音频路径*/
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
	public void callIsComing(){
		if(mediaPlayer.isPlaying()){
			// stop() drops the prepared state, so callIsDown replays through playNet, which
			// resets, prepares again and then seeks to the saved position.
			playPosition =mediaPlayer.getCurrentPosition();
			pause = false;
			mediaPlayer.stop();
		}
	}
	
	public void callIsDown(){
		// 0 means no position was saved, so there is nothing to restore; a user pause stays paused.
		if(playPosition>0 && !pause){
			playNet(playPosition);
			playPosition = 0;
		}
	}
	
	public void play() {
		playNet(0);
	}
	
	public void play(FileInputStream mInputStream){
		playNet(0, mInputStream);
	}
	
	public void replay(){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.seekTo(0);
			}else{
				playNet(0);
			}
	}
	
	public void resume(){
		if(!mediaPlayer.isPlaying()){
			// Seeks to the position that pause() saved.
			mediaPlayer.seekTo(playPosition);
			mediaPlayer.start();
			
			pause=false;
		}
	}
	
	public boolean pause(){
		mediaPlayer.pause();
		pause = true;
		playPosition = mediaPlayer.getCurrentPosition();
		return pause;
	}
	
	public void stop(){
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			mediaPlayer.stop();
			if(skbProgress!=null)
			skbProgress.setProgress(0);
		}
	}
	
	/**
	 * Ends the progress timer and frees the player, for the owner to call when its screen is
	 * destroyed; the player can't be used after it.
	 */
	public void release(){
		mTimer.cancel();
		handleProgress.removeCallbacksAndMessages(null);
		mediaPlayer.release();
	}
	
	public int getCurrentPosition(){
		if(mediaPlayer==null){
			return 0;
		}
		return mediaPlayer.getCurrentPosition();
	}
	
	public boolean isPlaying(){
		return mediaPlayer!=null && mediaPlayer.isPlaying();
	}
	
	public void setAudioPlayListener(AudioPlayListener listener){
		this.mListener = listener;
	}
	
	/**
	 * 通过onPrepared播放
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		LogUtils.e("mediaPlayer","onPrepared");
	}
	
	/**
	 * 播放完成回调
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtils.e("onCompletion");
		handleComple();
	}
	
	private void handleComple(){
		if(mListener!=null){
			// Listener and final progress run on the handler's thread. This is also reached when
			// playNet fails, so callers see a failure as a completion.
			handleProgress.post(new Runnable() {
				@Override
				public void run() {
					mListener.onCompletion();
					if(skbProgress!=null)
					skbProgress.setProgress(skbProgress.getMax());
				}
			});
		}
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if(skbProgress!=null){
			// percent is the buffered share, from 0 to 100.
			skbProgress.setSecondaryProgress(percent);
			int currentProgress = 0;
			int duration = mediaPlayer.getDuration();
			if (duration > 0) {
				currentProgress = skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration;
			}
			LogUtils.e(currentProgress+"% play", percent + "% buffer");
		}
	}
	
	/**
	 * 播放网络资源
	 */
    private void playNet(int playPosition){
    	try  {
    		mediaPlayer.reset();
			mediaPlayer.setDataSource(videoUrl);
			LogUtils.d("mediaPlayervideoUrl",videoUrl);
			mediaPlayer.prepareAsync();
			// Replaces the constructor's listener, so from the first playNet on, this class's
			// onPrepared no longer runs and MyPreparedListener starts playback instead.
			mediaPlayer.setOnPreparedListener(new MyPreparedListener(playPosition));
			
			LogUtils.d("mediaPlayer",mediaPlayer.isPlaying());
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			handleComple();
		}
    }
    

    /**此时用于播放File文件
     * @param mInputStream
     */
    private void playNet(int playPosition, FileInputStream mInputStream){
    	try  {
    		mediaPlayer.reset();
			// Plays from the stream's file descriptor; videoUrl is not used here.
			mediaPlayer.setDataSource(mInputStream.getFD());
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new MyPreparedListener(playPosition));
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
			handleComple();
		}
    }
    
    private final class MyPreparedListener implements MediaPlayer.OnPreparedListener{
		private int playPosition;

		public MyPreparedListener(int playPosition) {
			this.playPosition = playPosition;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			mediaPlayer.start();
			// Seeks only when resuming from a saved position; 0 plays from the start.
			if(playPosition>0){
				mediaPlayer.seekTo(playPosition);
			}
		}
    }
}
