/*
 * Runs a home-appliance control screen. It loads rooms, scenes and devices from a SOAP web
 * service, shows one room's devices in a grid, and turns taps into control requests, scene runs or
 * jumps to other screens. Server callbacks post messages to a Handler, which builds the grid and
 * opens a dialog for each kind of device; those dialogs call control, and its reply updates the
 * shared Sondev and rebuilds the grid. A second path loads camera equipment, starts a ShowU9Video
 * on the surface, and asks a DDNS server over UDP for a terminal address. UDP replies reach the
 * static onRecord, which merges gateway child devices into list_sondev and refreshes the grid.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.ConSceneAdapter;
import com.dalvenix.phone.u9.uhome.adapter.Electicadapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Eq_CtrModel;
import com.dalvenix.phone.u9.uhome.entity.Equipment;
import com.dalvenix.phone.u9.uhome.entity.EquipmentInfo;
import com.dalvenix.phone.u9.uhome.entity.Roomdev;
import com.dalvenix.phone.u9.uhome.entity.Scene;
import com.dalvenix.phone.u9.uhome.entity.Sondev;
import com.dalvenix.phone.u9.uhome.service.UHomeServiceImpl;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.video.ShowU9Video;
import com.dalvenix.phone.u9.uhome.videotalk.UDPProtocol;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.brirolor.enums.PackType;
import com.brirolor.protocol.udp.Gateway;
import com.brirolor.protocol.udp.ReceiveData;
import com.brirolor.protocol.util.ByteConvert;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 物联网络控制电器
 */
public class ControlElect implements IFunction, SurfaceHolder.Callback {
	private Home home;
	/**
	 * Holds the most recently constructed instance. The static onRecord forwards packets to it and
	 * drops them while it is null.
	 */
	public static ControlElect mInstance;
	private Spinner spinner_room;
	private ConSceneAdapter sceneAdapter;
	private TextView tv_control_jdkz;
 	private TextView tv_control_qjms;
 	private GridView gv_controlelectic;
 	private GridView gv_controlsence;
 	private View lloCurLayout;
 	/**
 	 * Holds the device parsed from the last successful control reply; only its status is copied
 	 * into the MSG_CONTROL bundle.
 	 */
 	private Sondev control_sondev;
 	private Dialog dialog;
 	private SurfaceView sufVideo;
	private SurfaceHolder mSFH;
 	private Handler mHandler;
 	private Electicadapter electicadapter;
 	/**
 	 * The three lists below are filled together from the SearchFirstDevAllInfo reply. list_sondev
 	 * also receives devices that _onRecord adds from UDP packets.
 	 */
 	private List<Roomdev>  list_roomdev;
 	private List<Scene>  list_scene;
 	private List<Sondev>  list_sondev;
 	/**
 	 * Holds the parsed SearchFirstDevAllInfo reply. Its getDevID is sent with every control and
 	 * scene request, so those requests need searchallinfo to have succeeded first.
 	 */
 	private Eq_CtrModel  devallinfo;
 	private ShowU9Video showVideo;
	/**
	 * Holds the temperature offset for the air-conditioner dialog: 15 in the mode labelled zhi_len
	 * and 30 in the one labelled zhi_re. The status sent is progress + 1 + moshi.
	 */
	private int moshi=15;
	/**
	 * sondev holds the selected room's devices, and sondev2 the subset whose types are handled.
	 * sondev2 backs the grid, so every position from a grid click or a dialog indexes sondev2.
	 * Both lists hold the same Sondev objects as list_sondev.
	 */
	private List<Sondev> sondev,sondev2;
	private int scaleWidth;
	private int scaleHeight;
	/**
	 * Set after a scene runs successfully, so the next switch back to device view reloads from the
	 * server instead of rebuilding from cached lists.
	 */
	private boolean isScence=false;
	/**
	 * Holds the spinner index of the selected room, which getroomdev restores each time it
	 * rebuilds the spinner.
	 */
	private int mPosition=0;
	/**
	 * The Handler must exist before searchrooms runs, because searchrooms starts searchallinfo and
	 * its callback posts to mHandler. The Handler binds to the looper of the thread that
	 * constructs this object. The video height is half the container height.
	 */
	public ControlElect(Home Home, int mViewContainerWidth, int mViewContainerHeight) {
		mInstance = this;
	    home = Home;
	    scaleWidth = mViewContainerWidth;
		scaleHeight = mViewContainerHeight/2;
		mHandler = new MyHandler();
		searchrooms();
	}

	public View getView() {	
		return lloCurLayout;
	}

	public int getParentType() {
		return 101;
	}

	public int getFunctionType() {
			return 110;
	}

	/**
	 * Stops the ShowU9Video if one was started; the grid click handler calls this before jumping
	 * to another screen.
	 */
	public void release() {
		if(showVideo != null) {
			showVideo.release();
		}
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.APPLIANCE;
	}

