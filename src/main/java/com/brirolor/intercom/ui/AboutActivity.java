/*
 * Shows the app's version and whether a newer one can be downloaded. onCreate binds the views,
 * reads the version name from AutoUpdate, and starts a background check. When the check finishes,
 * it stores the answer in isUpdate and switches the update row on or off. Tapping the enabled row
 * opens a confirm dialog that sends the user to a download address built from the update info.
 */
package com.brirolor.intercom.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;
import com.brirolor.intercom.update.AutoUpdate;

public class AboutActivity extends BaseActivity {
	
	/**
	 * Written only by the check's onPostExecute; until that runs, taps on the update row do
	 * nothing.
	 */
	private boolean isUpdate=false;
	private ImageView mBackImage;
	private LinearLayout mUpdateLayout;
	private TextView mVersionText;
	private TextView mVNText;
	private ImageView mArrowImage;
	
	private AutoUpdate mAutoUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
        init();
        mAutoUpdate=new AutoUpdate(this,true);
        mVersionText.setText(mAutoUpdate.getVersionName());
        // Runs after mAutoUpdate is created, because the background task reads that field.
        check();
	}

	private void check() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... arg0) {
				boolean result = false;
				if (mAutoUpdate != null) {
					// Called off the UI thread; the result reaches the views only through
					// onPostExecute.
					result = mAutoUpdate.isUpdated();
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (result) {
					isUpdate=result;
					mVNText.setText(getString(R.string.servion_hasnew));
					mVNText.setTextColor(Color.RED);
					mArrowImage.setVisibility(View.VISIBLE);
					mUpdateLayout.setEnabled(true);
				} else {
					isUpdate=result;
					mVNText.setText(getString(R.string.servion_newed));
					mArrowImage.setVisibility(View.GONE);
					mUpdateLayout.setEnabled(false);
				}
			}

		}.execute();

	}

	private void init() {
		mBackImage = (ImageView) findViewById(R.id.bottom_back_image);
		mUpdateLayout = (LinearLayout) findViewById(R.id.about_update);
		mVersionText=(TextView) findViewById(R.id.about_version);
		mVNText = (TextView) findViewById(R.id.about_update_text);
		mArrowImage = (ImageView) findViewById(R.id.about_update_arrow);
		// Kept disabled until the check reports a newer version, so the row can't be used before
		// the result is known.
		mUpdateLayout.setEnabled(false);
		mUpdateLayout.setOnClickListener(mOnClickListener);
		mBackImage.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.about_update:
				// Checked again on click, so a tap still does nothing if the row is enabled while
				// no update was found.
				if (isUpdate) {
					dialog();
				}
				break;
			case R.id.bottom_back_image:
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 更新版本的对话框
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.needdown_tip));
		builder.setPositiveButton(getString(R.string.record_down),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
						Intent intent = new Intent();
						// Lets the view intent start even though it is launched from a dialog
						// callback.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);

						// Joins a fixed download base with the file name from getUpdateInfo; this
						// relies on the update check having filled that info, which holds once
						// isUpdate is true.
						Uri content_url = Uri
								.parse("http://update.example/app/mobile/"
										+ mAutoUpdate.getUpdateInfo().getAppFileName());
						intent.setData(content_url);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.cancel();
					}
				});
		builder.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
