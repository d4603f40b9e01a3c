/*
 * Builds a custom toast that shows a text beside a looping frame animation, kept in static fields
 * so only the most recently built toast is live. Each constructor inflates the layout, starts the
 * animation and cancels the previously built toast before replacing it. Callers construct,
 * optionally adjust gravity or duration, then call show, or setLongTime to re-show it once a
 * second. The static cancel hides whichever toast was built last.
 */
package com.dalvenix.phone.u9.uhome.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastView {
	/**
	 * Shared by every instance and by the static cancel(), so it always refers to the toast from
	 * the latest constructor call.
	 */
	public static Toast toast = null;
	/**
	 * Static like toast: the animation of the most recently inflated view.
	 */
	private static AnimationDrawable animationDrawable=null;
	private Timer timer;
	/**
	 * Milliseconds still to cover in setLongTime, reduced by 1000 on each timer tick.
	 */
	private int time;
	/**
	 * 自定义吐丝提示框
	 * @param Context 上下文,一般用Activity,如MainActivity.this
	 * @param text    吐丝内容
	 */
	public ToastView(Context Context,String text) {
		View view=LayoutInflater.from(Context).inflate(R.layout.toast_view, null);
		TextView toast_text = (TextView)view.findViewById(R.id.toast_text);
		ImageView toast_img= (ImageView)view.findViewById(R.id.toast_img);
		// The cast two lines below depends on this resource inflating to an AnimationDrawable.
		toast_img.setImageResource(R.anim.loading_animation);
		toast_text.setText(text);
		animationDrawable = (AnimationDrawable) toast_img.getDrawable();
		if(animationDrawable!=null){
			// Not one-shot, so the frames loop until stop() is called.
			animationDrawable.setOneShot(false);
			animationDrawable.start();
		}
		// Only one toast from this class is showing at a time, because the old one is cancelled
		// before the static reference is replaced.
		if(toast!=null){
			toast.cancel();
			animationDrawable.stop();
		}
		toast=new Toast(Context);
		toast.setDuration(Toast.LENGTH_SHORT );
		toast.setView(view);
	}
	/**
	 * 自定义吐丝提示框
	 * @param Context 上下文,一般用Activity,如MainActivity.this
	 * @param resid   吐丝内容的字符串资源ID
	 */
	public ToastView(Context Context,int resid) {
		View view=LayoutInflater.from(Context).inflate(R.layout.toast_view, null);
		TextView toast_text = (TextView)view.findViewById(R.id.toast_text);
		ImageView toast_img= (ImageView)view.findViewById(R.id.toast_img);
		toast_img.setImageResource(R.anim.loading_animation);
		// This overload takes a string resource id, which setText(int) resolves.
		toast_text.setText(resid);
		animationDrawable = (AnimationDrawable) toast_img.getDrawable();
		if(animationDrawable!=null){
			animationDrawable.setOneShot(false);
			animationDrawable.start();
		}
		if(toast!=null){
			toast.cancel();
			animationDrawable.stop();
		}
		toast=new Toast(Context);
		toast.setDuration(Toast.LENGTH_SHORT );
		toast.setView(view);
	}
	/**
	 * 设置 Toast显示位置
	 * @param gravity  位置
	 * @param xOffset  x偏移
	 * @param yOffset  y偏移
	 */
	public void setGravity(int gravity,int xOffset,int yOffset){
		toast.setGravity(gravity, xOffset, yOffset);
	}
	/**
	 * 设置 Toast显示时间
	 * @param duration 持续时间
	 */
	public void setDuration(int duration){
		toast.setDuration(duration);
	}
	
	/**
	 * 设置 Toast长时间显示
	 * @param time 持续时间
	 */
	public void setLongTime(int time){
		this.time=time;
		timer=new Timer();
		// The task first runs immediately, then every 1000 ms on the Timer's own background
		// thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Example: time = 3500 shows at 0, 1000 and 2000 ms, leaving 2500, 1500 and then
				// 500. At 3000 ms, 500 - 1000 is below zero, so the timer is cancelled after three
				// shows.
				if(ToastView.this.time-1000>=0){
					ToastView.this.show();
					ToastView.this.time=ToastView.this.time-1000;
				}else{
					timer.cancel();
				}
			}
		}, 0, 1000);
	}
	
	/**
	 * 显示 ToastView 提示
	 */
	public void show(){
		toast.show();
		// The animation is restarted on every show, including each repeat from setLongTime.
		animationDrawable.start();
	}
	
	/**
	 * long time 显示Toast 取消
	 */
	public static void cancel(){
		// This guard covers the case where no constructor has run yet and toast is still null.
		if(toast!=null){
			toast.cancel();
			animationDrawable.stop();
		}
	}
}
