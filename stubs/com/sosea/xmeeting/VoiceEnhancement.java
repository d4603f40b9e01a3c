// Stands in for the sosea xmeeting voice engine (com.sosea.xmeeting.VoiceEnhancement, a native
// library: echo cancelling, audio capture and playback). No sound device here: VoiceInput takes
// the received frames and counts them as played; a worker thread stands in for the microphone
// and hands silent encoded frames to VoiceOutput every 20 ms until Stop().
package com.sosea.xmeeting;

public abstract class VoiceEnhancement {
    private static final int FRAME_SIZE = 40;
    private static final long FRAME_INTERVAL_MS = 20;

    private volatile boolean running = true;
    private int playedFrames;

    public VoiceEnhancement(int channels, int sampleType, int encType, double gain, int level, boolean aec) {
        Thread mic = new Thread(new Runnable() {
            @Override
            public void run() {
                short seq = 0;
                byte[] frame = new byte[FRAME_SIZE];
                while (running) {
                    VoiceOutput(seq, (short) FRAME_SIZE, frame);
                    seq++;
                    try {
                        Thread.sleep(FRAME_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "VoiceEnhancement-mic");
        mic.setDaemon(true);
        mic.start();
    }

    /** Takes one received frame to play; returns -1 once stopped or for a bad frame. */
    public int VoiceInput(short seq, short len, byte[] frame) {
        if (!running || frame == null || len < 0 || len > frame.length) {
            return -1;
        }
        if (len > 0) {
            synchronized (this) {
                playedFrames++;
            }
        }
        return 0;
    }

    /** Encoded microphone frames. */
    public abstract void VoiceOutput(short seq, short frameSize, byte[] frame);

    public void Stop() {
        running = false;
    }

    public synchronized int getPlayedFrames() {
        return playedFrames;
    }
}
