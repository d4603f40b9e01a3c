// Stand-in for com.yzx.listenerInterface.CallStateListener of the yzx (UCS) cloud-call SDK (no
// registry serves it): the states of a call placed with UCSCall.dial or coming in from the cloud.
package com.yzx.listenerInterface;

import com.reason.UcsReason;
import com.yzx.api.UCSCameraType;

public interface CallStateListener {
    void onAlerting(String callId);

    void onAnswer(String callId);

    void onDialFailed(String callId, UcsReason reason);

    void onHangUp(String callId, UcsReason reason);

    void onIncomingCall(String callId, String mode, String client, String nickName, String data);

    void onDTMF(int dtmf);

    void onCameraCapture(String path);

    void onRemoteCameraMode(UCSCameraType type);

    void onCallBackSuccess();

    void onNetWorkState(int state);
}
