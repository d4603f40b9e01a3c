/*
 * Sends a letter to a residents' voice mailbox and checks that the server stores it and that My
 * letters lists it, and also that a letter without a title is refused. form is the shared route
 * from the affairs home to the letter form of the first mailbox, with a letter type chosen. Both
 * tests then tick the notes checkbox and come back from the notes screen before sending. The
 * picture attachment is simulated by answering the gallery intent with PNG bytes and a GalleryRow
 * cursor, both registered for one content URI.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.MyLetterFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.ReadingNotesFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.VoiceFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.VoiceGridFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.WriteLettersFragment;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Residents' voice: a mailbox, writing a letter with a picture and sending it; it then is in My letters. */
@RunWith(RobolectricTestRunner.class)
public class GovWriteLetterTest {

    /** From the affairs home to the letter form of the street's first mailbox, with a type chosen. */
    static View form(MainActivity main) {
        // Tile 2 opens the voice screen, whose mailboxes sit on child-fragment pages that appear
        // only after loading.
        GovServiceWindowTest.tile(main, 2);
        VoiceFragment voice = GovApp.await(main, VoiceFragment.class);
        GovApp.check(GovApp.waitFor(() -> voice.getChildFragmentManager().getFragments().size() > 0), "mailbox pages");
        VoiceGridFragment boxes = (VoiceGridFragment) voice.getChildFragmentManager().getFragments().get(0);
        GridView grid = (GridView) boxes.getView().findViewById(R.id.gv_convenience);
        // The first page's grid must hold the street's two mailboxes before row 0 is tapped.
        GovApp.check(GovApp.waitFor(() -> grid.getAdapter().getCount() == 2), "the street's mailboxes");
        assertEquals("街道主任信箱|社区书记信箱|", GovApp.rows(grid));
        grid.performItemClick(GovApp.row(grid, 0), 0, 0);
        View v = GovApp.await(main, WriteLettersFragment.class).getView();
        assertEquals("街道主任信箱", GovApp.text(v, R.id.tv_wl_xxname).getText().toString());
        // The type field opens a dialog list; row 2 of its four types is 建议, which the field then
        // shows.
        v.findViewById(R.id.tv_wl_spinner_type).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
        GovApp.check(GovApp.waitFor(() -> types.getAdapter().getCount() == 4), "letter types");
        types.performItemClick(GovApp.row(types, 2), 2, 2);
        assertEquals("建议", GovApp.text(v, R.id.tv_wl_spinner_type).getText().toString());
        return v;
    }

    @Test
    public void sendsALetterThatThenIsInMyLetters() {
        MainActivity main = GovApp.open();
        View v = form(main);
        GovApp.text(v, R.id.et_wl_title).setText("楼道灯坏了");
        // The body is typed in a dialog, and its positive button copies the text back into the
        // form's body field.
        v.findViewById(R.id.tv_wl_context).performClick();
        Dialog body = ShadowDialog.getLatestDialog();
        GovApp.text(body.findViewById(android.R.id.content), R.id.et_write_body).setText("3单元楼道灯不亮");
        body.findViewById(R.id.btn_dialog_positive).performClick();
        assertEquals("3单元楼道灯不亮", GovApp.text(v, R.id.tv_wl_context).getText().toString());
        // a picture from the gallery is attached
        v.findViewById(R.id.tv_wl_upload).performClick();
        // The upload tap starts an ACTION_GET_CONTENT pick, which the test answers itself below.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://com.example.gallery/images/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40×30 PNG is encoded so that reading the chosen URI yields image bytes that can
        // be decoded.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // The cursor resolves the URI to a file path; the form shows only its last segment,
        // lamp.png.
        shadowOf(main.getContentResolver()).setCursor(photo, new GalleryRow("/storage/emulated/0/DCIM/lamp.png"));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals("lamp.png", GovApp.text(v, R.id.tv_wl_filepath).getText().toString());
        // ticking the notes shows them; back returns to the form
        ((CheckBox) v.findViewById(R.id.cb_check)).setChecked(true);
        GovApp.await(main, ReadingNotesFragment.class);
        assertEquals("写信须知", GovApp.text(main.topBar, 4).getText().toString());
        main.onBackPressed();
        GovApp.await(main, WriteLettersFragment.class);

        v.findViewById(R.id.btnSend).performClick();
        GovApp.check(GovApp.waitFor(() -> GovApp.toast().contains("信件发送成功")), "letter sent");
        // After sending, the app returns to the voice screen; back leads to the affairs home,
        // where tile 3 opens My letters.
        GovApp.await(main, VoiceFragment.class);
        main.onBackPressed();
        GovServiceWindowTest.tile(main, 3);
        MyLetterFragment mine = GovApp.await(main, MyLetterFragment.class);
        GovApp.check(GovApp.waitFor(() -> mine.getChildFragmentManager().getFragments().size() > 0), "my letter pages");
        ListView list = (ListView) mine.getChildFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.lv_integral_record);
        // Each row of My letters shows the title followed by the mailbox name; the stored GovMail
        // row's file-name column must end with the picked file's name.
        GovApp.check(GovApp.waitFor(() -> GovApp.rows(list).contains("楼道灯坏了 街道主任信箱")), "letter listed");
        assertTrue(GovApp.row("GovMail", "G_UMTitle", "楼道灯坏了").get("G_UMFName").endsWith("/lamp.png"));
    }

    /** The gallery's row of one picture: its file path. */
    static final class GalleryRow extends BaseCursor {
        private final String path;

        GalleryRow(String path) {
            this.path = path;
        }

        /**
         * Every column name maps to index 0, and getString ignores the index, so any column read
         * returns the path.
         */
        @Override
        public int getColumnIndexOrThrow(String column) {
            return 0;
        }

        /**
         * moveToFirst succeeds and getCount is 1, so a reader finds exactly one picture row.
         */
        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public String getString(int column) {
            return path;
        }
    }

    @Test
    public void aLetterWithoutTitleIsRefused() {
        MainActivity main = GovApp.open();
        View v = form(main);
        // The body is set directly on the field, skipping the dialog, and the title is left empty.
        GovApp.text(v, R.id.tv_wl_context).setText("没有标题的信");
        ((CheckBox) v.findViewById(R.id.cb_check)).setChecked(true);
        GovApp.await(main, ReadingNotesFragment.class);
        main.onBackPressed();
        GovApp.await(main, WriteLettersFragment.class);
        // Sending with an empty title is refused with a toast: no GovMail row gets this body, and
        // the form stays the current screen.
        v.findViewById(R.id.btnSend).performClick();
        GovApp.check(GovApp.waitFor(() -> GovApp.toast().contains("标题不能为空")), "refused");
        assertNull(GovApp.row("GovMail", "G_UMContent", "没有标题的信"));
        assertTrue(GovApp.current(main) instanceof WriteLettersFragment);
    }
}
