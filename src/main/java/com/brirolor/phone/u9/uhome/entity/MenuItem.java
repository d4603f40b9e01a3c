/*
 * Function menu entry with an id, a label and an icon resource; the label and the icon have
 * getters.
 */
package com.brirolor.phone.u9.uhome.entity;

/**
 * 右侧功能菜单项
 */
public class MenuItem {
	private int id;
	private String text;
	/** -1：无图标 */
	private int iconId;

	public MenuItem(int id, String text, int iconId) {
		this.id = id;
		this.text = text;
		this.iconId = iconId;
	}

	public String getText() {
		return text;
	}

	public int getIconId() {
		return iconId;
	}
}
