/*
 * Shows one provider's goods as a paged grid, with a delivery-terms header, a rotating notice line
 * and a category menu. Construction inflates the layout, wires listeners, fills the header, starts
 * the notice thread and requests the provider's categories. When the categories arrive, the first
 * page of goods is requested. Each page is appended to list_Goods, which the grid adapter wraps,
 * and the result is posted to mHandler. There the footer, the isok gate and the page index are
 * updated. Pulling past the bottom, or picking a category from the menu dialog, sends further page
 * requests through getaction(String).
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
import com.dalvenix.phone.u9.uhome.adapter.GoodsGridAdapter;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.MerchandiseType;
import com.dalvenix.phone.u9.uhome.entity.Provider;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Constructing an instance does all setup at once, so home's spinner, txtTitle and prompt methods,
 * and the provider, must already be usable.
 */
public class GoodsListNew implements IFunction, InitUtil {

	private TextView tv_ps;
	private TextView ps_jt;
	private TextView tv_remark;
	private GridView gv_shops_goods;
	private Home home;
	private LinearLayout lloCurLayout;
	private Provider mprovider;
	private ImageView iv_merchant_information;
	private Thread t;
	private ArrayList<SpecialGoods> list_Goods;
	/**
	 * Message codes for mHandler; the notice thread posts code 0, which has no constant.
	 */
	private static final int MSG_TOAST = 10;
	private static final int MSG_GOODSGRID = 20;
	private static final int MSG_GOODSGRID_NO = 21;
	private static final int MSG_TYPE = 30;

