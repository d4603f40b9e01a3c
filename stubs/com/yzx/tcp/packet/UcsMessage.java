// Stand-in for com.yzx.tcp.packet.UcsMessage of the yzx (UCS) cloud-call SDK (no registry serves
// it): one instant message (text, sender and receiver client ids, type).
package com.yzx.tcp.packet;

import com.google.gson.JsonObject;

public class UcsMessage {
    private final String msg;
    private final String formuid;
    private final String touid;
    private final int msgType;

    public UcsMessage(String msg, String formuid, String touid, int msgType) {
        this.msg = msg;
        this.formuid = formuid;
        this.touid = touid;
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public String getFormuid() {
        return formuid;
    }

    public String toJSON() {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        o.addProperty("formuid", formuid);
        o.addProperty("touid", touid);
        o.addProperty("msgType", msgType);
        return o.toString();
    }
}
