package com.brirolor.cocmuh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.db.CallRecordsDB;
import com.brirolor.cocmuh.model.CallRecord;
import com.dalvenix.phone.u9.uhome.R;
import com.yzx.api.UCSCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.UcsCloud;

/** A door's incoming audio and video calls reach their screens and are recorded. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    @Before
    public void setUp() {
        Tcc.reset();
    }

    @After
    public void tearDown() {
        Tcc.stopServices();
    }

    @Test
    public void answeredAudioCallUnlocksAndIsRecorded() {
        MainActivity main = Tcc.intercom("liming", "123456");
        // The door's call is placed only after the cloud connection is up.
        Tcc.until("signed in", () -> com.yzx.api.UCSService.isConnected());
        // With "0" the app is expected to open AudioActivity; the video test passes "1" and
        // expects VideoActivity.
        String call = UcsCloud.callFromDoor("80001", "71001", "0");
        ActivityController<AudioActivity> audio = Tcc.nextController(AudioActivity.class);
        TextView title = (TextView) audio.get().findViewById(R.id.a_v_title);
        // The title is the door's name for 80001 followed by the call_come string.
        assertEquals("Main gate" + main.getString(R.string.call_come), title.getText().toString());
        assertTrue(UCSCall.isRinging());

        Tcc.click(audio.get(), R.id.a_video_answer);
        // Answering must stop the ringing before unlock is tried.
        assertTrue(!UCSCall.isRinging());
        Tcc.click(audio.get(), R.id.a_video_unlock);
        Tcc.toast("Main gate已开门");

        UcsCloud.doorHangsUp(call, 300211);
        Tcc.until("closed", () -> audio.get().isFinishing());
        // The lifecycle is driven to destroy before the record is read.
        audio.pause().stop().destroy();
        CallRecord r = new CallRecordsDB(main).queryAll("liming").get(0);
        // The answered call must be stored with status "1", unlock "1" and the calling door as
        // client.
        assertEquals("1", r.getStatus());
        assertEquals("1", r.getUnlock());
        assertEquals("80001", r.getClient());
    }

    @Test
    public void unansweredVideoCallIsAMissedCall() {
        MainActivity main = Tcc.intercom("liming", "123456");
        Tcc.until("signed in", () -> com.yzx.api.UCSService.isConnected());
        String call = UcsCloud.callFromDoor("80002", "71001", "1");
        ActivityController<VideoActivity> video = Tcc.nextController(VideoActivity.class);
        // The door hangs up without the call being answered.
        UcsCloud.doorHangsUp(call, 300247);
        Tcc.until("closed", () -> video.get().isFinishing());
        video.pause().stop().destroy();
        List<CallRecord> missed = new CallRecordsDB(main).queryByMissedCall("liming");
        assertEquals(1, missed.size());
        // The missed call is stored under the name of door 80002.
        assertEquals("Building 1 door", missed.get(0).getCallName());
    }
}
