/*
 * Drives the alarm screens of a logged-in Home under Robolectric, from the log list to one alarm's
 * detail and on to its video. The log list is checked for the order of its entries. Tapping the
 * living-room entry must switch the current function to the detail page, which shows that alarm's
 * time, its message and two pictures. The video link must start AlarmVideoViewActivity with a
 * videoUrl extra.
 */
package com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf;

import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.tapItem;
import static com.dalvenix.phone.u9.uhome.ui.functions.intelligenthf.SmartFlow.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.AlarmVideoViewActivity;
import com.dalvenix.phone.u9.uhome.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Alarm log, alarm detail with its pictures, and the alarm video link. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    @Test
    public void alarmLogOpensADetailWithPicturesAndTheVideo() {
        Home home = SmartFlow.loginHome();
        ListView logs = (ListView) AppHarness.open(home, 105, null).getView().findViewById(R.id.lv_warlog);
        // Waits for "门磁" to appear before the text list is read, because the next assertion
        // compares positions in that list.
        waitText(logs, "门磁");
        assertTrue(SmartFlow.texts(logs).indexOf("厨房") < SmartFlow.texts(logs).indexOf("客厅"));

        tapItem(logs, "客厅");
        // Tapping a log entry replaces the current function, so the detail page is read from
        // home.mCurentFunction and not from the log page.
        assertEquals(111, home.mCurentFunction.getFunctionType());
        View detail = home.mCurentFunction.getView();
        assertTrue(SmartFlow.texts(detail).contains("2014-06-02 08:15:00"));
        assertTrue(SmartFlow.texts(detail).contains("门磁报警：客厅门被打开"));
        final LinearLayout pictures = (LinearLayout) detail.findViewById(R.id.ll_picture);
        assertEquals(2, pictures.getChildCount());
        // The second picture's drawable is polled with waitFor instead of being checked once, so
        // the test accepts an image that gets set after the layout already holds its two children.
        assertTrue(SmartFlow.waitFor(() -> ((ImageView) pictures.getChildAt(1)).getDrawable() != null));

        SmartFlow.click(detail.findViewById(R.id.tv_warlogvideo));
        // nextStarted gives the intent fired by the click just before it.
        Intent video = AppHarness.nextStarted();
        assertEquals(AlarmVideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("videoUrl").endsWith("/smart/alarm/1.mp4"));
    }
}
