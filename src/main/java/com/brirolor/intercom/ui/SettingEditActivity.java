/*
 * Edits one setting, chosen by the int extra under INTENT_TYPE. EDIT shows a text field for the
 * DDNS IP, and GROUP_VIDEO shows a radio group for the video type. The other layout is hidden in
 * each case. Confirming writes the value to CFGUtils under "ddnsip" or "videotype", shows a saved
 * toast and finishes; the back image finishes without saving.
 */
package com.brirolor.intercom.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.util.CFGUtils;
import com.brirolor.intercom.util.CommonUtils;
import com.brirolor.intercom.util.DefaultToast;

/**
 * 设置编辑
 *
 */
public class SettingEditActivity extends BaseActivity {

    public static final String INTENT_TYPE = "intent_type";

    private LinearLayout mEditLayout;
    private EditText mEditText;
    private LinearLayout mVideoTypeLayout;
    private RadioGroup mGroup;
    private Button mSure;
    private ImageView mBackImage;
    private TextView mHeaderText;

    private CFGUtils mCfgUtils;
    private int mType;
    /**
     * Video type code: 1 maps to the mp4 radio button and 0 to the h264 one. It is set from config
     * only in GROUP_VIDEO mode.
     */
    private int mCurrentVideoType = -1;
    /** DDNS IP 设置编辑 */
    public static final int EDIT = 1;
    /** 选择视频类型 */
    public static final int GROUP_VIDEO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_edit);
        mCfgUtils = getCFGUtils();
        getExtra();
        init();
    }

    private void getExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives 0, which matches neither mode.
            mType = intent.getIntExtra(INTENT_TYPE, 0);
        }
    }

    private void init() {
        mEditLayout = (LinearLayout) findViewById(R.id.layout_edit_layout);
        mEditText = (EditText) findViewById(R.id.layout_edit);
        mSure = (Button) findViewById(R.id.layout_sure);
        mBackImage = (ImageView) findViewById(R.id.bottom_back_image);
        mHeaderText = (TextView) findViewById(R.id.header_text);

        mVideoTypeLayout = (LinearLayout) findViewById(R.id.layout_videotype_layout);
        mGroup = (RadioGroup) findViewById(R.id.group_videotype);

        mBackImage.setOnClickListener(mOnClickListener);
        mSure.setOnClickListener(mOnClickListener);

        if (mType == EDIT) {
            mVideoTypeLayout.setVisibility(View.GONE);
            mHeaderText.setText(getString(R.string.ddns_ip_setting));
            if (mCfgUtils != null) {
                String ddnsIp = mCfgUtils.getDDNSIp();
                if (!TextUtils.isEmpty(ddnsIp)) {
                    mEditText.setText(ddnsIp.trim());
                    mEditText.setSelection(ddnsIp.trim().length());
                }
            }
        } else if (mType == GROUP_VIDEO) {
            mEditLayout.setVisibility(View.GONE);
            mHeaderText.setText(getString(R.string.videotype_setting));
            // The stored video type is a string and is parsed to an int here.
            mCurrentVideoType = Integer.parseInt(getCFGUtils().getVideoType());
            if (mCurrentVideoType == 1) {
                mGroup.check(R.id.videotype_mp4);
            } else if (mCurrentVideoType == 0) {
                mGroup.check(R.id.videotype_h264);
            } else {
                mGroup.check(mCurrentVideoType);
            }
            // The listener is attached after the initial check, so the preselection does not fire
            // it; mCurrentVideoType was already set above.
            mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Checks on any other id leave mCurrentVideoType unchanged.
                    if (checkedId == R.id.videotype_mp4) {
                        mCurrentVideoType = 1;
                    } else if (checkedId == R.id.videotype_h264) {
                        mCurrentVideoType = 0;
                    }
                }
            });

        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.layout_sure:
                if (mType == EDIT) {
                    String ddnsIp = mEditText.getText().toString().trim();
                    // An empty or badly formatted IP shows an error toast. The break leaves the
                    // screen open without saving.
                    if (TextUtils.isEmpty(ddnsIp) || !CommonUtils.checkIPFormat(ddnsIp)) {
                        DefaultToast.showToast(SettingEditActivity.this, getString(R.string.ip_error));
                        break;
                    }
                    // The trimmed text is what is stored.
                    mCfgUtils.setProperty("ddnsip", ddnsIp);

                } else if (mType == GROUP_VIDEO) {
                    // Stored as its decimal string, for example "1" for mp4, the same form that
                    // init parses back.
                    getCFGUtils().setProperty("videotype", String.valueOf(mCurrentVideoType));
                }
                // Reached after a valid save in either mode.
                DefaultToast.showToast(getApplicationContext(), getString(R.string.save_successful));
                finish();
                break;
            case R.id.bottom_back_image:
                finish();
                break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
