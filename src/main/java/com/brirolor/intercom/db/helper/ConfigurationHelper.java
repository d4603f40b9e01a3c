/*
 * Keeps the file named by Config.CONFIGURATION_NAME, in the app's files directory, as a Properties
 * map. load reads the file into memory, reads are served from memory, and each change is written
 * back at once. All public methods lock the helper, so loads, reads and writes do not interleave.
 * load must run before getProperty can see values from the file.
 */
package com.brirolor.intercom.db.helper;

import android.content.ContentValues;
import android.content.Context;

import com.brirolor.intercom.util.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * 配置文件 config.ini（应用files目录）的读写，键见 ConfigurationTable
 */
public class ConfigurationHelper {

	private final File mFile;
	private final Properties mProperties = new Properties();

	public ConfigurationHelper(Context context) {
		mFile = new File(context.getFilesDir(), Config.CONFIGURATION_NAME);
	}

	/**
	 * 读入配置文件（文件不存在时为空配置）
	 */
	public synchronized void load() {
		// Cleared first, so a missing file or an earlier load leaves no stale keys.
		mProperties.clear();
		if (!mFile.exists()) {
			return;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(mFile);
			mProperties.load(in);
		} catch (IOException e) {
			// A read error keeps whatever was parsed before it happened.
			e.printStackTrace();
		} finally {
			close(in);
		}
	}

	public synchronized String getProperty(String key) {
		return mProperties.getProperty(key);
	}

	/**
	 * 写入多个配置项，值为null的项被删除
	 */
	public synchronized void setProperty(ContentValues values) {
		for (Map.Entry<String, Object> entry : values.valueSet()) {
			if (entry.getValue() == null) {
				mProperties.remove(entry.getKey());
			} else {
				// Non-null values are stored as their toString text, e.g. an Integer 5 becomes
				// "5".
				mProperties.setProperty(entry.getKey(), entry.getValue().toString());
			}
		}
		save();
	}

	public synchronized void remove(String key) {
		if (key != null) {
			mProperties.remove(key);
			save();
		}
	}

	private void save() {
		// Writes a sibling .tmp file, syncs it to disk and then renames it over the real file, so
		// the real file is replaced only by a fully written copy.
		File tmp = new File(mFile.getPath() + ".tmp");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			mProperties.store(out, null);
			out.getFD().sync();
			out.close();
			out = null;
			if (!tmp.renameTo(mFile)) {
				throw new IOException("rename failed: " + tmp);
			}
		} catch (IOException e) {
			e.printStackTrace();
			close(out);
			out = null;
			// On failure the temp file is deleted, while the change stays in memory.
			tmp.delete();
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
