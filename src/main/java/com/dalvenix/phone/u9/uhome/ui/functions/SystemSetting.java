/*
 * Shows the system settings grid. Positions 0 and 1 open functions 901 and 902. Position 2 asks
 * for confirmation before clearing the AndroidUHome cache folder. On confirmation, initData runs
 * on a new thread: it picks the folder on external storage or in the app cache directory, deletes
 * it recursively, and reinitializes ImageCache. It then posts MSG to mHander, which hides the
 * prompt and shows a success toast.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.Systemadapter;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.ImageCache;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.io.File;

/**
 * 系统设置列表界面
 */
public class SystemSetting implements IFunction,InitUtil {
	private Home home;
	private LinearLayout lloCurLayout;
	private GridView gv_system;
	/**
	 * Created with the object, so it is bound to the constructing thread's looper. A message
	 * posted from the worker thread in initData is therefore handled there.
	 */
	private mHander mHander = new mHander();
	public static final int MSG = 0x00;
	private Dialog dialog;
	private String secondLevelCacheDir;
	/**
	 * The constructor does not call initData, so the cache is cleared only after the user confirms
	 * in the dialog.
	 */
	public SystemSetting(Home home){
		this.home = home;
		init();
		initListener();
	}

	@Override
	public View getView() {
		return lloCurLayout;
	}
	@Override
	public int getParentType() {
		return 100;
	}
	@Override
	public int getFunctionType() {
		return 900;
	}
	
	@Override
	public void release() {
		
	}
	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HOME;
	}
	@Override
	public void callBack(Bundle data) {
	}
	@Override
	public boolean hasCallback() {
		return false;
	}
	
	@Override
	public String getTitle() {
		return home.getString(R.string.xi_tong_she_zhi);
	}
	@Override
	public void initData() {
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		// External storage is used only while it is mounted. Otherwise the folder is looked up
		// under the app's own cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 是否装了SD卡
			secondLevelCacheDir = Environment.getExternalStorageDirectory().getPath() + "/AndroidUHome";
		} else {
			secondLevelCacheDir = home.getCacheDir() + "/AndroidUHome";
		}
		File cacheFile = new File(secondLevelCacheDir);
		// When the folder does not exist, nothing is deleted, but the prompt still closes.
		if(cacheFile.exists()){
			delete(cacheFile);
			ImageCache.initialize(home);
		}
		home.hidePrompt();
		// The message is sent even when nothing was deleted, so the success toast appears in
		// either case.
		mHander.obtainMessage(MSG).sendToTarget();
	}
	/**
	 * 删除目录和文件
	 * @param file
	 */
	public static void delete(File file){
		// Deletes depth first: files are removed directly, and a directory's children are removed
		// before the directory itself, because File.delete does not remove a non-empty directory.
		// A null listFiles result falls through to a direct delete attempt. A path that is neither
		// a file nor a directory is left alone, and delete results are not checked.
		if(file.isFile()){
			file.delete();
			return;
		}
		if(file.isDirectory()){
			File[] childFiles = file.listFiles();
			if(childFiles == null || childFiles.length == 0){
				file.delete();
				return;
			}
			for(int i = 0; i < childFiles.length; i++){
				delete(childFiles[i]);
			}
			file.delete();
		}

	}
	@Override
	public void init() {
		lloCurLayout = (LinearLayout) home.inflate(R.layout.system_setting);
		gv_system = (GridView) lloCurLayout.findViewById(R.id.gv_system_setting);
		Systemadapter sysadapter = new Systemadapter(home);
		gv_system.setAdapter(sysadapter);
		
	}

	@Override
	public void initListener() {
		gv_system.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Taps on positions other than 0 to 2 do nothing.
				switch(position){
				case 0:
					home.skipTo(901, null);
					break;
				case 1:
					
					home.skipTo(902, null);
					
					
					break;
				case 2:
					AlertDialog.Builder builder = new AlertDialog.Builder(home, R.style.AlertDialogCustom);
					View v = View.inflate(Home.instance, R.layout.dialogtext, null);
					TextView title = (TextView) v.findViewById(R.id.dialog_title);
					TextView body = (TextView) v.findViewById(R.id.dialog_body);
					title.setText(R.string.ti_shi);
					body.setText(R.string.shi_fou_qing_chu_huan_cun);
					builder.setView(v);
					builder.setPositiveButton(home.getResources().getString(R.string.que_ding), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The deletion runs off the calling thread, so a large cache folder
							// does not block the dialog's click handling.
							Thread thread = new Thread() {
								@Override
								public void run() {
									initData();
								}
							};
							thread.start();
						}
					});
					builder.setNegativeButton(home.getResources().getString(R.string.qu_xiao), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					AlertDialog thread = builder.create();
					thread.show();
					break;
				
				}
				
			}
		});
		}
	private class mHander extends Handler{
		@Override
		public void dispatchMessage(Message msg) {
			// The default handling runs first. Since handleMessage is not overridden, the switch
			// below is the only reaction to MSG.
			super.dispatchMessage(msg);
			switch(msg.what){
			case MSG:
				home.hidePrompt();
				PromptTool.showToast(R.string.qing_chu_cheng_gong);
				break;
			}
		}
	}
}
