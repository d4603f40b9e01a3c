/*
 * Captures camera preview frames, H.264-encodes them and sends them as UDP datagrams, while also
 * drawing a downscaled copy onto a SurfaceHolder. While CallParameters.ISSENDVIDEO is set, the
 * preview callback copies each frame into mSendVectors; a SendRunnable thread drains that queue,
 * encodes with the codec handle opened in initData, splits the output into 512-byte chunks behind
 * a 28-byte packet head, and paces frames about 80 ms apart. A caller creates the shared instance
 * with init, supplies the socket with setDatagramSocket, then opens the camera and starts sending
 * with transVideoRecord(true); releaseMediaRecorder ends the codec.
 */
package com.brirolor.intercom.process;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.brirolor.intercom.net.UDPPacketHeadTransmit;
import com.brirolor.intercom.net.model.UDPPacketHead;
import com.brirolor.intercom.net.util.CallParameters;
import com.brirolor.intercom.util.DLog;
import com.brirolor.media.H264Codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

public class VideoRecordMfc {	
	Camera mCamera = null;
	/**
	 * Bytes of the current frame not yet sent, recomputed for each chunk on the send thread.
	 */
	int remain=0;
	private static VideoRecordMfc mVideoRecordMfc=null;
	// Callback buffer for YUV capture
	private byte[] mYuvBuffer;						
	// Callback buffer for encode
	private byte[]  mEncodeBuffer;
	
	private int bufferSize;
	private int mScaleWidth;
	private int mScaleHeight;
	private long handle;
	private Vector<byte[]> mSendVectors;
	private boolean trans=false;
	/**
	 * Static, so a port set by setAVPort stays in place across instances and is the one initData
	 * reads when a new instance is built.
	 */
	private static int avPort=0;
	private String sendIp=null;
	private int sendPort=0;
	private String dstIp=null;
	private int dstPort=0;	
	private DatagramSocket mSendSocket=null;
	private DatagramPacket mSendPacket=null; 
	private UDPPacketHead packetHead=null;
	private UDPPacketHeadTransmit packetHeadTransmit=null;
	private byte[] sendBuffer=null;
	/**
	 * Payload bytes per datagram; the 540-byte direct buffer holds the 28-byte head plus these 512
	 * bytes.
	 */
	private int packetSize=512;
	private int num=0;
	private int offset=0;
	/**
	 * These per-frame packet fields are written only by the send thread.
	 */
	private int packetCount=1;
	private short packetIndex=0;
	private short frameLength=0;
	private int frameSequence=0;
	private int width=640;
	private int height=480;
	private SurfaceHolder holder;
	private SendRunnable mSendRunnable=null;
	
	public VideoRecordMfc(String sendIp, String dstIp, int sendPort, int dstPort, int videoType, boolean trans) {
		this.sendIp=sendIp;
		this.dstIp=dstIp;
		this.trans=trans;
		this.sendPort = sendPort;
		this.dstPort = dstPort;
		initData();
	}
	
	/**
	 * Replaces the instance that get() returns.
	 */
	public static void init(String sendIp, String dstIp, int sendPort, int dstPort, int videoType, boolean trans){
		mVideoRecordMfc=new VideoRecordMfc(sendIp,dstIp,sendPort,dstPort,videoType,trans);
	}
	
	public static VideoRecordMfc get() {
		return mVideoRecordMfc;
	}
	
