package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

/**
 * One grid tile: a label and a local drawable resource id.
 */
public class GridAdapterModel implements Serializable {
	private static final long serialVersionUID = 1L;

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
