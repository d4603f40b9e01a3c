/*
 * Shows a 24-key infrared remote panel for one gateway device and sends key commands as UDP
 * packets to the relay at Configs.ddnsIp port 9888. Construction stores the device id and name in
 * Configs and sends a terminal query. Its TP_GETUSERIP answer, delivered through the static
 * onRecord, supplies the gateway IP and port, and the panel then requests the learned IR list and
 * the learned key ids. Replies are parsed off the UI thread in _onRecord and deal and passed to
 * MyHandler as MSG (command result), MSG2 (complete IR list, used to label custom keys) and MSG3
 * (learned key ids, used to light keys). A press reaches the gateway only when its IR id is in
 * Configs.keyState, and the address reply empties that list until the key-id reply refills it.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.IrRedInfo;
import com.dalvenix.phone.u9.uhome.entity.Sondev;
import com.dalvenix.phone.u9.uhome.service.UHomeServiceImpl;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.videotalk.UDPProtocol;
import com.brirolor.enums.PackType;
import com.brirolor.protocol.udp.Gateway;
import com.brirolor.protocol.udp.ReceiveData;
import com.brirolor.protocol.util.ByteConvert;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * [自定义按键控制面板]
 * 
 */
public class InfraredCustom1Control implements IFunction, View.OnClickListener {

	/**
	 * Log tag used only by the packet-count log in deal.
	 */
	private static final String TAG = "InfraredCustom1Learn";
	/**
	 * Most recently constructed panel. The static onRecord forwards all network replies to it, so
	 * only the latest instance receives them.
	 */
	private static InfraredCustom1Control mInstance;
	/**
	 * Message codes for MyHandler: MSG reports a control reply, MSG2 a completed IR list and MSG3
	 * the learned key ids.
	 */
	public final static int MSG = 0;
	public final static int MSG_ALTER = 10;
	private static final int MSG2 = 20;
	private static final int MSG3 = 30;
	/**
	 * Root view inflated from infrared_custom_control; getView returns it and init looks up all 24
	 * keys inside it.
	 */
	private View CurLayout;
	private Home mHome;
	/**
	 * Fixed-function image keys; onClick maps them to IR ids 114–125 in a non-sequential order,
	 * e.g. key 4 sends 118 and key 6 sends 119.
	 */
	private ImageButton btnRemoteID1, btnRemoteID2, btnRemoteID3, btnRemoteID4,
			btnRemoteID5, btnRemoteID6, btnRemoteID7, btnRemoteID8,
			btnRemoteID9, btnRemoteID10, btnRemoteID11, btnRemoteID12;
	/**
	 * Custom text keys: key n sends IR id 113 + n (key 13 sends 126, key 24 sends 137), and their
	 * labels come from the learned IR names.
	 */
	private Button btnRemoteID13, btnRemoteID14, btnRemoteID15, btnRemoteID16,
			btnRemoteID17, btnRemoteID18, btnRemoteID19, btnRemoteID20,
			btnRemoteID21, btnRemoteID22, btnRemoteID23, btnRemoteID24;
	// 控制网关udp数据包
	private UDPProtocol udpProtocol = new UDPProtocol();
	/**
	 * Created in the constructor, so it posts to the Looper of the thread that built the panel;
	 * the network parsing methods use it to move UI work there.
	 */
	private Handler mHander;
	// 操作状态
	private int state = 0;
	// 操作类型
	private int operate = 0;
	// 红外分组ID
	private int telecontrollerNO = 5;
	// 红外列表信息
	private List<IrRedInfo> irRedInfos = new ArrayList<IrRedInfo>();
	// 红外收包状态
	private boolean[] receiveInfraredPacket;
	// 是否接收完毕
	private boolean finishRecInfrared;
	/**
	 * Grey images that init puts on every key; MSG3 replaces them with the active images for
	 * learned ids.
	 */
	private Drawable btn_on_off_no, btn_dvd_05_no, btn_topbox2_07_no,
			btn_custom2_03_no, btn_custom2_05_no, btn_dvd_26_no,
			btn_custom2_07_no, btn_custom2_09_no, btn_sustombutton_no;

