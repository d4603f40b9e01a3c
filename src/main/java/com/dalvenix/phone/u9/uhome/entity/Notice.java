/*
 * Serializable pair of a notice title and its content, set and read through plain accessors.
 */
package com.dalvenix.phone.u9.uhome.entity;

import java.io.Serializable;

/**
 * 通知：标题和内容（UDPProtocol.respNotice 发给终端）
 */
public class Notice implements Serializable {

	/**
	 * Fixed version id keeps serialized notices readable across compatible class changes.
	 */
	private static final long serialVersionUID = 3809254412086413717L;

	private String title;

	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
