/*
 * Declares three setup hooks an implementing class provides: general setup, data loading and
 * listener registration.
 */
package com.dalvenix.phone.u9.uhome.util;

public interface InitUtil {
	/**
	 * 初始化
	 */
	void init();
	/**
	 * 初始化数据
	 */
	void initData();
	/**
	 * 初始化监听器
	 */
	void initListener();
}
