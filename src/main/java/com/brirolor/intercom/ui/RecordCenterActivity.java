/*
 * Record center screen that shows a call-record tab and a message-record tab in a FragmentTabHost,
 * with tab titles from the record_tabs string array. The optional int extra under TYPE picks the
 * tab shown first, and the bottom back image closes the screen.
 */
package com.brirolor.intercom.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.ui.fragment.CallRecordFragment;
import com.brirolor.intercom.ui.fragment.MessageRecordFragment;

/**
 * 记录中心
 *
 */
public class RecordCenterActivity extends BaseActivity {

    public static final String ACTION = "com.brirolor.intercom.ui.recordcenteractivity";
    /**
     * Key of the int extra that selects the starting tab.
     */
    public static final String TYPE = "INTENT_TYPE";

    private TextView mHeaderText;
    private ImageView mBottomBackImage;

    private FragmentTabHost mFragmentTabHost;
    /**
     * Parallel to tagArray by index, so record_tabs must have at least as many entries as this
     * array.
     */
    private Class<?>[] fragmentArray = new Class<?>[] { CallRecordFragment.class, MessageRecordFragment.class };
    private String[] tagArray;

    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_record);
        getExtra();
        tagArray = getResources().getStringArray(R.array.record_tabs);
        init();
        initFragment();
    }

    private void getExtra() {
        Intent intent = getIntent();
        // Without extras, type stays 0 and the first tab opens.
        if (intent != null && intent.getExtras() != null) {
            type = intent.getIntExtra(TYPE, 0);
        }
    }

    private void init() {
        mHeaderText = (TextView) findViewById(R.id.header_text);
        mBottomBackImage = (ImageView) findViewById(R.id.bottom_back_image);
        mHeaderText.setText(getString(R.string.jiluguanli));
        mBottomBackImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFragment() {
        mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before addTab. Fragments are placed in the realtabcontent container.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < fragmentArray.length; i++) {
            TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(tagArray[i]);
            tabSpec.setIndicator(getTabItemView(i));
            Bundle bundle = new Bundle();
            // Each fragment gets an empty argument bundle.
            mFragmentTabHost.addTab(tabSpec, fragmentArray[i], bundle);
        }
        // Values above 1 fall back to the first tab: type 5 becomes 0, while type 1 selects the
        // message-record tab.
        type = type > 1 ? 0 : type;
        mFragmentTabHost.setCurrentTab(type);
    }

    /**
     * Builds the tab indicator as centered white 16sp text whose background comes from the tab
     * selector drawable.
     */
    private View getTabItemView(int index) {
        TextView textView = new TextView(this);
        textView.setText(tagArray[index]);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundResource(R.drawable.selector_record_tab1);
        return textView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
