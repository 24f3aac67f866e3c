/*
 * Callback for an asynchronous result: onOk receives the typed answer and onError receives the
 * failure.
 */
package kz.ixtavio.server.listeners;

public interface OnResponseListener<T> {

    void onOk(T answer);

    void onError(Throwable error);
}
