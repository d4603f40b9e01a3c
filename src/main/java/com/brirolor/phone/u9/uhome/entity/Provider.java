/*
 * Serializable marker type with no fields of its own.
 */
package com.brirolor.phone.u9.uhome.entity;

import java.io.Serializable;

/**
 * 服务商（页面参数）
 */
public class Provider implements Serializable {
	private static final long serialVersionUID = 1L;
}
