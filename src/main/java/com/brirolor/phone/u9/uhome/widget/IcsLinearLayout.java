/*
 * LinearLayout whose setmShowDividers and setmDividerPadding forward to the platform's
 * setShowDividers and setDividerPadding, which take SHOW_DIVIDER_* flags and a padding in pixels.
 */
package com.brirolor.phone.u9.uhome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 带分隔线的LinearLayout
 */
public class IcsLinearLayout extends LinearLayout {

	public IcsLinearLayout(Context context) {
		super(context);
	}

	public IcsLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmShowDividers(int showDividers) {
		setShowDividers(showDividers);
	}

	public void setmDividerPadding(int padding) {
		setDividerPadding(padding);
	}
}
