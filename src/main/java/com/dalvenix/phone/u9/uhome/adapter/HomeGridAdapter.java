/*
 * Builds the cells of a home-screen grid, one per FunctionModel, each showing the model's name and
 * an icon loaded from the model's picture URL through the Home activity's image loader. The
 * constructor logs a screen-metrics report from getDisplayMetrics, and that call also sets the
 * static xpx and ypx values. A Handler is kept that, on message 1, downloads an image through
 * DownloadImage and places it into the ImageView carried by the message.
 */
package com.dalvenix.phone.u9.uhome.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.FunctionModel;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImage;
import com.dalvenix.phone.u9.uhome.util.cacheimage.DownloadImageMode;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * These are static, so they hold only the views of the row most recently built by any
	 * instance, and each getView call overwrites them.
	 */
	private static ImageView iv_main_icon;
	private static TextView tv_main_name;

	private Home home;

	/**
	 * Written by getDisplayMetrics, so they stay 0 until it first runs.
	 */
	static int xpx = 0;
	static int ypx = 0;

	private List<FunctionModel> data;

	public HomeGridAdapter(Home home, List<FunctionModel> data) {
		super();
		this.data = data;
		this.home = home;
		inflater = (LayoutInflater) home
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Besides producing the logged text, this call fills xpx and ypx.
		Log.i("++++++++++++MZL", getDisplayMetrics(home));
	}

	public static String getDisplayMetrics(Context cx) {
		String str = "";
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		dm = cx.getApplicationContext().getResources().getDisplayMetrics();

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		float density = dm.density;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;

		// Multiplies dpi by density and adds half with the dpi's sign before rounding. Example:
		// xdpi 320 and density 2 give 0.5 + 640 = 640.5, which Math.round turns into 641.
		xpx = Math.round(0.5f * (xdpi >= 0 ? 1 : -1) + dm.xdpi * dm.density);
		ypx = Math.round(0.5f * (ydpi >= 0 ? 1 : -1) + dm.ydpi * dm.density);

		str += "The absolute width:" + String.valueOf(screenWidth)
				+ "pixels\n";
		str += "The absolute heightin:" + String.valueOf(screenHeight)
				+ "pixels\n";
		str += "The logical density of the display.:" + String.valueOf(density)
				+ "\n";
		str += "X dimension :" + String.valueOf(xdpi) + "pixels per inch\n";
		str += "Y dimension :" + String.valueOf(ydpi) + "pixels per inch\n";
		str += "X px :" + String.valueOf(xpx) + "\n";
		str += "Y px :" + String.valueOf(ypx) + "\n";
		return str;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the FunctionModel, so a caller that wants the model must
		// read data or the name view's tag.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridItem = null;

			// With null data no row is built and null is returned.
			if (data != null) {
				// A new row is inflated on every call, and convertView is not reused.
				gridItem = inflater.inflate(R.layout.home_grid_item, null);

				iv_main_icon = (ImageView) gridItem.findViewById(R.id.img_home);
				tv_main_name = (TextView) gridItem.findViewById(R.id.text_home);

				String url = data.get(position).getFunPicUrl();
				// A failed image load is only printed, so the name below is still set.
				try {
					home.mImageLoader.displayImage(url, iv_main_icon,
							home.mImageLoadingListenerImpl);
				} catch (Exception e) {
					e.printStackTrace();
				}

				tv_main_name.setText(data.get(position).getFunName());
				// The row's model is stored as the name view's tag so it can be looked up from the
				// view.
				tv_main_name.setTag(data.get(position));
			}
		
		return gridItem;
	}

	// 消息处理
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled and other messages are ignored. The message must carry the
			// target ImageView in obj and the image address under the "url" key.
			switch (msg.what) {
			case 1:
				final ImageView imageView = (ImageView) msg.obj;
				final String imgurl = msg.getData().getString("url");

				// 下载图片
				DownloadImage loadImage = new DownloadImage();
				loadImage.addTask(imgurl, imageView,
						new DownloadImage.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap imageDrawable,
									String imageUlr) {
								// A null bitmap leaves the view's current image in place, and both
								// callback overloads behave the same way.
								if (imageDrawable != null) {
									imageView.setImageBitmap(imageDrawable);
								}
							}

							@Override
							public void imageLoaded(Bitmap imageBitmap,
									DownloadImageMode callBackTag) {
								if (imageBitmap != null) {
									imageView.setImageBitmap(imageBitmap);
								}
							}
						});
				// Tasks are added first, and doTask then starts the work.
				loadImage.doTask();
				break;
			}
		}

	};
}
