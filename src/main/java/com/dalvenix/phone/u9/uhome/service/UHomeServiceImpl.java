package com.dalvenix.phone.u9.uhome.service;

import android.content.Context;

import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.ControlElect;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredAIRControl;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredCustom1Control;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredCustom2Control;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredDVDControl;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredTVControl;
import com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.InfraredTopBoxControl;
import com.brirolor.protocol.udp.ReceiveData;
import com.brirolor.protocol.udp.UDPPD;
import com.brirolor.protocol.udp.UDPQueue;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Routes UDP data from UDPQueue to the function screen currently open in Home, and sends datagrams
 * through the last constructed instance.
 */
public class UHomeServiceImpl implements UDPQueue.Dispatcher {

    /**
     * 发送UDP数据报(UDP服务)
     *
     * @param host 对方地址
     * @param port 对方端口
     * @param data 发送数据
     */
    public static boolean sendUDPData(String host, int port, byte[] data) {
        boolean sendUDPData = false;
        try {
            // getByName may do a name lookup; an unknown host is logged and reported as false.
            sendUDPData = sendUDPData(InetAddress.getByName(host), port, data);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return sendUDPData;
    }

    /**
     * 发送UDP数据报(UDP服务)
     *
     * @param address 对方地址
     * @param port 对方端口
     * @param data 发送数据
     */
    public static boolean sendUDPData(InetAddress address, int port, byte[] data) {
        // True only means the datagram was queued, not delivered. It is false until an instance
        // with a working UDP queue has been constructed.
        boolean sent = false;
        if (mInstance != null && mInstance.mUDPQueue != null) {
            UDPPD udpdata = new UDPPD(address, port, data);
            mInstance.mUDPQueue.addTask(udpdata);
            sent = true;
        }
        return sent;
    }

    /**
     * 实例化当前Service
     */
    private static UHomeServiceImpl mInstance = null;

    /**
     * UDP队列实例
     */
    private UDPQueue mUDPQueue;

    /**
     * 当前Service相关联的上下文
     */
    private Context mContext;

    /**
     * @param context Service应用上下文
     */
    public UHomeServiceImpl(Context context) {
        this.mContext = context;
        // Each new instance replaces the one the static send methods use, and frees its port.
        if (mInstance != null && mInstance.mUDPQueue != null) {
            mInstance.mUDPQueue.release();
        }
        mInstance = this;
        try {
            mUDPQueue = new UDPQueue(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void disposeUdpData(ReceiveData recData) {
        // Home.instance and its current function must be set when data arrives. Function types not
        // listed below drop the data.
        int mCurViewType = Home.instance.mCurentFunction.getFunctionType();
        switch (mCurViewType) {
            case 110:// 智能发电
                ControlElect.onRecord(recData);
                break;
            case 904:// 空调控制
                InfraredAIRControl.onRecord(recData);
                break;
            case 905:// 电视控制
                InfraredTVControl.onRecord(recData);
                break;
            case 906:// 机顶盒控制
                InfraredTopBoxControl.onRecord(recData);
                break;
            case 907:// DVD控制
                InfraredDVDControl.onRecord(recData);
                break;
            case 908:// 自定义1控制
                InfraredCustom1Control.onRecord(recData);
                break;
            case 909:// 自定义2控制
                InfraredCustom2Control.onRecord(recData);
                break;

            default:
                break;
        }
    }

}
