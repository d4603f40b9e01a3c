/*
 * Builds the home screen: an auto-advancing gallery of advertisements with one indicator dot each,
 * above a grid of menu entries loaded from a web service. The constructor runs init, then
 * initData, then initListener. Every web-service reply is turned into a message for mHandler,
 * which owns all view updates. A grid tap either posts a function id back to the handler, sends
 * the user to LoginActivity when no house is set, or launches or offers to download an external
 * app. ADs, iADVTimer and the play flag are shared by the adapter, the handler loop and the
 * listeners, so whatever sets ADs must also send MSG_UPDATE_ADV so the dots get rebuilt.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.HomeGridAdapter;
import com.dalvenix.phone.u9.uhome.adapter.HomeNews;
import com.dalvenix.phone.u9.uhome.adapter.MenuGridAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Advertisement;
import com.dalvenix.phone.u9.uhome.entity.FunctionModel;
import com.dalvenix.phone.u9.uhome.entity.InformationCenter;
import com.dalvenix.phone.u9.uhome.entity.MenuModel;
import com.dalvenix.phone.u9.uhome.entity.NewsInfo;
import com.dalvenix.phone.u9.uhome.service.UpdateService;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LoginActivity;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.AndroidUtil;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.util.imageloader.ImageLoaderConfig;
import com.dalvenix.phone.u9.uhome.widget.MyGridView;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;
import com.brirolor.phone.u9.uhome.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * 主界面
 */
public class Body implements IFunction, InitUtil  {
	
	private ImageView imageView;
	/**
	 * Shows one full-size image per advertisement; its selected position drives the indicator dots
	 * and the auto-advance index.
	 */
	private Gallery advContainer;

	private HomeNews homeNews;
	private MenuGridAdapter menuGridAdapter;
	private MyGridView grid_home;
	private SharedPreferences spf;
	
	/**
	 * Holds the indicator dots; initView clears and refills it each time the ad list is replaced.
	 */
	private ViewGroup pageNum;

	/**
	 * Current advertisements; the adapter, the click handler and the auto-advance all index into
	 * this list, which loadAD's callback or the cached Configs.ConADs may replace.
	 */
	private List<Advertisement> ADs;
	private AdvtisementAdapter adadapter;
	/**
	 * One dot per ad, in the same order as ADs; initView builds them and selectedAD restyles them.
	 */
	private ImageView[] imageViews;
	
	/**
	 * Slide the auto-advance moves on from; the selection listener resyncs it, so a manual swipe
	 * continues from the swiped slide.
	 */
	private int iADVTimer = 0;

	private int count = 0;

	private static final int MSG_NEW = 10;

	private static final int MSG_UPDATE_ADV = 1;

	private static final int MSG_ADV = 15;

	private static final int MSG_ADV_SHOW = 12;

	/**
	 * Codes 16 to 21 are handled by mHandler; Function_Modal_Skipto carries the target function id
	 * in msg.obj.
	 */
	private static final int Function_Modal = 16;

	private static final int Function_Modal_Child = 17;

	private static final int Function_Modal_No = 18;

	private static final int Function_Modal_Skipto = 19;

	private static final int Menu_Modal = 20;

	private static final int Menu_Modal_No = 21;

	/**
	 * Source read by getFunctionModels(int); while it is null that method returns the current
	 * functionModels.
	 */
	private SoapObject SoapObj;

	private List<NewsInfo> newsInfo = new ArrayList<NewsInfo>();

	private List<MenuModel> menuModels = new ArrayList<MenuModel>();

	/**
	 * Last function list shown; getFunctionModels(int) returns it when filtering finds nothing, so
	 * the grid keeps its previous items.
	 */
	private List<FunctionModel> functionModels = new ArrayList<FunctionModel>();

	private List<String> contexts = new ArrayList<String>();

	/**
	 * Only asks the handler to advance; the handler reposts this runnable, which forms the
	 * 3-second loop while play is true.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if(advContainer!=null){
				mHandler.sendEmptyMessage(MSG_ADV_SHOW);
			}
		}
	};
	
	/**
	 * Gates the repost in MSG_ADV_SHOW, so clearing it ends the loop even if a tick is already
	 * queued.
	 */
	private boolean play = false;

