/*
 * Guide screen with one button that opens Home and then finishes itself.
 */
package com.dalvenix.phone.u9.uhome.ui.functions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvenix.phone.u9.uhome.R;
import com.dalvenix.phone.u9.uhome.ui.Home;

/**
 * 首次运行时的引导页：点击进入后打开主界面
 */
public class AdvertActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_activity_advert);
		setContentView(R.layout.advert);
		findViewById(R.id.btn_guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(AdvertActivity.this, Home.class));
				// Finishing removes the guide from the back stack, so Back from Home does not
				// return here.
				finish();
			}
		});
	}
}
