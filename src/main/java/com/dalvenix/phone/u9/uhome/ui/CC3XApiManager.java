package com.dalvenix.phone.u9.uhome.ui;

import com.integrity_project.smartconfiglib.FirstTimeConfigListener;

public class CC3XApiManager implements FirstTimeConfigListener {

	@Override
	public void onFirstTimeConfigEvent(final FtcEvent ftcEvent, final Exception error) {
		// A success carries no error; all three events are otherwise ignored.
		if (error != null) {
			error.printStackTrace();
		}
		switch (ftcEvent) {
		case FTC_ERROR:
			break;
		case FTC_SUCCESS:
			break;
		case FTC_TIMEOUT:
			break;
		}
	}


}
