package com.dalvenix.phone.u9.uhome;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
