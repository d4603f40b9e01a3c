/*
 * Shows one alarm log entry: room address, device name, time, phone number, message, up to ten
 * pictures and a link to its video. The constructor builds the whole view once from the WarLog
 * passed in; there is no later refresh, since callBack does nothing and hasCallback returns false.
 * Each picture is downloaded through ImageLoader, whose callback packs the bitmap into a message
 * carrying the target ImageView, and the static MyHandler sets it. Tapping the video label starts
 * AlarmVideoViewActivity with the video URL.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.WarLog;
import com.dalvenix.phone.u9.uhome.ui.AlarmVideoViewActivity;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.ImageLoader;
import com.dalvenix.phone.u9.uhome.util.Tools;

import java.text.SimpleDateFormat;

public class AlarmDetail implements IFunction {

	/**
	 * The only message code: msg.obj is the target ImageView and data key "bm" holds the bitmap.
	 */
	private static final int MSG_PIC = 0X0A;
	private Handler mHandler;
	private View lloCurLayout;
	private Home home;

	public AlarmDetail(Home Home, WarLog warlog) {
		this.home = Home;
		this.mHandler = new MyHandler();
		// detail runs after mHandler is set because the image downloads it starts post to that
		// handler.
		detail(warlog);
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 105;
	}

	@Override
	public int getFunctionType() {
		return 111;
	}

	@Override
	public void release() {
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.APPLIANCE;
	}

	@Override
	public void callBack(Bundle data) {

	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return this.home.getString(R.string.bao_jing_xiang_qing);
	}

	private void detail(WarLog warlog) {
		// 初始化数据
		lloCurLayout = (View) this.home.inflate(R.layout.warlog_detail);
		TextView tv_warlogaddress = (TextView) lloCurLayout
				.findViewById(R.id.tv_warlogaddress);
		TextView tv_warlogdev = (TextView) lloCurLayout
				.findViewById(R.id.tv_warlogdev);
		TextView tv_warlogtime = (TextView) lloCurLayout
				.findViewById(R.id.tv_warlogtime);
		TextView tv_warlogphone = (TextView) lloCurLayout
				.findViewById(R.id.tv_warlogphone);
		TextView tv_warlogcontent = (TextView) lloCurLayout
				.findViewById(R.id.tv_warlogcontent);
		TextView tv_warlogvideo = (TextView) lloCurLayout
				.findViewById(R.id.tv_warlogvideo);
		TextView tv_zanwu = (TextView) lloCurLayout
				.findViewById(R.id.tv_zanwu);
		final LinearLayout ll_picture = (LinearLayout) lloCurLayout
				.findViewById(R.id.ll_picture);

		// With a null warlog the layout keeps its default texts, shows no pictures, and leaves
		// both video labels as the layout defines them.
		if (warlog != null) {
			tv_warlogaddress.setText(warlog.getLogRoomAddress());
			tv_warlogdev.setText(warlog.getLogDevName());

			// Pattern gives year-month-day then hours on a 24-hour clock, minutes and seconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = sdf.format(warlog.getLogDateTime());
			tv_warlogtime.setText(time);
			tv_warlogphone.setText(warlog.getLogPhoneNo());
			tv_warlogcontent.setText(warlog.getLogMessage());
			if (warlog.getLogPicturePath() != null) {
				String[] picpath = warlog.getLogPicturePath();
				// One LayoutParams is shared by all images: full width, 200 dp high, 5 dp margin
				// below each.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Tools.convertDIP2PX(home,
								200));
				params.bottomMargin = Tools.convertDIP2PX(home, 5);

				// show at most 10 pictures
				for (int i = 0; i < picpath.length; i++) {
					// Only indices 0 to 9 are added, so an array of 12 paths yields 10 images.
					if (i > 9) {
						break;
					}
					final ImageView img = new ImageView(this.home);
					img.setId(i);
					img.setLayoutParams(params);
					// The download starts before the view is added; each bitmap is set whenever
					// its message arrives, so images may fill in any order.
					image(picpath[i], img);
					ll_picture.addView(img);

				}

			}

			if (warlog.getLogVideoPath() != null) {
				final String url = warlog.getLogVideoPath();
				// Exactly one of the video label and tv_zanwu is visible, the other gone.
				tv_warlogvideo.setVisibility(View.VISIBLE);
				tv_zanwu.setVisibility(View.GONE);
				tv_warlogvideo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent( home,AlarmVideoViewActivity.class);// 跳转到播放视频页面
						intent.putExtra("videoUrl", url);
						home.startActivity(intent);
					}
				});

			} else {
				tv_zanwu.setVisibility(View.VISIBLE);
				tv_warlogvideo.setVisibility(View.GONE);
			}

		}

	}

	public void image(String picuri, final ImageView pic) {
		// 下载图片后交给 handler 显示到对应的 ImageView
		ImageLoader.start(picuri, 90000, new ImageLoader.DownloadCallback() {

			@Override
			public void finish(Bitmap bm) {
				// A null bitmap posts nothing, leaving that ImageView empty.
				if (bm != null) {
					Bundle data = new Bundle();
					data.putParcelable("bm", bm);
					Message msg = mHandler.obtainMessage(MSG_PIC, pic);
					msg.setData(data);
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * Static, so it holds no reference to AlarmDetail; the target view and bitmap both travel in
	 * the message.
	 */
	private static class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PIC:
				ImageView imgIcn = (ImageView) msg.obj;
				Bitmap bm = (Bitmap) msg.getData().getParcelable("bm");
				imgIcn.setImageBitmap(bm);
				break;
			default:
				break;
			}
		}
	}
}
