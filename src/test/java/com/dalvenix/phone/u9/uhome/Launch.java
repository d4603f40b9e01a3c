package com.dalvenix.phone.u9.uhome;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (mvn -B test -Dtest=Launch): starts the stand-in servers, creates the app and
 * its launcher, follows the splash to Home, opens the main menu and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        System.out.println("SOAP stand-in on " + AppHarness.domain());
        final Home home = AppHarness.startHome();
        AppHarness.waitFor(() -> AppHarness.texts(home.mCurentFunction.getView()).length() > 0);
        String screen = AppHarness.texts(home.getWindow().getDecorView());
        System.out.println("== Home ==\n" + screen);
        home.findViewById(R.id.btnMainMenu).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        System.out.println("== main menu ==\n" + AppHarness.texts(menu.getWindow().getDecorView()));
        assertTrue(screen.length() > 0);
    }
}
