/*
 * Home grid cell that passes its name and picture id straight to the parent model and adds
 * nothing.
 */
package com.brirolor.phone.u9.uhome.entity;

/**
 * 首页宫格项（同 com.dalvenix.phone.u9.uhome.entity.GridAdapterModel）
 */
public class GridAdapterModel extends com.dalvenix.phone.u9.uhome.entity.GridAdapterModel {
	private static final long serialVersionUID = 1L;

	public GridAdapterModel(String name, int pic_id) {
		super(name, pic_id);
	}
}
