/*
 * Opens a video session with a device and shows its stream on a SurfaceHolder. The constructor
 * sends a UDP request, and replies arrive through the static onReceiveUDP, which forwards them to
 * the most recently built instance. A success reply starts ReceiveThread, which opens a TCP
 * connection, sends a heartbeat and rebuilds length-prefixed frames in parseFrameData. Complete
 * frames go to DecodeThread, which decodes them into a bitmap and draws it scaled, or saves it as
 * a JPEG after screenshot. TimeOutHandle reports a failure if no TCP data arrives within
 * RESPONSE_TIME, and release stops the threads.
 */
package com.dalvenix.phone.u9.uhome.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.SurfaceHolder;

import com.dalvenix.phone.u9.uhome.entity.EquipmentInfo;
import com.dalvenix.phone.u9.uhome.enums.TermState;
import com.dalvenix.phone.u9.uhome.util.DataConvert;
import com.dalvenix.phone.u9.uhome.util.TCLog;
import com.dalvenix.phone.u9.uhome.videotalk.UDPProtocol;
import com.dalvenix.phone.u9.uhome.videotalk.UDPSocket;
import com.brirolor.enums.PackType;
import com.brirolor.protocol.util.ByteConvert;
import com.brirolor.u9.cameraviewer.codec.VideoDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class ShowU9Video{

	/**
	 * Outcome codes given to Callback.onExit. A reply whose answer is CALL_TYPE_SUCCESS starts the
	 * stream, and any other answer is passed to onExit unchanged.
	 */
	public static final int CALL_TYPE_BUSY = 0x103; //占线
	public static final int CALL_TYPE_VALIDATE_FAILED = 0x104; //验证失败
	public static final int CALL_TYPE_CONNECTION_REFUSED = 0x105; //无连接
    public static final int CALL_TYPE_SUCCESS = 0x102; //tcp通信
	public static final int CALL_TYPE_MONITOR_END = 0x1f4;
    public static final int CALL_TYPE_DEVICE_OFF_LINE = 0x258;
    
    /**
     * Chooses which UDP request the constructor sends: a direct video request, or a terminal
     * lookup by house id.
     */
    public static final int VIDEO_TYPE_LOCAL = 0x78;
    public static final int VIDEO_TYPE_REMOTE = 0x79;
    
    /**
     * Screenshot results are reported through onMsg, not onExit.
     */
    public static final int CALL_TYPE_SCREENSHOT_SAVE = 0x2bc;
    public static final int CALL_TYPE_SCREENSHOT_FAILED = 0x2bd;
    public static final int CALL_TYPE_OTHER_HANG_UP = 0x320;
    public static final int CALL_TYPE_CONNECTION_FAILED = 0x384;
 
    private final String TAG = ShowU9Video.class.getSimpleName();
    
	/**
	 * The decoder and bitmap always work at this size, and the draw matrix scales it to scaleWidth
	 * by scaleHeight.
	 */
	private int initWidth = 640;
	private int initHeight = 480;

	private int scaleWidth = 640;
	private int scaleHeight = 480;
	
    private UDPProtocol udpProtocol = new UDPProtocol();
    
    private TimeOutHandle timeOutHandle;
    /**
     * Milliseconds TimeOutHandle waits before reporting CALL_TYPE_CONNECTION_FAILED.
     */
    private final int RESPONSE_TIME = 5000;
    
    private DecodeThread decodeThread;

    public interface Callback{
    	public void onExit(int errorCode);
    	public void onMsg(int msg);
	}
    
    private Callback mCallback;
    private SurfaceHolder sfh;
    
    private EquipmentInfo equ;
    
    public ShowU9Video(int scaleWidth, int scaleHeight, SurfaceHolder sfh, EquipmentInfo equ, int videoType, Callback callback) {

    	this.scaleWidth = scaleWidth;
    	this.scaleHeight = scaleHeight;
    	
    	if (callback==null || equ==null) {
			throw new RuntimeException("equ | callback is null");
		}
    	
		// Registered before any request is sent, so that a quick reply can already be routed to
		// this instance.
		ME = this;
		
		this.equ = equ;
		// mHost and udpPort start as the equipment address. A TP_GETUSERIP reply may later replace
		// them with the remote target's address.
		mHost = equ.getIp();
		udpPort = equ.getPort();
		tcpPort = equ.getVideoPort();
		mCallback = callback;

		this.sfh = sfh;
		
		try {
			
			// Started before sending, so the timeout window covers the whole handshake.
			timeOutHandle = new TimeOutHandle();
			timeOutHandle.start();
			
			if (videoType==VIDEO_TYPE_LOCAL) {
	            //请求本地视频通信
	        	UDPSocket.sendUdpData(mHost, udpPort, udpProtocol.requestVideo(equ.getPwd()));
			}else {
				UDPSocket.sendUdpData(equ.getIp(), equ.getPort(), udpProtocol.queryTerminal(equ.getHouseId()));
				Log.d(TAG, "Get U9 ip info, DevId="+equ.getHouseId());
			}
		} catch (Exception e) {
			TCLog.i(TAG, "connection u9 device failed!", e);

			if (timeOutHandle!=null) {
				// Stops the timeout so that this failure is not reported a second time.
				timeOutHandle.interrupt();
			}
        	
        	mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
		}
	}
	
    /**
     * Zero-length array used only as the monitor shared by pushData and DecodeThread's wait.
     */
    private byte[] lock = new byte[0];
	
    /**
     * Frame reassembly state. frameLength is the expected size of the current frame and
     * totalLength the bytes copied so far, and both being equal means no frame is in progress.
     */
    int frameLength = 0;
    int totalLength = 0;
    byte[] frameData = null;
    byte[] tempData = null;
    //按帧头两字节给出的长度拼接完整视频帧
    public void parseFrameData(byte[] videoData)
    {
    	// The first two bytes of a new frame give its length, and that length counts the prefix
    	// too, because copying starts at index 0. Example: frameLength 100 and a 60-byte chunk
    	// give totalLength 60. A following 70-byte chunk fills the last 40 bytes and keeps 30
    	// bytes as the start of the next frame.
    	int length = videoData.length;
       
        if (frameLength == totalLength)
        {
            //开始接一帧新的视频数据了？
            if (length < 2)
            {
                // A chunk too short to hold the length prefix is dropped, and the state is
                // cleared.
                resetFrameState();
                return;
            }
            frameLength = DataConvert.getShort(videoData[1], videoData[0]);
            if (frameLength <= 0)
            {
                // A length of zero or less is treated as unusable.
                resetFrameState();
                return;
            }
            frameData = new byte[frameLength];
        }
         
        //本帧结束了？根本原因是后续数据多于后续帧的数据
        if (totalLength + length > frameLength)
        {
            //本帧的实际长度，比缓存帧还多，因此肯定是混有别的视频帧的数据
            int usefull = frameLength - totalLength;
            // usefull is the part still missing from this frame. The rest of the chunk belongs to
            // the next frame.
            System.arraycopy(videoData, 0, frameData, totalLength, usefull);
            tempData = new byte[length-usefull];
            System.arraycopy(videoData, usefull, tempData, 0, length-usefull);
            totalLength += usefull;
        }
        else
        {
            System.arraycopy(videoData, 0, frameData, totalLength, length);
            totalLength += length;
            // Cleared so that an old remainder is not parsed again.
            tempData = null;
        }
         
        //既然本帧结束了，就拿播放吧
        if (frameLength == totalLength)
        {
            // The finished array is handed over, and the next frame gets a new array, so the
            // queued frame is not overwritten.
            decodeThread.pushData(frameData);
            totalLength = 0;
            frameLength = 0;
            if(tempData != null)
            {
                //剩下的数据还没处理呢。
                parseFrameData(tempData);
            }
        }
    }
    
    private void resetFrameState()
    {
        frameLength = 0;
        totalLength = 0;
        frameData = null;
        tempData = null;
    }
    
	/**
	 * Entry point for incoming UDP data. Data is ignored before any instance exists or after
	 * release.
	 */
	public static void onReceiveUDP(byte[] data) {
		if (ME!=null) {
			ME.onReceive(data);
		}
	}
	
	private static ShowU9Video ME;
	public void onReceive(byte[] receiveData) {

		// The packet type at byte offset 8 selects how the reply is read.
		int type = ByteConvert.getInt(receiveData, 8);
		
		if (type==PackType.TP_TRANCMDBYSRV.getValue() ||
				type==PackType.TP_CALL.getValue()) {
			
            int answer;
            
            if (type==PackType.TP_CALL.getValue()) {
            	// TP_CALL carries its answer at offset 12, and TP_TRANCMDBYSRV carries it at
            	// offset 32.
            	answer = ByteConvert.getInt(receiveData, 12);
				try {	
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}else {
	            answer = ByteConvert.getInt(receiveData, 32);
			}
			
            if (answer==CALL_TYPE_SUCCESS) {
            	
            	// The decode type at offset 88 is passed on to the decoder. Checking decThread
            	// means repeated success replies start only one receiver.
            	int videoDecodeType = ByteConvert.getInt(receiveData, 88);
                System.out.println("videoDecodeType"+videoDecodeType);
                
            	if(decThread == null)
            	{
            		decThread = new ReceiveThread(videoDecodeType);
            		decThread.start();
            	}
            }else {
            	mCallback.onExit(answer);
			}
			
		}else if (type==PackType.TP_GETUSERIP.getValue()) {
			
			try {					
                //目标是否上线？
				int devState = ByteConvert.getInt(receiveData, 32);

				if (devState == TermState.TERM_ONLINE.getValue()) {

					// 目标的IP，端口
					byte[] ipByte = new byte[4];
					System.arraycopy(receiveData, 24, ipByte, 0, 4);
					InetAddress netAddress = InetAddress.getByAddress(ipByte);
					String host = netAddress.getHostAddress();
					int port =  ByteConvert.getInt(receiveData, 28);

					//U9端地址
					if ("0".equals(mHost) || udpPort==0) {
	                	mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
					}else {
						//请求远程视频通信
						UDPSocket.sendUdpData(mHost, udpPort, udpProtocol.requestRemoteVideo(equ.getPwd(), host, port));
						//修改目标端地址
						mHost = host;
						udpPort = port;
					}
				
				}else{
					mCallback.onExit(CALL_TYPE_DEVICE_OFF_LINE);
				}
			} catch (Exception e) {
				e.printStackTrace();
            	mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
			}
		}
	}


	/**
	 * The Timer is created by ReceiveThread and cancelled on a heartbeat write failure or when the
	 * receive loop ends.
	 */
	private Timer timer;
	private int tcpPort;
	private int udpPort;
	private String mHost;
	
	//心跳
	private class MyTask extends TimerTask{
		private OutputStream output = null;
		
		MyTask(OutputStream output){
			this.output = output;
		}
		@Override
		public void run() {
			try {
				// Sent once a second over the video socket. A failed write reports
				// CALL_TYPE_CONNECTION_FAILED and stops the heartbeat.
				output.write("abcd".getBytes());
			} catch (IOException e) {
				e.printStackTrace();
				mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
				timer.cancel();
			}
		}
	}

	private Thread decThread;
	
	private boolean takePhoto;
	/**
	 * Works only once DecodeThread exists: that thread saves the next decoded frame instead of
	 * drawing it.
	 */
	public void screenshot() {
		takePhoto = true;
		DecodeThread thread = decodeThread;
		if (thread != null) {
			thread.takePhoto();
		}
	}
	
	public void release() {
		// Clearing ME drops later UDP replies. An interrupted ReceiveThread stops at its next loop
		// check or when its 8-second read timeout fires, and then runs its cleanup.
		ME = null;
		
		if (timeOutHandle!=null) {
			timeOutHandle.interrupt();
		}
		
		if (decThread!=null) {
			decThread.interrupt();
		}
	}
	
	private class TimeOutHandle extends Thread{

		@Override
		public void run() {
			try {
				// An interrupt during the sleep throws and ends the thread silently. Otherwise the
				// failure is reported.
				Thread.sleep(RESPONSE_TIME);
				if (!isInterrupted()) {
	            	mCallback.onExit(CALL_TYPE_CONNECTION_FAILED);
				}
			} catch (InterruptedException e) {
			}
		}
	}
	
	public class ReceiveThread extends Thread{
		
		int videoDecodeType =1;
		
		public ReceiveThread(int videoDecodeType) {
			this.videoDecodeType = videoDecodeType;
		}
	
		public void run() {
			
	        // One read can return up to 150000 bytes. Each read is copied into an exactly sized
	        // array, because parseFrameData uses the array length.
	        byte[] bt = new byte[150000];

	        int len = -1;
	        Socket clientSocket = null;

			OutputStream output = null;
			InputStream input = null;
			
	        try {  
	        	InetAddress inetHost = InetAddress.getByName(mHost);
	        	clientSocket = new Socket(inetHost, tcpPort);
				// If no data arrives for 8 seconds, read throws, the loop ends and cleanup runs.
				clientSocket.setSoTimeout(8000);
				output = clientSocket.getOutputStream();
				input = clientSocket.getInputStream();//创建输入流
				
				timer=new Timer();
				timer.schedule(new MyTask(output), 0, 1000);
				
	            while((!isInterrupted()) && (len = input.read(bt)) != -1){
					// The first data received starts the decoder and cancels the handshake
					// timeout.
					if (decodeThread==null) {
						decodeThread = new DecodeThread(videoDecodeType);
						decodeThread.start();
						
						if (timeOutHandle!=null) {
							timeOutHandle.interrupt();
						}
					}
					try {
		            	byte [] recData = new byte[len];
		            	System.arraycopy(bt, 0, recData, 0, len);
		            	
		            	parseFrameData(recData);
					} catch (Exception e) {
						// A failing chunk is skipped, and reading continues.
						e.printStackTrace();
					}
				}
	        }catch(Exception e){
	        	e.printStackTrace();
	        }finally{
	        	// Cleanup stops the heartbeat and the decoder, tells the equipment over UDP that
	        	// the video is over, and closes the streams and socket in turn. Each step catches
	        	// its own errors.
	        	if (timer!=null) {
					timer.cancel();
				}
	        	if (decodeThread!=null) {
	            	decodeThread.interrupt();
				}

				try {
					UDPSocket.sendUdpData(equ.getIp(), equ.getPort(), udpProtocol.requestOverVideo(equ.getPwd(), mHost, udpPort));

	            	if (output!=null) {
		            	output.flush();
		            	output.close();
					}
				}catch (Exception e) {
					e.printStackTrace();
				}finally {
		        	try {
		        		if(input != null)
		        		{
		        			input.close();
		        		}
		        		
					} catch (IOException e) {
						e.printStackTrace();
					}
		        	
		            try {
		            	if(clientSocket != null)
		            	{
		            		clientSocket.close();
		            	}
					} catch (IOException e) {
						e.printStackTrace();
					}

		            System.gc();
				}
	        }
		}
	}
	/**
	 * A FIFO of complete frames: pushData runs on ReceiveThread, and run consumes the frames on
	 * this thread.
	 */
	private class DecodeThread extends Thread{
		
		private Vector<byte[]> recDatas;
		private boolean takePhoto;
		int videoDecodeType=1;//默认编码为 1 ，5为高清
		
		public DecodeThread(int videoDecodeType) {
			// Any type other than 1 is decoded as type 5.
			if(videoDecodeType == 1) {
				this.videoDecodeType = 1;
			}
			else {
				this.videoDecodeType = 5;
			}
			
		}
		
		public void takePhoto() {
			takePhoto = true;
		}
		
		public void pushData(byte[] data) {
			// Vector's own synchronisation protects add and remove. The notify under lock wakes
			// run if it is waiting.
			if (recDatas==null) {
				recDatas = new Vector<byte[]>();
			}
			
			recDatas.add(data);
			synchronized (lock) {
				lock.notify();
			}
		}
		@Override
		public void run() {
			
			// Two bytes per pixel, matching the RGB_565 bitmap the decoded pixels are copied into.
			byte[] mPixel = new byte[initWidth*initHeight*2];
            VideoDecoder decoder = new VideoDecoder();
            int ret = decoder.init(videoDecodeType, initWidth, initHeight, initWidth, initHeight);
			// If the decoder fails to start, the thread ends without drawing.
			if (ret == -1) {
				return;
			}
		
			int decLen = -1;
			Matrix matrix = new Matrix();
			// Example: scaleWidth 1280 and scaleHeight 960 give a factor of 2.0 on both axes.
			matrix.postScale(scaleWidth/640f, scaleHeight/480f);

			Bitmap videoBitmap = Bitmap.createBitmap(initWidth, initHeight, Bitmap.Config.RGB_565);
			ByteBuffer buffer = null;
			try {
				while (!isInterrupted()) {
					synchronized (lock) {
						// The queue is checked again after each wakeup. An interrupt while waiting
						// throws and ends decoding.
						while (recDatas==null || recDatas.isEmpty()) {
							lock.wait();
						}
					}
					byte[] bt = recDatas.remove(0);
					
					decLen = bt.length;
					
					if (decLen != -1) {
						
				        ret = decoder.decode(bt, decLen, mPixel);
						if (ret != -1) {
					        buffer = ByteBuffer.wrap(mPixel);
					        videoBitmap.copyPixelsFromBuffer(buffer);
					        buffer.clear();
					        	
					        // This frame is written as a JPEG named after the current time in
					        // milliseconds, and continue skips drawing it.
					        if (takePhoto) {
					        	takePhoto = false;
					        	
					        	//保存图片
								String photoName = new Date().getTime()+".jpg";
								File file = new File("/sdcard/uhome/",photoName);
								File parent = file.getParentFile();
								if(!parent.exists()){
									parent.mkdirs();
								}
							    try {
									FileOutputStream out = new FileOutputStream(file);
									try {
										videoBitmap.compress(Bitmap.CompressFormat.JPEG,100, out);
										out.flush();
									} finally {
										out.close();
									}
									mCallback.onMsg(CALL_TYPE_SCREENSHOT_SAVE);
								} catch (Exception e) {
									e.printStackTrace();
									mCallback.onMsg(CALL_TYPE_SCREENSHOT_FAILED);
								}
							    continue;
							}    
							
							Canvas canvas = sfh.lockCanvas();
							if(canvas == null)
							{
								// With no canvas available, decoding stops, and the finally block
								// still frees the decoder.
								return;
							}
							canvas.drawBitmap(videoBitmap, matrix, null);
							sfh.unlockCanvasAndPost(canvas);
						}
					}
				}
			}catch (InterruptedException e) {
				// Being interrupted while waiting is the usual way decoding ends.
				Log.w(TAG, "视频解码停止");
			}catch (Exception e) {
			}finally {
                // Frees the decoder and the bitmap however the loop ended.
                if(decoder != null)
                {
                    decoder.release();
                }

				if(videoBitmap != null && !videoBitmap.isRecycled())
		        {
		            videoBitmap.recycle();
		        }

                if(buffer != null)
                {
                    buffer.clear();
            		
                }
			}
		}
	}
}
