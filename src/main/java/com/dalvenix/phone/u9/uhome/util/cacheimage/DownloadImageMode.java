package com.dalvenix.phone.u9.uhome.util.cacheimage;

/**
 * Tag of a download task, passed to {@link DownloadImage.ImageCallback#imageLoaded(android.graphics.Bitmap, DownloadImageMode)}.
 */
public class DownloadImageMode {
}
