// Stands in for the native ADPCM audio codec (com.brirolor.u9.videophone.codecs, a JNI library):
// a plain IMA ADPCM decoder in Java, 4 bits per sample, low nibble first.
package com.brirolor.u9.videophone.codecs;

public class ADPCMCodec {
    private static final int[] INDEX_TABLE = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] STEP_TABLE = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31,
            34, 37, 41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230,
            253, 279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282,
            1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358,
            5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350,
            22385, 24623, 27086, 29794, 32767};

    private int predicted;
    private int index;

    public void codecInit() {
        predicted = 0;
        index = 0;
    }

    /** Decodes len bytes into 2*len samples; returns the number of samples written. */
    public int audiodecode(byte[] in, int len, short[] out) {
        int n = 0;
        for (int i = 0; i < len && n + 1 < out.length; i++) {
            out[n++] = decodeNibble(in[i] & 0x0f);
            out[n++] = decodeNibble((in[i] >> 4) & 0x0f);
        }
        return n;
    }

    private short decodeNibble(int nibble) {
        int step = STEP_TABLE[index];
        int diff = step >> 3;
        if ((nibble & 4) != 0) diff += step;
        if ((nibble & 2) != 0) diff += step >> 1;
        if ((nibble & 1) != 0) diff += step >> 2;
        predicted += (nibble & 8) != 0 ? -diff : diff;
        predicted = Math.max(-32768, Math.min(32767, predicted));
        index = Math.max(0, Math.min(88, index + INDEX_TABLE[nibble]));
        return (short) predicted;
    }
}
