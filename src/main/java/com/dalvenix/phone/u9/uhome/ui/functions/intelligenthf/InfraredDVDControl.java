/*
 * Shows a DVD infrared remote-control screen for one device and sends its key presses as UDP
 * packets through a server at Configs.ddnsIp. The constructor stores the device id and name in the
 * shared Configs fields and asks the server for the device's address. Replies arrive through the
 * static onRecord and go to the latest instance. An address reply fills Configs.targetIP and
 * targetPort and then asks for the list of learned keys. The key-list reply fills Configs.keyState
 * and recolours the matching buttons. A click sends a key only if its id is in keyState, and a
 * command reply shows a success or failure prompt.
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
 * DVD红外遥控
 */
public class InfraredDVDControl implements IFunction, View.OnClickListener {
	public static final int MSG = 0;
	public static final int MSG_ALTER = 10;
	/**
	 * Posted by _onRecord when a CMD_ZNBOX_IR_REP reply carries a state of 0 or 1; MyHandler then
	 * shows the result prompt.
	 */
	private final static int MSG2 = 20;
	/**
	 * Posted by _onRecord after each CMD_ZNBOX_GET_IR_OK_REP reply, whether or not it listed any
	 * keys, so the buttons are redrawn and the prompt hidden.
	 */
	private final static int MSG3 = 30;
	/**
	 * Builds the queryTerminal and setInfrared packets; _onRecord builds its getir packet with its
	 * own local UDPProtocol.
	 */
	private UDPProtocol udpProtocol = new UDPProtocol();

	/** 当前布局View */
	private View CurLayout;
	/**
	 * Result code from the latest CMD_ZNBOX_IR_REP. It is written on the receive path and read
	 * later in MyHandler for MSG2: 0 shows kong_zhi_cheng_gong, 1 shows kong_zhi_shi_bai.
	 */
	private int state = 0;
	/**
	 * Set by every constructor and never cleared in this class, so onRecord always feeds the most
	 * recently built screen.
	 */
	private static InfraredDVDControl mInstance;


	/**
	 * onClick maps each button to one distinct key id from 91 to 113; the ids do not follow button
	 * order, e.g. btnRemoteID4 sends 95 and btnRemoteID7 sends 94.
	 */
	private ImageButton btnRemoteID1, btnRemoteID2, btnRemoteID3, btnRemoteID4,
			btnRemoteID5, btnRemoteID6, btnRemoteID7, btnRemoteID8,
			btnRemoteID9, btnRemoteID10, btnRemoteID11, btnRemoteID12,
			btnRemoteID13, btnRemoteID14, btnRemoteID15, btnRemoteID16,
			btnRemoteID17, btnRemoteID18, btnRemoteID19, btnRemoteID20,
			btnRemoteID21, btnRemoteID22, btnRemoteID23;

	/**
	 * Images for keys that are not learned; init applies these to 19 buttons, while buttons 3, 4,
	 * 6 and 7 keep the images from the layout.
	 */
	private Drawable btn_on_off_no;// 开关
	private Drawable btn_dvd_05_no;// 静音
	private Drawable btn_topbox2_07_no;// 确定
	private Drawable btn_dvd_13_no;// 出仓
	private Drawable btn_topbox2_28_no;// 音量减
	private Drawable btn_topbox2_30_no;// 音量加
	private Drawable btn_soundtrack_no;
	private Drawable btn_suspend_no;
	private Drawable btn_play_no;
	private Drawable btn_stop_no;
	private Drawable btn_dvd_26_no;
	private Drawable btn_dvd_34_no;
	private Drawable btn_dvd_40_no;
	private Drawable btn_dvd_42_no;
	private Drawable btn_dvd_37_no;
	private Drawable btn_dvd_53_no;
	private Drawable btn_dvd_55_no;
	private Drawable btn_dvd_57_no;
	private Drawable btn_dvd_59_no;

	/** 红外遥控 */
	private int telecontrollerNO = 0x04;// 遥控器编号
	/**
	 * Stays 0 and is passed as control's first argument; control sends a literal 0 in that
	 * position to setInfrared.
	 */
	private int operate = 0;

	private Home mHome;

