// Stands in for the TUTK IOTC camera SDK (com.tutk.IOTC): the P2P camera class, here only its LAN
// search. There is no P2P network on the host, so the "LAN" is the list in the system property
// tutk.lan ("UID@IP,UID@IP..."); without it the search finds nothing.
package com.tutk.IOTC;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Camera {
    private static boolean initialized;

    public static synchronized void init() {
        initialized = true;
    }

    /** The cameras that answer on the LAN, or null before init(). */
    public static synchronized st_LanSearchInfo[] SearchLAN() {
        if (!initialized) {
            return null;
        }
        List<st_LanSearchInfo> found = new ArrayList<st_LanSearchInfo>();
        String lan = System.getProperty("tutk.lan", "");
        for (String entry : lan.split(",")) {
            int at = entry.indexOf('@');
            if (at <= 0) {
                continue;
            }
            st_LanSearchInfo info = new st_LanSearchInfo();
            info.UID = entry.substring(0, at).trim().getBytes(StandardCharsets.US_ASCII);
            info.IP = entry.substring(at + 1).trim().getBytes(StandardCharsets.US_ASCII);
            found.add(info);
        }
        return found.toArray(new st_LanSearchInfo[0]);
    }
}
