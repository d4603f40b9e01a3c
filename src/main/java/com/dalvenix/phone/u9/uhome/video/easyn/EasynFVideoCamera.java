/*
 * Shows a camera's live MJPEG stream and drives its pan/tilt. onCreate reads the EquipmentInfo
 * extra, wires the buttons, shows a progress dialog and starts a CameraConnect thread. That thread
 * opens videostream.cgi and reads multipart headers and JPEG bodies in a loop, drawing each
 * decoded frame stretched onto the SurfaceView. onStop clears getting; onRestart bumps generation
 * and starts a fresh reader, so an older reader leaves at its next check. Worker threads report
 * through handler messages, so toasts and dialog dismissal run on the main thread.
 */
package com.dalvenix.phone.u9.uhome.video.easyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.EquipmentInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * F 系列摄像头(extra "equipInfo")：videostream.cgi 的 MJPEG 流，decoder_control.cgi 控制云台，
 * 预置位面板类型为 TC_F。
 */
public class EasynFVideoCamera extends Activity {

	private static final String TAG = "EasynFVideoCamera";
	/**
	 * Message codes that handler switches on.
	 */
	private static final int TOAST = 2;
	private static final int PROGRESS_DISMISS = 3;

	private ProgressDialog mProgressDialog;
	private EquipmentInfo equipInfo;
	private String ip = "";
	private int port = 0;
	private String user = "";
	private String password = "";
	private String domain;
	/**
	 * Volatile because the main thread writes it and the reader thread polls it.
	 */
	private volatile boolean getting = true;
	/**
	 * Each CameraConnect captures this value when it is built. Example: the first reader holds 0;
	 * after onRestart generation is 1, so the old reader fails gen == generation, stops drawing
	 * and leaves its loop, while the new one runs.
	 */
	private volatile int generation;
	private SurfaceView mSurfaceView;
	/**
	 * Written by the reader thread and read by snapshot on the main thread; null until the first
	 * frame is decoded.
	 */
	private Bitmap videoBitmap;

	/**
	 * Created during activity construction on the main thread, so it handles messages there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TOAST:
				Toast.makeText(EasynFVideoCamera.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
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
		equipInfo = (EquipmentInfo) getIntent().getSerializableExtra("equipInfo");
		ip = equipInfo.getIp();
		port = equipInfo.getPort();
		// Null credentials become "", so URLEncoder.encode and UsernamePasswordCredentials always
		// get a string.
		user = equipInfo.getUserName() == null ? "" : equipInfo.getUserName();
		password = equipInfo.getPwd() == null ? "" : equipInfo.getPwd();
		mSurfaceView = (SurfaceView) findViewById(R.id.surface);
		mSurfaceView.setKeepScreenOn(true);

		// 云台：0 上、2 下、4 左、6 右，单步
		((Button) findViewById(R.id.btnUp)).setOnClickListener(new ControlListener(0));
		((Button) findViewById(R.id.btnDown)).setOnClickListener(new ControlListener(2));
		((Button) findViewById(R.id.btnLeft)).setOnClickListener(new ControlListener(4));
		((Button) findViewById(R.id.btnRight)).setOnClickListener(new ControlListener(6));
		((Button) findViewById(R.id.btnSetPos)).setOnClickListener(new PanelListener(SetPositionPanel.class));
		((Button) findViewById(R.id.btnCallPos)).setOnClickListener(new PanelListener(CallPositionPanel.class));
		((Button) findViewById(R.id.btnSnapshot)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				snapshot();
			}
		});

		// The dialog is dismissed when the stream is accepted, when the reader ends, or in onStop.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.zheng_zai_liang_jie));
		mProgressDialog.show();
		new Thread(new CameraConnect()).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the read loop only at its next check; a read already blocked waits for data or the
		// 20-second timeout.
		getting = false;
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Incremented before the new CameraConnect is built, so the new reader captures the new
		// value and the old one sees a mismatch.
		generation++;
		getting = true;
		new Thread(new CameraConnect()).start();
	}

	private void toast(int resId) {
		// obtainMessage can be called from any thread; the string is looked up immediately and
		// shown later on the main thread.
		handler.obtainMessage(TOAST, getResources().getString(resId)).sendToTarget();
	}

	private void snapshot() {
		FileOutputStream out = null;
		try {
			File dir = new File("/mnt/sdcard/uhome/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(new File(dir, new Date().getTime() + ".jpg"));
			// If no frame has arrived, videoBitmap is null, the call throws, and the failure toast
			// is shown.
			videoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			toast(R.string.zhao_pian_yi_cun_yu_uhome_wen_jian_jia);
		} catch (Exception e) {
			toast(R.string.pai_zhao_shi_bai);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取 multipart MJPEG 流：每部分的头中 Content-Length 给出 JPEG 长度。
	 */
	private class CameraConnect implements Runnable {
		private final int gen = generation;

