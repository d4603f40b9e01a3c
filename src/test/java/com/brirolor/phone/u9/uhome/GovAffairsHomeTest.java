package com.brirolor.phone.u9.uhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;

import com.brirolor.phone.u9.uhome.fragment.governmentaffairs.GovernmentAffairsFragment;
import com.brirolor.phone.u9.uhome.widget.viewflow.ViewFlow;
import com.dalvenix.phone.u9.uhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The affairs home: its ads (AD_DevID 60), five tiles, the latest items of the first area. */
@RunWith(RobolectricTestRunner.class)
public class GovAffairsHomeTest {

    @Test
    public void showsAffairsAdsTilesAndLatestItems() {
        MainActivity main = GovApp.open();
        GovernmentAffairsFragment f = GovApp.await(main, GovernmentAffairsFragment.class);
        ViewFlow ads = (ViewFlow) f.getView().findViewById(R.id.viewflow);
        GovApp.check(GovApp.waitFor(() -> GovApp.rows(ads).length() > 0), "ads"); // they load beside the items
        assertEquals("政务服务上线|居民心声|", GovApp.rows(ads));
        String tiles = GovApp.rows((AdapterView<?>) f.getView().findViewById(R.id.gv_government_affairs));
        for (String t : new String[] {"政务资讯", "服务窗口", "居民心声", "我的信件", "公开信件"}) {
            assertTrue(tiles, tiles.contains(t));
        }
        // the newest five of the street's 22 items (the last area the server lists)
        String latest = GovApp.rows((AdapterView<?>) f.getView().findViewById(R.id.lv_government_affairs));
        assertEquals("【问卷调查】 社区服务满意度调查|【政策法规】 残疾人补贴发放|【通知公告】 燃气安全提示|"
                + "【通知公告】 暑期托管班|【通知公告】 志愿者招募|", latest);
        assertFalse(latest.contains("西湖区"));
    }
}
