/*
 * Checks that settings written through the application's CFGUtils end up in config.ini under the
 * app's files directory, and that a ConfigurationProvider set up afterwards can read them back.
 * The single test starts unconfigured and writes three room address fields with set and a user id
 * with setProperty. It then reads the file as Latin-1 text, queries the provider by column names,
 * and finally clears the configuration.
 */
package com.brirolor.intercom.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.brirolor.intercom.util.CFGUtils;
import com.brirolor.phone.u9.uhome.global.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {

    @Test
    public void settingsLiveInConfigIniAndOutliveTheProcess() throws Exception {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        CFGUtils cfg = app.getCfgUtils();
        assertEquals("0", cfg.getVideoType());
        assertTrue(!cfg.isConfigured());

        // A LinkedHashMap keeps the three address keys in insertion order. The integer values come
        // back as strings, so getRoomAddr yields 1, 2, 3 with its last two slots null, as no
        // further address key was set.
        Map<String, Object> scan = new LinkedHashMap<String, Object>();
        scan.put("addr_qh", 1);
        scan.put("addr_dh", 2);
        scan.put("addr_dyh", 3);
        cfg.set(scan);
        cfg.setProperty("userid", "1101");
        assertArrayEquals(new String[]{"1", "2", "3", null, null}, cfg.getRoomAddr());
        assertTrue(cfg.isConfigured());
        String ini = new String(Files.readAllBytes(new File(app.getFilesDir(), "config.ini").toPath()),
                StandardCharsets.ISO_8859_1);
        assertTrue(ini, ini.contains("userid=1101") && ini.contains("addr_dyh=3"));

        // A separate provider instance is set up only after the writes, and its answers must match
        // what cfg wrote.
        ConfigurationProvider next = Robolectric.setupContentProvider(ConfigurationProvider.class,
                ConfigurationProvider.AUTHORITY);
        Cursor c = next.query(Uri.parse(CFGUtils.CFG_CONTENT_GET), new String[]{"userid", "addr_dh"}, null, null, null);
        c.moveToFirst();
        assertEquals("1101", c.getString(0));
        assertEquals("2", c.getString(1));
        c.close();
        // A URI that puts the key in its path, instead of using CFG_CONTENT_GET, must give a null
        // cursor.
        assertNull(next.query(Uri.parse("content://" + ConfigurationProvider.AUTHORITY + "/get/userid"),
                new String[]{"userid"}, null, null, null));

        // By the assertions below, clear removes the user id but leaves addr_dyh readable.
        cfg.clear();
        assertNull(cfg.getUserID());
        assertEquals("3", cfg.getProperty("addr_dyh"));
    }
}
