package com.ibm.mobileservices.isync;

/**
 * Stand-in for the isync client library (not the real one): a failed synchronization, with the
 * event code that tells why.
 */
public class ISyncException extends Exception {
	private final int code;

	public ISyncException(String message) {
		super(message);
		code = 0;
	}

	public ISyncException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
