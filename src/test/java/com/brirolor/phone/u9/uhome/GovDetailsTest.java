/*
 * Tests the information details screen opened from a row of the affairs home. details scans the
 * home's latest list for a row containing the title, clicks that row's tv_body and waits for the
 * details fragment. The first test compares the screen with the server store, checking the click
 * count plus one, the HTML body, related items and the comment flow. The second drives the
 * questionnaire through the WebView's JavaScript interface. Both start from GovApp.open, which
 * logs in when no one is.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.InformationDetailsFragment;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Information details (click count, HTML, related items, comments, questionnaire). */
@RunWith(RobolectricTestRunner.class)
public class GovDetailsTest {

    /** Opens the details of the affairs home row whose text contains title. */
    static InformationDetailsFragment details(MainActivity main, String title) {
        // Awaiting the home first ensures its latest list has loaded before its rows are scanned.
        GovernmentAffairsFragment home = GovApp.await(main, GovernmentAffairsFragment.class);
        ListView latest = (ListView) home.getView().findViewById(R.id.lv_government_affairs);
        for (int i = 0; i < latest.getAdapter().getCount(); i++) {
            // Each row view is built fresh from the adapter, and the click goes to its tv_body
            // rather than through performItemClick.
            View row = GovApp.row(latest, i);
            if (GovApp.texts(row).contains(title)) {
                row.findViewById(R.id.tv_body).performClick();
                return GovApp.await(main, InformationDetailsFragment.class);
            }
        }
        // No matching row fails the test instead of returning null.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void showsDetailsCountsTheClickAndTakesAComment() {
        MainActivity main = GovApp.open();
        // The click count of item 120 is read from the store before opening; the screen must show
        // it one higher, e.g. a stored 7 is shown as 8.
        int clicks = Integer.parseInt(GovApp.row("GovInfo", "G_zxid", "120").get("G_zxclicks"));
        View v = details(main, "燃气安全提示").getView();
        assertEquals("燃气安全提示", GovApp.text(v, R.id.tv_title).getText().toString());
        assertEquals(String.valueOf(clicks + 1), GovApp.text(v, R.id.tv_looknum).getText().toString());
        // Read from tv_sendtime as text, so the format, including the 24-hour hours, is compared
        // exactly.
        assertEquals("2014-07-20 14:05:00", GovApp.text(v, R.id.tv_sendtime).getText().toString()); // 24-hour clock
        // The shadow returns the last data given to loadDataWithBaseURL; it must start with the
        // item's paragraph and contain the onJsAndroid script function.
        String html = shadowOf((WebView) v.findViewById(R.id.wv_context)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<p>燃气安全提示：详情请咨询街道办。</p>") && html.contains("function onJsAndroid"));
        // three related items of the same area, without this one
        assertEquals("社区服务满意度调查|残疾人补贴发放|暑期托管班|",
                GovApp.rows((ListView) v.findViewById(R.id.lv_newzx)).replaceAll(" \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d", ""));

        TextView sendNum = GovApp.text(v, R.id.send_num);
        // The comment count arrives after the page, and send_num holds only digits once it has.
        GovApp.check(GovApp.waitFor(() -> sendNum.getText().toString().matches("\\d+")), "comment count");
        // Expected count after posting, e.g. 3 shown gives "4".
        final String more = String.valueOf(Integer.parseInt(sendNum.getText().toString()) + 1);
        GovApp.text(v, R.id.send_txt).setText("已检查燃气管道");
        // Typing into send_txt turns send_num into the 回复 label, so the same view serves as
        // counter and send button.
        assertEquals("回复", sendNum.getText().toString());
        v.findViewById(R.id.send_ll).performClick();
        GovApp.check(GovApp.waitFor(() -> GovApp.toast().contains("评论成功")), "comment posted");
        // After the success toast, the counter comes back with one comment more.
        GovApp.check(GovApp.waitFor(() -> more.equals(sendNum.getText().toString())), "one comment more");
        // the count opens the comments, where the new one is listed
        v.findViewById(R.id.send_ll).performClick();
        GovApp.idle();
        // The second click on send_ll switches lv_newzx from related items to comments, and the
        // label then reads 原文.
        assertEquals("原文", sendNum.getText().toString());
        ListView comments = (ListView) v.findViewById(R.id.lv_newzx);
        assertTrue(GovApp.rows(comments).contains("已检查燃气管道"));
        // a comment row opens nothing: the page and its comments stay
        GovApp.tapRow(comments, 0);
        // The same view still being current shows the tap replaced no screen.
        assertEquals(v, GovApp.current(main).getView());
        assertEquals("原文", sendNum.getText().toString());
    }

    @Test
    public void questionnaireAnswersGoThroughTheJsBridgeOncePerHouse() throws Exception {
        MainActivity main = GovApp.open();
        View v = details(main, "社区服务满意度调查").getView();
        // A questionnaire item shows ll_question and hides the comment box sendbox.
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_question).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.sendbox).getVisibility());
        WebView web = (WebView) v.findViewById(R.id.wv_context);
        // the page's script (Configs.jsGet) hands the answers to the bridge named "androd"
        Object bridge = shadowOf(web).getJavascriptInterface("androd");
        // Calls clickOnAndroid by reflection, as the page script would, with the answer string
        // "q1=满意".
        ReflectionHelpers.callInstanceMethod(bridge, "clickOnAndroid",
                ReflectionHelpers.ClassParameter.from(String.class, "q1=满意"));
        GovApp.check(GovApp.waitFor(() -> GovApp.toast().contains("提交成功")), "answer taken");
        // a second answer of the same house is refused with the server's message
        ReflectionHelpers.callInstanceMethod(bridge, "clickOnAndroid",
                ReflectionHelpers.ClassParameter.from(String.class, "q1=不满意"));
        // Same house answering again: the server's refusal text comes back as a toast.
        GovApp.check(GovApp.waitFor(() -> GovApp.toast().contains("您已提交过该问卷")), "second answer refused");
        // the button asks the page's script for the answers
        v.findViewById(R.id.btn_question).performClick();
        // The button loads a javascript: URL, which makes the page run onJsAndroid to collect the
        // answers.
        assertEquals("javascript:onJsAndroid()", shadowOf(web).getLastLoadedUrl());
        assertFalse(GovApp.toast().isEmpty());
    }
}
