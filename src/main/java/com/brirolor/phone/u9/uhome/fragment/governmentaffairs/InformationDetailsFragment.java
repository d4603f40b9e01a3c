/*
 * Shows one information item fetched by id from a SOAP web service: its title, source, view count,
 * type, time and HTML body in a WebView, with related items from the same area below and a comment
 * list that can replace them. getFirstData reads the id from the arguments, and addClick records a
 * view and then always calls loadInfomation. loadInfomation stores the item in gaInfo and starts
 * the related-list and reply-list requests. Each web-service callback hands its result to the
 * mHandler instance, whose handleMessage fills the views. btnType and the text of send_num
 * together track which list is shown and what the send button does.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.CommentListAdapter;
import com.brirolor.phone.u9.uhome.adapter.NewListAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.GReply;
import com.brirolor.phone.u9.uhome.entity.GaInfo;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.webservice.WSHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

@SuppressLint({ "ValidFragment", "NewApi" })
public class InformationDetailsFragment extends BaseFragment {
	private ScrollView scrollView;
	private View rootView;
	private LinearLayout ll_zxdt;
	private TextView tv_title, tv_sectitle, tv_bm, tv_looknum, tv_sq,
			tv_sendtime;
	// Set by initData; once true, initView returns the cached rootView without looking up views or
	// configuring the WebView again.
	private boolean isOpened = false;
	private WebView wv_context;
	private ImageView send_icon;
	private LinearLayout send_ll;
	private TextView send_txt, send_num, tv_userp;
	// Number of replies from the last reply-list load, shown in send_num while the article view is
	// active; left unchanged when a load returns no list.
	private int grallnumm;
	// zxid is the item id from the fragment arguments; btnType is 1 while the article and related
	// list are shown and 0 while the comment list is shown.
	private int zxid, btnType = 1;
	private GaInfo gaInfo;
	private ListView lv_newzx;
	private MainActivity mainActivity;
	// The same list object is given to newListAdapter, so checkInfoList only adds to it and the
	// adapter only needs a notify.
	private List<GaInfo> gaInfos = new ArrayList<GaInfo>();
	private NewListAdapter newListAdapter;
	private CommentListAdapter commentListAdapter;
	private LinearLayout sendbox, ll_question;
	private Button btn_question;
	private LinearLayout iv_back_img;
	// Page size sent to SearchG_zxInfoByAreaID; a full page of four becomes at most three related
	// items after getGaInfo filters and trims it.
	private final int dufaultShowNum = 4;
	private int dufaultPageNum = 0;
	// Delivers web-service results to the looper of the thread that created the fragment, where
	// the views are updated.
	private mHandler mHandler = new mHandler();
	private List<GReply> gReplyList = new ArrayList<GReply>();
	// Base URL for the HTML body; clickOnAndroid compares the WebView's current URL with this
	// value before sending anything.
	private static final String CONTENT_BASE_URL = "file:///android_asset";

	// Only this constructor sets mainActivity; with the no-arg one it stays null, so the adapters,
	// navigation and keyboard hiding that use it need this constructor.
	public InformationDetailsFragment(MainActivity mMainActivity) {
		mainActivity = mMainActivity;
	}

	public InformationDetailsFragment() {

	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view re-creation and detached from its previous parent
		// first, since a view can have only one parent.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.fragment_information_details,
					container, false);
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		if (isOpened)
			return rootView;
		ll_zxdt = (LinearLayout) rootView.findViewById(R.id.ll_zxdt);
		tv_title = (TextView) rootView.findViewById(R.id.tv_title);
		tv_sectitle = (TextView) rootView.findViewById(R.id.tv_sectitle);
		tv_bm = (TextView) rootView.findViewById(R.id.tv_bm);
		tv_looknum = (TextView) rootView.findViewById(R.id.tv_looknum);
		tv_sq = (TextView) rootView.findViewById(R.id.tv_sq);
		tv_sendtime = (TextView) rootView.findViewById(R.id.tv_sendtime);
		wv_context = (WebView) rootView.findViewById(R.id.wv_context);
		lv_newzx = (ListView) rootView.findViewById(R.id.lv_newzx);
		sendbox = (LinearLayout) rootView.findViewById(R.id.sendbox);
		ll_question = (LinearLayout) rootView.findViewById(R.id.ll_question);
		btn_question = (Button) rootView.findViewById(R.id.btn_question);
		// js操作
		WebSettings webSettings = wv_context.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);// 不支持变焦操作
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		wv_context.setWebViewClient(new DemoWebViewClient());
		wv_context.setWebChromeClient(new MyWebChromeClient());
		wv_context.addJavascriptInterface(new DemoJavaScriptInterface(),
				"androd");
		send_txt = (TextView) rootView.findViewById(R.id.send_txt);
		send_num = (TextView) rootView.findViewById(R.id.send_num);
		tv_userp = (TextView) rootView.findViewById(R.id.tv_userp);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		send_icon = (ImageView) rootView.findViewById(R.id.send_icon);
		send_ll = (LinearLayout) rootView.findViewById(R.id.send_ll);
		newListAdapter = new NewListAdapter(mainActivity, gaInfos);
		lv_newzx.setAdapter(newListAdapter);
		return rootView;
	}

	// Posts a reply to the current item. On success, question-type items (getG_zxISQuestion() ==
	// 1) only get a thanks prompt; other items get a success prompt and a reload of the reply list
	// so the count and list refresh. A null response shows the fei_fa_zi_fu_ string.
	private void sendMessage(String zxreplyinfo) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("zxid", zxid);
		params.put("zxreplyinfo", zxreplyinfo);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.service.example/", "AddG_zxreply",
				Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (null != obj) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						if (gaInfo.getG_zxISQuestion() == 1) {
							sendHandlerPrompt("提交成功,感谢你积极参与!");
						} else {
							sendHandlerPrompt(
									getResString(R.string.ping_lun_success));
							checkReplyList();
						}
					} else {
						// For question-type items the server's message is shown on failure;
						// otherwise a fixed failure string is shown.
						if (gaInfo.getG_zxISQuestion() == 1) {
							sendHandlerPrompt(msg);
						} else {
							sendHandlerPrompt(
									getResString(R.string.ping_lun_failure));
						}
					}
				} else {
					sendHandlerPrompt(getString(R.string.fei_fa_zi_fu_));
				}
			}
		});
	}

	@Override
	public void initListener() {
		// The action depends on send_num's text. yuan_wen means the comment list is showing and a
		// tap returns to the article. hui_fu means the input has text and a tap sends it. Anything
		// else, the reply count, opens the comment list.
		send_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (send_num.getText().equals(getResString(R.string.yuan_wen))) {
					send_icon.setVisibility(View.VISIBLE);
					wv_context.setVisibility(View.VISIBLE);
					ll_zxdt.setVisibility(View.VISIBLE);
					send_num.setText(grallnumm + "");
					tv_userp.setVisibility(View.GONE);
					// Reattaching newListAdapter replaces the comment adapter, and the related
					// list gets its 1 px dividers back.
					lv_newzx.setAdapter(newListAdapter);
					lv_newzx.setDividerHeight(1);
					newListAdapter.notifyDataSetChanged();
					btnType = 1;
				} else if (send_num.getText()
						.equals(getResString(R.string.hui_fu))) {
					mainActivity.hideSoftInputFromWindow(v);
					String zxreplyinfo = send_txt.getText() + "";
					sendMessage(zxreplyinfo);
					// Clearing the input fires onTextChanged with empty text, which restores the
					// count or yuan_wen label.
					send_txt.setText("");
				} else {
					send_icon.setVisibility(View.GONE);
					wv_context.setVisibility(View.GONE);
					ll_zxdt.setVisibility(View.GONE);
					send_num.setText(R.string.yuan_wen);
					tv_userp.setVisibility(View.VISIBLE);
					// A new comment adapter over gReplyList is built on each switch;
					// MSG_LOAD_SUCESSFUL_REPLY relies on it existing whenever send_num shows
					// yuan_wen.
					commentListAdapter = new CommentListAdapter(mainActivity,
							gReplyList);
					lv_newzx.setAdapter(commentListAdapter);
					lv_newzx.setDividerHeight(0);
					commentListAdapter.notifyDataSetChanged();
					btnType = 0;
				}
			}
		});
		btn_question.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs a function named onJsAndroid in the loaded page.
				wv_context.loadUrl("javascript:onJsAndroid()");
			}
		});
		send_txt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any typed text turns the button into the send action; when the input is emptied,
				// btnType decides which label returns.
				if (s.length() > 0) {
					send_num.setText(R.string.hui_fu);
					send_icon.setVisibility(View.GONE);
				} else {
					if (btnType == 0) {
						send_icon.setVisibility(View.GONE);
						send_num.setText(R.string.yuan_wen);
					} else {
						send_icon.setVisibility(View.VISIBLE);
						send_num.setText(grallnumm + "");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		lv_newzx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (btnType == 0) {// 评论列表不跳转
					return;
				}
				// Closes this detail page before showing a new instance for the chosen item's id.
				mainActivity.onBackPressed();
				Bundle bundle = new Bundle();
				bundle.putInt("zxid", gaInfos.get(position).getG_zxid());
				mainActivity.showFragment(
						new InformationDetailsFragment(mainActivity), 2, 2,
						getResString(R.string.information_details), bundle);
			}
		});
	}

	@Override
	public void initData() {
		if (!isOpened)
			isOpened = true;
	}

	// Fetches all replies for the current item and passes the parsed list, possibly null, to
	// MSG_LOAD_SUCESSFUL_REPLY; gaInfo must already be set.
	private void checkReplyList() {
		HashMap<String, Object> params1 = new HashMap<String, Object>();
		params1.put("houseKey", Configs.houseInfo.getHouseKey());
		params1.put("zxid", gaInfo.getG_zxid());
		WSHelper.WSParams ps1 = new WSHelper.WSParams("http://ws.service.example/",
				"SearchV_zxreplyByZxId", Configs.wsUrl, params1);
		WSHelper.callWS(ps1, new WSHelper.WSCallBack() {
			@SuppressWarnings("static-access")
			@Override
			public void callBack(Object obj) {
				if (null != obj) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						ArrayList<GReply> list = getGReply(soapobj);
						mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL_REPLY,
								list).sendToTarget();
					} else {
						sendHandlerPrompt(msg);
					}
				} else {
					sendHandlerPrompt(resources
							.getString(R.string.wang_luo_bu_ke_yong));
				}
			}
		});
	}

	// Requests page 0 of items in the current item's area and appends the parsed list to gaInfos
	// inside the callback, then MSG_LOAD_SUCESSFUL_DT refreshes the adapter. A null response only
	// closes the prompt.
	private void checkInfoList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("areaID", gaInfo.getG_zxareaid());
		params.put("pageSize", dufaultShowNum);
		params.put("pageIndex", dufaultPageNum);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.service.example/",
				"SearchG_zxInfoByAreaID", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@SuppressWarnings("static-access")
			@Override
			public void callBack(Object obj) {
				if (null != obj) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						// The loading prompt is closed here, once the related list arrives.
						hidePrompt();
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						ArrayList<GaInfo> list = getGaInfo(soapobj);
						if (null != list) {
							gaInfos.addAll(list);
						}
						mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL_DT)
								.sendToTarget();
					} else {
						sendHandlerPrompt(msg);
					}
				} else {
					hidePrompt();
				}
			}
		});
	}

	// Returns null when the tag is missing or empty. Entries that fail to parse are logged and
	// skipped, and the item being viewed is left out.
	private ArrayList<GaInfo> getGaInfo(SoapObject soapobj) {
		ArrayList<GaInfo> list = null;
		if (null != soapobj) {
			int count = soapobj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<GaInfo>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) soapobj.getProperty(i);
						GaInfo gaInfo = new GaInfo(sobj);
						// 不显示当前正在看的
						if (this.gaInfo.getG_zxid() != gaInfo.getG_zxid()) {
							list.add(gaInfo);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// 删除最后一行
			if (list != null && list.size() > 3) {
				list.remove(3);
			}
		}
		return list;
	}

	// Same parsing as getGaInfo without filtering or trimming; null means no replies, and the
	// handler then leaves grallnumm unchanged.
	private ArrayList<GReply> getGReply(SoapObject soapobj) {
		ArrayList<GReply> list = null;
		if (null != soapobj) {
			int count = soapobj.getPropertyCount();
			if (count > 0) {
				list = new ArrayList<GReply>();
				for (int i = 0; i < count; i++) {
					try {
						SoapObject sobj = (SoapObject) soapobj.getProperty(i);
						GReply gp = new GReply(sobj);
						list.add(gp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return list;
	}

	// Loads the item for zxid. The two list requests start only after gaInfo is set, because both
	// read it. If parsing throws, gaInfo keeps its earlier value, which is null on first load, so
	// the page closes.
	private void loadInfomation() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("zxid", zxid);
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.service.example/",
				"SearchV_zxInfoByAutoId", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@SuppressWarnings("static-access")
			@Override
			public void callBack(Object obj) {
				if (null != obj) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						SoapObject soapobj = (SoapObject) soapObj
								.getProperty("tag");
						try {
							gaInfo = new GaInfo(soapobj, 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (null != gaInfo) {
							checkInfoList();// 请求mHandler.MSG_LOAD_SUCESSFUL_DT
							checkReplyList();// 请求mHandler.MSG_LOAD_SUCESSFUL_REPLY
							mHandler.obtainMessage(mHandler.MSG_LOAD_SUCESSFUL)
									.sendToTarget();
						} else {
							hidePrompt();
							mainActivity.onBack();
						}
					} else {
						// On a failed result the prompt shows the server message and the page
						// stays open.
						sendHandlerPrompt(msg);
					}
				} else {
					hidePrompt();
					mainActivity.onBack();
				}
			}
		});
	}

	// Records a view of the item. Whatever the result, loadInfomation runs next, so the count it
	// reads is requested after this call completes.
	private void addClick(int zxid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("houseKey", Configs.houseInfo.getHouseKey());
		params.put("zxid", zxid + "");
		WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.service.example/",
				"AddG_zxInfoClicked", Configs.wsUrl, params);
		WSHelper.callWS(ps, new WSHelper.WSCallBack() {
			@Override
			public void callBack(Object obj) {
				if (null != obj) {
					SoapObject soapObj = (SoapObject) obj;
					boolean isSuccess = Boolean.parseBoolean(soapObj
							.getPropertyAsString("isOk"));
					String msg = soapObj.getPropertyAsString("message");
					if (isSuccess) {
						loadInfomation();
					} else {
						loadInfomation();
					}
				} else {
					loadInfomation();
				}
			}
		});
	}

	// Does all view updates for the three results on the handler's looper.
	private class mHandler extends Handler {
		private final int MSG_LOAD_SUCESSFUL = 1;
		private final int MSG_LOAD_SUCESSFUL_DT = 2;
		private final int MSG_LOAD_SUCESSFUL_REPLY = 3;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCESSFUL:
				// Question-type items hide the comment box and show ll_question, whose button
				// calls into the page.
				if (gaInfo.getG_zxISQuestion() == 1) {
					sendbox.setVisibility(View.GONE);
					ll_question.setVisibility(View.VISIBLE);
				} else {
					sendbox.setVisibility(View.VISIBLE);
					ll_question.setVisibility(View.GONE);
				}
				tv_title.setText(gaInfo.getG_zxtitle());
				tv_sectitle.setText(gaInfo.getG_zxsectitle());
				if (null != gaInfo.getG_zxfrom()
						&& gaInfo.getG_zxfrom().length() > 0) {
					tv_bm.setText(gaInfo.getG_zxfrom());
					// 带链接
					if (null != gaInfo.getG_zxurl()
							&& gaInfo.getG_zxurl().length() > 0) {
						tv_bm.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
						tv_bm.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

							}
						});
					}
				} else {
					// Without source text, the value of getGbmName is shown instead.
					tv_bm.setText(gaInfo.getGbmName());
				}
				tv_looknum.setText(gaInfo.getG_zxclicks() + "");
				tv_sq.setText(gaInfo.getG_zxtypename());
				tv_sendtime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.format(gaInfo.getG_zxaddDate()));
				String baseUrl = CONTENT_BASE_URL;// 给html设置baseUrl
				String zxcontent = gaInfo.getG_zxcontent();
				// Blank content is replaced with a placeholder, and Configs.jsGet is appended
				// after the body before loading.
				if (zxcontent.trim().length() == 0) {
					zxcontent = "没有内容";
				}
				wv_context.loadDataWithBaseURL(baseUrl, zxcontent + Configs.jsGet,
						"text/html", "utf-8", baseUrl);
				break;
			case MSG_LOAD_SUCESSFUL_DT:
				newListAdapter.notifyDataSetChanged();
				// Resets the scroll to the top after the related list changes.
				scrollView.scrollTo(0, 0);
				break;
			case MSG_LOAD_SUCESSFUL_REPLY:
				@SuppressWarnings("unchecked")
				ArrayList<GReply> list = (ArrayList<GReply>) msg.obj;
				// The list is replaced rather than appended, so a reload after sending a reply
				// does not duplicate entries.
				gReplyList.clear();
				if (null != list) {
					gReplyList.addAll(list);
					grallnumm = list.size();
				}
				// The comment adapter exists only after the comment list has been opened, which is
				// when send_num shows yuan_wen; otherwise the new count goes on the button.
				if (getResString(R.string.yuan_wen).equals(send_num.getText())) {
					commentListAdapter.notifyDataSetChanged();
				} else {
					send_icon.setVisibility(View.VISIBLE);
					send_num.setText(grallnumm + "");
				}
				break;
			}
		}
	}

	@Override
	public void getFirstData() {
		// Cancelling the loading prompt stops all web-service threads and leaves the page.
		showPrompt(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				WSHelper.stopAllThread();
				mainActivity.onBack();
			}
		});
		zxid = getArguments().getInt("zxid");
		// The first request starts 500 ms later through a one-off Handler; the message's what
		// value is unused.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				addClick(zxid);
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}

	// clickOnAndroid is called from page script on a WebView thread, so it posts to mHandler
	// before touching the WebView or sending.
	final class DemoJavaScriptInterface {
		@JavascriptInterface
		public void clickOnAndroid(final String strData) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Sends the page's text as a reply only while the WebView's current URL equals
					// CONTENT_BASE_URL.
					if (wv_context != null
							&& CONTENT_BASE_URL.equals(wv_context.getUrl())) {
						sendMessage(strData);
					}
				}
			});
		}
	}

	// Every link opens inside this WebView instead of being handed to another app.
	class DemoWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	final class MyWebChromeClient extends WebChromeClient {

		/**
		 * Alerts go to the fragment's prompt; confirming and returning true stops the WebView's
		 * own dialog.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			sendHandlerPrompt(message);
			result.confirm();
			return true;
		}

		/**
		 * Confirm dialogs are answered as accepted without showing anything.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			result.confirm();
			return true;
		}

		/**
		 * Prompts are answered at once without a dialog.
		 */
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			result.confirm();

			return true;
		}

	}
}
