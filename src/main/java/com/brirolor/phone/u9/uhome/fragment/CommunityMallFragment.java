/*
 * Shows a fixed community mall layout and keeps no data: initView inflates it once, caches it in
 * rootView and returns that same view on later calls, while the listener, data and first-load
 * hooks do nothing.
 */
package com.brirolor.phone.u9.uhome.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

@SuppressLint("ValidFragment")
public class CommunityMallFragment extends BaseFragment {
    /**
     * Set only by the one-argument constructor; nothing in this class reads it.
     */
    private MainActivity mainActivity;
    private View rootView;

    public CommunityMallFragment() {
    }

    public CommunityMallFragment(MainActivity mMainActivity) {
        mainActivity = mMainActivity;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves attaching to the caller, so the cached view can
        // be handed out again after it is detached.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_community_mall,
                    container, false);
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void getFirstData() {

    }

}
