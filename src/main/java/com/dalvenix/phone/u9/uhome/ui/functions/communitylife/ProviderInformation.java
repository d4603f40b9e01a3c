/*
 * Fills the shop detail layout from one Provider handed in by the caller and makes no network call
 * of its own. The constructor runs init to inflate shop_detail and look up each view, initData to
 * copy the provider's fields into them and compute the delivery text and star row, and
 * initListener to wire the recommendation row and the phone number. init has to come first because
 * the other two dereference the view fields. The state is just the provider and these views, and
 * the logo loads through Home's shared image loader.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.Provider;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;

import java.text.DecimalFormat;

/**
 * 商家信息
 */

public class ProviderInformation implements IFunction, InitUtil {
	private final static int MSG = 10;
	private Home home;
	private LinearLayout lloCurLayout;
	private Provider provider;

	// 商户
	private ImageView iv_merchant_logo, iv_merchant_start1, iv_merchant_start2, iv_merchant_start3,
			iv_merchant_start4, iv_merchant_start5;
	private TextView tv_merchant_name, tv_merchant_linkman, tv_marchant_phone,
			tv_merchant_address, tv_merchant_remark, tv_merchabt_prompt, cctj_txtnum
			,ps_jt,tv_ps;
	private RelativeLayout gp_tj;

