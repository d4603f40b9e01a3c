/*
 * Shows one provider's goods as a paged grid, with a category menu, delivery terms and a rotating
 * notice. The constructor inflates the views, fills in the provider texts and starts the notice
 * thread, then requests the categories. A successful category reply fills type and triggers the
 * first goods page, which the web-service callback appends to list_Goods. Callbacks and worker
 * threads report back through mHandler messages, which update the footer, the empty hint and the
 * grid on the thread that created the handler. typeid and dufaultPageNum carry the current
 * category and page between requests, and isok blocks a new scroll-triggered load while one is
 * pending.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.adapter.GoodsGridAdapterNew;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Merchandise;
import com.dalvenix.phone.u9.uhome.entity.MerchandiseType;
import com.dalvenix.phone.u9.uhome.entity.Provider;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 功能：商家的商品信息
 */
public class GoodsList implements IFunction, InitUtil {
	private Home home;
	/**
	 * Menu labels: the all-categories label first, then one name per entry of type, so a menu
	 * position p above 0 maps to type.get(p - 1).
	 */
	private List<String> type_str = new ArrayList<String>();
	/**
	 * Set to false at the start of each goods request and back to true when mHandler handles the
	 * result; the scroll listener starts no load while it is false.
	 */
	boolean isok = true;

	/**
	 * Message codes for mHandler; what 0 carries one chunk of the provider notice as its obj.
	 */
	private static final int MSG_TOAST = 10;
	// 显示Gridview适配器数据
	private static final int MSG_GOODSGRID = 20;
	// 没有GridView适配器数据
	private static final int MSG_GOODSGRID_NO = 21;
	/**
	 * Category reply succeeded or failed; the failure code makes the handler leave the screen.
	 */
	private static final int MSG_TYPE = 30;
	private static final int MSG_NO_TYPE = 31;

	private LinearLayout lloCurLayout;
	private GridView gv_shops_goods;// 商品列表
	private ArrayList<Merchandise> list_Goods;// 商品列表集合
	private List<MerchandiseType> type;// 商品类型列表集合
	private GoodsGridAdapterNew goodsGridAdapter;
	private TextView tv_remark;// 标题
	private TextView ts_zwsp, tv_ps, ps_jt;
	private ImageView iv_merchant_information;// 进商家信息
	private ScrollView scrollView;
	private LinearLayout gridViewScrollLinear, gridViewFooterLinear;
	private ProgressBar footview_pbar;
	private Dialog homeMenu;
	private TextView footview_text;
	private ListView lv_type;
	private MyAdapter mMyAdapter;
	// 备份当前页的
	private int backupPageIndex;

	/**
	 * Notice-rotation thread; release interrupts it.
	 */
	private Thread promptThread;
	private Provider mprovider;
	private int bottomScrollTimes = 0;
	private String typeid;

	/**
	 * Page size sent with every goods request; the handler compares counts with the literal 10,
	 * which equals this size.
	 */
	private final int dufaultShowNum = 10;
	/**
	 * Page index sent as pageIndex: starts at 0, is raised by the scroll listener and is reset to
	 * 0 when a category is picked.
	 */
	private int dufaultPageNum = 0;
	/**
	 * Number of goods converted from the latest non-empty page, set by getgoodsInfo.
	 */
	private int searchNum = 0;

	/**
	 * Order matters: init must inflate the views before initData writes into them and before
	 * initListener attaches listeners to them.
	 */
	public GoodsList(Home home, Provider provider) {
		this.home = home;
		this.mprovider = provider;
		init();
		initData();
		initListener();
	}

	/**
	 * Invalidates the grid so it redraws with the current list before the root layout is returned.
	 */
	@Override
	public View getView() {
		gv_shops_goods.invalidate();
		gv_shops_goods.invalidateViews();
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 301;
	}

	/**
	 * The spinner listener compares the current function's type with this same value to tell that
	 * this screen is showing.
	 */
	@Override
	public int getFunctionType() {
		return 302;
	}

	/**
	 * Interrupting makes the notice thread's sleep throw, and the thread then returns.
	 */
	@Override
	public void release() {
		if (promptThread != null) {
			promptThread.interrupt();
		}
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_LIFE;
	}

