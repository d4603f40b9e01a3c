/*
 * Drives an infrared TV remote screen for one device. Construction inflates the layout, sets the
 * default "_no" drawables on the keys and asks the server at Configs.ddnsIp port 9888 for the
 * device's address. Replies enter through the static onRecord, which forwards to the most recently
 * built instance. An address reply stores Configs.targetIP and targetPort and requests the
 * learned-key list, and a key-list reply fills Configs.keyState and posts MSG3 to redraw learned
 * keys. A click sends an IR command only if its code is in keyState, and an IR result reply posts
 * MSG2 to report success or failure.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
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

/**
 * 红外电视控制界面
 */
public class InfraredTVControl implements IFunction, View.OnClickListener {
	/**
	 * Last instance built; the static onRecord forwards every packet here, so only one screen
	 * receives replies at a time.
	 */
	private static InfraredTVControl mInstance;
	/**
	 * Guards Configs.keyState, which is read and written by _onRecord, control and the MSG3
	 * handler, possibly on different threads.
	 */
	private static final Object KEY_STATE_LOCK = new Object();
	private Home mHome;
	private View CurLayout;
	/**
	 * Builds the query, key-list and command packets sent to port 9888.
	 */
	private UDPProtocol udpProtocol = new UDPProtocol();
	/**
	 * The 26 keys; onClick maps each to an IR code from 36 to 61, mostly in button order except
	 * 3→38, 4→40, 6→41 and 7→39.
	 */
	private ImageButton btnRemoteID1;
	private ImageButton btnRemoteID2;
	private ImageButton btnRemoteID3;
	private ImageButton btnRemoteID4;
	private ImageButton btnRemoteID5;
	private ImageButton btnRemoteID6;
	private ImageButton btnRemoteID7;
	private ImageButton btnRemoteID8;
	private ImageButton btnRemoteID9;
	private ImageButton btnRemoteID10;
	private ImageButton btnRemoteID11;
	private ImageButton btnRemoteID12;
	private ImageButton btnRemoteID13;
	private ImageButton btnRemoteID14;
	private ImageButton btnRemoteID15;
	private ImageButton btnRemoteID16;
	private ImageButton btnRemoteID17;
	private ImageButton btnRemoteID18;
	private ImageButton btnRemoteID19;
	private ImageButton btnRemoteID20;
	private ImageButton btnRemoteID21;
	private ImageButton btnRemoteID22;
	private ImageButton btnRemoteID23;
	private ImageButton btnRemoteID24;
	private ImageButton btnRemoteID25;
	private ImageButton btnRemoteID26;

	/**
	 * Result code of the last IR reply, written by _onRecord before it posts MSG2 and read by the
	 * handler when MSG2 runs.
	 */
	private int state = 0;
	/**
	 * Default key images, loaded once in the constructor and applied by init; MSG3 swaps in the
	 * matching non-"_no" resources for learned keys.
	 */
	private Drawable btn_on_off_no, btn_dvd_05_no, btn_topbox2_07_no,
			btn_topbox2_23_no, btn_topbox2_25_no, btn_topbox2_28_no,
			btn_topbox2_30_no, btn_tv_03_02_no, btn_tv_05_no, btn_tv_07_no,
			btn_tv_12_no, btn_tv_17_no, btn_tv_18_no, btn_tv_18_08_no,
			btn_tv_23_no, btn_tv_24_no, btn_tv_24_11_no, btn_tv_29_no,
			btn_dvd_53_no, btn_dvd_55_no, btn_dvd_57_no, btn_dvd_59_no;
	/**
	 * Passed as remoteID with every command this screen sends.
	 */
	private int telecontrollerNO = 2;
	private int operate = 0;

