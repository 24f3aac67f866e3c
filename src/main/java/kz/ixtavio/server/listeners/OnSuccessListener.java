/*
 * Callback with no payload, used to signal that an operation finished successfully.
 */
package kz.ixtavio.server.listeners;

public interface OnSuccessListener {

    void onSuccess();
}
