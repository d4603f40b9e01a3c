package com.dalvenix.phone.u9.uhome;

/**
 * Holds a permission name as a string constant, so code can refer to it by field instead of the
 * literal.
 */
public final class Manifest {
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
  }
}
