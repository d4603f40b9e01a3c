/*
 * Declares synchronized native calls that write audio and video frames to a recording file; the
 * static block loads the native library when the class initializes.
 */
package com.brirolor.u9.media;

public class AviRecord {
	
	static {
		System.loadLibrary ("tc_videophone_codec");
	}
	
    public synchronized native int recordInit(int width,int height, String strFileName);
    public synchronized native int recordAudioFrame(short buf[], int len);
    public synchronized native int recordAudioFrameB(byte buf[], int len);
    public synchronized native int recordVideoFrame(byte buf[], int len);
    public synchronized native int recordClose(int h264File);
	
}
