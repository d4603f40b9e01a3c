/*
 * Plays the default ringtone in a loop on the ring stream through one static player. initPlayer
 * must run before startPlayer. stopPlayer releases the player and sets it to null, so startPlayer
 * does nothing until initPlayer runs again.
 */
package com.brirolor.intercom.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;

public class RingtonePlayer {
	private static MediaPlayer player = null;
	
	/**
	 * 初始化铃声
	 * @param context
	 */
	public static void initPlayer(Context context) {
		try {
			// Turns on speakerphone and sets the music, voice-call and system streams to the music
			// stream's maximum, before the player is prepared.
			setSpeakerphoneOn(context);
			
			player = new MediaPlayer();
			player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			player.setAudioStreamType(AudioManager.STREAM_RING);  
			player.setLooping(true);
			player.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置免提
	 */
	public static void setSpeakerphoneOn(Context context) {
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.setSpeakerphoneOn(true);
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, maxVolume, 0);
	}
	
	/**
	 * 启动铃声
	 */
	public static void startPlayer() {
		// Does nothing if there is no prepared player or it is already playing, so repeated calls
		// never restart the ringtone.
		if(player != null && !player.isPlaying()) {
			player.start();
		}
	}
	
	/**
	 * 停止铃声
	 */
	public static void stopPlayer() {
		if(player != null) {
			if(player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
	}
}