	/**
	 * Only looks up views; the grid adapter is attached later, in initData.
	 */
	@Override
	public void init() {

		list_Goods = new ArrayList<Merchandise>();
		lloCurLayout = (LinearLayout) home.inflate(R.layout.shops_goods);
		gv_shops_goods = (GridView) lloCurLayout
				.findViewById(R.id.gv_shops_goods);// 商品列表
		tv_remark = (TextView) lloCurLayout.findViewById(R.id.tv_remark);// 商家公告
		tv_ps = (TextView) lloCurLayout.findViewById(R.id.tv_ps);// 配送标题
		ps_jt = (TextView) lloCurLayout.findViewById(R.id.ps_jt);// 配时间
		ts_zwsp = (TextView) lloCurLayout.findViewById(R.id.ts_zwsp);// 暂无商品提示

		iv_merchant_information = (ImageView) lloCurLayout
				.findViewById(R.id.iv_merchant_infomation);// 进商家信息

		scrollView = ((ScrollView) lloCurLayout
				.findViewById(R.id.gridViewScroll));

		gridViewScrollLinear = ((LinearLayout) lloCurLayout
				.findViewById(R.id.gridViewScrollLinear));

		gridViewFooterLinear = ((LinearLayout) lloCurLayout
				.findViewById(R.id.gridViewFooterLinear));

		footview_pbar = ((ProgressBar) gridViewFooterLinear
				.findViewById(R.id.footview_pbar));
		footview_text = ((TextView) gridViewFooterLinear
				.findViewById(R.id.footview_text));

	}