	/**
	 * Expects msg.obj to be the target ImageView and the bitmap under the key bm in the message
	 * data; messages are handled on the thread that constructed this object.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case MSG:
					ImageView imgIcn = (ImageView) msg.obj;
					Bundle data = msg.getData();
					Bitmap bm = data.getParcelable("bm");
					imgIcn.setImageBitmap(bm);
					break;
			}
		}
	};

	public ProviderInformation(Home home, Provider providerinfo) {
		this.home = home;
		this.provider = providerinfo;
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
		return 302;
	}

	@Override
	public int getFunctionType() {
		return 303;
	}

	@Override
	public void release() {

	}

	@Override
	public Home.QuickBtnGroup getQuickType() {
		return Home.QuickBtnGroup.COMMUNITY_LIFE;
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
		return home.getString(R.string.shang_jia_xiang_qing);
	}

	@Override
	public void init() {
		lloCurLayout = (LinearLayout) home.inflate(R.layout.shop_detail);
		iv_merchant_logo = (ImageView) lloCurLayout.findViewById(R.id.iv_merchant_logo);
		tv_merchant_name = (TextView) lloCurLayout.findViewById(R.id.tv_merchant_name);
		iv_merchant_start1 = (ImageView) lloCurLayout.findViewById(R.id.iv_merchant_start1);
		iv_merchant_start2 = (ImageView) lloCurLayout.findViewById(R.id.iv_merchant_start2);
		iv_merchant_start3 = (ImageView) lloCurLayout.findViewById(R.id.iv_merchant_start3);
		iv_merchant_start4 = (ImageView) lloCurLayout.findViewById(R.id.iv_merchant_start4);
		iv_merchant_start5 = (ImageView) lloCurLayout.findViewById(R.id.iv_merchant_start5);
		tv_merchant_linkman = (TextView) lloCurLayout.findViewById(R.id.tv_merchant_linkname);
		tv_marchant_phone = (TextView) lloCurLayout.findViewById(R.id.tv_marchant_phone);
		tv_merchant_address = (TextView) lloCurLayout.findViewById(R.id.tv_merchant_address);
		tv_merchant_remark = (TextView) lloCurLayout.findViewById(R.id.tv_merchant_remark);
		tv_merchabt_prompt = (TextView) lloCurLayout.findViewById(R.id.tv_merchabt_prompt);
		cctj_txtnum = (TextView) lloCurLayout.findViewById(R.id.cctj_txtnum);
		ps_jt = (TextView) lloCurLayout.findViewById(R.id.ps_jt); //配送时间
		tv_ps = (TextView) lloCurLayout.findViewById(R.id.tv_ps);
		gp_tj = (RelativeLayout) lloCurLayout.findViewById(R.id.gp_tj); //橱窗推荐
	}

	@Override
	public void initListener() {
		gp_tj.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Opens function 336 with type 0 and the provider ID only when the provider
				// reports at least one window-recommended item; with a count of zero it only shows
				// a toast.
				if(provider.getProIsWindowShowCount()>0){
					Bundle data = new Bundle();
					data.putInt("type", 0);
					data.putString("providerID", provider.getProviderID());
					home.openFunction(336, data);
				}else{
					PromptTool.showToast("亲,没有推荐!");
				}
			}

		});

		tv_marchant_phone.setOnLongClickListener (new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Uses the text the phone view currently shows, set in initData from
				// getProviderPhone; ACTION_DIAL opens the dialer with the number filled in and
				// does not place the call.
				Uri uri = Uri.parse("tel:" + tv_marchant_phone.getText().toString());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				home.startActivity(intent);
				// Returning false leaves the long click unconsumed, so the view's other long-click
				// handling can still run.
				return false;
			}
		});


	}

	@Override
	public void initData() {
		// The pattern 0.00 prints exactly two decimals, so 5 becomes 5.00 and 12.5 becomes 12.50.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");

		// The logo load is wrapped so that a failure there is only printed and the text fields
		// below are still filled.
		try {
			home.mImageLoader.displayImage(provider.getProviderLogoImg(), iv_merchant_logo, home.mImageLoadingListenerImpl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_merchant_name.setText(provider.getProviderName());
		tv_merchant_linkman.setText(provider.getProviderLinkman());
		tv_marchant_phone.setText(provider.getProviderPhone());
		tv_marchant_phone.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tv_merchant_address.setText(provider.getProviderAddress());
		tv_merchant_remark.setText(provider.getProviderRemark());
		tv_merchabt_prompt.setText(provider.getProviderPrompt());
		cctj_txtnum.setText("橱窗推荐(" + provider.getProIsWindowShowCount() + ")");

		// Characters 11 to 15 of each time's string form are shown, so both times must render to
		// at least 16 characters or substring throws; a null start time blanks the line.
		if (provider.getProDeliverGoodsStartTime()!=null) {

			this.ps_jt.setText("配送每天"+(provider.getProDeliverGoodsStartTime()+"").substring(11,16) +"-"+(provider.getProDeliverGoodsEndTime()+"").substring(11,16));
		}else{
			this.ps_jt.setText("");
		}

		
		// Chooses the delivery text from the type code: 3 free delivery, 0 a threshold for free
		// delivery or no delivery, 1 a minimum spend with a surcharge, 2 a flat fee. Any other
		// code leaves tv_ps as the layout set it, unless the zero-price check below applies.
		if (provider.getProDeliverGoodsType() == 3) {
			
			tv_ps.setText(Html.fromHtml("本店商品免费配送"));
		} else if (provider.getProDeliverGoodsType() == 0) {
			
			// For type 0 the start time decides whether delivery exists at all. With one, a start
			// price of 30.5 and an extra of 5 render as 满30.50元 and 5.00元 in red; without one, the
			// text says the shop does not deliver.
			if (provider.getProDeliverGoodsStartTime()!=null) {
				tv_ps.setText(Html.fromHtml("本店购买满<font color=red>" + decimalFormat.format(provider.getProDeliverStartPrice())
						+ "</font>元，免费送货，未满送货需支付<font color=red>" + decimalFormat.format(provider.getProDeliverNStartExtraPrice())
						+ "</font>元"
				));
			}else {
				tv_ps.setText(Html.fromHtml("本店商品不送货"));
			}
		} else if (provider.getProDeliverGoodsType() == 1) {
			// Example: a start price of 20 and an extra of 3 give 最低消费金额20.00元,未达到需额外支付3.00元, with
			// both amounts in red.
			tv_ps.setText(Html.fromHtml("本店商品最低消费金额<font color=red>" + decimalFormat.format(provider.getProDeliverStartPrice())
					+ "</font>元,未达到需额外支付<font color=red>" + decimalFormat.format(provider.getProDeliverNStartExtraPrice())
					+ "</font>元"));
		} else if (provider.getProDeliverGoodsType() == 2) {
			// Only this branch uses getProDeliverPrice; the override below skips type 2, so a fee
			// of 4 still shows as 4.00元配送费 even when both threshold prices are zero.
			tv_ps.setText(Html.fromHtml("本店商品需额外支<font color=red>" + decimalFormat.format(provider.getProDeliverPrice())
					+ "</font>元配送费"
			));
		}

		// Checked after the type switch on purpose. When both prices are zero, this text overrides
		// whatever the type branch set, except the flat fee of type 2.
		if (provider.getProDeliverGoodsType() != 2 && provider.getProDeliverStartPrice() == 0f
				&& provider.getProDeliverNStartExtraPrice() == 0f) {
			// For example, type 1 with both prices at 0 ends with this text instead of showing
			// amounts of 0.00元.
			tv_ps.setText(Html.fromHtml("本店商品免费送货"));
		}

		// getProviderStar is parsed as an integer, so a non-numeric value throws
		// NumberFormatException; values outside 1 to 5 match no case and leave the five star
		// images as the layout drew them.
		switch (Integer.parseInt(provider.getProviderStar())) {
			// Each case sets all five images: stars up to n are filled and the rest empty, so 3
			// fills stars one to three.
			case 1:
				iv_merchant_start1.setImageResource(R.drawable.star_true);
				iv_merchant_start2.setImageResource(R.drawable.star_false);
				iv_merchant_start3.setImageResource(R.drawable.star_false);
				iv_merchant_start4.setImageResource(R.drawable.star_false);
				iv_merchant_start5.setImageResource(R.drawable.star_false);
				break;
			case 2:
				iv_merchant_start1.setImageResource(R.drawable.star_true);
				iv_merchant_start2.setImageResource(R.drawable.star_true);
				iv_merchant_start3.setImageResource(R.drawable.star_false);
				iv_merchant_start4.setImageResource(R.drawable.star_false);
				iv_merchant_start5.setImageResource(R.drawable.star_false);
				break;
			case 3:
				iv_merchant_start1.setImageResource(R.drawable.star_true);
				iv_merchant_start2.setImageResource(R.drawable.star_true);
				iv_merchant_start3.setImageResource(R.drawable.star_true);
				iv_merchant_start4.setImageResource(R.drawable.star_false);
				iv_merchant_start5.setImageResource(R.drawable.star_false);
				break;
			case 4:
				iv_merchant_start1.setImageResource(R.drawable.star_true);
				iv_merchant_start2.setImageResource(R.drawable.star_true);
				iv_merchant_start3.setImageResource(R.drawable.star_true);
				iv_merchant_start4.setImageResource(R.drawable.star_true);
				iv_merchant_start5.setImageResource(R.drawable.star_false);
				break;
			case 5:
				iv_merchant_start1.setImageResource(R.drawable.star_true);
				iv_merchant_start2.setImageResource(R.drawable.star_true);
				iv_merchant_start3.setImageResource(R.drawable.star_true);
				iv_merchant_start4.setImageResource(R.drawable.star_true);
				iv_merchant_start5.setImageResource(R.drawable.star_true);
				break;
		}
	}

}
