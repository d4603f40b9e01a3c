/*
 * Fixed notice page shown before writing a letter. It inflates one layout once and has no
 * listeners or data to load.
 */
package com.brirolor.phone.u9.uhome.fragment.governmentaffairs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.phone.u9.uhome.MainActivity;
import com.brirolor.phone.u9.uhome.fragment.base.BaseFragment;

/**
 * 阅读须知：写信前须知的说明页
 */
@SuppressLint("ValidFragment")
public class ReadingNotesFragment extends BaseFragment {
	private View rootView;
	private MainActivity mainActivity;

	public ReadingNotesFragment() {
	}

	public ReadingNotesFragment(MainActivity mMainActivity) {
		mainActivity = mMainActivity;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept for later calls, so the layout is not rebuilt each
		// time the fragment's view is recreated.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_reading_notes, container, false);
		}
		// A kept view may still be attached to its old parent. Detaching it first avoids the
		// exception Android raises when a view that has a parent is added again.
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
}
