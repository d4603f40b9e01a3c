package com.dalvenix.phone.u9.uhome.util.imageloader;

/**
 * 图片加载监听器（同 com.brirolor.phone.u9.uhome.util.imageloader.ImageLoadingListenerImpl）
 */
public class ImageLoadingListenerImpl extends com.brirolor.phone.u9.uhome.util.imageloader.ImageLoadingListenerImpl {
}
