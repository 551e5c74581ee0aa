/*
 * Bound service that plays one URL at a time through a single MediaPlayer and reports state,
 * buffering and progress to one listener. prepared plays a complete local file when one exists and
 * otherwise streams the URL; after the streamed preparation it starts a download whose callback
 * restarts playback from the partial local file once enough bytes arrive and again from the
 * finished file, keeping the position across each restart. playerState, currentUrl, position and
 * duration are shared by the player callbacks, the download callback and the control methods.
 * Clients reach the service through LocalBinder.
 */
package com.valrevio.kdtk.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.widget.SeekBar;

import com.example.androidbase.tool.Logger;
import com.valrevio.kdtk.component.download.DownloadCallback;
import com.valrevio.kdtk.component.download.DownloadManager2;
import com.valrevio.kdtk.manager.LocalFileManager;
import com.valrevio.kdtk.offline.OfflineEntity;
import com.valrevio.kdtk.util.StoragePaths;

import java.io.IOException;

/**
 * <p>
 * <b>离线查看服务</b>
 * </p>
 *
 */
public class MediaPlayerOfflineService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener, PlaybackController {

	private LocalBinder binder = new LocalBinder();

	private MediaPlayerOnlineService.OnMediaPlayerStateChangeListener stateListener;

	private DownloadManager2 downloader;

	private boolean pendingDownload;

	private MediaPlayer mediaPlayer;

	// 播放器的当前状态(默认的啥事都没有的状态)
	private PlayerState playerState = PlayerState.PLAYER_IDEL;

	private String currentUrl;

	private int bufferPercentage;

	public static final int BUFFER_THRESHOLD = 200 * 1024;

	private boolean bufferReady = false;

	private int position;

	private int duration;

	public static final int MSG_PROGRESS = 1;

