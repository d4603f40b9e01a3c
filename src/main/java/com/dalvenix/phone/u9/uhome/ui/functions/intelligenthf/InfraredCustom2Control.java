/*
 * Drives an on-screen remote for one infrared device, with twelve fixed keys and twelve keys whose
 * labels come from the device. Construction builds the views and sends a UDP query for the
 * device's address to Configs.ddnsIp on port 9888. Replies come in through the static onRecord and
 * are parsed on the calling thread: the address reply triggers requests for key names and learned
 * keys. Parsed results are posted to MyHandler, which updates labels and button images.
 * Configs.keyState, guarded by the class lock, decides whether a key press is sent or answered
 * with a "not learned" prompt.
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

/*红外设备自定义模板2*/
public class InfraredCustom2Control implements IFunction,View.OnClickListener{

	/**
	 * Log tag for the packet counters printed in deal.
	 */
	private static final String TAG = "InfraredCustom1Learn";
	/**
	 * Builds the terminal query and the control packets sent from this instance; _onRecord builds
	 * its own for the follow-up requests.
	 */
	private UDPProtocol udpProtocol = new UDPProtocol();
	private View CurLayout ;
	/**
	 * Target of the static onRecord; each constructor call replaces it, so replies go to the most
	 * recently built screen.
	 */
	private static InfraredCustom2Control mInstance;
	private List<IrRedInfo> irRedInfos;			
	/**
	 * One flag per packet of a multi-packet key-name reply, indexed by packet number minus one.
	 * Null means no reply is being collected; callBack resets it so the next reply starts a fresh
	 * list.
	 */
	private boolean[] receiveInfraredPacket;	// 用于判断是否合包
	/**
	 * Holds the result of the last completeness check in deal.
	 */
	private boolean finishRecInfrared;// 是否接收完成
	/**
	 * Result code of the last control reply, written on the receiving thread and read by MyHandler
	 * when MSG arrives.
	 */
	private int state = 0;
	/**
	 * Passed unchanged as the operate argument of every control packet.
	 */
	private int operate = 0;
	/**
	 * Remote ID sent with the learned-key query and with every control packet.
	 */
	private int telecontrollerNO = 6;
	/**
	 * Posted by deal once every packet of the key-name reply has arrived.
	 */
	private static final int MSG2=20;
	/**
	 * Posted after a learned-key reply has been merged into Configs.keyState.
	 */
	private static final int MSG3=30;
	private Handler mHander;
	private Home mHome;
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
	private Button btnRemoteID16;
	private Button btnRemoteID15;
	private Button btnRemoteID13;
	private Button btnRemoteID14;
	private Button btnRemoteID24;
	private Button btnRemoteID23;
	private Button btnRemoteID22;
	private Button btnRemoteID20;
	private Button btnRemoteID21;
	private Button btnRemoteID17;
	private Button btnRemoteID18;
	private Button btnRemoteID19;
	/**
	 * Images for the unlearned look, loaded once in the constructor and applied by init; MSG3
	 * replaces them for learned keys.
	 */
	private Drawable btn_on_off_no;
	private Drawable btn_dvd_05_no;
	private Drawable btn_topbox2_07_no;
	private Drawable btn_custom2_03_no;
	private Drawable btn_custom2_05_no;
	private Drawable btn_dvd_26_no;
	private Drawable btn_custom2_07_no;
	private Drawable btn_custom2_09_no;
	private Drawable btn_sustombutton_no;
	
