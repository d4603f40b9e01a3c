package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.row;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.tapItem;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.waitRow;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.entity.EquipmentInfo;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.dalvenix.phone.u9.uhome.ui.LocalShowVideo;
import com.dalvenix.phone.u9.uhome.video.easyn.EasynFVideoCamera;
import com.dalvenix.phone.u9.uhome.video.easyn.EasynHVideoCamera;
import com.dalvenix.phone.u9.uhome.video.easyn.OnvifVideo;
import com.dalvenix.phone.u9.uhome.video.easyn.SetPositionPanel;
import com.tutk.sample_iotcamera.LiveviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import standin.GatewayDevice;

/** The video list and its players: H, F and ONVIF cameras over HTTP, U9 over UDP/TCP, P2P. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {

    /**
     * Waits for 看护摄像头 first, so the absence check cannot pass on a grid that has not loaded.
     */
    private static GridView openList(Home home) {
        GridView grid = (GridView) AppHarness.open(home, 112, null).getView().findViewById(R.id.gv_video);
        waitText(grid, "看护摄像头");
        assertFalse(SmartFlow.texts(grid).contains("红外网关"));
        return grid;
    }

    /**
     * The intent the tap queued is checked against player and then launched through AppHarness.
     */
    private static <T extends Activity> T play(GridView grid, String name, Class<T> player) {
        tapItem(grid, name);
        Intent next = AppHarness.nextStarted();
        assertEquals(player.getName(), next.getComponent().getClassName());
        return AppHarness.launch(next);
    }

    @Test
    public void hCameraStreamsMovesAndStoresAPreset() {
        Home home = SmartFlow.loginHome();
        EasynHVideoCamera camera = play(openList(home), "车库摄像头", EasynHVideoCamera.class);
        // The player must report 验证成功 before its buttons are used.
        assertTrue(SmartFlow.waitFor(() -> "验证成功".equals(SmartFlow.toast())));
        // Tilt of the H camera's row before the press; btnUp must raise it by one.
        int tilt = Integer.parseInt(row("Camera", "Series", "H").get("Tilt"));
        SmartFlow.click(camera.findViewById(R.id.btnUp));
        waitRow("Camera", "Series", "H", "Tilt", String.valueOf(tilt + 1));
        // The H row must also come to read Fps 4.
        assertTrue(SmartFlow.waitFor(() -> "4".equals(row("Camera", "Series", "H").get("Fps"))));

        // The set-position panel is started with type TC_H; its second slot stores the current Pan
        // and the raised Tilt as Preset1.
        SmartFlow.click(camera.findViewById(R.id.btnSetPos));
        Intent panel = AppHarness.nextStarted();
        assertEquals("TC_H", panel.getStringExtra("type"));
        SetPositionPanel set = AppHarness.launch(panel);
        SmartFlow.click(set.findViewById(R.id.set_two_pos));
        waitRow("Camera", "Series", "H", "Preset1", row("Camera", "Series", "H").get("Pan") + "," + (tilt + 1));
        // Storing a preset closes the panel.
        assertTrue(set.isFinishing());
        camera.finish();
    }

    /** F camera moves by decoder_control.cgi; the ONVIF player stores a preset from its panel. */
    @Test
    public void fAndOnvifCamerasMoveAndTheOnvifPanelStoresAPreset() {
        Home home = SmartFlow.loginHome();
        GridView grid = openList(home);
        EasynFVideoCamera f = play(grid, "院子摄像头", EasynFVideoCamera.class);
        // btnLeft must lower the F camera's Pan by one.
        int pan = Integer.parseInt(row("Camera", "Series", "F").get("Pan"));
        SmartFlow.click(f.findViewById(R.id.btnLeft));
        waitRow("Camera", "Series", "F", "Pan", String.valueOf(pan - 1));
        f.finish();

        OnvifVideo onvif = play(grid, "走廊摄像头", OnvifVideo.class);
        assertTrue(SmartFlow.waitFor(() -> "验证成功".equals(SmartFlow.toast())));
        SmartFlow.click(onvif.findViewById(R.id.btnSetPos));
        // The ONVIF player starts the panel for a result, so the panel's result is handed back by
        // hand after its third slot is set.
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(onvif).getNextStartedActivityForResult();
        assertEquals("ONVIF", forResult.intent.getStringExtra("type"));
        SetPositionPanel set = AppHarness.launch(forResult.intent);
        SmartFlow.click(set.findViewById(R.id.set_three_pos));
        shadowOf(onvif).receiveResult(forResult.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        // Preset3 appears only once the player has handled the returned result.
        assertTrue(SmartFlow.waitFor(() -> row("Camera", "Series", "ONVIF").get("Preset3") != null));
        onvif.finish();
    }

    /** A surface that takes drawing, as a device's does once shown (Robolectric's gives no canvas). */
    @Implements(SurfaceView.class)
    public static class ShadowDrawnSurface extends ShadowSurfaceView {
        /**
         * Each lockCanvas returns a fresh 640x480 bitmap canvas, so drawing succeeds with no
         * screen.
         */
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(Bitmap.createBitmap(640, 480, Bitmap.Config.RGB_565));
            }
        };

        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    /** A U9 device plays through the DDNS and the device's TCP stream and takes a snapshot; UDP-only does nothing. */
    @Test
    @Config(shadows = ShadowDrawnSurface.class)
    public void u9DevicePlaysItsStreamAndP2pCameraOpensTheLiveView() {
        final GatewayDevice box = GatewayDevice.start();
        Home home = SmartFlow.loginHome();
        GridView grid = openList(home);
        tapItem(grid, "门口机");
        Intent next = AppHarness.nextStarted();
        // The intent carries videoType 121 and the device whose house id is U9DEV0002.
        assertEquals(121, next.getIntExtra("videoType", 0));
        assertEquals("U9DEV0002", ((EquipmentInfo) next.getSerializableExtra("equipInfo")).getHouseId());
        final int frames = box.framesSent;
        // Built through a controller so its lifecycle can be ended by hand below.
        ActivityController<LocalShowVideo> local = Robolectric.buildActivity(LocalShowVideo.class, next).setup();
        assertTrue(SmartFlow.waitFor(() -> box.framesSent > frames + 5));
        assertTrue(box.videoSessions.contains("U9DEV0002"));
        // Set one second back so files the snapshot writes pass the lastModified filter.
        final long shot = System.currentTimeMillis() - 1000;
        SmartFlow.click(local.get().findViewById(R.id.btn_local_snapshot));
        assertTrue(SmartFlow.waitFor(() -> "照片已存于UHome文件夹".equals(SmartFlow.toast())));
        for (java.io.File f : new java.io.File("/sdcard/uhome").listFiles(f -> f.lastModified() >= shot)) {
            f.delete(); // the player saves to the device's fixed path
        }
        // Ending the activity's lifecycle must close its session on the gateway.
        local.pause().stop().destroy();
        assertTrue(SmartFlow.waitFor(() -> !box.videoSessions.contains("U9DEV0002")));

        LiveviewActivity live = play(grid, "看护摄像头", LiveviewActivity.class);
        // The P2P live view shows the camera's UID.
        assertTrue(SmartFlow.texts(live.findViewById(android.R.id.content)).contains("TUTKUID00000000001"));

        tapItem(grid, "客厅中控");
        // 客厅中控 starts no activity when tapped.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Each terminal is a device of its own: a video open on 110's terminal leaves the door terminal free. */
    @Test
    @Config(shadows = ShadowDrawnSurface.class)
    public void theDoorTerminalPlaysBesideTheAppliancePagesVideo() {
        final GatewayDevice box = GatewayDevice.start();
        box.videoSessions.clear(); // no video left open by earlier tests
        Home home = SmartFlow.loginHome();
        box.videoSessions.add("U9DEV0001"); // this phone's 110 ends its own video when left for the list
        tapItem(openList(home), "门口机");
        ShadowToast.reset();
        // Reset so only toasts raised while the door terminal plays are checked.
        ActivityController<LocalShowVideo> local = Robolectric.buildActivity(LocalShowVideo.class, AppHarness.nextStarted()).setup();
        assertTrue(SmartFlow.waitFor(() -> box.videoSessions.contains("U9DEV0002")));
        final int frames = box.framesSent;
        assertTrue(SmartFlow.waitFor(() -> box.framesSent > frames + 5));
        assertFalse("中控机正忙".equals(SmartFlow.toast()));
        local.pause().stop().destroy();
        assertTrue(SmartFlow.waitFor(() -> !box.videoSessions.contains("U9DEV0002")));
        // remove is true only while U9DEV0001 is still listed, so 110's session was left alone
        // while the door terminal played.
        assertTrue(box.videoSessions.remove("U9DEV0001"));
    }
}
