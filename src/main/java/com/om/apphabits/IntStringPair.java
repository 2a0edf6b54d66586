/*
 * Holds an integer code together with its text label, both set once by the constructor.
 */
package com.om.apphabits;

public final class IntStringPair {
	int code;
	String label;

	IntStringPair(int code0, String label0) {
		this.code = code0;
		this.label = label0;
	}
}
