package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.brirolor.phone.u9.uhome.fragment.FunctionFragment;
import com.brirolor.phone.u9.uhome.fragment.MainMenuFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentInformationFragment;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shell (sliding menus, TopBar, fragment back stack, HUD, back key). */
@RunWith(RobolectricTestRunner.class)
public class GovShellTest {

    @Test
    public void shellStacksScreensAndLeavesToHomeFromTheAffairsScreen() {
        MainActivity main = GovApp.open();
        GovApp.await(main, GovernmentAffairsFragment.class);
        assertEquals("政务", GovApp.text(main.topBar, 4).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MainMenuFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.secondarymenu_frame) instanceof FunctionFragment);

        // MENU opens the right menu when logged in; BACK first closes it
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(main.menu.isSecondaryMenuShowing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.menu.isAllMenuShowing());

        // a screen goes on the back stack with its title; back pops it and restores the title
        main.findViewById(R.id.rl_gf_more).performClick();
        GovApp.await(main, GovernmentInformationFragment.class);
        assertEquals("政务资讯", GovApp.text(main.topBar, 4).getText().toString());
        main.onBackPressed();
        GovApp.idle();
        assertTrue(GovApp.current(main) instanceof GovernmentAffairsFragment);
        assertEquals("政务", GovApp.text(main.topBar, 4).getText().toString());

        // back on the affairs screen returns to the app's Home
        main.onBackPressed();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
