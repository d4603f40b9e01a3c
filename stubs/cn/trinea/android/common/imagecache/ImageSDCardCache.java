// Stand-in for trinea's SD-card image cache (cn.trinea.android.common.imagecache.ImageSDCardCache):
// not served by any registry; get(url, view) loads the image into the ImageView through Universal
// Image Loader (served), which keeps its own memory and disk cache.
package cn.trinea.android.common.imagecache;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageSDCardCache {

    public boolean get(String imageUrl, View view) {
        if (imageUrl == null || !(view instanceof ImageView) || !ImageLoader.getInstance().isInited()) {
            return false;
        }
        ImageLoader.getInstance().displayImage(imageUrl, (ImageView) view);
        return true;
    }
}
