/*
 * Covers the version check and the package download. The version screen (901) and UHomeService,
 * started after sign-in, read the verCode published in the AppVersion table; with "2" they offer
 * an update and with the stored value they say the app is current. Accepting the offer starts
 * UpdateService with Configs.NEWAPK_DIR under the "update" bundle. The first test then runs that
 * service by hand and shows that the download happens but nothing is left to install. publish
 * changes the shared verCode, and unpublish resets it to "1" after every test; downloads counts
 * UpdateFeedHit rows to tell whether a download took place.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import com.brirolor.cocmuh.Tcc;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.service.UHomeService;
import com.dalvenix.phone.u9.uhome.service.UpdateService;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;

/** Version check (901 and UHomeService) and the APK download (UpdateService). */
@RunWith(RobolectricTestRunner.class)
public class SystemUpdateTest {
    /**
     * The path whose UpdateFeedHit rows downloads counts.
     */
    private static final String APK = "/phoneApp/UHome_Users.apk";

    @Before
    public void mounted() {
        // Runs before every test, so code that checks external storage finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void unpublish() {
        // Without this reset a test that published "2" would make the next test see a newer
        // version.
        publish("1");
    }

    /** The update host of Configs.JSON_DIR: the stand-in on 127.0.0.1:80 (see stubs/hosts). */
    private static void publish(String verCode) {
        // Only the verCode field of the UHome_Users row is changed.
        Tcc.coc().update("AppVersion", "App", "UHome_Users", Collections.singletonMap("verCode", verCode));
    }

    private static int downloads() {
        // Each fetch of the APK path adds a row, so comparing counts before and after shows
        // whether the package was downloaded.
        return Tcc.coc().findAll("UpdateFeedHit", "Path", APK).size();
    }

    /** Waits for the app to start a service of that class. */
    private static Intent started(final Class<?> cls) {
        // A one-element array because the lambda cannot assign a local variable.
        final Intent[] found = new Intent[1];
        AppHarness.waitFor(() -> {
            Intent i;
            // Each pass drains every started service queued so far and keeps the last one of the
            // wanted class; the others are consumed and dropped.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void newerVersionIsOfferedAndTheDownloadedPackageIsCheckedBeforeInstalling() {
        // Published before sign-in, so both checks see a newer version.
        publish("2");
        Home home = AccountFlow.loggedIn("zhangsan", "123456");
        AccountFlow.menu(home, R.id.btnMenuLeft5);
        assertTrue(AccountFlow.waitForFunction(home, 900));
        AccountFlow.tapRow((GridView) home.mCurentFunction.getView()
                .findViewById(R.id.gv_system_setting), "版本更新");
        assertTrue(AccountFlow.waitForFunction(home, 901));
        assertTrue(AppHarness.waitFor(() -> "有新的版本".equals(AccountFlow.prompt())));
        // The installed version name is shown as 1.0 next to the offer.
        assertEquals("1.0", AccountFlow.text(home.mCurentFunction.getView(), R.id.versionname));

        home.mCurentFunction.getView().findViewById(R.id.ll_update).performClick();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog body shows the published release notes.
        assertEquals("修复了若干问题", AccountFlow.text(offer.getWindow().getDecorView(), R.id.dialog_body));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent start = started(UpdateService.class);
        // The download address travels in the "update" bundle as updateUrl.
        assertEquals(Configs.NEWAPK_DIR, start.getBundleExtra("update").getString("updateUrl"));

        // The service downloads the package; an archive not signed as this app is not installed.
        int before = downloads();
        // Robolectric only records a started service, so UpdateService is built from the captured
        // Intent and given a start command by hand.
        ServiceController<UpdateService> svc = Robolectric.buildService(UpdateService.class, start).create();
        svc.startCommand(0, 1);
        final File apk = new File(Configs.CFG_DIR + "/AndroidUHome/update/androiduhome.apk");
        // The service stops itself when its work is done, which is the point at which the results
        // below can be checked.
        assertTrue(AppHarness.waitFor(() -> shadowOf(svc.get()).isStoppedBySelf()));
        assertEquals(before + 1, downloads());
        // One more download was recorded, yet no package file is left behind and no install
        // activity was started.
        assertFalse(apk.exists());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void startCheckOffersTheUpdateOverHome() {
        publish("2");
        AccountFlow.loggedIn("zhangsan", "123456");
        // The sign-in started UHomeService; creating it from that Intent runs the check, which
        // shows its offer over Home.
        Intent check = started(UHomeService.class);
        Robolectric.buildService(UHomeService.class, check).create();
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting this offer starts UpdateService with the same address as the offer from the
        // version screen.
        assertEquals(Configs.NEWAPK_DIR, started(UpdateService.class).getBundleExtra("update").getString("updateUrl"));
    }

    @Test
    public void sameVersionSaysItIsTheLatest() {
        int before = downloads();
        Home home = AccountFlow.loggedIn("zhangsan", "123456");
        // No publish here, so the check sees the stored verCode, which unpublish keeps at "1".
        home.skipTo(901);
        assertTrue(AppHarness.waitFor(() -> "已是最新版本".equals(AccountFlow.prompt())));
        // No download is recorded when the app is already current.
        assertEquals(before, downloads());
    }
}
