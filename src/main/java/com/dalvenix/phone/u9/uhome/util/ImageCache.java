/*
 * Two-level byte cache keyed by URL. Memory holds an access-ordered LinkedHashMap, and files in
 * the "images" folder under the app cache directory, each named by the MD5 of its URL, back it.
 * Until initialize sets cacheDir, get and put use memory only. get copies disk hits into memory.
 * put writes to both, and keeps only the memory copy when the file write fails.
 */
package com.dalvenix.phone.u9.uhome.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片缓存：第一级在内存中（按最近使用保留 firstLevelCacheSize 张），第二级在应用的缓存目录中
 */
public class ImageCache {
	/** 第一级缓存的大小 */
	public static int firstLevelCacheSize = 30;
	private static File cacheDir;

	/**
	 * With access order true, every get moves an entry to the tail. removeEldestEntry runs after
	 * each put and drops the head. At size 30, the 31st distinct URL evicts the entry used longest
	 * ago.
	 */
	private final LinkedHashMap<String, byte[]> firstLevel = new LinkedHashMap<String, byte[]>(16, 0.75f, true) {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
			return size() > firstLevelCacheSize;
		}
	};

	/** 初始化第二级缓存的目录 */
	public static synchronized void initialize(Context context) {
		cacheDir = new File(context.getCacheDir(), "images");
		cacheDir.mkdirs();
	}

	/** 清除第二级缓存 */
	public static synchronized void clearSecendCache(Context context) {
		// Builds the path from the context, so it works before initialize. It removes files only
		// and leaves the memory level untouched.
		File dir = new File(context.getCacheDir(), "images");
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	public synchronized byte[] get(String url) {
		byte[] data = firstLevel.get(url);
		if (data == null && cacheDir != null) {
			File f = fileOf(url);
			if (f.isFile()) {
				FileInputStream in = null;
				try {
					in = new FileInputStream(f);
					data = new byte[(int) f.length()];
					int off = 0;
					int n;
					// Reads in a loop because one read may return fewer bytes than asked.
					while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
						off += n;
					}
					in.close();
					in = null;
					// A disk hit is promoted, so the next get for this URL is served from memory.
					firstLevel.put(url, data);
				} catch (Exception e) {
					data = null;
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (Exception ignored) {
						}
					}
				}
			}
		}
		return data;
	}

	public synchronized void put(String url, byte[] data) {
		firstLevel.put(url, data);
		if (cacheDir != null) {
			File f = fileOf(url);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(f);
				out.write(data);
				out.close();
				out = null;
			} catch (Exception e) {
				// 只保留内存中的
				if (out != null) {
					try {
						out.close();
					} catch (Exception ignored) {
					}
				}
				// Removes a partly written file so a later get cannot load truncated bytes.
				f.delete();
			}
		}
	}

	/** 清除第一级缓存 */
	public synchronized void clear() {
		firstLevel.clear();
	}

	private static File fileOf(String url) {
		// Hashing the URL gives a fixed-length file name free of '/' and other characters not
		// allowed in names.
		return new File(cacheDir, Tools.getMd5(url));
	}
}
