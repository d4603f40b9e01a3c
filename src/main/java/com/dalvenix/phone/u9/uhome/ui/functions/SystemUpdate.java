/*
 * Shows the installed app's version name and checks a remote JSON list to see whether a newer
 * version code exists. The constructor shows a cancellable prompt, inflates the layout, and reads
 * the installed package info. It then starts a worker thread that fetches and parses the JSON and
 * stores the result in nowJson. The worker posts MSG to mHandler, which hides the prompt and
 * compares the two codes. When the remote code is higher, the update row becomes clickable and
 * opens a confirm dialog whose OK button starts UpdateService.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.service.UpdateService;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.NetworkTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemUpdate implements IFunction, InitUtil {
	/**
	 * 当前要显示的视图
	 */
	private LinearLayout lloCurLayout;
	private ImageView img_isupdate;
	private LinearLayout ll_update;
	/**
	 * Installed version code from PackageManager, compared against nowJson in the handler.
	 */
	private int versioncode;
	/**
	 * Result of getVersionjson: the remote verCode, or -1 on failure. It is written on the worker
	 * thread and read only after MSG arrives.
	 */
	private int nowJson = 0;
	private int newVerCode;
	/**
	 * Filled from the JSON "explain" field and used as the dialog body.
	 */
	private String explain = "";// 更新说明
	private Home home;
	private static final int MSG = 10;
	/**
	 * The no-argument Handler binds to the looper of the thread constructing this object, so
	 * handleMessage runs there rather than on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			home.hidePrompt();
			switch (msg.what) {
			case MSG:
				// Example: installed 5 and remote 6 takes this branch; remote 5, 0 or -1 falls to
				// else.
				if (versioncode < nowJson) {
					home.sendHandlerPrompt(R.string.you_xin_de_ban_ben);
					img_isupdate.setBackgroundResource(R.drawable.update2);
					// The click listener is attached only here, so when no update is found the row
					// does nothing.
					ll_update.setOnClickListener(new View.OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(Home.instance,R.style.AlertDialogCustom);
							View view = View.inflate(Home.instance, R.layout.dialogtext, null);
							TextView dialog_title=(TextView) view.findViewById(R.id.dialog_title);
							TextView dialog_body=(TextView) view.findViewById(R.id.dialog_body);
							dialog_title.setText(R.string.geng_xin_ti_shi);
							dialog_body.setText(explain);
							builder.setView(view);
							// Not cancellable, so the dialog closes only through one of its
							// buttons.
							builder.setCancelable(false);
							builder.setPositiveButton("确定",
							// 为按钮添加监听事件
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// UpdateService receives the package name and download
											// location in a Bundle under the "update" extra.
											Bundle b = new Bundle();
											b.putString("updateName",
													"androiduhome");
											b.putString("updateUrl",
													Configs.NEWAPK_DIR);

											// 更新操作要做的事情
											Intent intent = new Intent(home,UpdateService.class);
											intent.putExtra("update", b);
											home.startService(intent);
										}
									});
							// 为按钮添加监听事件
							builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,int which) {
										}
									});
							builder.create().show();
						}
					});
				} else {
					// -1 is the failure value from getVersionjson, so it gets the network-error
					// prompt instead of the up-to-date one.
					if (nowJson == -1) {
						home.sendHandlerPrompt(R.string.wang_luo_bu_yi_chang);
					}else{
						home.sendHandlerPrompt(R.string.yi_ji_shi_zui_xin_ban_ben);
					}
					img_isupdate.setBackgroundResource(R.drawable.update1);
				}
				break;
			}
		}
	};

	public SystemUpdate(final Home home) {
		this.home = home;
		// Cancelling the prompt stops all web-service threads and leaves this screen.
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		// init must run first because initData reads views from lloCurLayout.
		init();
		initData();
		initListener();
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 900;
	}

	@Override
	public int getFunctionType() {
		return 901;
	}

	@Override
	public void release() {
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HOME;
	}

	@Override
	public void callBack(Bundle bundle) {
	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.xi_tong_sheng_ji);
	}

	// 获取json
	private int getVersionjson() {
		// Returned when the fetch or the outer JSON parsing throws.
		int i = -1;
		try {
			NetworkTool tool = new NetworkTool();
			String verjson = tool.getContent(Configs.JSON_DIR);
			JSONArray array = new JSONArray(verjson);
			// With an empty array, newVerCode keeps its current value (0 on first use), which the
			// handler treats as up to date.
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					// verCode is read as a string and parsed, so a non-numeric value lands in the
					// catch and yields -1.
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					// Falls back to a default string resource when the entry has no "explain".
					explain = obj.optString("explain",home.getString(R.string.shi_fou_geng_xin));
				} catch (Exception e) {
					newVerCode = -1;
					return newVerCode;
				}
			}
		} catch (Exception e) {
			return i;
		}
		return newVerCode;
	}

	@Override
	public void init() {
		lloCurLayout = (LinearLayout) home.inflate(R.layout.version_update);
		img_isupdate = (ImageView) lloCurLayout.findViewById(R.id.img_isupdate);
		ll_update = (LinearLayout) lloCurLayout.findViewById(R.id.ll_update);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		TextView versionname = (TextView) lloCurLayout.findViewById(R.id.versionname);
		// 获取当前版本信息
		PackageManager manager = home.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(home.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versioncode = info.versionCode;
		String name = info.versionName;
		versionname.setText(name);

		// The network fetch runs off the constructing thread; its result reaches the views only
		// through the posted message.
		new Thread() {
			public void run() {
				nowJson = getVersionjson();
				mHandler.obtainMessage(MSG).sendToTarget();
			}
		}.start();
	}

}