	/**
	 * Order matters: the handler and mInstance must exist before init sends the gateway query,
	 * because the reply is dispatched through them, and Configs.devID must be set before init
	 * because the query reads it.
	 */
	public InfraredCustom1Control(Home home, Sondev sondev) {
		mHome = home;
		btn_on_off_no = mHome.getResources().getDrawable(
				R.drawable.btn_on_off_no);
		btn_dvd_05_no = mHome.getResources().getDrawable(
				R.drawable.btn_dvd_05_no);
		btn_topbox2_07_no = mHome.getResources().getDrawable(
				R.drawable.btn_topbox2_07_no);
		btn_custom2_03_no = mHome.getResources().getDrawable(
				R.drawable.btn_custom2_03_no);
		btn_custom2_05_no = mHome.getResources().getDrawable(
				R.drawable.btn_custom2_05_no);
		btn_dvd_26_no = mHome.getResources().getDrawable(
				R.drawable.btn_dvd_26_no);
		btn_custom2_07_no = mHome.getResources().getDrawable(
				R.drawable.btn_custom2_07_no);
		btn_custom2_09_no = mHome.getResources().getDrawable(
				R.drawable.btn_custom2_09_no);
		btn_sustombutton_no = mHome.getResources().getDrawable(
				R.drawable.btn_sustombutton_no);
		mHander = new MyHandler();
		// Registering here means replies to queries sent by an earlier panel now reach this one.
		mInstance = this;
		CurLayout = mHome.inflate(R.layout.infrared_custom_control);
		// The device id and name go into shared Configs fields; getTitle and every outgoing packet
		// read them from there.
		Configs.devID = sondev.getOp_DevID();
		Configs.gName = sondev.getDevName();
		init();

	}

