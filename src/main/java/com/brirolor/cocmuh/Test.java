/*
 * Declares an empty class whose only member is an unused private method.
 */
package com.brirolor.cocmuh;

public class Test {
	private void f() {
	}
}
