package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.tapItem;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.config.Configs;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.functions.AccountFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GatewayDevice;

/** Infrared remotes: keys sent through the DDNS to the gateway, learned keys and key names. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

    /**
     * Opens 110 and taps the named entry of its grid; the remote's function number and title must
     * match that name.
     */
    private static View openRemote(Home home, String name, int functionId) {
        GridView grid = (GridView) AppHarness.open(home, 110, null).getView().findViewById(R.id.gv_controlelectic);
        waitText(grid, name);
        tapItem(grid, name);
        assertEquals(functionId, home.mCurentFunction.getFunctionType());
        assertEquals(name, home.mCurentFunction.getTitle());
        return home.mCurentFunction.getView();
    }

    /** Opening a remote ends the video of 110, so 110 plays it again on the way back. */
    @Test
    public void backFromARemoteTheAppliancePagePlaysItsVideoAgain() {
        final GatewayDevice box = GatewayDevice.start();
        box.videoSessions.clear(); // no video left open by earlier tests
        Home home = SmartFlow.loginHome();
        // Frames counted before 110 opens, so the wait below proves 110 itself is streaming.
        final int before = box.framesSent;
        GridView grid = (GridView) AppHarness.open(home, 110, null).getView().findViewById(R.id.gv_controlelectic);
        waitText(grid, "客厅空调");
        // More than three new frames show 110's video is flowing before the remote is opened.
        assertTrue(SmartFlow.waitFor(() -> box.framesSent > before + 3));
        tapItem(grid, "客厅空调");
        assertEquals(904, home.mCurentFunction.getFunctionType());
        // Clears earlier toasts so only one raised on the way back can fail the check below.
        ShadowToast.reset();
        home.back();
        assertEquals(110, home.mCurentFunction.getFunctionType());
        final int frames = box.framesSent;
        // Twenty more frames after back show the video was asked for again, not left running.
        assertTrue(SmartFlow.waitFor(() -> box.framesSent > frames + 20));
        assertFalse("中控机正忙".equals(SmartFlow.toast()));
    }

    /** The quick bar's 视频监控 leaves 110 and ends its video: after back, or 智能家居, 110 plays again. */
    @Test
    public void leavingTheAppliancePageByTheQuickBarEndsItsVideo() {
        final GatewayDevice box = GatewayDevice.start();
        Home home = appliancePage(box);
        firstTilePlaysAndTheQuickBarLeavesIt(home, box);
        // Back from 112 lands on 101, not on 110.
        home.back();
        assertEquals(101, home.mCurentFunction.getFunctionType());
        firstTilePlaysAndTheQuickBarLeavesIt(home, box);
        ShadowToast.reset();
        // From 112 the quick bar's ZNJJ button must open 110 and restart its video.
        SmartFlow.click(home.findViewById(Home.QUICK_BTN_TYPE_ZNJJ));
        plays110(home, box);
    }

    private static void firstTilePlaysAndTheQuickBarLeavesIt(Home home, GatewayDevice box) {
        firstTilePlays(home, box);
        SmartFlow.click(home.findViewById(Home.QUICK_BTN_TYPE_SPJK));
        assertEquals(112, home.mCurentFunction.getFunctionType());
        // The session is dropped asynchronously, so it is polled rather than checked once.
        assertTrue(SmartFlow.waitFor(() -> !box.videoSessions.contains("U9DEV0001")));
    }

    /** Home logged in on 101, with no video left open on the gateway by earlier tests. */
    private static Home appliancePage(GatewayDevice box) {
        // A stale U9DEV0001 entry would let a later contains check pass without any new video.
        box.videoSessions.clear();
        Home home = SmartFlow.loginHome();
        AppHarness.open(home, 101, null);
        return home;
    }

    private static void firstTilePlays(Home home, GatewayDevice box) {
        // Reset so plays110 sees only toasts raised by this tap.
        ShadowToast.reset();
        GridView tiles = (GridView) home.mCurentFunction.getView().findViewById(R.id.gv_zhi_neng_jia_ju);
        // Clicks tile 0 with no view and id 0; plays110 then requires that it opened 110.
        tiles.performItemClick(null, 0, 0);
        plays110(home, box);
    }

    /** The main menu's 智能家居 or 社区资讯 leaves 110 and ends its video; 110's own quick bar 智能家居 keeps it. */
    @Test
    public void leavingTheAppliancePageByTheMainMenuEndsItsVideo() {
        final GatewayDevice box = GatewayDevice.start();
        Home home = appliancePage(box);
        firstTilePlays(home, box);
        // On 110, its own quick bar ZNJJ keeps the video playing.
        SmartFlow.click(home.findViewById(Home.QUICK_BTN_TYPE_ZNJJ));
        plays110(home, box);
        // btnMenuRight1 from the main menu goes to 101 and must close the session.
        AccountFlow.menu(home, R.id.btnMenuRight1);
        assertEquals(101, home.mCurentFunction.getFunctionType());
        assertTrue(SmartFlow.waitFor(() -> !box.videoSessions.contains("U9DEV0001")));
        firstTilePlays(home, box);
        // Going through btnMenuRight2 first and then btnMenuRight1 must close the session as well.
        AccountFlow.menu(home, R.id.btnMenuRight2);
        AccountFlow.menu(home, R.id.btnMenuRight1);
        assertTrue(SmartFlow.waitFor(() -> !box.videoSessions.contains("U9DEV0001")));
        firstTilePlays(home, box);
    }

    /** The main menu's 水电煤 ends 110's video only once its page opens: while the energy service fails, 110 plays on. */
    @Test
    public void theMainMenusWaterCoalEndsTheVideoOnlyWhenItsPageOpens() {
        final GatewayDevice box = GatewayDevice.start();
        final Home home = appliancePage(box);
        firstTilePlays(home, box);
        String url = Configs.wcUrl;
        Configs.wcUrl = url.replace(".asmx", "Gone.asmx");
        try {
            AccountFlow.menu(home, R.id.btnMenuLeft4);
            // While that service fails, the menu leaves 110 in place and its video keeps running.
            plays110(home, box);
        } finally {
            Configs.wcUrl = url;
        }
        AccountFlow.menu(home, R.id.btnMenuLeft4);
        // With the real URL the page opens as 1201 or 1202, and only then may the session close.
        assertTrue(SmartFlow.waitFor(() -> home.mCurentFunction.getFunctionType() == 1201
                || home.mCurentFunction.getFunctionType() == 1202));
        assertTrue(SmartFlow.waitFor(() -> !box.videoSessions.contains("U9DEV0001")));
    }

    /** A resent address reply is acknowledged but not taken again: one video request, no 中控机正忙. */
    @Test
    public void aResentAddressReplyAsksForTheVideoOnce() {
        final GatewayDevice box = GatewayDevice.start();
        Home home = appliancePage(box);
        // videoRequests before the tile tap; with address replies sent twice exactly one more
        // request must arrive.
        final int requests = box.videoRequests;
        box.repeatAddressReplies = true;
        try {
            firstTilePlays(home, box);
        } finally {
            box.repeatAddressReplies = false;
        }
        assertEquals(requests + 1, box.videoRequests);
    }

    /**
     * Needs both the session and more than 20 frames counted after the type check, so a session
     * that is open but not streaming fails.
     */
    private static void plays110(Home home, GatewayDevice box) {
        assertEquals(110, home.mCurentFunction.getFunctionType());
        final int frames = box.framesSent;
        assertTrue(SmartFlow.waitFor(() -> box.videoSessions.contains("U9DEV0001") && box.framesSent > frames + 20));
        assertFalse("中控机正忙".equals(SmartFlow.toast()));
    }

    @Test
    public void airRemoteSendsALearnedKeyAndRefusesAnUnlearnedOne() {
        final GatewayDevice box = GatewayDevice.start();
        Home home = SmartFlow.loginHome();
        View remote = openRemote(home, "客厅空调", 904);
        // Lets the remote's posted work and replies finish before a key is pressed.
        SmartFlow.settle();
        // Size of sentKeys before the press is the baseline for the checks below.
        final int sent = box.sentKeys.size();
        SmartFlow.click(remote.findViewById(R.id.btnRemoteID4));
        assertTrue(SmartFlow.waitFor(() -> box.sentKeys.size() > sent));
        // The last key code the gateway received must be 1 for btnRemoteID4.
        assertEquals(Integer.valueOf(1), box.sentKeys.get(box.sentKeys.size() - 1));
        assertTrue(SmartFlow.waitFor(() -> "控制成功".equals(SmartFlow.toast())));

        // btnRemoteID8 is not learned: the app refuses with a toast and sends nothing, so the
        // count stays at sent + 1.
        SmartFlow.click(remote.findViewById(R.id.btnRemoteID8));
        SmartFlow.settle();
        assertEquals("该按键还没有学习", SmartFlow.toast());
        assertEquals(sent + 1, box.sentKeys.size());
    }

    @Test
    public void customRemoteShowsLearnedKeyNamesAndSendsANamedKey() {
        final GatewayDevice box = GatewayDevice.start();
        Home home = SmartFlow.loginHome();
        final View remote = openRemote(home, "自定义一", 908);
        // 投影 appearing shows the learned key names have loaded onto the buttons.
        waitText(remote, "投影");
        assertEquals("幕布", ((Button) remote.findViewById(R.id.btnRemoteID14)).getText().toString());
        // A key with no name shows an empty label.
        assertEquals("", ((Button) remote.findViewById(R.id.btnRemoteID16)).getText().toString());

        final int sent = box.sentKeys.size();
        SmartFlow.click(remote.findViewById(R.id.btnRemoteID13));
        assertTrue(SmartFlow.waitFor(() -> box.sentKeys.size() > sent));
        // btnRemoteID13 must send key code 126.
        assertEquals(Integer.valueOf(126), box.sentKeys.get(box.sentKeys.size() - 1));
        assertTrue(SmartFlow.waitFor(() -> "控制成功".equals(SmartFlow.toast())));

        SmartFlow.click(remote.findViewById(R.id.btnRemoteID16));
        SmartFlow.settle();
        assertEquals("自定义名称不能为空", SmartFlow.toast());
        // No key beyond the first may reach the gateway.
        assertFalse(box.sentKeys.size() > sent + 1);
    }
}
