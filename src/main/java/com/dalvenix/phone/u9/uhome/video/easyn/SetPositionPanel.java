/*
 * Shows a nine-button panel where each button saves a camera preset position. onCreate reads the
 * camera address, port, credentials and type from the launching intent and gives each button a
 * command code that depends on the type. For TC_F and TC_H, a click starts a SetPosition thread
 * that sends one authenticated HTTP GET while the panel closes immediately. Errors reach the UI
 * thread through mHandler as toasts. For ONVIF, a click sends no request and instead returns the
 * code to the caller as an activity result.
 */
package com.dalvenix.phone.u9.uhome.video.easyn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 显示摄像头预置位
 */
public class SetPositionPanel extends Activity {

	String TAG = "SetPositionPanel";
	
	private Button btnOne = null;
	private Button btnTwo = null;
	private Button btnThree = null;
	private Button btnFour = null;
	private Button btnFive = null;
	private Button btnSix = null;
	private Button btnSeven = null;
	private Button	btnEight = null;
	private Button btnNine = null;

	private String ip = "";
	private int port = 0;
	private String user = "";
	private String password = "";
	private String type = "";
	
	/**
	 * Guards count, which every SetPosition thread started from this panel shares.
	 */
	private Object countLock = new Object();
	/**
	 * Number of save requests now running. run() admits a new one only while this is at most 2, so
	 * no more than three run at once.
	 */
	private int count = 0;

