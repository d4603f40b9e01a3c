/*
 * Shows one product's detail screen and lets the user pick a quantity and add it to the shopping
 * cart. The constructor inflates the layout, then initData sends SearchMerchandiseByMerchandiseID
 * for the given merchandise. Its callback turns the reply into a SpecialGoods, stores it in
 * specialGoods and posts message 1 to mHandler, which fills every view. The quantity dialog and
 * the recommendation listeners read specialGoods, so they only behave once a reply has arrived.
 * buy() sends InsertShoppingCart_New with the shown quantity, and on success mHandler prompts and
 * navigates back.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communitylife;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.Merchandise;
import com.dalvenix.phone.u9.uhome.entity.SpecialGoods;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.DateTools;
import com.dalvenix.phone.u9.uhome.util.DateUtil;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.PromptTool;
import com.dalvenix.phone.u9.uhome.widget.TimeTextView;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

public class GoodsDetail implements IFunction, InitUtil {
    private WebView wv_good_remark;
    private RelativeLayout good_pa;
    private RelativeLayout good_tj;
    private ImageView iv_good_image;
    private TextView tv_good_name;
    private TextView tv_good_price;
    private TextView tv_good_onsell;
    private TextView th_good_price;
    private TextView th_text_tv;
    private LinearLayout ps_time_ll;
    private LinearLayout th_time_bg;
    private TextView th_timetext;
    private TimeTextView th_djs;
    private TextView cctj_txtnum;
    private TextView th_buynum;
    private TextView rqzh_txtnum;
    private TextView tv_goods_allnum_val;
    private TextView tv_buyed;
    private TextView ps_jt;
    private TextView tv_ps;
    private Button et_good_count;
    private LinearLayout ll_bynum_bg;
    private TextView tv_good_unit;
    private TextView tv_good_unit2;
    private Button bt_add_gwc;

    /**
     * Host screen that inflates layouts, shows and hides the waiting prompt, shows messages, opens
     * other functions and navigates back.
     */
    private Home home;
    private LinearLayout lloCurLayout;
    /**
     * Only its merchandise ID is read here, as the key for the detail lookup in initData.
     */
    private Merchandise goodinfos = null;
    /**
     * Null until the first successful detail reply; replaced on every reload triggered by
     * callBack.
     */
    private SpecialGoods specialGoods = null;

    /**
     * Mirrors the quantity on et_good_count; set from the button text when details load and again
     * when the quantity dialog is confirmed, and used to prefill that dialog.
     */
    private int count;
    /**
     * Passed in by the caller and only read by getParentType.
     */
    private int type;
    private static final int MSG_ADD_CART = 20;
    private static final int MSG = 10;
    private static final int MSG_TOAST = 30;
    private Object[] obj;
    /**
     * Web service callbacks post here instead of touching views directly, so all view updates run
     * on the Looper of the thread that built this object. Message 1 carries no payload and renders
     * specialGoods.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Two fixed decimals, so 12.5 shows as "12.50" and 3 as "3.00".
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");

                    // The original price is shown struck through, and the price actually charged
                    // goes into th_good_price below.
                    tv_good_price.setText(home.getString(R.string.yuan_jia_ge)
                            + decimalFormat.format(specialGoods.getMerchandiseOriginalPrice()) +
                            home.getString(R.string.yuan) + "/" +
                            specialGoods.getMerchandiseUnit()
                    );
                    // Replaces the view's paint flags with the strike-through flag alone.
                    tv_good_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                    // A failure while loading the image is only printed, so the remaining fields
                    // are still filled.
                    try {
                        home.mImageLoader.displayImage(specialGoods.getMerchandiseImagePath(),
                                iv_good_image, home.mImageLoadingListenerImpl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only the value 1 counts as in stock; any other value shows the out-of-stock
                    // text.
                    if (specialGoods.getMerchandiseIsOnSell() == 1) {
                        tv_good_onsell.setText(R.string.youhuo);
                    } else {
                        tv_good_onsell.setText(R.string.quehuo);
                    }

                    // The special-offer display needs all three offer fields; if any is null the
                    // plain-price branch at the bottom is used instead.
                    if (specialGoods.getMerchandiseBPAutoID() != null
                            && specialGoods.getMerchandiseBPStartDate() != null
                            && specialGoods.getMerchandiseBPEndDate() != null
                    ) {
                        // First case, where the label counts down to the start of the offer: the
                        // countdown runs from now to the start date, the background is gray, and
                        // the regular price is still shown because the offer price does not apply
                        // yet.
                        if (DateUtil.compare_date(specialGoods.getMerchandiseBPStartDate(), new Date(System.currentTimeMillis()))) {
                            th_timetext.setText("距特惠开始时间还有");
                            long[] d = DateUtil.getSubtract(specialGoods.getMerchandiseBPStartDate(), new Date());
                            th_djs.setTimes(d);
                            th_djs.setVisibility(View.VISIBLE);
                            th_time_bg.setBackgroundResource(R.drawable.gray);
                            th_good_price.setText(decimalFormat.format(
                                    specialGoods.getMerchandisePrice()) +
                                    home.getString(R.string.yuan) +
                                    "/" + specialGoods.getMerchandiseUnit());

                        }
                        else if (DateUtil.compare_date(new Date(System.currentTimeMillis()),
                                specialGoods.getMerchandiseBPStartDate())
                                &&
                                DateUtil.compare_date(specialGoods.getMerchandiseBPEndDate(),
                                        new Date(System.currentTimeMillis()))) {
                            // Offer running: the countdown runs from now to the end date, the
                            // background turns orange and the offer price is shown.
                            th_timetext.setText("距离结束时间还有");
                            long[] d = DateUtil.getSubtract(new Date(), specialGoods.getMerchandiseBPEndDate());
                            th_djs.setTimes(d);
                            th_djs.setVisibility(View.VISIBLE);
                            th_time_bg.setBackgroundResource(R.drawable.orange);
                            th_good_price.setText(decimalFormat.format(
                                    specialGoods.getMerchandiseBPPrice()) +
                                    home.getString(R.string.yuan) +
                                    "/" + specialGoods.getMerchandiseUnit());

                        } else {
                            // Any other case is shown like a product without an offer: regular
                            // price, and both the countdown row and the per-order limit row are
                            // hidden.
                            th_text_tv.setText(home.getString(R.string.u_jia_jia));
                            th_good_price.setText(
                                    decimalFormat.format(specialGoods.getMerchandisePrice()) +
                                            home.getString(R.string.yuan)
                                            + "/" + specialGoods.getMerchandiseUnit()
                            );
                            th_time_bg.setVisibility(View.GONE);
                            ll_bynum_bg.setVisibility(View.GONE);
                        }
                        // Maximum offer quantity in green followed by the unit, built as HTML so
                        // only the number is colored.
                        tv_goods_allnum_val.setText(Html.fromHtml("<font color=#39af71>" +
                                String.valueOf(specialGoods.getMerchandiseBaoPinMaxBuyNum())
                                + "</font>" +
                                specialGoods.getMerchandiseUnit()));

                        // Case 1 runs again after every reload, so the countdown is started only
                        // when it is not already running.
                        if (!th_djs.isRun()) {
                            th_djs.run();
                        }
                    } else {
                        th_text_tv.setText(home.getString(R.string.u_jia_jia));

                        th_good_price.setText(
                                decimalFormat.format(specialGoods.getMerchandisePrice()) +
                                        home.getString(R.string.yuan)
                                        + "/" + specialGoods.getMerchandiseUnit()
                        );

                        th_time_bg.setVisibility(View.GONE);
                        ll_bynum_bg.setVisibility(View.GONE);
                    }
                    // These counts also gate the two recommendation listeners in initListener,
                    // which open a screen only when the count is above zero.
                    tv_buyed.setText(home.getString(R.string.yi_gou_shu_liang) + String.valueOf(specialGoods.getMerchandiseBaoPinCount()));
                    rqzh_txtnum.setText("人气组合(" + specialGoods.getMerchandiseTaocanCount() + ")");
                    cctj_txtnum.setText("橱窗推荐(" + specialGoods.getMerchandiseIsWindowShowCount() + ")");
                    // Per-order limit in red; the same value caps the quantity dialog.
                    th_buynum.setText(Html.fromHtml("<font color=red>"
                            + specialGoods.getMerchandiseBPSingleBuyNum()
                            + "</font>"));
                    // substring(11, 16) takes characters 11 to 15 of the time's string form, which
                    // for a "yyyy-MM-dd HH:mm:ss" layout is "HH:mm"; the string must be at least
                    // 16 characters long.
                    if (specialGoods.getMerchandiseProDeliverGoodsStartTime() != null) {
                        ps_jt.setText("配送每天"
                                + (specialGoods.getMerchandiseProDeliverGoodsStartTime() + "").substring(11, 16)
                                + "-"
                                + (specialGoods.getMerchandiseProDeliverGoodsEndTime() + "").substring(11, 16));
                    } else {
                        ps_jt.setText("每天配送");
                    }
                    // Delivery types 0 to 3 each produce their own text; any other value leaves
                    // tv_ps unchanged.
                    int ps_type = specialGoods.getMerchandiseProDeliverGoodsType();
                    if (ps_type == 0) {
                        tv_ps.setText(Html.fromHtml("本店商品最低消费金额<font color=red>"
                                + decimalFormat.format(specialGoods.getMerchandiseProDeliverStartPrice())
                                + "</font>元"));
                    }
                    else if (ps_type == 1) {
                        // Type 1 shows the minimum order amount plus the extra fee charged when it
                        // is not reached.
                        tv_ps.setText(Html.fromHtml("本店商品最低消费金额<font color=red>"
                                + decimalFormat.format(specialGoods.getMerchandiseProDeliverStartPrice())
                                + "</font>元,未达到需额外支付<font color=red>"
                                + decimalFormat.format(specialGoods.getMerchandiseProDeliverNStartExtraPrice())
                                + "</font>元"));
                    }
                    else if (ps_type == 2) {
                        // Type 2 shows a fixed delivery fee and type 3 free delivery.
                        tv_ps.setText(Html.fromHtml("本店商品需额外支<font color=red>"
                                + decimalFormat.format(specialGoods.getMerchandiseProDeliverPrice())
                                + "</font>元配送费"));
                    }
                    else if (ps_type == 3) {
                        tv_ps.setText(Html.fromHtml("本店商品免费配送"));
                    }
                    tv_good_name.setText(specialGoods.getMerchandiseName());
                    tv_good_unit.setText(specialGoods.getMerchandiseUnit());
                    tv_good_unit2.setText(specialGoods.getMerchandiseUnit());
                    System.out.println("specialGoods.getMerchandiseRemark():-->" + specialGoods.getMerchandiseRemark());
                    // The remark is HTML, passed through DateTools.validateValue and loaded with
                    // an about:blank base so it renders as a page without a real origin.
                    wv_good_remark.loadDataWithBaseURL("about:blank", DateTools.validateValue(specialGoods.getMerchandiseRemark()), "text/html", "utf-8", null);
                    // Zoom is set through reflection in setZoom, and single-column layout makes
                    // the remark wrap to the screen width.
                    setZoom(wv_good_remark.getSettings());
                    wv_good_remark.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                    wv_good_remark.setBackgroundResource(R.color.beige);
                    // Reads back whatever number the button shows, so a reload keeps a quantity
                    // the user already confirmed; parseInt throws if the text is not an integer.
                    count = Integer.parseInt(et_good_count.getText() + "");
                    break;
                // Contract for MSG: the target ImageView in msg.obj and the Bitmap in the data
                // bundle under key "bm".
                case MSG:
                    ImageView imgIcn = (ImageView) msg.obj;
                    Bitmap bm = (Bitmap) msg.getData().getParcelable("bm");
                    imgIcn.setImageBitmap(bm);
                    break;
                // A successful cart insert shows the success prompt and then leaves this screen.
                case MSG_ADD_CART:
                    home.sendHandlerPrompt(R.string.jia_ru_gou_wu_che_cg);
                    home.back();
                    break;
                // MSG_TOAST expects the text to show as a String in msg.obj.
                case MSG_TOAST:
                    String message = ((String) msg.obj);
                    PromptTool.showToast(message);
                    break;
            }
        }
    };

    /**
     * init must run first because initData and initListener both use the views it binds; initData
     * starts the network request immediately.
     */
    public GoodsDetail(Home home, Merchandise goodinfos, int type) {
        this.home = home;
        this.goodinfos = goodinfos;
        this.type = type;
        init();
        initData();
        initListener();
    }

    @Override
    public View getView() {
        return lloCurLayout;
    }

    /**
     * Maps type to the parent function ID: 0 to 302, 1 to 336, 2 to 335, 3 to 301, and any other
     * value to 334.
     */
    @Override
    public int getParentType() {
        return type == 0 ? 302 : type == 1
                ? 336 : type == 2 ?
                335 : type == 3 ?
                301 : 334;
    }

    @Override
    public int getFunctionType() {
        return 304;
    }

    @Override
    public void release() {

    }

    @Override
    public Home.QuickBtnGroup getQuickType() {
        return Home.QuickBtnGroup.COMMUNITY_LIFE;
    }

    /**
     * Coming back to this screen reloads the details, which also re-creates the quantity button
     * listener, because initData sets it.
     */
    @Override
    public void callBack(Bundle data) {
        initData();
    }

    @Override
    public boolean hasCallback() {
        return true;
    }

    @Override
    public String getTitle() {
        return home.getString(R.string.shang_pin_xiang_qing);
    }

    /**
     * Inflates goods_detail and binds every view field; et_good_count is bound to the layout's
     * bt_good_count button.
     */
    @Override
    public void init() {
        lloCurLayout = (LinearLayout) home.inflate(R.layout.goods_detail);
        good_pa = (RelativeLayout) lloCurLayout.findViewById(R.id.good_pa);
        good_tj = (RelativeLayout) lloCurLayout.findViewById(R.id.good_tj);
        iv_good_image = (ImageView) lloCurLayout.findViewById(R.id.iv_good_image);
        tv_good_name = (TextView) lloCurLayout.findViewById(R.id.tv_good_name);
        tv_good_price = (TextView) lloCurLayout.findViewById(R.id.tv_good_price);
        tv_good_onsell = (TextView) lloCurLayout.findViewById(R.id.tv_good_onsell);
        th_good_price = (TextView) lloCurLayout.findViewById(R.id.th_good_price);
        th_text_tv = (TextView) lloCurLayout.findViewById(R.id.th_text_tv);
        ps_time_ll = (LinearLayout) lloCurLayout.findViewById(R.id.ps_time_ll);
        th_time_bg = (LinearLayout) lloCurLayout.findViewById(R.id.th_time_bg);
        th_timetext = (TextView) lloCurLayout.findViewById(R.id.th_timetext);
        th_buynum = (TextView) lloCurLayout.findViewById(R.id.th_buynum);
        tv_goods_allnum_val = (TextView) lloCurLayout.findViewById(R.id.tv_goods_allnum_val);
        tv_buyed = (TextView) lloCurLayout.findViewById(R.id.tv_buyed);
        rqzh_txtnum = (TextView) lloCurLayout.findViewById(R.id.rqzh_txtnum);
        cctj_txtnum = (TextView) lloCurLayout.findViewById(R.id.cctj_txtnum);
        ps_jt = (TextView) lloCurLayout.findViewById(R.id.ps_jt);
        tv_ps = (TextView) lloCurLayout.findViewById(R.id.tv_ps);
        th_djs = (TimeTextView) lloCurLayout.findViewById(R.id.th_djs);
        et_good_count = (Button) lloCurLayout.findViewById(R.id.bt_good_count);
        ll_bynum_bg = (LinearLayout) lloCurLayout.findViewById(R.id.ll_bynum_bg);
        tv_good_unit = (TextView) lloCurLayout.findViewById(R.id.tv_good_unit);
        tv_good_unit2 = (TextView) lloCurLayout.findViewById(R.id.tv_good_unit2);
        bt_add_gwc = (Button) lloCurLayout.findViewById(R.id.bt_add_gwc);
        wv_good_remark = (WebView) lloCurLayout.findViewById(R.id.wv_good_remark);
    }

    @Override
    public void initListener() {
        // Adding to the cart goes through buy(), which does nothing until details have loaded.
        bt_add_gwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }

        });

        // Opens function 335 with the merchandise ID under "MID" when the product has combo
        // recommendations, otherwise shows a toast; specialGoods must already be loaded.
        good_pa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (specialGoods.getMerchandiseTaocanCount() > 0) {
                    Bundle data = new Bundle();
                    data.putString("MID", specialGoods.getMerchandiseID());
                    home.openFunction(335, data);
                } else {
                    PromptTool.showToast("亲,没有推荐!");
                }
            }
        });

        // Opens function 336 with type 1 and the provider ID when window recommendations exist,
        // otherwise shows the same toast.
        good_tj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (specialGoods.getMerchandiseIsWindowShowCount() > 0) {
                    Bundle data = new Bundle();
                    data.putInt("type", 1);
                    data.putString("providerID", specialGoods.getMerchandiseProviderID());
                    home.openFunction(336, data);
                } else {
                    PromptTool.showToast("亲,没有推荐!");
                }
            }
        });
    }

    /**
     * Returns null when the tag is null, has no properties, or the SpecialGoods constructor
     * throws; the caller treats null as a failed operation.
     */
    public SpecialGoods getgoodsInfo(SoapObject goodsInfos) {
        SpecialGoods list = null;
        if (goodsInfos != null) {
            int count = goodsInfos.getPropertyCount();
            if (count > 0) {
                try {
                    list = new SpecialGoods(goodsInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Shows a cancellable waiting prompt; cancelling stops all web service threads and leaves the
     * screen, so no reply is rendered afterwards.
     */
    @Override
    public void initData() {
        home.showPrompt(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });

        // The lookup is keyed by the current house key and the merchandise ID of goodinfos.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("MerchandiseID", goodinfos.getMerchandiseID());

        // Namespace, operation name and endpoint URL for the SOAP call.
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-shop.example/",
                "SearchMerchandiseByMerchandiseID", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                // The reply is expected to carry "isOk", "message" and, on success, the product
                // under "tag"; a null reply, a false isOk or an empty tag each end in a prompt
                // instead of rendering.
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        SoapObject soapobj_goods = (SoapObject) soapObj.getProperty("tag");
                        SpecialGoods goods = getgoodsInfo(soapobj_goods);
                        if (goods != null) {
                            // specialGoods is assigned before the message is posted, so the
                            // handler always renders the newest reply.
                            specialGoods = goods;
                            mHandler.obtainMessage(1).sendToTarget();
                        } else {
                            home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                        }
                    } else {
                        home.sendHandlerPrompt(msg);
                    }
                } else {
                    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                }
                // The waiting prompt is hidden on every path, success or failure.
                home.hidePrompt();
            }
        });
        // This listener is set here rather than in initListener, so every reload replaces it; the
        // dialog it opens needs specialGoods for the per-order limit.
        et_good_count.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // The dialog edits its own copy of the quantity; the button and count change only
                // when it is confirmed.
                AlertDialog.Builder alter = new AlertDialog.Builder(home, R.style.AlertDialogCustom);
                View view = View.inflate(home, R.layout.alter_count, null);
                alter.setView(view);
                ImageView img_addcount = (ImageView) view
                        .findViewById(R.id.img_addcount);
                ImageView img_deletecount = (ImageView) view
                        .findViewById(R.id.img_deletecount);
                final EditText edt_count = (EditText) view.findViewById(R.id.edt_count);
                edt_count.setText(count + "");
                // Plus: empty text becomes 1; otherwise the value goes up by one, but never past
                // the per-order limit b when b is above zero (b = 5: 3 becomes 4, 5 stays 5); b of
                // zero or less means no cap.
                img_addcount.setOnClickListener(new View.OnClickListener() {
                    int b;
                    int a;

                    @Override
                    public void onClick(View v) {
                        if (("" + edt_count.getText()).equals("")) {
                            edt_count.setText("1");
                        } else {
                            b = specialGoods.getMerchandiseBPSingleBuyNum();
                            a = Integer.parseInt(edt_count.getText().toString());
                            if (b > 0) {
                                if (a < b) {
                                    a++;
                                    edt_count.setText(a + "");
                                }
                            } else {
                                a++;
                                edt_count.setText(a + "");
                            }
                        }
                    }
                });

                // Only afterTextChanged acts, and only while a per-order limit above zero exists.
                edt_count.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Typed values outside 1 to the limit are reset to 1 (limit 3: typing 7
                        // gives 1). Text that does not parse counts as Integer.MAX_VALUE, so it
                        // resets too. Writing "1" calls this watcher again, but 1 is in range, so
                        // the loop ends there.
                        if (s != null && s.length() > 0) {
                            int a;
                            try {
                                a = Integer.parseInt(edt_count.getText() + "");
                            } catch (NumberFormatException e) {
                                a = Integer.MAX_VALUE;
                            }
                            int b = specialGoods.getMerchandiseBPSingleBuyNum();
                            if (b > 0) {
                                if (a > b || a < 1) {
                                    edt_count.setText("1");
                                }
                            }
                        }
                    }
                });


                // Minus: empty text becomes 1; otherwise the value goes down by one but not below
                // 1.
                img_deletecount.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (("" + edt_count.getText()).equals("")) {
                            edt_count.setText("1");
                        } else {
                            int a = Integer.parseInt(edt_count.getText() + "");
                            if (a > 1) {
                                a--;
                                edt_count.setText(a + "");
                            }
                        }
                    }
                });
                // Confirm: empty text is ignored, and more than three characters is rejected with
                // a prompt, so the largest accepted quantity is 999; otherwise the text goes to
                // the button and into count.
                alter.setPositiveButton(home.getResources().getString(R.string.que_ding),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!("" + edt_count.getText()).equals("")) {
                                    if (("" + edt_count.getText()).length() > 3) {
                                        home.sendHandlerPrompt(R.string.zhi_neng_shu_ru_);
                                    } else {
                                        et_good_count.setText(edt_count.getText());
                                        count = Integer.parseInt(edt_count.getText() + "");
                                    }
                                }
                            }
                        });
                // Cancel does nothing, so the dialog closes and the edited value is dropped.
                alter.setNegativeButton(home.getResources().getString(R.string.qu_xiao),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                alter.create().show();
            }

        });

    }

    /**
     * Returns at once if details have not loaded. It sends the quantity shown on the button as
     * text under "shopNum", and the merchandise ID under "autoID".
     */
    private void buy() {
        if (specialGoods == null) {
            return;
        }
        // Same cancellable prompt as initData; cancelling stops all web service threads and
        // navigates back.
        home.showPrompt(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("autoID", specialGoods.getMerchandiseID());
        params.put("shopNum", et_good_count.getText() + "");
        WSHelper.WSParams ps = new WSHelper.WSParams("http://www.community-shop.example/",
                "InsertShoppingCart_New", Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                // Same reply shape as the detail lookup; success is handed to mHandler, which
                // prompts and goes back, and failures show the server message or a generic failure
                // text.
                if (obj != null) {
                    SoapObject soapObj = (SoapObject) obj;
                    boolean isSuccess = Boolean.parseBoolean(soapObj
                            .getPropertyAsString("isOk"));
                    String msg = soapObj.getPropertyAsString("message");
                    if (isSuccess) {
                        mHandler.obtainMessage(MSG_ADD_CART).sendToTarget();
                    } else {
                        home.sendHandlerPrompt(msg);
                    }
                } else {
                    home.sendHandlerPrompt(R.string.cao_zuo_shi_bai);
                }
                // The waiting prompt is hidden whatever the outcome.
                home.hidePrompt();
            }
        });
    }

    /**
     * Chooses a zoom density from the screen density: low gives CLOSE, medium gives MEDIUM, and
     * anything else keeps FAR. The ZoomDensity enum and both setters are looked up by name, so any
     * missing class or method ends in the catch and is only logged.
     */
    @SuppressWarnings("unchecked")
    private void setZoom(final WebSettings webSettings) {
        final int screenDensity = home.getResources().getDisplayMetrics().densityDpi;
        String zd = "FAR";
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                zd = "CLOSE";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zd = "MEDIUM";
                break;
        }
        boolean classLoaded = false;
        Class<?> zoomDensityClass = null;
        boolean valueResolved = false;
        Object zoomDensity = null;
        // Both steps share one try, so if the default zoom step throws, the text zoom below is
        // never applied.
        try {
            if (!classLoaded)
                zoomDensityClass = Class.forName("android.webkit.WebSettings$ZoomDensity");
            if (!valueResolved)
                zoomDensity = Enum.valueOf((Class<Enum>) zoomDensityClass, zd);
            Method method = WebSettings.class.getDeclaredMethod("setDefaultZoom", zoomDensityClass);
            if (null != method)
                method.invoke(webSettings, zoomDensity);

            // Text zoom is a percentage of a 480-pixel-wide screen: width 720 gives 720 * 100 /
            // 480 = 150, and width 480 gives 100.
            method = WebSettings.class.getDeclaredMethod("setTextZoom", int.class);
            if (null != method)
                method.invoke(webSettings, (home.getWindowManager().getDefaultDisplay().getWidth() * 100) / 480);
        } catch (Exception e) {
            Log.e("MZL", e.getMessage());
        }
    }

}
