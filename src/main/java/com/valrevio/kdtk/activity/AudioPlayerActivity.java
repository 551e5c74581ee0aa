/*
 * Plays one audio URL with a seek bar, play/pause button, time labels and an optional volume bar.
 * onCreate delegates to onNewIntent, so a fresh launch and a re-delivered intent take the same
 * path. That path validates the URL, sets title and text, points the shared AudioPlayer at the new
 * URL with a new AudioController, and wires the controls. onStop pauses playback and onDestroy
 * resets the player.
 */
package com.valrevio.kdtk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.example.androidbase.tool.CustomToast;
import com.valrevio.audio.AudioController;
import com.valrevio.audio.AudioPlayer;
import com.valrevio.network.NetworkStateNotifier.PauseResumeHandler;
import com.valrevio.kdtk.BaseActivity2;
import com.valrevio.kdtk.R;

public class AudioPlayerActivity extends BaseActivity2{
	
	private AudioPlayer mAudioPlayer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_player);
		// Routing through onNewIntent keeps the setup in one place for both the first launch and
		// later intents.
		onNewIntent(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		String text = intent.getStringExtra("text");

		// Without a URL nothing can be played, so the page closes right after the toast.
		if (TextUtils.isEmpty(url)) {
			CustomToast.showToast("播放地址错误");
			finish();
			return;
		}

		if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		} else {
			setTitle("音频播放");
		}
		if (!TextUtils.isEmpty(text)) {
			((TextView) findViewById(R.id.tv_text)).setText(text);
		} else {
			((TextView) findViewById(R.id.tv_text)).setText("本段音频暂时没有录入附加材料");
		}
		// The player is created once and kept across intents; each intent only swaps in a new
		// controller and URL.
		if (mAudioPlayer == null) {
			mAudioPlayer = new AudioPlayer(this);
		}
		AudioController control = new AudioController();
		mAudioPlayer.setAudioController(control);
		mAudioPlayer.setAudioUrl(url);
		control.attachProgressBar((SeekBar) findViewById(R.id.seekbar));
		control.attachPlayButton((ImageView) findViewById(R.id.button),
				R.drawable.exam_item_audio_play,R.drawable.exam_item_audio_pause);
		control.attachTimeView((TextView) findViewById(R.id.tv_time1), (TextView) findViewById(R.id.tv_time2));
		volumeBar = (SeekBar) findViewById(R.id.volume);
		// The volume bar is optional in the layout. audioManager is assigned only in this branch
		// and the listener is attached only here too, so the listener never runs with a null
		// audioManager.
		if (volumeBar != null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The bar's range matches the music stream: with a maximum of 15 and a current volume
			// of 7, the thumb starts at 7 of 15.
			volumeBar.setMax(maxVolume);
			volumeBar.setProgress(currentVolume);
			// The listener is attached after setProgress, so the initial position does not write
			// the volume back.
			volumeBar.setOnSeekBarChangeListener(volumeChangeListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mAudioPlayer != null) {
			// Pausing on stop halts playback whenever the page is no longer visible.
			mAudioPlayer.pause();
		}
	}

	@Override
	public void onDestroy() {
		if (mAudioPlayer != null) {
			mAudioPlayer.reset();
		}
		super.onDestroy();
	}

	private OnSeekBarChangeListener volumeChangeListener = new OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean arg2) {
			// Every change of the bar's progress writes to the music stream; FLAG_SHOW_UI makes
			// the system show its volume indicator.
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					seekbar.getProgress(), AudioManager.FLAG_SHOW_UI);
		}
	};

	private AudioManager audioManager;
	private SeekBar volumeBar;

	/**
	 * 暂停和恢复播放
	 */
	private PauseResumeHandler playbackController = new PauseResumeHandler() {

		@Override
		protected void suspendPlayback() {
			if(mAudioPlayer != null)mAudioPlayer.suspend();
		}

		@Override
		protected void resumePlayback() {
			if(mAudioPlayer != null)mAudioPlayer.resume();
		}

		@Override
		protected Activity getHostActivity() {
			return AudioPlayerActivity.this;
		}
	};
}
