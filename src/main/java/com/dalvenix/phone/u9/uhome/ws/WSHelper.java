/*
 * Runs SOAP calls through ksoap2 and hands each result to a callback on a background thread. The
 * static entry points wrap a WSParams and a callback in a WSHelper Runnable, then run it on a
 * shared single-thread executor, on a new tracked thread, or after a network check on a new
 * untracked thread. run() calls callWebService and passes its result to the callback. The static
 * sessionId is shared by all calls: it is sent as an ASP.NET_SessionId cookie when set and
 * replaced from Set-Cookie responses, so one server session spans calls.
 */
package com.dalvenix.phone.u9.uhome.ws;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.util.NetUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 *类功能描述: WebService辅助工具类,包含调用Webservice的方法和提供异步调用.
  * @Class Name: WSHelper
 */
public class WSHelper implements Runnable {
    private static final String TAG = "WSHelper";

    /**
     * Milliseconds, so 45 seconds, given to HttpTransportSE as its timeout.
     */
    private static final int ACCESS_TIMEOUT = 45000; // WS访问超时常量

    /**
     * Volatile, so a session id captured by one worker thread is visible to the next call on
     * another thread.
     */
    private static volatile String sessionId; // 存储SessionId,

    /**
     * A single worker, so calls made through callWSSingleThread run one at a time in submission
     * order.
     */
    private static ExecutorService pool = Executors.newSingleThreadExecutor();

    /**
     * Only callWS adds to this list. Threads stay in it after they finish, until stopAllThread
     * clears it.
     */
    private static List<Thread> list = new ArrayList<Thread>(); // 存放线程的列表

    public interface WSCallBack {
        /**
         * Invoked on the worker thread, not the UI thread, with null when the call failed or
         * returned nothing.
         */
        void callBack(Object result);
    }

    public static void setSessionId(String sessionId) {
        WSHelper.sessionId = sessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void callWSSingleThread(WSParams ps, WSCallBack callback) {
        pool.execute(new WSHelper(ps, callback));
    }

    /**
     * 封装类,当需要触发call web service 时使用
     */
    public static void callWS(WSParams ps, WSCallBack callback) {
        Thread thread = new Thread(new WSHelper(ps, callback));
        list.add(thread);
        thread.start();
    }

    /**
     * 检查网络是否连接同时调用异步调用Web Service
     */
    public static boolean checkNetAndCallWS(final Context context, WSParams ps, WSCallBack callback) {
        // The context builds a dialog and starts the settings screen, so it should be an Activity.
        if (NetUtil.checkNetwork(context)) {
            WSHelper ws = new WSHelper(ps, callback);
            Thread thread = new Thread(ws);
            // Not added to list, so stopAllThread does not interrupt this thread.
            thread.start();
            return true;
        } else {
            if (!NetUtil.checkNetwork(context)) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.ti_shi)
                        .setMessage(R.string.wang_luo_bu_ke_yong)
                        .setPositiveButton(R.string.que_ding,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        context.startActivity(new Intent(
                                                Settings.ACTION_WIRELESS_SETTINGS));
                                    }
                                })
                        .setNegativeButton(R.string.qu_xiao,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create().show();
            }
            return false;
        }
    }

    public static void stopAllThread() {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // interrupt() only signals the threads, and the list is cleared below whether or
                // not they have stopped.
                list.get(i).interrupt();
            }
        }
        list.clear();
    }

    /**
     * 调用Web Service
     */
    public static Object callWebService(String nameSpace, String methodName, String url,
                                        Map<String, Object> params) {
        String endPoint = url;
        // For example, a namespace ending in "/" plus "ToLogin" gives the SOAPAction for a login
        // call.
        String soapActionUrl = nameSpace + methodName;

        // Only the parameter names are logged, not their values.
        Log.e(TAG, "#开始调用WebServices → nameSpace= " + nameSpace + "; methodName= "
                + methodName + " url= " + endPoint + "; params= "
                + (params == null ? null : params.keySet()));

        SoapObject soapObject = new SoapObject(nameSpace, methodName);

        // 通过SoapSerializationEnvelope指定webService的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // 设置是否是.NET的WebService
        envelope.dotNet = true;
        // 设置该SoapSerializationEnvelope的主体部分
        envelope.bodyOut = soapObject;

        // 设置调用参数
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, Object>> paramSet = params.entrySet();
            Iterator<Map.Entry<String, Object>> iter = paramSet.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> next = iter.next();
                // Parameters are added in the map's iteration order, so an ordered map is needed
                // where the server relies on order.
                soapObject.addProperty(next.getKey(), next.getValue());
            }
        }

        // 创建HttpTransportSE对象
        HttpTransportSE ht = new HttpTransportSE(endPoint, ACCESS_TIMEOUT);
        ht.debug = true; // 使用调试功能

        Object result = null;
        try {
            List<HeaderProperty> headerPropertyList = null;
            // The first call goes out without a cookie; later calls reuse the id captured from a
            // response.
            if (sessionId != null) {
                headerPropertyList = new ArrayList<HeaderProperty>();
                headerPropertyList.add(new HeaderProperty("Cookie",
                        "ASP.NET_SessionId=" + sessionId));
            }

            List responseHeaders = ht.call(soapActionUrl, envelope, headerPropertyList);
            // getResponse throws on a SOAP fault. It is caught below, and result stays null.
            result = envelope.getResponse(); // 获取返回的数据

            for (Object headerPropertoy : responseHeaders) {
                HeaderProperty headerProperty = (HeaderProperty) headerPropertoy;
                String key = headerProperty.getKey();
                String value = headerProperty.getValue();
                if ("Set-Cookie".equals(key) && value.contains("ASP.NET_SessionId")) {
                    // 从Cookie中拆分出SessionId
                    sessionId = value.substring(value.indexOf("=") + 1, value.indexOf(";"));
                }
            }
        } catch (Exception e) {
            // Timeouts, I/O errors and faults all end here and return null, which callers cannot
            // tell apart from an empty response.
            e.printStackTrace();
        }
        Log.e(TAG, "###WebServices → result = " + result);
        return result;
    }

    private WSParams mPs;

    private WSCallBack mCallback;

    private WSHelper(WSParams ps, WSCallBack callback) {
        this.mPs = ps;
        this.mCallback = callback;
    }

    /**
     * 实现接口中的run方法
     */
    @Override
    public void run() {
        try {
            // Exceptions from both the call and the callback are caught below and logged, so they
            // never escape the worker thread.
            Object result = WSHelper.callWebService(mPs.nameSpace, mPs.methodName, mPs.url, mPs.params);
            if (mCallback != null) {
                mCallback.callBack(result);
            }
        } catch (Exception e) {
            Log.e(TAG, "WebService call or callback failed", e);
        }
    }

    /**
     * A plain holder with public mutable fields, read once when run() executes.
     */
    public static class WSParams {

        public String nameSpace;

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

    /**
     * 封装Web Service返回的字符串预处理
     */
    public static String filterValue(Object ob) {
        String str = null;
        if (ob != null) {
            str = ob.toString();
            // ksoap2 renders an empty element as "anyType{}". For example, both that and "" become
            // null, while "0" is returned unchanged.
            if ("".equals(str) || "anyType{}".equals(str)) {
                return null;
            } else {
                return str;
            }
        }
        return str;
    }

}
