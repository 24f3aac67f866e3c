package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for the GCM client library, which no registry serves, and for the push service behind
 * it: register answers as the service does, with a registration id broadcast to the app.
 */
public final class GCMRegistrar {

    private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String EXTRA_REGISTRATION_ID = "registration_id";

    private GCMRegistrar() {
    }

    /**
     * Push needs Android 2.2 or later.
     */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            throw new UnsupportedOperationException("Device must be at least API Level 8");
        }
    }

    /**
     * Broadcasts a random id at once; the real GCMRegistrar asks the GCM service, which answers
     * later.
     */
    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.sendBroadcast(intent);
    }
}
