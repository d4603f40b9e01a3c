/*
 * Serializable holder for a message's text and sender id, copied from a UcsMessage so that it can
 * travel as an Intent extra. messageSenderType starts at 0 and is not taken from the UcsMessage.
 */
package com.brirolor.cocassistlib.ucs;

import com.yzx.tcp.packet.UcsMessage;

import java.io.Serializable;

public class UMessage implements Serializable
{
	private static final long serialVersionUID = 3627634152644406732L;
	
	private String msg;
	private String formuid;
	private int messageSenderType=0;
	public UMessage(){}
	public UMessage(UcsMessage ucsMessage)
	{
		this.msg=ucsMessage.getMsg();
		this.formuid=ucsMessage.getFormuid();
	}
	public String getMsg()
	{
		return msg;
	}
	public void setMsg(String msg)
	{
		this.msg = msg;
	}
	public String getFormuid()
	{
		return formuid;
	}
	public void setFormuid(String formuid)
	{
		this.formuid = formuid;
	}
	public int getMessageSenderType()
	{
		return messageSenderType;
	}
	public void setMessageSenderType(int messageSenderType)
	{
		this.messageSenderType = messageSenderType;
	}
	
	
}
