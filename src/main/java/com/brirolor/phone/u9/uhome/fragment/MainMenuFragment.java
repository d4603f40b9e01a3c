/*
 * Shows a side menu whose list rows come from the community, property and station entries of
 * Configs.houseInfo, plus exit and switch-account rows that hand control to the hosting
 * MainActivity. BaseFragment drives the order of calls. initView inflates or reuses the layout and
 * binds views. initData then gives MainMenuAdapter the shared mainMenuItems list, and initListener
 * wires the clicks. getFirstData appends rows to that same list once, when the page is first
 * shown.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.MainMenuAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.MainMenuItem;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MainMenuFragment extends BaseFragment {
    /**
     * Host activity used by the click handlers and as the adapter context; set by the one-argument
     * constructor, or taken from getActivity() in initView when the no-argument constructor was
     * used.
     */
    private MainActivity mainActivity;

    public MainMenuFragment(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Leaves mainActivity null; initView fills it from the attached activity before any listener
     * or adapter needs it.
     */
    public MainMenuFragment() {
    }

    private TextView tv_switching_account;
    private TextView tv_exit;
    private LinearLayout ll_switching_account;
    private LinearLayout ll_exit;
    private ListView lv_user;

    /**
     * Rows for the menu list; created empty and appended to only by getFirstData, so it holds
     * nothing until that runs.
     */
    private List<MainMenuItem> mainMenuItems = new ArrayList<>();
    private MainMenuAdapter mainMenuAdapter;
    /**
     * Kept across onCreateView calls so the same view tree is returned each time the fragment's
     * view is recreated.
     */
    private View rootView;
    private mHandler mHandler = new mHandler();

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainActivity == null) {
            mainActivity = (MainActivity) getActivity();
        }
        // Inflate only on the first call; later calls reuse the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_menu, container, false);
        }
        // A reused rootView may still be attached to its previous container, and the framework
        // throws if a view that already has a parent is added elsewhere, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Rebinds the view fields on every call, whether rootView was just inflated or reused.
        initUI();
        return rootView;
    }

    private void initUI() {
        ll_exit = (LinearLayout) rootView.findViewById(R.id.ll_exit);
        ll_switching_account = (LinearLayout) rootView.findViewById(R.id.ll_switching_account);
        lv_user = (ListView) rootView.findViewById(R.id.lv_user);
        tv_exit = (TextView) rootView.findViewById(R.id.tv_exit);
        tv_switching_account = (TextView) rootView.findViewById(R.id.tv_switching_account);
    }

    @Override
    public void initListener() {
        ll_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.exitConfirm2();
            }
        });

        ll_switching_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainActivity.reLogin();
            }
        });

        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Runs after initView (BaseFragment calls it from onActivityCreated), so lv_user is
        // already bound; the adapter receives the same list object that getFirstData appends to
        // later.
        mainMenuAdapter = new MainMenuAdapter(mainActivity, mainMenuItems);
        lv_user.setAdapter(mainMenuAdapter);
    }

    @Override
    public void getFirstData() {
        // With no house info nothing is added and the list stays empty; otherwise a first row with
        // empty texts always comes first, followed by up to three rows, each added only when its
        // name has non-blank text.
        if (Configs.houseInfo != null) {
            mainMenuItems.add(new MainMenuItem("MainMenuItem0", "", ""));
            String house_community_name = Configs.houseInfo.getHouseCommunityName();
            String house_community_tel = Configs.houseInfo.getHouseCommunityTel();
            // A name of only spaces, e.g. "  ", trims to length 0 and skips the row; a null or
            // blank phone is replaced by the fixed text, so the second line reads e.g. 小区电话:暂无.
            if (house_community_name != null && house_community_name.trim().length() > 0) {
                if (house_community_tel == null || house_community_tel.trim().length() <= 0) {
                    house_community_tel = "暂无";
                }
                mainMenuItems.add(new MainMenuItem("MainMenuItem1", house_community_name, "小区电话:" + house_community_tel));
            }
            String house_property_name = Configs.houseInfo.getHousePropertyName();
            String house_property_tel = Configs.houseInfo.getHousePropertyTel();
            // Same rule as the community row: a blank property name adds no row, and a blank phone
            // falls back to the fixed text.
            if (house_property_name != null && house_property_name.trim().length() > 0) {
                if (house_property_tel == null || house_property_tel.trim().length() <= 0) {
                    house_property_tel = "暂无";
                }
                mainMenuItems.add(new MainMenuItem("MainMenuItem2", house_property_name, "物业客服:" + house_property_tel));
            }
            String house_ustation_name = Configs.houseInfo.getHouseUStationName();
            String house_ustation_tel = Configs.houseInfo.getHouseUStationTel();
            // Same rule again for the station row, which is always added last when present.
            if (house_ustation_name != null && house_ustation_name.trim().length() > 0) {
                if (house_ustation_tel == null || house_ustation_tel.trim().length() <= 0) {
                    house_ustation_tel = "暂无";
                }
                mainMenuItems.add(new MainMenuItem("MainMenuItem3", house_ustation_name, "小站客服:" + house_ustation_tel));
            }
        }

    }

    private class mHandler extends Handler {
        private static final int MSG_RELOGIN = 1;

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_RELOGIN:

                    break;

                default:
                    break;
            }
        }
    }

}
