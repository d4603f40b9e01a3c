/*
 * Runs one audio/video call session over a single UDP socket that several threads share. The
 * constructor opens the socket and starts a one-second heartbeat thread, a receive thread and two
 * silence watchdogs. init starts a 500 ms timer that keeps asking for the media port until
 * setAVPort delivers it, and that port is written into the heartbeat and audio packets. The
 * receive thread rebuilds multi-datagram frames, splits each into a video part and an audio part,
 * and queues them in two Vectors. A decode thread draws the video on the bound surface, and
 * AudioDecode feeds incoming audio to VoiceEnhancement, whose VoiceOutput callback batches encoded
 * frames and sends them back on the same socket. Timers report a hang-up through
 * ActivityCallBackListener, and mediaRelease sets the flags that end the loops, closes the socket
 * and clears the singleton so the next get(...) builds a fresh session.
 */
package com.brirolor.intercom.process;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;
import android.view.SurfaceHolder;

import com.sosea.xmeeting.VoiceEnhancement;
import com.brirolor.intercom.net.UDPPacketHeadTransmit;
import com.brirolor.intercom.net.UDPProtocol;
import com.brirolor.intercom.net.model.DataPacket;
import com.brirolor.intercom.net.model.UDPPacketHead;
import com.brirolor.intercom.net.server.Protocol;
import com.brirolor.intercom.net.util.CallParameters;
import com.brirolor.intercom.net.util.DataConvert;
import com.brirolor.intercom.util.CFGUtils;
import com.brirolor.intercom.util.DLog;
import com.brirolor.u9.cameraviewer.codec.VideoDecoder;
import com.brirolor.u9.media.AviRecord;
import com.brirolor.u9.videophone.codecs.ADPCMCodec;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * 音视频处理中间类
 *
 */
public class VideoAudioDealProcess {
    //参数回调接口
    public interface ActivityCallBackListener {
        /**
        *  @param isOnline  true -- 请求超时，掉线挂机 false -- 检测对方没有在线，直接挂机
         */
        void onCallBack(boolean isOnline);
    }

    /**
     * Set by the first get(...) and cleared by mediaRelease, so a session's socket and threads are
     * created once per call.
     */
    private static VideoAudioDealProcess videoAudioDealProcess = null;//单例
    private SurfaceHolder mSurfaceHolder = null;//显示视频
    private DatagramSocket dSocket = null;//UDP报文类
    private VideoDecoder mVideoDecoder = null;//视频解码对象
    private AudioDecode mAudioDecode = null;//声音解码线程
    private AviRecord ar=null;  //avi录制

    /**
     * Filled by the receive thread and drained by AudioDecode; each entry holds the audio part of
     * one reassembled frame.
     */
    private Vector<DataPacket> mAudioDataVector = new Vector<DataPacket>();//声音数据存储区
    private byte[] mAudioDataVectorLock = new byte[]{};//声音数据锁
    /**
     * Filled by the receive thread and drained by whichever video decode thread is running; each
     * entry holds the video part of one frame.
     */
    private Vector<DataPacket> mVideoDataVector = new Vector<DataPacket>();//视频数据存储区

    /**
     * Cleared by mediaRelease. The receive loop checks it only after a receive returns or throws,
     * which happens once the socket is closed.
     */
    private boolean mReceiving = true;//是否开启接收数据的标志位
    /**
     * Watchdog flag with a two-tick rule: ConnTimeOutTask sets it, and the receive thread clears
     * it on any datagram whose audio length is above zero.
     */
    private boolean mNoReceivedAudio = false;//一个检测周期内是否未收到声音数据
    /**
     * Same two-tick rule as mNoReceivedAudio, but the receive thread clears it for every datagram
     * it receives at the top of its loop.
     */
    private boolean mNoReceivedPacket = false;//一个检测周期内是否未收到数据包
    /**
     * Keeps the receive thread from starting a second decode thread on every later video datagram.
     * It stays true after unBind, so only bind restarts decoding.
     */
    private boolean startVideoDecode = false ;//是否已开启视频解码
    /**
     * Starts true, so bind does not start a decoder on its own; the first decoder is started by
     * the receive thread. unBind clears it, which ends the decode loop and lets the next bind
     * start a new one.
     */
    private boolean mVideoDecoding = true;//视频解码标志位
    private Thread mVideoDecodeThread = null;//视频解码线程
    //接收包，发送包
    private byte[] bytesSend;
    /**
     * Collects encoded frames between sends; count frames of sFrameSize bytes sit back to back
     * from offset 0.
     */
    private byte[] bytesSendTmp;
    /**
     * Reused by every heartbeat; heartPacket wraps this array, so rewriting it changes what is
     * sent next.
     */
    private byte[] heartData;
    //视频声音显示相关
    private byte[] mReceivedDataSync = new byte[0];//接收状态锁
    private byte[] mHolderSync = new byte[0];//holder数据锁
    private Bitmap mVideoBitmap; //实际显示的图像
    private byte[] mPixel;//显示的图像的像素数组
    /**
     * Incoming audio is cut into chunks of this many bytes before each VoiceInput call.
     */
    private int mAudioFrameSize = 40;//声音编码一帧的大小
    private int mAudioEncodeType = 1;//声音编码类型

