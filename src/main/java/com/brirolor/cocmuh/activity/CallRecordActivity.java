/*
 * Shows the call history in two tabs, all calls and missed calls, each backed by its own fragment
 * inside a FragmentTabHost.
 */
package com.brirolor.cocmuh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.cocmuh.fragment.CallAllRecordsFragment;
import com.brirolor.cocmuh.fragment.CallMissedRecordsFragment;

public class CallRecordActivity extends BaseActivity
{

    private FragmentTabHost mFragmentTabHost;

    /**
     * fragmentArray, tagArray and drawable are parallel arrays: index i gives a tab's fragment,
     * label and background, so tagArray and drawable need at least as many entries as
     * fragmentArray.
     */
    private Class<?>[] fragmentArray =
    {
            CallAllRecordsFragment.class,
            CallMissedRecordsFragment.class };

    private String[] tagArray;

    private int[] drawable =
    { R.drawable.mc_tab1_selector, R.drawable.mc_tab2_selector };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_callrecord);
        initHeader(R.string.dg_tab2);
        // The labels are loaded before initFragment, which reads them when it builds each tab
        // view.
        tagArray = getResources().getStringArray(R.array.callrecord_tab);
        initFragment();
    }

    private void initFragment()
    {
        mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // The fragments are placed in the realcontent container through the support fragment
        // manager.
        mFragmentTabHost.setup(this, getSupportFragmentManager(),
                R.id.realcontent);
        for (int i = 0; i < fragmentArray.length; i++)
        {
            // Each tab is tagged with its fragment's simple class name, which keeps the tags
            // distinct.
            TabHost.TabSpec tab = mFragmentTabHost.newTabSpec(fragmentArray[i]
                    .getSimpleName());
            tab.setIndicator(initTabView(i));
            mFragmentTabHost.addTab(tab, fragmentArray[i], null);
        }

        // The all-records tab, at index 0, is shown first.
        mFragmentTabHost.setCurrentTab(0);

    }

    private View initTabView(int index)
    {
        TextView textView = new TextView(this);
        textView.setText(tagArray[index]);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(drawable[index]);
        textView.setTextSize(18);
        textView
                .setTextColor(getResources()
                        .getColorStateList(
                                R.color.messagecenter_colorlist_selector));
        return textView;

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
