/*
 * Gives a call 2.5 seconds to be answered. The constructor stores the call address in the shared
 * CallParameters, clears CALL_RETURN and shows a toast. If nothing sets CALL_RETURN before the
 * one-shot task runs, a call-failure broadcast is sent. The timer then cancels itself, ending its
 * thread.
 */
package com.brirolor.intercom.util;

import android.content.Context;
import android.content.Intent;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.net.util.CallParameters;

import java.util.Timer;
import java.util.TimerTask;

public class CallListenerTimer extends Timer {
    private static final int DELAY = 2500;
    /** 上下文 */
    private Context mContext;

    public CallListenerTimer(Context context, int callAddress) {
        this.mContext = context;
        //刷新呼叫参数
        CallParameters.CALL_FROMADDRESS = callAddress;
        // Must be cleared before scheduling, or a reply flag left from an earlier call would
        // suppress the failure broadcast.
        CallParameters.CALL_RETURN = false;
        DefaultToast.showToast(mContext,mContext.getString(R.string.zheng_zai_hu_jiao));
        run();
    }

    private void run() {
        schedule(new TimerTask() {
            @Override
            public void run() {
                if (!CallParameters.CALL_RETURN) {
                    mContext.sendBroadcast(new Intent("com.brirolor.intercom.videophone_call_failure_action"));
                }
                CallListenerTimer.this.cancel();
            }
        }, DELAY);
    }
}
