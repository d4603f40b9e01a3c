/*
 * Instance helpers for a video call screen that set speaker and ringing state for each call event,
 * like the audio helper, and also hand views to the SDK camera and refresh or close it. initCall
 * gives the SDK the remote and local layouts. Camera refresh and close steps are posted with a
 * delay on a Handler created on the calling thread, so these methods belong on a Looper thread.
 */
package com.brirolor.cocassistlib.ucs;

import android.app.Activity;
import android.os.Handler;
import android.widget.LinearLayout;

import com.yzx.api.UCSCall;
import com.yzx.api.UCSCameraType;
import com.yzx.api.UCSFrameType;

public class UcsCallVideo
{
	/**
	 * 视频初始化
	 * 
	 * @param activity
	 * @param remotelayout--大头像点击
	 * @param locallayout
	 *            =null
	 * @param isCallOut
	 *            呼出或者呼入
	 */
	public void initCall(Activity activity, LinearLayout remotelayout,
			LinearLayout locallayout, boolean isCallOut)
	{
		// The layouts are passed on for both outgoing and incoming calls; only incoming calls also
		// switch to the speaker and start ringing.
		UCSCall.initCameraConfig(activity, remotelayout, locallayout);
		if (!isCallOut)
		{
			UCSCall.setSpeakerphone(true); // 使用扬声器播放语音
			UCSCall.startRinging(true);// 开启响铃和震动效果
		}
	}

	/**
	 * dial
	 */
	public void dial(){
		UCSCall.setSpeakerphone(false); // 使用听筒播放语音
	}
	/**
	 * 响铃结束 ,响铃时间已到
	 * @param isCallOut 是否是主动呼出 isCallOut 呼出为true，呼入为false
	 * @param reason
	 */
	public void onAlerting(boolean isCallOut, int reason)
	{
		// Only an outgoing call with reason 300247 refreshes the camera; incoming calls ignore
		// this event.
		if (isCallOut)
		{
			if (reason == 300247)
			{
				UCSCall.refreshCamera(UCSCameraType.ALL, UCSFrameType.FRAME);
			}
		}
	}

	/**
	 * 接电话
	 */
	public void onAnswer(Activity activity)
	{
		UCSCall.setSpeakerphone(true); // 使用扬声器播放语音
		UCSCall.stopCallRinging();// 停止播放铃声
		UCSCall.stopRinging();// 停止响铃和震动
		// A refresh is scheduled for 1 s later only when the preview status reports off.
		if (!UCSCall.isCameraPreviewStatu(activity))
		{ // UCSSDK 主动点亮屏幕
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					UCSCall.refreshCamera(UCSCameraType.ALL, UCSFrameType.FRAME);// ALL
																					// 为大小窗口切换，FRAME
																					// 为远程画面大小满屏时调用
				}
			}, 1000);
		}
	}

	/**
	 * 通话失败和挂断监听
	 * 
	 * @param reason
	 * @param activity
	 */
	public void onDialFailedAndHangUp(int reason, final Activity activity)
	{
		// Same code sets as the audio helper but with other delays: these four stop the call
		// ringing and close after 1 s, and the wider range closes after 3 s.
		if (reason == 300213 || reason == 300225 || reason == 300226
				|| reason == 300248)
		{
			UCSCall.stopCallRinging();
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					activity.finish();
				}
			}, 1000L);
		} else if ((reason >= 300210 && reason <= 300249
				&& reason != 300221 && reason != 300222 && reason != 300247)
				|| (reason == 300221))
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					activity.finish();
				}
			}, 3000L);
		}
	}

	/**
	 * 手动接听
	 */
	public void answer()
	{
		UCSCall.stopRinging();
		UCSCall.answer("");
		// Switches to the earpiece after answering, whereas the audio helper sets the speaker
		// before answering.
		UCSCall.setSpeakerphone(false);// 使用听筒播放语音
	}

	/**
	 * 手动挂断
	 */
	public void hungUp( final Activity activity)
	{
		UCSCall.stopRinging();
		UCSCall.hangUp("");
		// The activity closes 1.5 s after hangUp is issued.
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				activity.finish();
			}
		}, 1500L);
	}

	/**
	 * 页面继续
	 * 
	 * @param isHomePress
	 */
	public void onResume(final boolean isHomePress)
	{
		// Refreshes only when isHomePress is true; otherwise nothing is scheduled.
		if (isHomePress)
		{
			new Handler().postDelayed(new Runnable()// 解决home键home键会失屏
			{
				@Override
				public void run()
				{
					UCSCall.refreshCamera(UCSCameraType.ALL, UCSFrameType.FRAME);// ALL为大小窗口切换，FRAME为远程画面大小满屏时调用
				}
			}, 1000L);
		}
	}

	/**
	 * 页面暂停
	 */
	public void onPause()
	{
		// Closes the camera 1 s later; for example, pause at 0 s and onResume(true) at 0.5 s gives
		// a close at 1 s and then a refresh at 1.5 s.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				UCSCall.closeCamera(UCSCameraType.ALL);
			}
		}, 1000L);
	}

	/**
	 * 销毁
	 */
	public void onDestroy(){
		// The camera close is posted for 100 ms later, while the speaker and ringing resets below
		// take effect at once.
		new Handler().postDelayed(new Runnable()//解决停留时会失屏的bug
		{
			@Override
			public void run()
			{
				UCSCall.closeCamera(UCSCameraType.ALL);
			}
		}, 100l);
		UCSCall.setSpeakerphone(false);//关闭扬声器播放
		UCSCall.stopRinging();//停止震动
		UCSCall.stopCallRinging();
	}
	
	
}
