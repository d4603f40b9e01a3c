/*
 * Shows a video surface with a tab bar, and tapping the surface alternately hides and shows the
 * tab bar, tracked by tf. initData asks the activity for landscape once per instance, guarded by
 * isOpened, and onDestroy asks for portrait again. The inflated root view is cached and detached
 * from any old parent, so later initView calls hand back the same view.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;
import com.brirolor.phone.u9.uhome.util.ActivityUtil;
import com.brirolor.phone.u9.uhome.widget.IcsLinearLayout;

/**
 * 政务公开的视频
 */
@SuppressLint("ValidFragment")
public class VideoFragment extends BaseFragment {

	private SurfaceView sv;
	private IcsLinearLayout ll_video_tab;

	private boolean isOpened = false;
	private View rootView;

	// ///////////////////构造//////////////////////////////
	private MainActivity mainActivity;

	public VideoFragment() {
	}

	public VideoFragment(MainActivity mMainActivity) {
		mainActivity = mMainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate only once; later calls reuse the cached view and keep its state.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_video, container,
					false);
		}
		// A cached view may still sit in its old container, and Android throws if one view is
		// added to a second parent, so it is removed first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Once initData has set isOpened, sv and ll_video_tab already point into the cached
		// rootView, so the lookups are skipped.
		if (isOpened) {
		} else {
			sv = (SurfaceView) rootView.findViewById(R.id.sv);
			ll_video_tab = (IcsLinearLayout) rootView
					.findViewById(R.id.ll_video_tab);
		}

		return rootView;
	}

	/**
	 * True when the next tap should hide the tab bar, false when it should show it again.
	 */
	boolean tf = true;

	@Override
	public void initListener() {
		sv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				if (tf) {
					ll_video_tab.setVisibility(View.GONE);
					tf = false;
				} else {
					ll_video_tab.setVisibility(View.VISIBLE);
					tf = true;
				}

			}
		});
	}

	@Override
	public void initData() {
		// isOpened makes the landscape request happen at most once per fragment instance.
		if (!isOpened) {
			isOpened = true;
			ActivityUtil.setScreenHorizontal(mainActivity);
		}
	}

	@Override
	public void getFirstData() {
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		}.sendEmptyMessageDelayed(-1, 500);
	}

	/**
	 * 释放横屏
	 */
	@Override
	public void onDestroy() {
		ActivityUtil.setScreenVertical(mainActivity);
		super.onDestroy();

	}

}
