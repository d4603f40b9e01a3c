package com.dalvenix.phone.u9.uhome;

/**
 * Holds permission names as string constants, so code can refer to them by field instead of the
 * literal. It stands for the Manifest class that aapt would make from the manifest's permissions.
 */
public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION="com.dalvenix.phone.u9.uhome.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
  }
}
