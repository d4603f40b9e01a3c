/*
 * Builds the video monitoring screen. It inflates a grid and asks a SOAP web service for the
 * equipment of the current house key. The reply is parsed into Equipment objects, dropping any
 * with type ID 4, and the list reaches the handler as a message; the handler then installs a fresh
 * adapter. Tapping a cell copies that equipment's address, ports, credentials and plugin tag into
 * an EquipmentInfo and starts a viewer activity. The viewer is chosen first by plugin tag and then
 * by identify code. initData runs from the constructor and again on every callBack, so each
 * callback reloads the whole list.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.VideoAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Equipment;
import com.dalvenix.phone.u9.uhome.entity.EquipmentInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LocalShowVideo;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.video.easyn.EasynFVideoCamera;
import com.dalvenix.phone.u9.uhome.video.easyn.EasynHVideoCamera;
import com.dalvenix.phone.u9.uhome.video.easyn.OnvifVideo;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.tutk.sample_iotcamera.LiveviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class VideoSurveillance implements IFunction {
	/**
	 * 更新列表
	 */
	private static final int MSG_GRID = 10;

	/**
	 * 弹出toast
	 */
	private static final int MSG_TOAST = 20;
	/**
	 * 日志标签
	 */
	private final String TAG = VideoSurveillance.class.getSimpleName();
	private Home home;
	private LinearLayout lloCurLayout;// 当前界面
	private GridView gv_video;
	private List<Equipment> list_spjk;
	private VideoAdapter adapter;
	private Handler mHandler = new MyHandler();

	/**
	 * Builds the view and starts the first load during construction, so home must already be able
	 * to inflate layouts and show prompts.
	 */
	public VideoSurveillance(Home home) {
		this.home = home;
		spjk_view();
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		// Matches the function type returned by ZhiNengJiaJu, whose grid opens code 112, this
		// screen's own function type.
		return 101;
	}

	@Override
	public int getFunctionType() {
		return 112;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.APPLIANCE;
	}

	@Override
	public void callBack(Bundle data) {
		// The bundle is ignored; every callback simply refetches the equipment list from the
		// server.
		initData();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.shi_ping_jian_kong);
	}

	public void spjk_view() {
		lloCurLayout = (LinearLayout) home.inflate(R.layout.video_info_grid);
		gv_video = (GridView) lloCurLayout.findViewById(R.id.gv_video);
		initData();
		gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list_spjk stays null until the handler receives a list, so taps before that do
				// nothing; position indexes the same list the adapter was given.
				if (list_spjk != null) {
					Equipment e = list_spjk.get(position);
					EquipmentInfo videoInfo = new EquipmentInfo();
					videoInfo.setHouseId(e.getEquipmentHouseID());
					videoInfo.setIp(e.getEquipmentIP());

					// If the first port is not an integer, the exception skips setVideoPort too,
					// so both ports keep EquipmentInfo's defaults; if only the second fails, just
					// the video port is left unset.
					try {
						videoInfo.setPort(Integer.parseInt(e.getEquipmentPort()));
						videoInfo.setVideoPort(Integer.parseInt(e.getEquipmentPort1()));
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					videoInfo.setUserName(e.getEquipmentName());
					videoInfo.setPwd(e.getEquipmentPWD());
					// 插件类型
					videoInfo.setType(e.getEquipmentPluginTag());

					System.out.println(videoInfo);

					Intent intent = new Intent();
					intent.putExtra("equipInfo", videoInfo);

					boolean flag = true;
					Toast toast = null;
					// The SDK check only gates the TC_F, TC_H3, "33" and "34" branches; a TCP
					// device still launches on any version.
					if (Build.VERSION.SDK_INT < 8) {
						flag = false;
						home.sendHandlerPrompt(R.string.ban_ben_guo_di);
					}

					// Tags are compared case-insensitively before the identify code is checked,
					// e.g. tag "tcp" opens LocalShowVideo with videoType 121 even if the identify
					// code is "33".
					if ("UDP".equalsIgnoreCase(videoInfo.getType())) {
					} else if ("TCP".equalsIgnoreCase(videoInfo.getType())) {
						intent.setClass(home, LocalShowVideo.class);
						intent.putExtra("videoType", 121);
						home.startActivity(intent);
					} else if ("TC_F".equalsIgnoreCase(videoInfo.getType())) {
						if (flag) {
							intent.setClass(home, EasynFVideoCamera.class);
							home.startActivity(intent);
						} else {
							if (toast != null)
								toast.show();
						}
					} else if ("TC_H3".equalsIgnoreCase(videoInfo.getType())) {
						if (flag) {
							intent.setClass(home, EasynHVideoCamera.class);
							home.startActivity(intent);
						} else {
							if (toast != null)
								toast.show();
						}
					} else if (e.getEquipmentIdentify().equals("33")) {
						if (flag) {
							intent.setClass(home, OnvifVideo.class);
							home.startActivity(intent);
						} else {
							if (toast != null)
								toast.show();
						}
					}else if (e.getEquipmentIdentify().equals("34")) {
						if (flag) {
							intent.setClass(home, LiveviewActivity.class);
							// LiveviewActivity gets the whole Equipment under "H3P2P" as well as
							// the EquipmentInfo under "equipInfo".
							intent.putExtra("H3P2P",e);
							home.startActivity(intent);
						} else {
							if (toast != null)
								toast.show();
						}
					}else {
						home.sendHandlerPrompt(R.string.wu_fa_shi_bie);
					}
				}
			}
		});
	}

	private void initData() {
		// Cancelling the loading prompt stops every web-service thread and leaves this screen, so
		// no late reply updates it.
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		Map<String, Object> params_spjk = new HashMap<String, Object>();
		params_spjk.put("houseKey", Configs.houseInfo.getHouseKey());
		WSHelper.WSParams ps_spjk = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchEquipment", Configs.wsUrl, params_spjk);
		WSHelper.callWS(ps_spjk, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				// A null obj means the call produced no result and shows the generic failure
				// prompt; hidePrompt runs after all three branches.
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					// Boolean.parseBoolean treats anything except "true" (any case) as failure, so
					// the server's message is shown instead.
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj
							.getPropertyAsString("message");
					if (isSuccess) {
						// 获取房屋下的设备列表
						SoapObject soapobj_spjk = (SoapObject) soapObj
								.getProperty("tag");
						// The new list travels with MSG_GRID and is assigned on the UI thread
						// together with the adapter.
						mHandler.obtainMessage(MSG_GRID, getequipmentInfo(soapobj_spjk)).sendToTarget();
					} else {
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}

	/**
	 * 解析设备数据，跳过类型为4的设备
	 */
	public List<Equipment> getequipmentInfo(SoapObject quipmentInfos) {
		// Returns null for a null or property-less input, which makes the handler clear the grid,
		// but returns an empty list when every entry is filtered out; e.g. three entries with type
		// IDs 1, 4, 2 give a list of two.
		List<Equipment> list = null;
		if (quipmentInfos != null) {
			int count = quipmentInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<Equipment>();
				for (int i = 0; i < count; i++) {

					try {
						SoapObject sobj = (SoapObject) quipmentInfos
								.getProperty(i);
						if (new Equipment(sobj).getEquipmentTypeID() != 4) {
							list.add(new Equipment(sobj));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * 消息处理
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 更新界面的消息
			case MSG_GRID:
				// Runs on the thread that built this object, so list_spjk and the adapter are only
				// changed there, never in the web-service callback.
				list_spjk = (List<Equipment>) msg.obj;
				// A null list clears the grid's current adapter.
				if (list_spjk != null) {
					adapter = new VideoAdapter(gv_video, home);
					adapter.setList(list_spjk);
					gv_video.setAdapter(adapter);
				} else {
					gv_video.setAdapter(null);
				}
				break;
			// 提示
			case MSG_TOAST:
				// MSG_TOAST messages must carry a String as obj.
				String message = (String) msg.obj;
				PromptTool.showToast(message);
				break;
			}
		}
	}
}
