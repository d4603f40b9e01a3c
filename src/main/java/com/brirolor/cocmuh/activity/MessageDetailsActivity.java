/*
 * Shows one notice. The caption and formatted time come from the notice passed in the starting
 * intent, and the HTML body is fetched by a second request keyed by the notice's CC_AutoID.
 * onCreate must read the extra before init and getDetails, since both read mNotice. The fetched
 * CC_Context is copied into that same object and then rendered in the WebView.
 */
package com.brirolor.cocmuh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.Response;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.analysis.NoticeDetailsRequestAnalysis;
import com.brirolor.cocmuh.model.Notice;
import com.brirolor.cocmuh.server.Session;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.util.ShowMessage;

// 消息详情
public class MessageDetailsActivity extends BaseActivity {
	private TextView mTextMsg;
	private TextView mTextTime;
	private WebView mWebView;

	private Notice mNotice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		getExtras();
		init();
		initWebView();
		getDetails();
	}

	private void getExtras() {
		Intent intent = getIntent();
		if (intent != null) {
			mNotice = (Notice) intent.getSerializableExtra("notice");
		}
	}

	private void init() {
		initHeader(R.string.msg_details);
		mTextMsg = (TextView) findViewById(R.id.item_msg_title);
		mTextTime = (TextView) findViewById(R.id.item_msg_time);
		if (mNotice != null) {
			mTextMsg.setText(mNotice.getCC_Caption());
			// Uses the same trimming as the list rows: the part from the first dot is cut and each
			// T becomes a space.
			String temp = mNotice.getCC_CreateTime();
			int dotIndex = temp.indexOf(".");
			if (dotIndex >= 0) {
				temp = temp.substring(0, dotIndex);
			}
			temp = temp.replace("T", " ");
			mTextTime.setText(temp);
		}
	}

	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.a_details_web);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	private void getDetails() {
		// Without a notice there is no id to request, so the fields stay empty and only an error
		// toast appears.
		if (mNotice == null) {
			ShowMessage.toastLongMsg(this, getString(R.string.error_null));
			return;
		}
		Session session = TCSessionManager.get().getSession();
		NoticeDetailsRequestAnalysis analysis = new NoticeDetailsRequestAnalysis(
				session.getCur_Sign(),
				session.getH_AutoID(),
				mNotice.getCC_AutoID(),
				new Response.Listener<Notice>() {
					@Override
					public void onResponse(Notice object) {
						dismissDialog();
						if (object != null) {
							// Only the body is taken from the reply; the caption and time already
							// shown come from the intent's copy.
							mNotice.setCC_Context(object.getCC_Context());
							setData();
						} else {
							ShowMessage.toastLongMsg(MessageDetailsActivity.this, getString(R.string.error_null));
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(SolleyException exception) {
						dismissDialog();
						ShowMessage.toastLongMsg(MessageDetailsActivity.this, getString(R.string.error_null));
					}
				}
		);
		analysis.execute(getMainRequestQueue());
		showDialog();
	}

	private void setData() {
		// Renders CC_Context as UTF-8 HTML. It runs only after the reply's body has been stored in
		// mNotice.
		mWebView.loadDataWithBaseURL("http://null", mNotice.getCC_Context(), "text/html", "utf-8", "http://null");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
