/*
 * Plays a video in landscape from the URI passed in the launching intent's "videoUrl" extra, with
 * a standard media controller, and closes itself when playback ends or fails. Playback is loaded
 * and started in onStart and released in onPause. On the following onResume it jumps back to the
 * position saved at pause, where -1 means there is no saved position.
 */
package com.dalvenix.phone.u9.uhome.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.dalvenix.phone.u9.uhome.R;

public class AlarmVideoViewActivity extends Activity implements
		OnErrorListener, OnCompletionListener {

	private final AlarmVideoViewActivity ME = this;
	private final String TAG = AlarmVideoViewActivity.class.getSimpleName();
	private MediaController mMediaController;
	private VideoView mVideoView;
	private Uri mUri;
	private int mPositionWhenPaused = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.alarm_video_view);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		inti();
	}

	/**
	 * 初始化界面控件
	 */
	private void inti() {

		mMediaController = new MediaController(ME);

		mVideoView = (VideoView) findViewById(R.id.vdoAlarmVideo);

		// The launching intent must carry a "videoUrl" extra, and its string form is parsed as the
		// URI; a missing extra or extras bundle fails here.
		String uriPath = getIntent().getExtras().get("videoUrl").toString();
		mUri = Uri.parse(uriPath);

		mVideoView.setMediaController(mMediaController);
		mVideoView.setOnErrorListener(this);
		mVideoView.setOnCompletionListener(this);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		finish();
		Toast.makeText(ME, "视频无法播放", Toast.LENGTH_LONG).show();

		// Returning false leaves VideoView to run its own default error handling after this
		// activity has already asked to finish.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}

	@Override
	public void onStart() {
		mVideoView.setVideoURI(mUri);
		mVideoView.start();

		super.onStart();
	}

	@Override
	public void onPause() {
		// The position is read before stopPlayback, because stopping releases the player and with
		// it the position.
		mPositionWhenPaused = mVideoView.getCurrentPosition();
		mVideoView.stopPlayback();

		Log.d(TAG, "OnStop: mPositionWhenPaused = " + mPositionWhenPaused);
		Log.d(TAG, "OnStop: getDuration = " + mVideoView.getDuration());

		super.onPause();
	}

	@Override
	public void onResume() {
		// This runs after onStart has reloaded and restarted the video from the beginning, so a
		// pause at 12000 ms resumes near 12000 ms. The reset to -1 stops a later resume that had
		// no pause from seeking again.
		if (mPositionWhenPaused >= 0) {
			mVideoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}

		super.onResume();
	}
}