	/**
	 * Reloads rooms, scenes and devices from the server whenever the host delivers a callback; the
	 * bundle's contents are ignored.
	 */
	@Override
	public void callBack(Bundle data) {
		searchallinfo();
	}
	
	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return  home.getString(R.string.zhi_neng_jia_ju);
	}

	/**
	 * 控室内电器
	 */
	public void searchrooms() {	
		// Inflates the layout and wires the tabs. The screen starts in device view: the spinner
		// and device grid are visible, and the scene grid and device tab are hidden.
		lloCurLayout = home.inflate(R.layout.controlelectric);
		
		sufVideo = (SurfaceView) lloCurLayout.findViewById(R.id.surface_video);
		mSFH = sufVideo.getHolder();
		// Registering the callback lets surfaceCreated, surfaceChanged and surfaceDestroyed keep
		// mSFH current; getVideoInfo checks mSFH before it starts video.
		mSFH.addCallback(this);
		
 		spinner_room = (Spinner) lloCurLayout.findViewById(R.id.spinner_room);
 		spinner_room.setVisibility(View.VISIBLE);
 		tv_control_qjms = (TextView) lloCurLayout.findViewById(R.id.tv_control_qjms);
 		tv_control_qjms.setBackgroundResource(R.color.green1);
 		tv_control_jdkz = (TextView) lloCurLayout.findViewById(R.id.tv_control_jdkz);
 		tv_control_jdkz.setVisibility(View.GONE);
 		gv_controlelectic = (GridView) lloCurLayout.findViewById(R.id.gv_controlelectic);
 		gv_controlsence = (GridView) lloCurLayout.findViewById(R.id.gv_controlsence);
 		gv_controlsence.setVisibility(View.GONE);
 		gv_controlelectic.setVisibility(View.VISIBLE);
 		gv_controlelectic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes sondev2, which backs the grid. Every type kept by the filter in
				// getroomdev has a case here, and a type added there needs one here as well.
				// The remotes (types 1 to 5) leave 110, so its video is released first.
				if (sondev2.get(position).getOp_deviceType() >= 1 && sondev2.get(position).getOp_deviceType() <= 5) {
					release();
				}
				// Types 0, 6, 9, 21, 22 and 23 share the on/off dialog; 7 and 10 use the slider
				// dialog, 8 the air-conditioner dialog and 18 the TV dialog. Posting through
				// mHandler runs dialog creation on the handler's thread.
				switch (sondev2.get(position).getOp_deviceType()) {
				case 0:
					mHandler.obtainMessage(MSG_LIGHT, position).sendToTarget();
					break;
				case 1:
					Bundle aieData = new Bundle();
					aieData.putSerializable("sondev", sondev2.get(position));
					home.skipTo(904, aieData);
					break;
				case 2:
					Bundle tvData = new Bundle();
					tvData.putSerializable("sondev", sondev2.get(position));
					home.skipTo(905, tvData);
					break;
				case 3:
					Bundle boxData = new Bundle();
					boxData.putSerializable("sondev", sondev2.get(position));
					home.skipTo(906, boxData);
					break;
				case 4:
					Bundle dvdData = new Bundle();
					dvdData.putSerializable("sondev", sondev2.get(position));
					home.skipTo(907, dvdData);
					break;
				case 5:
					// Type 5 covers child IDs 5 and 6 from _onRecord's gateway list, so the ID
					// chooses between two screens; a type-5 device with any other ID does nothing.
					if (sondev2.get(position).getID() == 5) {
						Bundle cus1Data = new Bundle();
						cus1Data.putSerializable("sondev", sondev2.get(position));
						home.skipTo(908, cus1Data);
					}else if (sondev2.get(position).getID() == 6) {
						Bundle cus2Data = new Bundle();
						cus2Data.putSerializable("sondev", sondev2.get(position));
						home.skipTo(909, cus2Data);
					}
					
					break;
				case 6:
					mHandler.obtainMessage(MSG_LIGHT, position).sendToTarget();
					break;
				case 7:
					mHandler.obtainMessage(MSG_CURTAIN, position).sendToTarget();
					break;
				case 8:
					mHandler.obtainMessage(MSG_AIR, position).sendToTarget();
					break;
				case 9:
					mHandler.obtainMessage(MSG_LIGHT, position).sendToTarget();
					break;
				case 10:
					mHandler.obtainMessage(MSG_CURTAIN, position).sendToTarget();
					break;
				case 18:
					mHandler.obtainMessage(MSG_TV, position).sendToTarget();
					break;
				case 21:
					mHandler.obtainMessage(MSG_LIGHT, position).sendToTarget();
					break;
				case 22:
					mHandler.obtainMessage(MSG_LIGHT, position).sendToTarget();
					break;
				case 23:
					mHandler.obtainMessage(MSG_LIGHT, position).sendToTarget();
					break;

				default:
					break;
				}
			}
		});
 		
 		// The scene tab switches to scene view. When scenes are loaded, each tap builds a new
 		// adapter and a new click listener.
 		tv_control_qjms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_control_qjms.setBackgroundResource(R.color.orange1);
				spinner_room.setVisibility(View.GONE);
				tv_control_jdkz.setVisibility(View.VISIBLE);
				gv_controlsence.setVisibility(View.VISIBLE);
				gv_controlelectic.setVisibility(View.GONE);
				// list_scene stays null until searchallinfo succeeds, so the offline prompt shows
				// instead of an empty grid.
				if (list_scene==null) {
					home.sendHandlerPrompt(R.string.she_bei_bu_zai_xian);
				} else {
					sceneAdapter=new ConSceneAdapter(home);
					sceneAdapter.setList(list_scene);
					gv_controlsence.setAdapter(sceneAdapter);
					gv_controlsence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								final int position, long id) {
							home.showPrompt();
							// Each scene tap sends the house key, devallinfo's device ID and the
							// scene ID. devallinfo is assigned before list_scene and is never
							// cleared, so it is non-null here.
							Map<String, Object> params=new HashMap<String, Object>();
							params.put("houseKey", Configs.houseInfo.getHouseKey());
							params.put("devID", devallinfo.getDevID());
							params.put("senceID ", list_scene.get(position).getSceneID());
							WSHelper.WSParams ps = new WSHelper.WSParams("http://www.home-portal.example/", "ControlSence", Configs.wsUrl, params);
							WSHelper.callWS(ps, new WSHelper.WSCallBack() {
								@Override
								public void callBack(Object obj) {
									if (obj != null) {
										SoapObject soapObj = (SoapObject) obj;
										boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
										String msg = soapObj.getPropertyAsString("message");
										if (isSuccess) {
											 	  // Marks that a scene ran, so the device-tab click
											 	  // reloads device states from the server.
											 	  isScence=true;
											 	  home.sendHandlerPrompt(R.string.cao_zuo_cheng_gong);
										} else {
												 home.sendHandlerPrompt(msg);
										}
									} else {
									 home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
									}
									 // hidePrompt runs on every reply path, which balances the
									 // showPrompt at the start of the tap.
									 home.hidePrompt();
								}
							});
						}
					});
				}
			}
		}); 
 		
 		// Returning to the device tab reloads from the server if a scene changed device states;
 		// otherwise it rebuilds from the cached lists. The flag is cleared either way.
 		tv_control_jdkz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				    if(isScence){
				    	searchallinfo();
				    }else{
				    	getroomdev();
				    }
				    isScence=false;
			}
		});
 		// Starts the initial load. On success it posts MSG_ROOM, which fills the spinner and then
 		// starts getVideoInfo.
 		searchallinfo();
	}
	
	/**
	 * Requests camera equipment. Only the first entry is used, and an entry with type ID 4 is
	 * skipped. Its callback also hides the progress prompt that searchallinfo showed, on every
	 * reply path.
	 */
	private void getVideoInfo() {
		Map<String, Object> params_spjk=new HashMap<String, Object>();
		params_spjk.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps_spjk = new WSHelper.WSParams("http://www.home-portal.example/", "SearchEquipmentForU9", Configs.wsUrl, params_spjk);
		WSHelper.callWS(ps_spjk, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					if (isSuccess) {
						SoapObject soapobj_spjk = (SoapObject) soapObj.getProperty("tag");
						List<Equipment> list_spjk=getequipmentInfo(soapobj_spjk);
						if (list_spjk!=null && !list_spjk.isEmpty() && list_spjk.get(0).getEquipmentTypeID()!=4) {
							// Makes the surface visible before waiting for its holder;
							// surfaceCreated then sets mSFH.
							mHandler.obtainMessage(MSG_SHOW_VIDE_VIEW).sendToTarget();
							Equipment e = list_spjk.get(0);
							EquipmentInfo equ = new EquipmentInfo();
							equ.setHouseId(e.getEquipmentHouseID());
							equ.setIp(e.getEquipmentIP());
							equ.setPort(Integer.parseInt(e.getEquipmentPort()));
							equ.setVideoPort(Integer.parseInt(e.getEquipmentPort1()));
							equ.setUserName(e.getEquipmentName());
							equ.setPwd(e.getEquipmentPWD());
							// A non-empty house ID is stored as Configs.devCode and used for the
							// DDNS query. _onRecord later sends devCode when it forwards the
							// infrared request.
							if(!"".equals(e.getEquipmentHouseID())) {
								Configs.devCode = e.getEquipmentHouseID();
								getDDNSIp(e.getEquipmentHouseID());
							}
							
							// 等待视频画面就绪，最多三次
							for(int i = 0; i < 3; i++) {
								if(mSFH == null) {
									try {
										Thread.sleep(100);
									} catch (Exception exception) {
									}
								} else {
									break;
								}
							}
							
							if(mSFH != null) {
								// Releasing the previous player first leaves a single ShowU9Video
								// drawing to the holder.
								if(null != showVideo) {
									showVideo.release();
								}
								showVideo = new ShowU9Video(scaleWidth, scaleHeight, 
										mSFH, equ, 121, new ShowU9Video.Callback() {
											@Override
											public void onMsg(int msg) {
												// Only codes 700 and 701 produce a prompt in onMsg,
												// and only 259, 260, 261 and 600 in onExit; other
												// codes show nothing.
												switch (msg) {
													case 700://照片已存于UHome文件夹
														home.sendHandlerPrompt(R.string.zhao_pian_yi_cun_yu_uhome_wen_jian_jia);
														break;
													case 701:
														home.sendHandlerPrompt(R.string.pai_zhao_shi_bai);
														break;
	
													default:
														break;
												}
											}
											
											@Override
											public void onExit(int msg) {
												switch (msg) {
													case 259:
														home.sendHandlerPrompt(R.string.zhong_kong_ji_zheng_mang);
														break;
													case 260:
														home.sendHandlerPrompt(R.string.shi_pin_yan_zheng_cuo_wu);
														break;
													case 261:
														home.sendHandlerPrompt(R.string.ju_jue_lian_jie);
														break;
													case 600:
														home.sendHandlerPrompt(R.string.she_bei_yi_tuo_ji);
														break;
												}
											}
								});
							}
						}
					}
				}
				home.hidePrompt();
			}
		});
	}
	/**
	 * 获取视频监控信息
	 * @param quipmentInfos
	 * @return
	 */
	public List<Equipment> getequipmentInfo(SoapObject quipmentInfos ){
		// Returns null, not an empty list, when the input is null or has no properties. A property
		// that fails to cast or parse is logged and skipped, so the list can be shorter than the
		// property count.
		List<Equipment> list=null;
		Equipment equipment=null;
        if (quipmentInfos!=null) {
        	int count=quipmentInfos.getPropertyCount();
        	if (count>0) {
        		list=new ArrayList<Equipment>();
        		for(int i=0;i<count;i++){
        			try {
        				SoapObject sobj= (SoapObject) quipmentInfos.getProperty(i);
        				equipment=new Equipment(sobj);
        				list.add(equipment);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
      return list;
	}
	/**
	 * 获取房间信息
	 */
	public void searchallinfo() {
		// The cancel listener does nothing, so cancelling the prompt does not stop the request or
		// its callback.
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				 
			}
		});
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.home-portal.example/", "SearchFirstDevAllInfo", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						try {
							// On success MSG_ROOM rebuilds the UI from these lists. If parsing
							// throws, the trace is logged and the prompt hidden without posting
							// MSG_ROOM.
							SoapObject soapobj= (SoapObject) soapObj.getProperty("tag");
							devallinfo= new Eq_CtrModel(soapobj);
							list_roomdev=devallinfo.getCurListRoom();
							list_scene=devallinfo.getCurListScene();
							list_sondev=devallinfo.getCursondev();
							mHandler.obtainMessage(MSG_ROOM).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							home.hidePrompt();
						}
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
			}
		});
	}
	/**
	 * 电器控制
	 * @param position
	 * @param status
	 */
	public void control(final int position,final int status) {
		// Sends one status value for sondev2[position]. Its meaning depends on the caller: 0 or
		// 100 for on/off, the slider value for curtains, an encoded temperature for air
		// conditioners, and command codes for the TV. On success, MSG_CONTROL carries the
		// requested status and position back to the handler thread.
		home.showPrompt();
		Map<String, Object> params=new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		// The operate ID is read from sondev2 when the request is built, not when the reply
		// arrives.
		params.put("opid", sondev2.get(position).getOperate_id());	
		params.put("status", status);
		params.put("devID", devallinfo.getDevID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.home-portal.example/", "ControlSonDev", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				try {
					if (obj != null) {
						SoapObject soapObj = (SoapObject) obj;
						boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
						String msg = soapObj.getPropertyAsString("message");
						if (isSuccess) {
							SoapObject soapobj= (SoapObject) soapObj.getProperty("tag");
							control_sondev=new Sondev(soapobj);
							Bundle data = new Bundle();
							data.putInt("status", status);
							data.putInt("position", position);
							data.putInt("sondev_status", control_sondev.getStatus());
							Message handlermsg = mHandler.obtainMessage(MSG_CONTROL, control_sondev);
							handlermsg.setData(data);
							handlermsg.sendToTarget();
						} else {
							home.sendHandlerPrompt(msg);
						}
					} else {
						home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after success, failure and exception alike, so the prompt from showPrompt
				// is always hidden.
				home.hidePrompt();
			}
		});
	}
	
	public void adjust_condinationer(Message msg){
		// msg.obj is the grid position boxed as an Integer, as posted by onItemClick.
		final int air_position = (Integer) msg.obj;
		int air_pro = sondev2.get(air_position).getStatus();
		// A status of -2 means offline in all four dialogs, and no dialog opens.
		if (air_pro==-2) {
			home.sendHandlerPrompt(R.string.gai_she_bei_bu_zai_xian);
		} else {
			dialog = new Dialog(home, R.style.MyDialog);
			View view = View.inflate(home, R.layout.airconditioner, null);
			final ImageView btn_air_no=(ImageView) view.findViewById(R.id.btn_air_no);
			final ImageView btn_air_off=(ImageView) view.findViewById(R.id.btn_air_off);
			TextView txton=(TextView) view.findViewById(R.id.txton);
			TextView txtoff=(TextView) view.findViewById(R.id.txtoff);
			final ImageView air_up=(ImageView) view.findViewById(R.id.img_up);
			final ImageView air_down=(ImageView) view.findViewById(R.id.img_down);
			Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
			Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
			final SeekBar seekbar_air=(SeekBar) view.findViewById(R.id.seekbar_air);
			final TextView air_status=(TextView) view.findViewById(R.id.air_status);
 			final RelativeLayout rloSwitch=(RelativeLayout)view.findViewById(R.id.rloSwitch);
			final TextView txtZhiLen=(TextView)view.findViewById(R.id.txtZhiLen);
			final TextView txtZhiRe=(TextView)view.findViewById(R.id.txtZhiRe);
			final TextView txtMoShi=(TextView)view.findViewById(R.id.txtMoShi);
			txtZhiLen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txtMoShi.setText(R.string.zhi_len);
					txtZhiRe.setBackgroundColor(Color.BLACK);
					txtZhiLen.setBackgroundColor(Color.GRAY);
					moshi=15;
				}
				
			}); 
			txtZhiRe.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					txtMoShi.setText(R.string.zhi_re);
					txtZhiRe.setBackgroundColor(Color.GRAY);
					txtZhiLen.setBackgroundColor(Color.BLACK);
					moshi=30;
				}
			});  
			// A status above zero shows the on image; zero or below shows the off image.
			if (sondev2.get(air_position).getStatus()>0) {
				btn_air_no.setVisibility(View.VISIBLE);
				btn_air_off.setVisibility(View.GONE);
			} else {
				btn_air_no.setVisibility(View.GONE);
				btn_air_off.setVisibility(View.VISIBLE);
			}
			// A status above 30 is read as the moshi-30 mode and shown as status minus 15, so 41
			// shows 26°C. Other statuses use mode 15, where the status equals the shown
			// temperature, except that 0 shows 16℃.
			if (air_pro>30) {
				txtMoShi.setText(R.string.zhi_re);
				txtZhiRe.setBackgroundColor(Color.GRAY);
				txtZhiLen.setBackgroundColor(Color.BLACK);
				moshi=30;
				if (air_pro==-2) {
					air_status.setText(R.string.gai_she_bei_bu_zai_xian);
				} else {
					air_status.setText((air_pro-15)+"°C");
				}
			} else {
				txtMoShi.setText(R.string.zhi_len);
				txtZhiRe.setBackgroundColor(Color.BLACK);
				txtZhiLen.setBackgroundColor(Color.GRAY);
				moshi=15;
				if (air_pro==-2) {
					air_status.setText(R.string.gai_she_bei_bu_zai_xian);
				}
				if (air_pro==0) {
					air_status.setText("16℃");
				} else {
					air_status.setText(air_pro+"℃");
				}
			}
			// Progress p is shown as p+16, so p = status - moshi - 1. For example, status 26 in
			// mode 15 gives 10 (26℃), and 41 in mode 30 also gives 10. Status 0 gives -1, which
			// SeekBar clamps to 0. The listener is attached afterwards, so this call does not
			// rewrite air_status.
			seekbar_air.setProgress(air_pro-moshi-1);
			if (air_pro==-2) {
				air_status.setText(R.string.gai_she_bei_bu_zai_xian);
			}
			// Switching off resets progress to 0 (16℃), and switching on sets 10 (26℃). Only the
			// dialog changes until confirm is pressed.
			rloSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btn_air_no.getVisibility() == View.VISIBLE) {
						btn_air_no.setVisibility(View.GONE);
						btn_air_off.setVisibility(View.VISIBLE);
						air_status.setText("16℃");
						seekbar_air.setProgress(0);
					} else {
						btn_air_off.setVisibility(View.GONE);
						btn_air_no.setVisibility(View.VISIBLE);
						air_status.setText("26℃");
						seekbar_air.setProgress(10);
					}
				}
			});
			txton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						btn_air_no.setVisibility(View.VISIBLE);
						btn_air_off.setVisibility(View.GONE);
				}
			});
		    txtoff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_air_no.setVisibility(View.GONE);
					btn_air_off.setVisibility(View.VISIBLE);
				}
			});
		    seekbar_air.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				
				}
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					air_status.setText((progress+16)+"℃");
				}
			});
		    // The up button stops at progress 16 (32℃), and the down button at 1 (17℃). Dragging
		    // can still reach any value in the seekbar's range.
		    air_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (seekbar_air.getProgress()<16) {
					  int value=seekbar_air.getProgress()+1;
			          seekbar_air.setProgress(value);
					} 
				}
			});
			air_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				if (seekbar_air.getProgress()>1) {
					  int value=seekbar_air.getProgress()-1;
				 	 
			          seekbar_air.setProgress(value);
					} 
			    }
			});
		    // When on, confirm sends progress + 1 + moshi: progress 10 in mode 30 sends 41, which
		    // this dialog later shows as 26°C. When off, it sends 0.
		    btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btn_air_no.getVisibility() == View.VISIBLE) {
						control(air_position,seekbar_air.getProgress()+1+moshi);
					} else {
						control(air_position, 0);
					}
					dialog.cancel();
				}
			});
		   btnCancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.cancel();;
				}
			});
		   dialog.setContentView(view);
			dialog.show();
		}
	}
	/**
	 * The on/off dialog sends nothing until confirm. The switch and the text labels only swap
	 * which image is visible, and confirm sends 100 or 0 based on that image.
	 */
	public void adjust_light(Message msg){
		final int light_position = (Integer) msg.obj;
		if (sondev2.get(light_position).getStatus()==-2) {
			home.sendHandlerPrompt(R.string.gai_she_bei_bu_zai_xian);
		} else {
			dialog = new Dialog(home, R.style.MyDialog);
			View view = View.inflate(home, R.layout.light, null);
 			TextView txtDevName=(TextView) view.findViewById(R.id.txtDevName);
 			TextView txton=(TextView) view.findViewById(R.id.txton);
 			TextView txtoff=(TextView) view.findViewById(R.id.txtoff);
			RelativeLayout rloSwitch=(RelativeLayout)view.findViewById(R.id.rloSwitch);
			Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
			Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
			final ImageView btn_no=(ImageView) view.findViewById(R.id.btn_no);
			final ImageView btn_off=(ImageView) view.findViewById(R.id.btn_off);
			txtDevName.setText(sondev2.get(light_position).getDevName());
			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btn_no.getVisibility() == View.GONE) {
						control(light_position, 0);
					} else {
						control(light_position, 100);
					}
					dialog.cancel();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			if (sondev2.get(light_position).getStatus()>0) {
				btn_no.setVisibility(View.VISIBLE);
				btn_off.setVisibility(View.GONE);
			} else {
				btn_no.setVisibility(View.GONE);
				btn_off.setVisibility(View.VISIBLE);
			}
			rloSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btn_no.getVisibility() == View.GONE) {
						btn_no.setVisibility(View.VISIBLE);
						btn_off.setVisibility(View.GONE);
					} else {
						btn_no.setVisibility(View.GONE);
						btn_off.setVisibility(View.VISIBLE);
					}
				}
			});
			txton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						btn_no.setVisibility(View.VISIBLE);
						btn_off.setVisibility(View.GONE);
				}
			});
		    txtoff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btn_no.setVisibility(View.GONE);
					btn_off.setVisibility(View.VISIBLE);
				}
			});
			dialog.setContentView(view);
			dialog.show();
		}
	}
	public void adjust_tv(Message msg){
		// Unlike the other dialogs, the TV buttons send at once. Channel, volume and mute codes
		// are sent only while the on image is visible; otherwise a prompt asks the user to turn
		// the device on first.
		final int tv_position = (Integer) msg.obj;
		if (sondev2.get(tv_position).getStatus()==-2) {
			home.sendHandlerPrompt(R.string.gai_she_bei_bu_zai_xian);
		} else {
			dialog = new Dialog(home, R.style.MyDialog);
			View view_tv = View.inflate(home, R.layout.tv_dialog, null);
 			RelativeLayout rloSwitch=(RelativeLayout)view_tv.findViewById(R.id.rloSwitch);
 			final ImageView btn_TV_no=(ImageView)view_tv.findViewById(R.id.btn_TV_no);
 			final ImageView btn_TV_off=(ImageView)view_tv.findViewById(R.id.btn_TV_off);
 			TextView txton=(TextView) view_tv.findViewById(R.id.txton);
 			TextView txtoff=(TextView) view_tv.findViewById(R.id.txtoff);
 			final ImageView channel_up=(ImageView)view_tv.findViewById(R.id.channel_up);
 			final ImageView channel_down=(ImageView)view_tv.findViewById(R.id.channel_down);
 			final ImageView sound_up=(ImageView)view_tv.findViewById(R.id.sound_up);
 			final ImageView sound_down=(ImageView)view_tv.findViewById(R.id.sound_down);
 			final ImageView imgSilence=(ImageView)view_tv.findViewById(R.id.imgSilence);
 			Button btnConfirm = (Button) view_tv.findViewById(R.id.btnConfirm);
			Button btnCancel = (Button) view_tv.findViewById(R.id.btnCancel);

 			imgSilence.setBackgroundResource(R.drawable.sound);
 			channel_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btn_TV_no.getVisibility() == View.VISIBLE) {
						control(tv_position, 27);//频道加
					} else {
						home.sendHandlerPrompt(R.string.qing_xian_kai_qi_shi_bei);
					}
				}
			});
 			channel_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btn_TV_no.getVisibility() == View.VISIBLE) {
						control(tv_position, 28);
					} else {
						home.sendHandlerPrompt(R.string.qing_xian_kai_qi_shi_bei);
					}
				}
			});
 			sound_up.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
					if (btn_TV_no.getVisibility() == View.VISIBLE) {
						control(tv_position, 29);
					} else {
						home.sendHandlerPrompt(R.string.qing_xian_kai_qi_shi_bei);
					}
				}
			});
 			sound_down.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
					if (btn_TV_no.getVisibility() == View.VISIBLE) {
						control(tv_position, 30);
					} else {
						home.sendHandlerPrompt(R.string.qing_xian_kai_qi_shi_bei);
					}
				}
			});
 			imgSilence.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View v) {
					if (btn_TV_no.getVisibility() == View.VISIBLE) {
						control(tv_position, 16);
					} else {
						home.sendHandlerPrompt(R.string.qing_xian_kai_qi_shi_bei);
					}
				}
			});
 			
 			// Confirm and cancel only close the dialog, because every command has already been
 			// sent.
 			btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			if (sondev2.get(tv_position).getStatus()>0) {
				  btn_TV_no.setVisibility(View.VISIBLE);
				  btn_TV_off.setVisibility(View.GONE);
			} else {
				  btn_TV_no.setVisibility(View.GONE);
				  btn_TV_off.setVisibility(View.VISIBLE);
			}
			// The switch and the on/off labels close the dialog and send 100 or 0 at once; the
			// grid is then rebuilt through MSG_CONTROL.
			rloSwitch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (btn_TV_no.getVisibility() == View.VISIBLE) {
						btn_TV_no.setVisibility(View.GONE);
						btn_TV_off.setVisibility(View.VISIBLE);
						dialog.cancel();
						control(tv_position, 0);
					} else {
						btn_TV_off.setVisibility(View.GONE);
						btn_TV_no.setVisibility(View.VISIBLE);
						dialog.cancel();
						control(tv_position, 100);
					}
				}
			});
			txton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						btn_TV_off.setVisibility(View.GONE);
						btn_TV_no.setVisibility(View.VISIBLE);
						dialog.cancel();
						control(tv_position, 100);
				}
			});
		    txtoff.setOnClickListener(new View.OnClickListener() {
		    	@Override
				public void onClick(View v) {
					btn_TV_no.setVisibility(View.GONE);
					btn_TV_off.setVisibility(View.VISIBLE);
					dialog.cancel();
					control(tv_position, 0);
				}
			});
		    
 			dialog.setContentView(view_tv);
			dialog.show();
		}
	}
	
	public void adjust(Message msg){
		// The slider dialog opens for types 7 and 10. It shows the current status as a percentage,
		// or OFF for 0, and sends the slider progress on confirm.
		final int position = (Integer) msg.obj;
		final int pro = sondev2.get(position).getStatus();;
		if (sondev2.get(position).getStatus()==-2) {
			home.sendHandlerPrompt(R.string.gai_she_bei_bu_zai_xian);
		} else {
			dialog = new Dialog(home, R.style.MyDialog);
			View view = View.inflate(home, R.layout.chuanlian, null);
			TextView txtDevName=(TextView) view.findViewById(R.id.txtDevName);
			txtDevName.setText(sondev2.get(position).getDevName());
			final SeekBar seekbar_curtain=(SeekBar) view.findViewById(R.id.seekbar_curtain);
			ImageView img_up=(ImageView) view.findViewById(R.id.img_up);
			ImageView img_down=(ImageView) view.findViewById(R.id.img_down);
			Button btnConfirm = (Button) view.findViewById(R.id.btnConfirm);
			Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
			final TextView curtain_status=(TextView) view.findViewById(R.id.curtain_status);

			// The change listener is attached after this, so the text chosen below stays; for
			// example, status 0 shows OFF, not 0%.
			seekbar_curtain.setProgress(pro);
			curtain_status.setText(pro+"%");
			if (pro==-2) {
				curtain_status.setText(R.string.gai_she_bei_bu_zai_xian);
			} else if (pro==0) {
				curtain_status.setText("OFF");
			} else {
				curtain_status.setText(pro+"%");
			}
		    seekbar_curtain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
		    	@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}
		    	@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}
		    	@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					curtain_status.setText(progress+"%");
				}
			});
		    img_up.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				  // Steps by 10 in either direction; SeekBar clamps the result to its own range.
				  int value=seekbar_curtain.getProgress()+10;
			      seekbar_curtain.setProgress(value);
				}
			});
			img_down.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				  int value=seekbar_curtain.getProgress()-10;
			      seekbar_curtain.setProgress(value);
			    }
			});
            btnConfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					control(position, seekbar_curtain.getProgress());
					dialog.cancel();
				}
			});
		   btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();;
				}
			});
			dialog.setContentView(view);
			dialog.show();
		}
	}
	/**
	 * 更新房间
	 */
	public void getroomdev() {
		// Switches back to device view and rebuilds the spinner from list_roomdev. The grid itself
		// is filled in onItemSelected, not here.
		tv_control_qjms.setBackgroundResource(R.color.order_title2);
		spinner_room.setVisibility(View.VISIBLE);
		tv_control_jdkz.setVisibility(View.GONE);
		gv_controlsence.setVisibility(View.GONE);
		gv_controlelectic.setVisibility(View.VISIBLE);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(home, R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		if (list_roomdev != null) {
			for (int i = 0; i < list_roomdev.size(); i++) {
				adapter.add(list_roomdev.get(i).getSeatname());
			}
			spinner_room.setAdapter(adapter);
			// Restores the last chosen room rather than jumping to the first.
			spinner_room.setSelection(mPosition);
			spinner_room.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					mPosition=position;
					gv_controlelectic.setAdapter(null);
					// Both lists are rebuilt for each selection. sondev2 entries are the same
					// objects as in list_sondev, so a status written through sondev2 by
					// MSG_CONTROL persists in list_sondev.
					sondev = new ArrayList<Sondev>();
					sondev2 = new ArrayList<Sondev>();
					   if (list_sondev!=null) {
					 	for (int j = 0; j < list_sondev.size(); j++) {
							// Device seat IDs are compared with the room's seat ID using equals.
							// Devices added by _onRecord get seat IDs of the form "0000000"
							// followed by a number, and appear only under a room whose seat ID has
							// that exact form.
							if (list_roomdev.get(position).getSeatid().equals(list_sondev.get(j).getOp_seatId())) {
								sondev.add(list_sondev.get(j)); 
							} 
						}
					}
					if (sondev != null) {
						for (int i = 0; i < sondev.size(); i++) { 
						 	int type=sondev.get(i).getOp_deviceType();
							// This filter must agree with the switch in onItemClick; any other
							// type is left out of the grid.
							if (type==1||type==2
									||type==3||type==4
									||type==5||type==6
									||type==7||type==8
									||type==10||type==18
									||type==0||type==9
									||type==21||type==22
									||type==23) {
								sondev2.add(sondev.get(i));
							}
						}
					}
					electicadapter = new Electicadapter(home, sondev2);
					gv_controlelectic.setAdapter(electicadapter);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			// When no rooms are loaded, the spinner shows a single placeholder entry and the grid
			// is left as it was.
			String[] m = {home.getResources().getString(R.string.zan_wu_she_bei)};
			ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(home,
					 R.layout.simple_spinner_item, m);
			adapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			spinner_room.setAdapter(adapter2);
			home.sendHandlerPrompt(R.string.zan_wu_she_bei);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSFH = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mSFH = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// A null holder means there is no surface, and getVideoInfo checks this before it starts
		// video.
		mSFH = null;
	}
   /**
    * 接收信息
    * @param recData
    */
	public static void onRecord(ReceiveData recData) {
     	// Packets that arrive before any instance exists are dropped.
     	if(mInstance != null) {
     		mInstance._onRecord(recData);
     	}
	}
	
	public void _onRecord(ReceiveData recData) {
		// Reads fixed offsets from the packet: the int at 8 selects the packet kind, so 12 bytes
		// are needed before anything is read.
		byte[] buff = recData.getData();
		if (buff == null || buff.length < 12) {
			return;
		}
		if(ByteConvert.getInt(buff, 8) == PackType.TP_GETUSERIP.getValue()){
			//返回DDNS--终端的地址
			if (buff.length < 36) {
				return;
			}
			// This branch reads an IPv4 address at bytes 24 to 27, a port int at 28 and an online
			// flag at 32, hence the 36-byte minimum. It stores the address and port in Configs,
			// then sends the infrared request through the DDNS server on port 9888 using
			// Configs.devCode.
			try {
				int TargetIsOnLine = ByteConvert.getInt(buff, 32);
				byte[] ipByte = new byte[4];
				System.arraycopy(buff, 24, ipByte, 0, 4);
				InetAddress netAddress = InetAddress.getByAddress(ipByte);
				Configs.targetIP = netAddress.getHostAddress();
				Configs.targetPort = ByteConvert.getInt(buff, 28);
				System.out.println("ip为-->"+Configs.targetIP+"端口为-->"+Configs.targetPort+"是否在线："+TargetIsOnLine);
				/**
				 * 发送数据给DDNS服务器，然后DDNS转发给终端。
				 */
				UDPProtocol udpProtocol = new UDPProtocol();
				UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
						udpProtocol.getInfrareByUDP(Configs.targetIP, Configs.targetPort,Configs.devCode));
			} catch (UnknownHostException e1) {
				e1.printStackTrace();
			}
		}else if (ByteConvert.getInt(buff, 8) == PackType.TP_TRANCMDBYSRV.getValue()) {
			if (buff.length < 40) {
				return;
			}
			// Drops the first 20 bytes. The inner packet holds the type at 8, the command at 12
			// and the gateway count at 16; the 40-byte minimum covers all three.
			byte[] buffDDNS = new byte[buff.length-20];
			System.arraycopy(buff, 20, buffDDNS, 0, buffDDNS.length);
			int type = ByteConvert.getInt(buffDDNS, 8);
			int cmd = ByteConvert.getInt(buffDDNS, 12);
			
		 	if(type == PackType.TP_ZNBOX.getValue() && cmd == Gateway.CMD_ZNBOX_Z1_FW_DEVDATA_REP.getValue()) {
				int devState = ByteConvert.getInt(buffDDNS, 16);
				Log.e("UDPProtocol", ""+devState);
				int devLenth=0;
				if (devState==0) {
                     //空的
					return;
				} else {
					// Before merging, every device of types 1 to 5 is removed from list_sondev, so
					// the reported set replaces earlier ones. The i-- keeps the index on the
					// element that slid into the removed slot.
					if (list_sondev==null) {
						list_sondev=new ArrayList<Sondev>();
					} else if (list_sondev.size()>0) {
						for (int i = 0; i < list_sondev.size(); i++) {
							 if (list_sondev.get(i).getOp_deviceType()==1
									 ||list_sondev.get(i).getOp_deviceType()==2
									 ||list_sondev.get(i).getOp_deviceType()==3
									 ||list_sondev.get(i).getOp_deviceType()==4
									 ||list_sondev.get(i).getOp_deviceType()==5) {
								 list_sondev.remove(i);
								 i--;
							   } 
						   }
					   }
					// 每个网关占76字节，其下每个子设备占38字节
 					for (int i = 0; i < devState; i++) {
						// Gateway i starts at 20 + devLenth + 76*i, where devLenth adds 38 bytes
						// for each child of earlier gateways. With two children under gateway 0,
						// devLenth becomes 76 and gateway 1 starts at 20+76+76=172. A gateway
						// holds a 16-byte IP at +0, a 24-byte ID at +16, a 32-byte string at +40,
						// the child count at +72, and its children from +76.
						int gatewayOffset = 20 + devLenth + i * 76;
						if (gatewayOffset + 76 > buffDDNS.length) {
							break;
						}
						int childCount = ByteConvert.getInt(buffDDNS, 92 + devLenth + i * 76);
						// Stops on a negative count, or on one that needs more 38-byte records
						// than remain after the gateway header; with 100 bytes left, at most 2
						// children fit.
						if (childCount < 0 || childCount > (buffDDNS.length - gatewayOffset - 76) / 38) {
							break;
						}
						try {
							Log.e("UDPProtocol", new String(buffDDNS,20+devLenth+i*76,16, "GBK").trim());
							Log.e("UDPProtocol", new String(buffDDNS,36+devLenth+i*76,24, "GBK").trim());
							Log.e("UDPProtocol", new String(buffDDNS,60+devLenth+i*76,32, "GBK").trim());
							Log.e("UDPProtocol", ""+ByteConvert.getInt(buffDDNS,92+devLenth+i*76));
							if (ByteConvert.getInt(buffDDNS,92+devLenth+i*76)!=0) {

								for (int j = 0; j < ByteConvert.getInt(buffDDNS,92+devLenth+i*76); j++) {
									Log.e("UDPProtocol", ""+ByteConvert.getShort(buffDDNS,96+devLenth+i*76+j*38));
									Log.e("UDPProtocol", ""+new String(buffDDNS,98+devLenth+i*76+j*38, 32, "GBK").trim());
							        Log.e("UDPProtocol", "0000000"+ByteConvert.getInt(buffDDNS,130+devLenth+i*76+j*38));
									Sondev sondev = new Sondev();
									// Each child record holds a short ID at +0, a 32-byte GBK name
									// at +2 and an int seat number at +34.
									sondev.setID(ByteConvert.getShort(buffDDNS,96+devLenth+i*76+j*38));
									sondev.setDevName(new String(buffDDNS,98+devLenth+i*76+j*38, 32, "GBK").trim());
								 	sondev.setOp_seatId("0000000"+ByteConvert.getInt(buffDDNS,130+devLenth+i*76+j*38));
									// IDs 1 to 4 become types 1 to 4, and IDs 5 and 6 both become
									// type 5, which onItemClick separates by ID.
									switch (ByteConvert.getShort(buffDDNS,96+devLenth+i*76+j*38)) {
									case 1:
										sondev.setOp_deviceType(1);
										break;
									case 2:
										sondev.setOp_deviceType(2);
										break;
									case 3:
										sondev.setOp_deviceType(3);
										break;
									case 4:
										sondev.setOp_deviceType(4);
										break;
									case 5:                      
									case 6:
										sondev.setOp_deviceType(5);
										break;

									default:
										break;
									}
									// Each child takes its gateway's IP and ID strings. Status 1
									// keeps the -2 offline checks from rejecting it.
									sondev.setDevIp(new String(buffDDNS,20+devLenth+i*76,16, "GBK").trim());
									sondev.setOp_DevID(new String(buffDDNS,36+devLenth+i*76,24, "GBK").trim());
									sondev.setStatus(1);
									list_sondev.add(sondev);
								}
								devLenth+=ByteConvert.getInt(buffDDNS,92+devLenth+i*76)*38;
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
 					// Posted even when the loop broke early, so the grid shows whatever was
 					// merged.
 					mHandler.obtainMessage(MSG_REFRESH_INFRAREDEV).sendToTarget();
				}
			}
		    
		}
    }
	/**
	 * DDNS获取终端IP
	 * @param devCode
	 */
	private void getDDNSIp(String devCode) {
		// Resolves the DDNS host by DNS, which blocks the calling thread. It clears the stored
		// target IP and port before sending the query for devCode to port 9888, and the
		// TP_GETUSERIP branch of _onRecord fills them again. If resolution fails, ddnsIp stays
		// null and nothing is sent.
		String ddnsString = "www.home-portal.example";
		Configs.ddnsIp = null;
		try {
			Configs.ddnsIp = InetAddress.getByName(ddnsString).getHostAddress();
			System.out.println("解析的域名ip为：----》"+Configs.ddnsIp);
			UDPProtocol udpProtocol = new UDPProtocol();
			System.out.println("sendDDNSUDP-->ip:-->"+Configs.ddnsIp+"devId:-->"+devCode);

			Configs.targetIP = null;
			Configs.targetPort = 0;

			UHomeServiceImpl.sendUDPData(Configs.ddnsIp, 9888,
					udpProtocol.queryTerminal(devCode));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For MSG_LIGHT, MSG_CURTAIN, MSG_AIR and MSG_TV, obj is the grid position as an Integer; for
	 * MSG_TOAST it is a String; MSG_CONTROL carries its values in the bundle.
	 */
	private static final int MSG_ROOM = 10;
	private static final int MSG_TOAST = 20;
	private static final int MSG_LIGHT = 30;
	private static final int MSG_CURTAIN = 40;
	private static final int MSG_AIR = 50;
	private static final int MSG_TV = 60;
	private static final int MSG_CONTROL = 70;
	private static final int MSG_SHOW_VIDE_VIEW = 80;
	private static final int MSG_REFRESH_INFRAREDEV = 90;

	
 	/**
 	 * Runs every UI update that the web-service and UDP callbacks request.
 	 */
 	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Builds the grid first, then starts the video lookup, whose callback hides the prompt
			// left open by searchallinfo.
			case MSG_ROOM:
				 getroomdev();
				 getVideoInfo();
				break;
			case MSG_TOAST:
				String message=(String)msg.obj;
					PromptTool.showToast(message);
				break;
			case MSG_LIGHT:
				adjust_light(msg);
				break;
			case MSG_CURTAIN:
				adjust(msg);
				break;
			case MSG_AIR:
				adjust_condinationer(msg);
				break;
			case MSG_TV:
				adjust_tv(msg);
				break;
			case MSG_CONTROL:
				// Stores the requested status, not the server's sondev_status, in the shared
				// Sondev, then rebuilds the view so the grid reflects it.
				Bundle data =msg.getData();
				int position = data.getInt("position");
				int status = data.getInt("status");
				data.getInt("sondev_status");
			 	sondev2.get(position).setStatus(status);
 				getroomdev();
				break;
			case MSG_SHOW_VIDE_VIEW:
				 // 显示视频
				sufVideo.setVisibility(View.VISIBLE);
				break;
			case  MSG_REFRESH_INFRAREDEV:
				 // 刷新红外电器
				getroomdev();
			default:
				break;
			}
		}
	}
}
