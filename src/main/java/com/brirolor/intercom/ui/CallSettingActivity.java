/*
 * Settings screen for the intercom: it shows the room name once the handset is configured, opens
 * the edit and about screens, and starts binding or unbinding a mobile extension. Binding goes
 * through a QR scan whose result is split into address fields, saved through getCFGUtils and
 * passed to ExtensionDialogActivity. Unbinding sends a UDP request for this handset's own user id.
 * Each request resets the static UDPSocketReceivedImpl.GET_DEV_RETURN flag and starts a 2800 ms
 * timer; if the flag is still false when the timer fires, a failure toast ends the screen.
 * Broadcasts received between onResume and onPause close the dialog, stop the timer or report the
 * result.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.net.UDPSender;
import com.brirolor.intercom.net.UDPSocketReceivedImpl;
import com.brirolor.intercom.net.server.SocketServerManager;
import com.brirolor.intercom.net.server.UDPSocketManager;
import com.brirolor.intercom.util.DLog;
import com.brirolor.intercom.util.DefaultToast;
import com.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CallSettingActivity extends BaseActivity {

    /**
     * The same string as ExtensionDialogActivity.RETURNBACK_ACTION, so one broadcast reaches
     * whichever screen has the receiver registered; the receiver treats it as success of the
     * pending bind or unbind.
     */
    public static final String RETURNBACK_ACTION = "com.brirolor.intercom.videophone_returnback_action";

    private LinearLayout mDDNSLayout;
    private LinearLayout mUnBindLayout;
    private LinearLayout mBindLayout;
    private LinearLayout mRoomNameLayout;
    private LinearLayout mVideoTypeLayout;
    private LinearLayout mAboutLayout;
    private TextView mTextRoomName;
    private ImageView mBackImage;
    /**
     * The user id sent in the last unbind request; the receiver compares it with the stored user
     * id to tell whether this handset unbound itself.
     */
    private int mCurrentUserId;

    /**
     * Operation codes sent to UDPSender and passed to ExtensionDialogActivity as intent_type;
     * mBType keeps 0 until a bind or unbind is chosen, and then a return broadcast only finishes
     * the screen.
     */
    public static final int T_BIND = 1;
    public static final int T_UNBIND = 2;
    private int mBType = 0;

    private UDPSocketManager mUdpSocketManager = null;

    private ProgressDialog mProgressDialog = null;

    private Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        // bindor reads its DDNS address, ids and device id through this manager, so it must be set
        // before any click.
        mUdpSocketManager = SocketServerManager.get().getUDPSocketManager();
        init();
    }

    private void init() {
        mDDNSLayout = (LinearLayout) findViewById(R.id.set_ddns_layout);
        mBindLayout = (LinearLayout) findViewById(R.id.set_bind_layout);
        mUnBindLayout = (LinearLayout) findViewById(R.id.set_unbind_layout);
        mRoomNameLayout = (LinearLayout) findViewById(R.id.set_roomname_layout);
        mVideoTypeLayout = (LinearLayout) findViewById(R.id.set_videotype_layout);
        mAboutLayout = (LinearLayout) findViewById(R.id.set_about_layout);
        mTextRoomName = (TextView) findViewById(R.id.set_roomname);
        mBackImage = (ImageView) findViewById(R.id.bottom_back_image);
        mDDNSLayout.setOnClickListener(mOnClickListener);
        mBindLayout.setOnClickListener(mOnClickListener);
        mUnBindLayout.setOnClickListener(mOnClickListener);
        mBackImage.setOnClickListener(mOnClickListener);
        mVideoTypeLayout.setOnClickListener(mOnClickListener);
        mAboutLayout.setOnClickListener(mOnClickListener);
        initData();
    }

    private void initData() {
        // initData also runs in onResume, so the row is refreshed after returning from a bind,
        // unbind or edit screen.
        if (getCFGUtils().isConfigured()) {

            if (mRoomNameLayout.getVisibility() == View.GONE) {
                mRoomNameLayout.setVisibility(View.VISIBLE);
            }

            String name = getCFGUtils().getRoomName();
            mTextRoomName.setText(name);
        } else {
            mRoomNameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        initData();
        // The receiver is registered only while this screen is resumed, so broadcasts sent while
        // the scanner or another screen is on top are not seen here.
        register();
        super.onResume();
    }

    @Override
    protected void onPause() {
        unRegister();
        super.onPause();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.set_ddns_layout:
                    Intent intent = new Intent(CallSettingActivity.this,
                                               SettingEditActivity.class);
                    // The extra value 1 here and 2 for the video type entry tell
                    // SettingEditActivity which entry was opened.
                    intent.putExtra("intent_type", 1);
                    startActivity(intent);
                    break;
                case R.id.set_videotype_layout:
                    Intent videotypeIntent = new Intent(CallSettingActivity.this, SettingEditActivity.class);
                    videotypeIntent.putExtra("intent_type", 2);
                    startActivity(videotypeIntent);
                    break;
                case R.id.set_bind_layout:
                    // Both bind and unbind send their request to the DDNS address, so an empty
                    // address stops here with a toast.
                    if (TextUtils.isEmpty(getCFGUtils().getDDNSIp())) {
                        DefaultToast.showToast(getApplicationContext(),
                                               getString(R.string.ddns_project));
                        return;
                    }
                    mBType = T_BIND;
                    Intent bintIntent = new Intent(CallSettingActivity.this,
                                                   CaptureActivity.class);
                    startActivityForResult(bintIntent, 0);
                    break;
                case R.id.set_unbind_layout:
                    if (TextUtils.isEmpty(getCFGUtils().getDDNSIp())) {
                        DefaultToast.showToast(getApplicationContext(),
                                               getString(R.string.ddns_project));
                        return;
                    }
                    // Unbind also needs a configured handset, because bindor parses the stored
                    // user id as an integer.
                    if (!getCFGUtils().isConfigured()) {
                        DefaultToast.showToast(getApplicationContext(),
                                               getString(R.string.first_mobile_project));
                        return;
                    }
                    mBType = T_UNBIND;
                    // Unbinding from here sends this handset's own user id, while
                    // ExtensionDialogActivity sends the id of an entry picked from a list.
                    bindor();
                    break;
                case R.id.set_about_layout:
                    Intent aboutIntent = new Intent(CallSettingActivity.this,
                                                    AboutActivity.class);
                    startActivity(aboutIntent);
                    break;
                case R.id.bottom_back_image:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("com.brirolor.intercom.videophone_dismissdialog_action")) {
                CallSettingActivity.this.closeProgressDialog();
            } else if (intent.getAction().equals(
                     "com.brirolor.intercom.videophone_stoptimer_action")) {
                CallSettingActivity.this.stopTimer();
            } else if (intent.getAction().equals(RETURNBACK_ACTION)) {
                if (mBType == T_BIND) {
                    DefaultToast.showToast(getApplicationContext(),
                                           getString(R.string.save_successful));
                } else if (mBType == T_UNBIND) {
                   Log.d("----------------", "cur : "+ mCurrentUserId +" get : "+getCFGUtils().getUserID());
                    // The empty check keeps parseInt away from a missing id. For example, if 5 was
                    // sent and "5" is stored, the local config is cleared and the self-unbind
                    // message is shown; if "7" is stored, only the general unbind message is
                    // shown.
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
                // The screen finishes after any return broadcast, whatever the operation type.
                finish();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns a result other than RESULT_OK and is ignored.
        if (resultCode == RESULT_OK) {
            String scanResult = data.getExtras().getString("result");
            DLog.d(getClass().getSimpleName(), "result:" + scanResult);
            // The scan must have exactly seven dash-separated fields, with the first equal to "tc"
            // in any case. For example, "TC-1-2-3-4-5-100" stores addr_qh=1 through addr_fh=5 and
            // main_userid=100. Any other text is dropped without a message.
            String[] info = scanResult.split("-");
            if (info.length == 7
                    && ((info[0].equalsIgnoreCase("tc")))) {
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("addr_qh", info[1]);
                maps.put("addr_dh", info[2]);
                maps.put("addr_dyh", info[3]);
                maps.put("addr_ch", info[4]);
                maps.put("addr_fh", info[5]);
                maps.put("main_userid", info[6]);

                getCFGUtils().set(maps);
                Intent intent = new Intent(this, ExtensionDialogActivity.class);
                // Only the bind click starts the scanner, so mBType is T_BIND here.
                intent.putExtra("intent_type", mBType);
                startActivity(intent);
            }
        }
    }

    private void bindor() {
        // Precondition: the main user id and the user id must both be decimal integer strings, or
        // parseInt throws.
        int inf = Integer.parseInt(mUdpSocketManager.getCFGUtils()
                .getMainUserID());
        mCurrentUserId = Integer.parseInt(getCFGUtils().getUserID());
        // Clearing the flag before sending makes the timer's check reflect only what happens after
        // this request.
        UDPSocketReceivedImpl.GET_DEV_RETURN = false;
        UDPSender.udpBindorExtension(mUdpSocketManager, mUdpSocketManager
                        .getCFGUtils().getDDNSIp(), 3, mBType, inf, mCurrentUserId,
                                     mUdpSocketManager.getCFGUtils().getDeviceID());
        // The timeout begins before the dialog is shown; a stop-timer broadcast cancels it.
        startTimer();
        showprogressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startTimer() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // No reply from the device within the timeout
                if (!UDPSocketReceivedImpl.GET_DEV_RETURN) {
                    CallSettingActivity.this.closeProgressDialog();
                    CallSettingActivity.this.runMain();
                } else {
                    // The flag is cleared after a reply so the next request starts from false.
                    UDPSocketReceivedImpl.GET_DEV_RETURN = false;
                }
                // The task runs once; cancelling ends the timer's background thread.
                mTimer.cancel();
            }

        }, 2800);
    }

    /**
     * The timer task runs on the timer's own thread, so the toast and finish are posted to the UI
     * thread.
     */
    private void runMain() {
        CallSettingActivity.this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DefaultToast.showToast(getApplicationContext(),
                                       getString(R.string.unbind_failure));
                finish();
            }
        });
    }

    private void stopTimer() {
        // Clearing the flag and cancelling the pending task means no failure toast appears after
        // the device answers.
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
        // The dialog is created once and reused; it cannot be cancelled, so the user waits for a
        // reply or the timeout.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brirolor.intercom.videophone_dismissdialog_action");
        filter.addAction("com.brirolor.intercom.videophone_stoptimer_action");
        filter.addAction(RETURNBACK_ACTION);
        // On API 33 and later, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from
        // within this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    private void unRegister() {
        // This call pairs with register in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mBroadcastReceiver);
    }
}
