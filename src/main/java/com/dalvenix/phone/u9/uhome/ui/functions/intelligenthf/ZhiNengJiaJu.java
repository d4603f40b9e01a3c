/*
 * Builds the smart-home hub screen: a grid of six fixed tiles, each with a title string and an
 * icon. A tap is mapped to a Home function code or, for the sixth tile, to an activity. The order
 * in which models is filled must match the click switch, since the grid position indexes both. The
 * sixth tile opens MainActivity when TCSessionManager already holds a session. Otherwise it shows
 * a prompt and broadcasts a login request with the stored user name and password, unless a login
 * is already in progress.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.IntelligentHomeAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.GridAdapterModel;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.brirolor.cocmuh.activity.MainActivity;
import com.brirolor.cocmuh.server.TCSessionManager;

import java.util.ArrayList;
import java.util.List;

public class ZhiNengJiaJu implements IFunction {

	private Home home;
	private GridView gv_zhi_neng_jia_ju;
	private IntelligentHomeAdapter home_adapter;
	private LinearLayout lloCurLayout;// 当前界面
	List<GridAdapterModel> models = new ArrayList<GridAdapterModel>();

	/**
	 * Tile titles come from Home.instance, not the home parameter, and are read before this.home
	 * is set, so Home.instance must exist before construction.
	 */
	public ZhiNengJiaJu(Home home) {
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.zhi_neng_jia_ju), R.drawable.iv_znjj));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.qing_jing_mo_shi), R.drawable.iv_qjms));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.shi_ping_jian_kong), R.drawable.iv_spjk));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.an_fang_bao_jing), R.drawable.ivafbj));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.she_bei_guan_li), R.drawable.iv_sbgl));
		models.add(new GridAdapterModel(Home.instance.getResources().getString(
				R.string.yun_dui_jiang), R.drawable.iv_ydj));
		this.home = home;
		zhi_neng_jia_ju_view();
	}

	@Override
	public View getView() {
		// Every time the screen is fetched, the grid and its child views are redrawn, so tiles
		// reflect current state.
		gv_zhi_neng_jia_ju.invalidate();
		// 使所有子视图失效并重绘
		gv_zhi_neng_jia_ju.invalidateViews();
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		// The function type 101 here is the parent type that VideoSurveillance reports.
		return 100;
	}

	@Override
	public int getFunctionType() {
		return 101;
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

	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return home.getString(R.string.zhi_neng_jia_ju);
	}

	public void zhi_neng_jia_ju_view() {
		lloCurLayout = (LinearLayout) home.inflate(R.layout.zhi_neng_jia_ju);
		gv_zhi_neng_jia_ju = (GridView) lloCurLayout
				.findViewById(R.id.gv_zhi_neng_jia_ju);
		home_adapter = new IntelligentHomeAdapter(gv_zhi_neng_jia_ju, home,
				models);
		gv_zhi_neng_jia_ju.setAdapter(home_adapter);

		gv_zhi_neng_jia_ju.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order models was filled in, e.g. position 2 (third tile)
				// opens 112, the function type VideoSurveillance returns.
				switch (position) {
				case 0:
					home.openFunction(110, null);
					break;
				case 1:
					home.openFunction(104, null);
					break;
				case 2:
					home.openFunction(112, null);
					break;
				case 3:
					home.openFunction(105, null);
					break;
				case 4:
					home.openFunction(106, null);
					break;
				case 5:
					if(TCSessionManager.get().getSession()!=null){
						Intent intent=new Intent(home,MainActivity.class);
						home.startActivity(intent);
					}
					else{
						// The prompt is shown even when a login is already running, so repeated
						// taps show it again but send only one broadcast.
						home.showPromptTcc(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								
							}
						});
						// 已在登录中则不再重复发起登录
						if(Configs.isLogingTcc){
							return;
						}
						Intent intent = new Intent("com.brirolor.uhome.action.logintcc");
						// Setting the package limits delivery of this broadcast to receivers
						// inside this app.
						intent.setPackage(home.getPackageName());
						intent.putExtra("tccUserName", Configs.userName);
						intent.putExtra("tccUserPwd", Configs.pwd);
						home.sendBroadcast(intent);
					}
					break;
				}

			}
		});
	}
}
