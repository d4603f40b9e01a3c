/*
 * Four page setup steps for screens to implement: set the view, initialize views, load data and
 * attach listeners.
 */
package com.brirolor.phone.u9.uhome.util;

/**
 * 页面初始化步骤
 */
public interface InitUtil {
	void setView();

	void initView();

	void initData();

	void initListener();
}