	/**
	 * Binds the 24 keys, resets them to the grey images, wires them to onClick and starts the
	 * gateway lookup. callBack runs it again, which also resets any key lit by an earlier MSG3 and
	 * repeats the lookup.
	 */
	private void init() {
		btnRemoteID1 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID1);
		btnRemoteID2 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID2);
		btnRemoteID3 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID3);
		btnRemoteID4 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID4);
		btnRemoteID5 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID5);
		btnRemoteID6 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID6);
		btnRemoteID7 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID7);
		btnRemoteID8 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID8);
		btnRemoteID9 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID9);
		btnRemoteID10 = (ImageButton) CurLayout
				.findViewById(R.id.btnRemoteID10);
		btnRemoteID11 = (ImageButton) CurLayout
				.findViewById(R.id.btnRemoteID11);
		btnRemoteID12 = (ImageButton) CurLayout
				.findViewById(R.id.btnRemoteID12);

		btnRemoteID13 = (Button) CurLayout.findViewById(R.id.btnRemoteID13);
		btnRemoteID14 = (Button) CurLayout.findViewById(R.id.btnRemoteID14);
		btnRemoteID15 = (Button) CurLayout.findViewById(R.id.btnRemoteID15);
		btnRemoteID16 = (Button) CurLayout.findViewById(R.id.btnRemoteID16);
		btnRemoteID17 = (Button) CurLayout.findViewById(R.id.btnRemoteID17);
		btnRemoteID18 = (Button) CurLayout.findViewById(R.id.btnRemoteID18);
		btnRemoteID19 = (Button) CurLayout.findViewById(R.id.btnRemoteID19);
		btnRemoteID20 = (Button) CurLayout.findViewById(R.id.btnRemoteID20);
		btnRemoteID21 = (Button) CurLayout.findViewById(R.id.btnRemoteID21);
		btnRemoteID22 = (Button) CurLayout.findViewById(R.id.btnRemoteID22);
		btnRemoteID23 = (Button) CurLayout.findViewById(R.id.btnRemoteID23);
		btnRemoteID24 = (Button) CurLayout.findViewById(R.id.btnRemoteID24);

		// Keys 3, 4, 6 and 7 get no image here and are not handled by MSG3, so they keep whatever
		// the layout defines.
		btnRemoteID1.setImageDrawable(btn_on_off_no);
		btnRemoteID2.setImageDrawable(btn_dvd_05_no);
		btnRemoteID5.setImageDrawable(btn_topbox2_07_no);
		btnRemoteID8.setImageDrawable(btn_custom2_03_no);
		btnRemoteID9.setImageDrawable(btn_custom2_05_no);
		btnRemoteID10.setImageDrawable(btn_dvd_26_no);
		btnRemoteID11.setImageDrawable(btn_custom2_07_no);
		btnRemoteID12.setImageDrawable(btn_custom2_09_no);

		btnRemoteID13.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID14.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID15.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID16.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID17.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID18.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID19.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID20.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID21.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID22.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID23.setBackgroundDrawable(btn_sustombutton_no);
		btnRemoteID24.setBackgroundDrawable(btn_sustombutton_no);

		btnRemoteID1.setOnClickListener(this);
		btnRemoteID2.setOnClickListener(this);
		btnRemoteID3.setOnClickListener(this);
		btnRemoteID4.setOnClickListener(this);
		btnRemoteID5.setOnClickListener(this);
		btnRemoteID6.setOnClickListener(this);
		btnRemoteID7.setOnClickListener(this);
		btnRemoteID8.setOnClickListener(this);
		btnRemoteID9.setOnClickListener(this);
		btnRemoteID10.setOnClickListener(this);
		btnRemoteID11.setOnClickListener(this);
		btnRemoteID12.setOnClickListener(this);
		btnRemoteID13.setOnClickListener(this);
		btnRemoteID14.setOnClickListener(this);
		btnRemoteID15.setOnClickListener(this);
		btnRemoteID16.setOnClickListener(this);
		btnRemoteID17.setOnClickListener(this);
		btnRemoteID18.setOnClickListener(this);
		btnRemoteID19.setOnClickListener(this);
		btnRemoteID20.setOnClickListener(this);
		btnRemoteID21.setOnClickListener(this);
		btnRemoteID22.setOnClickListener(this);
		btnRemoteID23.setOnClickListener(this);
		btnRemoteID24.setOnClickListener(this);

		// 获取网关
		getInfrareIpAndPort(Configs.devID);
	}

	/**
	 * Clears the stored gateway address until the reply sets it again. It then shows a progress
	 * prompt whose cancel does nothing and sends a terminal query for the device code to the relay
	 * on port 9888. The answer comes back as a TP_GETUSERIP packet handled in _onRecord.
	 */
	private void getInfrareIpAndPort(String devCode) {
		Configs.targetIP = null;
		Configs.targetPort = 0;
		mHome.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
				udpProtocol.queryTerminal(devCode));
	}

	@Override
	public void onClick(View v) {
		// Every key goes through control with the shared operate value, irType 0 and the fixed
		// remote group telecontrollerNO; only the IR id and name differ between keys.
		switch (v.getId()) {
		case R.id.btnRemoteID1:
			control(operate, 114, mHome.getResources().getString(R.string.close),
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID2:
			control(operate, 115, mHome.getResources().getString(R.string.jin_yin),
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID4:
			control(operate, 118, mHome.getResources().getString(R.string.left),
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID3:
			control(operate, 116, mHome.getResources().getString(R.string.up), 0,
					telecontrollerNO);
			break;
		case R.id.btnRemoteID5:
			control(operate, 120, mHome.getResources().getString(R.string.que_ding),
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID6:
			control(operate, 119, mHome.getResources().getString(R.string.right),
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID7:
			control(operate, 117, mHome.getResources().getString(R.string.down),
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID8:
			control(operate, 121, mHome.getResources().getString(R.string.jian), 0,
					telecontrollerNO);
			break;
		case R.id.btnRemoteID9:
			control(operate, 122, mHome.getResources().getString(R.string.jia), 0,
					telecontrollerNO);
			break;
		case R.id.btnRemoteID10:
			control(operate, 123, mHome.getResources().getString(R.string.back), 0,
					telecontrollerNO);
			break;
		case R.id.btnRemoteID11:
			control(operate, 124, mHome.getResources().getString(R.string.xiao_yu),
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID12:
			control(operate, 125, mHome.getResources().getString(R.string.da_yu), 0,
					telecontrollerNO);
			break;

		// Custom keys send their current label as the IR name. An empty label is refused with a
		// toast and nothing is sent.
		case R.id.btnRemoteID13:// 自定义按键 自学习名称
			if (btnRemoteID13.getText() != null
					&& !"".equals(btnRemoteID13.getText().toString())) {
				control(operate, 126, btnRemoteID13.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID17:// 自定义按键 自学习名称
			if (btnRemoteID17.getText() != null
					&& !"".equals(btnRemoteID17.getText().toString())) {
				control(operate, 130, btnRemoteID17.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID21:// 自定义按键 自学习名称
			if (btnRemoteID21.getText() != null
					&& !"".equals(btnRemoteID21.getText().toString())) {
				control(operate, 134, btnRemoteID21.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID14:// 自定义按键 自学习名称
			if (btnRemoteID14.getText() != null
					&& !"".equals(btnRemoteID14.getText().toString())) {
				control(operate, 127, btnRemoteID14.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID18:// 自定义按键 自学习名称
			if (btnRemoteID18.getText() != null
					&& !"".equals(btnRemoteID18.getText().toString())) {
				control(operate, 131, btnRemoteID18.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID22:// 自定义按键 自学习名称
			if (btnRemoteID22.getText() != null
					&& !"".equals(btnRemoteID22.getText().toString())) {
				control(operate, 135, btnRemoteID22.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID15:// 自定义按键 自学习名称
			if (btnRemoteID15.getText() != null
					&& !"".equals(btnRemoteID15.getText().toString())) {
				control(operate, 128, btnRemoteID15.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID19:// 自定义按键 自学习名称
			if (btnRemoteID19.getText() != null
					&& !"".equals(btnRemoteID19.getText().toString())) {
				control(operate, 132, btnRemoteID19.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID23:// 自定义按键 自学习名称
			if (btnRemoteID23.getText() != null
					&& !"".equals(btnRemoteID23.getText().toString())) {
				control(operate, 136, btnRemoteID23.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID16:// 自定义按键 自学习名称
			if (btnRemoteID16.getText() != null
					&& !"".equals(btnRemoteID16.getText().toString())) {
				control(operate, 129, btnRemoteID16.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID20:// 自定义按键 自学习名称
			if (btnRemoteID20.getText() != null
					&& !"".equals(btnRemoteID20.getText().toString())) {
				control(operate, 133, btnRemoteID20.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnRemoteID24:// 自定义按键 自学习名称
			if (btnRemoteID24.getText() != null
					&& !"".equals(btnRemoteID24.getText().toString())) {
				control(operate, 137, btnRemoteID24.getText().toString(), 0,
						telecontrollerNO);
			} else {
				Toast.makeText(
						mHome,
						mHome.getResources().getString(
								R.string.zi_ding_yi_ming_cheng_bu_neng_kong),
						Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public View getView() {
		return CurLayout;
	}

	/**
	 * Constant type codes returned to the host, which uses them to identify this panel.
	 */
	@Override
	public int getParentType() {
		return 110;
	}

	@Override
	public int getFunctionType() {
		return 908;
	}

	@Override
	public void release() {
	}

	/**
	 * Reruns the full init, so a callback resets the key images and repeats the gateway lookup and
	 * the list queries that follow it.
	 */
	@Override
	public void callBack(Bundle data) {
		init();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return Configs.gName;
	}

	/**
	 * Entry point for received UDP data; data is dropped when no panel has been constructed yet.
	 */
	public static void onRecord(ReceiveData recData) {
		if (mInstance != null) {
			mInstance._onRecord(recData);
		}
	}

	/**
	 * Reads the packet type int at byte 8 and handles two kinds: the gateway address answer and
	 * commands relayed by the server. It runs on the receiving thread, so UI updates go through
	 * mHander.
	 */
	public void _onRecord(ReceiveData recData) {
		System.out
				.println("---------------ConditionControl-onRecord--------------------");
		byte[] buff = recData.getData();
		// Twelve bytes guarantee that the type int at offset 8 can be read.
		if (buff == null || buff.length < 12) {
			return;
		}
		if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {
			// Address reply layout: IP bytes at 24–27, port int at 28 and online flag int at 32,
			// so 36 bytes are needed.
			if (buff.length < 36) {
				return;
			}
			try {
				int isOnline = ByteConvert.getInt(buff, 32);
				byte[] ipByte = new byte[4];
				System.arraycopy(buff, 24, ipByte, 0, 4);
				InetAddress netAddress = InetAddress.getByAddress(ipByte);
				Configs.targetIP = netAddress.getHostAddress();
				Configs.targetPort = ByteConvert.getInt(buff, 28);
				System.out.println("ip为-->" + Configs.targetIP + "端口为-->"
						+ Configs.targetPort + "是否在线：" + isOnline);
				// Learned key ids from any earlier device are discarded before the new key query
				// goes out, so MSG3 starts from an empty list.
				if (Configs.keyState != null) {
					Configs.keyState.clear();
				} else {
					Configs.keyState = new ArrayList<Integer>();
				}
				// A new IR list query starts a new round of packet receipt.
				synchronized (this) {
					// Done on the same lock as the synchronized deal, so a list packet being
					// parsed never sees these flags replaced halfway through.
					receiveInfraredPacket = null;
					finishRecInfrared = false;
				}
				// A fresh protocol object builds the two follow-up queries: the IR list, answered
				// by GET_IR_REP packets parsed in deal, and the learned key ids for remote group
				// telecontrollerNO, answered by GET_IR_OK_REP.
				UDPProtocol udpProtocol = new UDPProtocol();
				// 查询红外列表
				UHomeServiceImpl.sendUDPData(
						Configs.ddnsIp,
						9888,
						udpProtocol.getir(Configs.targetIP, Configs.targetPort,
								Configs.devID, Configs.gPassword));
				// 获取按键信息
				UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol
						.getKeyInformationByRemoteID(Configs.targetIP,
								Configs.targetPort, Configs.gPassword,
								telecontrollerNO, 0, Configs.devID));

			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		} else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV
				.getValue()) {
			// Relayed commands carry a 20-byte outer header; the inner packet needs at least 16
			// bytes so its type at offset 8 and command at offset 12 can be read.
			if (buff.length < 20 + 16) {
				return;
			}
			// Example: a 56-byte relayed packet yields a 36-byte inner packet copied from outer
			// byte 20 onward.
			byte[] buffDDNS = new byte[buff.length - 20];
			System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
			int type = ByteConvert.getInt(buffDDNS, 8);
			int cmd = ByteConvert.getInt(buffDDNS, 12);
			if (type == PackType.TP_ZNBOX.getValue()) {
				if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) {
					// 控制回包
					if (buffDDNS.length < 0x14) {
						return;
					}
					// The reply status at inner offset 0x10 is kept in the state field. MSG reads
					// that field when it runs: 0 shows success and 1 shows failure, while other
					// values post nothing.
					state = ByteConvert.getInt(buffDDNS, 0x10);
					if (state == 0 || state == 1) {
						mHander.obtainMessage(MSG).sendToTarget();
					}
				} else if (cmd == Gateway.CMD_ZNBOX_GET_IR_REP.getValue()) {
					deal(buffDDNS);
				} else if (cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()) {
					// Key-id reply: a count int at 16 followed by 4-byte ids from 0x14. The count
					// is capped by what the packet holds, e.g. a 32-byte inner packet announcing 5
					// keys yields min(5, (32-20)/4) = 3 ids; a packet shorter than 0x14 yields no
					// ids.
					int keyCnt = buffDDNS.length >= 0x14 ? ByteConvert.getInt(
							buffDDNS, 16) : 0;
					keyCnt = Math.min(keyCnt, (buffDDNS.length - 0x14) / 4);
					// The ids are applied to keyState on the handler thread in MSG3.
					List<Integer> ids = new ArrayList<Integer>();
					for (int i = 0; i < keyCnt; i++) {
						ids.add(ByteConvert.getInt(buffDDNS, 0x14 + i * 4));
					}

					// A reply with zero ids still posts an empty list, which applyKeyState treats
					// as no learned keys.
					mHander.obtainMessage(MSG3, ids).sendToTarget();
				}
			}
		}
	}

	/**
	 * Work is done in dispatchMessage after the default dispatch. handleMessage is not overridden,
	 * so the super call adds nothing for these plain messages.
	 */
	private class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			// Posted by deal once every list packet of the round has arrived. It labels custom
			// keys 13–24 from IR ids 126–137, or toasts a failure when the list holds no entries.
			case MSG2:
				mHome.hidePrompt();
				if (irRedInfos.size() > 0) {
					for (IrRedInfo irRedInfo : irRedInfos) {
						if (irRedInfo.getIrID() == 126) {
							btnRemoteID13.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 127) {
							btnRemoteID14.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 128) {
							btnRemoteID15.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 129) {
							btnRemoteID16.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 130) {
							btnRemoteID17.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 131) {
							btnRemoteID18.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 132) {
							btnRemoteID19.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 133) {
							btnRemoteID20.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 134) {
							btnRemoteID21.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 135) {
							btnRemoteID22.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 136) {
							btnRemoteID23.setText(irRedInfo.getIrName());
						}
						if (irRedInfo.getIrID() == 137) {
							btnRemoteID24.setText(irRedInfo.getIrName());
						}

					}
				} else {
					Toast.makeText(mHome,
							mHome.getResources().getString(R.string.huo_qu_hong_wai_jian_shi_bai),
							Toast.LENGTH_LONG).show();
				}
				break;
			case MSG:
				switch (state) {
				case 0:
					// Both outcomes are shown through Home's prompt rather than a toast.
					mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.kong_zhi_cheng_gong));
					break;
				case 1:
					mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.kong_zhi_shi_bai));
					break;
				default:
					break;
				}
				break;
			case MSG3:
				// Hides the prompt, merges the ids into Configs.keyState, then gives each learned
				// key its active look. Keys 1, 2, 5 and 8–12 get a green background plus an active
				// icon. For custom keys the later setBackgroundDrawable call determines the
				// background that is shown.
				mHome.hidePrompt();
				applyKeyState((List<Integer>) msg.obj);
				if (Configs.keyState != null && Configs.keyState.size() > 0) {
					for (int i = 0; i < Configs.keyState.size(); i++) {
						// keyState holds Integer values; comparing with an int literal unboxes
						// them, so the match is by number.
						if (Configs.keyState.get(i) == 114) {
							btnRemoteID1
									.setBackgroundResource(R.drawable.on_off_grn);
							Drawable btn_on_off = mHome.getResources()
									.getDrawable(R.drawable.btn_on_off);
							btnRemoteID1.setImageDrawable(btn_on_off);
						} else if (Configs.keyState.get(i) == 115) {
							btnRemoteID2
									.setBackgroundResource(R.drawable.dvd_05_grn);
							Drawable btn_dvd_05 = mHome.getResources()
									.getDrawable(R.drawable.btn_dvd_05);
							btnRemoteID2.setImageDrawable(btn_dvd_05);
						} else if (Configs.keyState.get(i) == 120) {
							btnRemoteID5
									.setBackgroundResource(R.drawable.topbox2_07_grn);
							Drawable btn_topbox2_07 = mHome.getResources()
									.getDrawable(R.drawable.btn_topbox2_07);
							btnRemoteID5.setImageDrawable(btn_topbox2_07);
						} else if (Configs.keyState.get(i) == 121) {
							btnRemoteID8
									.setBackgroundResource(R.drawable.custom2_03_grn);
							Drawable btn_custom2_03 = mHome.getResources()
									.getDrawable(R.drawable.btn_custom2_03);
							btnRemoteID8.setImageDrawable(btn_custom2_03);
						} else if (Configs.keyState.get(i) == 122) {
							btnRemoteID9
									.setBackgroundResource(R.drawable.custom2_05_grn);
							Drawable btn_custom2_05 = mHome.getResources()
									.getDrawable(R.drawable.btn_custom2_05);
							btnRemoteID9.setImageDrawable(btn_custom2_05);
						} else if (Configs.keyState.get(i) == 123) {
							btnRemoteID10
									.setBackgroundResource(R.drawable.dvd_26_grn);
							Drawable btn_dvd_26 = mHome.getResources()
									.getDrawable(R.drawable.btn_dvd_26);
							btnRemoteID10.setImageDrawable(btn_dvd_26);
						} else if (Configs.keyState.get(i) == 124) {
							btnRemoteID11
									.setBackgroundResource(R.drawable.custom2_07_grn);
							Drawable btn_custom2_07 = mHome.getResources()
									.getDrawable(R.drawable.btn_custom2_07);
							btnRemoteID11.setImageDrawable(btn_custom2_07);
						} else if (Configs.keyState.get(i) == 125) {
							btnRemoteID12
									.setBackgroundResource(R.drawable.custom2_09_grn);
							Drawable btn_custom2_09 = mHome.getResources()
									.getDrawable(R.drawable.btn_custom2_09);
							btnRemoteID12.setImageDrawable(btn_custom2_09);
						} else if (Configs.keyState.get(i) == 126) {
							btnRemoteID13
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID13.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 127) {
							btnRemoteID14
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID14
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 128) {
							btnRemoteID15
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID15
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 129) {
							btnRemoteID16
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID16
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 130) {
							btnRemoteID17
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID17
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 131) {
							btnRemoteID18
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID18
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 132) {
							btnRemoteID19
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID19
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 133) {
							btnRemoteID20
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID20
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 134) {
							btnRemoteID21
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID21
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 135) {
							btnRemoteID22
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID22
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 136) {
							btnRemoteID23
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID23
									.setBackgroundDrawable(btn_sustombutton);
						} else if (Configs.keyState.get(i) == 137) {
							btnRemoteID24
									.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources()
									.getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID24
									.setBackgroundDrawable(btn_sustombutton);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * For a non-empty list, Configs.keyState must already exist; the TP_GETUSERIP branch of
	 * _onRecord clears or creates it before requesting the ids. Each id is added once, so an id
	 * repeated within or across replies leaves a single entry.
	 */
	private void applyKeyState(List<Integer> ids) {
		// An empty list means no learned keys: the list is emptied or created.
		if (ids.isEmpty()) {
			if (Configs.keyState != null && Configs.keyState.size() > 0) {
				Configs.keyState.clear();
			} else {
				Configs.keyState = new ArrayList<Integer>();
			}
			return;
		}
		for (Integer id : ids) {
			if (!Configs.keyState.contains(id)) {
				Configs.keyState.add(id);
				System.out.println("收到：" + id);
			}
		}
	}

	/**
	 * 处理网关回复的红外按键列表分包
	 * 
	 * @param receiveData
	 */

	private synchronized void deal(byte[] receiveData) {
		// Packet layout: packet count short at 0x10, 1-based packet index short at 0x12, record
		// count int at 0x14, then 40-byte records from 0x18. The method is synchronized with the
		// flag reset in _onRecord.
		System.out.println("收到红外按键回包");
		if (receiveData == null || receiveData.length < 0x18)
			return;
		short packetCnt = ByteConvert.getShort(receiveData[0x10],
				receiveData[0x11]);
		short packetIdx = ByteConvert.getShort(receiveData[0x12],
				receiveData[0x13]);
		Log.d(TAG, "room data packetCnt " + packetCnt + " packetIdx "
				+ packetIdx);
		// Rejects index 0, negative indexes and indexes beyond the announced count; e.g. a count
		// of 3 accepts only indexes 1–3.
		if (packetCnt < packetIdx || packetIdx < 1)
			return;
		// The flag array is sized by the first packet of a round. Later packets announcing a
		// larger count are still checked against that first size.
		if (receiveInfraredPacket == null) {
			receiveInfraredPacket = new boolean[packetCnt];
		}
		// Repeats of an already received packet are ignored, so their records are not parsed
		// twice.
		if (packetIdx > receiveInfraredPacket.length
				|| receiveInfraredPacket[packetIdx - 1])
			return;
		int infraredCnt = ByteConvert.getInt(receiveData, 0x14);
		// A count of -1 drops the packet without marking it received, so the round cannot finish
		// until that packet arrives again.
		if (infraredCnt == -1)
			return;
		// Caps the record count by the bytes present; e.g. a 100-byte packet yields at most
		// (100-20)/40 = 2 records, whatever count it announces.
		infraredCnt = Math.min(infraredCnt, (receiveData.length - 0x14) / 40);
		// 每条红外记录占40字节
		for (int i = 0; i < infraredCnt; i++) {
			try {
				IrRedInfo info = new IrRedInfo();
				// Record i starts at 0x18 + 40i: the id is at +0, a 16-byte GBK name at +4
				// (trimmed of padding), the type at +0x14 and the remote id at +0x20.
				info.setIrID(ByteConvert.getInt(receiveData, 0x18 + i * 40));
				info.setIrName(new String(receiveData,
						0x1c + i * 40, 16,"GBK").trim());
				info.setIrType(ByteConvert.getInt(receiveData, 0x2c + i * 40));
				info.setRemoteID(ByteConvert.getInt(receiveData, 0x38 + i * 40));
				// Entries with empty names are skipped, and contains uses IrRedInfo's equals to
				// avoid adding the same entry twice.
				if (!irRedInfos.contains(info) && !info.getIrName().equals("")) {
					irRedInfos.add(info);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		receiveInfraredPacket[packetIdx - 1] = true;
		// The round is finished only when every flag is true; MSG2 is posted by the packet that
		// completes it.
		boolean finish = true;
		for (boolean flag : receiveInfraredPacket) {
			if (!flag) {
				finish = flag;
				break;
			}
		}
		finishRecInfrared = finish;
		if (finishRecInfrared) {
			mHander.obtainMessage(MSG2).sendToTarget();
		}
	}

	/**
	 * Sends the command only when irID is among the learned ids in Configs.keyState. Otherwise,
	 * including when keyState is null, Home shows the not-learned prompt. Both paths start the
	 * delayed hidePrompt, so a prompt shown here closes after about 3 seconds.
	 */
	private void control(int operate, int irID, String irName, int irType,
			int remoteID) {
		boolean isTrue = false;
		if (Configs.keyState != null) {
			for (Integer id : Configs.keyState) {
				// Unboxes the Integer against the int parameter, so ids compare by value.
				if (id == irID) {
					isTrue = true;
					mHome.showPrompt();
					UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
							udpProtocol.setInfrared(Configs.targetIP,
									Configs.targetPort, Configs.gPassword,
									operate, irID, irName, remoteID,
									Configs.devID, irType));
				}
			}
			if (!isTrue) {
				mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.hai_mei_xue_xi));
			}
		} else {
			mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.hai_mei_xue_xi));
		}
		hidePrompt();
	}

	// 3秒后隐藏提示框
	public void hidePrompt() {
		// Sleeps on a new background thread and then calls Home.hidePrompt from that thread. Each
		// call starts its own thread, so rapid presses each schedule a separate hide.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(3000);
					mHome.hidePrompt();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		// The panel requests no quick-button group from Home.
		return Home.QuickBtnGroup.NONE;
	}
}
