/*
 * Opens a live video view of a network camera, lets the user pan it and save snapshots. onCreate
 * reads the camera's ip, port and credentials from the "equipInfo" extra and starts a
 * CameraConnect thread. That thread resolves the host, builds the shared domain URL and streams
 * framed video into a VideoDecoder, drawing each frame onto the SurfaceView. CameraControl and
 * CameraFpsCheck send HTTP GETs built from domain, so they depend on the stream thread having set
 * it first. Worker threads report to the UI only through the handler's message codes, and
 * onStop/onRestart stop and replace the stream thread through the getting flag and currentConnect.
 */
package com.dalvenix.phone.u9.uhome.video.easyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.EquipmentInfo;
import com.dalvenix.phone.u9.uhome.util.Tools;
import com.brirolor.u9.cameraviewer.codec.VideoDecoder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class EasynHVideoCamera extends Activity {

	String TAG = "EasynHVideoCamera";

	private Button btnSnapshot = null;

	private Button btnUp = null;

	private Button btnDown = null;

	private Button btnLeft = null;

	private Button btnRight = null;

	private Button btnSetPos = null;

	private Button btnCallPos = null;

	private ProgressDialog mProgressDialog = null;

	private EquipmentInfo equipInfo = null;

	private String ip = "";

	private int port = 0;

	private String user = "";

	private String password = "";

	/**
	 * Loop flag for the stream thread: onStop clears it, end of stream clears it, and the
	 * onRestart wrapper sets it again before running a new connection.
	 */
	private boolean getting = true;

	private SurfaceView mSurfaceView = null;

	private Bitmap videoBitmap = null;

	private VideoDecoder decoder = null;

	/**
	 * Guards count, the number of CameraControl requests in flight; each run increments it only
	 * while it is at most 2, so at most three requests run at once.
	 */
	private Object countLock = new Object();

	private int count = 0;

	/**
	 * TOAST_FINISH and TOAST are handled identically as a short toast with msg.obj as text;
	 * PROGRESS_DISMISS closes the connecting dialog.
	 */
	private static final int TOAST_FINISH = 1;

	private static final int TOAST = 2;

	private static final int PROGRESS_DISMISS = 3;

	private Message message = null;

	private long currentTime = 0;

	/**
	 * Address the stream connects to: ip itself when it is already dotted-decimal, otherwise the
	 * last dotted quad found in the host's web page, or ip again on failure.
	 */
	private String address = "";

	private CameraFpsCheck mCameraFpsCheck = new CameraFpsCheck();

	/**
	 * Source frame size given to decoder.init; the scale fields are the output size the decoder
	 * writes into mPixel.
	 */
	private int initWidth = 640;

	private int initHeight = 480;

	/**
	 * Overwritten in onCreate from the display size before any CameraConnect is built.
	 */
	private int scaleWidth = 640;

	private int scaleHeight = 480;

	private String domain;
	private Thread connectThread = null;
	/**
	 * Identifies the single connection allowed to keep reading; volatile because onStop and
	 * onRestart change it on the UI thread while stream threads test it.
	 */
	private volatile CameraConnect currentConnect = null;
	/**
	 * Created on the UI thread, so toasts and the dialog are always touched there even when worker
	 * threads send the messages.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case TOAST_FINISH:
				Toast.makeText(EasynHVideoCamera.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case TOAST:
				Toast.makeText(EasynHVideoCamera.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case PROGRESS_DISMISS:
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		btnSnapshot = (Button) findViewById(R.id.btnSnapshot);
		btnSnapshot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FileOutputStream out = null;
				try {
					File mkFile = new File("/mnt/sdcard/uhome/");
					if (!mkFile.exists()) {
						mkFile.mkdir();
					}
					String photoName = new Date().getTime() + ".jpg";
					out = new FileOutputStream("/mnt/sdcard/uhome/" + photoName);
					// Saves the most recently drawn frame as JPEG at quality 100; the name is the
					// current time in milliseconds, so successive presses write separate files.
					videoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					Message msg = handler.obtainMessage(TOAST, "照片已存于"
							+ "/mnt/sdcard/uhome/" + "文件夹");
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = handler.obtainMessage(TOAST, "无法拍摄");
					handler.sendMessage(msg);
					e.printStackTrace();
				} finally {
					try {
						out.flush();
					    out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		btnUp = (Button) findViewById(R.id.btnUp);
		btnUp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Network calls are not allowed on the main thread, so every press starts its own
				// thread; true selects the single-step command (step=1).
				new Thread(new CameraControl("up", true)).start();
			}
		});
		btnUp.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				new Thread(new CameraControl("up", false)).start();
				// Returning false leaves the long press unconsumed, so Android also delivers the
				// click on release, which sends a single-step command after the continuous
				// (step=0) one.
				return false;
			}
		});
		btnDown = (Button) findViewById(R.id.btnDown);
		btnDown.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Thread(new CameraControl("down", true)).start();
			}
		});
		btnDown.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				new Thread(new CameraControl("down", false)).start();
				return false;
			}
		});
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Thread(new CameraControl("left", true)).start();
			}
		});
		btnLeft.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				new Thread(new CameraControl("left", false)).start();
				return false;
			}
		});
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new Thread(new CameraControl("right", true)).start();
			}
		});
		btnRight.setOnLongClickListener(new OnLongClickListener() {
			public boolean onLongClick(View v) {
				new Thread(new CameraControl("right", false)).start();
				return false;
			}
		});
		btnSetPos = (Button) findViewById(R.id.btnSetPos);
		btnSetPos.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(EasynHVideoCamera.this,
						SetPositionPanel.class);
				intent.putExtra("ip", ip);
				intent.putExtra("port", port);
				intent.putExtra("user", user);
				intent.putExtra("password", password);
				// Both position panels receive the same connection details plus the "TC_H" type
				// tag.
				intent.putExtra("type", "TC_H");
				startActivity(intent);
			}
		});
		btnCallPos = (Button) findViewById(R.id.btnCallPos);
		btnCallPos.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(EasynHVideoCamera.this,
						CallPositionPanel.class);
				intent.putExtra("ip", ip);
				intent.putExtra("port", port);
				intent.putExtra("user", user);
				intent.putExtra("password", password);
				intent.putExtra("type", "TC_H");
				startActivity(intent);
			}
		});
		mSurfaceView = (SurfaceView) findViewById(R.id.surface);
		mSurfaceView.setKeepScreenOn(true);
		// Stays visible until a worker thread posts PROGRESS_DISMISS, or until onStop.
		mProgressDialog = new ProgressDialog(this);  
		mProgressDialog.setMessage(this.getString(R.string.zheng_zai_liang_jie));
		mProgressDialog.show(); 
		equipInfo = (EquipmentInfo) getIntent().getSerializableExtra("equipInfo");
		ip = equipInfo.getIp();
		port = equipInfo.getPort();
		user = equipInfo.getUserName();
		password = equipInfo.getPwd();
		Display display = getWindowManager().getDefaultDisplay();
		// Video is scaled to three quarters of the display width and the full height; a 1080x1920
		// display gives 810x1920.
		scaleWidth = display.getWidth() * 3 / 4;
		scaleHeight = display.getHeight();
		// Must come after the scale computation, because CameraConnect sizes its pixel buffer from
		// scaleWidth and scaleHeight when it is constructed.
		currentConnect = new CameraConnect();
		connectThread = new Thread(currentConnect);
		connectThread.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing both the flag and currentConnect makes the stream loop exit at its next header
		// read; a read already blocked waits for data or the 20-second read timeout.
		getting = false;
		currentConnect = null;
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The new connection is published first, then its thread joins the old stream thread, so
		// two streams never read at the same time.
		final Thread previous = connectThread;
		final CameraConnect next = new CameraConnect();
		currentConnect = next;
		connectThread = new Thread(new Runnable() {
			public void run() {
				try {
					if (previous != null) {
						previous.join();
					}
				} catch (InterruptedException e) {
					return;
				}
				// If another restart replaced currentConnect while this thread waited, this
				// connection is dropped; getting is set back to true only after the old loop has
				// ended, so it cannot revive that loop.
				if (currentConnect == next) {
					getting = true;
					next.run();
				}
			}
		});
		connectThread.start();
	}

	/**
	 * Reads four bytes as a big-endian int; bytes 00 00 03 F4 at off give 1012.
	 */
	private int getIntBig(byte[] b, int off) {
		return ((b[off + 0] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16)
				| ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
	}

	private class CameraConnect implements Callback, Runnable {

		private HttpURLConnection connection = null;

		private InputStream input = null;

		/**
		 * RGB_565 uses 2 bytes per pixel, matching the bitmap created in run; 810x1920 needs
		 * 3,110,400 bytes.
		 */
		private byte[] mPixel = new byte[scaleWidth * scaleHeight * 2];

		private ByteBuffer byteBuffer = null;

		private SurfaceHolder mSurfaceHolder = null;

		private Canvas canvas = null;

		/**
		 * Registers as surface callback; the callbacks are empty and draw instead relies on
		 * lockCanvas returning null while no surface exists.
		 */
		public CameraConnect() {
			mSurfaceHolder = mSurfaceView.getHolder();
			mSurfaceHolder.addCallback(this);
		}

		/**
		 * Accepts len only if it fits between off and capacity; with off 149000 and capacity
		 * 150000, 1000 passes and 1001 throws.
		 */
		private int checkFrameLength(int len, int off, int capacity)
				throws IOException {
			if (len < 0 || len > capacity - off) {
				throw new IOException("invalid frame length: " + len);
			}
			return len;
		}

		private void readFully(byte[] b, int off, int len) throws IOException {
			// DataInputStream adds no buffer of its own, so wrapping input anew on each call
			// leaves no bytes behind between calls.
			new DataInputStream(input).readFully(b, off, len);
		}

		/**
		 * skip may return 0 before the end, so one byte is read to tell a stall from end of
		 * stream; -1 there becomes an IOException.
		 */
		private void skipFully(long n) throws IOException {
			while (n > 0) {
				long skipped = input.skip(n);
				if (skipped <= 0) {
					if (input.read() == -1) {
						throw new IOException("end of stream");
					}
					skipped = 1;
				}
				n -= skipped;
			}
		}

		/**
		 * Copies the decoder's RGB_565 output in mPixel into videoBitmap, then draws it at the
		 * surface's top-left; the same bitmap is what the snapshot button saves.
		 */
		private void draw() {
			byteBuffer = ByteBuffer.wrap(mPixel);
			videoBitmap.copyPixelsFromBuffer(byteBuffer);
			byteBuffer.clear();

			if (videoBitmap != null) {
				canvas = mSurfaceHolder.lockCanvas(); 
				if (canvas != null) {
					canvas.drawBitmap(videoBitmap, 0, 0, null);
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}

			}
		}

		@Override
		public void run() {
			// Hostnames are handled by fetching the host's root page on port 80 with a 10-second
			// read timeout and taking an IPv4 address from it.
			if(Tools.checkIPAddress(ip)){
				address = ip;
			}else{
				Socket socket = null;
				BufferedWriter writer = null;
				BufferedReader reader = null;
				try {
					socket = new Socket(ip, 80);
					socket.setSoTimeout(10000);
					writer = new BufferedWriter(new OutputStreamWriter(
							socket.getOutputStream()));
					reader = new BufferedReader(new InputStreamReader(
							socket.getInputStream()));
					// A raw request on a plain socket; the server's reply is read line by line
					// until it closes the connection.
					writer.write("GET / HTTP/1.1 \n");
					writer.write("Host:" + ip + " \n");
					writer.write("Connection: Close \n");
					writer.write("\r\n");
					writer.flush();
					String line = "";
					while ((line = reader.readLine()) != null) {
						// Matches four dot-separated decimal octets of 0-255 whose last octet is
						// 1-255; each line that matches overwrites address, so the last match
						// wins.
						String regex = "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]\\d|\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]\\d|[1-9])";
						Pattern pattern = Pattern.compile(regex);
						Matcher matcher = pattern.matcher(line);
						if (matcher.find()) {
							address = matcher.group();
						}
					}
				} catch (Exception e) {
					address = ip;
					e.printStackTrace();
				} finally {
					try {
						if (writer != null)
							writer.close();
						if (reader != null)
							reader.close();
						if (socket != null)
							socket.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// Resolves address to its numeric form, so a hostname fallback is looked up
				// through DNS here.
				domain = "http://"
						+ InetAddress.getByName(address).getHostAddress() + ":"
						+ port;
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			decoder = new VideoDecoder();
			// A result of -1 ends the session with a toast and a closed dialog before any bitmap
			// or connection is made.
			if(decoder.init(2, initWidth, initHeight, scaleWidth, scaleHeight) == -1){
				message = handler.obtainMessage(TOAST_FINISH, getResources()
						.getString(R.string.jian_kong_jie_shu));
				handler.sendMessage(message);
				handler.sendEmptyMessage(PROGRESS_DISMISS);
				return;
			}

			// A bitmap left by an earlier connection is recycled before a new one of the current
			// scale size replaces it.
			if (videoBitmap != null) {
				if (!videoBitmap.isRecycled()) {
					videoBitmap.recycle();
				}
			}
			videoBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight,
					Bitmap.Config.RGB_565);

			try {
				// Requests the stream with streaming headers on an HttpURLConnection; both connect
				// and read time out after 20 seconds.
				String spec = domain + "/livestream/12?action=play&media=video";
				Log.e(TAG, "spec  " + spec);
				connection = (HttpURLConnection) new URL(spec).openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				connection.setRequestProperty("Content-Type","text/xml; charset=UTF-8");
				connection.setRequestProperty("User-Agent","HiIpcam/V100R003 VodClient/1.0.0");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Cache-Control", "no-cache");
				connection.setRequestProperty("Authorization", user + " "+ password);
				connection.setRequestProperty("Content-Length", "57");
				connection.setRequestProperty("Cseq", "1");
				connection.setRequestProperty("Transport","RTP/AVP/TCP;unicast;interleaved=0-1");
				connection.connect();
				input = connection.getInputStream();
				message = handler.obtainMessage(TOAST,
						getResources().getString(R.string.yan_zheng_cheng_gong));
				handler.sendMessage(message);
				handler.sendEmptyMessage(PROGRESS_DISMISS);
				// Frame-rate checking starts only once the stream has opened.
				mCameraFpsCheck.check = true;
				new Thread(mCameraFpsCheck).start();

				byte[] len1720 = new byte[20];
				int readLenH = 0;
				int lenH = 0;
				int posH = 0;
				int lenLen = 0;
				// After 151 bytes are skipped, the first three frames each have a 20-byte header
				// and are appended one after another in data, so the first decode sees all three
				// together.
				skipFully(151);
				byte[] data = new byte[150 * 1000];

				readFully(len1720, lenLen, 20);

				// The payload length is the big-endian int at header offset 4 minus 12; a header
				// value of 1012 means 1000 payload bytes.
				lenLen = checkFrameLength(getIntBig(len1720, 4) - 12, posH, data.length);
				readFully(data, posH, lenLen);
				posH += lenLen;
				readFully(len1720, 0, 20);

				lenLen = checkFrameLength(getIntBig(len1720, 4) - 12, posH, data.length);
				readFully(data, posH, lenLen);
				posH += lenLen;
				readFully(len1720, 0, 20);

				lenLen = checkFrameLength(getIntBig(len1720, 4) - 12, posH, data.length);
				readFully(data, posH, lenLen);
				posH += lenLen;
				// posH now holds the total of the three payloads, which decode receives as the
				// input length.
				decoder.decode(data, posH, mPixel);
				// Each pass reads one 20-byte header and one payload; the loop ends when onStop
				// clears the flag, a newer connection takes over, or the stream ends.
				while (getting && currentConnect == this){
					readLenH = 0;
					// read may return fewer bytes than asked, so it repeats until the 20 header
					// bytes are in or -1 arrives.
					do {
						lenH = input.read(len1720, readLenH, 20 - readLenH);
						readLenH += lenH;
					} while (lenH != -1 && readLenH < 20);
					if (lenH == -1) {
						break;
					}

					lenLen = getIntBig(len1720, 4) - 12;
					// Payloads under 15 bytes or larger than the 150,000-byte buffer are skipped,
					// not decoded, and the loop moves to the next header.
					if (lenLen < 15 || lenLen > data.length){
						input.skip(lenLen);
					}else{
						posH = 0;
						// Fills data from index 0 until lenLen bytes are read or the stream ends.
						while (true){
							readLenH = input.read(data, posH, lenLen - posH);
							posH += readLenH;
							if (readLenH == -1 || posH >= lenLen) {
								break;
							}
						}
						// Only a complete payload is decoded and drawn; a stream that ends
						// mid-payload stops the loop through getting.
						if (readLenH != -1) {
							decoder.decode(data, lenLen, mPixel);
							draw();
						}else{
							getting = false;
						}
					}
				}
				if (input != null){
					input.close();
				}
				mCameraFpsCheck.stop();
			} catch (SocketTimeoutException e) {
				message = handler.obtainMessage(TOAST_FINISH, getResources()
						.getString(R.string.lian_jie_chao_shi));
				handler.sendMessage(message);
				e.printStackTrace();
				mCameraFpsCheck.stop();
			} catch (IOException e) {
				message = handler.obtainMessage(TOAST_FINISH, getResources()
						.getString(R.string.lian_jie_chu_cuo));
				handler.sendMessage(message);
				e.printStackTrace();
				mCameraFpsCheck.stop();
			} catch (Exception e) {
				message = handler.obtainMessage(TOAST_FINISH, getResources()
						.getString(R.string.jian_kong_jie_shu));
				handler.sendMessage(message);
				e.printStackTrace();
				mCameraFpsCheck.stop();
			} finally {
				// Runs on every exit path, so the dialog always closes and the connection, decoder
				// and frame-rate loop are always released.
				handler.sendEmptyMessage(PROGRESS_DISMISS);
				try {
					if (connection != null) {
						connection.disconnect();
					}
					if (decoder != null) {
						decoder.release();
					}
					mCameraFpsCheck.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
		}

	}

	private class CameraControl implements Runnable {

		private String spec = null;

		private String act = "";

		private boolean onestep = true;

		public CameraControl(String act, boolean onestep) {
			this.act = act;
			this.onestep = onestep;
		}

		public void run() {

			// When three requests are already in flight the command is dropped, not queued.
			synchronized (countLock) {
				if (count > 2) {
					return;
				} else {
					count++;
				}
			}
			// step=1 requests one step and step=0 the continuous move started by a long press; the
			// speed is fixed at 45.
			if (onestep) {
				spec = domain + "/cgi-bin/hi3510/ptzctrl.cgi?-step=1&-act="
						+ act + "&-speed=45";
			} else {
				spec = domain + "/cgi-bin/hi3510/ptzctrl.cgi?-step=0&-act="
						+ act + "&-speed=45";
			}
			try {
				DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient();
				BasicCredentialsProvider mBasicCredentialsProvider = new BasicCredentialsProvider();
				mBasicCredentialsProvider.setCredentials(AuthScope.ANY,
						new UsernamePasswordCredentials(user, password));
				mDefaultHttpClient
						.setCredentialsProvider(mBasicCredentialsProvider);
				HttpGet httpGet = new HttpGet(spec);
				HttpResponse response = mDefaultHttpClient.execute(httpGet);
				// Carriage returns are removed only for the log line; the body is not otherwise
				// used.
				String responseStr = EntityUtils.toString(response.getEntity())
						.replace("\r", "");
				int httpCode = response.getStatusLine().getStatusCode();
				Log.i(TAG, httpCode + "   " + responseStr);
				if (httpCode != 200) {
					httpGet.abort();
					message = handler.obtainMessage(TOAST,
							getResources().getString(R.string.kong_zhi_shi_bai));
					handler.sendMessage(message);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				message = handler.obtainMessage(TOAST,
						getResources().getString(R.string.kong_zhi_shi_bai));
				handler.sendMessage(message);
			} catch (IOException e) {
				e.printStackTrace();
				message = handler.obtainMessage(TOAST,
						getResources().getString(R.string.kong_zhi_shi_bai));
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
				message = handler.obtainMessage(TOAST,
						getResources().getString(R.string.kong_zhi_shi_bai));
				handler.sendMessage(message);
			}
			// Reached on every path, because each exception is caught above, so count always
			// returns to its earlier value.
			synchronized (countLock) {
				count--;
			}
		}
	}
	
	/**
	 * Polls the camera's frame rate every five seconds and lowers it to 4 whenever it is above 7;
	 * check is cleared by the stream thread when it ends.
	 */
	private class CameraFpsCheck implements Runnable {
		private boolean check = true;
		
		public CameraFpsCheck(){}
		
		public void stop(){
			check = false;
		}

		public void run() {
			while (check){
				try {
					if (getFpsChn2() > 7) {
						setfps4();
					}
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Returns 0 when the request fails, the status is not 200 or no line mentions fps_2, so a
		 * failed query never triggers setfps4.
		 */
		private int getFpsChn2(){
			int fps_2 = 0;
			String spec = domain + "/cgi-bin/hi3510/param.cgi?cmd=getvencattr&-chn=12";
			try {
				DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient();
				BasicCredentialsProvider mBasicCredentialsProvider = new BasicCredentialsProvider();
				mBasicCredentialsProvider.setCredentials(AuthScope.ANY,
						new UsernamePasswordCredentials(user, password));
				mDefaultHttpClient
						.setCredentialsProvider(mBasicCredentialsProvider);
				HttpGet httpGet = new HttpGet(spec);
				HttpResponse response = mDefaultHttpClient.execute(httpGet);
				int httpCode = response.getStatusLine().getStatusCode();
				if (httpCode == 200) {
					
					InputStream is = response.getEntity().getContent();
					DataInputStream dis = new DataInputStream(is);
					String line = "";
					while ((line = dis.readLine()) != null) {
						if (line.contains("fps_2")) {
							// Takes the text between the first pair of double quotes; a line var
							// fps_2="15"; yields 15.
							fps_2 = Integer.parseInt(line.split("\"")[1]);
							break;
						}
					}
					dis.close();
					is.close();
				}else{
					httpGet.abort();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fps_2;
		}
		
		/**
		 * Sends a single request to set channel 12 to 4 fps; the status is checked but no toast is
		 * shown on failure.
		 */
		private void setfps4(){
			String spec = domain + "/cgi-bin/hi3510/param.cgi?cmd=setvencattr&-chn=12&-fps=4";
			DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient();
			try {
				BasicCredentialsProvider mBasicCredentialsProvider = new BasicCredentialsProvider();
				mBasicCredentialsProvider.setCredentials(AuthScope.ANY,
						new UsernamePasswordCredentials(user, password));
				mDefaultHttpClient
						.setCredentialsProvider(mBasicCredentialsProvider);
				HttpGet httpGet = new HttpGet(spec);
				HttpResponse response = mDefaultHttpClient.execute(httpGet);
				int httpCode = response.getStatusLine().getStatusCode();
				if (httpCode != 200) {
					httpGet.abort();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Shuts down this request's connection manager whether or not the request
				// succeeded.
				mDefaultHttpClient.getConnectionManager().shutdown();
			}
		}
	}

}
