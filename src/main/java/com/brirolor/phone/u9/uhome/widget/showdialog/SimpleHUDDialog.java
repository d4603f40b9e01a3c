/*
 * Dialog using the SimpleHUD theme around a caller-chosen layout that must contain a hud_message
 * TextView. setMessage shows or hides the text. An optional hud_button calls a listener and then
 * closes the dialog.
 */
package com.brirolor.phone.u9.uhome.widget.showdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dalvenix.phone.u9.uhome.R;

/**
 * 提示框：一段文字，可带一个按钮
 */
public class SimpleHUDDialog extends Dialog {

	public interface BtnClickListener {
		void onBtnClickListener();
	}

	public SimpleHUDDialog(Context context, int layoutId) {
		super(context, R.style.SimpleHUD);
		setContentView(layoutId);
	}

	public void setMessage(CharSequence message) {
		TextView tv = (TextView) findViewById(R.id.hud_message);
		// Null or empty text hides the message view rather than leaving a blank line.
		if (message == null || message.length() == 0) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(message);
		}
	}

	public void setHtmlMessage(String html) {
		setMessage(Html.fromHtml(html));
	}

	public void setBtnClickListener(final BtnClickListener listener) {
		View btn = findViewById(R.id.hud_button);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onBtnClickListener();
					}
					// Dismissed after the callback, and also when no listener was given.
					dismiss();
				}
			});
		}
	}
}
