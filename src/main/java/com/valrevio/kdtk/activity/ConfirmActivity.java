/*
 * Asks the user whether to continue on a carrier (mobile) network before downloading or playing,
 * and carries out the answer. The "from" extra picks both the prompt text and what each button
 * does. Confirming a download starts DownloadService with "resume_all" and then "dismiss".
 * Confirming play or resume returns RESULT_OK with the original intent. Cancelling a download
 * sends only "dismiss". Orientation and full-screen come from extras, and the back key is
 * swallowed so that one of the two buttons must be pressed.
 */
package com.valrevio.kdtk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valrevio.kdtk.BaseActivity;
import com.valrevio.kdtk.R;
import com.valrevio.kdtk.component.download.DownloadService;

public class ConfirmActivity extends BaseActivity {

	private TextView cancelView;
	private TextView sureView;
	private TextView descView;

	/**
	 * Stays -1 when the extra is missing, which falls to the default branches: no prompt text, and
	 * both buttons just close.
	 */
	private int from = -1;
	private int orientation;

	public static final int FROM_DOWNLOAD = 0;
	public static final int FROM_PLAY = 1;
	public static final int FROM_RESUME = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		from = getIntent().getIntExtra("from", -1);
		// Defaults to portrait; the value goes straight to setRequestedOrientation, so callers
		// pass an ActivityInfo.SCREEN_ORIENTATION_* constant.
		orientation = getIntent().getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// 判断是否全屏
		boolean isFull = getIntent().getBooleanExtra("isFull", false);
		// The full-screen flag is set before setContentView.
		if (isFull) {
			setFullScreen();
		}

		setContentView(R.layout.activity_confirm);

		setRequestedOrientation(orientation);
	}

	/**
	 * 全屏
	 */
	private void setFullScreen() {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initViews() {
		cancelView = (TextView) this.findViewById(R.id.tvCancle);
		sureView = (TextView) this.findViewById(R.id.tvSure);
		descView = (TextView) this.findViewById(R.id.tvDesc);

		switch (from) {
		case FROM_DOWNLOAD:
		// Download and resume share the download wording, though their buttons act differently.
		case FROM_RESUME:
			descView.setText("您现在使用的是运营商网络，是否继续下载");
			break;

		case FROM_PLAY:
			descView.setText("您现在使用的是运营商网络，是否继续观看");
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the "dismiss" command to DownloadService through startService.
	 */
	private void dismissDownload() {
		Intent intent = new Intent(ConfirmActivity.this, DownloadService.class);
		intent.putExtra("command", "dismiss");
		startService(intent);
	}

	@Override
	protected void bindActions() {
		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the download case tells the service anything; cancelling play or resume
				// closes without a result, so the caller gets RESULT_CANCELED.
				switch (from) {
				case FROM_DOWNLOAD:
					dismissDownload();
					break;

				case FROM_PLAY:

					break;

				case FROM_RESUME:

					break;

				default:
					break;
				}

				ConfirmActivity.this.finish();
				// The no_change animations are used for both exit transitions of this dialog-style
				// screen.
				overridePendingTransition(R.anim.no_change, R.anim.no_change);
			}
		});

		sureView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (from) {
				case FROM_DOWNLOAD:
					// The download service is first told to resume all downloads, then to dismiss.
					Intent intent = new Intent(ConfirmActivity.this, DownloadService.class);
					intent.putExtra("command", "resume_all");
					startService(intent);

					dismissDownload();
					break;

				case FROM_PLAY:
					// Returns the launching intent unchanged, so the caller gets its own extras
					// back with RESULT_OK.
					setResult(Activity.RESULT_OK, getIntent());
					break;

				case FROM_RESUME:
					setResult(Activity.RESULT_OK, getIntent());
					break;

				default:
					break;
				}

				ConfirmActivity.this.finish();
				overridePendingTransition(R.anim.no_change, R.anim.no_change);

			}
		});
	}

	/**
	 * Left empty on purpose, so the back key cannot close the prompt.
	 */
	@Override
	public void onBackPressed() {

	}
}