    //视频相关变量和对象
    private DatagramPacket packet = null;//音频发送包
    private DatagramPacket heartPacket;//心跳包
    private InetAddress address = null;
    private UDPPacketHead packetHead = null;
    private UDPPacketHeadTransmit packetHeadTransmit = null;
    /**
     * Number of encoded frames currently held in bytesSendTmp.
     */
    private int count = 0;
    /**
     * Written into the checksum field of every outgoing audio header; nothing here changes it.
     */
    private int timestamp = 480;
    /**
     * 28-byte packet head plus 512 bytes of audio. The datagram is always this long, whatever len
     * the header announces.
     */
    private int sendLength = 540;//发给服务器的长度
    /**
     * 20-byte transmit head plus 28-byte packet head plus the same 512 bytes of audio: 20 + 28 +
     * 512 = 560.
     */
    private int sendLengthTrans = 560;
    /**
     * Decoder and bitmap size; the pixel buffer is width * height * 2 bytes because RGB_565 uses
     * two bytes per pixel, which is 614400 bytes at 640x480.
     */
    private int width = 640;//nvr端发送到手机的视频宽度
    private int height = 480;//nvr端发送到手机的视频高度
    /**
     * Target draw size. The draw matrix scales by scaleWidth/640 and scaleHeight/480, so 1280x960
     * doubles each axis.
     */
    private int scaleWidth = 640;//在手机接收到视频后，按比例变换后的宽度
    private int scaleHeight = 480;//在手机接收到视频后，按比例变换后的高度
    private String sendIp = "";//服务器ip 用于给服务器发送心跳包
    private String dstIp = "";//设备Ip  用于通过服务器转发数据的心跳包给设备
    private int sendPort = 0;//服务器与客户端 心跳包 udp socket 端口
    private int dstPort = 0;//服务器与设备端 udp socket 端口
    private int mVideoType;//视频类型  0 H264  1 MPEG4
    /**
     * When true, audio and heartbeats go to sendIp port 8800 behind a 20-byte transmit head naming
     * dstIp:avPort. When false, they go straight to sendIp:avPort.
     */
    private boolean trans = false;//是否由服务器转发
    private Timer mGetAVPortTimer = null;//发送AVPort 定时器
    private GetPortTask mGetPortTask = null;
    /**
     * Static, so it keeps its value after mediaRelease and a new session starts with the last port
     * received.
     */
    private static int avPort = 0;
    private CFGUtils mCfgUtils;
    /**
     * Selects which fixed MPEG-4 header Mpeg4VideoDecode uses when none was received.
     */
    private int mCallType = 0;
    private Timer mAutoCallOverTimer = null;
    private Timer mNoConnTimer = null;
    private Timer mConnTimeOutTimer = null;
    private ActivityCallBackListener mCallBackListener;
    private UDPPacketHeadTransmit heartHeadTransmit = null;
    private VoiceEnhancement mVoiceEnhancement;

    /**
     * Must follow get(...): the port timer's task reads mCfgUtils in its constructor when trans is
     * false, so the field is set first. The null check keeps a second init from starting a second
     * timer.
     */
    public void init(ActivityCallBackListener callBackListener, CFGUtils cfgUtils) {
        mCallBackListener = callBackListener;
        mCfgUtils = cfgUtils;
        if (mGetAVPortTimer == null) {
            dealAvPort();
        }
    }

    private boolean isStopHeart = false;

    /**
     * Values come from get(...); scaleWidth and scaleHeight can be replaced later by bind.
     */
    public VideoAudioDealProcess(int callType, int videoType, int widthPixels, int heightPixels, String sendIp, int sendPort, String dstIp, int dstPort, boolean trans) {
        mCallType = callType;
        mVideoType = videoType;
        scaleHeight = heightPixels;
        scaleWidth = widthPixels;

        this.sendIp = sendIp;
        this.dstIp = dstIp;
        this.sendPort = sendPort;
        this.dstPort = dstPort;
        this.trans = trans;
        try {
            dSocket = new DatagramSocket(8800);
        } catch (SocketException e) {
            e.printStackTrace();
            // 8800 is taken: a free port still sends and takes what is answered to it, so the
            // threads below never meet a null socket.
            try {
                dSocket = new DatagramSocket();
            } catch (SocketException e1) {
                e1.printStackTrace();
            }
        }

        // The HeartThread constructor builds the heartbeat packet on this thread, using whatever
        // avPort holds now; setSendPort fixes the port later.
        new HeartThread().start();//启动心跳包线程
        // Started after the socket exists. If both binds failed, receive throws on every pass and
        // the loop keeps retrying.
        receiveData();//开启音视频接收线程
    }

    private void receiveData() {
        new Thread(new ReciveDataRunnable()).start();
        if (mNoConnTimer == null) {
            mNoConnTimer = new Timer();
            mNoConnTimer.schedule(new NoConnTask(), 5 * 1000, 30 * 100);//首次检测延时5秒，因为对方接到会有个响应的过程，之后每3秒检测一次。
        }

        if (mConnTimeOutTimer == null) {
            mConnTimeOutTimer = new Timer();
            // First check after 30 seconds, then every 3 seconds (30 * 100 ms). A hang-up is
            // reported when no audio arrives between two ticks, so within 30 to 36 seconds of
            // silence.
            mConnTimeOutTimer.schedule(new ConnTimeOutTask(), 30 * 1000, 30 * 100);
        }

    }

    /**
     * 启动视频解码播放线程
     */
    public void playH264Video() {
        // Callers set startVideoDecode before calling, so only one decode thread is started per
        // bind or first video datagram.
        mVideoDecodeThread = new Thread(new H264VideoDecode());
        mVideoDecodeThread.start();
    }

    /**
     * 启动视频解码播放线程
     */
    public void playMpeg4Video() {
        mVideoDecodeThread = new Thread(new Mpeg4VideoDecode());
        mVideoDecodeThread.start();
    }

    /**
     * The arguments matter only on the first call; later calls return the existing session and
     * ignore them.
     */
    public static VideoAudioDealProcess get(int callType, int videoType, int widthPixels, int heightPixels, String sendIp, int sendPort, String dstIp, int dstPort, boolean trans) {
        if (videoAudioDealProcess == null) {
            videoAudioDealProcess = new VideoAudioDealProcess(callType, videoType, widthPixels, heightPixels, sendIp, sendPort, dstIp, dstPort, trans);
        }
        return videoAudioDealProcess;
    }