	private View self = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_pos_panel);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		
		// Root content view. Its listener consumes every touch inside the panel, so only touches
		// it does not take can reach onTouchEvent and close the panel.
		self = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		self.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {				
				return true;
			}			
		});

		Intent intent = getIntent();
		ip = intent.getStringExtra("ip");
		// Port defaults to 80 when the intent has no "port" extra. The string extras have no
		// default.
		port = intent.getIntExtra("port", 80);
		user = intent.getStringExtra("user");
		password = intent.getStringExtra("password");
		type = intent.getStringExtra("type");

		btnOne = (Button)findViewById(R.id.set_one_pos);
		btnTwo = (Button)findViewById(R.id.set_two_pos);
		btnThree = (Button)findViewById(R.id.set_three_pos);
		btnFour = (Button)findViewById(R.id.set_four_pos);
		btnFive = (Button)findViewById(R.id.set_five_pos);
		btnSix = (Button)findViewById(R.id.set_six_pos);
		btnSeven = (Button)findViewById(R.id.set_seven_pos);
		btnEight = (Button)findViewById(R.id.set_eight_pos);
		btnNine = (Button)findViewById(R.id.set_nine_pos);

		//根据cammera类型调用不同的指令编号
		if(type.equals("TC_F")){
			//调用指令编号
			btnOne.setOnClickListener(new BtnOnClickListener(30));
			btnTwo.setOnClickListener(new BtnOnClickListener(32));
			btnThree.setOnClickListener(new BtnOnClickListener(34));
			btnFour.setOnClickListener(new BtnOnClickListener(36));
			btnFive.setOnClickListener(new BtnOnClickListener(38));
			btnSix.setOnClickListener(new BtnOnClickListener(40));
			btnSeven.setOnClickListener(new BtnOnClickListener(42));
			btnEight.setOnClickListener(new BtnOnClickListener(44));
			btnNine.setOnClickListener(new BtnOnClickListener(46));
		}else if(type.equals("TC_H")){
			//调用指令编号
			btnOne.setOnClickListener(new BtnOnClickListener(0));
			btnTwo.setOnClickListener(new BtnOnClickListener(1));
			btnThree.setOnClickListener(new BtnOnClickListener(2));
			btnFour.setOnClickListener(new BtnOnClickListener(3));
			btnFive.setOnClickListener(new BtnOnClickListener(4));
			btnSix.setOnClickListener(new BtnOnClickListener(5));
			btnSeven.setOnClickListener(new BtnOnClickListener(6));
			btnEight.setOnClickListener(new BtnOnClickListener(7));
			//设置第九个按钮不可点击 并隐藏
			btnNine.setEnabled(false);
			btnNine.setFocusable(false);
			btnNine.setBackgroundResource(R.drawable.null_normal);
		}else if(type.equals("ONVIF")){
			//调用指令编号
			btnOne.setOnClickListener(new BtnOnvifKeyListener(0));
			btnTwo.setOnClickListener(new BtnOnvifKeyListener(1));
			btnThree.setOnClickListener(new BtnOnvifKeyListener(2));
			btnFour.setOnClickListener(new BtnOnvifKeyListener(3));
			btnFive.setOnClickListener(new BtnOnvifKeyListener(4));
			btnSix.setOnClickListener(new BtnOnvifKeyListener(5));
			btnSeven.setOnClickListener(new BtnOnvifKeyListener(6));
			
			btnEight.setEnabled(false);
			btnNine.setEnabled(false);
		}
	}

	/**
	 * 摄像头位置编号按钮事件
	 *
	 */
	class BtnOnClickListener implements android.view.View.OnClickListener{

		private int cmdCode = 0;
		
		public BtnOnClickListener(int code){
			this.cmdCode = code;
		}
		
		@Override
		public void onClick(View v) {		
			// The save request runs on its own thread, and the panel finishes at once without
			// waiting for the result.
			new Thread(new SetPosition(type, cmdCode)).start();
			finish();
		}		
	}

	/**
	 * onvif按钮事件
	 *
	 */
	class BtnOnvifKeyListener implements android.view.View.OnClickListener{
		private int code;
		
		public BtnOnvifKeyListener(int code){
			this.code = code;
		}
		
		@Override
		public void onClick(View v) {		
			// Handed back through setResult only. The "class" value lets the caller tell this
			// panel's result apart from the recall panel's, and "code" gives the position.
			Intent intent = new Intent(SetPositionPanel.this, OnvifVideo.class);
			intent.putExtra("class", "SetPositionPanel");
			intent.putExtra("code", code);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}		
	}
	
	/**
	 * 用于显示异常信息的handler
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
			case 1:
				Toast.makeText(SetPositionPanel.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 设置位置编号请求
	 */
	class SetPosition implements Runnable{

		private HttpURLConnection connection = null;
		private URL url = null;

		//记录用于请求的摄像头是单目还是双目
		private String type = "";
		//记录摄像头不同的指令编号 
		private int cmdCode = -1;

		public SetPosition(String type, int cmdCode){
			this.type = type;
			this.cmdCode = cmdCode;
		}

		@Override
		public void run() {			
			// The check and the increment happen under one lock, so two threads cannot both get
			// past count 2. A refused request returns without any toast.
			synchronized(countLock){
				if(count > 2){
					return;
				}
				count++;
			}
			// Declared before the try so that finally can reach it. It is still null if the host
			// lookup or URL building throws first, and the null check allows for that.
			DefaultHttpClient mDefaultHttpClient = null;
			
			try {	
				// Host names are resolved to a numeric address, and the port is added to form the
				// base URL.
				String ipAddr = InetAddress.getByName(ip).getHostAddress();
				String member = "http://"+ipAddr+":"+port;

				String strUrl = null;
				//判断是单目还是双目
				if(type.equals("TC_F")){
					// Credentials are URL-encoded into the query. The millisecond timestamp added
					// as a bare parameter makes each URL unique.
					strUrl = member + "/decoder_control.cgi?user="+URLEncoder.encode(user, "UTF-8")+"&pwd="+URLEncoder.encode(password, "UTF-8")+"&command="+cmdCode+"&"+new Date().getTime();
				}else if(type.equals("TC_H")){
					// The TC_H request uses act=set with status=1 and the preset number, where the
					// recall panel sends act=goto.
					strUrl = member+"/web/cgi-bin/hi3510/preset.cgi?-act=set&-status=1&-number="+cmdCode;
				}
				
				mDefaultHttpClient = new DefaultHttpClient();
				BasicCredentialsProvider mBasicCredentialsProvider = new BasicCredentialsProvider();
				// The credentials are also offered as HTTP authentication for any host and port,
				// since the TC_H URL itself has none.
				mBasicCredentialsProvider.setCredentials(new AuthScope(
						AuthScope.ANY_HOST, AuthScope.ANY_PORT), 
						new UsernamePasswordCredentials(user, password)
				);
				
				mDefaultHttpClient.setCredentialsProvider(mBasicCredentialsProvider);
				HttpGet httpGet = new HttpGet(strUrl);
				HttpResponse httpResponse = mDefaultHttpClient.execute(httpGet);
				//结果字符串
				String retString = EntityUtils.toString(httpResponse.getEntity());
				retString = retString.replace("\r", "");
				
				StatusLine sl = httpResponse.getStatusLine();
				int sc = sl.getStatusCode();
				Log.i(TAG, sc+"   "+retString);
				// Any status other than 200 is treated as a failed save and shows the
				// kong_zhi_shi_bai string.
				if(sc != HttpStatus.SC_OK){
					httpGet.abort();
					Message msg = mHandler.obtainMessage(1, getResources().getString(R.string.kong_zhi_shi_bai));
					mHandler.sendMessage(msg);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				Message msg = mHandler.obtainMessage(1, getResources().getString(R.string.kong_zhi_shi_bai));
				mHandler.sendMessage(msg);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = mHandler.obtainMessage(1, getResources().getString(R.string.kong_zhi_shi_bai));
				mHandler.sendMessage(msg);
				e.printStackTrace();
			} catch(Exception ex){
				ex.printStackTrace();
				Message msg = mHandler.obtainMessage(1, getResources().getString(R.string.kong_zhi_shi_bai));
				mHandler.sendMessage(msg);
				ex.printStackTrace();
			} finally {
				// Runs for success and every caught failure, and before count is lowered, so a
				// freed slot never overlaps an open client.
				if(mDefaultHttpClient != null){
					mDefaultHttpClient.getConnectionManager().shutdown();
				}
			}
			
			synchronized(countLock){
				count--;
			}
		}		
	}

	/**
	 * 点击屏幕外取消对话框
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any action except a move finishes the panel, so a tap closes it on its down event.
		if(event.getAction() != MotionEvent.ACTION_MOVE) {
			SetPositionPanel.this.finish();
		}
		return super.onTouchEvent(event);
	}
}
