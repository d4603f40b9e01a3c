/*
 * Side menu entry built from a key, a name and a phone number; the name and the phone are readable
 * through getters.
 */
package com.brirolor.phone.u9.uhome.entity;

/**
 * 左侧菜单项：名称和电话
 */
public class MainMenuItem {
	private String mmikey;
	private String mminame;
	private String mmiphone;

	public MainMenuItem(String mmikey, String mminame, String mmiphone) {
		this.mmikey = mmikey;
		this.mminame = mminame;
		this.mmiphone = mmiphone;
	}

	public String getMminame() {
		return mminame;
	}

	public String getMmiphone() {
		return mmiphone;
	}
}
