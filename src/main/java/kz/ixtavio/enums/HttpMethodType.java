/*
 * Only GET exists; RemoteClient sends every request with get.
 */
package kz.ixtavio.enums;

/**
 * HTTP method a handler's request is sent with.
 */
public enum HttpMethodType {
	GET
}
