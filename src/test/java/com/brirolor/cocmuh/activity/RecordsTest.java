/*
 * Seeds CallRecordsDB directly, then opens the call records from the intercom. It checks the all
 * and missed tabs, single and bulk delete by long press, and what happens when a query answer
 * arrives after the screen is gone. Records belong to an account: the lists show only liming's
 * rows, and deleting leaves wangwu's row in place.
 */
package com.brirolor.cocmuh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.brirolor.cocmuh.Tcc;
import com.brirolor.cocmuh.db.CallRecordsDB;
import com.brirolor.cocmuh.model.CallRecord;
import com.dalvenix.phone.u9.uhome.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Call records, all and missed tabs, long-press delete. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    @Before
    public void setUp() {
        Tcc.reset();
    }

    @After
    public void tearDown() {
        Tcc.stopServices();
    }

    /**
     * Files the record under liming, the account these tests log in with.
     */
    private static void record(CallRecordsDB db, String name, String type, String status, String time) {
        record(db, "liming", name, type, status, time);
    }

    /**
     * Builds a CallRecord from plain strings and inserts it. The call time is a "yyyy-MM-dd
     * HH:mm:ss" string.
     */
    private static void record(CallRecordsDB db, String account, String name, String type, String status, String time) {
        CallRecord r = new CallRecord();
        r.setAccount(account);
        r.setCallName(name);
        r.setType(type);
        r.setStatus(status);
        r.setCallTime(time);
        db.insert(r);
    }

    @Test
    public void recordsAreListedByTabAndOneIsDeletedByLongPress() {
        MainActivity main = Tcc.intercom("liming", "123456");
        CallRecordsDB db = new CallRecordsDB(main);
        record(db, "Main gate", "0", "1", "2015-03-20 10:00:00");
        record(db, "Back gate", "0", "0", "2015-03-21 10:00:00");
        record(db, "Building 1 door", "1", "1", "2015-03-22 10:00:00");
        // This record belongs to wangwu, so liming's screens must never count it. It is checked at
        // the end to survive liming's delete all.
        record(db, "wangwu", "Main gate", "0", "1", "2015-03-23 10:00:00");
        Tcc.click(main, R.id.a_main_tab1);
        IntelligentDGActivity dg = Tcc.next(IntelligentDGActivity.class);
        Tcc.click(dg, R.id.a_dg_tab2);
        CallRecordActivity records = Tcc.next(CallRecordActivity.class);
        ListView all = (ListView) records.findViewById(R.id.frag_body_listview);
        Tcc.until("all", () -> all.getAdapter() != null && all.getAdapter().getCount() == 3);
        // Calls the long-press listener directly with row 0's view and position 0, which opens the
        // delete dialog.
        all.getOnItemLongClickListener().onItemLongClick(all, all.getAdapter().getView(0, null, all), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button removes only the pressed record: the list drops from 3 to 2, and the
        // database agrees.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Tcc.until("deleted", () -> all.getAdapter().getCount() == 2);
        assertEquals(2, db.queryAll("liming").size());

        ((android.support.v4.app.FragmentTabHost) records.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The missed tab's fragment puts its own list inside realcontent. So the list is looked up
        // anew on each check, and may be null before the tab is built. One of liming's two
        // remaining records counts as missed.
        Tcc.until("missed", () -> {
            ListView missed = (ListView) records.findViewById(R.id.realcontent).findViewById(R.id.frag_body_listview);
            return missed != null && missed.getAdapter() != null && missed.getAdapter().getCount() == 1;
        });

        // delete all clears this account's records only
        ((android.support.v4.app.FragmentTabHost) records.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // Switching back rebuilds the all tab, which shows the two remaining records.
        Tcc.until("all again", () -> {
            ListView again = (ListView) records.findViewById(R.id.realcontent).findViewById(R.id.frag_body_listview);
            return again != null && again.getAdapter() != null && again.getAdapter().getCount() == 2;
        });
        ListView again = (ListView) records.findViewById(R.id.realcontent).findViewById(R.id.frag_body_listview);
        // This is the same long press, but here the positive button clears all of liming's
        // records.
        again.getOnItemLongClickListener().onItemLongClick(again, again.getAdapter().getView(0, null, again), 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Tcc.until("all deleted", () -> again.getAdapter().getCount() == 0);
        // wangwu's single record is untouched by liming's delete all.
        assertEquals(1, db.queryAll("wangwu").size());
    }

    /** Leaving the records before their query answers: the answer finds no screen and is dropped. */
    @Test
    public void leavingTheRecordsBeforeTheQueryAnswers() {
        MainActivity main = Tcc.intercom("liming", "123456");
        Tcc.click(main, R.id.a_main_tab1);
        IntelligentDGActivity dg = Tcc.next(IntelligentDGActivity.class);
        List<Runnable> queries = new ArrayList<Runnable>();
        // AsyncTask work is collected into the queries list instead of running. This lets the
        // screen be destroyed while its query is still pending.
        ShadowPausedAsyncTask.overrideExecutor(queries::add);
        Tcc.click(dg, R.id.a_dg_tab2);
        ActivityController<CallRecordActivity> records = Tcc.nextController(CallRecordActivity.class);
        // The whole teardown runs before any query has executed; the assertion below shows at
        // least one was held.
        records.pause().stop().destroy();
        assertFalse(queries.isEmpty());
        // The held queries run only now, after destroy, and the main looper is then drained so
        // their results are delivered. The test passes as long as none of this throws.
        for (Runnable query : queries) {
            query.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
