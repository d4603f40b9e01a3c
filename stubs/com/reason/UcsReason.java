// Stand-in for com.reason.UcsReason of the yzx (UCS) cloud-call SDK (no registry serves it):
// the reason code and text the SDK passes to its listeners.
package com.reason;

public class UcsReason {
    private int reason;
    private String msg;

    public UcsReason() {
    }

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

    public UcsReason setReason(int reason) {
        this.reason = reason;
        return this;
    }

    public UcsReason setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