	@Override
	public void initListener() {
		// The position indexes list_Goods directly, and that list was given to the grid adapter.
		gv_shops_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle data = new Bundle();
				data.putSerializable("goodsinfo", (Serializable) list_Goods.get(position));
				data.putInt("type", 0);// 用于标识是从商品入口进入
				home.openFunction(304, data);

			}
		});
		// 点击进入商家信息
		iv_merchant_information.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putSerializable("providerinfo", mprovider);
				home.openFunction(303, data);
			}
		});

		// The spinner belongs to Home, so the type check skips the menu when another function is
		// current; an empty label list means the categories have not arrived yet.
		home.spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (home.mCurentFunction.getFunctionType() == 302) {
					if (type_str != null && type_str.size() != 0) {
						showMainMenu();
					}
				}
			}
		});
		// When the finger lifts at the very bottom, the next page loads only if no load is pending
		// and the footer still shows the pull-up literal; once the handler sets the all-loaded
		// text instead, no more pages are requested.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// The bottom is reached when the scroll offset equals content height minus
					// viewport height, e.g. 1800 - 800 = 1000.
					lastY = scrollView.getScrollY();
					// 当滚动的最底部
					if (lastY == gridViewScrollLinear.getHeight()
							- scrollView.getHeight() && isok) {
						if ("↑上拉获取更多数据↑"
								.equals(footview_text.getText().toString())) {
							gridViewFooterLinear.setVisibility(View.VISIBLE);
							footview_pbar.setVisibility(View.VISIBLE);
							footview_text
									.setText(R.string.jia_zai_zhong);
							// The request is started from a new thread, and the page number is
							// raised before getaction backs it up.
							new Thread() {
								@Override
								public void run() {
									dufaultPageNum++;
									getaction(typeid);
								}
							}.start();
						}
					}
					break;
				}
				// Returning false leaves the touch to the ScrollView, so it still scrolls
				// normally.
				return false;
			}
		});
	}

	@Override
	public void initData() {
		// An empty typeid requests every category.
		typeid = "";
		iv_merchant_information.setTag(mprovider.getProviderID());
		// Two fixed decimals, e.g. 5 is shown as 5.00.
		DecimalFormat myFormat = new DecimalFormat("0.00");
		int MerchandiseProDeliverGoodsType = mprovider
				.getProDeliverGoodsType();

		// The delivery type chooses the text: 0 minimum spend, 1 minimum spend plus an extra fee
		// when it is not reached, 2 a delivery fee, 3 free delivery; any other value leaves tv_ps
		// unchanged.
		if (MerchandiseProDeliverGoodsType == 0) {
			tv_ps.setText(Html.fromHtml("本店最低消费<font color=red>"
					+ myFormat.format(mprovider.getProDeliverStartPrice())
					+ "</font>元"));
		} else if (MerchandiseProDeliverGoodsType == 1) {
			tv_ps.setText(Html
					.fromHtml("本店商品最低消费金额<font color=red>"
							+ myFormat
									.format(mprovider.getProDeliverStartPrice())
							+ "</font>元,未达到需额外支付<font color=red>"
							+ myFormat.format(mprovider
									.getProDeliverNStartExtraPrice())
							+ "</font>元"));
		} else if (MerchandiseProDeliverGoodsType == 2) {
			tv_ps.setText(Html.fromHtml("本店商品需额外支<font color=red>"
					+ myFormat.format(mprovider.getProDeliverPrice())
					+ "</font>元配送费"));
		} else if (MerchandiseProDeliverGoodsType == 3) {
			tv_ps.setText(Html.fromHtml("本店商品免费配送"));
		}

		if (mprovider.getProDeliverGoodsStartTime() != null
				&& mprovider.getProDeliverGoodsEndTime() != null) {
			String itme = "";
			itme += mprovider.getProDeliverGoodsStartTime();
			// With a value laid out as yyyy-MM-ddTHH:mm:ss, characters 11 to 15 are HH:mm. Both
			// the start and end times are checked for null.
			itme = itme.substring(11, 16);
			String itme1 = "";
			itme1 += mprovider.getProDeliverGoodsEndTime();
			itme1 = itme1.substring(11, 16);
			itme = "配送每天" + itme + "-" + itme1;
			ps_jt.setText(itme);
		} else {
			ps_jt.setText("每天配送");
		}
		// Runs after the delivery-type texts, so zero start price and zero extra price replace
		// whichever text was set above, except the per-item fee of type 2.
		if (MerchandiseProDeliverGoodsType != 2 && mprovider.getProDeliverStartPrice() == 0
				&& mprovider.getProDeliverNStartExtraPrice() == 0) {
			tv_ps.setText(Html.fromHtml("本店商品免费送货"));
		}

		// 显示提醒等
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		if (mprovider.getProviderPrompt() != null) {
			// 每15个字一段，循环滚动显示商家公告
			promptThread = new Thread() {
				@Override
				public void run() {
					int co = mprovider.getProviderPrompt().length();
					// count is the index of the last chunk: a notice of 40 characters gives (40 -
					// 1) / 15 = 2, so the chunks 0-15, 15-30 and 30-40 are shown before j wraps
					// back to 0.
					int count = (co - 1) / 15;
					int j = 0;
					while (j <= count) {
						// Only the last chunk can be shorter, so it runs to the end of the string
						// instead of to (j + 1) * 15.
						if ((j + 1) * 15 < co) {
							mHandler.obtainMessage(
									0,
									mprovider.getProviderPrompt().substring(
											j * 15, (j + 1) * 15))
									.sendToTarget();
						} else {
							mHandler.obtainMessage(
									0,
									mprovider.getProviderPrompt().substring(
											j * 15,
											mprovider.getProviderPrompt()
													.length())).sendToTarget();
						}
						// Wrapping to the first chunk keeps the loop going forever; only an
						// interrupt during sleep ends it.
						if (j == count) {
							j = 0;
						} else {
							j++;
						}
						try {
							// Each chunk stays on screen for four seconds.
							sleep(4000);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			promptThread.start();
		}
		// Starts the category request; its success reply in turn loads the first goods page.
		gettype();
		tv_remark.setSelected(true);// 商家公告简介
		// The adapter is built on list_Goods, and the handler calls notifyDataSetChanged after the
		// list changes.
		goodsGridAdapter = new GoodsGridAdapterNew(home, list_Goods);
		gv_shops_goods.setAdapter(goodsGridAdapter);
	}

	/**
	 * Applies the UI changes that web-service callbacks and worker threads post as messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NO_TYPE:
				home.back();
				break;
			// Labels are appended, so position 0 always holds the all-categories label, and a null
			// type leaves only that label.
			case MSG_TYPE:
				type_str.add(home.getResources().getString(
						R.string.suo_you_fen_lei));
				if (type != null) {
					int count = type.size();
					for (int i = 0; i < count; i++) {
						type_str.add(type.get(i).getMerchandiseTypeName());
					}
				}
				break;
			// Shows one notice chunk with the entry animation.
			case 0:
				tv_remark.setText(msg.obj.toString());
				tv_remark.startAnimation(AnimationUtils.loadAnimation(home,
						R.anim.title_anim_in));
				break;
			case MSG_TOAST:
				home.hidePrompt();
				ts_zwsp.setVisibility(View.VISIBLE);
				break;
			// An empty or failed page shows the empty hint only if nothing is listed yet, hides
			// the footer and sets the all-loaded text so scrolling stops requesting, puts back the
			// page index backed up when the request began, and allows loading again.
			case MSG_GOODSGRID_NO:
				if (list_Goods.size() == 0) {
					home.hidePrompt();
					ts_zwsp.setVisibility(View.VISIBLE);
				}
				footview_pbar.setVisibility(View.GONE);
				gridViewFooterLinear.setVisibility(View.GONE);
				footview_text.setText(R.string.yi_geng_xin_suo_you_);
				goodsGridAdapter.notifyDataSetChanged();
				dufaultPageNum = backupPageIndex;
				isok = true;
				break;
			// Example: a first page of 10 keeps the pull-up footer, while a later page of 4 gives
			// searchNum 4, which hides the footer and sets the all-loaded text, ending scroll
			// loading.
			case MSG_GOODSGRID:// 加载的数据长度不足10的话 表明数据已经加载完毕 隐藏脚布局
				gridViewFooterLinear.setVisibility(View.VISIBLE);
				if (list_Goods.size() < 10) {
					// 本页数据不足10条时，就不让继续加载
					gridViewFooterLinear.setVisibility(View.GONE);
					footview_text.setText(R.string.yi_geng_xin_suo_you_);
				} else {
					footview_text.setText(R.string.shang_la_huo_qu_);
				}
				// Both checks run, so a short last page hides the footer even when the whole list
				// already holds 10 or more goods.
				if (searchNum < 10) {
					// 搜索到的数据不足10条时，就不让继续加载
					gridViewFooterLinear.setVisibility(View.GONE);
					footview_text.setText(R.string.yi_geng_xin_suo_you_);
				}
				footview_pbar.setVisibility(View.GONE);
				goodsGridAdapter.notifyDataSetChanged();
				isok = true;
				break;
			default:
				break;
			}
		}
	};

	/** 获取商品列表数据 * */
	public ArrayList<Merchandise> getgoodsInfo(SoapObject goodsInfos) {
		// Returns null, not an empty list, when the object is null or has no properties; entries
		// that fail to convert are skipped, e.g. 10 properties with one failure give 9 goods and
		// searchNum 9.
		ArrayList<Merchandise> list = null;
		if (goodsInfos != null) {
			int count = goodsInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<Merchandise>();
				SoapObject sobj;
				Merchandise merchandise;
				for (int i = 0; i < count; i++) {
					try {
						sobj = (SoapObject) goodsInfos.getProperty(i);
						merchandise = new Merchandise(sobj);
						list.add(merchandise);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// searchNum counts only converted goods, and it keeps its old value whenever null
				// is returned.
				searchNum = list.size();
			}
		}
		return list;
	}

	/**
	 * Clears the grid and reloads the all-categories list, using whatever dufaultPageNum currently
	 * holds.
	 */
	@Override
	public void callBack(Bundle data) {
		home.showPrompt();
		list_Goods.clear();// 清除之前的搜索结果数据
		goodsGridAdapter.notifyDataSetChanged();
		typeid = "";
		getaction(typeid);
	}

	@Override
	public boolean hasCallback() {
		return false;
	}

	@Override
	public String getTitle() {
		return home.getResources().getString(R.string.suo_you_fen_lei);
	}

	/**
	 * 获取商品分类数据
	 */
	private void gettype() {
		// The category request is keyed by the house key and the provider ID.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchMerchandiseTypeByProviderID", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");

					// On success, type is stored before MSG_TYPE is posted, so the handler reads a
					// filled list; the first goods page then loads with the current typeid.
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						type = gettypeInfo(soapobj);
						mHandler.obtainMessage(MSG_TYPE).sendToTarget();
						getaction(typeid);
					} else {
						// On failure the handler leaves the screen, and the server's message is
						// shown as a prompt.
						mHandler.obtainMessage(MSG_NO_TYPE).sendToTarget();
						home.sendHandlerPrompt(msg);
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
			}
		});
	}

	private void getaction() {
		// 备份当前页
		backupPageIndex = dufaultPageNum;

		// 表示正在加载数据 不允许重复加载数据
		isok = false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		params.put("pageSize", dufaultShowNum);
		params.put("pageIndex", dufaultPageNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchMerchandiseByProPage", Configs.wsUrl, params);

		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj_goods = (SoapObject) soapObj
								.getProperty("tag");
						list_Goods.addAll(getgoodsInfo(soapobj_goods));
						mHandler.obtainMessage(MSG_GOODSGRID).sendToTarget();// 将数据给适配器
					} else {
						mHandler.obtainMessage(MSG_GOODSGRID_NO).sendToTarget();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}

		});
	}

	/** 获取商品列表分类数据 * */
	public List<MerchandiseType> gettypeInfo(SoapObject Infos) {
		// Same shape as getgoodsInfo: null for no input or no properties, and entries that fail to
		// convert are skipped.
		List<MerchandiseType> list = null;
		if (Infos != null) {
			int count = Infos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<MerchandiseType>();
				SoapObject sobj;
				for (int i = 0; i < count; i++) {
					try {
						sobj = (SoapObject) Infos.getProperty(i);
						list.add(new MerchandiseType(sobj));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * 关闭菜单
	 */
	public void hideMainMenu() {
		if (homeMenu != null) {
			homeMenu.dismiss();
		}
	}

	/**
	 * 显示菜单
	 */
	public void showMainMenu() {
		// A dialog is built only when none is open; onDismiss clears homeMenu, so each later call
		// builds a fresh dialog and list.
		if (homeMenu == null) {
			View menuView = home.getLayoutInflater().inflate(
					R.layout.type_menu, null);
			lv_type = (ListView) menuView.findViewById(R.id.lv_type);
			mMyAdapter = new MyAdapter(home, type_str);
			lv_type.setAdapter(mMyAdapter);
			lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					home.showPrompt(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							WSHelper.stopAllThread();
							home.back();
						}
					});
					// A newly picked category starts from page 0 with an empty grid, and with the
					// empty hint and the footer hidden.
					list_Goods.clear();
					dufaultPageNum = 0;
					ts_zwsp.setVisibility(View.GONE);
					gridViewFooterLinear.setVisibility(View.GONE);
					goodsGridAdapter.notifyDataSetChanged();
					home.txtTitle.setText(type_str.get(position).toString());
					// Position 0 is the all-categories label, so item p maps to type.get(p - 1).
					if (position == 0) {
						typeid = "";
					} else {
						typeid = type.get(position - 1).getMerchandiseTypeID();
					}
					getaction(typeid);
					homeMenu.dismiss();
				}

			});

			// Touches that reach the menu view outside the list dismiss the dialog; returning true
			// consumes them.
			menuView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (homeMenu != null)
						homeMenu.dismiss();

					return true;
				}
			});
			homeMenu = new Dialog(home, android.R.style.Theme_Translucent_NoTitleBar);
			homeMenu.setContentView(menuView);
			homeMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (homeMenu != null)
						homeMenu = null;
				}
			});
			homeMenu.show();
		}
	}

	/**
	 * Backs up the page, marks a load as pending, then requests one page of goods in category
	 * typeid, where an empty value means all. A success with goods appends them and posts
	 * MSG_GOODSGRID, and a success with no goods posts MSG_GOODSGRID_NO. A reply that is not a
	 * success posts MSG_GOODSGRID_NO. A null reply shows a failure prompt, restores the page index
	 * and posts MSG_GOODSGRID so loading is allowed again.
	 */
	private void getaction(String typeid) {
		// 备份当前页
		backupPageIndex = dufaultPageNum;
		// 表示正在加载数据 不允许重复加载数据
		isok = false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		params.put("merType", typeid);
		params.put("pageSize", dufaultShowNum);
		params.put("pageIndex", dufaultPageNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://www.ulife.com.cn/",
				"SearchMerchandiseByPaMTylePage2", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj_goods = (SoapObject) soapObj
								.getProperty("tag");
						ArrayList<Merchandise> arrayList = getgoodsInfo(soapobj_goods);
						if (arrayList != null) {
							list_Goods.addAll(arrayList);
							mHandler.obtainMessage(MSG_GOODSGRID)
									.sendToTarget();
							// 将数据给适配器
						} else {
							mHandler.obtainMessage(MSG_GOODSGRID_NO)
									.sendToTarget();
						}
						home.hidePrompt();
					} else {
						mHandler.obtainMessage(MSG_GOODSGRID_NO).sendToTarget();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
					dufaultPageNum = backupPageIndex;
					mHandler.obtainMessage(MSG_GOODSGRID).sendToTarget();
				}
				home.hidePrompt();
			}
		});

	}

	/**
	 * actionbar上的spinner一级下拉菜单按钮适配器
	 */
	private class MyAdapter extends BaseAdapter {
		/**
		 * Labels for the menu; getCount and getItem read type_str, which is the list that
		 * showMainMenu passes in here.
		 */
		List<String> mList;
		Home home;

		public MyAdapter(Home home, List<String> list) {
			this.home = home;
			mList = list;
		}

		@Override
		public int getCount() {
			return type_str == null ? 0 : type_str.size();
		}

		@Override
		public Object getItem(int position) {
			return type_str.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the menu's click handler uses only the position.
			return 0;
		}

		/**
		 * Reuses recycled rows through the Holder tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder mHolder;
			if (convertView == null) {
				convertView = home.inflate(R.layout.item_type);
				mHolder = new Holder(convertView);
				convertView.setTag(mHolder);
			} else {
				mHolder = (Holder) convertView.getTag();
			}
			String type = mList.get(position);
			mHolder.txttype.setText(type);
			return convertView;
		}

		class Holder {
			TextView txttype;

			public Holder(View convertView) {
				txttype = ((TextView) convertView.findViewById(R.id.txttype));
			}
		}
	}
}
