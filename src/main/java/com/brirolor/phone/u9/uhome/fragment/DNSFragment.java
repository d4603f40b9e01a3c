/*
 * Lets the user change the server domain that the web-service URLs in Configs are built from.
 * initView inflates the cached layout and finds the input and the save view. initData opens the
 * "cfg" preferences and fills the input with the saved "domain". The click listener saves a
 * non-empty entry, rebuilds the URLs and returns via mainActivity.onBack. initData writes into
 * et_dns, so initView must run first, and spf must be set before the first click.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.Provider;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

@SuppressLint("ValidFragment")
public class DNSFragment extends BaseFragment {
    private MainActivity mainActivity;
    private View rootView;
    private EditText et_dns;
    private TextView tv_dns;
    /**
     * Opened in initData; the click handler commits the new domain through it.
     */
    private SharedPreferences spf;
    private Provider mprovider;

    public DNSFragment() {
    }

    public DNSFragment(MainActivity mMainActivity) {
        mainActivity = mMainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_dns,
                    container, false);
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        et_dns = (EditText) rootView.findViewById(R.id.et_dns);
        tv_dns = (TextView) rootView.findViewById(R.id.tv_dns);
        return rootView;
    }

    @Override
    public void initListener() {
        tv_dns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.hideSoftInputFromWindow(v);
                // Concatenating with "" turns the Editable into a String; nothing is trimmed, so a
                // domain made only of spaces still passes the length check.
                String sdns = et_dns.getText() + "";
                //保存到本地
                if (sdns.length() > 0) {
                    SharedPreferences.Editor ed = spf.edit();
                    ed.putString("domain", sdns);
                    // commit writes synchronously, so the saved domain is in place before the URLs
                    // are rebuilt and the screen is left.
                    ed.commit();
                    //改变引用
                    Configs.wsDomain = sdns;
                    // Clearing houseInfo makes code that checks it, such as HomeFragment.initData,
                    // treat no house as bound after a domain change.
                    Configs.houseInfo = null;
                    Configs.newsUrl = "http://" + Configs.wsDomain + "/webservice/ForNews/NewWebService.asmx";
                    Configs.wsUrl = "http://" + Configs.wsDomain + "/Webservice/UHomeHouse_Service.asmx";
                    Configs.tgUrl = "http://" + Configs.wsDomain + "/WebService/HouseGroupBuyService.asmx";
                    Configs.wyUrl = "http://" + Configs.wsDomain + "/WebService/PropertyManageService.asmx";
                    Configs.addressUrl = "http://" + Configs.wsDomain + "/WebService/CRMService.asmx";
                    mainActivity.onBack();
                } else {
                    sendHandlerPrompt(R.string.yu_ming_bu_neng_wei_kong);
                }
            }
        });
    }

    @Override
    public void initData() {
        spf = mainActivity.getSharedPreferences("cfg", Context.MODE_PRIVATE);
        et_dns.setText(spf.getString("domain", "app-server.example"));

    }

    @Override
    public void getFirstData() {
        // Reads the "provider" argument, so this fragment has to be given an arguments Bundle
        // containing it.
        mprovider = (Provider) getArguments().getSerializable("provider");
    }

}
