/*
 * Shows an ONVIF camera as a series of still snapshots and drives its pan/tilt, using SOAP 1.2
 * posts with HTTP Basic authorization. startPlayer asks media_service for profile_1's snapshot
 * URI. It then fetches, decodes and draws a JPEG about every 500 ms, until getting is cleared, a
 * fetch fails or the thread is interrupted. Direction buttons send RelativeMove steps of 0.1.
 * Preset panels are opened for a result, and onActivityResult turns the chosen code into SetPreset
 * or GotoPreset.
 */
package com.dalvenix.phone.u9.uhome.video.easyn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ONVIF 摄像头：媒体服务取抓图地址后循环取图显示，云台服务控制转动与预置位。
 * 预置位面板(type "ONVIF")以 startActivityForResult 打开，结果中 "class" 为面板类名，
 * "code" 为 0..6 的预置位编号。
 */
public class OnvifVideo extends Activity {

	private static final String TAG = "OnvifVideo";
	/**
	 * Request code and message code share the value 1 but are compared in separate places, so they
	 * do not collide.
	 */
	private static final int REQUEST_POSITION = 1;
	private static final int TOAST = 1;
	/**
	 * Profile token sent in every media and PTZ request.
	 */
	private static final String PROFILE = "profile_1";
	/**
	 * Pause between snapshots in milliseconds, added to each fetch's own time, so at most two
	 * frames a second.
	 */
	private static final int FRAME_INTERVAL = 500;

