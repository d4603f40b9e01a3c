/*
 * Runs SOAP 1.1 web-service calls away from the calling thread and hands each result to a
 * callback. Each entry point wraps a WSParams and a WSCallBack in a WSHelper, whose run calls
 * callWebService and then the callback. callWS and callWSSingleThread submit the task to a shared
 * five-thread pool, while checkNetAndCallWS starts a new thread only when the network check
 * passes. callWebService keeps one static session id, sending it as a cookie and replacing it from
 * a matching Set-Cookie response header, so all calls share one server session.
 */
package com.brirolor.phone.u9.uhome.webservice;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.util.NetUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WSHelper implements Runnable {
	private static final String TAG = "WSHelper";

	/**
	 * Milliseconds, passed to HttpTransportSE as the request timeout.
	 */
	private static final int ACCESS_TIMEOUT = 45000;

	/**
	 * Shared by callWS and callWSSingleThread; at most five requests run at once and further ones
	 * wait in the queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(5);

	// 保存进行的线程
	private static List<Thread> list = new ArrayList<Thread>();

	/**
	 * Static, so one id serves every request from every thread; callWebService both reads and
	 * overwrites it.
	 */
	private static String sessionId;

	private WSParams mPs;

	private WSCallBack mCallback;

	/**
	 * Read only after the remote call returns, so setting it suppresses the callback but does not
	 * stop the request.
	 */
	private boolean isCanceld = false;

	private WSHelper(WSParams ps, WSCallBack callback) {
		mPs = ps;
		mCallback = callback;
	}

	public void setIsCanceld(boolean isCanceld) {
		this.isCanceld = isCanceld;
	}

	public static void setSessionId(String id) {
		sessionId = id;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void callWSSingleThread(WSParams ps, WSCallBack callback) {
		pool.execute(new WSHelper(ps, callback));
	}

	/**
	 * Like callWSSingleThread, but wraps the task in a CancelThread and records it in list so
	 * stopAllThread can interrupt it later.
	 */
	public static void callWS(WSParams ps, WSCallBack callback) {
		CancelThread thread = new CancelThread(new WSHelper(ps, callback));
		list.add(thread);
		pool.execute(thread);
	}

	/**
	 * 检查网络并请求远程服务器
	 */
	public static boolean checkNetAndCallWS(Context context, WSParams ps,
			WSCallBack callback) {
		if (NetUtil.checkNetwork(context)) {
			// Starts a fresh thread outside the pool, so this path is neither limited to five nor
			// recorded in list.
			new Thread(new WSHelper(ps, callback)).start();
			return true;
		} else {
			Toast.makeText(context, R.string.wang_luo_bu_ke_yong,
					Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	// 停止所有的线程
	public static void stopAllThread() {
		// Interrupts each wrapper recorded by callWS, then empties the record.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).interrupt();
			}
		}
		list.clear();
	}

	public static Object callWebService(String nameSpace, String methodName,
			String url, Map<String, Object> params) {

		// Plain concatenation, so nameSpace must end with its separator: "ns/" plus "GetUser"
		// gives "ns/GetUser".
		String soapAction = nameSpace + methodName;

		Log.e(TAG, "#开始调用WebServices → nameSpace= " + nameSpace
				+ "; methodName= " + methodName + " url= " + url
				+ "; params= " + params);

		SoapObject soapObject = new SoapObject(nameSpace, methodName);

		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		soapEnvelope.dotNet = true;
		soapEnvelope.bodyOut = soapObject;

		if (params != null && !params.isEmpty()) {
			Iterator<Entry<String, Object>> it = params.entrySet().iterator();
			Entry<String, Object> entry;
			while (it.hasNext()) {
				entry = it.next();
				// Parameters are added in the map's iteration order, so a service expecting a
				// fixed order needs an ordered map.
				soapObject.addProperty(entry.getKey(), entry.getValue());
			}
		}

		HttpTransportSE ht = new HttpTransportSE(url, ACCESS_TIMEOUT);
		ht.debug = true;
		Object result = null;
		try {
			List<HeaderProperty> httpHeaders = null;
			// With no stored id the header list stays null and no cookie is sent.
			if (sessionId != null) {
				httpHeaders = new ArrayList<HeaderProperty>();
				httpHeaders.add(new HeaderProperty("Cookie",
						"ASP.NET_SessionId=" + sessionId));
			}
			List headerList = ht.call(soapAction, soapEnvelope, httpHeaders);
			result = soapEnvelope.getResponse();
			HeaderProperty header;
			String name;
			String value;
			for (Object object : headerList) {
				header = (HeaderProperty) object;
				name = header.getKey();
				value = header.getValue();
				// Takes the text between the first '=' and the first ';': a value "name=abc123;
				// path=/" yields "abc123".
				if ("Set-Cookie".equals(name) && value.contains("ASP.NET_SessionId")) {
					sessionId = value.substring(value.indexOf("=") + 1,
							value.indexOf(";"));
				}
			}

		} catch (Exception e) {
			// Any exception ends up here, so callers get null instead of an exception.
			e.printStackTrace();
		}
		Log.e(TAG, "###WebServices → result = " + result);

		return result;
	}

	@Override
	public void run() {
		try {
			Object obj = callWebService(mPs.nameSpace, mPs.methodName, mPs.url,
					mPs.params);
			// The callback runs on this worker thread, not the caller's; anything it throws is
			// logged below.
			if (mCallback != null && !isCanceld) {
				Log.e(TAG, "###WebServices → result ___________________ = " + obj);
				mCallback.callBack(obj);
			}
		} catch (Exception e) {
			Log.e(TAG, "WebServices callback failed", e);
		}
	}

	public static String filterValue(Object obj) {
		final String anyType = "anyType{}";
		String value = null;
		if (obj != null) {
			value = obj.toString();
			// Maps null, "" and the literal "anyType{}" to null; any other value becomes its
			// toString().
			if ("".equals(value) || anyType.equals(value))
				value = null;
		}
		return value;
	}

	public interface WSCallBack {
		void callBack(Object result);
	}

	public static class WSParams {
		/**
		 * 命名空间
		 */
		public String nameSpace;
		/**
		 * 方法名称
		 */
		public String methodName;

		public String url;

		public Map<String, Object> params;

		public WSParams(String nameSpace, String methodName, String url,
				Map<String, Object> params) {
			this.nameSpace = nameSpace;
			this.methodName = methodName;
			this.url = url;
			this.params = params;
		}

	}
}
