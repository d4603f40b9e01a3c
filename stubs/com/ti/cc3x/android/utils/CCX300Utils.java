// Stands in for the TI CC3x Android sample utilities (com.ti.cc3x.android.utils): screen helpers
// of the Wi-Fi setup screens.
package com.ti.cc3x.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class CCX300Utils {
    /** Keeps phones in portrait; extra-large screens may rotate. */
    public static void setProtraitOrientationEnabled(Activity activity) {
        if (!isScreenXLarge(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean isScreenXLarge(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
}
