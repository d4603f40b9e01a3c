// Part of the stand-in for the yzx (UCS) cloud-call SDK (no registry serves it): the SDK's link
// to the cloud (standin.UcsCloud). Cloud events reach the app's listeners on the main thread.
package com.yzx.api;

import android.os.Handler;
import android.os.Looper;

import com.reason.UcsReason;
import com.yzx.listenerInterface.CallStateListener;
import com.yzx.listenerInterface.ConnectionListener;
import com.yzx.listenerInterface.MessageListener;
import com.yzx.tcp.packet.UcsMessage;

import standin.UcsCloud;

final class CloudLink implements UcsCloud.Endpoint {
    static final CloudLink INSTANCE = new CloudLink();

    /** The signed-in client id, or null. */
    static volatile String clientId;
    /** The call in progress, or null. */
    static volatile String callId;

    private CloudLink() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void message(final String from, final String to, final String text, final int type) {
        post(new Runnable() {
            public void run() {
                for (MessageListener l : UCSMessage.listeners) {
                    l.onReceiveUcsMessage(new UcsReason(0, ""), new UcsMessage(text, from, to, type));
                }
            }
        });
    }

    public void incomingCall(final String id, final String mode, final String from) {
        callId = id;
        post(new Runnable() {
            public void run() {
                for (CallStateListener l : UCSCall.listeners) {
                    l.onIncomingCall(id, mode, from, from, "");
                }
            }
        });
    }

    public void alerting(final String id) {
        callId = id;
        post(new Runnable() {
            public void run() {
                for (CallStateListener l : UCSCall.listeners) {
                    l.onAlerting(id);
                }
            }
        });
    }

    public void answered(final String id) {
        post(new Runnable() {
            public void run() {
                for (CallStateListener l : UCSCall.listeners) {
                    l.onAnswer(id);
                }
            }
        });
    }

    public void hungUp(final String id, final int reason, final String msg) {
        callId = null;
        post(new Runnable() {
            public void run() {
                for (CallStateListener l : UCSCall.listeners) {
                    l.onHangUp(id, new UcsReason(reason, msg));
                }
            }
        });
    }

    public void dialFailed(final String id, final int reason, final String msg) {
        callId = null;
        post(new Runnable() {
            public void run() {
                for (CallStateListener l : UCSCall.listeners) {
                    l.onDialFailed(id, new UcsReason(reason, msg));
                }
            }
        });
    }

    public void dropped(final int reason, final String msg) {
        clientId = null;
        post(new Runnable() {
            public void run() {
                for (ConnectionListener l : UCSService.listeners) {
                    l.onConnectionFailed(new UcsReason(reason, msg));
                }
            }
        });
    }
}
