package com.brirolor.cocmuh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.db.CallRecordsDB;
import com.brirolor.cocmuh.model.CallRecord;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.UcsCloud;

/** The door guard page: unlock a chosen door, monitor a door (outgoing video call). */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {
    @Before
    public void setUp() {
        Tcc.reset();
    }

    @After
    public void tearDown() {
        Tcc.stopServices();
    }

    /**
     * Logs in and opens the door guard screen from the main tab.
     */
    private static IntelligentDGActivity doorGuard(String name, String pwd) {
        MainActivity main = Tcc.intercom(name, pwd);
        Tcc.click(main, R.id.a_main_tab1);
        return Tcc.next(IntelligentDGActivity.class);
    }

    private static int unlocks(String door, String via) {
        int n = 0;
        // Counts this door's TccUnlock rows with the given Via and From "71001".
        for (Map<String, String> u : Tcc.coc().findAll("TccUnlock", "EQ_AutoID", door)) {
            n += via.equals(u.get("Via")) && "71001".equals(u.get("From")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void unlockSendsTheCloudMessageAndPublishesToTheChosenDoor() {
        IntelligentDGActivity dg = doorGuard("liming", "123456");
        int ucs = unlocks("EQ02", "ucs");
        int published = unlocks("EQ02", "publish");
        Tcc.click(dg, R.id.iBtn_footunlock);
        ListView doors = Tcc.dialogList();
        Tcc.pick(doors, "Building 1 door");
        // Both paths must add exactly one row for EQ02.
        Tcc.until("unlocked", () -> unlocks("EQ02", "ucs") == ucs + 1 && unlocks("EQ02", "publish") == published + 1);
        // Both the generic success toast and the door-named toast must have been shown.
        Tcc.until("toasts", () -> ShadowToast.showedToast(dg.getString(R.string.unlock_success))
                && ShadowToast.showedToast("Building 1 door已开门"));
    }

    @Test
    public void monitorCallsTheDoorAndRecordsTheOutgoingCall() {
        IntelligentDGActivity dg = doorGuard("liming", "123456");
        // This tab opens the door list dialog used to choose which door to monitor.
        Tcc.click(dg, R.id.a_dg_tab1);
        Tcc.pick(Tcc.dialogList(), "Main gate");
        ActivityController<VideoActivity> video = Tcc.nextController(VideoActivity.class);
        // The monitor screen must have placed exactly one call with the cloud.
        Tcc.until("call placed", () -> UcsCloud.calls().size() == 1);
        int before = unlocks("EQ01", "ucs");
        Tcc.click(video.get(), R.id.a_video_unlock);
        // Unlocking during the call goes through "ucs" only for EQ01.
        Tcc.until("unlocked in call", () -> unlocks("EQ01", "ucs") == before + 1);
        Tcc.click(video.get(), R.id.a_video_hangup);
        // Hanging up must end the call in the cloud at once.
        assertTrue(UcsCloud.calls().isEmpty());
        // The screen finishes after a delay, so 1600 ms of looper time are run first.
        Tcc.idleFor(1600);
        assertTrue(video.get().isFinishing());
        video.pause().stop().destroy();
        List<CallRecord> records = new CallRecordsDB(dg).queryAll("liming");
        CallRecord last = records.get(0);
        // The outgoing call must be stored with type "1", the door's name and unlock "1".
        assertEquals("1", last.getType());
        assertEquals("Main gate", last.getCallName());
        assertEquals("1", last.getUnlock());
    }

    @Test
    public void monitorIsRefusedForAHouseWithoutAppTalk() {
        IntelligentDGActivity dg = doorGuard("zhaolan", "654321");
        Tcc.click(dg, R.id.a_dg_tab1);
        // This account is refused with the call_disable toast, and no call is placed.
        Tcc.toast(dg.getString(R.string.call_disable));
        assertTrue(UcsCloud.calls().isEmpty());
    }
}
