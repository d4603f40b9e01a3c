/*
 * Acts as a splash screen: it starts the UDP service, shows the app version and, on a background
 * thread, arms a 2-second timer and fetches an advertisement image for the logo. When the timer
 * fires, its message reaches mHandler on the main thread, which opens the advert screen on first
 * run or Home otherwise and then finishes. The image download and the timer are not coordinated,
 * so the logo may or may not change before the switch.
 */
package com.dalvenix.phone.u9.uhome.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Advertisement;
import com.dalvenix.phone.u9.uhome.ui.functions.AdvertActivity;
import com.dalvenix.phone.u9.uhome.util.ImageCache;
import com.dalvenix.phone.u9.uhome.util.ImageLoader;
import com.dalvenix.phone.u9.uhome.videotalk.UDPService;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.ksoap2.serialization.SoapObject;

public class MainActivity extends Activity {
	
	private static final int MSG_LOGO = 10;
	private Thread launcherThread;
	private TextView version;
	private SharedPreferences sf;
	private boolean isfirst;
	private ImageView logoimg;
	/**
	 * Assigned on launcherThread and read in onDestroy on the main thread.
	 */
	private volatile Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
		startService(new Intent(this, UDPService.class));
		setContentView(R.layout.main);
		

		version = (TextView) findViewById(R.id.version);
		logoimg = (ImageView) findViewById(R.id.logo);

		sf = getSharedPreferences("cfg", 0);
		
		String domin = sf.getString("domain", "portal.example");
		Configs.wsDomain = domin;

		PackageManager pm = getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If getPackageInfo throws, pi stays null and this line throws.
		version.setText(pi.versionName);
		ImageCache.initialize(this);
		// sf is switched from "cfg" to "config" here, so access_main reads "isfirst" and "version"
		// from this file.
		sf = getSharedPreferences("config", 0);
		isfirst = sf.getBoolean("isfirst", true);	
		
		launcherThread = new Thread() {
			@Override
			public void run() {
				getAD();
			} 
		};
		launcherThread.start();// 启动线程
		
	}

	private void getAD() {
		timer = new Timer();
		// Scheduled before the web call, so the two-second switch does not wait for the
		// advertisement request.
		timer.schedule(task, 2000);
		// The advertisement request is made only while Configs.ConADs is null.
		if(Configs.ConADs == null){
			String WS_URL = "http://"+Configs.wsDomain+"/WebService/U_home2Service.asmx";
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("devType", "LCT2012122800006");
			// A blocking call, which is why getAD runs on launcherThread rather than the main
			// thread.
			SoapObject obj = (SoapObject) WSHelper.callWebService(
					"http://www.ulife.com.cn/", "GetAdByDevType", WS_URL, map);			
			
			if (obj != null) {
				List<Advertisement> locaList = new ArrayList<Advertisement>();
				for (int i = 0; i < obj.getPropertyCount(); i++) {
					SoapObject addSoapObject = (SoapObject) obj.getProperty(i);
					final Advertisement ad = new Advertisement(addSoapObject);
					// The loop stops at the first advertisement whose area string differs from
					// "56" and loads only that image.
					if(!ad.getAreaNumStr().equals("56")){
						ImageLoader.start(ad.getAdvDownUrl(), 921600, new ImageLoader.DownloadCallback() {
							
							@Override
							public void finish(Bitmap bm) {
								if(bm != null){
									ad.setB(bm);
									Bundle bundle = new Bundle();
									bundle.putParcelable("bm", bm);
									// The bitmap is passed through the handler because the
									// callback may run off the main thread.
									Message msg = mHandler.obtainMessage(MSG_LOGO);
									msg.setData(bundle);
									msg.sendToTarget();
								}
							}
						});
						break;
					}
				}
			}
		}	
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(launcherThread != null){
			launcherThread.interrupt();
		}
		if(timer != null){
			timer.cancel();
		}
		// Only the timer's message is removed; a pending MSG_LOGO is still delivered.
		mHandler.removeMessages(1);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				access_main();
				break;
				
			case MSG_LOGO:
				Bitmap bm = msg.getData().getParcelable("bm");
				logoimg.setImageBitmap(bm);
				break;

			}
		}

	};

	private void access_main() {
		// 获取版本号
		PackageManager manager = getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int versioncode = info.versionCode;

		// When no version is stored, the current code is the default, so the check below cannot
		// fire. Example: stored 5 and current 3 give 3 < 5, so the advert screen is skipped.
		int version_b = sf.getInt("version", versioncode);

		if (versioncode < version_b) {
			isfirst = false;
		}

		// The first path opens AdvertActivity and saves isfirst=false so later launches go to
		// Home; both paths set Configs.ishint to 1.
		if (isfirst == true) {
			Configs.ishint = 1;
			Intent intent = new Intent(MainActivity.this, AdvertActivity.class);
			startActivity(intent);
			SharedPreferences.Editor editor = sf.edit();
			editor.putBoolean("isfirst", false);
			editor.commit();
		} else {
			Configs.ishint = 1;
			Intent intent = new Intent(this, Home.class);
			startActivity(intent);
		}
		finish();
	}

	TimerTask task = new TimerTask() {
		public void run() {
			// The message must be sent through mHandler because TimerTask runs on the Timer's own
			// thread.
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessage(message);
		}
	};
}
