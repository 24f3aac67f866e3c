/*
 * Carries the server's error code next to its message, so callers can branch on the code, as
 * DataUtil does for an expired session.
 */
package kz.ixtavio.server;

/**
 * A reply whose error_code is not a success, with the server's message and code.
 */
public class ParseResponseException extends Exception {

	private static final long serialVersionUID = -3307312377404536612L;

	private final int code;

	public ParseResponseException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