	private EquipmentInfo equipInfo;
	private String domain;
	private String user = "";
	private String password = "";
	private SurfaceView mSurfaceView;
	private Bitmap videoBitmap;
	private volatile boolean getting = true;
	private Thread player;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TOAST) {
				Toast.makeText(OnvifVideo.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		equipInfo = (EquipmentInfo) getIntent().getSerializableExtra("equipInfo");
		// Base for every SOAP path; the host is used as given, without resolving it.
		domain = "http://" + equipInfo.getIp() + ":" + equipInfo.getPort();
		user = equipInfo.getUserName() == null ? "" : equipInfo.getUserName();
		password = equipInfo.getPwd() == null ? "" : equipInfo.getPwd();
		mSurfaceView = (SurfaceView) findViewById(R.id.surface);
		mSurfaceView.setKeepScreenOn(true);

		((Button) findViewById(R.id.btnUp)).setOnClickListener(new MoveListener(0f, 0.1f));
		((Button) findViewById(R.id.btnDown)).setOnClickListener(new MoveListener(0f, -0.1f));
		((Button) findViewById(R.id.btnLeft)).setOnClickListener(new MoveListener(-0.1f, 0f));
		((Button) findViewById(R.id.btnRight)).setOnClickListener(new MoveListener(0.1f, 0f));
		((Button) findViewById(R.id.btnSetPos)).setOnClickListener(new PanelListener(SetPositionPanel.class));
		((Button) findViewById(R.id.btnCallPos)).setOnClickListener(new PanelListener(CallPositionPanel.class));
		((Button) findViewById(R.id.btnSnapshot)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				snapshot();
			}
		});
		startPlayer();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		startPlayer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getting = false;
		if (player != null) {
			player.interrupt();
			player = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, cancellations and empty results.
		if (requestCode != REQUEST_POSITION || resultCode != RESULT_OK || data == null) {
			return;
		}
		final String panel = data.getStringExtra("class");
		final int code = data.getIntExtra("code", -1);
		// Codes outside 0..6, including the -1 default for a missing extra, are dropped.
		if (code < 0 || code > 6) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Preset tokens start at 1: code 0 becomes "1" and code 6 becomes "7".
				String token = String.valueOf(code + 1);
				String body;
				// Compared with the simple class name. Any other value, including a missing extra,
				// is treated as a call to a stored position.
				if ("SetPositionPanel".equals(panel)) {
					body = "<SetPreset xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>" + PROFILE
							+ "</ProfileToken><PresetToken>" + token + "</PresetToken></SetPreset>";
				} else {
					body = "<GotoPreset xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>" + PROFILE
							+ "</ProfileToken><PresetToken>" + token + "</PresetToken></GotoPreset>";
				}
				if (soap("/onvif/ptz_service", body) == null) {
					toast(R.string.kong_zhi_shi_bai);
				}
			}
		}).start();
	}

	private void startPlayer() {
		// Set before the thread starts so its loop runs from the start.
		getting = true;
		player = new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = soap("/onvif/media_service",
						"<GetSnapshotUri xmlns=\"http://www.onvif.org/ver10/media/wsdl\"><ProfileToken>" + PROFILE
								+ "</ProfileToken></GetSnapshotUri>");
				// Matches Uri with or without a namespace prefix, for example <tt:Uri>…</tt:Uri>,
				// and captures text up to the next '<'.
				Matcher m = reply == null ? null : Pattern.compile("<(?:\\w+:)?Uri>([^<]+)</").matcher(reply);
				if (m == null || !m.find()) {
					toast(R.string.lian_jie_chu_cuo);
					return;
				}
				// Turns the XML-escaped &amp; back into & so query separators work; other entities
				// are left as they are.
				String uri = m.group(1).replace("&amp;", "&");
				toast(R.string.yan_zheng_cheng_gong);
				while (getting) {
					byte[] jpeg = get(uri);
					// One failed fetch ends the player with the monitoring-ended toast; onRestart
					// is the only restart.
					if (jpeg == null) {
						toast(R.string.jian_kong_jie_shu);
						return;
					}
					Bitmap bm = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
					if (bm != null) {
						videoBitmap = bm;
						draw(bm);
					}
					try {
						Thread.sleep(FRAME_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		player.start();
	}

	private void draw(Bitmap bm) {
		SurfaceHolder holder = mSurfaceView.getHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			canvas.drawBitmap(bm, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
			holder.unlockCanvasAndPost(canvas);
		}
	}

	private void snapshot() {
		// Reads the field once so the reader thread cannot swap the bitmap mid-save. A null (no
		// frame yet) throws inside the try and shows the failure toast.
		Bitmap bm = videoBitmap;
		FileOutputStream out = null;
		try {
			File dir = new File("/mnt/sdcard/uhome/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(new File(dir, new Date().getTime() + ".jpg"));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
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

	private void toast(int resId) {
		handler.obtainMessage(TOAST, getResources().getString(resId)).sendToTarget();
	}

	private String authorization() {
		// getBytes uses the platform default charset; NO_WRAP keeps the header on one line.
		return "Basic " + Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);
	}

	/** SOAP 1.2 请求，返回应答正文；失败返回 null。 */
	private String soap(String path, String body) {
		HttpURLConnection conn = null;
		try {
			String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\"><s:Body>" + body
					+ "</s:Body></s:Envelope>";
			conn = (HttpURLConnection) new URL(domain + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// setDoOutput before getOutputStream makes the request carry the envelope as its body.
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
			conn.setRequestProperty("Authorization", authorization());
			OutputStream os = conn.getOutputStream();
			os.write(envelope.getBytes("UTF-8"));
			os.close();
			// Any non-200 reply, including a SOAP fault sent with an error status, gives null,
			// which callers turn into a failure toast.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Log.w(TAG, "onvif " + path, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private byte[] get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Authorization", authorization());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			Log.w(TAG, "snapshot " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at end of stream; the > 0 test stops there as well.
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		// Closes the stream it was given, so callers need not.
		in.close();
		return bos.toByteArray();
	}

	private class MoveListener implements OnClickListener {
		private final float x;
		private final float y;

		MoveListener(float x, float y) {
			this.x = x;
			this.y = y;
		}

		@Override
		public void onClick(View v) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Relative translation: positive x pans right and positive y tilts up, as the
					// buttons in onCreate show. Float text is "0.1", "-0.1" or "0.0".
					String body = "<RelativeMove xmlns=\"http://www.onvif.org/ver20/ptz/wsdl\"><ProfileToken>" + PROFILE
							+ "</ProfileToken><Translation><PanTilt xmlns=\"http://www.onvif.org/ver10/schema\" x=\""
							+ x + "\" y=\"" + y + "\"/></Translation></RelativeMove>";
					if (soap("/onvif/ptz_service", body) == null) {
						toast(R.string.kong_zhi_shi_bai);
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
			Intent intent = new Intent(OnvifVideo.this, panel);
			intent.putExtra("ip", equipInfo.getIp());
			intent.putExtra("port", equipInfo.getPort());
			intent.putExtra("user", user);
			intent.putExtra("password", password);
			intent.putExtra("type", "ONVIF");
			// The result returns to onActivityResult under REQUEST_POSITION, with the panel's
			// "class" and "code".
			startActivityForResult(intent, REQUEST_POSITION);
		}
	}
}
