/*
 * Tests the settings grid (function 900), opened from Home's fifth left menu button after a
 * sign-in. The cache tests mark external storage as mounted, then confirm the clear-cache dialog,
 * once with a file under the app's folder and once with the folder already gone. In both cases the
 * same prompt is expected, and any progress dialog must be closed. The domain test opens screen
 * 902, shows that an empty domain is refused, then saves another host name. It checks the cfg
 * preference, the service URLs and the domain in Configs, and that nobody is signed in afterwards.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The settings grid (900): clear cache, and the server domain (902). */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {

    /**
     * Opens the grid through the menu and waits for function 900 before reading the GridView from
     * the current function's view.
     */
    private static GridView grid(Home home) {
        AccountFlow.menu(home, R.id.btnMenuLeft5);
        assertTrue(AccountFlow.waitForFunction(home, 900));
        return (GridView) home.mCurentFunction.getView().findViewById(R.id.gv_system_setting);
    }

    @Test
    public void clearCacheDeletesTheCacheFolderAfterAsking() throws Exception {
        // Without a mounted state the external storage directory used for the cache folder below
        // would not be usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Home home = AccountFlow.loggedIn("zhangsan", "123456");
        GridView grid = grid(home);
        // rows ends each entry with a newline, so this pins exactly three entries in this order.
        assertEquals("版本更新\n域名设置\n清除缓存\n", AccountFlow.rows(grid));
        // AndroidUHome with an imgCache file gives the clear action a real file tree to remove.
        final File cache = new File(Environment.getExternalStorageDirectory(), "AndroidUHome");
        new File(cache, "imgCache").mkdirs();
        new FileOutputStream(new File(cache, "imgCache/a.png")).close();

        AccountFlow.tapRow(grid, "清除缓存");
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The folder must still exist while the dialog is open, so nothing is deleted before the
        // user confirms.
        assertTrue(cache.exists());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion and the prompt come after the positive button and may finish later, so both are
        // awaited together.
        assertTrue(AppHarness.waitFor(() -> !cache.exists() && "缓存已清除".equals(AccountFlow.prompt())));
    }

    @Test
    public void clearCacheWithNothingCachedClosesThePromptAndSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Home home = AccountFlow.loggedIn("zhangsan", "123456");
        GridView grid = grid(home);
        // SystemSetting.delete removes the folder beforehand, so the clear action runs with
        // nothing cached.
        SystemSetting.delete(new File(Environment.getExternalStorageDirectory(), "AndroidUHome"));

        AccountFlow.tapRow(grid, "清除缓存");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(() -> "缓存已清除".equals(AccountFlow.prompt())));
        // Passes either when the latest dialog is not a ProgressDialog or when it is no longer
        // showing, so any progress dialog shown while clearing must have been closed.
        assertTrue(AppHarness.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void domainSettingRewritesThePrefsAndTheServiceAddresses() {
        Home home = AccountFlow.loggedIn("zhangsan", "123456");
        AccountFlow.tapRow(grid(home), "域名设置");
        assertTrue(AccountFlow.waitForFunction(home, 902));
        View v = home.mCurentFunction.getView();
        EditText domain = (EditText) v.findViewById(R.id.edt_domain);
        // The field starts out holding the domain the harness configured.
        assertEquals(AppHarness.domain(), domain.getText().toString());

        domain.setText("");
        v.findViewById(R.id.btn_system_setting).performClick();
        assertTrue(AppHarness.waitFor(() -> "域名不能为空".equals(AccountFlow.prompt())));
        // An empty domain is refused with a prompt, and the screen stays on 902.
        assertEquals(902, home.mCurentFunction.getFunctionType());

        // localhost with the test server's port is a different host string that still reaches the
        // same server.
        String other = "localhost:" + AppHarness.server().port();
        domain.setText(other);
        v.findViewById(R.id.btn_system_setting).performClick();
        assertTrue(AccountFlow.waitForFunction(home, Home.FUNCTION_TYPE_HOME));
        assertEquals(other, home.getSharedPreferences("cfg", 0).getString("domain", ""));
        assertEquals("http://" + other + "/Webservice/UHomeHouse_Service.asmx", Configs.wsUrl);
        assertEquals("http://" + other + "/WebService/CRMService.asmx", Configs.addressUrl);
        assertEquals(other, Configs.wsDomain);
        // Saving a domain leaves nobody signed in.
        assertNull(Configs.houseInfo);
    }
}
