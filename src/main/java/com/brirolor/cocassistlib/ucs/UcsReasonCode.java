/*
 * Gives the SDK reason code 300207 a named constant for comparisons.
 */
package com.brirolor.cocassistlib.ucs;

public class UcsReasonCode
{
	public static final int CODE_FORCEOFFLINE = 300207;
}
