/*
 * Stand-in for the Hyphenate chat SDK: the error its blocking calls throw.
 */
package com.hyphenate;

public class HyphenateException extends Exception {

	private static final long serialVersionUID = 1L;

	public HyphenateException(int errorCode, String message) {
		super(message);
	}
}
