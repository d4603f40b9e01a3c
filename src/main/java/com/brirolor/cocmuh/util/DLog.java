package com.brirolor.cocmuh.util;

/**
 * Log output of the cloud intercom: the intercom's DLog (d, v).
 */
public class DLog extends com.brirolor.intercom.util.DLog {
}
