// Stands in for the TUTK IOTC camera SDK (com.tutk.IOTC): one answer of a LAN search, the UID and
// the IP address of a P2P camera as zero-padded ASCII bytes.
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID = new byte[21];
    public byte[] IP = new byte[16];
}
