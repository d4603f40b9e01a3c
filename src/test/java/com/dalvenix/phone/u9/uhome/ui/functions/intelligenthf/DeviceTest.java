package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.tapItem;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;
import com.example.qr_codescan.MipcaActivityCapture;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Handler;

/** Device management: list, add (with QR scan and LAN search), detail, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private static View openAddForm(Home home) {
        View list = AppHarness.open(home, 106, null).getView();
        waitText(list.findViewById(R.id.lv_equipment), "客厅中控");
        SmartFlow.click(list.findViewById(R.id.iv_add_equipment));
        // Runs posted messages and short replies before the new function's view is read.
        SmartFlow.settle();
        assertEquals(107, home.mCurentFunction.getFunctionType());
        return home.mCurentFunction.getView();
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Setting the spinner position goes through the looper, and settle runs it, so fields the
     * plugin shows or hides are in place before anything is typed into them.
     */
    private static void choosePlugin(View form, int position) {
        ((Spinner) form.findViewById(R.id.sp_chajian_type)).setSelection(position);
        SmartFlow.settle();
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog; the click before it must
     * have opened one, or the call on a null dialog ends the test with an exception.
     */
    private static void confirmDialog() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void deviceAddedIsListedEditedAndDeletedFromItsDetail() {
        Home home = SmartFlow.loginHome();
        View form = openAddForm(home);
        // The test later expects the stored row for this spinner position to carry
        // EquipmentIdentify 32 and its detail to show H3.
        choosePlugin(form, 2);
        type(form, R.id.et_shebeiname, "书房'摄像头");
        type(form, R.id.et_shebei_IP, "127.0.0.1");
        type(form, R.id.et_port1, "81");
        type(form, R.id.et_devid, "admin");
        type(form, R.id.et_shebeipwd, "admin");
        SmartFlow.click(form.findViewById(R.id.ensure_shebei));
        assertTrue(SmartFlow.waitFor(() -> home.mCurentFunction.getFunctionType() == 106));
        ListView list = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_equipment);
        waitText(list, "书房'摄像头");
        assertEquals("32", SmartFlow.row("Equipment", "EquipmentTerminal", "书房'摄像头").get("EquipmentIdentify"));

        tapItem(list, "书房'摄像头");
        View detail = home.mCurentFunction.getView();
        assertEquals(108, home.mCurentFunction.getFunctionType());
        assertTrue(SmartFlow.texts(detail).contains("H3"));
        // The edit icon on the detail opens the edit form (109), whose name field is then retyped
        // and saved.
        SmartFlow.click(detail.findViewById(R.id.img_xiu_gai));
        SmartFlow.settle();
        assertEquals(109, home.mCurentFunction.getFunctionType());
        type(home.mCurentFunction.getView(), R.id.et_shebeiname, "书房'云台");
        SmartFlow.click(home.mCurentFunction.getView().findViewById(R.id.xiugai_shebei));
        assertTrue(SmartFlow.waitFor(() -> home.mCurentFunction.getFunctionType() == 106));
        // Looked up again from the current function's view after the switch back to 106.
        list = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_equipment);
        waitText(list, "书房'云台");

        tapItem(list, "书房'云台");
        // Delete on the detail asks for confirmation first; confirmDialog presses its positive
        // button.
        SmartFlow.click(home.mCurentFunction.getView().findViewById(R.id.remove_shebei));
        confirmDialog();
        assertTrue(SmartFlow.waitFor(() -> home.mCurentFunction.getFunctionType() == 106));
        // The stored row is polled until it vanishes, because the delete reply comes back
        // asynchronously.
        assertTrue(SmartFlow.waitFor(() -> SmartFlow.row("Equipment", "EquipmentTerminal", "书房'云台") == null));
        final ListView shown = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_equipment);
        // Waiting for 客厅中控 shows the list has reloaded, so the absence check cannot pass on an
        // empty list that has not loaded yet.
        waitText(shown, "客厅中控");
        assertFalse(SmartFlow.texts(shown).contains("书房'云台"));
    }

    /**
     * Runs step with method's answers held until the device list (106) shows and asks, then lets
     * them go while the main looper stands: the rows stay as they are until the looper takes the
     * reply. Returns the list.
     */
    private static ListView replyWaitsForTheLooper(Home home, String method, Runnable step) throws Exception {
        // The handler registered for method is kept so the wrapper can pass the real answer on and
        // the finally block can put it back.
        Handler answer = AppHarness.server().handler(null, method);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch go = new CountDownLatch(1);
        AppHarness.server().register(null, method, c -> {
            asked.countDown();
            go.await(10, TimeUnit.SECONDS);
            return answer.handle(c);
        });
        try {
            step.run();
            // Both must hold: the request has arrived and the list is the current function, so the
            // snapshot below is taken while the reply is still held back.
            assertTrue(SmartFlow.waitFor(() -> asked.getCount() == 0 && home.mCurentFunction.getFunctionType() == 106));
            ListView list = (ListView) home.mCurentFunction.getView().findViewById(R.id.lv_equipment);
            String rows = SmartFlow.texts(list);
            // From here the main looper is not run, so any change in the rows would mean the reply
            // was applied off the main thread.
            go.countDown();
            // For one second, checked every 20 ms, the rows must equal the snapshot taken before
            // the release.
            for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                assertEquals(rows, SmartFlow.texts(list));
            }
            return list;
        } finally {
            // Restores the original handler and opens go even when the step or an assertion fails,
            // so no request thread stays blocked for its 10 s timeout.
            AppHarness.server().register(null, method, answer);
            go.countDown();
        }
    }

    /**
     * An empty name is refused before any call; a row's delete icon removes that device. The list
     * changes only when the main thread takes each reply.
     */
    @Test
    public void addFormRefusesAnEmptyNameAndTheListDeletesARow() throws Exception {
        Home home = SmartFlow.loginHome();
        View form = openAddForm(home);
        choosePlugin(form, 3);
        type(form, R.id.et_shebei_IP, "127.0.0.1");
        type(form, R.id.et_port1, "82");
        type(form, R.id.et_devid, "admin");
        type(form, R.id.et_shebeipwd, "admin");
        int before = AppHarness.server().store().rows("Equipment").size();
        SmartFlow.click(form.findViewById(R.id.ensure_shebei));
        SmartFlow.settle();
        assertEquals("添加信息不能为空", SmartFlow.toast());
        assertEquals(before, AppHarness.server().store().rows("Equipment").size());
        assertEquals(107, home.mCurentFunction.getFunctionType());

        type(form, R.id.et_shebeiname, "临时摄像头");
        // The held method is SearchEquipment, which the app must have called by the time the list
        // (106) is showing.
        ListView list = replyWaitsForTheLooper(home, "SearchEquipment",
                () -> SmartFlow.click(form.findViewById(R.id.ensure_shebei)));
        // waitText runs the looper, which lets the held reply reach the list and show the new
        // device.
        waitText(list, "临时摄像头");
        replyWaitsForTheLooper(home, "DeleteEquipment", () -> {
            // SmartFlow.row builds the row from the adapter, so the click reaches whatever
            // listener the adapter set on that row's delete icon.
            SmartFlow.row(list, SmartFlow.position(list, "临时摄像头")).findViewById(R.id.iv_remove_equipment).performClick();
            confirmDialog();
        });
        // Polling runs the looper, and only then can the held delete reply change the rows.
        assertTrue(SmartFlow.waitFor(() -> !SmartFlow.texts(list).contains("临时摄像头")));
        assertNull(SmartFlow.row("Equipment", "EquipmentTerminal", "临时摄像头"));
    }

    /**
     * For a P2P camera the UID comes from the QR capture screen or from the LAN search; a video
     * plugin chosen after it shows the port row again.
     */
    @Test
    public void qrScanAndLanSearchFillTheUid() {
        Home home = SmartFlow.loginHome();
        View form = openAddForm(home);
        // With plugin 5 the scan button must be visible before it is pressed.
        choosePlugin(form, 5);
        assertEquals(View.VISIBLE, form.findViewById(R.id.btn_scan).getVisibility());
        SmartFlow.click(form.findViewById(R.id.btn_scan));
        // The scan is started for a result, so its intent is taken from Home's shadow and the
        // capture screen is launched here.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        MipcaActivityCapture capture = AppHarness.launch(scan);
        // The capture screen's content root holds an EditText at child 0 and a button at child 1;
        // the test types a UID, presses the button, and the screen must finish.
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("TUTKUID00000000042");
        root.getChildAt(1).performClick();
        assertTrue(capture.isFinishing());
        // Robolectric passes no result between activities, so the capture's result code and intent
        // go to Home by hand; settle then lets Home fill the UID field.
        shadowOf(home).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        SmartFlow.settle();
        assertEquals("TUTKUID00000000042", ((EditText) form.findViewById(R.id.et_devid)).getText().toString());

        // Sets a system property with a UID and an address before the search; finally clears it so
        // later tests don't see it.
        System.setProperty("tutk.lan", "TUTKUID00000000077@127.0.0.9");
        try {
            SmartFlow.click(form.findViewById(R.id.btn_search));
            // The search opens a dialog holding a list; settle lets its rows fill before the tap.
            ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_search);
            SmartFlow.settle();
            tapItem(found, "TUTKUID00000000077");
            assertEquals("TUTKUID00000000077", ((EditText) form.findViewById(R.id.et_devid)).getText().toString());
        } finally {
            System.clearProperty("tutk.lan");
        }
        // Still RESULT_OK from the capture screen that finished earlier.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

        // Choosing plugin 2 again must bring the port row back.
        choosePlugin(form, 2);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_port1).getVisibility());
    }
}
