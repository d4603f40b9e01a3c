/*
 * Shows intercom prompts through the shared PromptTool, passing along only the text.
 */
package com.brirolor.intercom.util;

import android.content.Context;

import com.brirolor.phone.u9.uhome.util.PromptTool;

/**
 * 对讲模块的提示：使用应用统一的提示框（PromptTool，在BaseApplication中初始化）
 */
public class DefaultToast {

	public static void showToast(Context context, String text) {
		PromptTool.showToast(text);
	}
}