	public InfraredDVDControl(Home home,Sondev sondev) {
		mInstance = this;
		this.mHome = home;
		// The drawables must be loaded before init runs, because init applies them to the buttons.
		btn_on_off_no = mHome.getResources().getDrawable(R.drawable.btn_on_off_no);
		btn_dvd_05_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_05_no);
		btn_topbox2_07_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_07_no);
		btn_dvd_13_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_13_no);
		btn_topbox2_28_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_28_no);
		btn_topbox2_30_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_30_no);
		btn_soundtrack_no = mHome.getResources().getDrawable(R.drawable.btn_soundtrack_no);
		btn_suspend_no = mHome.getResources().getDrawable(R.drawable.btn_suspend_no);
		btn_play_no = mHome.getResources().getDrawable(R.drawable.btn_play_no);
		btn_stop_no = mHome.getResources().getDrawable(R.drawable.btn_stop_no);
		btn_dvd_26_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_26_no);
		btn_dvd_34_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_34_no);
		btn_dvd_40_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_40_no);
		btn_dvd_42_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_42_no);
		btn_dvd_37_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_37_no);
		btn_dvd_53_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_53_no);
		btn_dvd_55_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_55_no);
		btn_dvd_57_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_57_no);
		btn_dvd_59_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_59_no);
		// Inflated before init, which looks up all 23 buttons inside this layout.
		CurLayout = mHome.inflate(R.layout.infrared_dvd_control);
		// Shared static fields that the next control screen overwrites; init needs devID to be set
		// here, and getTitle reads gName.
		Configs.devID = sondev.getOp_DevID(); 
		Configs.gName = sondev.getDevName();
		init();
	}

	/**
	 * Binds the buttons, resets them to the not-learned images, registers this object as their
	 * listener and then starts the address query. callBack runs it again, which resets the images
	 * and restarts the whole address and key-list exchange.
	 */
	private void init() {
		btnRemoteID1 = CurLayout.findViewById(R.id.btnRemoteID1);
		btnRemoteID2 = CurLayout.findViewById(R.id.btnRemoteID2);
		btnRemoteID3 = CurLayout.findViewById(R.id.btnRemoteID3);
		btnRemoteID4 = CurLayout.findViewById(R.id.btnRemoteID4);
		btnRemoteID5 = CurLayout.findViewById(R.id.btnRemoteID5);
		btnRemoteID6 = CurLayout.findViewById(R.id.btnRemoteID6);
		btnRemoteID7 = CurLayout.findViewById(R.id.btnRemoteID7);
		btnRemoteID8 = CurLayout.findViewById(R.id.btnRemoteID8);
		btnRemoteID9 = CurLayout.findViewById(R.id.btnRemoteID9);
		btnRemoteID10 = CurLayout.findViewById(R.id.btnRemoteID10);
		btnRemoteID11 = CurLayout.findViewById(R.id.btnRemoteID11);
		btnRemoteID12 = CurLayout.findViewById(R.id.btnRemoteID12);
		btnRemoteID13 = CurLayout.findViewById(R.id.btnRemoteID13);
		btnRemoteID14 = CurLayout.findViewById(R.id.btnRemoteID14);
		btnRemoteID15 = CurLayout.findViewById(R.id.btnRemoteID15);
		btnRemoteID16 = CurLayout.findViewById(R.id.btnRemoteID16);
		btnRemoteID17 = CurLayout.findViewById(R.id.btnRemoteID17);
		btnRemoteID18 = CurLayout.findViewById(R.id.btnRemoteID18);
		btnRemoteID19 = CurLayout.findViewById(R.id.btnRemoteID19);
		btnRemoteID20 = CurLayout.findViewById(R.id.btnRemoteID20);
		btnRemoteID21 = CurLayout.findViewById(R.id.btnRemoteID21);
		btnRemoteID22 = CurLayout.findViewById(R.id.btnRemoteID22);
		btnRemoteID23 = CurLayout.findViewById(R.id.btnRemoteID23);
		
		// Buttons 1 to 12 get their state through the image slot and 13 to 23 through the
		// background; MSG3 later swaps the learned images into the same slots.
		btnRemoteID1.setImageDrawable(btn_on_off_no);
		btnRemoteID2.setImageDrawable(btn_dvd_05_no);
		btnRemoteID5.setImageDrawable(btn_topbox2_07_no);
		btnRemoteID8.setImageDrawable(btn_dvd_13_no);
		btnRemoteID9.setImageDrawable(btn_topbox2_28_no);
		btnRemoteID10.setImageDrawable(btn_topbox2_30_no);
		btnRemoteID11.setImageDrawable(btn_soundtrack_no);
		btnRemoteID12.setImageDrawable(btn_suspend_no);
		btnRemoteID13.setBackgroundDrawable(btn_play_no);
		btnRemoteID14.setBackgroundDrawable(btn_stop_no);
		btnRemoteID15.setBackgroundDrawable(btn_dvd_26_no);
		btnRemoteID16.setBackgroundDrawable(btn_dvd_34_no);
		btnRemoteID17.setBackgroundDrawable(btn_dvd_40_no);
		btnRemoteID18.setBackgroundDrawable(btn_dvd_42_no);
		btnRemoteID19.setBackgroundDrawable(btn_dvd_37_no);
		btnRemoteID20.setBackgroundDrawable(btn_dvd_53_no);
		btnRemoteID21.setBackgroundDrawable(btn_dvd_55_no);
		btnRemoteID22.setBackgroundDrawable(btn_dvd_57_no);
		btnRemoteID23.setBackgroundDrawable(btn_dvd_59_no);
		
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
		// Comes last because it uses Configs.devID, which the constructor set just before init.
		getInfrareIpAndPort(Configs.devID);
	}

	/**
	 * Clears the stored address so one from an earlier device is not reused; the TP_GETUSERIP
	 * reply fills it again. The prompt's cancel listener is empty, so cancelling only closes the
	 * prompt and stops no request.
	 */
	private void getInfrareIpAndPort(String devCode) {
		Configs.targetIP = null;
		Configs.targetPort = 0;
		mHome.showPrompt(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		// The reply comes back through onRecord as a TP_GETUSERIP packet.
		UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
				udpProtocol.queryTerminal(devCode));
	}

	/**
	 * Each case passes a fixed key id, a label string, irType 0 and the remote number to control;
	 * clicks on any other view fall to default and do nothing.
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnRemoteID1:// 开关
			control(operate, 91, mHome.getResources().getString(
					R.string.close), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID2:// 静音
			control(operate, 92, mHome.getResources().getString(
					R.string.jin_yin), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID4:// 左
			control(operate, 95, mHome.getResources().getString(
					R.string.left), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID3:// 上
			control(operate, 93, mHome.getResources()
					.getString(R.string.up), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID5:// 确定
			control(operate, 97, mHome.getResources().getString(
					R.string.que_ding), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID6:// 右
			control(operate, 96, mHome.getResources().getString(
					R.string.right), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID7:// 下
			control(operate, 94, mHome.getResources().getString(
					R.string.down), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID8:// 出仓
			control(operate, 98, mHome.getResources().getString(
					R.string.chu_cang), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID9:// 音量减
			control(operate, 99, mHome.getResources().getString(
					R.string.vol_jian), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID10:// 音量加
			control(operate, 100, mHome.getResources().getString(
					R.string.vol_jia), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID11:// 声道
			control(operate, 101, mHome.getResources().getString(
					R.string.sheng_dao), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID12:// 暂停
			control(operate, 102, mHome.getResources().getString(
					R.string.zan_ting), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID13:// 播放
			control(operate, 103, mHome.getResources().getString(
					R.string.bo_fang), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID17:// 快退
			control(operate, 107, mHome.getResources().getString(
					R.string.kuai_tui), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID21:// B
			control(operate, 111, mHome.getResources().getString(
					R.string.b), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID14:// 停止
			control(operate, 104, mHome.getResources().getString(
					R.string.ting_zhi), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID18:// 快进
			control(operate, 108, mHome.getResources().getString(
					R.string.kuai_jin), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID22:// C
			control(operate, 112, mHome.getResources().getString(
					R.string.c), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID15:// 返回
			control(operate, 105, mHome.getResources().getString(
					R.string.back), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID19:// 下一首
			control(operate, 109, mHome.getResources().getString(
					R.string.xia_yi_shou), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID23:// D
			control(operate, 113, mHome.getResources().getString(
					R.string.d), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID16:// 上一首
			control(operate, 106, mHome.getResources().getString(
					R.string.shang_yi_shou), 0, telecontrollerNO);
			
			break;
		case R.id.btnRemoteID20:// A
			control(operate, 110, mHome.getResources().getString(
					R.string.a), 0, telecontrollerNO);
			
			break;
		default:
			break;
		}

	}

	/**
	 * Always returns the one layout inflated in the constructor.
	 */
	@Override
	public View getView() {
		return CurLayout;

	}

	@Override
	public int getParentType() {
		return 110;
	}

	@Override
	public int getFunctionType() {
		return 907;
	}

	/**
	 * Frees nothing, and mInstance keeps pointing at this object afterwards.
	 */
	@Override
	public void release() {

	}

	/**
	 * Ignores data and reruns init, which resets the button images and queries the address again.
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
	 * Reads the shared Configs.gName, so it shows whichever device name the most recent
	 * constructor stored.
	 */
	@Override
	public String getTitle() {
		return Configs.gName;
	}

	/**
	 * udp包回发处理
	 * @param recData 数据包
	 */
	static public void onRecord(ReceiveData recData){
		// Drops the packet if no screen has been built yet.
		if(mInstance != null){
			mInstance._onRecord(recData);
		}
	}
	
	
	/**
	 * Reads the packet type as an int at offset 8. There are two cases: the address reply, and a
	 * packet relayed by the server whose inner payload starts at byte 20 of the outer packet.
	 */
	public void _onRecord(final ReceiveData recData)  {
		System.out.println("---------------ConditionControl-onRecord--------------------");
		byte[] buff = recData.getData();
		if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP
				.getValue()) {
			try {
				// Layout of the address reply: IPv4 bytes at 24 to 27, port int at 28 and a status
				// int at 32, which is only printed.
				int permission = ByteConvert.getInt(buff, 32);
				byte[] ipByte = new byte[4];
				System.arraycopy(buff, 24, ipByte, 0, 4);
				// A 4-byte array always gives a valid IPv4 address, so the UnknownHostException
				// branch applies only to arrays of illegal length.
				InetAddress netAddress = InetAddress.getByAddress(ipByte);
				Configs.targetIP = netAddress.getHostAddress();
				Configs.targetPort = ByteConvert.getInt(buff, 28);
				System.out.println("ip为-->" + Configs.targetIP + "端口为-->"
						+ Configs.targetPort + "是否在线："
						+ ByteConvert.getInt(buff, 32));
				// Empties the learned-key list before asking again, so keys from an earlier device
				// don't remain, and creates it if null so the key-list branch has a list to add
				// to.
				if (Configs.keyState != null) {
					Configs.keyState.clear();
				} else {
					Configs.keyState = new ArrayList<Integer>();
				}
				UDPProtocol udpProtocol = new UDPProtocol();
				// Sends the resolved address, device id and password; the answer arrives as
				// CMD_ZNBOX_GET_IR_OK_REP.
				UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol
						.getir(Configs.targetIP, Configs.targetPort,
								Configs.devID, Configs.gPassword));
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		} else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV
				.getValue()) {
			int type;
			int cmd;
			// Offsets below are relative to the inner payload: type at 8, command at 12 and data
			// from 16.
			byte[] buffDDNS = new byte[buff.length - 20];
			System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
			type = ByteConvert.getInt(buffDDNS, 8);
			cmd = ByteConvert.getInt(buffDDNS, 12);
			if (type == PackType.TP_ZNBOX.getValue()) {

				if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) {
					// Values other than 0 or 1 are stored but post no message, so the prompt stays
					// until control's delayed hide.
					state = ByteConvert.getInt(buffDDNS, 16);
					if (state == 0 || state == 1) {
						mHander.obtainMessage(MSG2).sendToTarget();
					}
				} else if (cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()) {

					// Key count at inner offset 16, then one 4-byte id per key from offset 20.
					// maxCount caps the count to what the packet really holds: an inner length of
					// 32 gives (32-20)/4 = 3, so a stated count of 5 reads only offsets 20, 24 and
					// 28.
					int count = buffDDNS.length >= 20 ? ByteConvert.getInt(buffDDNS, 16) : 0;
					int maxCount = buffDDNS.length >= 20 ? (buffDDNS.length - 20) / 4 : 0;
					if (count > maxCount) {
						count = maxCount;
					}
					if (count > 0) {
						for (int i = 0; i < count; i++) {
							// Skips ids already present, so keyState holds each id once; the list
							// must already exist from the address branch.
							if (!Configs.keyState.contains(ByteConvert.getInt(
									buffDDNS, i * 4 + 20))) {
								Configs.keyState.add(ByteConvert.getInt(buffDDNS,
										i * 4 + 20));
								System.out.println("收到："
										+ ByteConvert.getInt(buffDDNS, i * 4 + 20));
							}
						}
					} else {
						// A zero or negative count, or a payload shorter than 20 bytes, leaves
						// keyState empty, so every key then counts as not learned.
						if (Configs.keyState != null
								&& Configs.keyState.size() > 0) {
							Configs.keyState.clear();
						} else {
							Configs.keyState = new ArrayList<Integer>();
						}
					}

					mHander.obtainMessage(MSG3).sendToTarget();
				}
			}
		}
	}

	/**
	 * Created during field initialisation, so it runs on the looper of the thread that builds this
	 * object; the UI work for MSG2 and MSG3 happens there rather than on the receive path.
	 */
	private class MyHandler extends Handler {

		@Override
		public void dispatchMessage(Message msg) {

			// Lets any Runnable or handleMessage run first; the switch below does this class's own
			// work.
			super.dispatchMessage(msg);

			switch (msg.what) {

			case MSG2:

				// The result text is shown at once, while a separate thread hides the progress
				// prompt after 500 ms.
				new Thread() {
					public void run() {
						try {
							sleep(500);
							mHome.hidePrompt();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
				switch (state) {
				case 0:
					mHome.sendHandlerPrompt(mHome.getResources()
							.getString(R.string.kong_zhi_cheng_gong));
					break;
				case 1:
					mHome.sendHandlerPrompt(mHome.getResources()
							.getString(R.string.kong_zhi_shi_bai));
					break;
				}
				break;
			case MSG3:

				// Only turns buttons green for ids that appear in keyState; buttons already green
				// are not reset when an id drops out, until init runs again.
				mHome.hidePrompt();
				if (Configs.keyState != null
						&& Configs.keyState.size() != 0) {
					for (int i = 0; i < Configs.keyState.size(); i++) {

						// No branch covers ids 93 to 96, so the four direction buttons never
						// change look.
						if (Configs.keyState.get(i) == 91) {
							btnRemoteID1.setBackgroundResource(R.drawable.on_off_grn);
							Drawable btn_on_off = mHome
									.getResources()
									.getDrawable(R.drawable.btn_on_off);
							btnRemoteID1.setImageDrawable(btn_on_off);
						} else if (Configs.keyState.get(i) == 92) {
							btnRemoteID2.setBackgroundResource(R.drawable.dvd_05_grn);
							Drawable btn_dvd_05 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_05);
							btnRemoteID2.setImageDrawable(btn_dvd_05);
						} else if (Configs.keyState.get(i) == 97) {
							btnRemoteID5.setBackgroundResource(R.drawable.topbox2_07_grn);
							Drawable btn_topbox2_07 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_topbox2_07);
							btnRemoteID5.setImageDrawable(btn_topbox2_07);
						} else if (Configs.keyState.get(i) == 98) {
							btnRemoteID8.setBackgroundResource(R.drawable.dvd_13_grn);
							Drawable btn_dvd_13 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_13);
							btnRemoteID8.setImageDrawable(btn_dvd_13);
						} else if (Configs.keyState.get(i) == 99) {
							btnRemoteID9.setBackgroundResource(R.drawable.topbox2_28_grn);
							Drawable btn_topbox2_28 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_topbox2_28);
							btnRemoteID9.setImageDrawable(btn_topbox2_28);
						} else if (Configs.keyState.get(i) == 100) {
							btnRemoteID10.setBackgroundResource(R.drawable.topbox2_30_grn);
							Drawable btn_topbox2_30 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_topbox2_30);
							btnRemoteID10.setImageDrawable(btn_topbox2_30);
						} else if (Configs.keyState.get(i) == 101) {
							btnRemoteID11.setBackgroundResource(R.drawable.soundtrack_grn);
							Drawable btn_soundtrack = mHome
									.getResources()
									.getDrawable(R.drawable.btn_soundtrack);
							btnRemoteID11.setImageDrawable(btn_soundtrack);
						} else if (Configs.keyState.get(i) == 102) {
							btnRemoteID12.setBackgroundResource(R.drawable.suspend_grn);
							Drawable btn_suspend = mHome
									.getResources()
									.getDrawable(R.drawable.btn_suspend);
							btnRemoteID12.setImageDrawable(btn_suspend);
						} else if (Configs.keyState.get(i) == 103) {
							btnRemoteID13.setBackgroundResource(R.drawable.play_grn);
							Drawable btn_play = mHome.getResources()
									.getDrawable(R.drawable.btn_play);
							btnRemoteID13.setBackgroundDrawable(btn_play);
						} else if (Configs.keyState.get(i) == 104) {
							btnRemoteID14.setBackgroundResource(R.drawable.stop_grn);
							Drawable btn_stop = mHome.getResources()
									.getDrawable(R.drawable.btn_stop);
							btnRemoteID14.setBackgroundDrawable(btn_stop);
						} else if (Configs.keyState.get(i) == 105) {
							btnRemoteID15.setBackgroundResource(R.drawable.dvd_26_grn);
							Drawable btn_dvd_26 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_26);
							btnRemoteID15.setBackgroundDrawable(btn_dvd_26);
						} else if (Configs.keyState.get(i) == 106) {
							btnRemoteID16.setBackgroundResource(R.drawable.dvd_34_grn);
							Drawable btn_dvd_34 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_34);
							btnRemoteID16.setBackgroundDrawable(btn_dvd_34);
						} else if (Configs.keyState.get(i) == 107) {
							btnRemoteID17.setBackgroundResource(R.drawable.dvd_40_grn);
							Drawable btn_dvd_40 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_40);
							btnRemoteID17.setBackgroundDrawable(btn_dvd_40);
						} else if (Configs.keyState.get(i) == 108) {
							btnRemoteID18.setBackgroundResource(R.drawable.dvd_42_grn);
							Drawable btn_dvd_42 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_42);
							btnRemoteID18.setBackgroundDrawable(btn_dvd_42);
						} else if (Configs.keyState.get(i) == 109) {
							btnRemoteID19.setBackgroundResource(R.drawable.dvd_37_grn);
							Drawable btn_dvd_37 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_37);
							btnRemoteID19.setBackgroundDrawable(btn_dvd_37);
						} else if (Configs.keyState.get(i) == 110) {
							btnRemoteID20.setBackgroundResource(R.drawable.dvd_53_grn);
							Drawable btn_dvd_53 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_53);
							btnRemoteID20.setBackgroundDrawable(btn_dvd_53);
						} else if (Configs.keyState.get(i) == 111) {
							btnRemoteID21.setBackgroundResource(R.drawable.dvd_55_grn);
							Drawable btn_dvd_55 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_55);
							btnRemoteID21.setBackgroundDrawable(btn_dvd_55);
						} else if (Configs.keyState.get(i) == 112) {
							btnRemoteID22.setBackgroundResource(R.drawable.dvd_57_grn);
							Drawable btn_dvd_57 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_57);
							btnRemoteID22.setBackgroundDrawable(btn_dvd_57);
						} else if (Configs.keyState.get(i) == 113) {
							btnRemoteID23.setBackgroundResource(R.drawable.dvd_59_grn);
							Drawable btn_dvd_59 = mHome
									.getResources()
									.getDrawable(R.drawable.btn_dvd_59);
							btnRemoteID23.setBackgroundDrawable(btn_dvd_59);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Created before the constructor body runs, as part of field initialisation.
	 */
	private Handler mHander = new MyHandler();

	// 控制
	private void control(int operate, int irID, String irName, int irType,
						 int remoteID) {
		boolean isTrue = false;
		if (Configs.keyState != null) {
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
				mHome.sendHandlerPrompt(mHome.getResources()
						.getString(R.string.hai_mei_xue_xi));
			}
		} else {
			mHome.sendHandlerPrompt(mHome.getResources()
					.getString(R.string.hai_mei_xue_xi));
		}
		// Runs on every path, so the prompt is hidden after 3 s even if no reply arrives.
		hidePrompt();
	}

	/**
	 * Waits 3000 ms on a new thread and then asks mHome to hide the prompt; the caller returns at
	 * once.
	 */
	public void hidePrompt() {
		new Thread() {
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

	/**
	 * This screen uses no quick-button group.
	 */
	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.NONE;
	}
}