    /**
     * Returns null before the first get(...) and again after mediaRelease.
     */
    public static VideoAudioDealProcess get() {
        if (videoAudioDealProcess == null) {
            return null;
        }
        return videoAudioDealProcess;
    }

    public DatagramSocket getDatagramSocket() {
        return dSocket;
    }

    /**
     * First request goes out at once, then every 500 ms until cancelGetAVPortTimer or mediaRelease
     * cancels the timer.
     */
    private void dealAvPort() {
        mGetAVPortTimer = new Timer();
        mGetPortTask = new GetPortTask();
        mGetAVPortTimer.schedule(mGetPortTask, 0, 500);
    }

    /**
     * Always returns true; the work is done by setSendPort.
     */
    public boolean setAVPort(int port) {
        setSendPort(port);
        return true;
    }

    /**
     * Acts only when the port changes. In relay mode the port goes into the transmit head, which
     * is copied into the buffer before every send, so the datagram still targets 8800. In direct
     * mode it becomes the datagram's own port. Before playAudio, packet and packetHeadTransmit are
     * null, so only the heartbeat is updated; playAudio reads avPort when it builds them.
     */
    public void setSendPort(int port) {
        Log.d("-----------------", "avport : " + port);
        try {
            if (port != avPort) {
                avPort = port;
                if (packetHeadTransmit != null) {
                    packetHeadTransmit.setPort(avPort);
                } else if (packet != null) {
                    packet.setPort(avPort);
                }
                if (heartHeadTransmit != null) {
                    heartHeadTransmit.setPort(avPort);
                } else if (heartPacket != null) {
                    heartPacket.setPort(avPort);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelGetAVPortTimer() {
        if (mGetAVPortTimer != null) {
            mGetAVPortTimer.cancel();
        }
    }

    public void stopUdpHeartBeat() {
        isStopHeart = true;
    }

    /**
     * Sends one reply, through GetPortTask.replySendPort, only after a port has been received;
     * avPort still 0 means none has been received.
     */
    public void stopSendAvPort() {
        if (mGetPortTask != null && avPort != 0) {
            mGetPortTask.replySendPort();
        }
    }

    /**
     * The holder is swapped under mHolderSync so a decode thread never draws on a holder that is
     * being replaced.
     */
    public void bind(SurfaceHolder surfaceHolder, int widthPixels, int heightPixels) {
        synchronized (mHolderSync) {
            mSurfaceHolder = surfaceHolder;
        }
        scaleHeight = heightPixels;
        scaleWidth = widthPixels;

        // Runs only after unBind. Joining the old decode thread first keeps two decoders from
        // sharing mVideoDecoder, mVideoBitmap and mPixel.
        if (!mVideoDecoding) {
            if (mVideoDecodeThread != null) {
                try {
                    mVideoDecodeThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mVideoDecoding = true;
            if (mVideoType == 0) {
                DLog.d(getClass().getSimpleName(), "-- 解码H264");
                startVideoDecode = true;
                playH264Video();
            } else if (mVideoType == 1) {
                DLog.d(getClass().getSimpleName(), "-- 解码MPEG4");
                startVideoDecode = true;
                playMpeg4Video();
            }
        }
    }

    /**
     * The decode loop sees the flag at its next check. Clearing the holder under the lock waits
     * for any draw in progress, and frames taken before the loop ends are skipped.
     */
    public void unBind() {
        mVideoDecoding = false;
        synchronized (mHolderSync) {
            mSurfaceHolder = null;
        }
    }

    /**
     * 启动音频解码播放线程与发送音频线程
     */
    public void playAudio() {
        // Should run once avPort is known, since the packet or transmit head takes its current
        // value. On an unknown host it returns without starting audio or the call timers.
        packetHead = new UDPPacketHead();
        try {
            address = InetAddress.getByName(sendIp);
            if (trans) {
                packetHeadTransmit = new UDPPacketHeadTransmit();
                packetHeadTransmit.setIp(dstIp);
                packetHeadTransmit.setPort(avPort);
                bytesSend = new byte[sendLengthTrans];
                bytesSendTmp = new byte[sendLengthTrans];
                packet = new DatagramPacket(bytesSend, sendLengthTrans, address, 8800);
                DLog.d(getClass().getSimpleName(), "--send audio data trans: " + sendIp + ":" + sendPort + " ; "
                        + dstIp + " : " + avPort);
            } else {
                bytesSend = new byte[sendLength];
                bytesSendTmp = new byte[sendLength];
                packet = new DatagramPacket(bytesSend, sendLength, address, avPort);
                DLog.d(getClass().getSimpleName(), "--send audio data: " + sendIp + ":" + avPort);
            }

        } catch (UnknownHostException e2) {
            return;
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
        // VoiceOutput sends five frames at a time. On the sixth callback count is 5, so the five
        // buffered frames (len = 5 * sFrameSize) are sent, count resets, and the new frame lands
        // at offset 0. len must fit the 512 audio bytes of bytesSend.
        mVoiceEnhancement = new VoiceEnhancement(1, 1, mAudioEncodeType, 1.5, 3, false) {
            @Override
            public void VoiceOutput(short sFrameSeq, short sFrameSize, byte[] bFrameData) {
                if (count > 4) {
                    short len = (short) (count * sFrameSize);
                    packetHead.setAlen(len);
                    packetHead.setChecksum(timestamp);
                    if (trans) {
                        // Relay layout: bytes 0-19 transmit head, 20-47 packet head, and audio
                        // from 48.
                        System.arraycopy(packetHeadTransmit.getPacketHeadTransmit(), 0, bytesSend, 0, 20);
                        System.arraycopy(packetHead.getHead(), 0, bytesSend, 20, 28);
                        System.arraycopy(bytesSendTmp, 0, bytesSend, 48, len);
                    } else {
                        // Direct layout: bytes 0-27 packet head, and audio from 28.
                        System.arraycopy(packetHead.getHead(), 0, bytesSend, 0, 28);
                        System.arraycopy(bytesSendTmp, 0, bytesSend, 28, len);
                    }
                    //发送数据//客户视频  通话
                    DLog.d(getClass().getSimpleName(), "send audio data avipport + len : " + avPort + " - " + len);
                    try {
                        dSocket.send(packet);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    count = 0;
                }
                System.arraycopy(bFrameData, 0, bytesSendTmp, count * sFrameSize, sFrameSize);
                count++;
            }
        };
        // Started after mVoiceEnhancement exists, because AudioDecode.run calls VoiceInput at
        // once.
        mAudioDecode = new AudioDecode();
        new Thread(mAudioDecode).start();


        // Runs only if no watchdog timer exists yet; here it would check from the start instead of
        // after 30 seconds.
        if (mConnTimeOutTimer == null) {
            mConnTimeOutTimer = new Timer();
            mConnTimeOutTimer.schedule(new ConnTimeOutTask(), 0, 30 * 100);
        }

        // One-shot hang-up: 30 seconds (30000 ms) when ISLEAVEMESSAGE is set, otherwise 3 minutes
        // (180000 ms).
        if (mAutoCallOverTimer == null) {
            mAutoCallOverTimer = new Timer();
            int timeCallOver;
            if (CallParameters.ISLEAVEMESSAGE) {
                timeCallOver = 1000 * 30;
            } else {
                timeCallOver = 1000 * 60 * 3;
            }
            mAutoCallOverTimer.schedule(new AutoCallOver(), timeCallOver);//设置定时挂机
        }
    }

    /**
     * Flags and timers are stopped before the socket is closed. Closing the socket makes a blocked
     * receive throw, and the receive loop then sees mReceiving false and ends. The heartbeat loop
     * ends on isStopHeart.
     */
    public void mediaRelease() {
        startVideoDecode = false ;
        Log.d("---------------------1","---------------stop ....heart ");
        stopUdpHeartBeat();
        cancelGetAVPortTimer();

        if (mAutoCallOverTimer != null) {
            mAutoCallOverTimer.cancel();
        }

        if (mConnTimeOutTimer != null) {
            mConnTimeOutTimer.cancel();
        }

        if (mNoConnTimer != null) {
            mNoConnTimer.cancel();
        }

        mVideoDecoding = false;
        mReceiving = false;
        if (mAudioDecode != null) {
            mAudioDecode.stopAudioPlayer();
        }
        // The AVI file is closed with the current video type before the reference is dropped, so
        // later frames are not recorded.
        if (ar != null) {
            ar.recordClose(mVideoType);
            ar = null;
        }

        if (dSocket != null) {
            dSocket.close();
            dSocket = null;
        }

        videoAudioDealProcess = null;
    }

    /**
     * Relay heartbeats are 48 bytes (20-byte transmit head plus 28-byte head); direct ones are the
     * 28-byte head alone. On an unknown host heartPacket stays null and each send in HeartThread
     * fails into its catch-all, which waits one second.
     */
    private void createHeartPacket() {
        InetAddress remoteAddress;
        try {
            remoteAddress = InetAddress.getByName(sendIp);
            if (trans) {
                heartData = new byte[48];
                heartHeadTransmit = new UDPPacketHeadTransmit();
                heartHeadTransmit.setIp(dstIp);
                heartHeadTransmit.setPort(avPort);
                Log.d(getClass().getSimpleName(), "--send heart data trans: " + sendIp + ":" + sendPort + " ; "
                        + dstIp + " : " + avPort);
                heartPacket = new DatagramPacket(heartData, heartData.length, remoteAddress, 8800);
            } else {
                heartData = new byte[28];
                Log.d(getClass().getSimpleName(), "--send heart data: " + sendIp + ":" + avPort);
                heartPacket = new DatagramPacket(heartData, heartData.length, remoteAddress, avPort);
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes frames from mVideoDataVector, decodes them into mPixel, copies them into mVideoBitmap
     * and draws them scaled on the bound surface until mVideoDecoding is cleared. Before the first
     * frame drawn, it feeds the decoder a configuration header: the received one if CallParameters
     * holds one, otherwise a fixed header chosen by mCallType. When an AviRecord is present, the
     * header and each frame are also recorded.
     */
    class Mpeg4VideoDecode implements Runnable {
        private DataPacket videoData = null;
        /**
         * Replaced by each packet's own array, so this first allocation only sets the starting
         * value.
         */
        private byte[] videoBytesData = new byte[25600];
        private int videoBytesLength = -1;
        private ByteBuffer byteBuffer = null;
        private Canvas canvas = null;
        /**
         * Makes the header go into the AVI recording once, before the first recorded frame.
         */
        private boolean recordHeader = true;
        byte[] header = new byte[1];

        @Override
        public void run() {
            boolean firstFrame = true;

            // Frees a bitmap left by an earlier decode thread after unBind and bind.
            if (mVideoBitmap != null && !mVideoBitmap.isRecycled()) {
                mVideoBitmap.recycle();
            }
            mVideoBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            mVideoBitmap.setDensity(160);
            mPixel = new byte[width * height * 2];

            mVideoDecoder = new VideoDecoder();
            // Codec id 1 here; H264VideoDecode passes 5. On failure the thread ends, and
            // startVideoDecode stays true.
            if (mVideoDecoder.init(1, width, height, width, height) == -1) {
                DLog.d(getClass().getSimpleName(), "Mp4 Video Decode Init Error");

                return;
            }

            // Drops frames that queued up while the decoder was being set up.
            if (!mVideoDataVector.isEmpty()) {
                mVideoDataVector.clear();
            }

            Matrix matrix = new android.graphics.Matrix();
            // Scales from the 640x480 decoder output to the surface size; for 1080x810 both
            // factors are 1.6875.
            matrix.postScale(scaleWidth / 640f, scaleHeight / 480f);
            while (mVideoDecoding) {
                if (mVideoDataVector.isEmpty()) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                videoData = mVideoDataVector.remove(0);
                videoBytesData = videoData.getData();
                videoBytesLength = videoData.getDataLength();
                // If more than 15 frames are still waiting after this one is taken, all of them
                // are dropped to limit delay; the frame just taken is still decoded.
                if (mVideoDataVector.size() > 15) {
                    mVideoDataVector.clear();
                }

                // The lock is held through decode, draw and recording, so unBind or bind waits
                // until the current frame is finished.
                synchronized (mHolderSync) {
                    if (mSurfaceHolder != null) {
                        // The header is fed only when a surface is present. Frames taken while no
                        // surface is bound are neither decoded nor recorded.
                        if (firstFrame) {
                            firstFrame = false;

                            if (CallParameters.VIDEO_CONFIG_LENGTH != 0) {
                                DLog.d(getClass().getSimpleName(), "使用对方发送过来的视频头");

                                // Resetting the length makes the received header apply to this
                                // decode thread only; later threads fall back to the fixed
                                // headers.
                                CallParameters.VIDEO_CONFIG_LENGTH = 0;
                                header = CallParameters.VIDEO_CONFIG_DATA;
                            } else {
                                DLog.d(getClass().getSimpleName(), "直接解码固定视频头信息");

                                // Each supported call type, 1, 0 and 3, has its own fixed header;
                                // any other type ends the thread.
                                if (mCallType == 1) { //M->S 设备回复的视频头
                                    header = new byte[]{0x00, 0x00, 0x01, (byte) 0xB0, 0x02, 00, 00, 0x01,
                                            (byte) 0xB5, (byte) 0x91, 0x13, 00, 00, 0x01, 00, 00, 00, 0x01, 0x20, 00, (byte) 0xC8, (byte) 0x88, (byte) 0x80, 0x03, (byte) 0xD0, (byte) 0xA0,
                                            0x41, (byte) 0xE1, 0x41, 0x03};
                                } else if (mCallType == 0) {
                                    header = new byte[]{0x00, 0x00, 0x01, (byte) 0xB0, 0x03, 00, 00, 0x01,
                                            (byte) 0xB5, 0x09, 00, 00, 0x01, 00, 00, 00, 0x01, 0x20, 00, (byte) 0x86, (byte) 0xC4, 0x00, 0x67, 0x0c, 0x2c, 0x10, (byte) 0x90,
                                            0x51, (byte) 0x8f, 00, 00, 0x01, (byte) 0xb2, 0x58, 0x76, 0x69, 0x44, 0x30, 0x30, 0x34, 0x31};


                                } else if (mCallType == 3) {//手机客户端 通话
                                    header = new byte[]{0x00, 0x00, 0x01, (byte) 0xB0, 0x28, 00, 00, 0x01,
                                            (byte) 0xB5, (byte) 0x89, 0x13, 00, 00, 0x01, 00, 00, 00, 0x01, 0x20, 00, (byte) 0xC8, (byte) 0x88, (byte) 0x8D, (byte) 0xAC, 0x50, (byte) 0xA0,
                                            0x41, (byte) 0xE1, 0x41, (byte) 0x83};
                                } else {
                                    DLog.d(getClass().getSimpleName(), "CallType is Undefined");
                                    return;
                                }

                            }
                            // The decoder must take the header before any frame; if it refuses,
                            // the thread ends.
                            if (mVideoDecoder.decode(header, header.length, mPixel) == -1) {
                                DLog.d(getClass().getSimpleName(), "Video Header Decode Failed");
                                return;
                            }
                        }

                        if (videoBytesLength != -1) {
                            int i = mVideoDecoder.decode(videoBytesData, videoBytesLength, mPixel);
                            if (i != -1) {
                                byteBuffer = ByteBuffer.wrap(mPixel);
                                mVideoBitmap.copyPixelsFromBuffer(byteBuffer);
                                byteBuffer.clear();
                                if (mVideoBitmap == null) {
                                    return;
                                }
                                // A null canvas skips drawing and, through continue, recording for
                                // this frame.
                                canvas = mSurfaceHolder.lockCanvas();
                                if (canvas == null) {
                                    DLog.d(getClass().getSimpleName(), "canvas is null");
                                    continue;
                                }
                                canvas.drawBitmap(mVideoBitmap, matrix, null);
                                mSurfaceHolder.unlockCanvasAndPost(canvas);
                            }
                        }

                        // Recording uses the raw received bytes, whether or not the decode step
                        // succeeded.
                        if (ar != null) {
                            if (recordHeader) {
                                recordHeader = false;
                                ar.recordVideoFrame(header, header.length);
                            }

                            ar.recordVideoFrame(videoBytesData, videoBytesLength);
                        }
                    }
                }
            }

            if (mVideoDecoder != null) {
                mVideoDecoder.release();
                mVideoDecoder = null;
            }
        }
    }

    /**
     * 音频解码处理线程
     */
    class AudioDecode implements Runnable {
        /**
         * Cleared by stopAudioPlayer; the loop ends at its next check.
         */
        boolean playing = true;
        boolean firstAviRecord = true;
        private ADPCMCodec adpcmDecoder = null;
        private DataPacket audioData = null;
        /**
         * Replaced by each packet's array; carried-over bytes are also merged back into it.
         */
        private byte[] audioBytesData = new byte[10800];
        private byte[] audioBytesDataTmp = new byte[10800];
        private int audioBytesDataLength = -1;
        private short audioDecodedData[] = new short[8192];
        private int audioDecodedDataLength = -1;

        public AudioDecode() {
            adpcmDecoder = new ADPCMCodec();
            adpcmDecoder.codecInit();
        }

        @Override
        public void run() {
            // Chunk size for VoiceInput; bytes left over that are shorter than this are carried to
            // the next payload.
            int oneAudioSize = mAudioFrameSize;
            byte[] buff = new byte[oneAudioSize];
            int tmp = 0;
            byte[] bufRemain = new byte[oneAudioSize];
            short frameSeq = 0;

            int len = 0;
            int remain = 0;
            // A zero-length priming call with sequence 0 before real data; real frames are
            // numbered from 1.
            mVoiceEnhancement.VoiceInput(frameSeq, (short) 0, buff);
            frameSeq = 1;

            // Drops audio that arrived before playback started.
            mAudioDataVector.clear();
            while (playing) {
                try {
                    if (!mAudioDataVector.isEmpty()) {
                        audioData = mAudioDataVector.remove(0);
                        audioBytesData = audioData.getData();
                        audioBytesDataLength = audioData.getDataLength();
                        // The ADPCM decode is done only to feed the AVI recording; playback goes
                        // through VoiceEnhancement with the undecoded bytes.
                        if (ar != null) {
                            audioDecodedDataLength = adpcmDecoder.audiodecode(audioBytesData, audioBytesDataLength, audioDecodedData);
                            ar.recordAudioFrame(audioDecodedData, audioDecodedDataLength);
                        }

                        // Example with 40-byte chunks: a 100-byte payload feeds chunks at 0 and 40
                        // and keeps 20. A following 90-byte payload becomes 110 bytes, feeds two
                        // chunks and keeps 30. The merged length is at most 10239 + 39, which fits
                        // the 10800-byte buffers.
                        if (remain > 0) { // 粘到丢掉的帧上面
                            System.arraycopy(bufRemain, 0, audioBytesDataTmp, 0, remain);
                            System.arraycopy(audioBytesData, 0, audioBytesDataTmp, remain, audioBytesDataLength);
                            audioBytesDataLength += remain;
                            System.arraycopy(audioBytesDataTmp, 0, audioBytesData, 0, audioBytesDataLength);
                        }
                        tmp = 0;
                        while (tmp < audioBytesDataLength) {
                            if (audioBytesDataLength - tmp < oneAudioSize) {
                                remain = audioBytesDataLength - tmp;
                                System.arraycopy(audioBytesData, tmp, bufRemain, 0, remain);
                                break;
                            }
                            len = oneAudioSize;
                            // Reset before the call, so a chunk that VoiceInput rejects leaves
                            // nothing carried over.
                            remain = 0;
                            System.arraycopy(audioBytesData, tmp, buff, 0, len);
                            tmp += len;

                            int result = mVoiceEnhancement.VoiceInput(frameSeq, (short) len, buff);

                            // A negative result drops the rest of this payload, including any
                            // short tail.
                            if (result < 0) {
                                break;
                            }


                            frameSeq++;
                            // Wraps after 18000 back to 1, never reusing 0, which only the priming
                            // call uses.
                            if (frameSeq > 18000) {
                                frameSeq = 1;
                            }
                        }
                        // More than five queued payloads are all dropped to keep playback delay
                        // short.
                        if (mAudioDataVector.size() > 5) {
                            mAudioDataVector.clear();
                        }
                    } else {
                        Thread.sleep(5);
                    }
                } catch (NoSuchElementException e) {
                    System.out.println("<VideoDisplay>No Audio Elements Exception");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 停止声音播放
         */
        public void stopAudioPlayer() {
            // The loop may still be in one pass. VoiceInput there would then see the field set to
            // null, and the catches handle only the two listed exceptions.
            playing = false;
            if (mVoiceEnhancement != null) {
                mVoiceEnhancement.Stop();
                mVoiceEnhancement = null;
            }
            System.gc();
        }
    }
    /**
     * 发送avPort Task
     */
    class GetPortTask extends TimerTask {
        /**
         * Requests a media port by sending a transmit head naming dIp:dPort to sIp:sPort. In relay
         * mode it goes to the server at sendIp:sendPort and names dstIp:dstPort. In direct mode it
         * goes to getDDNSIp() port 7800 and names sendIp:sendPort. The address is resolved once
         * here; if that fails, every send throws and is only logged.
         */
        DatagramPacket mPacket = null;
        InetAddress remoteAddress = null;
        String sIp = null;
        String dIp = null;
        int sPort = 7880;
        int dPort = 0;

        public GetPortTask() {
            if (trans) {
                sIp = sendIp;
                sPort = sendPort;
                dIp = dstIp;
                dPort = dstPort;

            } else {
                sIp = mCfgUtils.getDDNSIp();
                sPort = 7800;
                dIp = sendIp;
                dPort = sendPort;
            }

            try {
                remoteAddress = InetAddress.getByName(sIp);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            try {

                Protocol protocol = new UDPProtocol(mCfgUtils);
                UDPPacketHeadTransmit transHead = new UDPPacketHeadTransmit();
                transHead.setId();
                transHead.setType();
                transHead.setIp(dIp);
                transHead.setPort(dPort);
                // Second argument 0 here; replySendPort sends the same head with 1.
                protocol.getAvPort(transHead.getPacketHeadTransmit(), 0);

                mPacket = new DatagramPacket(protocol.getData(), protocol.getLength(), remoteAddress, sPort);
                Log.d("---->>", "--------set av port ! ");
                // Sent on the shared socket, so the reply arrives on the socket the receive thread
                // reads.
                dSocket.send(mPacket);
                Log.v(getClass().getSimpleName(), "---->>send AVPort : send data to:" + sIp + ":" + sPort + " ; " + dIp + " : " + dPort);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on its own thread so the caller does not block on network work; it reuses the same
         * mPacket field as run.
         */
        public void replySendPort() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Protocol protocol = new UDPProtocol(mCfgUtils);
                        UDPPacketHeadTransmit transHead = new UDPPacketHeadTransmit();
                        transHead.setId();
                        transHead.setType();
                        transHead.setIp(dIp);
                        transHead.setPort(dPort);
                        protocol.getAvPort(transHead.getPacketHeadTransmit(), 1);
                        mPacket = new DatagramPacket(protocol.getData(), protocol.getLength(), remoteAddress, sPort);
                        dSocket.send(mPacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * 发送心跳包线程
     */
    class HeartThread extends Thread {
        /**
         * Builds the heartbeat packet before the thread starts, so run sends into an array that
         * already exists.
         */
        public HeartThread() {
            createHeartPacket();
        }

        @Override
        public void run() {
            while (!isStopHeart) {
                try {
                    // A fresh head each second. In relay mode the transmit head is copied again
                    // each time, so a port set by setSendPort takes effect on the next beat.
                    UDPPacketHead head = new UDPPacketHead();
                    if (trans) {
                        System.arraycopy(heartHeadTransmit.getPacketHeadTransmit(), 0, heartData, 0, 20);
                        System.arraycopy(head.getHead(), 0, heartData, 20, head.getHeadLength());
                    } else {
                        System.arraycopy(head.getHead(), 0, heartData, 0, head.getHeadLength());
                    }
                    Log.d("---->>", "--------set heart ! ");
                    try {
                        // Send errors are ignored; other failures, such as a null packet or a
                        // socket set to null by mediaRelease, fall to the outer catch, which waits
                        // one second.
                        dSocket.send(heartPacket);
                    } catch (IOException e) {
                    }
                    Log.d("------------------- :  ", "+++++++send heart data avipPort: " + avPort + " --" + trans + heartPacket.getLength());
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * 接收音视频数据并放入队列
     */
    class ReciveDataRunnable implements Runnable {
        /**
         * One datagram at a time goes into this 20508-byte buffer. Longer datagrams are truncated
         * by DatagramPacket.
         */
        private DatagramPacket dPacket = null;//数据包
        private byte[] receivePacket = new byte[20508];//每帧包的长度

        public ReciveDataRunnable() {
            dPacket = new DatagramPacket(receivePacket, receivePacket.length);
            // Drops data queued by an earlier session before receiving starts.
            mAudioDataVector.clear();
            mVideoDataVector.clear();
        }

        @Override
        public void run() {
            byte[] pData = null;
            int length = 0;
            int frameSeq = 0;
            int packCount = 0;
            int packSeq = 0;
            int aLen = 0;
            int frameType = 0;
            int vLen = 0;
            // Reassembly buffer. The video part comes first and the audio part follows it, so
            // video sits at 0 and audio at vLen.
            byte[] tempData = new byte[37800];//用来将接收的组建成一个完整的包
            int tempDataLength = 0;
            byte[] tempAudioData = new byte[10800];//声音数据
            byte[] tempVideoData = new byte[27000];
            while (mReceiving) {
                try {
                    dSocket.receive(dPacket);
                    pData = dPacket.getData();
                    length = dPacket.getLength();
                    synchronized (mReceivedDataSync) {
                        mNoReceivedPacket = false;
                    }

                    // Fields are read from the 28-byte header at fixed offsets: frame sequence,
                    // packet count, packet index, frame type, audio length and video length.
                    frameSeq = DataConvert.getInt(pData, 19);
                    packCount = DataConvert.getInt(pData, 3);
                    packSeq = DataConvert.getShort(pData[7], pData[6]);
                    frameType = DataConvert.getShort(pData[23], pData[22]);
                    aLen = DataConvert.getShort(pData[9], pData[8]);
                    vLen = DataConvert.getShort(pData[21], pData[20]);

                    if (aLen > 0) {
                        synchronized (mReceivedDataSync) {
                            mNoReceivedAudio = false;
                        }
                    }
                    // The first datagram carrying video starts the decoder for the configured
                    // type; types other than 0 and 1 start none.
                    if (vLen > 0 && !startVideoDecode) {
                        if (mVideoType == 0) {
                            DLog.d(getClass().getSimpleName(), "-- 解码H264");
                            startVideoDecode = true;
                            playH264Video();
                        } else if (mVideoType == 1) {
                            DLog.d(getClass().getSimpleName(), "-- 解码MPEG4");
                            startVideoDecode = true;
                            playMpeg4Video();
                        }
                    }

                    Log.d("--------------------0", "---------------------0...");

                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Only the first packet of a frame (index 0) with payload and at most 50 packets
                // starts reassembly. Datagrams reaching this point with another index are dropped.
                if (length > 28 && packSeq == 0 && packCount <= 50) {
                    System.arraycopy(pData, 28, tempData, tempDataLength, length - 28);
                    // tempDataLength was 0 here, so this equals the first payload length. Example:
                    // three datagrams of 1028, 1028 and 500 bytes give 1000 + 1000 + 472 = 2472
                    // payload bytes.
                    tempDataLength = 0 + length - 28;
                    int tempFrameSeq = frameSeq;
					// Reads the remaining packetCount - 1 datagrams directly, so they never pass
					// through the checks at the top of the loop.
					for (int i = 1; i < packCount; i++) {
                        try {
                            dSocket.receive(dPacket);
                            pData = dPacket.getData();
                            length = dPacket.getLength();
                        } catch (Exception e) {
                            if (dSocket != null) {
                                dSocket.close();
                            }
                            e.printStackTrace();
                            break;
                        }
                        if (length > 28) {
                            frameSeq = DataConvert.getInt(pData, 19);
                            packSeq = DataConvert.getShort(pData[7], pData[6]);

                            // A different frame, an index past the count, or an overflow of the
                            // 37800-byte buffer abandons the frame; zeroing both lengths keeps
                            // anything from being queued.
                            if (frameSeq != tempFrameSeq || packSeq >= packCount
                                    || tempDataLength + (length - 28) > tempData.length) {
                                //不同帧 或 同帧序号跳增 或 超出组包缓冲区
                                tempDataLength = 0;
                                aLen = 0;
                                vLen = 0;
                                break;
                            }
                            System.arraycopy(pData, 28, tempData, tempDataLength, length - 28);
                            tempDataLength += length - 28;
                        } else {
                            // Header-only datagrams, such as heartbeats, do not count toward the
                            // frame's packets.
                            i--;
                        }
                    }
                    DataPacket vData;
                    DataPacket aData;

                    Log.d("--------------------0", "---------------------0...");
                    // The video length must be below 25600, the decoder's working size, and it is
                    // copied into a 27000-byte buffer.
                    if (vLen > 0 && vLen < 25600) { //validate vlen
                        System.arraycopy(tempData, 0, tempVideoData, 0, vLen);
                        vData = new DataPacket(tempVideoData, vLen, tempFrameSeq, packCount, packSeq, frameType);
                        Log.d("--------------------1", "---------------------1...");
                        mVideoDataVector.add(vData);
                    }

                    // The audio length must be below 10240, and it is copied into a 10800-byte
                    // buffer; audio is read from offset vLen.
                    if (aLen > 0 && aLen < 10240) {
                        System.arraycopy(tempData, vLen, tempAudioData, 0, aLen);
                        aData = new DataPacket(tempAudioData, aLen, tempFrameSeq, packCount, packSeq, frameType);
                        mAudioDataVector.add(aData);
                    }
                    // Resets the state, so the next frame starts from an empty buffer.
                    aLen = 0;
                    vLen = 0;
                    tempDataLength = 0;
                }
            }
        }
    }

    /**
     * 解码H264视频线程
     */
    class H264VideoDecode implements Runnable {
        /**
         * Like Mpeg4VideoDecode but with codec id 5. No configuration header is fed, nothing is
         * recorded, and the queue is dropped once more than five frames wait behind the current
         * one.
         */
        private DataPacket videoData = null;
        private byte[] videoBytesData = new byte[25600];
        private int videoBytesLength = -1;
        private ByteBuffer byteBuffer = null;
        private Canvas canvas = null;
        byte[] header = new byte[1];

        @Override
        public void run() {
            if (mVideoBitmap != null && !mVideoBitmap.isRecycled()) {
                mVideoBitmap.recycle();
            }
            mVideoBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            mVideoBitmap.setDensity(160);
            mPixel = new byte[width * height * 2];

            mVideoDecoder = new VideoDecoder();
            // On init failure the thread ends, and startVideoDecode stays true.
            if (mVideoDecoder.init(5, width, height, width, height) == -1) {
                DLog.d(getClass().getSimpleName(), "h264 Video Decode Init Error");

                return;
            }
            DLog.d(getClass().getSimpleName(), "h264 decode");

            if (!mVideoDataVector.isEmpty()) {
                mVideoDataVector.clear();
            }

            Matrix matrix = new android.graphics.Matrix();
            // Scales from 640x480 to the bound surface size, as in the MPEG-4 path.
            matrix.postScale(scaleWidth / 640f, scaleHeight / 480f);
            while (mVideoDecoding) {
                if (mVideoDataVector.isEmpty()) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                videoData = mVideoDataVector.remove(0);
                videoBytesData = videoData.getData();
                videoBytesLength = videoData.getDataLength();
                if (mVideoDataVector.size() > 5) {
                    mVideoDataVector.clear();
                }
                synchronized (mHolderSync) {
                    // Frames taken while no surface is bound are discarded.
                    if (mSurfaceHolder != null && videoBytesLength != -1) {
                        int i = mVideoDecoder.decode(videoBytesData, videoBytesLength, mPixel);
                        if (i != -1) {
                            byteBuffer = ByteBuffer.wrap(mPixel);
                            mVideoBitmap.copyPixelsFromBuffer(byteBuffer);
                            byteBuffer.clear();
                            if (mVideoBitmap == null) {
                                return;
                            }
                            canvas = mSurfaceHolder.lockCanvas();
                            if (canvas == null) {
                                DLog.d(getClass().getSimpleName(), "canvas is null");
                                // A null canvas skips this frame only; the loop goes on.
                                continue;
                            }
                            canvas.drawBitmap(mVideoBitmap, matrix, null);
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
            if (mVideoDecoder != null) {
                mVideoDecoder.release();
                mVideoDecoder = null;
            }
        }
    }

    /**
     * 设置挂机定时器
     */
    class AutoCallOver extends TimerTask {

        /**
         * Runs once when the call time limit set in playAudio ends, and reports it as a timeout
         * hang-up (true). cancel keeps the task from running again.
         */
        @Override
        public void run() {
            if (mCallBackListener != null) {
                mCallBackListener.onCallBack(true);
            }
            cancel();
            DLog.d(getClass().getSimpleName(), "超时180秒, 挂机");
        }
    }

    /**
     * 没有检测到音频数据, 挂机检测
     */
    class ConnTimeOutTask extends TimerTask {

        /**
         * Two-tick check: the first tick sets the flag, and if no audio datagram clears it before
         * the next tick, onCallBack(true) fires. The flag is not reset after firing, so the
         * callback repeats every 3 seconds until mediaRelease cancels the timer.
         */
        @Override
        public void run() {
            if (mNoReceivedAudio) {
                if (mCallBackListener != null) {
                    mCallBackListener.onCallBack(true);
                }

                DLog.d(getClass().getSimpleName(), "没有检测到音频数据, 挂机");
            } else {
                synchronized (mReceivedDataSync) {
                    mNoReceivedAudio = true;
                }
            }
        }
    }

    /**
     * 连接超时线程
     */
    class NoConnTask extends TimerTask {

        /**
         * Same two-tick check on any received datagram, starting at 5 seconds and running every 3
         * seconds. It reports false, for a peer that is not there, and repeats each tick until the
         * timer is cancelled.
         */
        @Override
        public void run() {
            if (mNoReceivedPacket) {
                if (mCallBackListener != null) {
                    mCallBackListener.onCallBack(false);
                }

                DLog.d(getClass().getSimpleName(), "没有检测到心跳包, 挂机");
            } else {
                synchronized (mReceivedDataSync) {
                    mNoReceivedPacket = true;
                }
            }
        }
    }
}