	/**
	 * Order matters here: the handler and mInstance are set before init, because init sends the
	 * query whose reply is routed through both. Configs.devID is also stored before init, which
	 * reads it for the query.
	 */
	public InfraredCustom2Control(final Home home,Sondev sondev) {
		mHome = home;
		irRedInfos = new ArrayList<IrRedInfo>();
		btn_on_off_no = mHome.getResources().getDrawable(R.drawable.btn_on_off_no);
		btn_dvd_05_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_05_no);
		btn_topbox2_07_no = mHome.getResources().getDrawable(R.drawable.btn_topbox2_07_no);
		btn_custom2_03_no = mHome.getResources().getDrawable(R.drawable.btn_custom2_03_no);
		btn_custom2_05_no = mHome.getResources().getDrawable(R.drawable.btn_custom2_05_no);
		btn_dvd_26_no = mHome.getResources().getDrawable(R.drawable.btn_dvd_26_no);
		btn_custom2_07_no = mHome.getResources().getDrawable(R.drawable.btn_custom2_07_no);
		btn_custom2_09_no = mHome.getResources().getDrawable(R.drawable.btn_custom2_09_no);
		btn_sustombutton_no = mHome.getResources().getDrawable(R.drawable.btn_sustombutton_no);
		mHander = new MyHandler();
		mInstance = InfraredCustom2Control.this;
		
