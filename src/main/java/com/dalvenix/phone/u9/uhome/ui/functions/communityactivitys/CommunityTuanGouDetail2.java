/*
 * Shows the picture-and-text page of a group-buy deal. The deal's HTML is loaded into a WebView,
 * with the two prices shown beside it. A sign-up button is shown or hidden by the "isbaoming" flag
 * that the detail screen put into the Bundle. The constructor binds the views, sets the button's
 * visibility, attaches its listener and then loads the content. setZoom uses reflection to adjust
 * the WebView's default zoom and text zoom to the screen.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.TuangouInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;

import java.lang.reflect.Method;

public class CommunityTuanGouDetail2 implements IFunction, InitUtil {
	private Home home;
	private LinearLayout HomeLayout;
	/**
	 * 图片和文字
	 */
	private WebView wv_content;
	// 现价
	private TextView txt_now_price;
	// 总价格
	private TextView txt_total_price;
	// 参加按钮
	private Button btn_baoming;
	private TuangouInfo g_GBInfo;
	private Bundle bundle;

	public CommunityTuanGouDetail2(Home home, Bundle bundle) {
		this.home = home;
		HomeLayout = (LinearLayout) home.inflate(R.layout.graphic_details);
		this.bundle = bundle;
		g_GBInfo = (TuangouInfo) bundle.getSerializable("group_by");
		init();
		// init must run before this check, because it is init that binds btn_baoming.
		if (bundle.getBoolean("isbaoming")) {
			btn_baoming.setVisibility(View.VISIBLE);
		} else {
			btn_baoming.setVisibility(View.GONE);
		}
		initListener();
		initData();
	}

	@Override
	public void init() {
		wv_content = (WebView) HomeLayout.findViewById(R.id.wv_content);
		txt_now_price = (TextView) HomeLayout.findViewById(R.id.txt_now_price);
		txt_total_price = (TextView) HomeLayout
				.findViewById(R.id.txt_total_price);
		btn_baoming = (Button) HomeLayout.findViewById(R.id.btn_baoming);
	}

	@Override
	public void initListener() {
		btn_baoming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				home.openFunction(510, bundle);
			}
		});
	}

	@Override
	public void initData() {
		if (g_GBInfo != null) {
			String data = g_GBInfo.getGBInfoText();
			// Relative links in the HTML resolve against "about:blank", because no page URL is
			// given.
			wv_content.loadDataWithBaseURL("about:blank", data, "text/html",
					"UTF-8", null);
			setZoom(wv_content.getSettings());
			wv_content.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// Returning false lets the WebView load clicked links itself instead of passing them
			// to another app.
			wv_content.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			});
			txt_now_price.setText(g_GBInfo.getGBInfoDPAfter()
					+ home.getResources().getString(R.string.yuan));
			txt_total_price.setText(g_GBInfo.getGBInfoPrice()
					+ home.getResources().getString(R.string.yuan));
		}

	}

	// 按屏幕密度设置默认缩放，按屏幕宽度设置文字缩放（通过反射调用）
	private void setZoom(WebSettings webSettings) {
		// Densities other than low, medium and high keep the default of "FAR".
		int screenDensity = home.getResources().getDisplayMetrics().densityDpi;
		String zoomDensity = "FAR";
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = "CLOSE";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = "MEDIUM";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = "FAR";
			break;
		}
		Class zoomDensityClass = null;
		Method method = null;
		Method method2 = null;
		try {
			if (zoomDensityClass == null) {
				zoomDensityClass = Class
						.forName("android.webkit.WebSettings$ZoomDensity");
			}
			// If the enum class or the named constant is missing, this throws, and the catch below
			// handles it.
			Enum enum1 = Enum.valueOf(zoomDensityClass, zoomDensity);

			method = WebSettings.class.getDeclaredMethod("setDefaultZoom",
					zoomDensityClass);
			if (method != null) {
				method.invoke(webSettings, enum1);
			}
			
			method2 = WebSettings.class.getDeclaredMethod("setTextZoom",
					int.class);
			if (method2 != null) {
				// The text zoom scales with screen width against 480 using integer division, so a
				// width of 720 gives 150 and a width of 480 gives 100.
				method2.invoke(webSettings, 100
						* home.getWindowManager().getDefaultDisplay().getWidth()
						/ 480);
			}
		} catch (Exception e) {
			// Any failure is only logged, so if setDefaultZoom succeeded and setTextZoom then
			// failed, the default zoom change still stays in effect.
			Log.e("MZL", String.valueOf(e.getMessage()));
		}
	}

	@Override
	public View getView() {
		return HomeLayout;
	}

	@Override
	public int getParentType() {
		// Going back leads to function 502, the deal detail screen.
		return 502;
	}

	@Override
	public int getFunctionType() {
		return 504;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.HUISHENGHUO;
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
		return home.getResources().getString(R.string.tu_wen_xiang_qing);
	}
}
