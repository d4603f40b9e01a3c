/*
 * Full-screen player for one device: onCreate reads the EquipmentInfo and video type extras, hands
 * the SurfaceView's holder and the screen size to ShowU9Video, and wires the snapshot button to
 * its screenshot. ShowU9Video reports through its Callback; onMsg shows a toast for screenshot
 * results, and onExit shows the reason the video stopped and closes the screen. onDestroy releases
 * the player.
 */
package com.dalvenix.phone.u9.uhome.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.EquipmentInfo;
import com.dalvenix.phone.u9.uhome.video.ShowU9Video;

/**
 * U9 设备视频全屏播放。extra "equipInfo" 为设备信息，"videoType" 为 120(本地) 或 121(远程)。
 */
public class LocalShowVideo extends Activity {

	private ShowU9Video showVideo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is why the window is set up
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.local_show_video);

		EquipmentInfo equ = (EquipmentInfo) getIntent().getSerializableExtra("equipInfo");
		// Without the extra, the remote type is assumed.
		int videoType = getIntent().getIntExtra("videoType", ShowU9Video.VIDEO_TYPE_REMOTE);
		SurfaceView surface = (SurfaceView) findViewById(R.id.sv_local_video);
		surface.setKeepScreenOn(true);
		Button btnSnapshot = (Button) findViewById(R.id.btn_local_snapshot);
		btnSnapshot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showVideo is only null before it is built below and after onDestroy; a click
				// then does nothing.
				if (showVideo != null) {
					showVideo.screenshot();
				}
			}
		});

		DisplayMetrics dm = getResources().getDisplayMetrics();
		showVideo = new ShowU9Video(dm.widthPixels, dm.heightPixels, surface.getHolder(), equ,
				videoType, new ShowU9Video.Callback() {
					@Override
					public void onMsg(int msg) {
						switch (msg) {
						case ShowU9Video.CALL_TYPE_SCREENSHOT_SAVE:
							show(R.string.zhao_pian_yi_cun_yu_uhome_wen_jian_jia, false);
							break;
						case ShowU9Video.CALL_TYPE_SCREENSHOT_FAILED:
							show(R.string.pai_zhao_shi_bai, false);
							break;
						default:
							break;
						}
					}

					@Override
					public void onExit(int errorCode) {
						switch (errorCode) {
						case ShowU9Video.CALL_TYPE_BUSY:
							show(R.string.zhong_kong_ji_zheng_mang, true);
							break;
						case ShowU9Video.CALL_TYPE_VALIDATE_FAILED:
							show(R.string.shi_pin_yan_zheng_cuo_wu, true);
							break;
						case ShowU9Video.CALL_TYPE_CONNECTION_REFUSED:
							show(R.string.ju_jue_lian_jie, true);
							break;
						case ShowU9Video.CALL_TYPE_DEVICE_OFF_LINE:
							show(R.string.she_bei_yi_tuo_ji, true);
							break;
						case ShowU9Video.CALL_TYPE_CONNECTION_FAILED:
							show(R.string.lian_jie_chao_shi, true);
							break;
						// Any unlisted exit code still shows a generic message and closes the
						// screen.
						default:
							show(R.string.jian_kong_jie_shu, true);
							break;
						}
					}
				});
	}

	/** 回调来自工作线程，提示在界面线程显示；exit 为 true 时关闭界面。 */
	private void show(final int resId, final boolean exit) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(LocalShowVideo.this, resId, Toast.LENGTH_SHORT).show();
				// Skips finish if the screen is already finishing, e.g. after an earlier exit
				// callback.
				if (exit && !isFinishing()) {
					finish();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (showVideo != null) {
			showVideo.release();
			// Cleared after release so the snapshot handler cannot reach a released player.
			showVideo = null;
		}
	}
}
