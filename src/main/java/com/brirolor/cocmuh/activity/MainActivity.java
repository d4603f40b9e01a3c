/*
 * Home screen: on creation it starts TCMHService, checks for an app update in the background and
 * fills an auto-scrolling ad pager, then routes the tab, unlock and settings buttons. Ads come
 * from the local AdInfosDB when no session is logged in, and from the server, keyed by the
 * session's sign and house id, when one is. Both paths go through setData, which keeps only ads of
 * type 0. If the update check reports an update, a dialog offers to open the download address.
 */
package com.brirolor.cocmuh.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocassistlib.solly.SolleyException;
import com.brirolor.cocmuh.db.AdInfosDB;
import com.brirolor.cocmuh.model.AdInfo;
import com.brirolor.cocmuh.process.GetAdInfosProcess;
import com.brirolor.cocmuh.process.MonitorDoorOpreationProcess;
import com.brirolor.cocmuh.server.TCMHService;
import com.brirolor.cocmuh.server.TCSessionManager;
import com.brirolor.cocmuh.update.AutoUpdate;
import com.brirolor.cocmuh.util.Config;
import com.brirolor.cocmuh.util.ShowMessage;
import com.brirolor.cocmuh.view.AdViewPagerAdapter;
import com.brirolor.cocmuh.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private ArrayList<AdInfo> mAdInfoLists;
    private AutoScrollViewPager mAdViewPager;
    private AdViewPagerAdapter mAdapter;
    private AutoUpdate mAutoUpdate;
    private AdInfosDB mAdInfosDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mp);
        // mAutoUpdate must exist before check runs, because the background task reads it and the
        // download button later uses its update info.
        mAutoUpdate = new AutoUpdate(this, true);
        mAdInfoLists = new ArrayList<AdInfo>();
        mAdInfosDB = new AdInfosDB(this);
        startService();
        initView();
        check();
        toLoadAD();
    }

    private void startService() {
        Intent mIntent = new Intent(this, TCMHService.class);
        startService(mIntent);
    }

    private void initView() {
        // The main screen has no back arrow; the header settings button is shown in its place.
        findViewById(R.id.i_header_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.i_header_setting).setVisibility(View.VISIBLE);
        mAdViewPager = (AutoScrollViewPager) findViewById(R.id.vp_main_ad);
    }

    private void toLoadAD() {
        if (!TCSessionManager.get().isLogin()) {
            // Without a login, the ads stored in the local database are shown instead of making a
            // server request.
            setData(mAdInfosDB.queryAllImgAD());
        } else {
            GetAdInfosProcess mAdInfosProcess = new GetAdInfosProcess(this,
                    getMainRequestQueue(),
                    new GetAdInfosProcess.GetAdInfosResultListener() {

                        @Override
                        public void onGetAdInfosResultSuccess(
                                List<AdInfo> object) {
                            setData(object);
                        }

                        // A failed request is ignored, which leaves the pager as it was.
                        @Override
                        public void onGetAdInfosResultFail(SolleyException exception) {
                        }
                    });
            // Both keys come from the current session, which was checked as logged in just above.
            mAdInfosProcess.GetAdByID(TCSessionManager.get().getSession()
                    .getCur_Sign(), TCSessionManager.get().getSession()
                    .getH_AutoID());
        }
    }

    /**
     * 升级检测
     */
    private void check() {
        // isUpdated runs on a worker thread in doInBackground; the dialog is shown from
        // onPostExecute on the main thread.
        AsyncTask<Void, Void, Boolean> mAsyncTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean result = false;
                // A null updater counts as no update.
                if (mAutoUpdate != null) {
                    result = mAutoUpdate.isUpdated();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    dialog();
                }
            }
        };
        mAsyncTask.execute();
    }

    protected void dialog() {
        // The translucent theme has no title bar, so only the inflated dialog_default layout is
        // visible.
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        View view = getLayoutInflater().inflate(R.layout.dialog_default, null);
        ((TextView) view.findViewById(R.id.tv_dialog_title))
                .setText(R.string.servion_update);
        ((TextView) view.findViewById(R.id.tv_dialog_content))
                .setText(R.string.needdown_tip);

        Button cancelBtn = (Button) view.findViewById(R.id.btn_dialog_cancel);
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog.cancel();
                }
            }
        });
        Button confitmBtn = (Button) view.findViewById(R.id.btn_dialog_confirm);
        confitmBtn.setText(R.string.down);
        confitmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                Intent intent = new Intent();
                // The address is Config.UPDATE_URL with the update info's file name appended
                // directly, with no separator added, and the VIEW action lets whatever app handles
                // that URI open it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(new StringBuilder().append(
                        Config.UPDATE_URL).append(mAutoUpdate.getUpdateInfo()
                        .getAppFileName()).toString());
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
    
    private void setData(List<AdInfo> lists) {
        // An empty list is ignored, so the current ads stay. A non-empty list replaces them even
        // if none of its items has type 0; in that case the pager's visibility and adapter are
        // left unchanged.
        if (!lists.isEmpty()) {
            mAdInfoLists.clear();
            for (AdInfo mAdInfo : lists) {
                if (mAdInfo.getADType().equals("0")) {
                    mAdInfoLists.add(mAdInfo);
                }
            }
            if (!mAdInfoLists.isEmpty()) {
                // The pager is made visible only once at least one ad is left to show.
                mAdViewPager.setVisibility(View.VISIBLE);
                setAdapter();
            }
        }
    }

    private void setAdapter() {
        // A new adapter is built on each call, and auto-scrolling is started after it is attached.
        mAdapter = new AdViewPagerAdapter(this, mAdInfoLists);
        mAdViewPager.setAdapter(mAdapter);
        mAdViewPager.startAutoScroll();
    }

    @Override
    public void onXMLClickListener(View v) {
        super.onXMLClickListener(v);
        switch (v.getId()) {
        case R.id.a_main_tab1:
            intent(IntelligentDGActivity.class, null);
            break;
        case R.id.a_main_tab2:
            intent(MessageCenterActivity.class, null);
            break;
        case R.id.a_main_tab3:
            // Tabs three to five only show the main_order message.
            ShowMessage.toastShortMsg(this, getString(R.string.main_order));
            break;
        case R.id.a_main_tab4:
            ShowMessage.toastShortMsg(this, getString(R.string.main_order));
            break;
        case R.id.a_main_tab5:
            ShowMessage.toastShortMsg(this, getString(R.string.main_order));
            break;
        case R.id.iBtn_footunlock:
            // This sends the same unlock request as the foot button on the door-guard screen.
            getTEquipment(MonitorDoorOpreationProcess.ActionType.PRESS_UNLOCK);
            break;
        case R.id.i_header_setting:
            intent(SettingActivity.class, null);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void intent(Class<?> mClasses, Bundle mBundle) {
        Intent mIntent = new Intent(this, mClasses);
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        startActivity(mIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
