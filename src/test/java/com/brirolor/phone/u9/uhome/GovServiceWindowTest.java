/*
 * Opens the service-window screen from the second tile of the affairs home, and checks that its
 * grid lists the windows and that tapping one starts a browser view of its address. The tile
 * helper is shared with other tests to reach affairs screens by tile index.
 */
package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.ServiceWindowGridFragment;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service windows grid; a window opens its address in the browser. */
@RunWith(RobolectricTestRunner.class)
public class GovServiceWindowTest {

    /** Taps tile n (0-4) of the affairs home. */
    static void tile(MainActivity main, int n) {
        GovernmentAffairsFragment home = GovApp.await(main, GovernmentAffairsFragment.class);
        AdapterView<?> tiles = (AdapterView<?>) home.getView().findViewById(R.id.gv_government_affairs);
        // The tile's click listener is called directly, with a null view and n as both position
        // and id, and GovApp.idle follows so the screen change runs before the caller waits for
        // it.
        tiles.getOnItemClickListener().onItemClick(tiles, null, n, n);
        GovApp.idle();
    }

    @Test
    public void listsWindowsAndOpensTheirAddress() {
        MainActivity main = GovApp.open();
        tile(main, 1);
        ServiceWindowGridFragment f = GovApp.await(main, ServiceWindowGridFragment.class);
        assertEquals("服务窗口", GovApp.text(main.topBar, 4).getText().toString());
        GridView grid = (GridView) f.getView().findViewById(R.id.gv_convenience);
        GovApp.check(GovApp.waitFor(() -> grid.getAdapter().getCount() == 11), "11 windows");
        // rows puts a '|' after each name, so the first five characters are the four-character
        // name of the first window plus its separator.
        assertEquals("户籍办理|", GovApp.rows(grid).substring(0, 5));
        grid.performItemClick(GovApp.row(grid, 1), 1, 1);
        // Tapping window 1 starts an ACTION_VIEW intent whose data must be that window's address.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.cqldbz.gov.cn:8003/ggfw/index.jsp", view.getDataString());
    }
}