		// Inflated before init, which looks up every button inside this layout.
		CurLayout = home.inflate(R.layout.infrared_custom_control);
		Configs.devID = sondev.getOp_DevID();
		Configs.gName = sondev.getDevName();
		init();
	}

	/**
	 * Binds all 24 buttons, resets them to the unlearned look, registers this class as their
	 * listener, then starts the address lookup. callBack runs it again, so each rerun also resets
	 * the images and repeats the lookup.
	 */
	private void init() {
		btnRemoteID1 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID1);
		btnRemoteID2 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID2);
		btnRemoteID3 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID3);
		btnRemoteID4 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID4);
		btnRemoteID5 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID5);
		btnRemoteID6 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID6);
		btnRemoteID7 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID7);
		btnRemoteID8 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID8);
		btnRemoteID9 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID9);
		btnRemoteID10 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID10);
		btnRemoteID11 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID11);
		btnRemoteID12 = (ImageButton)CurLayout.findViewById(R.id.btnRemoteID12);
		btnRemoteID13 = (Button)CurLayout.findViewById(R.id.btnRemoteID13);
		btnRemoteID14 = (Button)CurLayout.findViewById(R.id.btnRemoteID14);
		btnRemoteID15 = (Button)CurLayout.findViewById(R.id.btnRemoteID15);
		btnRemoteID16 = (Button)CurLayout.findViewById(R.id.btnRemoteID16);
		btnRemoteID17 = (Button)CurLayout.findViewById(R.id.btnRemoteID17);
		btnRemoteID18 = (Button)CurLayout.findViewById(R.id.btnRemoteID18);
		btnRemoteID19 = (Button)CurLayout.findViewById(R.id.btnRemoteID19);
		btnRemoteID20 = (Button)CurLayout.findViewById(R.id.btnRemoteID20);
		btnRemoteID21 = (Button)CurLayout.findViewById(R.id.btnRemoteID21);
		btnRemoteID22 = (Button)CurLayout.findViewById(R.id.btnRemoteID22);
		btnRemoteID23 = (Button)CurLayout.findViewById(R.id.btnRemoteID23);
		btnRemoteID24 = (Button)CurLayout.findViewById(R.id.btnRemoteID24);
		// Buttons 3, 4, 6 and 7 get no image here and keep the ones set in the layout.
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
		// Must come last, since the reply may be handled before the buttons exist otherwise.
		getInfrareIpAndPort(Configs.devID);
	}
	/**
	 * Clears the stored target address, shows a prompt with an empty cancel listener, and asks the
	 * server for the device's address. The TP_GETUSERIP reply in _onRecord fills the address in
	 * again, and MSG2 or MSG3 hide the prompt.
	 */
	private void getInfrareIpAndPort(String devCode){
		Configs.targetIP = null;
		Configs.targetPort = 0;
		mHome.showPrompt(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				
			}
		});
		UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888, udpProtocol.queryTerminal(devCode));
	}
	@Override
	public void onClick(View v) {
		// Fixed buttons 1 to 12 map to key IDs 138 to 149 and send a string resource as the name,
		// for example btnRemoteID4 sends 142 and btnRemoteID3 sends 140. Custom buttons 13 to 24
		// map to 150 to 161 and send their current label. These IDs must match the tables in
		// MyHandler.
		switch(v.getId()){
		case R.id.btnRemoteID1:		//关
			control(operate, 138, mHome.getResources().getString(R.string.close), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID2:		//静音
			control(operate, 139, mHome.getResources().getString(R.string.jin_yin), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID4:		//左
			control(operate, 142, mHome.getResources().getString(R.string.left), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID3:		//上
			control(operate, 140, mHome.getResources().getString(R.string.up), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID5:		//确定
			control(operate, 144, mHome.getResources().getString(R.string.que_ding), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID6:		//右
			control(operate, 143, mHome.getResources().getString(R.string.right), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID7:		//下
			control(operate, 141, mHome.getResources().getString(R.string.down), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID8:		//减
			control(operate, 145, mHome.getResources().getString(R.string.jian), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID9:		//加
			control(operate, 146, mHome.getResources().getString(R.string.jia), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID10:		//返回
			control(operate, 147, mHome.getResources().getString(R.string.back), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID11:		//小于号
			control(operate, 148, mHome.getResources().getString(R.string.xiao_yu), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID12:		//大于号
			control(operate, 149, mHome.getResources().getString(R.string.da_yu), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID13:		//自定义 
			// An empty label means MSG2 delivered no name for this key, so nothing is sent and a
			// toast asks for a name.
			if(btnRemoteID13.getText()==null||"".equals(btnRemoteID13.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 150, btnRemoteID13.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID17:		//自定义 
			if(btnRemoteID17.getText()==null||"".equals(btnRemoteID17.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 154, btnRemoteID17.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID21:		//自定义 
			if(btnRemoteID21.getText()==null||"".equals(btnRemoteID21.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 158, btnRemoteID21.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID14:		//自定义 
			if(btnRemoteID14.getText()==null||"".equals(btnRemoteID14.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 151, btnRemoteID14.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID18:		//自定义 
			if(btnRemoteID18.getText()==null||"".equals(btnRemoteID18.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 155, btnRemoteID18.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID22:		//自定义 
			if(btnRemoteID22.getText()==null||"".equals(btnRemoteID22.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 159, btnRemoteID22.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID15:		//自定义 
			if(btnRemoteID15.getText()==null||"".equals(btnRemoteID15.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 152, btnRemoteID15.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID19:		//自定义 
			if(btnRemoteID19.getText()==null||"".equals(btnRemoteID19.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 156, btnRemoteID19.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID23:		//自定义 
			if(btnRemoteID23.getText()==null||"".equals(btnRemoteID23.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 160, btnRemoteID23.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID16:		//自定义 
			if(btnRemoteID16.getText()==null||"".equals(btnRemoteID16.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 153, btnRemoteID16.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID20:		//自定义 
			if(btnRemoteID20.getText()==null||"".equals(btnRemoteID20.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 157, btnRemoteID20.getText().toString(), 0, telecontrollerNO);
			}
			break;
		case R.id.btnRemoteID24:		//自定义 
			if(btnRemoteID24.getText()==null||"".equals(btnRemoteID24.getText().toString())){
				Toast.makeText(mHome, mHome.getResources().getString(R.string.zi_ding_yi_ming_cheng_bu_neng_kong), Toast.LENGTH_LONG).show();
			}else{
			control(operate, 161, btnRemoteID24.getText().toString(), 0, telecontrollerNO);
			}
			break;
		}
	}
	@Override
	public int getParentType() {
		return 110;
	}

	@Override
	public int getFunctionType() {
		return 909;
	}
	
	@Override
	public View getView() {
		return CurLayout;
	}
	
	@Override
	public void release() {

	}

	/**
	 * Drops the packet flags under the instance lock, the same monitor the synchronized deal uses,
	 * so a reply being parsed is not cut in half. It then reruns init, which refreshes the views
	 * and repeats the lookup.
	 */
	@Override
	public void callBack(Bundle bundle) {
		synchronized (this) {
			receiveInfraredPacket = null;
		}
		init();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		// The device name stored by the constructor in Configs.gName.
		return Configs.gName;
	}
	/**
	 * Posted after a control reply whose state is 0 or 1.
	 */
	public static final int MSG =0;
	public static final int MSG_ALTER =10;
	/**消息处理**/
	private class MyHandler extends Handler {
		/**
		 * Runs on the thread whose Looper the handler was created with, which is the thread that
		 * built this instance. It lets the base class dispatch first and then acts on msg.what.
		 */
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case MSG:
				// Only 0 and 1 reach this point, because _onRecord posts MSG only for those
				// values.
				switch(state){
					case 0:
						mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.kong_zhi_cheng_gong));
						break;
					case 1:
						mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.kong_zhi_shi_bai));
						break;
				}
				break;
			case MSG2:
				mHome.hidePrompt();
				// An empty list means no named key was parsed, so a failure toast is shown.
				// Otherwise each name goes to the custom button with the matching ID, for example
				// irID 155 labels btnRemoteID18.
				if(irRedInfos.size()>0){
					for(IrRedInfo irRedInfo:irRedInfos){
						if(irRedInfo.getIrID()==150){
							btnRemoteID13.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==151){
							btnRemoteID14.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==152){
							btnRemoteID15.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==153){
							btnRemoteID16.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==154){
							btnRemoteID17.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==155){
							btnRemoteID18.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==156){
							btnRemoteID19.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==157){
							btnRemoteID20.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==158){
							btnRemoteID21.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==159){
							btnRemoteID22.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==160){
							btnRemoteID23.setText(irRedInfo.getIrName());
						}
						if(irRedInfo.getIrID()==161){
							btnRemoteID24.setText(irRedInfo.getIrName());
						}
					}
				}else{
					Toast.makeText(mHome, mHome.getResources().getString(R.string.huo_qu_hong_wai_jian_shi_bai), Toast.LENGTH_LONG).show();
				}
				break;
			case MSG3:
				mHome.hidePrompt();
				// Takes the class lock because _onRecord adds to and clears keyState on another
				// thread while holding the same lock.
				synchronized (InfraredCustom2Control.class) {
				if(Configs.keyState!=null&&Configs.keyState.size()>0){
					for(int i=0;i<Configs.keyState.size();i++){
						if(Configs.keyState.get(i)==138){
							// Each learned ID switches its button to the green background and the
							// active image. IDs 140 to 143 have no branch, so buttons 3, 4, 6 and
							// 7 keep their look.
							btnRemoteID1.setBackgroundResource(R.drawable.on_off_grn);
							Drawable btn_on_off = mHome.getResources().getDrawable(R.drawable.btn_on_off);
							btnRemoteID1.setImageDrawable(btn_on_off);
						}
						else if(Configs.keyState.get(i)==139){
							btnRemoteID2.setBackgroundResource(R.drawable.dvd_05_grn);
							Drawable btn_dvd_05 = mHome.getResources().getDrawable(R.drawable.btn_dvd_05);
							btnRemoteID2.setImageDrawable(btn_dvd_05);
						}
						else if(Configs.keyState.get(i)==144){
							btnRemoteID5.setBackgroundResource(R.drawable.topbox2_07_grn);
							Drawable btn_topbox2_07 = mHome.getResources().getDrawable(R.drawable.btn_topbox2_07);
							btnRemoteID5.setImageDrawable(btn_topbox2_07);
						}
						else if(Configs.keyState.get(i)==145){
							btnRemoteID8.setBackgroundResource(R.drawable.custom2_03_grn);
							Drawable btn_custom2_03 = mHome.getResources().getDrawable(R.drawable.btn_custom2_03);
							btnRemoteID8.setImageDrawable(btn_custom2_03);
						}
						else if(Configs.keyState.get(i)==146){
							btnRemoteID9.setBackgroundResource(R.drawable.custom2_05_grn);
							Drawable btn_custom2_05 = mHome.getResources().getDrawable(R.drawable.btn_custom2_05);
							btnRemoteID9.setImageDrawable(btn_custom2_05);
						}
						else if(Configs.keyState.get(i)==147){
							btnRemoteID10.setBackgroundResource(R.drawable.dvd_26_grn);
							Drawable btn_dvd_26 = mHome.getResources().getDrawable(R.drawable.btn_dvd_26);
							btnRemoteID10.setImageDrawable(btn_dvd_26);
						}
						else if(Configs.keyState.get(i)==148){
							btnRemoteID11.setBackgroundResource(R.drawable.custom2_07_grn);
							Drawable btn_custom2_07 = mHome.getResources().getDrawable(R.drawable.btn_custom2_07);
							btnRemoteID11.setImageDrawable(btn_custom2_07);
						}
						else if(Configs.keyState.get(i)==149){
							btnRemoteID12.setBackgroundResource(R.drawable.custom2_09_grn);
							Drawable btn_custom2_09 = mHome.getResources().getDrawable(R.drawable.btn_custom2_09);
							btnRemoteID12.setImageDrawable(btn_custom2_09);
						}
						else if(Configs.keyState.get(i)==150){
							btnRemoteID13.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID13.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==151){
							btnRemoteID14.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID14.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==152){
							btnRemoteID15.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID15.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==153){
							btnRemoteID16.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID16.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==154){
							btnRemoteID17.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID17.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==155){
							btnRemoteID18.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID18.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==156){
							btnRemoteID19.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID19.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==157){
							btnRemoteID20.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID20.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==158){
							btnRemoteID21.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID21.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==159){
							btnRemoteID22.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID22.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==160){
							btnRemoteID23.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID23.setBackgroundDrawable(btn_sustombutton);
						}
						else if(Configs.keyState.get(i)==161){
							btnRemoteID24.setBackgroundResource(R.drawable.custombutton_grn);
							Drawable btn_sustombutton = mHome.getResources().getDrawable(R.drawable.btn_sustombutton);
							btnRemoteID24.setBackgroundDrawable(btn_sustombutton);
						}
					}
				}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Static entry for received UDP data. Packets are ignored until an instance has been
	 * constructed.
	 */
	public static void onRecord(ReceiveData recData) {
		if (mInstance != null) {
			mInstance._onRecord(recData);
		}
	}
	
	/**
	 * The int at offset 8 is the packet type, so 12 bytes are needed to read it. The address reply
	 * has the IPv4 address at bytes 24 to 27, the port at 28 and an online flag at 32, which is
	 * why it needs 36 bytes. Forwarded replies carry an inner packet from offset 20 that is
	 * decoded the same way.
	 */
	public void _onRecord(ReceiveData recData) {
		System.out.println("---------------ConditionControl-onRecord--------------------");
		byte[] buff = recData.getData();
		if (buff == null || buff.length < 12) {
			return;
		}
		if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {
			if (buff.length < 36) {
				return;
			}
			try {
				int isonline = ByteConvert.getInt(buff, 32);
				byte[] ipByte = new byte[4];
				System.arraycopy(buff, 24, ipByte, 0, 4);
				// With exactly four bytes, getByAddress accepts the address. The catch is there
				// because the checked exception has to be handled.
				InetAddress netAddress = InetAddress.getByAddress(ipByte);
				Configs.targetIP = netAddress.getHostAddress();
				Configs.targetPort = ByteConvert.getInt(buff, 28);
				System.out.println("ip为-->" + Configs.targetIP + "端口为-->"
						+ Configs.targetPort + "是否在线：" + isonline);
				// The learned-key list is emptied or created before the two requests go out, so it
				// holds only what the coming replies report.
				synchronized (InfraredCustom2Control.class) {
				if(Configs.keyState!=null){
					Configs.keyState.clear();
				}else{
					Configs.keyState = new ArrayList<Integer>();
				}
				}
				UDPProtocol udpProtocol = new UDPProtocol();
				// Asks for the key names (answered with CMD_ZNBOX_GET_IR_REP) and then for the
				// learned keys of this remote (answered with CMD_ZNBOX_GET_IR_OK_REP).
				UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,udpProtocol.getir(Configs.targetIP, Configs.targetPort, Configs.devID, Configs.gPassword));
				UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,udpProtocol.getKeyInformationByRemoteID(Configs.targetIP, Configs.targetPort, Configs.gPassword,telecontrollerNO,0,Configs.devID));
			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		} else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV.getValue()) {
			// 40 bytes leave 20 bytes for the inner packet, which is enough to read its int at
			// offset 16.
			if (buff.length < 40) {
				return;
			}
			// Strips the 20-byte outer header so the inner type, command and payload can be read
			// at offsets 8, 12 and 16.
			byte buffDDNS[] = new byte[buff.length - 20];
			System.arraycopy(buff, 20, buffDDNS, 0,
					buffDDNS.length);
			int type = ByteConvert.getInt(buffDDNS, 8);
			int cmd = ByteConvert.getInt(buffDDNS, 12);
			if (type == PackType.TP_ZNBOX.getValue()) {
				if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) {
					// 红外控制返回
					state = ByteConvert.getInt(buffDDNS, 16);
					// Other result codes are dropped without a prompt.
					if (state == 0 || state == 1) {
						mHander.obtainMessage(MSG).sendToTarget();
					}
				} else if (cmd == Gateway.CMD_ZNBOX_GET_IR_REP.getValue()) {
					deal(buffDDNS);
				}else if(cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()){
					synchronized (InfraredCustom2Control.class) {
					// The inner int at 16 is the key count, and the key IDs follow as 4-byte ints
					// from offset 20. The bound i*4+24 stops at the data actually present: with a
					// count of 3 and an inner length of 28, i=0 reads 20, i=1 reads 24 and i=2
					// stops, so only two IDs are taken. IDs already in the list are skipped. A
					// count of zero or less empties the list.
					if(ByteConvert.getInt(buffDDNS, 16)>0){
						int keyCnt = ByteConvert.getInt(buffDDNS, 16);
						for(int i=0;i<keyCnt && i*4+24<=buffDDNS.length;i++){
							if(!Configs.keyState.contains(ByteConvert.getInt(buffDDNS, (i*4+20)))){
								Configs.keyState.add(ByteConvert.getInt(buffDDNS, (i*4+20)));
								System.out.println("收到："+ByteConvert.getInt(buffDDNS, (i*4+20)));
							}
						}
					}else{
						if(Configs.keyState!=null&&Configs.keyState.size()>0){
							Configs.keyState.clear();
						}else{
							Configs.keyState = new ArrayList<Integer>();
						}
					}
					}
					// Posted in both branches, so the prompt is hidden and the buttons are
					// refreshed even when no keys are learned.
					mHander.obtainMessage(MSG3).sendToTarget();
				}
			}
		}
	}

	// 红外接收
	private synchronized void deal(byte[] receiveData) {
		// Collects the key-name reply, which may span several packets, into irRedInfos. It posts
		// MSG2 once every packet number has been seen. It is synchronized on the instance so that
		// callBack cannot reset the flags while a packet is being parsed.
		System.out.println("收到红外按键回包");
		if (receiveData.length < 24) {
			return;
		}
		// The packet count sits at bytes 16 to 17 and the 1-based packet number at 18 to 19. Any
		// number outside 1 to count is dropped.
		short packetCnt = ByteConvert.getShort(
				receiveData[16], receiveData[17]);		// 包数量
		short packetIdx = ByteConvert.getShort(
				receiveData[18], receiveData[19]);		// 包编号
		Log.d(TAG,"room data packetCnt " + packetCnt
				+ " packetIdx " + packetIdx);
		if(packetCnt < packetIdx || packetIdx < 1){
			return;
		}
		// The first packet of a reply sizes the flag array from its own count and starts a new
		// list. Later packets are checked against that array only, and repeats are ignored.
		if(receiveInfraredPacket == null){
			receiveInfraredPacket = new boolean[packetCnt];
			irRedInfos = new ArrayList<IrRedInfo>();
		}else {
			if(packetIdx > receiveInfraredPacket.length){
				return;
			}
			if(receiveInfraredPacket[packetIdx - 1]){
				return; // 已经接收过的包
			}
		}

		String str_irName = null;
		int irID = -1;
		int irType = -1;
		int appType = -1;
		// A count of -1 makes the method return before the packet is marked as received.
		int infraredCnt = ByteConvert.getInt(receiveData, 20);
		if(infraredCnt == -1){
			return; // 空包
		}
		// Records are 40 bytes each, starting at offset 24: ID at +0, a 16-byte GBK name at +4,
		// the type at +20 and a value at +32 that is stored as the remote ID. The bound ensures
		// the last int read fits, so a 100-byte packet yields records 0 and 1 (60 and 100 are both
		// within 100) and stops at 140.
		for (int i = 0; i < infraredCnt && 60 + i * 40 <= receiveData.length; i++) {
			try {
				IrRedInfo irRedInfo = new IrRedInfo();
				irID = ByteConvert.getInt(receiveData,
						24 + i * 40);
				str_irName = new String(receiveData,
						28 + i * 40, 16, "GBK").trim();
				irType = ByteConvert.getInt(
						receiveData, 44 + i * 40);
				appType = ByteConvert.getInt(
						receiveData, 56 + i * 40);
				irRedInfo.setIrID(irID);
				irRedInfo.setIrName(str_irName);
				irRedInfo.setIrType(irType);
				irRedInfo.setRemoteID(appType);
				// Duplicate detection depends on how IrRedInfo defines equality. Blank names are
				// skipped, so those buttons keep an empty label and refuse clicks.
				if (!irRedInfos.contains(irRedInfo)) {
					if(!irRedInfo.getIrName().equals("")){
						irRedInfos.add(irRedInfo);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The reply is complete only when every flag is set. For example, with a count of 3,
		// receiving packets 1 and 3 leaves the flag for packet 2 false, so nothing is posted until
		// packet 2 arrives.
		receiveInfraredPacket[packetIdx - 1] = true;
		boolean finish = true;
		for(boolean flag: receiveInfraredPacket){
			if(!flag){
				finish = flag;
				break;
			}
		}
		finishRecInfrared = finish;
		// 收到全部包
		if(finishRecInfrared){
			// After completion the flags stay set until callBack, so any further packets of that
			// reply return early as repeats.
			mHander.obtainMessage(MSG2).sendToTarget();
		}
	}
	/**
	 * Sends a control packet only if irID is in Configs.keyState, and reads that list under the
	 * class lock. The packet goes to the server on port 9888 using the target address taken from
	 * the TP_GETUSERIP reply. An unknown ID, or a list that has not been created yet, shows the
	 * "not learned" prompt instead. hidePrompt runs in every case.
	 */
	private void control(int operate, int irID,String irName,int irType,int remoteID) {
		boolean isTrue = false;
		synchronized (InfraredCustom2Control.class) {
		if(Configs.keyState!=null){
			for (int id : Configs.keyState) {
				if (id == irID) {
					isTrue = true;
					mHome.showPrompt();
					UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,udpProtocol.setInfrared(Configs.targetIP, Configs.targetPort, Configs.gPassword,operate, irID,irName, remoteID,Configs.devID,irType));
				}
			}
			if (!isTrue) {
				mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.hai_mei_xue_xi));
			}
		}else{
			mHome.sendHandlerPrompt(mHome.getResources().getString(R.string.hai_mei_xue_xi));
		}
		}
		hidePrompt();
	}

	/**
	 * Waits 3000 ms on a new background thread and then calls mHome.hidePrompt from that thread.
	 * The wait is cut short only if the thread is interrupted.
	 */
	public void hidePrompt() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(3*1000);
					mHome.hidePrompt();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.NONE;
	}

}
