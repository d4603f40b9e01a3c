/*
 * Tests the letter screens reached through tiles 3 (my letters) and 4 (open letters) of the
 * affairs home. letters waits for the first area page and for more than one adapter row, because
 * row 0 is a header holding the state and type filters. choose opens one of those filters' dialogs
 * and picks an option by position. Several tests swap a server handler for one that blocks on
 * CountDownLatches to order the app's requests. Those tests restore the kept handler and delete
 * any added GovMail rows in finally blocks. writeLetter copies letter 5001 under a new id to add
 * letters to the store.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentLetterFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.LetterDetailsFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.MyLetterFragment;
import com.brirolor.phone.u9.uhome.widget.pulltorefresh.PullToRefreshLayout;
import com.dalvenix.phone.u9.uhome.R;

import com.dalvenix.phone.u9.uhome.AppHarness;
import com.dalvenix.phone.u9.uhome.ui.functions.InfoFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Handler;

/** My letters by state, open letters, letter details with replies and the attachment. */
@RunWith(RobolectricTestRunner.class)
public class GovLettersTest {

    /** The letter list of the first area tab of a letters screen, once loaded. */
    static ListView letters(Fragment screen) {
        // The area page is a child fragment created after the screen, so its presence is awaited
        // before get(0).
        GovApp.check(GovApp.waitFor(() -> screen.getChildFragmentManager().getFragments().size() > 0), "pages");
        ListView list = (ListView) screen.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.lv_integral_record);
        // More than one row: row 0 is the filter header, so at least one letter has loaded.
        GovApp.check(GovApp.waitFor(() -> list.getAdapter().getCount() > 1), "letters");
        return list;
    }

    static void choose(ListView list, int headerView, int option) {
        // The header view is found inside the list, and clicking it opens a dialog listing the
        // options.
        list.findViewById(headerView).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        GovApp.check(GovApp.waitFor(() -> options.getCount() > option), "option " + option); // types come on their own
        // Position 0 holds the heading (民意类型 for types), so options count from 1: for types, 1 is
        // 投诉 and 2 is 建议.
        options.performItemClick(GovApp.row(options, option), option, option);
        GovApp.idle();
    }

    static int position(ListView list, String text) {
        // Starts at 1 to skip the header row.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (GovApp.texts(GovApp.row(list, i)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no letter " + text);
    }

    @Test
    public void filtersMyLettersAndShowsRepliesAndAttachments() {
        MainActivity main = GovApp.open();
        // GovServiceWindowTest.tile opens tile 3 for my letters, tile 4 for the open letters.
        GovServiceWindowTest.tile(main, 3);
        ListView mine = letters(GovApp.await(main, MyLetterFragment.class));
        assertTrue(GovApp.rows(mine).contains("建议增设路灯"));
        choose(mine, R.id.tv_lm_dealstatu, 1); // 待受理: state 0
        // 建议增设路灯 is in state 1, so option 1 (state 0) hides it and option 2 brings it back, with
        // the header then reading 办理中.
        GovApp.check(GovApp.waitFor(() -> !GovApp.rows(mine).contains("建议增设路灯")), "state 0 only");
        choose(mine, R.id.tv_lm_dealstatu, 2); // 办理中: state 1
        GovApp.check(GovApp.waitFor(() -> GovApp.rows(mine).contains("建议增设路灯")), "state 1");
        assertEquals("办理中", GovApp.text(mine, R.id.tv_lm_dealstatu).getText().toString());

        GovApp.tapRow(mine, position(mine, "建议增设路灯"));
        View d = GovApp.await(main, LetterDetailsFragment.class).getView();
        assertEquals("办理中", GovApp.text(d, R.id.tv_statu).getText().toString());
        ListView replies = (ListView) d.findViewById(R.id.lv_newzx);
        // The department's reply loads after the details, so it is awaited.
        GovApp.check(GovApp.waitFor(() -> GovApp.rows(replies).contains("已安排城管核实。")), "department reply");
        GovApp.text(d, R.id.send_txt).setText("谢谢，等候处理");
        d.findViewById(R.id.send_ll).performClick();
        // A reply sent from the box is listed in the same replies list.
        GovApp.check(GovApp.waitFor(() -> GovApp.rows(replies).contains("谢谢，等候处理")), "own reply listed");

        // open letters: anyone's public letter, with its writer and its attached picture
        main.onBackPressed();
        GovApp.idle();
        main.onBackPressed();
        GovApp.await(main, GovernmentAffairsFragment.class);
        GovServiceWindowTest.tile(main, 4);
        ListView open = letters(GovApp.await(main, GovernmentLetterFragment.class));
        assertTrue(GovApp.rows(open).contains("噪音扰民 街道主任信箱"));
        // The open list holds public letters only, and 建议增设路灯 is not one of them.
        assertFalse(GovApp.rows(open).contains("建议增设路灯"));
        choose(open, R.id.tv_lm_potype, 2); // 建议
        GovApp.check(GovApp.waitFor(() -> !GovApp.rows(open).contains("噪音扰民")), "suggestions only");
        choose(open, R.id.tv_lm_potype, 1); // 投诉
        GovApp.check(GovApp.waitFor(() -> GovApp.rows(open).contains("噪音扰民")), "complaints");
        GovApp.tapRow(open, position(open, "噪音扰民"));
        View p = GovApp.await(main, LetterDetailsFragment.class).getView();
        assertEquals("王五", GovApp.text(p, R.id.tv_senduser).getText().toString());
        // Another writer's letter hides sendbox and shows the attachment link, whose dialog image
        // is set once the picture arrives.
        assertEquals(View.GONE, p.findViewById(R.id.sendbox).getVisibility());
        assertEquals(View.VISIBLE, p.findViewById(R.id.tv_download_file).getVisibility());
        p.findViewById(R.id.tv_download_file).performClick();
        ImageView shown = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.show_file);
        GovApp.check(GovApp.waitFor(() -> shown.getDrawable() != null), "attached picture shown");
    }

    @Test
    public void pullingUpTheLettersWhileTheyLoadAddsOnlyNewLetters() {
        MainActivity main = GovApp.open();
        // The same check for both lists, each with its server method, the title it shows first and
        // the id of the letter added meanwhile.
        pullUpWhileLoading(main, 3, "SearchV_UserMail", "建议增设路灯", "5901");
        main.onBackPressed();
        GovApp.idle();
        pullUpWhileLoading(main, 4, "SearchV_UserMailPublic", "噪音扰民", "5902");
    }

    /**
     * Pulls the first list of tile n up before its letters are shown. The list's first load is
     * answered only once the pull-up's load has asked, and that one only once the first is shown:
     * both answers come after the pull-up cleared the list. The letter written meanwhile shows,
     * each letter once.
     */
    private static void pullUpWhileLoading(MainActivity main, int n, String method, String first, String id) {
        // Awaiting the home each time lets the second call follow a back press.
        AdapterView<?> tiles = (AdapterView<?>) GovApp.await(main, GovernmentAffairsFragment.class).getView()
                .findViewById(R.id.gv_government_affairs);
        // The tile is clicked through its listener, with position n and no view.
        tiles.getOnItemClickListener().onItemClick(tiles, null, n, n);
        // idle runs only what is due now, so the page exists but its letters are still unanswered.
        shadowOf(getMainLooper()).idle();
        Fragment page = GovApp.current(main).getChildFragmentManager().getFragments().get(0);
        // Only requests for this page's area are held; the other areas' requests pass straight
        // through.
        String area = page.getArguments().getString("areaID");
        Handler mails = AppHarness.server().handler("UHomeHouse_Service", method);
        // Starting at 2, the first request counts down to 1 and waits on asked until the pull-up's
        // request counts it to 0. The second request then waits on firstShown, opened only after
        // the first letters show and the new letter is written.
        CountDownLatch asked = new CountDownLatch(2);
        CountDownLatch firstShown = new CountDownLatch(1);
        AppHarness.server().register("UHomeHouse_Service", method, c -> {
            if (area.equals(c.params.get("areaID"))) { // the other areas' pages load as they are
                asked.countDown();
                (asked.getCount() == 1 ? asked : firstShown).await(10, TimeUnit.SECONDS);
            }
            return mails.handle(c);
        });
        try {
            ListView list = (ListView) page.getView().findViewById(R.id.lv_integral_record);
            PullToRefreshLayout layout = (PullToRefreshLayout) list.getParent();
            GovInformationTest.pull(layout, -400);
            // isLoading right after the drag shows the pull up took effect while the first load
            // was still unanswered.
            assertTrue(layout.isLoading());
            GovApp.check(GovApp.waitFor(() -> GovApp.rows(list).contains(first)), "first letters shown");
            // The letter enters the store after the first answer but before the pull-up's answer.
            writeLetter(id, "小区停车难"); // written meanwhile
            firstShown.countDown();
            GovApp.check(GovApp.waitFor(() -> GovApp.rows(list).contains("小区停车难")), "new letter added");
            String rows = GovApp.rows(list);
            // The first title occurs exactly once when its first and last index agree.
            assertEquals(rows, rows.indexOf(first), rows.lastIndexOf(first));
        } finally {
            // Restoring the handler and opening both latches frees any held request, so a failed
            // assertion leaves no server thread waiting up to 10 s.
            AppHarness.server().register("UHomeHouse_Service", method, mails);
            asked.countDown();
            firstShown.countDown();
            AppHarness.server().store().delete("GovMail", "G_UMID", id);
        }
    }

    @Test
    public void aPullUpOnMoreLettersThanAPageShowsEachOnce() {
        List<String> ids = new ArrayList<>();
        // "57" + i gives ids 570 to 579; together with 5001 and 5002 that makes 12 letters, more
        // than one page of 10.
        for (int i = 0; i < 10; i++) { // with 5001 and 5002: more than a page of 10 in both lists
            ids.add(writeLetter("57" + i, "来信" + i));
        }
        try {
            MainActivity main = GovApp.open();
            GovServiceWindowTest.tile(main, 3);
            // 5790 is written after the list has loaded, so only the pull up can bring it in.
            pullUpShows(letters(GovApp.await(main, MyLetterFragment.class)), writeLetter("5790", "来信甲"));
            main.onBackPressed();
            GovApp.idle();
            GovServiceWindowTest.tile(main, 4);
            pullUpShows(letters(GovApp.await(main, GovernmentLetterFragment.class)), writeLetter("5791", "来信乙"));
        } finally {
            // 5790 and 5791 join the list here so the loop deletes them along with the ten.
            ids.add("5790");
            ids.add("5791");
            for (String id : ids) {
                AppHarness.server().store().delete("GovMail", "G_UMID", id);
            }
        }
    }

    /** A public letter of zhangsan's like 5001; its id. */
    private static String writeLetter(String id, String title) {
        // Copies every column of 5001 and changes only id, title and the public flag, so the copy
        // has the same writer and shows in both lists.
        Map<String, String> letter = new HashMap<>(GovApp.row("GovMail", "G_UMID", "5001"));
        letter.put("G_UMID", id);
        letter.put("G_UMTitle", title);
        letter.put("G_UMPublic", "1");
        AppHarness.server().store().insert("GovMail", letter);
        return id;
    }

    /** Pulls the list up at its bottom: the letter written since the list loaded shows, each letter once. */
    private static void pullUpShows(ListView list, String id) {
        String title = GovApp.row("GovMail", "G_UMID", id).get("G_UMTitle");
        // Selecting the last row and laying the list out leaves it at its bottom, which the pull
        // up needs.
        list.setSelection(list.getCount() - 1);
        InfoFlow.layout(list);
        PullToRefreshLayout layout = (PullToRefreshLayout) list.getParent();
        GovInformationTest.pull(layout, -400);
        assertTrue(layout.isLoading());
        GovApp.check(GovApp.waitFor(() -> GovApp.rows(list).contains(title)), "letter " + title);
        String rows = GovApp.rows(list);
        // 来信0 is on the first page; its single occurrence after the second page shows no letter
        // was repeated.
        assertEquals(rows, rows.indexOf("来信0"), rows.lastIndexOf("来信0"));
    }

    @Test
    public void aTypeDropdownOpenedBeforeItsTypesArriveShowsThemWhenTheyCome() {
        Handler types = AppHarness.server().handler("UHomeHouse_Service", "SearchG_mytypeAll");
        // The latch is kept in an AtomicReference so each screen can be given a fresh one:
        // typesFillTheOpenDropdown releases the current latch and installs a closed one for the
        // next screen.
        AtomicReference<CountDownLatch> held = new AtomicReference<>(new CountDownLatch(1));
        AppHarness.server().register("UHomeHouse_Service", "SearchG_mytypeAll", c -> {
            // Waits at most 10 s, so a latch that is never opened slows the test but does not hang
            // it.
            held.get().await(10, TimeUnit.SECONDS);
            return types.handle(c);
        });
        try {
            MainActivity main = GovApp.open();
            GovServiceWindowTest.tile(main, 3);
            typesFillTheOpenDropdown(letters(GovApp.await(main, MyLetterFragment.class)), held);
            main.onBackPressed();
            GovApp.idle();
            GovServiceWindowTest.tile(main, 4);
            typesFillTheOpenDropdown(letters(GovApp.await(main, GovernmentLetterFragment.class)), held);
        } finally {
            AppHarness.server().register("UHomeHouse_Service", "SearchG_mytypeAll", types);
            // Opens the last latch so no type request stays blocked.
            held.get().countDown();
        }
    }

    /** The letters are shown, their types held back: the dropdown opens empty and fills when they come. */
    private static void typesFillTheOpenDropdown(ListView list, AtomicReference<CountDownLatch> held) {
        list.findViewById(R.id.tv_lm_potype).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The options list is empty because the type request is still held.
        assertEquals(0, options.getCount());
        // The new closed latch goes in before the old one is opened, so type requests from the
        // next screen block again.
        held.getAndSet(new CountDownLatch(1)).countDown();
        GovApp.check(GovApp.waitFor(() -> options.getCount() == 4), "types shown");
        // Four rows: the heading 民意类型, then the three types.
        assertEquals("民意类型|投诉|建议|咨询|", GovApp.rows(options));
        list.findViewById(R.id.tv_lm_potype).performClick(); // closes it
    }

    @Test
    public void tappingTheOpenLettersHeaderOpensNothing() {
        MainActivity main = GovApp.open();
        GovServiceWindowTest.tile(main, 4);
        ListView open = letters(GovApp.await(main, GovernmentLetterFragment.class));
        // Row 0 is the header; tapping it leaves GovernmentLetterFragment current.
        GovApp.tapRow(open, 0);
        assertTrue(GovApp.current(main) instanceof GovernmentLetterFragment);
    }
}
