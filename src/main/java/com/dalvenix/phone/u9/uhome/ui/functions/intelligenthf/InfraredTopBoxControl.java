/*
 * Shows a set-top-box infrared remote screen whose 29 buttons each stand for a key code from 62 to
 * 90. It sends a pressed key as a UDP packet to the relay at Configs.ddnsIp, port 9888. Building
 * an instance records the device in the static Configs, inflates the layout and runs init, which
 * draws every button in its not-learned look and asks for the device's address. Replies come in
 * through the static onRecord: an address reply fills Configs.targetIP and targetPort and asks for
 * the learned keys, whose reply fills Configs.keyState and, through the handler, lights the
 * learned buttons. A press goes through control, which sends only codes found in keyState, and an
 * IR result reply then shows a success or failure prompt.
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
 * Implements IFunction so Home can host the screen, and View.OnClickListener so one onClick serves
 * all 29 buttons.
 */
public class InfraredTopBoxControl implements IFunction , View.OnClickListener{

	private View CurLayout;
	private Home mHome;
	private UDPProtocol udpProtocol = new UDPProtocol();
	/**
	 * Last IR result code. _onRecord writes it and the MSG2 branch of the handler reads it: 0
	 * selects the success text and 1 the failure text.
	 */
	private int state = 0;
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
	private ImageButton btnRemoteID27;
	private ImageButton btnRemoteID28;
	private ImageButton btnRemoteID29;
	public static final int MSG = 0;
	public static final int MSG_ALTER = 10;
	/**
	 * Handler codes: MSG2 reports an IR send result, and MSG3 repaints the learned buttons after a
	 * learned-key list arrives.
	 */
	private static final int MSG2 = 20;
	private static final int MSG3 = 30;
	/**
	 * Passed as the remoteID of every control call from onClick.
	 */
	private int telecontrollerNO = 3;
	private int operate = 0;
	/**
	 * Not-learned looks, loaded once in the constructor and applied by init. The lit variants used
	 * in the handler are loaded fresh each time a list arrives.
	 */
	private Drawable btn_on_off_no ;
	private Drawable btn_dvd_05_no ;
	private Drawable btn_topbox2_07_no ;
	private Drawable btn_topbox2_23_no ;
	private Drawable btn_topbox2_25_no ;
	private Drawable btn_topbox2_28_no ;
	private Drawable btn_topbox2_30_no ;
	private Drawable btn_topbox2_37_no ;
	private Drawable btn_topbox2_39_no ;
	private Drawable btn_topbox2_41_no ;
	private Drawable btn_topbox2_43_no ;
	private Drawable btn_tv_03_02_no ;
	private Drawable btn_tv_05_no ;
	private Drawable btn_tv_07_no ;
	private Drawable btn_tv_12_no ;
	private Drawable btn_tv_17_no ;
	private Drawable btn_tv_18_no ;
	private Drawable btn_tv_18_08_no ;
	private Drawable btn_tv_23_no ;
	private Drawable btn_tv_24_no ;
	private Drawable btn_tv_24_11_no ;
	private Drawable btn_dvd_53_no ;
	private Drawable btn_dvd_55_no ;
	private Drawable btn_dvd_57_no ;
	private Drawable btn_dvd_59_no ;

	/**
	 * The most recently built instance. The static onRecord forwards replies only to it, so an
	 * older screen stops getting replies once a new one is built.
	 */
	private static InfraredTopBoxControl mInstance;

