/*
 * Immutable grid item. Its columnSpan and rowSpan drive AsymmetricGridViewAdapter's row packing
 * and child sizes, and the adapter raises spans below 1 to 1. The other fields are plain data
 * returned by the getters.
 */
package com.brirolor.phone.u9.uhome.widget.asymmetricgridview;

/**
 * 宫格项：占的列数、行数、位置、名称、图片和文字颜色
 */
public class DemoItem {
	private final int columnSpan;
	private final int rowSpan;
	private final int position;
	private final String name;
	private final int pic_id;
	private final int colorid;

	public DemoItem(int columnSpan, int rowSpan, int position, String name, int pic_id, int colorid) {
		this.columnSpan = columnSpan;
		this.rowSpan = rowSpan;
		this.position = position;
		this.name = name;
		this.pic_id = pic_id;
		this.colorid = colorid;
	}

	public int getColumnSpan() {
		return columnSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public int getPosition() {
		return position;
	}

	public String getName() {
		return name;
	}

	public int getPic_id() {
		return pic_id;
	}

	public int getColorid() {
		return colorid;
	}
}
