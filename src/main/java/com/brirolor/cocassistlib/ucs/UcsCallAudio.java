/*
 * Static helpers that set speaker and ringing state for an audio call screen, each called from the
 * matching call event or button. Incoming calls start on the speaker with ringing, and answering
 * or hanging up stops it. The failure and hang-up handler closes the given Activity after a delay
 * that depends on the reason code. Each delayed step uses new Handler(), so these must run on a
 * thread with a Looper.
 */
package com.brirolor.cocassistlib.ucs;

import android.app.Activity;
import android.os.Handler;

import com.yzx.api.UCSCall;

public class UcsCallAudio
{

	/**
	 * 语音初始化
	 * 
	 * @param isCallOut
	 *            呼出或者呼入
	 * 
	 */
	public static void initCall(boolean isCallOut)
	{
		if (!isCallOut)
		{
			UCSCall.setSpeakerphone(true); // 使用扬声器播放语音
			UCSCall.startRinging(true);// 开启响铃和震动效果
		}
	}

	/**
	 * dial
	 */
	public static void dial()
	{
		UCSCall.setSpeakerphone(false); // 使用听筒播放语音
	}

	/**
	 * 响铃结束 ,响铃时间已到
	 * 
	 * @param reason
	 */
	public static void onAlerting( int reason)
	{
		// Only this reason code stops the ringing; any other value leaves it playing.
		if (reason == 300247)
		{
			UCSCall.stopCallRinging();
			UCSCall.stopRinging();
		}
	}

	/**
	 * 接电话
	 */
	public static void onAnswer(final boolean isSpeakerphoneOn)
	{
		UCSCall.setSpeakerphone(isSpeakerphoneOn); // 是否使用扬声器播放语音
		UCSCall.stopCallRinging();// 停止播放铃声
		UCSCall.stopRinging();// 停止响铃和震动
	}

	/**
	 * 通话失败和挂断监听
	 * 
	 * @param reason
	 * @param activity
	 */
	public static void onDialFailedAndHangUp( int reason,  final Activity activity)
	{
		// These four codes stop the ringing and close the activity after 1.5 s.
		if (reason == 300213 || reason == 300225 || reason == 300226
				|| reason == 300248)
		{
			UCSCall.stopRinging();
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					activity.finish();
				}
			}, 1500L);
		} else if ((reason >= 300210 &&  reason <= 300249
				&& reason != 300221 && reason != 300222 && reason != 300247)
				|| (reason == 300221 ))
		{
			// Reached for 300210 to 300249 apart from 300222, 300247 and the four codes above,
			// because 300221 is excluded by the first test and then let back in by the second. For
			// example, 300221 closes the activity after 1 s, while 300222 or 300250 do nothing.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					activity.finish();
				}
			}, 1000L);
		}
	}

	/**
	 * 手动接听
	 * 
	 * @param isSpeakerphoneOn
	 *            是否开扬声器
	 */
	public static void answer(boolean isSpeakerphoneOn)
	{
		UCSCall.setSpeakerphone(isSpeakerphoneOn); // 是否使用扬声器播放语音
		UCSCall.stopRinging();
		UCSCall.answer("");
	}

	/**
	 * 手动挂断
	 */
	public static void hungUp( final Activity activity)
	{
		UCSCall.stopRinging();
		UCSCall.hangUp("");
		// The activity closes 1.5 s after hangUp is issued.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				activity.finish();
			}
		}, 1500L);
	}

	/**
	 * 销毁
	 */
	public static void onDestroy(){
		// Resets to the earpiece and stops both kinds of ringing, whatever state the call is in.
		UCSCall.setSpeakerphone(false);//关闭扬声器播放
		UCSCall.stopRinging();//停止震动
		UCSCall.stopCallRinging();
	}

}
