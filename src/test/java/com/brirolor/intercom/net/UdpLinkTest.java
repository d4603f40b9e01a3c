/*
 * Exercises the app's UDP link on port 7800 against sockets the tests bind on loopback addresses.
 * One test acts as a device sending the same packet twice: each copy must be acknowledged with the
 * packet's first four bytes, while the broadcast it causes is sent only once. Another binds a
 * silent server on the configured ddnsip and counts how often two queued unlock commands are sent.
 * The third has the door clear the phone's binding and checks the user id, the notification and
 * the door's record.
 */
package com.brirolor.intercom.net;

import static com.brirolor.intercom.IntercomRig.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brirolor.intercom.DoorStationFixture;
import com.brirolor.intercom.net.util.DataConvert;
import com.brirolor.intercom.ui.BaseActivity;
import com.brirolor.intercom.util.CFGUtils;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class UdpLinkTest extends DoorStationFixture {
    /**
     * Counts the DOORCENTERLISTINFO_ACTION broadcasts the application has sent so far, as recorded
     * by Robolectric's shadow of the application.
     */
    private static int lists() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (BaseActivity.DOORCENTERLISTINFO_ACTION.equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void everyCommandIsAcknowledgedAndARepeatIsHandledOnce() throws Exception {
        bound();
        launch();
        // A 28-byte header plus 80 bytes of body, 108 bytes in all. The first int is what the ack
        // must echo, the second holds the total length 108, and the int at offset 8 is 0x8013. The
        // body carries two ints and an address string at offsets 32, 36 and 44.
        byte[] list = new byte[28 + 80];
        System.arraycopy(DataConvert.intToByteArray(0x4711), 0, list, 0, 4);
        System.arraycopy(DataConvert.intToByteArray(list.length), 0, list, 4, 4);
        System.arraycopy(DataConvert.intToByteArray(0x8013), 0, list, 8, 4);
        System.arraycopy(DataConvert.intToByteArray(1), 0, list, 16, 4);
        System.arraycopy(DataConvert.intToByteArray(1), 0, list, 20, 4);
        System.arraycopy(DataConvert.intToByteArray(1), 0, list, 24, 4);
        System.arraycopy(DataConvert.intToByteArray(2001), 0, list, 32, 4);
        System.arraycopy(DataConvert.intToByteArray(7801), 0, list, 36, 4);
        System.arraycopy("127.0.0.2".getBytes(), 0, list, 44, 9);
        DatagramSocket device = new DatagramSocket(new InetSocketAddress("127.0.0.2", 0));
        device.setSoTimeout(3000);
        try {
            // The identical packet is sent twice, and each copy must get its own ack equal to the
            // packet's first four bytes.
            for (int i = 0; i < 2; i++) {
                device.send(new DatagramPacket(list, list.length, InetAddress.getLoopbackAddress(), 7800));
                DatagramPacket ack = new DatagramPacket(new byte[16], 16);
                device.receive(ack);
                assertArrayEquals(Arrays.copyOf(list, 4), Arrays.copyOf(ack.getData(), ack.getLength()));
            }
        } finally {
            device.close();
        }
        // Though both copies were acknowledged, only one broadcast may result. The sleep and idle
        // give a late second handling time to show up before the final count.
        assertTrue(waitFor(() -> lists() == 1));
        Thread.sleep(300);
        idle();
        assertEquals(1, lists());
    }

    @Test
    public void anUnacknowledgedCommandIsSentAgainFourTimes() throws Exception {
        bound().setProperty("ddnsip", "127.0.0.3");
        DatagramSocket server = new DatagramSocket(new InetSocketAddress("127.0.0.3", 7800));
        server.setSoTimeout(1500);
        try {
            // two commands queued together: the second does not wait for the first's copies
            View unlock = launch().get().findViewById(R.id.kaisuo);
            unlock.performClick();
            unlock.performClick();
            List<byte[]> sent = new ArrayList<byte[]>();
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
                    server.receive(p);
                    // Only packets whose int at offset 11 is 0x8012 are kept; the loop ends once
                    // no packet arrives for 1.5 seconds.
                    int type = DataConvert.getInt(p.getData(), 11);
                    if (type == 0x8012) {
                        sent.add(Arrays.copyOf(p.getData(), p.getLength()));
                    }
                }
            } catch (SocketTimeoutException done) {
                // no more copies
            }
            // Two clicks at four copies each give eight packets. The first two differ, and each of
            // them occurs exactly four times, so every repeat is a byte-for-byte copy of its
            // command.
            assertEquals(8, sent.size());
            assertFalse(Arrays.equals(sent.get(0), sent.get(1)));
            for (int k = 0; k < 2; k++) {
                int copies = 0;
                for (byte[] d : sent) {
                    copies += Arrays.equals(sent.get(k), d) ? 1 : 0;
                }
                assertEquals(4, copies);
            }
        } finally {
            server.close();
        }
    }

    @Test
    public void theServerClearingTheBindingUnbindsThePhone() throws Exception {
        CFGUtils cfg = bound();
        launch();
        // The door must see the phone registered before it clears the binding.
        assertTrue(waitFor(() -> door.registered(PHONE)));
        door.clearBinding(PHONE);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 2 must carry the clear_project ticker. By then the user id must be null,
        // and the door's first extension of device 1001 must hold no imei.
        assertTrue(waitFor(() -> shadowOf(nm).getNotification(2) != null));
        assertNull(cfg.getUserID());
        assertEquals(string(R.string.clear_project), shadowOf(nm).getNotification(2).tickerText.toString());
        assertNull(door.device(1001).extensions.get(0).imei());
    }
}
