/*
 * Lists the extensions reported by the device and sends a bind or unbind request for the one the
 * user taps. onCreate reads intent_type into mBType, registers the receiver, sends a list request
 * and waits up to 2800 ms, using the same static flag and timer scheme as CallSettingActivity. The
 * list arrives as a broadcast of RetInfo parcelables that fills the grid; an empty list finishes
 * the screen with a toast. A tap sends the request for that entry's user id, and the return
 * broadcast finishes the screen with a result message. The receiver stays registered from onCreate
 * to onDestroy, so it also receives while the screen is paused.
 */
package com.brirolor.intercom.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.Manifest;
import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.net.UDPSender;
import com.brirolor.intercom.net.UDPSocketReceivedImpl;
import com.brirolor.intercom.net.model.RetInfo;
import com.brirolor.intercom.net.server.SocketServerManager;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.util.DefaultToast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ExtensionDialogActivity extends BaseActivity {


    /**
     * The extra is read into mBType and is 0 when absent; in that case the header keeps the list
     * title and a list broadcast matches neither branch.
     */
    public static final String INTENT_TYPE = "intent_type";

    public static final String RETURNBACK_ACTION = "com.brirolor.intercom.videophone_returnback_action";

    private GridView mGridView;
    private TextView mHeaderText;
    private LinearLayout mBottomBackLayout;

    private UDPSocketManager mUdpSocketManager = null;

    private ProgressDialog mProgressDialog = null;

    private Timer mTimer;

    private ArrayList<RetInfo> mInfoLists = null;

    private int mBType = 0;

    /**
     * The value is passed unchanged to CallDoorCenterAdapter.
     */
    private int mDevType = 3;
    /**
     * The user id of the tapped entry; the receiver compares it with the stored id to tell whether
     * this handset unbound itself.
     */
    private int mCurrentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_call_doorcenter);
        getExtra();
        initView();
        // The receiver is registered before loadData sends the request, so a quick list reply is
        // not missed.
        register();
        mUdpSocketManager = SocketServerManager.get().getUDPSocketManager();
        mProgressDialog = new ProgressDialog(this);
        // Unlike the settings screen, this dialog can be dismissed with back; the timeout still
        // runs.
        mProgressDialog.setCancelable(true);
        loadData();
    }

    private void getExtra() {
        Intent intent = null;
        if ((intent = getIntent()) != null) {
            mBType = intent.getIntExtra(INTENT_TYPE, 0);
        }
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.layout_gridview);
        mHeaderText = (TextView) findViewById(R.id.header_text);
        mBottomBackLayout = (LinearLayout) findViewById(R.id.bottom_back_layout);
        // This title stays only when mBType is neither bind nor unbind.
        mHeaderText.setText(getString(R.string.guan_li_zhong_xin_lie_biao));
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mBottomBackLayout.setVisibility(View.GONE);
        if (mBType == CallSettingActivity.T_BIND) {
            mHeaderText.setText(getString(R.string.bind_mobile));
        } else if (mBType == CallSettingActivity.T_UNBIND) {
            mHeaderText.setText(getString(R.string.unbind_mobile));
        }
    }

    private void loadData() {
        UDPSocketReceivedImpl.GET_DEV_RETURN = false;
        // The list request carries the operation type and the main user id, which must parse as an
        // integer.
        UDPSender.udpGetExtensionList(mUdpSocketManager, mUdpSocketManager
                .getCFGUtils().getDDNSIp(), 4, mBType, Integer
                .parseInt(mUdpSocketManager.getCFGUtils().getMainUserID()));
        startTimer();
        showprogressDialog();
    }

    private void setData() {
        mGridView.setAdapter(new CallDoorCenterAdapter(this, mDevType,
                                                       mInfoLists));
    }

    /**
     * Only onResume calls this, always with true, so the grid is re-enabled each time the screen
     * returns.
     */
    private void setEnable(boolean isable) {
        mGridView.setEnabled(isable);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The grid gets items only from setData with this same list, so the position indexes
            // mInfoLists directly.
            RetInfo info = mInfoLists.get(position);
            bindor(info);
        }
    };

    private void bindor(RetInfo info) {
        int inf = Integer.parseInt(mUdpSocketManager.getCFGUtils()
                .getMainUserID());
        // Kept so the return broadcast can compare it with the stored user id.
        mCurrentUserId = info.getUserId();
        UDPSocketReceivedImpl.GET_DEV_RETURN = false;
        UDPSender.udpBindorExtension(mUdpSocketManager, mUdpSocketManager
                                     .getCFGUtils().getDDNSIp(), 3, mBType, inf,
                                     info.getUserId(), mUdpSocketManager.getCFGUtils().getDeviceID());
        startTimer();
        showprogressDialog();
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches register in onCreate. Cancelling the timer keeps runMain from
        // firing after the screen is gone, and closing the dialog releases its window.
        unRegister();
        if (mTimer != null) {
            mTimer.cancel();
        }
        closeProgressDialog();
        super.onDestroy();
    }

    private void startTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // No reply from the device within the timeout
                if (!UDPSocketReceivedImpl.GET_DEV_RETURN) {
                    ExtensionDialogActivity.this.closeProgressDialog();
                    // The same cannot_get_data message is shown whether the list request or a bind
                    // request timed out.
                    ExtensionDialogActivity.this.runMain();
                } else {
                    UDPSocketReceivedImpl.GET_DEV_RETURN = false;
                }
                mTimer.cancel();
            }

        }, 2800);
    }

    private void runMain() {
        ExtensionDialogActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DefaultToast.showToast(getApplicationContext(),
                                       getString(R.string.cannot_get_data));
                finish();
            }
        });
    }

    private void stopTimer() {
        UDPSocketReceivedImpl.GET_DEV_RETURN = false;
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showprogressDialog() {
        // The null check only guards the call; onCreate creates the dialog before loadData shows
        // it.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    protected void onResume() {
        setEnable(true);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirolor.intercom.videophone_dismissdialog_action");
        filter.addAction("com.brirolor.intercom.videophone_stoptimer_action");
        filter.addAction("com.brirolor.intercom.videophone_doorcenterlistinfo_action");
        filter.addAction(ExtensionDialogActivity.RETURNBACK_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 a broadcast permission is required instead: only senders holding it
            // can deliver here, and the null handler runs onReceive on the main thread.
            registerReceiver(mBroadcastReceiver, filter, Manifest.permission.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, null);
        }
    }

    private void unRegister() {
        unregisterReceiver(mBroadcastReceiver);
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("com.brirolor.intercom.videophone_dismissdialog_action")) {
                ExtensionDialogActivity.this.closeProgressDialog();
            } else if (intent.getAction().equals(
                    "com.brirolor.intercom.videophone_stoptimer_action")) {
                ExtensionDialogActivity.this.stopTimer();
            } else if (intent.getAction().equals(
                    "com.brirolor.intercom.videophone_doorcenterlistinfo_action")) {
                // This replaces the list that taps index into, so each list broadcast resets the
                // grid's source.
                mInfoLists = intent
                        .getParcelableArrayListExtra("intent_dclist");

                // Bind and unbind handle an empty list the same way, with different messages, and
                // finish the screen instead of showing an empty grid.
                if (mBType == CallSettingActivity.T_BIND) {
                    if (mInfoLists.size() > 0) {
                        ExtensionDialogActivity.this.setData();
                    } else {
                        DefaultToast.showToast(getApplicationContext(),
                                               getString(R.string.hasno_mobile));
                        ExtensionDialogActivity.this.finish();
                    }
                } else if (mBType == CallSettingActivity.T_UNBIND) {
                    if (mInfoLists.size() > 0) {
                        ExtensionDialogActivity.this.setData();
                    } else {
                        DefaultToast.showToast(getApplicationContext(),
                                               getString(R.string.hasno_bind_mobile));
                        ExtensionDialogActivity.this.finish();
                    }
                }
            } else if (intent.getAction().equals(RETURNBACK_ACTION)) {
                if (mBType == CallSettingActivity.T_BIND) {
                    DefaultToast.showToast(getApplicationContext(),
                                           getString(R.string.save_successful));
                } else if (mBType == CallSettingActivity.T_UNBIND) {
                    Log.d("----------------", "cur : "+ mCurrentUserId +" get : "+getCFGUtils().getUserID());
                    // The empty check keeps parseInt away from a missing id; a match means this
                    // handset removed itself, so its stored config is cleared.
                    if (!TextUtils.isEmpty(getCFGUtils().getUserID())
                            && mCurrentUserId == Integer.parseInt(getCFGUtils().getUserID())) {
                        getCFGUtils().clear();
                        DefaultToast.showToast(getApplicationContext(),
                                               getString(R.string.unbind_self_successful));
                    } else {
                        DefaultToast.showToast(getApplicationContext(),
                                               getString(R.string.unbind_successful));
                    }
                }
                // The screen finishes after any return broadcast, so one pick completes the
                // operation.
                ExtensionDialogActivity.this.finish();
            }
        }
    };
}
