package com.brirolor.cocmuh.activity;

/**
 * The cloud intercom's About page: the intercom's AboutActivity.
 */
public class AboutActivity extends com.brirolor.intercom.ui.AboutActivity {
}
