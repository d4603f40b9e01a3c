/*
 * Sends a group-buy sign-up through a second web-service operation, add_GBBuy2 at Configs.tgUrl.
 * It uses the same registration layout and the same quantity dialog as the points-enabled variant,
 * but has no points box, no progress prompt and no phone-format check. The constructor calls init,
 * initListener and initData in turn. The quantity dialog writes the button label and the shared
 * count field together. On submit, the fields are checked for emptiness and the order is posted.
 * The callback matches the reply text for "true" and posts a success or failure code to the
 * handler, which shows a prompt and leaves the screen on success.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.communityactivitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.entity.TuangouInfo;
import com.dalvenix.phone.u9.uhome.entity.WS_HouseInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.api.IFunction;
import com.dalvenix.phone.u9.uhome.util.InitUtil;
import com.dalvenix.phone.u9.uhome.ws.WSHelper;

import java.util.HashMap;
import java.util.Map;

public class CommunityTuanGouApply2 implements IFunction, InitUtil {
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
    /**
     * This is read from the bundle key "group_by" before init() runs. baomingTuanGou uses it for
     * the title, the ID and the price.
     */
    TuangouInfo g_GBInfo;

    private Bundle data;

    /**
     * init must find the views before initListener and initData use them, so this order is
     * required.
     */
    public CommunityTuanGouApply2(Home home, Bundle data) {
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
        // The layout's checkBox and checkBoxTitle are not looked up, so they keep whatever state
        // the layout gives them and are never read.
        btn_ok = (Button) tuanGouApplyLayout.findViewById(R.id.btn_ok);
    }

    @Override
    public void initListener() {
        btn_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current count is passed, so the dialog starts at the last confirmed
                // quantity.
                showDialog(count, btn_number);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the points variant, the keyboard is not hidden and the phone number's
                // format is not checked.
                String name = edt_myname.getText().toString();
                String phoneNumber = edt_myPhoneNo.getText().toString();
                String countBuy = btn_number.getText().toString();
                String address = edt_myaddress.getText().toString();
                String beizhu = edt_my_beizhu.getText().toString();

                // Checks run in order and stop at the first failure. Only emptiness and a
                // non-positive quantity are checked.
                if (name.equals("")) {
                    home.sendHandlerPrompt(R.string.prompt_msg_input_name);
                    return;
                }
                if (phoneNumber.equals("")) {
                    home.sendHandlerPrompt(R.string.prompt_msg_input_phone_number);
                    return;
                }
                // The quantity count is set together with the button label, which starts at "0".
                if (count <= 0) {
                    home.sendHandlerPrompt(R.string.prompt_msg_input_number);
                    return;
                }
                if (address.equals("")) {
                    home.sendHandlerPrompt(R.string.prompt_msg_input_input_address);
                    return;
                }
                // countBuy is the button label, which is kept equal to count by showDialog.
                baomingTuanGou(name, phoneNumber, countBuy, address, beizhu);
            }
        });

    }

    @Override
    public void initData() {
        // The label is set to "0" first, and count is read back from it, so both start at 0.
        btn_number.setText("0");
        String result = btn_number.getText().toString();
        if (result.equals("")) {
            count = 0;
        } else {
            count = Integer.valueOf(result);
        }
        edt_myname.setText(Configs.houseInfo.getHouseName());
        // The phone field is prefilled from getHousePhone(), not getHouseMobile().
        edt_myPhoneNo.setText(Configs.houseInfo.getHousePhone());
        edt_myaddress.setText(Configs.houseInfo.getHouseAddress());

    }

    /**
     * Both outcomes of the web call arrive here as message codes. The handler runs them on the
     * looper of the thread that built this object, because it was created with no arguments.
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

    /**
     * No progress prompt is shown, so there is nothing to cancel and nothing to hide when the
     * reply arrives.
     */
    public void baomingTuanGou(final String name, final String phoneNumber, final String countBuy,
                               final String address, final String beizhi) {
        // Price with the currency suffix appended, then stripped again before parsing
        String price = g_GBInfo
                .getGBInfoDPAfter() + "元";
        // The suffix is cut off before parsing. For example, "8" becomes "8元", then "8". With
        // count 5, the total is 40.0, which is sent as "40.0".
        float result = Float.valueOf(price.substring(0, price.length() - 1));
        result *= (float) count;

        Map<String, Object> params = new HashMap<String, Object>();
        WS_HouseInfo houseInfo = Configs.houseInfo;// 获取主户信息
        // This request sends no houseKey and no UseCurrency, unlike add_GBBuyUseIM.
        params.put("GBInfoTitle", g_GBInfo.getGBInfoTitle());
        params.put("GBInfoID", g_GBInfo.getGBInfoID());
        // GBBUserID is the login name, as the order records (506) query it.
        params.put("GBBUserID", houseInfo.getHouseLoginName());
        params.put("GBBUserName", name);
        params.put("GBBUserAddr", address);
        params.put("GBBUserTel", phoneNumber);
        params.put("GBBUserEQ", "手机");
        params.put("GBBNO", countBuy);
        params.put("GBBMoney", result + "");
        params.put("GBBRemark", beizhi);

        // The same namespace is used, with the operation add_GBBuy2 and the endpoint
        // Configs.tgUrl.
        WSHelper.WSParams ps = new WSHelper.WSParams("http://ws.community.example/", "add_GBBuy2",
                Configs.tgUrl,
                params);
        WSHelper.callWS(ps, new WSHelper.WSCallBack() {

            @Override
            public void callBack(Object obj) {
                if (obj != null) {
                    // The reply text succeeds if it contains "true" or "TRUE" anywhere, while
                    // "True" does not match. trim() does not change what contains finds.
                    String result = obj.toString();
                    if (result.trim().contains("true") || result.trim().contains("TRUE")) {
                        handler.sendEmptyMessage(MSG_APPLY_SUCESS);
                    } else {
                        handler.sendEmptyMessage(MSG_APPLY_FAIED);
                    }

                } else {
                    // A null reply is treated the same as a negative one.
                    handler.sendEmptyMessage(MSG_APPLY_FAIED);
                }
            }

        });
    }

    @Override
    public View getView() {
        return tuanGouApplyLayout;
    }

    @Override
    public int getParentType() {
        return 504;
    }

    @Override
    public int getFunctionType() {
        return 510;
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
     * This returns false, and callBack(Bundle) is empty.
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
     * This is the confirmed quantity. It is set by initData and by the dialog's OK button, and it
     * is used by the submit check and the price total.
     */
    int count = 0;

    /**
     * The count parameter shadows the field and only fills the text box. The field is written
     * through CommunityTuanGouApply2.this.count on OK.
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
                // Both buttons parse the current text; empty text counts as 0.
                String text = edt_count.getText().toString();
                // Empty text plus one gives 1; "9" gives 10.
                int a = (text.equals("") ? 0 : Integer.parseInt(text)) + 1;
                edt_count.setText(a + "");

            }
        });
        img_deletecount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = edt_count.getText().toString();
                int b = text.equals("") ? 0 : Integer.parseInt(text);
                // The minus button never goes below 1, but a typed "0" can still be confirmed and
                // is then rejected on submit.
                if (b > 1) {
                    int a = b - 1;
                    edt_count.setText(a + "");
                }
            }
        });

        alter.setPositiveButton(home.getResources().getString(R.string.que_ding),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (!edt_count.getText().toString().equals("")) {
                            String result = edt_count.getText().toString();
                            // At most three characters are accepted: "999" is set, while "1000"
                            // only shows a prompt and leaves the quantity unchanged.
                            if (result.length() > 3) {
                                home.sendHandlerPrompt(R.string.zhi_neng_shu_ru_);
                            } else {
                                btn_target.setText(result);
                                CommunityTuanGouApply2.this.count = Integer.parseInt(result);
                            }
                        }

                    }
                });
        // Cancel closes the dialog without touching the label or count.
        alter.setNegativeButton(home.getResources().getString(R.string.qu_xiao),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        alter.create().show();
    }
}
