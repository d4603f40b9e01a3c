/*
 * Drives the intercom home screen under Robolectric on top of DoorStationFixture, whose door
 * object counts what the door side received. The first test binds the phone and waits for
 * registration. It then checks that each of four tiles starts its own activity, and that the
 * kaisuo view unlocks 2001 and 2002 but not 3001. The second repeats the unlock after the home
 * launcher has run. The third leaves the phone unbound and expects a toast instead of door
 * traffic.
 */
package com.brirolor.intercom.ui;

import static com.brirolor.intercom.IntercomRig.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brirolor.intercom.DoorStationFixture;
import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DoorStation;

@RunWith(RobolectricTestRunner.class)
public class IntercomHomeTest extends DoorStationFixture {
    @Test
    public void tilesOpenTheScreensAndUnlockOpensEveryDoorStation() throws Exception {
        bound();
        MainActivity main = launch().get();
        assertTrue("registered with the server", waitFor(() -> door.registered(PHONE)));

        int[] tiles = {R.id.mokuai1, R.id.mokuai2, R.id.mokuai3, R.id.mokuai4};
        Class<?>[] screens = {RecordCenterActivity.class, CallCenterActivity.class, CallDoorActivity.class,
                CallSettingActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            // Tiles and screens pair by index, so tile i must start screens[i]; each click is
            // matched against the next started intent.
            assertEquals(screens[i].getName(), started(nextStarted()));
        }

        main.findViewById(R.id.kaisuo).performClick();
        // The unlock is asynchronous, so waitFor polls until 2001 and 2002 each have exactly one
        // unlock; 3001 must still be at zero afterwards.
        assertTrue(waitFor(() -> door.unlocks(2001) == 1 && door.unlocks(2002) == 1));
        assertEquals(0, door.unlocks(3001));
    }

    @Test
    public void unlockWorksAfterTheUHomeLauncher() throws Exception {
        Configs.ConADs = null; // a kept ad list holds the splash
        AppHarness.startHome();
        bound();
        // The count is taken before the click, so the check is relative: one unlock more than
        // before, whatever the launcher start left behind.
        int opened = door.unlocks(2001);
        launch().get().findViewById(R.id.kaisuo).performClick();
        assertTrue(waitFor(() -> door.unlocks(2001) == opened + 1));
    }

    @Test
    public void anUnboundPhoneIsAskedToBindBeforeUnlocking() throws Exception {
        MainActivity main = launch().get();
        // Baseline count of 0x8012 messages before the clicks; the equal count afterwards shows
        // neither kaisuo nor mokuai3 sent one while unbound.
        int asked = door.received(0x8012);
        main.findViewById(R.id.kaisuo).performClick();
        main.findViewById(R.id.mokuai3).performClick();
        // Lets the posted toast appear before lastToast reads it.
        idle();
        assertEquals(string(R.string.first_mobile_project), lastToast());
        assertEquals(asked, door.received(0x8012));
    }
}
