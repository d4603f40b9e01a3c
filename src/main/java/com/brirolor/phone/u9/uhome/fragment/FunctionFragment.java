/*
 * Builds the function menu as a list. initView inflates the cached layout and finds the ListView.
 * initData turns one of two string arrays into MenuItem rows shown through FunctionAdapter.
 * initListener opens the home screen when the first row is tapped. The array depends on the house
 * in Configs.houseInfo, and two titles get badge icons; listView comes from initView, so it must
 * run before the other hooks.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.adapter.FunctionAdapter;
import com.brirolor.phone.u9.uhome.config.Configs;
import com.brirolor.phone.u9.uhome.entity.MenuItem;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

import java.util.ArrayList;

/***
 * 功能菜单列表
 */
@SuppressLint({"ValidFragment", "NewApi"})
public class FunctionFragment extends BaseFragment {
    private MainActivity mainActivity;
    private View rootView;

    private ListView listView;
    private FunctionAdapter functionAdapter;

    public FunctionFragment() {
    }

    public FunctionFragment(MainActivity mMainActivity) {
            mainActivity = mMainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mainActivity == null) {
            // Falls back to the hosting activity when the no-argument constructor was used, since
            // initData and the click handler call methods on mainActivity.
            mainActivity = (MainActivity) getActivity();
        }
        if (rootView == null)
            rootView = inflater.inflate(R.layout.function_menu,
                    container, false);
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        listView = (ListView) rootView.findViewById(R.id.listView);
        //去掉边缘滑动阴影
        listView.setOverscrollHeader(null);
        listView.setOverscrollFooter(null);
        return rootView;
    }

    /***
     * 获取功能菜单数据
     */
    private ArrayList<MenuItem> getFunTypeData() {
        ArrayList<MenuItem> calendarList = new ArrayList<MenuItem>();
        String[] functionMenu;
        // The first array is used only when a house is bound and its community ID equals that
        // literal; with no house, or any other community, the second array is used.
        if (Configs.houseInfo != null) {
            if ("GZCO2015020200001".equals(Configs.houseInfo.getHouseCommunityID())) {
                functionMenu = resources.getStringArray(R.array.function_menu);
            } else {
                functionMenu = resources.getStringArray(R.array.function_menu2);
            }
        } else {
            functionMenu = resources.getStringArray(R.array.function_menu2);
        }

        for (int i = 0; i < functionMenu.length; i++) {
            String fmTitle = functionMenu[i];
            // -1 marks a row with no badge; only titles equal to the localised flash-sale and
            // community-life strings get the new and hot drawables.
            int icon = -1;
            if (getResString(R.string.flash_sale_title).equals(fmTitle)) {
                icon = R.drawable.icon_sm_function_new;
            } else if (getResString(R.string.communitylife_title).equals(fmTitle)) {
                icon = R.drawable.icon_sm_function_hot;
            }

            calendarList.add(
                    new MenuItem(i
                            , functionMenu[i], icon
                    ));
        }

        return calendarList;
    }

    @Override
    public void initListener() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 acts, showing a new HomeFragment titled with the uhome string;
                // every other row is ignored.
                switch (position) {
                    case 0:
                        mainActivity.showFragment(new HomeFragment(mainActivity), 1, 0, getResString(R.string.uhome));

                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        functionAdapter = new FunctionAdapter(mainActivity, getFunTypeData());
        listView.setAdapter(functionAdapter);
    }

    @Override
    public void getFirstData() {

    }

}