	/**
	 * Web-service callbacks and grid taps post here rather than touching views or home directly,
	 * so all screen changes happen in this switch.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_ADV:
				if (ADs != null) {
					// Dots must exist before the gallery refreshes, because its selection events
					// index into imageViews.
					initView();
					adadapter.notifyDataSetChanged();
					advContainer.setAdapter(adadapter);
					// With more than two ads the gallery starts on position 2, and the listener
					// then sets iADVTimer to 2.
					if (ADs.size() > 2) {
						advContainer.setSelection(2);// 设置初始显示位置
					}
					// Caches the list so a later Body takes it in getAD without a new request.
					Configs.ConADs = ADs;
				}
				break;
			case MSG_ADV_SHOW:
				// Example with 4 ads: index 3 becomes 4, which is not below the size, so it wraps
				// to 0 and the first ad shows again.
				iADVTimer ++;
				if(ADs !=null && iADVTimer >= ADs.size()){
					iADVTimer = 0;
				}
				
				advContainer.setSelection(iADVTimer);
				if(play){
					mHandler.postDelayed(runnable, 3000);
				}
				break;
			case Function_Modal:
				Bundle bundle = msg.getData();
				// Replaces functionModels with the entries whose FunParentId matches fpid, or
				// keeps the old list if none match.
				functionModels = getFunctionModels(bundle.getInt("fpid"));

				if (functionModels != null) {
					grid_home.setAdapter(new HomeGridAdapter(home,
							functionModels));

				}
				break;
			case Function_Modal_Child:
				Bundle bundles = msg.getData();
				functionModels = getFunctionModels(bundles.getInt("fpid"));

				if (functionModels != null) {
					
					LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) grid_home.getLayoutParams(); //取控件grid当前的布局参数    
					// Three columns of 130 px rows: 7 items give ceil(7/3.0) = 3 rows, so a height
					// of 390.
					linearParams.height = (int) (Math.ceil(functionModels.size() / 3.0) * 130);
					grid_home.setLayoutParams(linearParams);
					grid_home.setAdapter(new HomeGridAdapter(home,
							functionModels));
				}
				break;
			case Function_Modal_No:
				PromptTool.showToast("没有功能可以显示");
				break;
			case Function_Modal_Skipto:
				// msg.obj holds a boxed Integer such as 300; it is turned into text and parsed
				// back to an int.
				home.openFunction(Integer.parseInt("" + msg.obj), null);
				break;
			case Menu_Modal:
				if (menuModels != null) {
					menuGridAdapter = new MenuGridAdapter(home, menuModels);
					grid_home.setAdapter(menuGridAdapter);
				}
				break;
			case Menu_Modal_No:
				break;
			}
		}
	};

	private Home home;

	private View lloCurLayout;

	/**
	 * Order matters: initData and initListener use the views that init looks up, and initData
	 * starts the menu and ad requests straight away.
	 */
	public Body(Home home) {
		this.home = home;
		init();
		initData();
		initListener();

	}

	@Override
	public void init() {
		// Starts empty so the adapter's getCount works before any ads arrive.
		ADs = new ArrayList<Advertisement>();
		spf = home.getSharedPreferences("cfg", Context.MODE_PRIVATE);
		lloCurLayout = home.inflate(R.layout.uhome_body);
		adadapter = new AdvtisementAdapter(home);
		lloCurLayout = home.inflate(R.layout.uhome_body);
		pageNum = (ViewGroup) lloCurLayout.findViewById(R.id.viewGroup);
		grid_home = (MyGridView) lloCurLayout.findViewById(R.id.grid_home);

		advContainer = (Gallery) lloCurLayout.findViewById(R.id.advContainer);
		// A 1000 ms slide animation, shorter than the 3000 ms auto-advance period.
		advContainer.setAnimationDuration(1000);
	}

