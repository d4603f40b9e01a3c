// Stand-in for com.yzx.tcp.packet.UcsStatus of the yzx (UCS) cloud-call SDK (no registry serves
// it): whether one client id is signed in to the cloud, as queryUserState reports it.
package com.yzx.tcp.packet;

public class UcsStatus {
    private final String uid;
    private final boolean online;

    public UcsStatus(String uid, boolean online) {
        this.uid = uid;
        this.online = online;
    }

    public String getUid() {
        return uid;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public String toString() {
        return uid + (online ? ":online" : ":offline");
    }
}
