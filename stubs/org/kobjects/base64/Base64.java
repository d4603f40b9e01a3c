// Stand-in for org.kobjects.base64.Base64 (kobjects, bundled with ksoap2; no registry serves it).
package org.kobjects.base64;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
