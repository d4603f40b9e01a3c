/*
 * Convenience service entry holding an image URL and a catalog name, exposed through getters.
 */
package com.brirolor.phone.u9.uhome.entity;

/**
 * 便民服务项
 */
public class GfInfo {
	private String G_zfsImageUrl;
	private String G_zfsCatalogName;

	public String getG_zfsImageUrl() {
		return G_zfsImageUrl;
	}

	public String getG_zfsCatalogName() {
		return G_zfsCatalogName;
	}
}
