// Stands in for the native video decoder (com.brirolor.u9.cameraviewer.codec, a JNI library:
// MPEG-4 / H.264 to RGB565). No codec here: decode() fills the output with a grey picture whose
// shade follows the input bytes, so the players run and draw.
package com.brirolor.u9.cameraviewer.codec;

public class VideoDecoder {
    private int outLen;

    /** codec 1 = MPEG-4, 2 and 5 = H.264; -1 when a size is not positive. */
    public int init(int codec, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        if (srcWidth <= 0 || srcHeight <= 0 || dstWidth <= 0 || dstHeight <= 0) {
            return -1;
        }
        outLen = dstWidth * dstHeight * 2;
        return 0;
    }

    /** Returns the bytes written to out (RGB565), or -1 for an empty frame. */
    public int decode(byte[] in, int len, byte[] out) {
        if (in == null || len <= 0 || out == null) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < len && i < in.length; i++) {
            sum += in[i] & 0xff;
        }
        int g = (sum / len) >> 3;
        int pixel = (g << 11) | (g << 6) | g;
        int n = Math.min(outLen, out.length) & ~1;
        for (int i = 0; i < n; i += 2) {
            out[i] = (byte) pixel;
            out[i + 1] = (byte) (pixel >> 8);
        }
        return n;
    }

    public void release() {
        outLen = 0;
    }
}
