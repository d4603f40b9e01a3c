// Stand-in for com.reason.UcsReason of the yzx (UCS) cloud-call SDK (no registry serves it):
// the reason code and text the SDK passes to its listeners.
package com.reason;

public class UcsReason {
    private final int reason;
    private final String msg;

    public UcsReason(int reason, String msg) {
        this.reason = reason;
        this.msg = msg;
    }

    public int getReason() {
        return reason;
    }

    public String getMsg() {
        return msg;
    }
}
