// Stand-in for com.yzx.listenerInterface.MessageListener of the yzx (UCS) cloud-call SDK (no
// registry serves it): instant messages sent and received, and the answers to queryUserState.
package com.yzx.listenerInterface;

import java.util.ArrayList;

import com.reason.UcsReason;
import com.yzx.tcp.packet.UcsMessage;

public interface MessageListener {
    void onReceiveUcsMessage(UcsReason reason, UcsMessage msg);

    void onSendUcsMessage(UcsReason reason, UcsMessage msg);

    /** A list of com.yzx.tcp.packet.UcsStatus. */
    void onUserState(ArrayList list);

    void onSendFileProgress(int progress);

    void onDownloadAttachedProgress(String fileName, String downmsg, int progress, int status);
}