	/**
	 * Order matters: drawables and layout must exist before init uses them, and Configs.devID must
	 * be set before init sends the query with it.
	 */
	public InfraredTVControl(Home home, Sondev sondev) {
		mInstance = this;
		mHome = home;
		btn_on_off_no = mHome.getResources().getDrawable(R.drawable.btn_on_off_no);
		btn_dvd_05_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_05_no);
		btn_topbox2_07_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_07_no);
		btn_topbox2_23_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_23_no);
		btn_topbox2_25_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_25_no);
		btn_topbox2_28_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_28_no);
		btn_topbox2_30_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_30_no);
		btn_tv_03_02_no = mHome.getResources().getDrawable(R.drawable.btn_tv_03_02_no);
		btn_tv_05_no = mHome.getResources().getDrawable(R.drawable.btn_tv_05_no);
		btn_tv_07_no = mHome.getResources().getDrawable(R.drawable.btn_tv_07_no);
		btn_tv_12_no = mHome.getResources().getDrawable(R.drawable.btn_tv_12_no);
		btn_tv_17_no = mHome.getResources().getDrawable(R.drawable.btn_tv_17_no);
		btn_tv_18_no = mHome.getResources().getDrawable(R.drawable.btn_tv_18_no);
		btn_tv_18_08_no = mHome.getResources().getDrawable(R.drawable.btn_tv_18_08_no);
		btn_tv_23_no = mHome.getResources().getDrawable(R.drawable.btn_tv_23_no);
		btn_tv_24_no = mHome.getResources().getDrawable(R.drawable.btn_tv_24_no);
		btn_tv_24_11_no = mHome.getResources().getDrawable(R.drawable.btn_tv_24_11_no);
		btn_tv_29_no = mHome.getResources().getDrawable(R.drawable.btn_tv_29_no);
		btn_dvd_53_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_53_no);
		btn_dvd_55_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_55_no);
		btn_dvd_57_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_57_no);
		btn_dvd_59_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_59_no);
		CurLayout = mHome.inflate(R.layout.infrared_tv_control);
		// Configs fields are static, so setting devID and gName here changes them for every other
		// reader too.
		Configs.devID = sondev.getOp_DevID();
		Configs.gName = sondev.getDevName();
		init();
	}

	/**
	 * Also re-run by callBack, so it must stay repeatable: it re-finds the views, resets their
	 * drawables, re-registers listeners and re-sends the address query.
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
		btnRemoteID10 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID10);
		btnRemoteID11 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID11);
		btnRemoteID12 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID12);
		btnRemoteID13 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID13);
		btnRemoteID14 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID14);
		btnRemoteID15 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID15);
		btnRemoteID16 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID16);
		btnRemoteID17 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID17);
		btnRemoteID18 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID18);
		btnRemoteID19 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID19);
		btnRemoteID20 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID20);
		btnRemoteID21 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID21);
		btnRemoteID22 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID22);
		btnRemoteID23 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID23);
		btnRemoteID24 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID24);
		btnRemoteID25 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID25);
		btnRemoteID26 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID26);

		// Keys 1, 2, 5 and 8–12 take a foreground image, 13–26 a background; keys 3, 4, 6 and 7
		// keep their layout look here and in MSG3.
		btnRemoteID1.setImageDrawable(btn_on_off_no);
		btnRemoteID2.setImageDrawable(btn_dvd_05_no);
		btnRemoteID5.setImageDrawable(btn_topbox2_07_no);
		btnRemoteID8.setImageDrawable(btn_topbox2_23_no);
		btnRemoteID9.setImageDrawable(btn_topbox2_25_no);
		btnRemoteID10.setImageDrawable(btn_topbox2_28_no);
		btnRemoteID11.setImageDrawable(btn_topbox2_30_no);
		btnRemoteID12.setImageDrawable(btn_tv_03_02_no);
		btnRemoteID13.setBackgroundDrawable(btn_tv_05_no);
		btnRemoteID14.setBackgroundDrawable(btn_tv_07_no);
		btnRemoteID15.setBackgroundDrawable(btn_tv_12_no);
		btnRemoteID16.setBackgroundDrawable(btn_tv_17_no);
		btnRemoteID17.setBackgroundDrawable(btn_tv_18_no);
		btnRemoteID18.setBackgroundDrawable(btn_tv_18_08_no);
		btnRemoteID19.setBackgroundDrawable(btn_tv_23_no);
		btnRemoteID20.setBackgroundDrawable(btn_tv_24_no);
		btnRemoteID21.setBackgroundDrawable(btn_tv_24_11_no);
		btnRemoteID22.setBackgroundDrawable(btn_tv_29_no);
		btnRemoteID23.setBackgroundDrawable(btn_dvd_53_no);
		btnRemoteID24.setBackgroundDrawable(btn_dvd_55_no);
		btnRemoteID25.setBackgroundDrawable(btn_dvd_57_no);
		btnRemoteID26.setBackgroundDrawable(btn_dvd_59_no);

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
		btnRemoteID25.setOnClickListener(this);
		btnRemoteID26.setOnClickListener(this);

		// Starts the reply chain: the address reply leads to the key-list request, whose reply
		// marks keys as learned.
		getInfrareIpAndPort(Configs.devID);
	}

	/**
	 * targetIP and targetPort stay null and 0 until _onRecord's TP_GETUSERIP branch fills them, so
	 * commands sent earlier carry no usable target.
	 */
	private void getInfrareIpAndPort(String devCode) {
		Configs.targetIP = null;
		Configs.targetPort = 0;
		// The cancel listener does nothing, so cancelling the prompt does not stop the query.
		mHome.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
				udpProtocol.queryTerminal(devCode));
	}


	/**
	 * Every key goes through control with irType 0 and telecontrollerNO; ids not in the switch are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRemoteID1:{
				// Example: pressing key 1 sends code 36 with the "close" label, but only if 36 is
				// in Configs.keyState.
				control(operate, 36, mHome.getResources().getString(R.string.close), 0,	telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID2:{
				control(operate, 37, mHome.getResources().getString(R.string.jin_yin), 0, telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID4:{
				control(operate, 40, mHome.getResources().getString(R.string.left), 0, telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID3:{
				control(operate, 38, mHome.getResources().getString(R.string.up), 0, telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID5:{
				control(operate, 42, mHome.getResources().getString(R.string.que_ding), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID6:{
				control(operate, 41, mHome.getResources().getString(R.string.right), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID7:{
				control(operate, 39, mHome.getResources().getString(R.string.down), 0,telecontrollerNO);
				break;
			}

			case R.id.btnRemoteID8:{
				control(operate, 43, mHome.getResources().getString(R.string.ch_jian), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID9:{
				control(operate, 44, mHome.getResources().getString(R.string.ch_jia), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID10:{
				control(operate, 45, mHome.getResources().getString(R.string.vol_jian), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID11:{
				control(operate, 46, mHome.getResources().getString(R.string.vol_jia), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID12:{
				control(operate, 47, mHome.getResources().getString(R.string.one), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID13:{
				control(operate, 48, mHome.getResources().getString(R.string.two), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID17:{
				control(operate, 52, mHome.getResources().getString(R.string.six), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID21:{
				control(operate, 56, mHome.getResources().getString(R.string.zero), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID14:{
				control(operate, 49, mHome.getResources().getString(R.string.three), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID18:{
				control(operate, 53, mHome.getResources().getString(R.string.seven), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID22:{
				control(operate, 57, mHome.getResources().getString(R.string.back),	0, telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID15:{
				control(operate, 50, mHome.getResources().getString(R.string.four), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID19:{
				control(operate, 54, mHome.getResources().getString(R.string.eight), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID23:{
				control(operate, 58, mHome.getResources().getString(R.string.a), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID16:{
				control(operate, 51, mHome.getResources().getString(R.string.five), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID20:{
				control(operate, 55, mHome.getResources().getString(R.string.nine), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID24:{
				control(operate, 59, mHome.getResources().getString(R.string.b), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID25:{
				control(operate, 60, mHome.getResources().getString(R.string.c), 0,telecontrollerNO);
				break;
			}
			case R.id.btnRemoteID26:{
				control(operate, 61, mHome.getResources().getString(R.string.d), 0,telecontrollerNO);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public View getView() {
		return CurLayout;
	}

	/**
	 * Fixed code reported through IFunction, as is getFunctionType's.
	 */
	@Override
	public int getParentType() {
		return 110;
	}

	@Override
	public int getFunctionType() {
		return 905;
	}

	/**
	 * Does nothing, so mInstance keeps pointing here and onRecord still forwards packets to this
	 * screen afterwards.
	 */
	@Override
	public void release() {

	}

	/**
	 * Re-runs init, which clears the stored target and starts a fresh address lookup.
	 */
	@Override
	public void callBack(Bundle data) {
		init();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	/**
	 * Reads the shared Configs.gName, so it reflects any later change to that static field.
	 */
	@Override
	public String getTitle() {
		return Configs.gName;
	}

	/**
	 * Static entry point for received packets; packets arriving before any instance exists are
	 * dropped.
	 */
	public static void onRecord(ReceiveData recData) {
		if (mInstance != null)
			mInstance._onRecord(recData);
	}

	/**
	 * Parses two packet kinds by the int at offset 8: an address reply, or a relayed device packet
	 * whose own header starts 20 bytes in.
	 */
	public void _onRecord(ReceiveData recData) {
		System.out
				.println("---------------ConditionControl-onRecord--------------------");
		byte[] buff = recData.getData();
		// Address reply layout: IPv4 bytes at 24–27, port int at 28, online flag int at 32.
		if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {
			try {
				ByteConvert.getInt(buff, 32);
				byte[] ipByte = new byte[4];
				System.arraycopy(buff, 24, ipByte, 0, 4);
				// With exactly 4 bytes getByAddress builds an IPv4 address; the
				// UnknownHostException catch is required by its signature.
				InetAddress netAddress = InetAddress.getByAddress(ipByte);
				Configs.targetIP = netAddress.getHostAddress();
				Configs.targetPort = ByteConvert.getInt(buff, 28);
				System.out.println("ip为-->" + Configs.targetIP + "端口为-->"
						+ Configs.targetPort + "是否在线："
						+ ByteConvert.getInt(buff, 32));
				// keyState is emptied, or created, before the key-list request, so only codes from
				// later GET_IR_OK replies count as learned.
				synchronized (KEY_STATE_LOCK) {
				if (Configs.keyState != null) {
					Configs.keyState.clear();
				} else {
					Configs.keyState = new ArrayList<Integer>();
				}
				}
				UDPProtocol udpProtocol = new UDPProtocol();
				// Asks for the learned-key list of this device, using the address just stored.
				UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
						udpProtocol.getir(Configs.targetIP, Configs.targetPort, Configs.devID, Configs.gPassword));
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		} else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV
				.getValue() && buff.length >= 40) {
			// Drops the 20-byte outer header; every inner offset below is relative to the copy.
			byte[] buffDDNS = new byte[buff.length - 20];
			System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
			int type = ByteConvert.getInt(buffDDNS, 8);
			int cmd = ByteConvert.getInt(buffDDNS, 12);
			if (type == PackType.TP_ZNBOX.getValue()) { // 是ZZ红外家族的
				if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) { // 红外控制返回
					// Only states 0 and 1 post MSG2; any other value updates state without a
					// message.
					state = ByteConvert.getInt(buffDDNS, 16);
					if (state == 0||state == 1) {
						mHander.obtainMessage(MSG2).sendToTarget();
					}
				} else if (cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()) { // 获取记忆的红外编码值返回
					// Inner key-list layout: count int at 16, then count ints from offset 20, one
					// per learned code.
					int count = ByteConvert.getInt(buffDDNS, 16);
					synchronized (KEY_STATE_LOCK) {
					if (count > 0) {
						// The count is clamped to what the packet holds: with buffDDNS 32 bytes
						// long, available is (32 - 20) / 4 = 3, so a count of 5 reads only offsets
						// 20, 24 and 28.
						int available = (buffDDNS.length - 20) / 4;
						if (count > available) {
							count = available;
						}
						for (int i = 0; i < count; i++) {
							// Codes already present are skipped, so repeated replies leave each
							// code in the list once.
							if (!Configs.keyState.contains(ByteConvert.getInt(
									buffDDNS, i * 4 + 20))) {
								Configs.keyState.add(ByteConvert.getInt(buffDDNS,
										i * 4 + 20));
								System.out.println("收到："
										+ ByteConvert.getInt(buffDDNS, i * 4 + 20));
							}
						}
					} else {
						// A count of zero or less empties the list, creating it if it was null.
						if (Configs.keyState != null&&Configs.keyState.size() > 0) {
							Configs.keyState.clear();
						} else {
							Configs.keyState = new ArrayList<Integer>();
						}
					}
					}
					// Posted even for an empty list; MSG3 then just hides the prompt and returns.
					mHander.obtainMessage(MSG3).sendToTarget();
				}
			}
		}
	}

	/**
	 * Sends a command only for a code found in Configs.keyState; otherwise it shows the
	 * not-learned prompt.
	 */
	private void control(int operate, int irID, String irName, int irType,
						 int remoteID) {
		boolean isTrue = false;
		synchronized (KEY_STATE_LOCK) {
		if (Configs.keyState != null) {
			// The loop does not stop at a match, but _onRecord adds each code once, so a learned
			// key sends one packet.
			for (int id : Configs.keyState) {
				if (id == irID) {
					isTrue = true;
					mHome.showPrompt();
					UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol
							.setInfrared(Configs.targetIP, Configs.targetPort,
									Configs.gPassword, 0, irID, irName, remoteID,
									Configs.devID, irType));
				}
			}
			if (!isTrue) {
				mHome.sendHandlerPrompt(Home.instance.getResources().getString(R.string.hai_mei_xue_xi));
			}
		} else {
			mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.hai_mei_xue_xi));
		}
		}
		// Runs whether or not anything was sent, so the prompt closes after three seconds even
		// without a reply.
		hidePrompt();
	}

	/**
	 * Hides the prompt from a separate thread after a 3000 ms sleep; the caller returns at once.
	 */
	public void hidePrompt() {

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

	public static final int MSG = 0;
	/**
	 * MSG2 and MSG3 are the codes _onRecord posts to mHander.
	 */
	private static final int MSG2 = 20;
	private static final int MSG3 = 30;
	public static final int MSG_ALTER = 10;

	/**
	 * Moves the work triggered by replies onto mHander's thread, where the prompts and button
	 * drawables are changed.
	 */
	private class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			// Calls the base dispatch first, so any callback or handleMessage runs before the
			// switch below.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case MSG2: {
				// 隐藏进度条
				new Thread() {
					@Override
					public void run() {
						try {
							sleep(500);
							mHome.hidePrompt();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
				// Reads the state field when the message runs, so a newer reply that arrives
				// before this runs decides the message shown.
				switch (state) {
					case 0: {
						mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.kong_zhi_cheng_gong));
						break;
					}
					case 1: {
						mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.kong_zhi_shi_bai));
						break;
					}
					default:
						break;
				}
				break;
			}
			case MSG3: {
				mHome.hidePrompt();
				synchronized (KEY_STATE_LOCK) {
				// Returning inside the synchronized block still releases the lock.
				if (Configs.keyState == null || Configs.keyState.size() == 0) {
					return;
				}
				// Each learned code 36, 37 and 42–61 switches its key to the "_grn" background and
				// the non-"_no" drawable; other codes change nothing.
				for (int i = 0; i < Configs.keyState.size(); i++) {
					// Example: a list holding 36 and 48 redraws key 1 and key 13 and leaves the
					// rest as init set them.
					if (Configs.keyState.get(i) == 36) {
						btnRemoteID1.setBackgroundResource(R.drawable.on_off_grn);
						Drawable btn_on_off = mHome.getResources()
								.getDrawable(R.drawable.btn_on_off);
						btnRemoteID1.setImageDrawable(btn_on_off);
					} else if (Configs.keyState.get(i) == 37) {
						btnRemoteID2.setBackgroundResource(R.drawable.dvd_05_grn);
						Drawable btn_dvd_05 = mHome.getResources().getDrawable(
								R.drawable.btn_dvd_05);
						btnRemoteID2.setImageDrawable(btn_dvd_05);
					} else if (Configs.keyState.get(i) == 42) {
						btnRemoteID5.setBackgroundResource(R.drawable.topbox2_07_grn);
						Drawable btn_topbox2_07 = mHome.getResources().getDrawable(
								R.drawable.btn_topbox2_07);
						btnRemoteID5.setImageDrawable(btn_topbox2_07);
					} else if (Configs.keyState.get(i) == 43) {
						btnRemoteID8.setBackgroundResource(R.drawable.topbox2_23_grn);
						Drawable btn_topbox2_23 = mHome.getResources().getDrawable(
								R.drawable.btn_topbox2_23);
						btnRemoteID8.setImageDrawable(btn_topbox2_23);
					} else if (Configs.keyState.get(i) == 44) {
						btnRemoteID9.setBackgroundResource(R.drawable.topbox2_25_grn);
						Drawable btn_topbox2_25 = mHome.getResources().getDrawable(
								R.drawable.btn_topbox2_25);
						btnRemoteID9.setImageDrawable(btn_topbox2_25);
					} else if (Configs.keyState.get(i) == 45) {
						btnRemoteID10.setBackgroundResource(R.drawable.topbox2_28_grn);
						Drawable btn_topbox2_28 = mHome.getResources().getDrawable(
								R.drawable.btn_topbox2_28);
						btnRemoteID10.setImageDrawable(btn_topbox2_28);
					} else if (Configs.keyState.get(i) == 46) {
						btnRemoteID11.setBackgroundResource(R.drawable.topbox2_30_grn);
						Drawable btn_topbox2_30 = mHome.getResources().getDrawable(
								R.drawable.btn_topbox2_30);
						btnRemoteID11.setImageDrawable(btn_topbox2_30);
					} else if (Configs.keyState.get(i) == 47) {
						btnRemoteID12.setBackgroundResource(R.drawable.tv_03_02_grn);
						Drawable btn_tv_03_02 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_03_02);
						btnRemoteID12.setImageDrawable(btn_tv_03_02);
					} else if (Configs.keyState.get(i) == 48) {
						btnRemoteID13.setBackgroundResource(R.drawable.tv_05_grn);
						Drawable btn_tv_05 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_05);
						btnRemoteID13.setBackgroundDrawable(btn_tv_05);
					} else if (Configs.keyState.get(i) == 49) {
						btnRemoteID14.setBackgroundResource(R.drawable.tv_07_grn);
						Drawable btn_tv_07 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_07);
						btnRemoteID14.setBackgroundDrawable(btn_tv_07);
					} else if (Configs.keyState.get(i) == 50) {
						btnRemoteID15.setBackgroundResource(R.drawable.tv_12_grn);
						Drawable btn_tv_12 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_12);
						btnRemoteID15.setBackgroundDrawable(btn_tv_12);
					} else if (Configs.keyState.get(i) == 51) {
						btnRemoteID16.setBackgroundResource(R.drawable.tv_17_grn);
						Drawable btn_tv_17 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_17);
						btnRemoteID16.setBackgroundDrawable(btn_tv_17);
					} else if (Configs.keyState.get(i) == 52) {
						btnRemoteID17.setBackgroundResource(R.drawable.tv_18_grn);
						Drawable btn_tv_18 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_18);
						btnRemoteID17.setBackgroundDrawable(btn_tv_18);
					} else if (Configs.keyState.get(i) == 53) {
						btnRemoteID18.setBackgroundResource(R.drawable.tv_18_08_grn);
						Drawable btn_tv_18_08 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_18_08);
						btnRemoteID18.setBackgroundDrawable(btn_tv_18_08);
					} else if (Configs.keyState.get(i) == 54) {
						btnRemoteID19.setBackgroundResource(R.drawable.tv_23_grn);
						Drawable btn_tv_23 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_23);
						btnRemoteID19.setBackgroundDrawable(btn_tv_23);
					} else if (Configs.keyState.get(i) == 55) {
						btnRemoteID20.setBackgroundResource(R.drawable.tv_24_grn);
						Drawable btn_tv_24 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_24);
						btnRemoteID20.setBackgroundDrawable(btn_tv_24);
					} else if (Configs.keyState.get(i) == 56) {
						btnRemoteID21.setBackgroundResource(R.drawable.tv_24_11_grn);
						Drawable btn_tv_24_11 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_24_11);
						btnRemoteID21.setBackgroundDrawable(btn_tv_24_11);
					} else if (Configs.keyState.get(i) == 57) {
						btnRemoteID22.setBackgroundResource(R.drawable.tv_29_grn);
						Drawable btn_tv_29 = mHome.getResources().getDrawable(
								R.drawable.btn_tv_29);
						btnRemoteID22.setBackgroundDrawable(btn_tv_29);
					} else if (Configs.keyState.get(i) == 58) {
						btnRemoteID23.setBackgroundResource(R.drawable.dvd_53_grn);
						Drawable btn_dvd_53 = mHome.getResources().getDrawable(
								R.drawable.btn_dvd_53);
						btnRemoteID23.setBackgroundDrawable(btn_dvd_53);
					} else if (Configs.keyState.get(i) == 59) {
						btnRemoteID24.setBackgroundResource(R.drawable.dvd_55_grn);
						Drawable btn_dvd_55 = mHome.getResources().getDrawable(
								R.drawable.btn_dvd_55);
						btnRemoteID24.setBackgroundDrawable(btn_dvd_55);
					} else if (Configs.keyState.get(i) == 60) {
						btnRemoteID25.setBackgroundResource(R.drawable.dvd_57_grn);
						Drawable btn_dvd_57 = mHome.getResources().getDrawable(
								R.drawable.btn_dvd_57);
						btnRemoteID25.setBackgroundDrawable(btn_dvd_57);
					} else if (Configs.keyState.get(i) == 61) {
						btnRemoteID26.setBackgroundResource(R.drawable.dvd_59_grn);
						Drawable btn_dvd_59 = mHome.getResources().getDrawable(
								R.drawable.btn_dvd_59);
						btnRemoteID26.setBackgroundDrawable(btn_dvd_59);
					}
				}
				}
			}
			}
		}

	}

	/**
	 * Built during field initialisation, before the constructor body, so it is bound to the Looper
	 * of the thread that constructs this screen.
	 */
	private Handler mHander = new MyHandler();

	@Override
	public Home.QuickBtnGroup getQuickType() {
		// This screen shows no quick-button group.
		return Home.QuickBtnGroup.NONE;
	}

}