	private Dialog homeMenu;
	/**
	 * Categories from the last successful category request; null when the response had none.
	 */
	private List<MerchandiseType> type;
	/**
	 * Menu labels: index 0 is the all-categories label, and index i+1 is the name of type.get(i);
	 * the menu click handler relies on this offset.
	 */
	private List<String> type_str = new ArrayList<String>();
	private MyAdapter mMyAdapter;
	private ListView lv_type;
	/**
	 * Category sent as MType; "" selects all categories.
	 */
	private String typeid;
	/**
	 * False while a page request is pending and true once mHandler has handled its result; a
	 * pull-up only loads when this is true.
	 */
	boolean isok = true;
	// 上拉加载
	private ScrollView scrollView;
	private LinearLayout gridViewScrollLinear;
	private LinearLayout gridViewFooterLinear;
	private ProgressBar footview_pbar;
	private TextView footview_text;
	private GoodsGridAdapter goodsGridAdapter;
	private int bottomScrollTimes = 0; // 滑动到底部的次数
	/**
	 * Page size used to judge whether more pages exist; requests send the literal 10, so the two
	 * must agree.
	 */
	private final int dufaultShowNum = 10;
	/**
	 * Page index sent as pageIndex: 0 for the first page, incremented per pull-up, and reset to 0
	 * when a category is picked.
	 */
	private int dufaultPageNum = 0;
	/**
	 * Count of goods parsed from the latest page; below dufaultShowNum means it was the last page.
	 */
	private int searchNum = 0;
	private int backupPageIndex; // 存储防止load失败，并重置dufaultPageNum

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * this object. The notice thread and the web-service callbacks post to it.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TOAST:
				String message = (String) msg.obj;
				PromptTool.showToast(message);
				break;
			case 0: // 公告栏
				tv_remark.setText(msg.obj.toString());
				tv_remark.startAnimation(AnimationUtils
						.loadAnimation(home, R.anim.title_anim_in));
				break;
			case MSG_GOODSGRID:
				// Example: a first page of 10 gives size 10 and searchNum 10, so the footer stays
				// with the pull-up text. A next page of 4 gives size 14 but searchNum 4, so the
				// footer is hidden.
				gridViewFooterLinear.setVisibility(View.VISIBLE);
				// 如果不满10条，加载完毕
				if (list_Goods.size() < dufaultShowNum) {
					gridViewFooterLinear.setVisibility(View.GONE);
				} else {
					footview_text.setText(R.string.shang_la_huo_qu_);
				}
				// 后台查询，根据查询结果判断
				if (searchNum < dufaultShowNum) {// 循环结束，更新结束
					gridViewFooterLinear.setVisibility(View.GONE);
				}
				footview_pbar.setVisibility(View.GONE);
				goodsGridAdapter.notifyDataSetChanged();
				isok = true;
				break;
			case MSG_GOODSGRID_NO:
				// 只会在第一页判断为空，上拉后判为空
				if (list_Goods.size() == 0) {
					home.sendHandlerPrompt("该商家暂无商品");
					gridViewFooterLinear.setVisibility(View.GONE);
				} else {
					gridViewFooterLinear.setVisibility(View.GONE);
					footview_pbar.setVisibility(View.GONE);
					footview_text.setText(R.string.yi_geng_xin_suo_you_);
				}
				goodsGridAdapter.notifyDataSetChanged();
				// Puts back the page index saved when the failed request started.
				dufaultPageNum = backupPageIndex;
				isok = true;
				break;
			case MSG_TYPE:
				// Appends to type_str without clearing it, with the all-categories label first so
				// positions stay one ahead of type.
				type_str.add(home.getResources().getString(R.string.suo_you_fen_lei));
				if (type != null) {
					int count = type.size();
					for (int i = 0; i < count; i++) {
						type_str.add(type.get(i).getMerchandiseTypeName());
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Order matters: init creates the views that initListener and initData use, and initData sets
	 * the adapter and starts the category request.
	 */
	public GoodsListNew(Home home, Provider provider) {
		this.home = home;
		this.mprovider = provider;
		init();
		initListener();
		initData();
	}

	@Override
	public View getView() {
		// 每次强制刷新
		gv_shops_goods.invalidate();
		gv_shops_goods.invalidateViews();
		return lloCurLayout;
	}

	@Override
	public int getParentType() {
		return 301;
	}

	@Override
	public int getFunctionType() {
		// The spinner listener compares the current function against 302 to know this screen is
		// showing.
		return 302;
	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_LIFE;
	}

	@Override
	public void callBack(Bundle data) {
		// Reloads with all categories; the page index is left as it is.
		home.showPrompt();
		list_Goods.clear();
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

	@Override
	public void init() {
		list_Goods = new ArrayList<SpecialGoods>();
		lloCurLayout = (LinearLayout) home.inflate(R.layout.shops_goods);
		gv_shops_goods = (GridView) lloCurLayout
				.findViewById(R.id.gv_shops_goods);
		tv_remark = (TextView) lloCurLayout.findViewById(R.id.tv_remark);
		tv_ps = (TextView) lloCurLayout.findViewById(R.id.tv_ps);
		ps_jt = (TextView) lloCurLayout.findViewById(R.id.ps_jt);
		iv_merchant_information = (ImageView) lloCurLayout
				.findViewById(R.id.iv_merchant_infomation);
		scrollView = (ScrollView) lloCurLayout.findViewById(R.id.gridViewScroll);// ScrollView
		gridViewScrollLinear = (LinearLayout) lloCurLayout
				.findViewById(R.id.gridViewScrollLinear);// ScrollData
		gridViewFooterLinear = (LinearLayout) lloCurLayout
				.findViewById(R.id.gridViewFooterLinear);// FootView
		footview_pbar = (ProgressBar) gridViewFooterLinear
				.findViewById(R.id.footview_pbar);// PB
		footview_text = (TextView) gridViewFooterLinear
				.findViewById(R.id.footview_text);// TEXT
	}

	@Override
	public void initListener() {
		gv_shops_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle data = new Bundle();
				// Position indexes list_Goods directly, because the grid adapter is built over
				// that same list.
				data.putSerializable("goodsinfo", (Serializable) list_Goods.get(position));
				data.putInt("type", 0);// 菜单的为0
				home.openFunction(308, data);
			}
		});
		iv_merchant_information.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putSerializable("providerinfo", mprovider);
				home.openFunction(303, data);
			}
		});
		home.spinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu opens only while this screen is current and at least one label has been
				// loaded.
				if (home.mCurentFunction.getFunctionType() == 302) {
					if (type_str != null && type_str.size() != 0) {
						showMainMenu();
					}
				}
			}
		});
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On finger lift, scrollY equal to content height minus viewport height means the
				// view is scrolled to the bottom. The footer must also read the exact literal
				// below, and the handler sets that text from a string resource. Returning false
				// lets the ScrollView handle the touch as usual.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					lastY = scrollView.getScrollY();
					// 滑到底部且可加载更多时，加载下一页
					if (lastY == (gridViewScrollLinear.getHeight() - scrollView
							.getHeight())
							&& isok
							&& "↑上拉获取更多数据↑"
									.equals(footview_text.getText().toString())) {
						gridViewFooterLinear.setVisibility(View.VISIBLE);
						footview_pbar.setVisibility(View.VISIBLE);
						footview_text
								.setText(R.string.jia_zai_zhong);
						// The page index is incremented before getaction, so the request asks for
						// the next page, and getaction stores that index as its backup.
						new Thread() {
							@Override
							public void run() {
								dufaultPageNum++;
								getaction(typeid);
							}
						}.start();
					}

				}
				return false;
			}
		});

	}

	@Override
	public void initData() {
		typeid = "";
		iv_merchant_information.setTag(mprovider.getProviderID());
		// Two fixed decimals, e.g. 5 becomes "5.00" and 12.5 becomes "12.50".
		DecimalFormat df = new DecimalFormat("0.00");
		int MerchandiseProDeliverGoodsType = mprovider
				.getProDeliverGoodsType(); // 0，1按金额配送
		if (MerchandiseProDeliverGoodsType == 0) { // 0，按金额
			tv_ps.setText(Html.fromHtml("本店最低消费<font color=red>"
					+ df.format(mprovider.getProDeliverStartPrice())
					+ "</font>元"));
		} else if (MerchandiseProDeliverGoodsType == 1) { // 1，按金额但是未达到最低需补
			tv_ps.setText(Html
					.fromHtml("本店商品最低消费金额<font color=red>"
							+ df
									.format(mprovider.getProDeliverStartPrice())
							+ "</font>元,未达到需额外支付<font color=red>"
							+ df.format(mprovider
									.getProDeliverNStartExtraPrice())
							+ "</font>元"));
		} else if (MerchandiseProDeliverGoodsType == 2) { // 按商品支付配送费
			tv_ps.setText(Html.fromHtml("本店商品需额外支<font color=red>"
					+ df.format(mprovider.getProDeliverPrice())
					+ "</font>元配送费"));
		} else if (MerchandiseProDeliverGoodsType == 3) {// 免费配送
			tv_ps.setText(Html.fromHtml("本店商品免费配送"));
		}
		if (mprovider.getProDeliverGoodsStartTime() != null) {
			// Takes characters 11 to 15 of each time's string form; a string shorter than 16
			// characters would throw.
			ps_jt.setText("配送每天"
					+ (mprovider.getProDeliverGoodsStartTime() + "").substring(
							11, 16)
					+ "-"
					+ (mprovider.getProDeliverGoodsEndTime() + "").substring(
							11, 16));
		} else {
			ps_jt.setText("每天配送");
		}
		// Runs after the type switch, so zero start and extra prices override whatever message the
		// type chose, except the per-item fee of type 2.
		if (MerchandiseProDeliverGoodsType != 2 && mprovider.getProDeliverStartPrice() == 0.00f
				&& mprovider.getProDeliverNStartExtraPrice() == 0.00f) {
			tv_ps.setText(Html.fromHtml("本店商品免费送货"));
		}
		// Cancelling the wait prompt stops all web-service threads and leaves the screen; the
		// page-request callbacks hide it.
		home.showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				home.back();
			}
		});
		if (mprovider.getProviderPrompt() != null) {// 有公告信息
			t = new Thread() {
				@Override
				public void run() {
					// Number of 15-character chunks after the first, e.g. a 40-character notice
					// gives count 2: chunks 0–15, 15–30 and 30–40.
					int count = mprovider.getProviderPrompt().length() / 15;
					int i = 0;
					// i wraps back to 0 after the last chunk, so this loop runs until an
					// interrupt (release) ends it.
					while (i <= count) {
						String text = null;
						// If at least 15 characters remain from i*15, a full chunk is shown,
						// otherwise the rest of the notice.
						if (mprovider
								.getProviderPrompt()
								.substring(
										i
												* 15,
										mprovider.getProviderPrompt().length())
								.length() >= 15) {
							text = mprovider.getProviderPrompt().substring(
									i * 15, (i + 1) * 15);
						} else {
							text = mprovider.getProviderPrompt().substring(
									i * 15,
									mprovider.getProviderPrompt().length());
						}
						mHandler.obtainMessage(0, text).sendToTarget();
						// 显示完最后一段后从头循环
						if (i == count) {
							i = 0;
						} else {
							i++;
						}
						try {
							Thread.sleep(4000);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			t.start();
		}
		// Categories load first, and their callback requests the first page. The adapter wraps
		// list_Goods itself, so appended goods appear after notifyDataSetChanged.
		gettype();
		tv_remark.setSelected(true);
		goodsGridAdapter = new GoodsGridAdapter(home, list_Goods);
		gv_shops_goods.setAdapter(goodsGridAdapter);
	}

	@Override
	public void release() {
		// Interrupting wakes the notice thread's sleep, whose catch returns and ends the thread.
		if (t != null) {
			t.interrupt();
		}
	}

	/**
	 * Returns null when goodsInfos is null or has no properties, otherwise one SpecialGoods per
	 * child that parses. Children that throw are logged and skipped, and searchNum counts only the
	 * parsed ones.
	 */
	public ArrayList<SpecialGoods> getgoodsInfo(SoapObject goodsInfos) {
		ArrayList<SpecialGoods> list = null;
		if (goodsInfos != null) {
			int count = goodsInfos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<SpecialGoods>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) goodsInfos
								.getProperty(i);
						SpecialGoods obj = new SpecialGoods(sobj);
						list.add(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// 判断本次查询数量
				searchNum = list.size();
			}
		}
		return list;
	}

	/**
	 * Requests the provider's categories. On success it stores them, builds the menu labels
	 * through MSG_TYPE and then loads the first page for typeid. On a false isOk it shows the
	 * server message and leaves the screen.
	 */
	private void gettype() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"SearchMerchandiseTypeByProviderID", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (obj != null) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = ((SoapObject) soapObj
								.getProperty("tag"));
						// May be null; MSG_TYPE then adds only the all-categories label.
						type = gettypeInfo(soapobj);
						mHandler.obtainMessage(MSG_TYPE).sendToTarget();
						getaction(typeid);
					} else {
						home.sendHandlerPrompt(msg);
						home.back();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
			}
		});
	}

	/**
	 * Like getaction(String) but calls SearchMerchandiseByProPage with no MType, so goods are
	 * paged across all categories.
	 */
	private void getaction() {
		backupPageIndex = dufaultPageNum;
		isok = false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		params.put("pageSize", 10);
		params.put("pageIndex", dufaultPageNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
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
						mHandler.obtainMessage(MSG_GOODSGRID).sendToTarget();
					} else {
						mHandler.obtainMessage(MSG_GOODSGRID_NO)
								.sendToTarget();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}

	/**
	 * Same parsing rules as getgoodsInfo: null for a null or empty response, and children that
	 * fail to parse are skipped.
	 */
	public List<MerchandiseType> gettypeInfo(SoapObject Infos) {
		List<MerchandiseType> list = null;
		if (Infos != null) {
			int count = Infos.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<MerchandiseType>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) Infos.getProperty(i);
						MerchandiseType obj = new MerchandiseType(sobj);
						list.add(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	/**
	 * Dismissing triggers the dismiss listener, which clears homeMenu.
	 */
	public void hideMainMenu() {
		if (homeMenu != null) {
			homeMenu.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	public void showMainMenu() {
		// Does nothing while a menu is already showing.
		if (homeMenu == null) {
			View menuView = home.getLayoutInflater().inflate(
					R.layout.type_menu, null);
			lv_type = ((ListView) menuView.findViewById(R.id.lv_type));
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
					// A new category starts over: the list is emptied, paging goes back to page 0
					// and the footer is hidden until results arrive.
					list_Goods.clear();
					dufaultPageNum = 0;
					gridViewFooterLinear.setVisibility(View.GONE);
					goodsGridAdapter.notifyDataSetChanged();
					// 设置标题
					home.txtTitle.setText(type_str.get(position));
					// Position 0 is the all-categories label, so type entries sit one position
					// lower.
					if (position == 0) {
						typeid = "";
					} else {
						typeid = type.get(position - 1).getMerchandiseTypeID();
					}
					getaction(typeid);
					homeMenu.dismiss();// 菜单消失
				}
			});
			// Touches reaching the menu's root view dismiss it, and returning true consumes them.
			menuView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (homeMenu != null) {
						homeMenu.dismiss();
					}
					return true;
				}
			});
			homeMenu = new Dialog(home, android.R.style.Theme_Translucent_NoTitleBar);
			homeMenu.setContentView(menuView);
			// Clearing the field lets the next showMainMenu build a fresh dialog with the current
			// labels.
			homeMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (homeMenu != null) {
						homeMenu = null;
					}
				}
			});
			homeMenu.show();
		}
	}

	/**
	 * Requests one page of goods for the given category at dufaultPageNum and appends the parsed
	 * goods to list_Goods. It then posts MSG_GOODSGRID, or MSG_GOODSGRID_NO when isOk is false. A
	 * null response only shows a failure prompt, and every path except the empty-tag branch hides
	 * the wait prompt.
	 */
	private void getaction(String typeid) {
		backupPageIndex = dufaultPageNum;
		// Closes the pull-up gate until mHandler handles this request's result.
		isok = false;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("providerID", mprovider.getProviderID());
		params.put("MType", typeid);
		params.put("pageSize", 10);
		params.put("pageIndex", dufaultPageNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.example/",
				"SearchMerchandiseByMTypePage", Configs.wsUrl, params);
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
						// An empty or missing tag shows the no-goods prompt, which also hides the
						// wait prompt, and counts as a last page of none.
						if (getgoodsInfo(soapobj_goods) == null) {
							home.sendHandlerPrompt(R.string.zan_wu_shang_pin);
							searchNum = 0;
							mHandler.obtainMessage(MSG_GOODSGRID).sendToTarget();
							return;
						}
						list_Goods.addAll(getgoodsInfo(soapobj_goods));
						mHandler.obtainMessage(MSG_GOODSGRID)
								.sendToTarget();
					} else {
						mHandler.obtainMessage(MSG_GOODSGRID_NO)
								.sendToTarget();
					}
				} else {
					home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
				}
				home.hidePrompt();
			}
		});
	}

	/**
	 * Lists the category labels for the menu dialog, one item_type row per label, reusing rows
	 * through Holder.
	 */
	private class MyAdapter extends BaseAdapter {
		Home home;
		List<String> mList;

		public MyAdapter(Home home, List<String> list) {
			this.home = home;
			mList = list;
		}

		@Override
		public int getCount() {
			// Reads the outer type_str, the same list passed in as mList, so both views of the
			// data agree.
			return type_str == null ? 0 : type_str.size();
		}

		@Override
		public Object getItem(int position) {
			return type_str.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the menu click handler uses the position instead.
			return 0;
		}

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
				txttype = (TextView) convertView.findViewById(R.id.txttype);
			}
		}
	}

}