	/**
	 * While MSG_PROGRESS is queued it re-posts itself every 333 ms, so progress ticks about three
	 * times a second until pause, completion, error, a seek-bar touch or onDestroy removes it.
	 */
	private Handler progressHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				if (stateListener != null && mediaPlayer != null) {
					stateListener.updateProgress(getCurrentPosition(), getDuration());
				}
				progressHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 333);
				break;
			}
			super.handleMessage(msg);
		};

	};

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the callback keeps download events from reaching this service after
		// destruction; the progress loop stops before the player is released.
		if (downloader != null) {
			downloader.setDownLoadCallback(null);
		}
		progressHandler.removeMessages(MSG_PROGRESS);
		releasePlayer();
	}

	private boolean isPreparing() {
		return mediaPlayer != null && PlayerState.PLAYER_PREPARING == playerState;
	}

	private boolean isReadyToPlay() {
		// prepared 和complete可以暂停
		return mediaPlayer != null && (PlayerState.PLAYER_PREPARED == playerState || PlayerState.PLAYER_COMPLETE == playerState);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	class BufferingDownloadCallback implements DownloadCallback {

		@Override
		public void onLoading(String url, long total, long current, long speed) {
			if (url.equals(currentUrl)) {
				if (stateListener != null) {
					// Rounded share of bytes received, computed only while a listener is set:
					// 51,200 of 204,800 bytes gives 25.
					bufferPercentage = Math.round(current * 1.0f / total * 100);
					stateListener.onBufferUpdate(bufferPercentage);
				}
				// 下载达到一定大小就准备播放视频
				if (current >= BUFFER_THRESHOLD && !bufferReady) {
					// Once 200 × 1024 = 204,800 bytes have arrived, playback restarts from the
					// partial local file; bufferReady limits this to once per URL until
					// playForChange clears it.
					bufferReady = true;
					restartWith(url);
				}
			}
		}

		@Override
		public void onSuccess(OfflineEntity snapshot) {
			// Events for any URL but the current one are ignored, so an earlier item's finished
			// download does not disturb playback.
			if (snapshot.getUrl().equals(currentUrl)) {
				if (stateListener != null) {
					stateListener.onBufferUpdate(100);
				}
				// The switch to the complete file happens only while prepared, complete or
				// preparing; after an error has returned the player to idle nothing restarts.
				switchSource(snapshot.getUrl());
			}

		}
	}

	private void restartWith(String url) {
		// 停止，并准备超始
		position = getCurrentPosition();
		mediaPlayer.stop();
		mediaPlayer.reset();
		playerState = PlayerState.PLAYER_PREPARING;
		prepareLocal(url);
	}

	private void initDownloader() {
		if (downloader == null) {
			downloader = DownloadManager2.getDownloadManager(StoragePaths.DOWNLOAD_DIR + "/");
			downloader.setDownLoadCallback(new BufferingDownloadCallback());
		}

	}

	/**
	 * 根据url,切换数据源，注意，只应该判断本地资源
	 *
	 * @param url 要播放的url
	 */
	private void switchSource(String url) {
		if (isReadyToPlay() || isPreparing()) {
			// 切换数据源
			restartWith(url);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.e("my", " onCompletion ..");
		// Completion rewinds to 0 and clears the saved position; since isReadyToPlay accepts
		// COMPLETE, a later start replays from the beginning.
		playerState = PlayerState.PLAYER_COMPLETE;
		progressHandler.removeMessages(MSG_PROGRESS);
		mediaPlayer.seekTo(0);
		position = 0;
		if (stateListener != null) {
			stateListener.onComplete();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Back in idle, isReadyToPlay and isPreparing are false, so start, seekTo and source
		// switches do nothing until prepared is called again.
		playerState = PlayerState.PLAYER_IDEL;
		progressHandler.removeMessages(MSG_PROGRESS);
		if (stateListener != null) {
			stateListener.onError();
		}
		// The player is reset to idle to match the state. Returning true keeps MediaPlayer from
		// calling onCompletion next.
		mp.reset();
		return true;
	}

	private void updateDuration() {
		// 只保留较大的时长
		if (duration < mediaPlayer.getDuration()) {
			// Keeps the largest duration reported so far: if one source reported 60,000 ms and a
			// later one 20,000 ms, 60,000 stays; playForChange resets it to 0 for a new URL.
			duration = mediaPlayer.getDuration();
		}
	}

	private void restoreProgress() {
		if (stateListener != null) {
			stateListener.updateProgress(position, getDuration());
			// 设置缓冲进度
			if (LocalFileManager.getInstance().isExistLocalCompleteFile(currentUrl)) {
				// 已经有本地文件，说明缓冲完毕
				bufferPercentage = 100;
				// With a complete local file the buffer is reported full and progress is sent
				// again from the player's current position.
				stateListener.updateProgress(getCurrentPosition(), getDuration());
				stateListener.onBufferUpdate(100);
			}
		}
		// Seeking to the saved position resumes where the previous source stopped; for a fresh URL
		// position is 0.
		mediaPlayer.seekTo(position);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		playerState = PlayerState.PLAYER_PREPARED;
		updateDuration();

		// 开始下载，下载一段以后，立即switch
		if (pendingDownload) {
			// pendingDownload is set only by prepareOnline, so the download starts once after the
			// streamed preparation and later local restarts do not start it again.
			pendingDownload = false;
			initDownloader();
			downloader.download(currentUrl);
		}

		if (stateListener != null) {
			stateListener.onPrepared(duration);
		}

		restoreProgress();

		// start plays only in PREPARED or COMPLETE, which holds here since the state was just set
		// to PREPARED.
		start(); // 准备完毕后播放，并切换到之前的位置

	}

	@Override
	public IBinder onBind(Intent paramIntent) {
		return binder;
	}

	@Override
	public void start() {
		if (isReadyToPlay()) {
			mediaPlayer.start();
			// Starting playback also starts the progress loop.
			progressHandler.sendEmptyMessage(MSG_PROGRESS);
		}
	}

	@Override
	public void resumeOrPause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			pause();
		} else {
			start();
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			progressHandler.removeMessages(MSG_PROGRESS);
			mediaPlayer.pause();
		}
	}

	@Override
	public int getDuration() {
		return duration;
	}

	@Override
	public int getCurrentPosition() {
		return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
	}

	@Override
	public void seekTo(int pos) {
		// Negative positions, and seeks outside the prepared or complete states, are ignored.
		if (pos >= 0) {
			if (isReadyToPlay()) {
				mediaPlayer.seekTo(pos);
			}
		}
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer == null ? false : mediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return bufferPercentage;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	/**
	 * 此资源是否已准备好播放
	 *
	 * @param url
	 */
	@Override
	public boolean isPrepared(String url) {
		// url must not be null; true only for the current URL once it is prepared or complete.
		return url.equals(currentUrl) && isReadyToPlay();
	}

	/**
	 * 此资源是否正在准备中
	 */
	@Override
	public boolean isHandling(String url) {
		return url.equals(currentUrl) && isPreparing();
	}

	private void prepareLocal(String url) {
		try {
			// Failures are only printed, so the state stays PREPARING and no error reaches the
			// listener.
			mediaPlayer.setDataSource(LocalFileManager.getInstance().getDataSource(url));
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void prepared(String url) {
		if (stateListener != null) {
			stateListener.onPreparing();
		}
		currentUrl = url;
		resetPlayer();
		playerState = PlayerState.PLAYER_PREPARING;
		// 本地有完整文件，
		if (LocalFileManager.getInstance().isExistLocalCompleteFile(url)) {
			// A complete local file plays directly without any download; otherwise the URL is
			// streamed and a download is queued for after preparation.
			prepareLocal(url);
		} else {
			prepareOnline(url);
		}
	}

	/**
	 * 从网络地址准备播放，准备完成后开始下载
	 */
	private void prepareOnline(String url) {
		try {
			// Each failure is turned into an onError call so the listener hears of it and the
			// player returns to idle.
			pendingDownload = true;
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (SecurityException e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IOException e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * 如果已经播放了，就重置一下
	 */
	private void resetPlayer() {
		// The player is created lazily with this service as every listener; stop and reset run
		// only outside idle, since stop on an idle MediaPlayer is an invalid state.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}
		if (playerState != PlayerState.PLAYER_IDEL) {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		bufferPercentage = 0;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (stateListener != null && isReadyToPlay()) {
			stateListener.updateProgress(progress, getDuration());
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		progressHandler.removeMessages(MSG_PROGRESS);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (isReadyToPlay()) {
			// The seek bar's progress is passed straight to seekTo as milliseconds, and the
			// progress loop stopped in onStartTrackingTouch resumes.
			int seekPos = seekBar.getProgress();
			mediaPlayer.seekTo(seekPos);
			progressHandler.sendEmptyMessage(MSG_PROGRESS);
		}
	}

	@Override
	public void setOnMediaPlayerStateChange(MediaPlayerOnlineService.OnMediaPlayerStateChangeListener stateListener) {
		this.stateListener = stateListener;
	}

	public class LocalBinder extends Binder {
		public MediaPlayerOfflineService getService() {
			return MediaPlayerOfflineService.this;
		}
	}

	/**
	 * 播放器的状态枚举
	 */
	public static enum PlayerState {
		/**
		 * PLAYER_IDEL is both the initial state and the state after an error.
		 */
		PLAYER_IDEL, PLAYER_PREPARING, PLAYER_PREPARED, PLAYER_COMPLETE
	}

	@Override
	public void playForChange(String url) {
		// Only switches when a player exists, it is not idle and the URL differs; the first item
		// must be started through prepared, and asking for the current URL again does nothing.
		if (mediaPlayer != null && PlayerState.PLAYER_IDEL != playerState) {
			if (!url.equals(this.currentUrl)) {
				bufferPercentage = 0;
				duration = 0;
				position = 0;
				bufferReady = false;
				prepared(url);
			}
		}

	}
}
