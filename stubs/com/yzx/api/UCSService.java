// Stand-in for com.yzx.api.UCSService of the yzx (UCS) cloud-call SDK (no registry serves it):
// signs the client in to the cloud (standin.UcsCloud) with the account sid/token and client
// id/password from the COC login answer, and reports the result to the connection listeners.
package com.yzx.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;

import com.reason.UcsReason;
import com.yzx.listenerInterface.ConnectionListener;

import standin.UcsCloud;

public class UCSService {
    static final List<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
    static volatile Context context;
    private static volatile boolean sdkLog;

    public static void addConnectionListener(ConnectionListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void initAction(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void init(Context ctx, boolean debug) {
        context = ctx.getApplicationContext();
    }

    /** Signs out; the listeners stay. */
    public static void uninit() {
        UcsCloud.disconnect(CloudLink.clientId, CloudLink.INSTANCE);
        CloudLink.clientId = null;
        CloudLink.callId = null;
    }

    public static void openSdkLog(boolean open) {
        sdkLog = open;
    }

    public static void connect(String accountSid, String token, String clientId, String clientPwd) {
        if (CloudLink.clientId != null && !CloudLink.clientId.equals(clientId)) {
            uninit();
        }
        final int reason = UcsCloud.connect(accountSid, token, clientId, clientPwd, CloudLink.INSTANCE);
        CloudLink.clientId = reason == 0 ? clientId : null;
        CloudLink.post(new Runnable() {
            public void run() {
                for (ConnectionListener l : listeners) {
                    if (reason == 0) {
                        l.onConnectionSuccessful();
                    } else {
                        l.onConnectionFailed(new UcsReason(reason, "sign-in refused"));
                    }
                }
            }
        });
    }

    public static boolean isConnected() {
        return CloudLink.clientId != null;
    }
}
