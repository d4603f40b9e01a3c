package com.brirolor.phone.u9.uhome.entity;

/**
 * 首页宫格项
 */
public class GridAdapterModel {
	private String name;
	private int pic_id;

	public GridAdapterModel(String name, int pic_id) {
		this.name = name;
		this.pic_id = pic_id;
	}

	public String getName() {
		return name;
	}

	public int getPic_id() {
		return pic_id;
	}
}
