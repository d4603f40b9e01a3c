// Stand-in for trinea's image cache manager (cn.trinea.android.common.imagecache.CacheManager):
// not served by any registry; it hands out one shared ImageSDCardCache.
package cn.trinea.android.common.imagecache;

public class CacheManager {
    private static ImageSDCardCache imageSDCardCache;

    public static synchronized ImageSDCardCache getImageSDCardCache() {
        if (imageSDCardCache == null) {
            imageSDCardCache = new ImageSDCardCache();
        }
        return imageSDCardCache;
    }
}
