// Stand-in for com.yzx.api.UCSMessage of the yzx (UCS) cloud-call SDK (no registry serves it):
// sends instant messages through the cloud (standin.UcsCloud) and asks which clients are signed in.
package com.yzx.api;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.reason.UcsReason;
import com.yzx.listenerInterface.MessageListener;
import com.yzx.tcp.packet.UcsMessage;
import com.yzx.tcp.packet.UcsStatus;

import standin.UcsCloud;

public class UCSMessage {
    static final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

    public static void addMessageListener(MessageListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void sendUcsMessage(String toClient, String text, String extra, int msgType) {
        String from = CloudLink.clientId;
        boolean sent = from != null && UcsCloud.send(from, toClient, text, msgType);
        final UcsReason reason = sent ? new UcsReason(0, "") : new UcsReason(UcsCloud.CALLEE_OFFLINE,
                from == null ? "not signed in" : toClient + " is offline");
        final UcsMessage msg = new UcsMessage(text, from, toClient, msgType);
        CloudLink.post(new Runnable() {
            public void run() {
                for (MessageListener l : listeners) {
                    l.onSendUcsMessage(reason, msg);
                }
            }
        });
    }

    public static void queryUserState(ClientType type, ArrayList<String> clients) {
        final ArrayList<UcsStatus> list = new ArrayList<UcsStatus>();
        if (CloudLink.clientId != null) {
            for (String c : clients) {
                list.add(new UcsStatus(c, UcsCloud.isOnline(c)));
            }
        }
        CloudLink.post(new Runnable() {
            public void run() {
                for (MessageListener l : listeners) {
                    l.onUserState(list);
                }
            }
        });
    }

    public static void queryUserState(ClientType type, String client) {
        ArrayList<String> one = new ArrayList<String>();
        one.add(client);
        queryUserState(type, one);
    }
}