	/**
	 * 弹出提示框
	 */
	private void showUpdataDialog(final String showtxt, final String url) {

		// Needs Home.instance to host the dialog; if it is null nothing shows. Confirm passes the
		// name and url to UpdateService inside an "update" bundle, and cancel only closes the
		// dialog.
		if (Home.instance != null) {
			AlertDialog dialog = new AlertDialog.Builder(Home.instance)
					.create();
			dialog.setTitle(R.string.geng_xin_ti_shi);
			dialog.setMessage("亲,没有这个" + showtxt + ",是否要立即下载?");
			dialog.setCancelable(false);
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Bundle updateBundle = new Bundle();
							updateBundle.putString("updateName", showtxt);
							updateBundle.putString("updateUrl", url);
							Intent intent = new Intent(home,
									UpdateService.class);
							intent.putExtra("update", updateBundle);
							home.startService(intent);
						}
					});
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			dialog.show();
		}

	}

	@Override
	public void initListener() {
		advContainer
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Any selection, manual or automatic, resets count and moves the
						// auto-advance index to the selected slide.
						count = 0;
						iADVTimer = arg2;
						selectedAD(arg2);
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		advContainer
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The gallery position equals the ADs index, because the adapter serves
						// ADs in order.
						openBrowser(ADs.get(position).getAdvUrl());
					}
				});
		grid_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
					int paramInt, long paramLong) {
				// The tapped cell's MenuModel is read from the tag on its text_home view, so the
				// grid adapter must set that tag.
				MenuModel mm = (MenuModel) paramView.findViewById(R.id.text_home).getTag();
				Intent intent = new Intent();

				// Named entries need Configs.houseInfo; without it LoginActivity starts with
				// loginAfterTo set to the code the entry would open, e.g. 300 for 社区生活.
				if ("水电煤查询".equals(mm.getaM_Name())) {
					if (Configs.houseInfo != null) {

						// No function id is chosen here; waterCoal picks 1201 or 1202 after its
						// registration check.
						waterCoal();

					} else {

						intent.setClass(home, LoginActivity.class);
						intent.putExtra("loginAfterTo", 100);
						home.startActivityForResult(intent, 0);
					}
				} else if ("社区生活".equals(mm.getaM_Name())) {

					if (Configs.houseInfo != null) {

						mHandler.obtainMessage(Function_Modal_Skipto,
								300).sendToTarget();

					} else {

						intent.setClass(home, LoginActivity.class);
						intent.putExtra("loginAfterTo",
								300);
						home.startActivityForResult(intent, 0);
					}
				} else if ("社区活动".equals(mm.getaM_Name())) {

					if (Configs.houseInfo != null) {

						// Opens MainActivity with extra main=1 instead of posting a function id;
						// the login code for this entry is 1204.
						Intent uhomeIntent = new Intent(home,
								MainActivity.class);
						uhomeIntent.putExtra("main", 1);
						home.startActivity(uhomeIntent);

					} else {

						intent.setClass(home, LoginActivity.class);
						intent.putExtra("loginAfterTo",
								1204);
						home.startActivityForResult(intent, 0);
					}
				} else if ("社区资讯".equals(mm.getaM_Name())) {

					if (Configs.houseInfo != null) {

						mHandler.obtainMessage(Function_Modal_Skipto,
								400).sendToTarget();

					} else {

						intent.setClass(home, LoginActivity.class);
						intent.putExtra("loginAfterTo",
								400);
						home.startActivityForResult(intent, 0);
					}
				} else if ("智能家居".equals(mm.getaM_Name())) {

					if (Configs.houseInfo != null) {
						
						mHandler.obtainMessage(Function_Modal_Skipto,
								101).sendToTarget();

					} else {

						intent.setClass(home, LoginActivity.class);
						intent.putExtra("loginAfterTo",
								101);
						home.startActivityForResult(intent, 0);
					}
				} else if ("社区物业".equals(mm.getaM_Name())) {

					if (Configs.houseInfo != null) {

						mHandler.obtainMessage(Function_Modal_Skipto,
								600).sendToTarget();

					} else {
						
						intent.setClass(home, LoginActivity.class);
						intent.putExtra("loginAfterTo",
								600);
						home.startActivityForResult(intent, 0);
					}
				}else {
					
					// Any other entry is an external app: aM_TagID is used as a package name, and
					// the app counts as present only when that package's name equals the menu
					// name.
					String appName = AndroidUtil.getNameForPackage(home , mm.getaM_TagID());
					
					if(appName !=null && appName.equals(mm.getaM_Name())){
						if (Configs.houseInfo != null) {

							openAppByName(mm);

						} else {
							
							intent.setClass(home, LoginActivity.class);
							// Instead of a function code, -1 is sent together with the MenuModel
							// itself.
							intent.putExtra("loginAfterTo",
									-1);
							
							intent.putExtra("MenuModel",mm);
							
							home.startActivityForResult(intent, 0);
						}	
					}else 
						{
						// When the app is missing or its name differs, the dialog offers a
						// download from the server address plus the download path.
						showUpdataDialog(mm.getaM_Name(),
							"http://" + mm.getaM_ServerAddress()
							+ mm.getaM_DownloadUrl());
					}
				}

			}
		});
	}

	/**
	 * 根据名称打开应用
	 *
	 * @param mm
	 */
	private void openAppByName(MenuModel mm) {
		// Uses an explicit component with aM_TagID as package and aM_DefaultTagID as class, and
		// sends the user name, the password passed through AndroidUtil.KL, the version, the domain
		// and the apk url in one "bundle" extra, with request code 10.
		Intent intent = new Intent();
		ComponentName componentName = new ComponentName(mm.getaM_TagID(), mm.getaM_DefaultTagID());

		Bundle bundle = new Bundle();
		bundle.putString("name", Configs.userName);
		bundle.putString("pwd", AndroidUtil.KL(Configs.pwd));
		bundle.putInt("version", mm.getaM_Version());
		bundle.putString("dns", Configs.wsDomain);
		bundle.putString("apkurl", "http://" + mm.getaM_ServerAddress() + mm.getaM_DownloadUrl());
		intent.putExtra("bundle", bundle);

		intent.setComponent(componentName);
		home.startActivityForResult(intent, 10);

	}
	
	/**
	 * 联网查询用户是否在缴费管家注册
	 */
	private void waterCoal(){
		
		// 调用WebService 传递数据。
		Map<String, Object> params = new HashMap<String, Object>();
		// Requires Configs.houseInfo; the tap handler only calls this method when it is set.
		params.put("houseKey",Configs.houseInfo.getHouseKey());
		// 调用WebService 传递数据。
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"CheckUserRegistered", Configs.wcUrl, params);

		// A null reply does nothing; otherwise isOk picks function 1201 and a false result picks
		// 1202.
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {

					SoapObject soapObj = (SoapObject) obj;

					boolean isOk = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));

					String msg = soapObj.getPropertyAsString("message");

					if (isOk) {
						mHandler.obtainMessage(Function_Modal_Skipto,
								1201).sendToTarget();
					} else {
						mHandler.obtainMessage(Function_Modal_Skipto,
								1202).sendToTarget();

					}
				}
			}
		});
	}

	@Override
	public void initData() {

		// Cancelling the prompt stops every web-service thread and leaves this screen.
		home.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				WSHelper.stopAllThread();
				home.back();

			}
		});

		// 调用WebService 传递数据。
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appType", 0);

		// 调用WebService 传递数据。
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"SearchAppMenu", Configs.wsUrl, params);

		// On success the reply's "tag" child holds the menu entries; when isOk is false the grid
		// stays as it is. A non-null reply reaches hidePrompt twice.
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {

				if (obj != null) {

					SoapObject soapObj = (SoapObject) obj;
					
					boolean isok = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));

					String message = soapObj.getPropertyAsString("message");

					if (isok) {

						soapObj = (SoapObject) soapObj.getProperty("tag");
						menuModels = getFunctionModels(soapObj);
						mHandler.obtainMessage(Menu_Modal).sendToTarget();
					}

					home.hidePrompt();

				} else {
					mHandler.obtainMessage(Menu_Modal_No).sendToTarget();
				}
				home.hidePrompt();
			}
		});

		// Ads load alongside the menu request, not after it.
		getAD();

		advContainer.setAdapter(adadapter);
		
		// Removing any pending tick before posting a new one keeps a single loop when callBack
		// runs initData again; without it the slides would advance twice as often.
		stopPlay();
		startPlay();
	}

	@Override
	public View getView() {

		// Makes the grid redraw its cells each time the screen is fetched.
		grid_home.invalidate();
		grid_home.invalidateViews();

		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 0;
	}

	@Override
	public int getFunctionType() {
		return 100;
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

		// Shows the prompt, then reloads the menu and ads; initData replaces the prompt listener
		// and restarts the slide loop.
		home.showPrompt(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				WSHelper.stopAllThread();
				home.back();
			}
		});
		initData();
	}

	@Override
	public boolean hasCallback() {
		return true;
	}

	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.app_name);
	}


	/**
	 * 广告滚动图选择
	 * 
	 * @param pos
	 * 
	 */
	private void selectedAD(int pos) {
		// Needs imageViews built by initView, with pos inside it. The selected dot gets
		// page_indicator and the rest get page_indicator_focused, the same styles initView gives
		// dot 0 and the others.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[pos].setImageResource(R.drawable.page_indicator);
			if (pos != i) {
				imageViews[i]
						.setImageResource(R.drawable.page_indicator_focused);
			}
		}
	}

	/**
	 * 广告滚动图初始化
	 * 
	 */
	private void initView() {
		// Clearing first keeps one dot per ad when the list is replaced, so 5 ads always give 5
		// dots.
		pageNum.removeAllViews();
		imageViews = new ImageView[ADs.size()];
		for (int i = 0; i < ADs.size(); i++) {
			imageView = new ImageView(home);
			imageView.setPadding(10, 0, 10, 10);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setImageResource(R.drawable.page_indicator);
			} else {
				imageViews[i]
						.setImageResource(R.drawable.page_indicator_focused);
			}
			pageNum.addView(imageViews[i]);
		}
	}
	

	/**
	 * 轮播
	 */
	public void startPlay(){
		// Posts the first tick 3000 ms ahead; after that the handler posts each later tick while
		// play stays true.
		if(mHandler!=null){
			play = true;
			mHandler.postDelayed(runnable, 3000);
		}
	}
	
	/**
	 * 停止轮播
	 */
	public void stopPlay(){
		if (mHandler!=null)
		 {
			// Clearing play stops a tick that is already being handled from posting the next one.
			play = false;
			mHandler.removeCallbacks(runnable);
		}
	}
	
	private void openBrowser(String ad) {

		// Ads without a link do nothing when tapped.
		if (ad == null || ad.equals("")) {
			return;
		}
		Uri uri = Uri.parse(ad);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			home.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app can open this link; the tap does nothing.
		}
	}

	/**
	 * 社区资讯 pageSize 首页显示条数 pageIndex 第几页
	 * */
	private void information(int pageSize, int pageIndex, String methodName) {

		// 调用WebService 传递数据。
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the page size and the 1-based or 0-based page index exactly as given; on success
		// only MSG_NEW is posted, and the "tag" data goes unused.
		params.put("pageSize", pageSize);
		params.put("pageIndex", pageIndex);

		// 调用WebService 传递数据。
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				methodName, Configs.wsUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {

			@Override
			public void callBack(Object obj) {
				if (obj != null) {

					SoapObject soapObj = (SoapObject) obj;

					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));

					String msg = soapObj.getPropertyAsString("message");

					if (isSuccess) {
						SoapObject property = (SoapObject) soapObj
								.getProperty("tag");

						mHandler.obtainMessage(MSG_NEW).sendToTarget();
					}
				}
			}
		});
	}

	/**
	 * 解析社区资讯
	 * */
	public List<InformationCenter> getInfo(SoapObject Infos) {

		// Returns null, not an empty list, when Infos is null or has no children; a child that
		// fails to convert is logged and skipped, so 3 children with one bad one give 2 items.
		List<InformationCenter> list = null;

		if (Infos != null) {
			int count = Infos.getPropertyCount();

			if (count > 0) {

				list = new ArrayList<InformationCenter>();

				for (int i = 0; i < count; i++) {

					try {
						SoapObject sobj = (SoapObject) Infos.getProperty(i);
						list.add(new InformationCenter(sobj));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		return list;
	}

	/**
	 * 获取广告
	 */
	private void getAD() {
		// A cached list skips the network and goes straight to the handler refresh.
		if (Configs.ConADs == null) {
			loadAD();
		} else {
			ADs = Configs.ConADs;
			mHandler.obtainMessage(MSG_UPDATE_ADV).sendToTarget();
		}
	}

	/**
	 * 广告滚动图适配器
	 */
	private class AdvtisementAdapter extends BaseAdapter {
		private Context mContext;

		public AdvtisementAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// Assumes ADs is not null; init starts it as an empty list, and the shown code only
			// ever replaces it with non-null lists.
			return ADs.size();
		}

		@Override
		public Advertisement getItem(int position) {
			Advertisement o = null;
			// An empty list or an out-of-range position gives null instead of throwing.
			if (ADs != null && !ADs.isEmpty() && position < ADs.size()) {
				o = ADs.get(position);
			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Creates a new ImageView on each call without reusing convertView, loads the ad's
			// download url into it and stretches it to fill the gallery cell.
			ImageView v = new ImageView(mContext);
			v.setScaleType(ImageView.ScaleType.FIT_XY);
			home.mImageLoader.displayImage(ADs.get(position).getAdvDownUrl(), v,
					ImageLoaderConfig.initDisplayOptions(false),
					home.mImageLoadingListenerImpl);
			v.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
					Gallery.LayoutParams.MATCH_PARENT));
			return v;
		}
	}

	/**
	 * 获取广告ws
	 */
	private void loadAD() {

		// The endpoint is built from Configs.wsDomain, unlike the menu request, which uses
		// Configs.wsUrl.
		String WS_URL = "http://"
				+ Configs.wsDomain
				+ "/WebService/U_home2Service.asmx";
		// 调用WebService 传递数据。
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("devType", "LCT2012122800006");

		// 调用WebService 传递数据。
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"GetAdByDevType", WS_URL, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					if (soapObj != null) {
						home.hidePrompt();
						List<Advertisement> adList = new ArrayList<Advertisement>();
						int listCount = soapObj.getPropertyCount();
						for (int i = 0; i < listCount; i++) {
							Advertisement advertisement = new Advertisement(
									(SoapObject) soapObj.getProperty(i));
							// Only ads whose area string is exactly "56" are kept; a reply with
							// none of them gives an empty gallery.
							if (advertisement
									.getAreaNumStr().equals("56")) {
								adList.add(advertisement);
							}
						}
						// The new list goes to the handler, which rebuilds the dots and refreshes
						// the gallery.
						ADs = adList;
						mHandler.obtainMessage(MSG_UPDATE_ADV).sendToTarget();
					}
				} else {
					// 停止简单轮播
					stopPlay();
				}
				home.hidePrompt();
			}
		});
	}

	/**
	 * 解析新闻资讯
	 * */
	public List<NewsInfo> getnewsInfo(SoapObject newsInfos) {

		// Returns null when newsInfos is null or has no children; children that fail to convert
		// are logged and skipped.
		List<NewsInfo> list = null;

		if (newsInfos != null) {
			int count = newsInfos.getPropertyCount();

			if (count > 0) {

				list = new ArrayList<NewsInfo>();

				for (int i = 0; i < count; i++) {

					try {
						SoapObject sobj = (SoapObject) newsInfos.getProperty(i);
						list.add(new NewsInfo(sobj));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		}
		return list;
	}

	/**
	 * 解析远程数据返回的功能项
	 * 
	 * @param SoapObj
	 * @return
	 */
	private List<MenuModel> getFunctionModels(SoapObject SoapObj) {
		// A null root gives null; null children and children that fail to convert are skipped, so
		// the list can be shorter than the property count.
		if (SoapObj != null) {

			List<MenuModel> list = new ArrayList<>();

			for (int i = 0; i < SoapObj.getPropertyCount(); i++) {

				try {
					SoapObject object = (SoapObject) SoapObj.getProperty(i);
					if (object != null) {
						list.add(new MenuModel(object));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return list;
		}
		return null;
	}

	/**
	 * 解析远程数据返回的功能
	 * 
	 * @param funParentId
	 * @return
	 */
	private List<FunctionModel> getFunctionModels(int funParentId) {

		List<FunctionModel> list = null;

		// Keeps the children whose FunParentId equals funParentId; a missing or non-numeric id
		// throws, is caught, and that child is skipped.
		if (SoapObj != null) {

			list = new ArrayList<>();

			for (int i = 0; i < SoapObj.getPropertyCount(); i++) {

				try {
					SoapObject object = (SoapObject) SoapObj.getProperty(i);

					if (object != null
							&& Integer.parseInt(object
									.getPrimitivePropertyAsString("FunParentId")) == funParentId) {

						FunctionModel fm = new FunctionModel(object);

						// Matching entries get a display name swap, e.g. 智能家居 becomes 社区物业; the
						// other names stay as they are.
						if("安防报警".equals(fm.getFunName())){
							fm.setFunName("社区生活");
						}else if("视频监控".equals(fm.getFunName())){
							fm.setFunName("社区资讯");
						}else if("智能家居".equals(fm.getFunName())){
							fm.setFunName("社区物业");
						}else if("密码修改".equals(fm.getFunName())){
							fm.setFunName("水电煤查询");
						}else if("设备管理".equals(fm.getFunName())){
							fm.setFunName("U家微智能");
						}
						
						list.add(fm);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// When nothing matches, or SoapObj is null, the method returns the current functionModels,
		// so the handler reassigns the same list.
		if (list == null || list.size() == 0) {
			list = functionModels;
		}

		return list;
	}

}
