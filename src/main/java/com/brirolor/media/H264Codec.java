/*
 * Exposes only static native methods whose implementations live in a native library; the static
 * initializer loads that library once, before any method here can run.
 */
package com.brirolor.media;

public class H264Codec {

	static {
		// If the library cannot be found, the first use of the class throws UnsatisfiedLinkError.
		System.loadLibrary("H264wkAndroid");
	}

	public static native short htons(short i);
	public static native int htonl(int i);
	public static native short ntohs(short i);
	public static native int ntohl(int i);

	public static native long InitDecoder();
	public static native int  DecoderNal(long h, byte[] in, int insize, byte[]out);
	public static native int GetH264Width(long h);
	public static native int GetH264Height(long h);
	public static native int UninitDecoder(long h);
	
	public static native long CompressBegin(int vbitRate, int width);
	public static native int CompressBuffer(long h, int timestamp, byte[] in, int insize, byte[] out);
	public static native int CompressEnd(long h);

}
