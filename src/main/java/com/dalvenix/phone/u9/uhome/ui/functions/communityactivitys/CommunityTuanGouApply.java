/*
 * Collects a group-buy sign-up (name, phone, quantity, address, remark and an optional points box)
 * and sends it to the web service. The constructor reads the item from the bundle and then calls
 * init, initListener and initData in that order; each one needs the views or item that the earlier
 * step set. The quantity comes from a counter dialog, which writes both the quantity button's
 * label and the shared count field. On submit, the fields are checked and baomingTuanGou posts the
 * order. The reply is routed through the handler, or shown as a server message, and a success
 * prompt is followed by leaving the screen.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.TuangouInfo;
import com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.util.Tools;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class CommunityTuanGouApply implements IFunction, InitUtil {
    /**
     * These are the two codes that the handler switches on. Code 0 shows the generic failure
     * prompt, and code 1 shows the success prompt and then calls home.back().
     */
    private static final int MSG_APPLY_FAIED = 0;
    private static final int MSG_APPLY_SUCESS = 1;
    private Home home;
    private LinearLayout tuanGouApplyLayout;

    private Button btn_number;
    private Button btn_ok;
    private EditText edt_myname;
    private EditText edt_myPhoneNo;
    private EditText edt_myaddress;
    private EditText edt_my_beizhu;
    private CheckBox checkBox;
    private TextView checkBoxTitle;
    /**
     * Holds the item read from the bundle key "group_by". init and baomingTuanGou read it, so it
     * must be set before init() runs. A bundle without that key yields null, and init would then
     * fail on isHaveGZ().
     */
    TuangouInfo g_GBInfo;
    private int mycountBuy;

    private Bundle data;

    /**
     * The order of calls is required: g_GBInfo must exist before init, and init must find the
     * views before initListener and initData touch them.
     */
    public CommunityTuanGouApply(Home home, Bundle data) {
        this.home = home;
        tuanGouApplyLayout = (LinearLayout) home.inflate(R.layout.group_registration);
        g_GBInfo = (TuangouInfo) data.getSerializable("group_by");
        this.data = data;
        init();
        initListener();
        initData();
    }

    @Override
    public void init() {
        edt_myname = (EditText) tuanGouApplyLayout.findViewById(R.id.edt_myname);
        edt_myPhoneNo = (EditText) tuanGouApplyLayout.findViewById(R.id.edt_myPhoneNo);
        btn_number = (Button) tuanGouApplyLayout.findViewById(R.id.btn_number);
        edt_myaddress = (EditText) tuanGouApplyLayout.findViewById(R.id.edt_myaddress);
        edt_my_beizhu = (EditText) tuanGouApplyLayout.findViewById(R.id.edt_my_beizhu);
        checkBoxTitle = (TextView) tuanGouApplyLayout.findViewById(R.id.checkBoxTitle);
        checkBox = (CheckBox) tuanGouApplyLayout.findViewById(R.id.checkBox);
        btn_ok = (Button) tuanGouApplyLayout.findViewById(R.id.btn_ok);

        // When isHaveGZ() is false, both the box and its title are hidden. INVISIBLE keeps the
        // space they take in the layout.
        if (!g_GBInfo.isHaveGZ()) {
            checkBox.setVisibility(View.INVISIBLE);
            checkBoxTitle.setVisibility(View.INVISIBLE);
        } else {// Only offer the points option when the user has enough points
            if (Configs.jifen != null && !Configs.jifen.equals("")) {

                // The usable amount is parsed as a float and truncated. For example, with
                // canUseNum "30.9", a jifen of "30" or "50" shows the box, while "29" hides it.
                if (Integer.parseInt(Configs.jifen) < (int) Float
                        .parseFloat(g_GBInfo.getCanUseNum())) {
                    checkBox.setVisibility(View.INVISIBLE);
                    checkBoxTitle.setVisibility(View.INVISIBLE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBoxTitle.setVisibility(View.VISIBLE);
                }
            } else {
                // A null or empty jifen also hides the box.
                checkBox.setVisibility(View.INVISIBLE);
                checkBoxTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void initListener() {
        btn_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field count is passed in, so the dialog opens at the last confirmed
                // quantity.
                showDialog(count, btn_number);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide the soft keyboard
                InputMethodManager imm = (InputMethodManager) home
                        .getSystemService(home.INPUT_METHOD_SERVICE);
                // The keyboard is hidden on every tap, before any check runs and whether or not
                // the checks pass.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                String name = edt_myname.getText().toString();
                String phoneNumber = edt_myPhoneNo.getText().toString();
                String countBuy = btn_number.getText().toString();
                String address = edt_myaddress.getText().toString();
                String beizhu = edt_my_beizhu.getText().toString();

                // The checks run in order (name, phone, quantity, address, then phone format) and
                // stop at the first failure. Only the last check looks at the content. The others
                // compare with "", so text made only of spaces passes them.
                if (name.equals("")) {
                    home.sendHandlerPrompt(R.string.prompt_msg_input_name);
                    return;
                }
                if (phoneNumber.equals("")) {
                    home.sendHandlerPrompt(R.string.prompt_msg_input_phone_number);
                    return;
                }
                // The quantity count is set together with the button label, which initData sets
                // to "0", meaning nothing has been chosen yet.
                if (count <= 0) {
                    home.sendHandlerPrompt(R.string.prompt_msg_input_number);
                    return;
                }
                if (address.equals("")) {
                    home.sendHandlerPrompt(R.string.prompt_msg_input_input_address);
                    return;
                }
                if (!Tools.isPhoneNumberValid(phoneNumber)) {
                    home.sendHandlerPrompt(R.string.qing_shu_ru_zheng_que_shou_ji_hao_ma);
                    return;
                }
                // The box's checked state is read even when init left it invisible.
                boolean isUseCurrency = checkBox.isChecked() ? true : false;
                // countBuy is the button label, which showDialog always sets together with count,
                // so the two carry the same quantity.
                baomingTuanGou(name, phoneNumber, countBuy, address, beizhu,
                        isUseCurrency);
            }
        });

    }

    @Override
    public void initData() {
        // count is derived from the label just set rather than assigned directly, so the two start
        // in step at 0. The empty branch cannot be taken here.
        btn_number.setText("0");
        String result = btn_number.getText().toString();
        if (result.equals("")) {
            count = 0;
        } else {
            count = Integer.valueOf(result);
        }
        // The fields are prefilled from Configs.houseInfo, and the user may still edit them before
        // submitting.
        edt_myname.setText(Configs.houseInfo.getHouseName());
        edt_myPhoneNo.setText(Configs.houseInfo.getHouseMobile());
        edt_myaddress.setText(Configs.houseInfo.getHouseAddress());

    }

    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates this
     * object. The web-service callback posts its result codes here, so the prompts and home.back()
     * run on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_APPLY_FAIED:
                    home.sendHandlerPrompt(R.string.prompt_msg_apply_failed);
                    break;
                case MSG_APPLY_SUCESS:
                    home.sendHandlerPrompt(R.string.prompt_msg_apply_sucess);
                    home.back();
                    break;
            }

        }

    };

    public void baomingTuanGou(final String name, final String phoneNumber, final String countBuy,
                               final String address, final String beizhi, boolean UseCurrency) {
        // A cancelable progress prompt is shown for the duration of the call. Cancelling it stops
        // all WSHelper threads and leaves the screen.
        home.showPrompt(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                WSHelper.stopAllThread();
                home.back();
            }
        });
        // Price with the currency suffix appended, then stripped again before parsing
        String price = g_GBInfo
                .getGBInfoDPAfter() + "元";
        // The suffix is cut off again before parsing. For example, "12.5" becomes "12.5元", then
        // "12.5". With count 3, the total is 37.5, which is sent as "37.5".
        float result = Float.valueOf(price.substring(0, price.length() - 1));
        result *= (float) count;
        // This parse uses the label text, while the total above uses the count field; showDialog
        // keeps the two equal.
        mycountBuy = Integer.parseInt(countBuy);

        Map<String, Object> params = new HashMap<String, Object>();
        WS_HouseInfo houseInfo = Configs.houseInfo;
        // Unlike the other fields, houseKey and GBBUserID come from Configs rather than from the
        // form.
        params.put("houseKey", Configs.houseInfo.getHouseKey());
        params.put("GBInfoTitle", g_GBInfo.getGBInfoTitle());
        params.put("GBInfoID", g_GBInfo.getGBInfoID());
        params.put("GBBUserID", Configs.userName);
        params.put("GBBUserName", name);
        params.put("GBBUserAddr", address);
        params.put("GBBUserTel", phoneNumber);
        params.put("GBBUserEQ", "手机");
        params.put("GBBNO", countBuy);
        params.put("GBBMoney", result + "");
        params.put("GBBRemark", beizhi);
        // UseCurrency is put as a Boolean, while every other value is a String.
        params.put("UseCurrency", UseCurrency);
        // This sets the SOAP namespace, the operation add_GBBuyUseIM and the endpoint
        // Configs.wsUrl.
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "add_GBBuyUseIM",
                Configs.wsUrl, params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                // A non-null reply is read as a SoapObject with isOk and message. parseBoolean is
                // true only for "true" in any letter case. On a false result, the server's own
                // message is shown directly rather than through the handler. A cast or property
                // error only prints a stack trace, and no prompt appears.
                if (obj != null) {
                    try {
                        SoapObject soapObj = (SoapObject) obj;
                        boolean isSuccess = Boolean.parseBoolean(soapObj.getPropertyAsString("isOk"));
                        String message = soapObj.getPropertyAsString("message");
                        if(isSuccess) {
                            handler.sendEmptyMessage(MSG_APPLY_SUCESS);
                        }else{
                            home.sendHandlerPrompt(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    handler.sendEmptyMessage(MSG_APPLY_FAIED);
                }
                // hidePrompt runs on every path, including after a caught exception, because the
                // catch does not return.
                home.hidePrompt();
            }

        });
    }

    @Override
    public View getView() {
        return tuanGouApplyLayout;
    }

    @Override
    public int getParentType() {
        return 502;
    }

    @Override
    public int getFunctionType() {
        return 503;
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

    /**
     * This returns false, and callBack(Bundle) does nothing.
     */
    @Override
    public boolean hasCallback() {
        return false;
    }

    @Override
    public String getTitle() {
        return home.getResources().getString(R.string.tuan_gou_bao_ming);

    }

    /**
     * This is the confirmed quantity. It is written only by initData and by the dialog's OK
     * button, and it is read by the submit check, by showDialog's caller and by the price total.
     */
    int count = 0;

    /**
     * The count parameter shadows the field and only seeds the text box. The field changes only
     * through CommunityTuanGouApply.this.count when OK is pressed.
     */
    public void showDialog(int count, final Button btn_target) {
        AlertDialog.Builder alter = new AlertDialog.Builder(home);
        View view = View.inflate(home, R.layout.alter_count, null);
        alter.setView(view);
        ImageView img_addcount = (ImageView) view.findViewById(R.id.img_addcount);
        ImageView img_deletecount = (ImageView) view.findViewById(R.id.img_deletecount);
        final EditText edt_count = (EditText) view.findViewById(R.id.edt_count);
        edt_count.setText(count + "");
        img_addcount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons parse the text as it stands; empty text counts as 0.
                String text = edt_count.getText().toString();
                // The plus button turns empty text into 1 and "4" into 5.
                int a = (text.equals("") ? 0 : Integer.parseInt(text)) + 1;
                edt_count.setText(a + "");

            }
        });
        img_deletecount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = edt_count.getText().toString();
                int b = text.equals("") ? 0 : Integer.parseInt(text);
                // The minus button stops at 1: "2" becomes "1", and "1" stays "1". A typed "0" can
                // still be confirmed, and the submit check then rejects it.
                if (b > 1) {
                    int a = b - 1;
                    edt_count.setText(a + "");
                }
            }
        });

        alter.setPositiveButton(home.getResources().getString(R.string.que_ding),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Empty text on OK leaves both the label and count unchanged.
                        if (!edt_count.getText().toString().equals("")) {
                            String result = edt_count.getText().toString();
                            // Text longer than three characters is rejected with a prompt: "999"
                            // is accepted, while "1000" leaves the quantity as it was.
                            if (result.length() > 3) {
                                home.sendHandlerPrompt(R.string.zhi_neng_shu_ru_);
                            } else {
                                btn_target.setText(result);
                                CommunityTuanGouApply.this.count = Integer.parseInt(result);
                            }
                        }

                    }
                });
        // Cancel only closes the dialog, and the quantity stays as it was.
        alter.setNegativeButton(home.getResources().getString(R.string.qu_xiao),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        alter.create().show();
    }
}
