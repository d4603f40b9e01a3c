package com.dalvenix.phone.u9.uhome.util.imageloader;

/**
 * 图片加载器配置（同 com.brirolor.phone.u9.uhome.util.imageloader.ImageLoaderConfig）
 */
public class ImageLoaderConfig extends com.brirolor.phone.u9.uhome.util.imageloader.ImageLoaderConfig {
}
