/*
 * Receives the push registration broadcast and forwards its registration id, together with the
 * app's package name, to the server through a handler that sends the registration request.
 */
package kz.ixtavio.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kz.ixtavio.server.RemoteClient;
import kz.ixtavio.server.handler.DevicePushRegisterHandler;
import kz.ixtavio.server.request.PushRegistrationRequest;

/**
 * Takes the registration id that the push service answers GCMRegistrar.register with and hands it
 * to the API server for this app.
 */
public class PushRegistrationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String token = intent.getStringExtra("registration_id");
		// An intent without a registration id is dropped and no request is made.
		if (token != null) {
			// The context is null because there is no screen here, so no progress dialog is shown.
			RemoteClient.request(null, new DevicePushRegisterHandler(new PushRegistrationRequest(context.getPackageName(), token)));
		}
	}
}
