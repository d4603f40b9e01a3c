/*
 * Drives an infrared air-conditioner remote screen over UDP. The constructor inflates the layout,
 * restores the saved temperature and mode from the "cfg" preferences, puts the device id and name
 * in the shared Configs, and asks the server at Configs.ddnsIp port 9888 for the device's address.
 * Replies reach the static onRecord, which forwards them to the most recently constructed
 * instance: an address reply stores the target IP and port and requests the learned key list,
 * which fills Configs.keyState and lights the matching buttons through the handler. Clicks go
 * through control, which sends a command only for key ids already in Configs.keyState; the
 * temperature keys debounce through a worker thread guarded by startSender and finishSend.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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

public class InfraredAIRControl implements IFunction, View.OnClickListener {

	public static final int MSG_ALTER = 10;
	private static final int MSG2 = 20;
	private static final int MSG3 = 30;

	/**
	 * Set by each constructor; onRecord forwards replies to it, so only the latest screen receives
	 * packets.
	 */
	private static InfraredAIRControl mInstance;

	private View CurLayout;
	private UDPProtocol udpProtocol = new UDPProtocol();
	private Home mHome;
	/**
	 * Result code of the last infrared reply, written on the receiving thread and read by the MSG2
	 * handler: 0 counts as success, 1 as failure.
	 */
	private int state = 0;
	/**
	 * Time of the latest temperature key press; volatile because the debounce thread reads it
	 * outside the synchronized methods.
	 */
	private volatile Long sendTime = 0L;
	/**
	 * True while a debounce thread is alive; read and written only inside startSender and
	 * finishSend.
	 */
	private boolean is = false;
	private int telecontrollerNO = 1;
	private TextView txt_air;
	/**
	 * Passed to every control call and never reassigned here, so it stays 0.
	 */
	private int operate = 0;
	private Handler mHander = new MyHandler();
	private SharedPreferences sp;
	/**
	 * Displayed temperature, defaulting to 25; the up and down keys keep it between 16 and 30.
	 */
	private int air;
	/**
	 * Mode, 1 for cold and 2 for hot, defaulting to 1.
	 */
	private int model;

	/**
	 * Lit and dimmed images for the learnable keys, loaded once so init and the MSG3 handler can
	 * swap them without reloading.
	 */
	private Drawable btn_air_13;
	private Drawable btn_air_13_no;

	private Drawable btn_air_14_16;
	private Drawable btn_air_14_16_no;

	private Drawable btn_air_16;
	private Drawable btn_air_16_no;

	private Drawable btn_dvd_53;
	private Drawable btn_dvd_53_no;

	private Drawable btn_dvd_55;
	private Drawable btn_dvd_55_no;

	public InfraredAIRControl(Home home, Sondev dev) {
		mInstance = this;

		mHome = home;

		btn_air_13 = mHome.getResources().getDrawable(R.drawable.btn_air_13);
		btn_air_13_no = mHome.getResources().getDrawable(
				R.drawable.btn_air_13_no);
		btn_air_14_16 = mHome.getResources()
				.getDrawable(R.drawable.btn_air_14_16);
		btn_air_14_16_no = mHome.getResources().getDrawable(
				R.drawable.btn_air_14_16_no);
		btn_air_16 = mHome.getResources().getDrawable(R.drawable.btn_air_16);
		btn_air_16_no = mHome.getResources().getDrawable(
				R.drawable.btn_air_16_no);
		btn_dvd_53 = mHome.getResources().getDrawable(R.drawable.btn_dvd_53);
		btn_dvd_53_no = mHome.getResources().getDrawable(
				R.drawable.btn_dvd_53_no);
		btn_dvd_55 = mHome.getResources().getDrawable(R.drawable.btn_dvd_55);
		btn_dvd_55_no = mHome.getResources().getDrawable(
				R.drawable.btn_dvd_55_no);

		// Layout and preferences must be ready before init, which reads air and model and looks up
		// views in CurLayout.
		CurLayout = mHome.inflate(R.layout.infrared_air_control);
		sp = mHome.getSharedPreferences("cfg", 0);
		air = sp.getInt("air", 25);
		model = sp.getInt("model", 1);

		// Configs.devID must be set before init, because init sends the address query with it.
		Configs.devID = dev.getOp_DevID();
		Configs.gName = dev.getDevName();

		init();

	}

	/**
	 * Clears the old target first, so nothing is sent to a stale address before _onRecord stores
	 * the new one.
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

	private ImageButton btnRemoteID1;
	private ImageButton btnRemoteID2;
	private ImageButton btnRemoteID3;
	private ImageButton btnRemoteID4;
	private ImageButton btnRemoteID5;
	private ImageButton btnRemoteID6;
	private ImageButton btnRemoteID7;
	private ImageButton btnRemoteID8;
	private ImageButton btnRemoteID9;

	/**
	 * Also run again from callBack, which re-dims the keys and repeats the address query.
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

		txt_air = (TextView) CurLayout.findViewById(R.id.txt_air);
		txt_air.setText(String.valueOf(air));

		// A model other than 1 or 2 leaves both mode buttons with their layout images.
		if (model == 1) {
			btnRemoteID1.setBackgroundResource(R.drawable.air_03);
			Drawable btn_air_03 = mHome.getResources().getDrawable(
					R.drawable.btn_air_03);
			Drawable btn_air_05_no = mHome.getResources().getDrawable(
					R.drawable.btn_air_05_no);
			btnRemoteID1.setImageDrawable(btn_air_03);
			btnRemoteID2.setImageDrawable(btn_air_05_no);
		} else if (model == 2) {
			btnRemoteID2.setBackgroundResource(R.drawable.air_05);
			Drawable btn_air_03_no = mHome.getResources().getDrawable(
					R.drawable.btn_air_03_no);
			Drawable btn_air_05 = mHome.getResources().getDrawable(
					R.drawable.btn_air_05);
			btnRemoteID1.setImageDrawable(btn_air_03_no);
			btnRemoteID2.setImageDrawable(btn_air_05);
		}

		btnRemoteID1.setOnClickListener(this);
		btnRemoteID2.setOnClickListener(this);
		btnRemoteID3.setOnClickListener(this);
		btnRemoteID4.setOnClickListener(this);
		btnRemoteID5.setOnClickListener(this);
		btnRemoteID6.setOnClickListener(this);
		btnRemoteID7.setOnClickListener(this);
		btnRemoteID8.setOnClickListener(this);
		btnRemoteID9.setOnClickListener(this);

		// Learnable keys start dimmed; the MSG3 handler lights the ones the device reports as
		// learned.
		btnRemoteID4.setImageDrawable(btn_air_13_no);
		btnRemoteID6.setImageDrawable(btn_air_14_16_no);
		btnRemoteID7.setImageDrawable(btn_air_16_no);
		btnRemoteID8.setImageDrawable(btn_dvd_53_no);
		btnRemoteID9.setImageDrawable(btn_dvd_55_no);

		getInfrareIpAndPort(Configs.devID);

	}

	@Override
	public void onClick(View v) {
		// An editor is opened on every click but only committed by the two mode buttons.
		SharedPreferences.Editor editor = sp.edit();
		switch (v.getId()) {
		case R.id.btnRemoteID1:
			model = 1;
			btnRemoteID1.setBackgroundResource(R.drawable.air_03);
			btnRemoteID2.setBackgroundResource(R.drawable.air_05_no);
			Drawable btn_air_03 = mHome.getResources().getDrawable(
					R.drawable.btn_air_03);
			Drawable btn_air_05_no = mHome.getResources().getDrawable(
					R.drawable.btn_air_05_no);
			btnRemoteID1.setImageDrawable(btn_air_03);
			btnRemoteID2.setImageDrawable(btn_air_05_no);
			editor.putInt("model", model);
			editor.commit();
			break;
		case R.id.btnRemoteID2:
			model = 2;
			btnRemoteID1.setBackgroundResource(R.drawable.air_03_no);
			btnRemoteID2.setBackgroundResource(R.drawable.air_05);

			Drawable btn_air_03_no = mHome.getResources().getDrawable(
					R.drawable.btn_air_03_no);
			Drawable btn_air_05 = mHome.getResources().getDrawable(
					R.drawable.btn_air_05);
			btnRemoteID1.setImageDrawable(btn_air_03_no);
			btnRemoteID2.setImageDrawable(btn_air_05);
			editor.putInt("model", model);
			editor.commit();
			break;
case R.id.btnRemoteID4:
			control(operate, 1, Home.instance.getResources().getString(R.string.close), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID3:
			// Reads the value from the text view, so it always follows what is shown. With 16
			// shown, 15 is below the limit, a toast appears and the text stays 16, yet startSender
			// below still runs and 16 is sent again.
			air = Integer.valueOf(txt_air.getText().toString());
			if (air - 1 < 16) {
				Toast.makeText(mHome, mHome.getResources().getString(R.string.not_less_than_sixteen), Toast.LENGTH_LONG).show();
			} else {
				txt_air.setText(String.valueOf((air - 1)));
			}

			// Only the first press since the last completed send starts a thread; later presses
			// only refresh sendTime.
			if (startSender()) {
				// Sends the temperature once no key has been pressed for 500 ms
				new Thread() {
					@Override
					public void run() {
						while (!this.currentThread().isInterrupted()) {
							try {
								sleep(500);
								// Sends only once 500 ms have passed since the last press. Cold
								// maps a temperature to key id t-15+1, so 20 gives 6 and 16..30
								// give 2..16; hot maps to t+1, so 20 gives 21 and 16..30 give
								// 17..31.
								if (System.currentTimeMillis() - sendTime > 500) {
									long sent = sendTime;
									int air = 0;
									String airName = null;
									if (model == 1) {
										air = Integer.valueOf(txt_air.getText()
												.toString())
												- 15
												+ 1;
										airName = mHome.getResources().getString(R.string.cold)
												+ txt_air.getText().toString()
												+ "℃";
									} else if (model == 2) {
										air = Integer.valueOf(txt_air.getText()
												.toString()) + 1;
										airName = mHome.getResources().getString(R.string.hot)
												+ txt_air.getText().toString()
												+ "℃";
									}
									control(operate, air, airName, 0,
											telecontrollerNO);
									// Ends the loop after one send unless a key was pressed
									// meanwhile. The next press starts a new thread.
									if (finishSend(sent)) {
										// Setting the interrupt flag makes the while test fail,
										// which ends this thread.
										Thread.currentThread().interrupt();
									}
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							System.out
									.println("--- : " + Thread.currentThread().getId());
						}
					}
				}.start();
			}
			break;

		case R.id.btnRemoteID5:

			air = Integer.valueOf(txt_air.getText().toString());
			// With 30 shown, 31 exceeds the limit, so only the toast appears and 30 is sent again.
			if (air + 1 > 30) {
				Toast.makeText(mHome, mHome.getResources().getString(R.string.not_over_than_thirty), Toast.LENGTH_LONG).show();
			} else {
				txt_air.setText(String.valueOf((air + 1)));
			}

			if (startSender()) {
				// Sends the temperature once no key has been pressed for 500 ms
				new Thread() {
					@Override
					public void run() {
						while (!this.currentThread().isInterrupted()) {
							try {
								sleep(500);
								if (System.currentTimeMillis() - sendTime > 500) {
									long sent = sendTime;
									int air = 0;
									String airName = null;
									if (model == 1) {
										air = Integer.valueOf(txt_air.getText()
												.toString())
												- 15
												+ 1;
										airName = mHome.getResources().getString(R.string.cold)
												+ txt_air.getText().toString()
												+ "℃";
									} else if (model == 2) {
										air = Integer.valueOf(txt_air.getText()
												.toString()) + 1;
										airName = mHome.getResources().getString(R.string.hot)
												+ txt_air.getText().toString()
												+ "℃";
									}
									control(operate, air, airName, 0,
											telecontrollerNO);
									if (finishSend(sent)) {
										Thread.currentThread().interrupt();
									}
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							System.out
									.println("--- : " + Thread.currentThread().getId());
						}
					}
				}.start();
			}
			break;

		case R.id.btnRemoteID6:
			// Fixed key ids 32 to 35 are the same values the MSG3 handler checks to light these
			// buttons.
			control(operate, 32, mHome.getResources().getString(R.string.sao_feng), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID7:
			control(operate, 33, mHome.getResources().getString(R.string.feng_su), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID8:
			control(operate, 34, mHome.getResources().getString(R.string.a), 0, telecontrollerNO);
			break;
		case R.id.btnRemoteID9:
			control(operate, 35, mHome.getResources().getString(R.string.b), 0, telecontrollerNO);
			break;

		}
	}

	/**
	 * Synchronized with finishSend so that setting sendTime and testing and setting is happen as
	 * one step. Example: a press at 0 ms starts a thread; a press at 300 ms returns false; at 500
	 * ms the thread sees 200 ms elapsed and waits; at 1000 ms it sees 700 ms, sends, and ends.
	 */
	private synchronized boolean startSender() {
		sendTime = System.currentTimeMillis();
		if (is) {
			return false;
		}
		is = true;
		return true;
	}

	/**
	 * If sendTime changed after the thread read it, a key was pressed during control; the thread
	 * keeps running and sends the newer value on a later pass.
	 */
	private synchronized boolean finishSend(long sent) {
		if (sendTime != sent) {
			return false;
		}
		is = false;
		return true;
	}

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
		return 904;
	}

	@Override
	public void release() {

	}

	@Override
	public void callBack(Bundle data) {
		// Empties or creates the key list before init repeats the query, so learned keys from the
		// earlier exchange are not reused.
		if (Configs.keyState != null && Configs.keyState.size() > 0) {
			Configs.keyState.clear();
		} else {
			Configs.keyState = new ArrayList<Integer>();
		}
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
	 * Static entry point for received packets; does nothing until an instance exists.
	 */
	public static void onRecord(ReceiveData recData) {
		if (mInstance != null) {
			mInstance._onRecord(recData);
		}
	}

	public void _onRecord(ReceiveData recData) {
		System.out
				.println("---------------ConditionControl-onRecord--------------------");
		byte[] buff = recData.getData();
		// The int at offset 8 selects the packet type.
		if (ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()) {
			try {
				// The int at offset 32 is read here but only printed below.
				ByteConvert.getInt(buff, 32);
				byte[] ipByte = new byte[4];
				// The four bytes from offset 24 form an IPv4 address, and the int at offset 28 is
				// the port.
				System.arraycopy(buff, 24, ipByte, 0, 4);
				InetAddress netAddress = InetAddress.getByAddress(ipByte);

				Configs.targetIP = netAddress.getHostAddress();
				Configs.targetPort = ByteConvert.getInt(buff, 28);
				System.out.println("ip为-->" + Configs.targetIP + "端口为-->"
						+ Configs.targetPort + "是否在线："
						+ ByteConvert.getInt(buff, 32));

				// The key list is reset before getir asks for the learned keys, so the reply
				// replaces the old state.
				if (Configs.keyState != null) {
					Configs.keyState.clear();
				} else {
					Configs.keyState = new ArrayList<Integer>();
				}

				UDPProtocol udpProtocol = new UDPProtocol();

				UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
						udpProtocol.getir(Configs.targetIP, Configs.targetPort,
								Configs.devID, Configs.gPassword));

			} catch (UnknownHostException e) {
				e.printStackTrace();
			}
		} else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV
				.getValue()) {
			// Relayed packets carry a 20-byte outer header; at least 40 bytes ensures the inner
			// header up to offset 20 can be read.
			if (buff.length < 40) {
				return;
			}
			byte[] buffDDNS = new byte[buff.length - 20];

			System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);

			int type = ByteConvert.getInt(buffDDNS, 8);
			int cmd = ByteConvert.getInt(buffDDNS, 12);
			if (type == PackType.TP_ZNBOX.getValue()) {
				if (cmd == Gateway.CMD_ZNBOX_IR_REP.getValue()) {
					state = ByteConvert.getInt(buffDDNS, 16);

					// Other state values post nothing, so no success or failure prompt is shown
					// for them.
					if (state == 0 || state == 1) {
						mHander.obtainMessage(MSG2).sendToTarget();
					}

				} else if (cmd == Gateway.CMD_ZNBOX_GET_IR_OK_REP.getValue()) {
					int count = ByteConvert.getInt(buffDDNS, 16);
					if (count > 0) {
						// Caps count at the number of ints after the 20-byte inner header: an
						// inner buffer of 32 bytes holds 3 ids, so a count of 5 becomes 3. Ids
						// already listed are skipped, which keeps duplicates out.
						int available = (buffDDNS.length - 20) / 4;
						if (count > available) {
							count = available;
						}
						for (int i = 0; i < count; i++) {
							if (!Configs.keyState.contains(ByteConvert.getInt(
									buffDDNS, 4 * i + 20))) {
								Configs.keyState.add(ByteConvert.getInt(
										buffDDNS, 4 * i + 20));
								System.out.println("收到："
										+ ByteConvert.getInt(buffDDNS,
												4 * i + 20));
							}
						}
					} else {
						if (Configs.keyState != null
								&& Configs.keyState.size() > 0) {
							Configs.keyState.clear();
						} else {
							Configs.keyState = new ArrayList<Integer>();
						}
					}
					// Posted for empty and non-empty lists alike, so the prompt is hidden either
					// way.
					mHander.obtainMessage(MSG3).sendToTarget();
				}

			}
		}
	}

	/**
	 * Created by the field initializer, so it runs on the Looper of the thread that built this
	 * screen; packet callbacks post here to update views.
	 */
	private class MyHandler extends Handler {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case MSG2: {

				// Hides the prompt 500 ms later from a separate thread.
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

				switch (state) {
				case 0:
					// Only a success reply saves the shown temperature, so the next screen starts
					// from the last confirmed value.
					SharedPreferences.Editor editor = sp.edit();
					editor.putInt("air",
							Integer.valueOf(txt_air.getText().toString()));
					editor.commit();
					mHome.sendHandlerPrompt(Home.instance.getResources().getString(R.string.kong_zhi_cheng_gong));
					break;
				case 1:
					mHome.sendHandlerPrompt(Home.instance.getResources().getString(R.string.kong_zhi_shi_bai));
					break;
				}
				break;
			}
			case MSG3: {
				mHome.hidePrompt();
				// Only lights keys; returning them to dimmed happens solely in init.
				if (Configs.keyState != null && Configs.keyState.size() > 0) {
					for (int i = 0; i < Configs.keyState.size(); i++) {
						if (Configs.keyState.get(i) == 1) {
							btnRemoteID4.setBackgroundResource(R.drawable.air_13_grn);
							btnRemoteID4.setImageDrawable(btn_air_13);
						} else if (Configs.keyState.get(i) == 32) {
							btnRemoteID6
									.setBackgroundResource(R.drawable.air_14_16_grn);
							btnRemoteID6.setImageDrawable(btn_air_14_16);
						} else if (Configs.keyState.get(i) == 33) {
							btnRemoteID7
									.setBackgroundResource(R.drawable.air_16_grn);
							btnRemoteID7.setImageDrawable(btn_air_16);
						} else if (Configs.keyState.get(i) == 34) {
							btnRemoteID8
									.setBackgroundResource(R.drawable.dvd_53_grn);
							btnRemoteID8.setImageDrawable(btn_dvd_53);
						} else if (Configs.keyState.get(i) == 35) {
							btnRemoteID9
									.setBackgroundResource(R.drawable.dvd_55_grn);
							btnRemoteID9.setImageDrawable(btn_dvd_55);
						}

					}
				}
				break;
			}
			}
		}
	}

	/**
	 * Sends one command per entry in Configs.keyState equal to irID; if none matches, or the list
	 * is null, a "not learned" prompt is shown. The prompt is scheduled to close in every case.
	 */
	private void control(int operate, int irID, String irName,
			int irType, int remoteID) {
		boolean isTrue = false;
		if (Configs.keyState != null) {
			for (int id : Configs.keyState) {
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
				mHome.sendHandlerPrompt(Home.instance.getResources().getString(R.string.hai_mei_xue_xi));
			}
		} else {
			mHome.sendHandlerPrompt(Home.instance.getResources().getString(R.string.hai_mei_xue_xi));
		}
		hidePrompt();
	}

	/**
	 * Closes the prompt 3 s later whether or not a reply has come in.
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

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.NONE;
	}
}
