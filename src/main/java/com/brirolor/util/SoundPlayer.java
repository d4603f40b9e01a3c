/*
 * Plays raw resources or content URIs through one MediaPlayer owned by each instance. Playback
 * goes to the given audio stream and can optionally loop. Each play method resets the player, sets
 * the source, prepares synchronously on the calling thread and starts playback. Because these
 * methods are synchronized, play and stop calls on one instance do not interleave. Failures are
 * logged and swallowed, so callers get no error.
 */
package com.brirolor.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dalvenix.phone.u9.uhome.bill.MainProcess;
import com.dalvenix.phone.u9.uhome.util.TCLog;

/**
 * 音频播放 <p> 播放音频,比如"振铃","碰撞声"
 */
public class SoundPlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {

	private MediaPlayer mPlayer;

	private static final String TAG = MainProcess.class.getSimpleName();

	private Context mContext;

	public SoundPlayer(Context context, int streamtype) {
		this.mContext = context;
		mPlayer = new MediaPlayer();
		// Only the completion listener is registered here.
		mPlayer.setOnCompletionListener(this);
		mPlayer.setAudioStreamType(streamtype);
	}

	/**
	 * 资源播放
	 * 
	 * @param resid
	 */
	public void playMedia(int resid) {
		playMedia(resid, false);
	}

	/**
	 * set audio stream type.<br> 如果是来电等非VoIP使用的音频,请使用AudioManager.STREAM_RING
	 * 
	 * @param streamtype
	 *            <code>STREAM_your_uses</code> indicates the type of stream this
	 *            player will use, for example:<br>
	 *            <code>AudioManager.USE_DEFAULT_STREAM_TYPE</code> <br>
	 *            <code>AudioManager.STREAM_RING</code> <br>
	 *            <code>AudioManager.STREAM_MUSIC</code> <br>
	 *            <code>AudioManager.STREAM_NOTIFICATION</code> <br>
	 *            <code>AudioManager.STREAM_ALARM</code> <br>
	 *            <code>AudioManager.STREAM_SYSTEM</code> <br>
	 *            <code>AudioManager.STREAM_VOICE_CALL</code> <br>
	 *            <code>AudioManager.STREAM_DTMF</code> <br>
	 */
	public void setAudioStreamType(int streamtype) {
		mPlayer.setAudioStreamType(streamtype);
	}

	/**
	 * 资源播放
	 * 
	 * @param resid
	 * @param isCirculate
	 *            是否循环播放
	 */
	public synchronized void playMedia(int resid, boolean isCirculate) {
		try {
			AssetFileDescriptor afd = mContext.getResources()
					.openRawResourceFd(resid);
			// reset returns the player to its idle state, which setDataSource needs, and it stops
			// any sound that is still playing.
			mPlayer.reset();
			mPlayer.setLooping(isCirculate);
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// setDataSource has already taken the descriptor range, so the resource descriptor is
			// closed before prepare.
			afd.close();
			// prepare blocks the calling thread until the source is ready.
			mPlayer.prepare();
			mPlayer.start();
			TCLog.i(TAG, "play music, resid=" + resid + " is looping="
					+ isCirculate);
		} catch (Exception e) {
			TCLog.i(TAG, "播放音乐失败!");
			e.printStackTrace();
		}
	}

	/**
	 * @param resid
	 *            音频资源id
	 * @param streamtype
	 *            音频流类型
	 */

	public synchronized void playMedia(int resid, int streamtype) {
		try {
			// The stream type is set before prepare, which is when the player takes it into
			// account.
			mPlayer.reset();
			mPlayer.setAudioStreamType(streamtype);
			AssetFileDescriptor afd = mContext.getResources()
					.openRawResourceFd(resid);
			mPlayer.reset();
			mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			TCLog.i(TAG, "播放音乐失败!");
			e.printStackTrace();
		}

	}

	/**
	 * @param uri
	 *            external
	 * @param streamtype
	 */
	public synchronized void playMedia(Uri uri, int streamtype) {

		try {
			mPlayer.reset();
			mPlayer.setAudioStreamType(streamtype);
			// Reads the URI through the context's content resolver, so both external files and
			// content URIs work.
			mPlayer.setDataSource(mContext, uri);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			TCLog.i(TAG, "播放音乐失败!");
			e.printStackTrace();
		}

	}

	public synchronized void stopPlay() {
		// Only a player that is currently playing is stopped. A prepared or completed player is
		// left as it is until the next play call resets it.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
			TCLog.i(TAG, "Sound player stop!");
		}
	}

	/**
	 * Nothing happens here; the player stays in the completed state until the next play call
	 * resets it.
	 */
	public void onCompletion(MediaPlayer mp) {

	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

}