	public InfraredTopBoxControl(Home home, Sondev sxdevice) {
		// Registered before init sends its query, so the reply to that query can find this
		// instance.
		mInstance = this;
		mHome = home;
    	// 1开代码：62  2静音：63  3上键：64  4左键：66  5确定：68  6右键：67  7下键：65  8频道-：69  9频道+：70
    	//  10音量-：71  11音量+：72  12上页：73  13下页：74  14主页：75  15返回：76  16一：77  17二：78  18三：79
    	// 19四：80  20五：81  21六：82  22七：83  23八：84  24九：85  25零：86  26A:87  27B：88  28C：89  29D:90
    	btn_on_off_no = mHome.getResources().getDrawable(R.drawable.btn_on_off_no);
    	btn_dvd_05_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_05_no);
    	btn_topbox2_07_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_07_no);
    	btn_topbox2_23_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_23_no);
    	btn_topbox2_25_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_25_no);
    	btn_topbox2_28_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_28_no);
    	btn_topbox2_30_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_30_no);
    	btn_topbox2_37_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_37_no);
    	btn_topbox2_39_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_39_no);
    	btn_topbox2_41_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_41_no);
    	btn_topbox2_43_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_43_no);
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
    	btn_dvd_53_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_53_no);
    	btn_dvd_55_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_55_no);
    	btn_dvd_57_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_57_no);
    	btn_dvd_59_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_59_no);
    	
		// Inflated after the drawables are loaded and before init, because init looks up every
		// button inside this layout.
		CurLayout = mHome.inflate(R.layout.infrared_topbox_control);
		// These Configs fields are static and shared. init's query and getTitle read them, so
		// building a second instance replaces the first one's device.
		Configs.devID = sxdevice.getOp_DevID();
		Configs.gName = sxdevice.getDevName();
		init();
	}
	
	/**
	 * Binds all 29 buttons, gives each the not-learned look, and routes every click to onClick.
	 * Its last step starts the address query, so every call, including the one from callBack,
	 * restarts the whole reply chain.
	 */
	private void init(){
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
		btnRemoteID27 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID27);
		btnRemoteID28 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID28);
		btnRemoteID29 = (ImageButton) CurLayout.findViewById(R.id.btnRemoteID29);
		
		// Buttons 3, 4, 6 and 7 (codes 64, 66, 67, 65) get no drawable here and have no branch in
		// the handler, so learned state never changes their look.
		btnRemoteID1.setImageDrawable(btn_on_off_no);
		btnRemoteID2.setImageDrawable(btn_dvd_05_no);
		btnRemoteID5.setImageDrawable(btn_topbox2_07_no);
		btnRemoteID8.setImageDrawable(btn_topbox2_23_no);
		btnRemoteID9.setImageDrawable(btn_topbox2_25_no);
		btnRemoteID10.setImageDrawable(btn_topbox2_28_no);
		btnRemoteID11.setImageDrawable(btn_topbox2_30_no);
		btnRemoteID12.setImageDrawable(btn_topbox2_37_no);
		// From button 13 on, the icon is set as the background instead of the image, and the
		// handler's lit branches for these buttons also replace the background.
		btnRemoteID13.setBackgroundDrawable(btn_topbox2_39_no);
		btnRemoteID14.setBackgroundDrawable(btn_topbox2_41_no);
		btnRemoteID15.setBackgroundDrawable(btn_topbox2_43_no);
		btnRemoteID16.setBackgroundDrawable(btn_tv_03_02_no);
		btnRemoteID17.setBackgroundDrawable(btn_tv_05_no);
		btnRemoteID18.setBackgroundDrawable(btn_tv_07_no);
		btnRemoteID19.setBackgroundDrawable(btn_tv_12_no);
		btnRemoteID20.setBackgroundDrawable(btn_tv_17_no);
		btnRemoteID21.setBackgroundDrawable(btn_tv_18_no);
		btnRemoteID22.setBackgroundDrawable(btn_tv_18_08_no);
		btnRemoteID23.setBackgroundDrawable(btn_tv_23_no);
		btnRemoteID24.setBackgroundDrawable(btn_tv_24_no);
		btnRemoteID25.setBackgroundDrawable(btn_tv_24_11_no);
		btnRemoteID26.setBackgroundDrawable(btn_dvd_53_no);
		btnRemoteID27.setBackgroundDrawable(btn_dvd_55_no);
		btnRemoteID28.setBackgroundDrawable(btn_dvd_57_no);
		btnRemoteID29.setBackgroundDrawable(btn_dvd_59_no);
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
		btnRemoteID27.setOnClickListener(this);
		btnRemoteID28.setOnClickListener(this);
		btnRemoteID29.setOnClickListener(this);
		getInfrareIpAndPort(Configs.devID);
	}
	
	//获取网关红外设备IP，端口号
	private void getInfrareIpAndPort(final String devCode){
		// Reset so an address from an earlier device is not kept. _onRecord fills both fields
		// again from the TP_GETUSERIP reply.
		Configs.targetIP = null;
		Configs.targetPort = 0;
		// Shows a busy prompt whose cancel does nothing. The handler's MSG3 branch hides it once
		// the learned-key reply arrives.
		mHome.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		// The terminal query for devCode goes to the same relay endpoint used for every packet in
		// this class.
		UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, 
				udpProtocol.queryTerminal(devCode));
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btnRemoteID1:
			//开
			control(operate,62, mHome.getResources().getString(R.string.close), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID2:
			//静音
			control(operate,63, mHome.getResources().getString(R.string.jin_yin), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID4:
			control(operate,66, mHome.getResources().getString(R.string.left), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID3:
			control(operate,64, mHome.getResources().getString(R.string.up), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID5:
			control(operate,68, mHome.getResources().getString(R.string.que_ding), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID6:
			control(operate,67, mHome.getResources().getString(R.string.right), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID7:
			control(operate,65, mHome.getResources().getString(R.string.down), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID8:
			control(operate,69, mHome.getResources().getString(R.string.ch_jian), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID9:
			control(operate,70, mHome.getResources().getString(R.string.ch_jia), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID10:
			control(operate,71, mHome.getResources().getString(R.string.vo_jian), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID11:
			control(operate,72, mHome.getResources().getString(R.string.vo_jia), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID12:
			control(operate,73, mHome.getResources().getString(R.string.shang_ye), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID13:
			control(operate,74, mHome.getResources().getString(R.string.xia_ye), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID17:
			control(operate,78, mHome.getResources().getString(R.string.two), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID21:
			control(operate,82, mHome.getResources().getString(R.string.six), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID14:
			control(operate,75, mHome.getResources().getString(R.string.zhu_ye), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID18:
			control(operate,79, mHome.getResources().getString(R.string.three), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID22:
			control(operate,83, mHome.getResources().getString(R.string.seven), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID15:
			control(operate,76, mHome.getResources().getString(R.string.back), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID19:
			control(operate,80, mHome.getResources().getString(R.string.four), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID23:
			control(operate,84, mHome.getResources().getString(R.string.eight), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID16:
			control(operate,77, mHome.getResources().getString(R.string.one), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID20:
			control(operate,81, mHome.getResources().getString(R.string.five), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID24:
			control(operate,85, mHome.getResources().getString(R.string.nine), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID25:
			control(operate,86, mHome.getResources().getString(R.string.zero), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID26:
			control(operate,87, mHome.getResources().getString(R.string.a), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID27:
			control(operate,88, mHome.getResources().getString(R.string.b), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID28:
			control(operate,89, mHome.getResources().getString(R.string.c), 
					0, telecontrollerNO);
			break;
		case R.id.btnRemoteID29:
			control(operate,90, mHome.getResources().getString(R.string.d), 
					0, telecontrollerNO);
			break;
			

		}
	}

	@Override
	public View getView() {
		// Returns the layout inflated in the constructor. init and the handler change its buttons
		// in place, so the returned view updates without being rebuilt.
		return CurLayout;
	}

	@Override
	public int getParentType() {
		// A fixed code returned for the IFunction contract; nothing here derives it from the
		// device.
		return 110;
	}

	@Override
	public int getFunctionType() {
		return 906;
	}

	@Override
	public void release() {		
	}

	@Override
	public void callBack(Bundle data) {
		// Ignores the bundle and reruns init, which resets every button to its not-learned look
		// and sends a fresh address query.
		init();
	}

	@Override
	public boolean hasCallback() {
		// Reports that this function takes callBack, the path that refreshes the learned keys.
		return true;
	}

	@Override
	public String getTitle() {
		// The title comes from the shared Configs.gName set in the constructor, so it follows
		// whichever device was built last.
		return Configs.gName;
	}
	public static void onRecord (ReceiveData recData) {
		// Replies that arrive before any instance exists are dropped.
		if (mInstance != null) {
			mInstance._onRecord(recData);
		}
	}
	public void _onRecord(ReceiveData recData) {
		System.out.println("---------------ConditionControl-onRecord--------------------");
		byte[] buff = recData.getData();
		// Twelve bytes is the minimum needed to read the packet type int at offset 8.
		if (buff == null || buff.length < 12) {
			return;
		}
		// Address reply: the IP fills bytes 24–27, the port is the int at 28 and the online flag
		// is the int at 32, so 36 bytes are needed.
		if(ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {
			if (buff.length < 36) {
				return;
			}
			try {
				
				// This local shadows the field, so the online flag is only logged and never
				// reaches the MSG2 prompt.
				int state = 0;
				int port =  ByteConvert.getInt(buff, 28);
				state = ByteConvert.getInt(buff, 32);

				byte[]ip = new byte[4];				
				System.arraycopy(buff, 24, ip, 0, 4);

				// getByAddress throws UnknownHostException only for an address array of illegal
				// length, and the fixed 4-byte copy above avoids that.
				InetAddress netAddress = InetAddress.getByAddress(ip);
				
				Configs.targetIP = netAddress.getHostAddress();
				Configs.targetPort = port;
				System.out.println("ip为-->"+Configs.targetIP+"端口为-->"+Configs.targetPort+"是否在线："+state);
				//获取网关红外设备IP，端口号后马上查询操作记忆
				if(Configs.keyState != null)Configs.keyState.clear();else Configs.keyState = new ArrayList<Integer>();
				// keyState was emptied or created just above, so the getir reply rebuilds it from
				// nothing. The request carries the address just found, along with devID and
				// gPassword.
				UDPProtocol udpProtocol = new UDPProtocol();
				UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
						udpProtocol.getir(Configs.targetIP,Configs.targetPort, Configs.devID
	        	    			,Configs.gPassword));
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
			
		} else if(ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV.getValue()){
			// Relayed command: a 20-byte outer header comes first. The inner packet is read for
			// its type at 8, cmd at 12 and a value at 16, and 40 bytes is the minimum length
			// accepted.
			if (buff.length < 40) {
				return;
			}
			
			// Copying from offset 20 lets the inner fields be read at their own offsets; for
			// example, a 52-byte packet gives a 32-byte inner buffer.
			byte[] buffDDNS = new byte[buff.length - 20];
			System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
			int type = ByteConvert.getInt(buffDDNS, 8);
			int cmd = ByteConvert.getInt(buffDDNS, 12);
			if(type == PackType.TP_ZNBOX.getValue())
			{
				if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) {
				   // IR send result. Only 0 and 1 post MSG2; any other value is still stored in
				   // state but shows nothing.
				   state = ByteConvert.getInt(buffDDNS, 16);
				   if(state==0 || state==1)
					mHander.obtainMessage(MSG2).sendToTarget();
				} else if (cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()) {
					// Learned-key list: a count at inner offset 16, then one int key code per
					// entry from offset 20.
					int count = ByteConvert.getInt(buffDDNS, 16);
					if(count>0)
					{
						// Clamps the count to what the buffer holds. A 32-byte inner buffer gives
						// (32-20)/4 = 3 codes, so a claimed count of 5 reads only 3.
						int available = (buffDDNS.length - 20) / 4;
						if (count > available) {
							count = available;
						}
						
						for(int i = 0; i<count; i++){
							
							// Codes already in the list are skipped, so repeated replies do not
							// add duplicate entries.
							if(!Configs.keyState.contains(ByteConvert.getInt(buffDDNS, i*4+20)))
							{
								Configs.keyState.add(ByteConvert.getInt(buffDDNS, i*4+20));
								System.out.println("收到："+ByteConvert.getInt(buffDDNS, i*4+20));
							}
							
						}
					}else{
						// A count of zero or less means no learned keys: the list is emptied, or
						// created if missing, so MSG3 lights nothing.
						if(Configs.keyState != null && Configs.keyState.size()>0)
						{
							Configs.keyState.clear();
						}else{
							Configs.keyState = new ArrayList<Integer>();
						}
					}
					// Posted on both branches. MSG3 hides the prompt shown by getInfrareIpAndPort
					// and repaints the buttons from the list.
					mHander.obtainMessage(MSG3).sendToTarget();
				}
			}
		}
	}
	//发送红外控制协议，仅对已学习的按键生效
	private void control(int operate,int irID,String irName,int irType,int remoteID)
	{
		// Sends only when irID is in Configs.keyState. Each matching entry shows a prompt and
		// sends one setInfrared packet to the relay, carrying the address from Configs. If there
		// is no match, or no list yet, a not-learned message is shown instead. In every case
		// hidePrompt runs at the end, so any prompt closes after three seconds even if no IR reply
		// arrives.
		boolean isTrue = false;
		if(Configs.keyState!=null)
		{
		for(int id:Configs.keyState)
		{
			if(id==irID)
			{
				isTrue = true;
		mHome.showPrompt();
		UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, 
				udpProtocol.setInfrared(Configs.targetIP,Configs.targetPort,
    			Configs.gPassword, 0, irID, irName, remoteID, Configs.devID, irType));
			}
		}
		if(!isTrue)
		{
			mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.hai_mei_xue_xi));
		}
		}else{
			mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.hai_mei_xue_xi));
		}
		hidePrompt();
	}
	
	/**
	 * Starts a new thread that sleeps 3000 ms and then calls mHome.hidePrompt, so the click itself
	 * returns at once. An interrupt skips the hide and only prints the stack trace.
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
	 * A Handler built with no arguments binds to the Looper of the thread that creates this
	 * object, so the class must be built on a thread with a Looper. _onRecord posts here so the
	 * prompt and button work runs on that thread.
	 */
	private Handler mHander = new MyHandler();
	
	private class MyHandler extends Handler {
        /**
         * dispatchMessage is overridden instead of handleMessage, and super runs first, so the
         * switch below runs for every message sent to this handler.
         */
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
            case MSG2:
            	
            	// Hides the prompt after 500 ms on a separate thread, while the result text below
            	// is sent at once.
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
            	
            	// _onRecord set state before posting MSG2: 0 shows the success text, 1 the failure
            	// text, and any other value shows nothing.
            	switch (state) {
				case 0:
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
            	// 已学习的按键切换为高亮图标
            	mHome.hidePrompt();
            	// Each learned code switches its button to the lit drawables. Codes 64–67 and any
            	// code outside 62–90 match no branch, and buttons whose codes are not in the list
            	// keep the look init gave them.
            	if(Configs.keyState != null && Configs.keyState.size() !=0)
            	{
	            	for(int i = 0;i<Configs.keyState.size();i++)
	            	{
	            		if (Configs.keyState.get(i) == 62) {
	            			btnRemoteID1.setBackgroundResource(R.drawable.on_off_grn);
	            			Drawable btn_on_off = mHome.getResources().getDrawable(R.drawable.btn_on_off);
	            			btnRemoteID1.setImageDrawable(btn_on_off);
	            		} else if (Configs.keyState.get(i) == 63) {
	            			btnRemoteID2.setBackgroundResource(R.drawable.dvd_05_grn);
	            			Drawable btn_dvd_05 = mHome.getResources().getDrawable(R.drawable.btn_dvd_05);
	            			btnRemoteID2.setImageDrawable(btn_dvd_05);
	            		} else if (Configs.keyState.get(i) == 68) {
	            			btnRemoteID5.setBackgroundResource(R.drawable.topbox2_07_grn);
	            			Drawable btn_topbox2_07 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_07);
	            			btnRemoteID5.setImageDrawable(btn_topbox2_07);
	            		} else if (Configs.keyState.get(i) == 69) {
	            			btnRemoteID8.setBackgroundResource(R.drawable.topbox2_23_grn);
	            			Drawable btn_topbox2_23 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_23);
	            			btnRemoteID8.setImageDrawable(btn_topbox2_23);
	            		} else if (Configs.keyState.get(i) == 70) {
	            			btnRemoteID9.setBackgroundResource(R.drawable.topbox2_25_grn);
	            			Drawable btn_topbox2_25 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_25);
	            			btnRemoteID9.setImageDrawable(btn_topbox2_25);
	            		} else if (Configs.keyState.get(i) == 71) {
	            			btnRemoteID10.setBackgroundResource(R.drawable.topbox2_28_grn);
	            			Drawable btn_topbox2_28 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_28);
	            			btnRemoteID10.setImageDrawable(btn_topbox2_28);
	            		} else if (Configs.keyState.get(i) == 72) {
	            			btnRemoteID11.setBackgroundResource(R.drawable.topbox2_30_grn);
	            			Drawable btn_topbox2_30 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_30);
	            			btnRemoteID11.setImageDrawable(btn_topbox2_30);
	            		} else if (Configs.keyState.get(i) == 73) {
	            			btnRemoteID12.setBackgroundResource(R.drawable.topbox2_37_grn);
	            			Drawable btn_topbox2_37 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_37);
	            			btnRemoteID12.setImageDrawable(btn_topbox2_37);
	            		} else if (Configs.keyState.get(i) == 74) {
	            			btnRemoteID13.setBackgroundResource(R.drawable.topbox2_39_grn);
	            			Drawable btn_topbox2_39 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_39);
	            			btnRemoteID13.setBackgroundDrawable(btn_topbox2_39);
	            		} else if (Configs.keyState.get(i) == 75) {
	            			btnRemoteID14.setBackgroundResource(R.drawable.topbox2_41_grn);
	            			Drawable btn_topbox2_41 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_41);
	            			btnRemoteID14.setBackgroundDrawable(btn_topbox2_41);
	            		} else if (Configs.keyState.get(i) == 76) {
	            			btnRemoteID15.setBackgroundResource(R.drawable.topbox2_43_org);
	            			Drawable btn_topbox2_43 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_43);
	            			btnRemoteID15.setBackgroundDrawable(btn_topbox2_43);
	            		} else if (Configs.keyState.get(i) == 77) {
	            			btnRemoteID16.setBackgroundResource(R.drawable.tv_03_02_grn);
	            			Drawable btn_tv_03_02 = mHome.getResources().getDrawable(R.drawable.btn_tv_03_02);
	            			btnRemoteID16.setBackgroundDrawable(btn_tv_03_02);
	            		} else if (Configs.keyState.get(i) == 78) {
	            			btnRemoteID17.setBackgroundResource(R.drawable.tv_05_grn);
	            			Drawable btn_tv_05 = mHome.getResources().getDrawable(R.drawable.btn_tv_05);
	            			 btnRemoteID17.setBackgroundDrawable(btn_tv_05);
	            		} else if (Configs.keyState.get(i) == 79) {
	            			btnRemoteID18.setBackgroundResource(R.drawable.tv_07_grn);
	            			Drawable btn_tv_07 = mHome.getResources().getDrawable(R.drawable.btn_tv_07);
	            			 btnRemoteID18.setBackgroundDrawable(btn_tv_07);
	            		} else if (Configs.keyState.get(i) == 80) {
	            			btnRemoteID19.setBackgroundResource(R.drawable.tv_12_grn);
	            			Drawable btn_tv_12 = mHome.getResources().getDrawable(R.drawable.btn_tv_12);
	            			btnRemoteID19.setBackgroundDrawable(btn_tv_12);
	            		} else if (Configs.keyState.get(i) == 81) {
	            			btnRemoteID20.setBackgroundResource(R.drawable.tv_17_grn);
	            			Drawable btn_tv_17 = mHome.getResources().getDrawable(R.drawable.btn_tv_17);
	            			btnRemoteID20.setBackgroundDrawable(btn_tv_17);
	            		} else if (Configs.keyState.get(i) == 82) {
	            			btnRemoteID21.setBackgroundResource(R.drawable.tv_18_grn);
	            			Drawable btn_tv_18 = mHome.getResources().getDrawable(R.drawable.btn_tv_18);
	            			btnRemoteID21.setBackgroundDrawable(btn_tv_18);
	            		} else if (Configs.keyState.get(i) == 83) {
	            			btnRemoteID22.setBackgroundResource(R.drawable.tv_18_08_grn);
	            			Drawable btn_tv_18_08 = mHome.getResources().getDrawable(R.drawable.btn_tv_18_08);
	            			btnRemoteID22.setBackgroundDrawable(btn_tv_18_08);
	            		} else if (Configs.keyState.get(i) == 84) {
	            			btnRemoteID23.setBackgroundResource(R.drawable.tv_23_grn);
	            			Drawable btn_tv_23 = mHome.getResources().getDrawable(R.drawable.btn_tv_23);
	            			btnRemoteID23.setBackgroundDrawable(btn_tv_23);
	            		} else if (Configs.keyState.get(i) == 85) {
	            			btnRemoteID24.setBackgroundResource(R.drawable.tv_24_grn);
	            			Drawable btn_tv_24 = mHome.getResources().getDrawable(R.drawable.btn_tv_24);
	            			btnRemoteID24.setBackgroundDrawable(btn_tv_24);
	            		} else if (Configs.keyState.get(i) == 86) {
	            			btnRemoteID25.setBackgroundResource(R.drawable.tv_24_11_grn);
	            			Drawable btn_tv_24_11 = mHome.getResources().getDrawable(R.drawable.btn_tv_24_11);
	            			btnRemoteID25.setBackgroundDrawable(btn_tv_24_11);
	            		} else if (Configs.keyState.get(i) == 87) {
	            			btnRemoteID26.setBackgroundResource(R.drawable.dvd_53_grn);
	            			Drawable btn_dvd_53 = mHome.getResources().getDrawable(R.drawable.btn_dvd_53);
	            			btnRemoteID26.setBackgroundDrawable(btn_dvd_53);
	            		} else if (Configs.keyState.get(i) == 88) {
	            			btnRemoteID27.setBackgroundResource(R.drawable.dvd_55_grn);
	            			Drawable btn_dvd_55 = mHome.getResources().getDrawable(R.drawable.btn_dvd_55);
	            			btnRemoteID27.setBackgroundDrawable(btn_dvd_55);
	            		} else if (Configs.keyState.get(i) == 89) {
	            			btnRemoteID28.setBackgroundResource(R.drawable.dvd_57_grn);
	            			Drawable btn_dvd_57 = mHome.getResources().getDrawable(R.drawable.btn_dvd_57);
	            			btnRemoteID28.setBackgroundDrawable(btn_dvd_57);
	            		} else if (Configs.keyState.get(i) == 90) {
	            			btnRemoteID29.setBackgroundResource(R.drawable.dvd_59_grn);
	            			Drawable btn_dvd_59 = mHome.getResources().getDrawable(R.drawable.btn_dvd_59);
	            			btnRemoteID29.setBackgroundDrawable(btn_dvd_59);
	            		}
	            	}
            	}

            	break;
            default:
            	break;
            }
        }
    };

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.NONE;
	}

}
