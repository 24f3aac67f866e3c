/*
 * Pairs each server code with a message; parceAuthError compares getCode against the error's code.
 */
package kz.ixtavio.enums;

/**
 * Result codes that the API server sends under error_code.
 */
public enum OperationResult {
	SUCCESS(0, "OK"),
	SESSION_EXPIRED(2, "Сессия истекла, войдите снова");

	/**
	 * Compared with ParseResponseException.getCode, not by ordinal.
	 */
	private final int code;
	private final String message;

	OperationResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