	private void initData() {
		mEncodeBuffer = new byte[200000];
		// The encoder is opened at 640x480, the same size openCamera requests for the preview.
		handle = H264Codec.CompressBegin(width, height);
		mSendVectors=new Vector<byte[]>();
		packetHead=new UDPPacketHead();
		try {
			InetAddress remoteIP = InetAddress.getByName(sendIp);
			if (trans) {
				// Relayed layout is 20 bytes of transmit head, 28 of packet head and 512 of
				// payload.
				sendBuffer = new byte[540 + 20];
				packetHeadTransmit = new UDPPacketHeadTransmit();
				packetHeadTransmit.setIp(dstIp);
				packetHeadTransmit.setPort(avPort);
				// Relayed packets go to port 8800 on sendIp, while the real target dstIp and
				// avPort travel inside the transmit head.
				mSendPacket = new DatagramPacket(sendBuffer, sendBuffer.length, remoteIP, 8800);
			} else {
				sendBuffer = new byte[540];
				mSendPacket = new DatagramPacket(sendBuffer, sendBuffer.length, remoteIP,
						avPort);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the surface size that cavas halves for its drawing rectangle.
	 */
	public void reset(int mScaleWidth, int mScaleHeight){
		this.mScaleWidth=mScaleWidth;
		this.mScaleHeight=mScaleHeight;
	}
	
	public void setDatagramSocket(DatagramSocket mSendSocket) {
		this.mSendSocket=mSendSocket;
	}
	
	public void openCamera(SurfaceTexture surfaceTexture,SurfaceHolder holder) {
		Log.d("----------------------------","12-----------------------create1 : ");
		this.holder=holder;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int cameraCount = Camera.getNumberOfCameras();
		// The first front-facing camera wins; if there is none, Camera.open() picks the default
		// camera.
		for ( int camIdx = 0; camIdx < cameraCount; camIdx++ ) {
			Camera.getCameraInfo(camIdx, info );
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
				mCamera = Camera.open(camIdx);
				break;
			}
		}
		if(mCamera ==  null) mCamera =  Camera.open();
		if(mCamera !=  null){
			try {
				Camera.Parameters parameter=mCamera.getParameters();
				// Frame-rate bounds are in thousandths of a frame per second, here 10 to 20 fps.
				parameter.setPreviewFpsRange(10000, 20000);
				parameter.setPreviewSize(width, height);
				try {
					mCamera.setParameters(parameter);
				} catch (RuntimeException e) {
					// fps range not supported: apply the size alone
					parameter = mCamera.getParameters();
					parameter.setPreviewSize(width, height);
					mCamera.setParameters(parameter);
				}
				bufferSize = width*height;
				// For NV21 (12 bits per pixel) this gives 640*480*12/8 = 460800 bytes.
				bufferSize = bufferSize * ImageFormat.getBitsPerPixel(parameter.getPreviewFormat())/8;
				mYuvBuffer = new byte[bufferSize];
				// With setPreviewCallbackWithBuffer, frames are delivered only while a buffer is
				// queued, so onPreviewFrame must hand this buffer back each time.
				mCamera.addCallbackBuffer(mYuvBuffer);
				mCamera.setPreviewCallbackWithBuffer(new StreamIt());
				mCamera.setPreviewTexture(surfaceTexture);
				mCamera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Log.d("----------------------------","12-----------------------create2 : ");
	}
	
	public void closeCamera() {
		if(mCamera != null){
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			Log.d("----------------------------","12-----------------------close : ");
		}
	}
	
	public void setAVPort(int port) {
		Log.d("-----------------","video avport : "+port);
		try {
			// A changed port goes into the transmit head (relayed) or the direct packet.
			if(port!=avPort){
				avPort=port;
				if (packetHeadTransmit != null) {
					packetHeadTransmit.setPort(avPort);
				} else if (mSendPacket != null) {
					mSendPacket.setPort(avPort);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void transVideoRecord(boolean iosc) {
		if (iosc) {
			// The sender thread is started at most once per instance; later calls only change the
			// flag.
			if (null == mSendRunnable) {
				mSendRunnable = new SendRunnable();
				new Thread(mSendRunnable).start();
			}
		}
		// Frames captured before the switch are dropped.
		mSendVectors.clear();
		Log.d("----------------------------","12-----------------------iosc : "+iosc);
		// This global flag gates both queueing in onPreviewFrame and the socket sends in
		// SendRunnable.
		CallParameters.ISSENDVIDEO=iosc;
	}
	
	public void releaseMediaRecorder() {
		// When the thread exists, stopping its loop makes it call CompressEnd on exit, so the
		// codec is closed by one path or the other.
		if (mSendRunnable != null) {
			mSendRunnable.setRecord(false);
		} else {
			H264Codec.CompressEnd(handle);
		}
	}
	
	/**
	 * Each NV21 frame is converted to JPEG at quality 80, decoded to a Bitmap and scaled into the
	 * top-left quarter of the size from reset. Any failure is caught here.
	 */
	private void cavas(byte[] data ,Camera camera){
		Camera.Size size = camera.getParameters().getPreviewSize();
		try{
			YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width,
					size.height, null);
			if(image!=null){
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80,stream);
				Bitmap bmp = BitmapFactory
						.decodeByteArray(stream.toByteArray(), 0, stream.size());
				stream.close();
				if(holder!=null){
					Canvas canvas=holder.lockCanvas();  
					Rect r = new Rect(0, 0, mScaleWidth / 2, mScaleHeight / 2);
					canvas.drawBitmap(bmp, null, r, null);
					holder.unlockCanvasAndPost(canvas); 
				}
			}
		}catch(Exception ex){  
			ex.printStackTrace();  
		}  
	}
	
	public class StreamIt implements Camera.PreviewCallback{
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			if (mCamera != null) {
				if (CallParameters.ISSENDVIDEO) {
					Log.d("----------------------------","12-----------------------12true");
					// data is the shared callback buffer, so the queue holds copies of that
					// one array.
					mSendVectors.add(data.clone());
					cavas(data,mCamera);
				}
				// The buffer is returned whether or not the frame was sent, so the preview keeps
				// producing frames.
				mCamera.addCallbackBuffer(mYuvBuffer);
			}
		}
	}
	
	public class SendRunnable implements Runnable {
		/**
		 * Volatile because releaseMediaRecorder clears it from another thread.
		 */
		volatile boolean isrd = true;

		public void setRecord(boolean b) {
			isrd = b;
		}

		public boolean isRecord() {
			return isrd;
		}

		/**
		 * Target spacing of 80 ms between frames, about 12.5 frames per second.
		 */
		private long frameTime = 80;
		private long delayTime;
		private long sendTimeOld;
		private long sendTime;
		private long intervalTime;
		private byte[] sendData;
		private int encodeSize;
		private boolean isFirst=true;

		@Override
		public void run() {
			while (isrd) {
				try {
					if (!mSendVectors.isEmpty()) {
						// sendTime holds when the previous frame finished; it is 0 on the first
						// pass, so the first delay comes out negative.
						sendTimeOld = sendTime;
						sendData = mSendVectors.remove(0);
						encodeSize = 0;
						// The first frame is encoded with a different mode argument and is handled
						// specially below.
						if (isFirst) {
							encodeSize = H264Codec.CompressBuffer(handle, 1,
									sendData, sendData.length, mEncodeBuffer);
						} else {
							encodeSize = H264Codec.CompressBuffer(handle, -1,
									sendData, sendData.length, mEncodeBuffer);
						}
						if (encodeSize > 0) {
							// Ceiling division: encodeSize 1300 gives 2 + 1 = 3 packets of 512,
							// 512 and 276 bytes.
							packetCount = encodeSize / packetSize + (encodeSize % packetSize != 0 ? 1 : 0);
							frameLength = (short) encodeSize;
							packetIndex = 0;
							offset = 0;
							// For the first frame only the first 64 bytes of encoder output are
							// sent, as a single packet.
							if (isFirst) {
								packetCount = 1;
								frameLength = (short) 64;
								encodeSize = 64;
							}
							// Count, sequence and length are the same for every chunk of a frame;
							// only the packet index changes per chunk.
							packetHead.setPacketCount(packetCount);
							packetHead.setSeq(frameSequence);
							packetHead.setSlen(frameLength);
							while (offset < encodeSize) {
								packetHead.setPacketIndex(packetIndex);
								remain = encodeSize - offset;
								num = packetSize < remain ? packetSize : remain;
								if (trans) {
									System.arraycopy(
											packetHeadTransmit.getPacketHeadTransmit(), 0,
											sendBuffer, 0, 20);
									System.arraycopy(packetHead.getHead(), 0,
											sendBuffer, 20, 28);
									System.arraycopy(mEncodeBuffer, offset,
											sendBuffer, 20+28, num);
									mSendPacket.setLength(num + 28 + 20);
								} else {
									System.arraycopy(packetHead.getHead(), 0,
											sendBuffer, 0, 28);
									System.arraycopy(mEncodeBuffer, offset,
											sendBuffer, 28, num);
									mSendPacket.setLength(num + 28);
								}
								// While the flag is off, chunks are still walked and frameSequence
								// still advances, but nothing is sent, and isFirst stays true.
								if (CallParameters.ISSENDVIDEO) {
									DLog.d(getClass().getSimpleName(),
											">>send video : " +
											mSendPacket.getAddress().getHostName()+":"+mSendPacket.getPort());
									mSendSocket.send(mSendPacket);
									// The first packet goes out four times, 200 ms apart.
									if (isFirst) {
										Thread.sleep(200);
										mSendSocket.send(mSendPacket);
										Thread.sleep(200);
										mSendSocket.send(mSendPacket);
										Thread.sleep(200);
										mSendSocket.send(mSendPacket);
										isFirst = false;
									}
								}
								offset += num;
								packetIndex++;
							}
							frameSequence++;
							sendTime = System.currentTimeMillis();
							intervalTime = sendTime - sendTimeOld;
							// If the previous frame finished at t=1000 and this one at t=1030, the
							// interval is 30, so the thread sleeps 50 to keep the 80 ms spacing.
							delayTime = frameTime - intervalTime;
							if (delayTime > 0) {
								Thread.sleep(delayTime);
							} else if (delayTime < 0) {
								// When the thread is behind schedule and more than 3 frames are
								// waiting, all of them are dropped.
								if (mSendVectors.size() > 3) {// 防内存溢出，必要的时候丢帧
									mSendVectors.clear();
								}
							}
						}
					} else {
						// An empty queue is polled every 5 ms.
						Thread.sleep(5);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The thread owns the codec once started and closes it only after the loop ends.
			H264Codec.CompressEnd(handle);
			Log.d(getClass().getSimpleName(), "--thread exit : "
					+ Thread.currentThread().getId());
		}
	}
}
