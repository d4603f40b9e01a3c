package com.brirolor.cocmuh.util;

/**
 * Settings of the cloud intercom: the intercom's Config (UPDATE_URL).
 */
public class Config extends com.brirolor.intercom.util.Config {
}
