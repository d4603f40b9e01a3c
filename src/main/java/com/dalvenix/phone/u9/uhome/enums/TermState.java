/*
 * Online state of a terminal: both constants use the no-argument constructor, so TERM_OFFLINE is 0
 * and TERM_ONLINE is 1, with byte form from ByteConvert.intTobyte.
 */
package com.dalvenix.phone.u9.uhome.enums;

import com.dalvenix.phone.u9.uhome.util.ByteConvert;

public enum TermState {
	TERM_OFFLINE,//设备不在线
	TERM_ONLINE;//设备在线
	
	private int typeValue;
	
	private TermState()
	{
		this.typeValue = this.ordinal();
	}
	
	private TermState(int typeValue)
	{
		this.typeValue = typeValue;
	}

	public int getValue()
	{
		return this.typeValue;
	}
	
	public byte[] getByteValue()
	{
		return ByteConvert.intTobyte(this.typeValue);
	}
}
