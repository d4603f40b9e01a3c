// Stand-in for com.yzx.api.UCSCall of the yzx (UCS) cloud-call SDK (no registry serves it):
// places, answers and ends calls through the cloud (standin.UcsCloud); speaker routing goes to
// the AudioManager; ringing and camera are kept as state only (no media).
package com.yzx.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.media.AudioManager;
import android.widget.LinearLayout;

import com.yzx.listenerInterface.CallStateListener;

import standin.UcsCloud;

public class UCSCall {
    static final List<CallStateListener> listeners = new CopyOnWriteArrayList<CallStateListener>();
    private static volatile boolean cameraPreview;
    private static volatile boolean speaker;
    private static volatile boolean ringing;
    private static volatile boolean cameraOpen;
    private static volatile int cameraDevice;

    public static void addCallStateListener(CallStateListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public static void setCameraPreViewStatu(Context ctx, boolean on) {
        cameraPreview = on;
    }

    public static boolean isCameraPreviewStatu(Context ctx) {
        return cameraPreview;
    }

    public static void startRinging(boolean vibrate) {
        ringing = true;
    }

    public static void stopRinging() {
        ringing = false;
    }

    public static void stopCallRinging() {
        ringing = false;
    }

    /** Whether the ring (startRinging) is on; for tests. */
    public static boolean isRinging() {
        return ringing;
    }

    public static void answer(String callId) {
        if (CloudLink.clientId != null) {
            UcsCloud.answer(CloudLink.clientId, callId);
        }
    }

    public static void hangUp(String callId) {
        if (CloudLink.clientId != null) {
            UcsCloud.hangUp(CloudLink.clientId, callId);
        }
        CloudLink.callId = null;
    }

    public static void setSpeakerphone(boolean on) {
        speaker = on;
        Context ctx = UCSService.context;
        if (ctx != null) {
            ((AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(on);
        }
    }

    public static boolean isSpeakerphoneOn() {
        return speaker;
    }

    public static void initCameraConfig(Context ctx, LinearLayout remote, LinearLayout local) {
        cameraOpen = true;
    }

    public static void refreshCamera(UCSCameraType type, UCSFrameType frame) {
        cameraOpen = true;
    }

    public static void closeCamera(UCSCameraType type) {
        cameraOpen = false;
    }

    public static void switchCameraDevice(int device, RotateType rotate) {
        cameraDevice = device;
    }

    /** Places a call ("0" audio, "1" video) to client; results come to the call listeners. */
    public static void dial(Context ctx, CallType type, String client) {
        String from = CloudLink.clientId;
        if (from == null) {
            CloudLink.INSTANCE.dialFailed("", UcsCloud.SIGN_IN_REFUSED, "not signed in");
            return;
        }
        UcsCloud.dial(from, client, type == CallType.AUDIO ? "0" : "1");
    }
}