		@Override
		public void run() {
			HttpURLConnection connection = null;
			try {
				// Name resolution can block on DNS, which is one reason this runs on the worker
				// thread.
				domain = "http://" + InetAddress.getByName(ip).getHostAddress() + ":" + port;
				String spec = domain + "/videostream.cgi?user=" + URLEncoder.encode(user, "UTF-8")
						+ "&pwd=" + URLEncoder.encode(password, "UTF-8");
				connection = (HttpURLConnection) new URL(spec).openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				// A non-200 reply is reported as a verification error; finally still dismisses the
				// dialog.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					toast(R.string.shi_pin_yan_zheng_cuo_wu);
					return;
				}
				InputStream input = connection.getInputStream();
				toast(R.string.yan_zheng_cheng_gong);
				handler.sendEmptyMessage(PROGRESS_DISMISS);
				while (getting && gen == generation) {
					int length = -1;
					String line;
					// Skips lines until a blank line follows a Content-Length header. Example:
					// "--boundary", "Content-Type: image/jpeg", "Content-Length: 12345", "" gives
					// length 12345. Blank lines seen before Content-Length, such as the CRLF
					// ending the previous part, are ignored because length is still -1.
					while ((line = readLine(input)) != null) {
						if (line.toLowerCase().startsWith("content-length:")) {
							// "content-length:" is 15 characters, so substring(15) leaves the
							// number; a non-numeric value throws and lands in the generic error
							// toast.
							length = Integer.parseInt(line.substring(15).trim());
						} else if (line.length() == 0 && length >= 0) {
							break;
						}
					}
					// End of stream or a part without a length ends the loop, closes the input and
					// shows the monitoring-ended toast.
					if (line == null || length < 0) {
						break;
					}
					byte[] jpeg = new byte[length];
					int pos = 0;
					while (pos < length) {
						int n = input.read(jpeg, pos, length - pos);
						if (n == -1) {
							break;
						}
						pos += n;
					}
					// A frame cut short by end of stream is dropped, not decoded.
					if (pos < length) {
						break;
					}
					Bitmap bm = BitmapFactory.decodeByteArray(jpeg, 0, length);
					// Checks gen again so a reader left over from before onRestart never
					// overwrites the current frame.
					if (bm != null && gen == generation) {
						videoBitmap = bm;
						draw(bm);
					}
				}
				input.close();
				toast(R.string.jian_kong_jie_shu);
			} catch (SocketTimeoutException e) {
				toast(R.string.lian_jie_chao_shi);
			} catch (Exception e) {
				Log.w(TAG, "stream", e);
				toast(R.string.lian_jie_chu_cuo);
			} finally {
				handler.sendEmptyMessage(PROGRESS_DISMISS);
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		/**
		 * Reads a byte at a time, ends a line at LF and drops CR. ISO-8859-1 maps each byte to one
		 * char. It returns null only at end of stream with nothing read; a last line without LF is
		 * still returned.
		 */
		private String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1) {
				if (c == '\n') {
					break;
				}
				if (c != '\r') {
					bos.write(c);
				}
			}
			if (c == -1 && bos.size() == 0) {
				return null;
			}
			return bos.toString("ISO-8859-1");
		}

		private void draw(Bitmap bm) {
			SurfaceHolder holder = mSurfaceView.getHolder();
			// lockCanvas returns null while the surface is not ready, and the frame is skipped.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				canvas.drawBitmap(bm, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private class ControlListener implements OnClickListener {
		private final int command;

		ControlListener(int command) {
			this.command = command;
		}

		@Override
		public void onClick(View v) {
			// Network calls cannot run on the main thread, so each click gets its own thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					DefaultHttpClient client = new DefaultHttpClient();
					try {
						// onestep=1 asks for a single step. The trailing time value makes every
						// request URL distinct.
						String spec = "http://" + InetAddress.getByName(ip).getHostAddress() + ":" + port
								+ "/decoder_control.cgi?user=" + URLEncoder.encode(user, "UTF-8") + "&pwd="
								+ URLEncoder.encode(password, "UTF-8") + "&command=" + command + "&onestep=1&"
								+ new Date().getTime();
						BasicCredentialsProvider credentials = new BasicCredentialsProvider();
						// Credentials go both in the query and to the client's credentials
						// provider for any host and realm.
						credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(user, password));
						client.setCredentialsProvider(credentials);
						HttpGet httpGet = new HttpGet(spec);
						HttpResponse response = client.execute(httpGet);
						// Reads the body so the entity is consumed before the status is checked.
						EntityUtils.toString(response.getEntity());
						if (response.getStatusLine().getStatusCode() != 200) {
							httpGet.abort();
							toast(R.string.kong_zhi_shi_bai);
						}
					} catch (Exception e) {
						Log.w(TAG, "ptz", e);
						toast(R.string.kong_zhi_shi_bai);
					} finally {
						// Each click's client is shut down to free its connections.
						client.getConnectionManager().shutdown();
					}
				}
			}).start();
		}
	}

	private class PanelListener implements OnClickListener {
		private final Class<?> panel;

		PanelListener(Class<?> panel) {
			this.panel = panel;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(EasynFVideoCamera.this, panel);
			intent.putExtra("ip", ip);
			intent.putExtra("port", port);
			intent.putExtra("user", user);
			intent.putExtra("password", password);
			// "TC_F" tells the panel which command set to use. The panel is started without a
			// result, so nothing comes back here.
			intent.putExtra("type", "TC_F");
			startActivity(intent);
		}
	}
}
