/*
 * Holds the app's signed-in state and reference data in static fields. The session token lives in
 * private preferences reached through DeviceUtil's context, so that context must already be set.
 * Profile and experts are loaded from the server through handlers whose listeners update these
 * fields and then call the optional OnSuccessListener. Load failures are only logged.
 * parceAuthError turns the server's expired-session code into a cleared session and an offer to
 * sign in.
 */
package kz.ixtavio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import kz.ixtavio.enums.OperationResult;
import kz.ixtavio.server.ParseResponseException;
import kz.ixtavio.server.RemoteClient;
import kz.ixtavio.server.dto.ExpertTO;
import kz.ixtavio.server.handler.CheckSessionHandler;
import kz.ixtavio.server.handler.ExpertReferenceHandler;
import kz.ixtavio.server.listeners.OnResponseListener;
import kz.ixtavio.server.listeners.OnSuccessListener;
import kz.ixtavio.server.request.EmptyRequest;
import kz.ixtavio.server.request.ExpertsRequest;
import kz.ixtavio.server.response.ReferenceListResponse;
import kz.ixtavio.server.response.UserProfileResponse;
import kz.ixtavio.ui.component.widgets.AuthDialog;
import kz.ixtavio.ui.component.widgets.Dialog;

/**
 * Session, profile and expert cache. The session token is kept in preferences, so it outlives a
 * restart of the app; profile and experts live in memory.
 */
public class DataUtil {

    public static final String TAG = "DataUtil";
    private static final String PREFERENCES = "session";
    private static final String KEY_SID = "sid";

    private static UserProfileResponse userProfile;
    private static final Map<Long, ExpertTO> experts = new LinkedHashMap<Long, ExpertTO>();
    private static long expertsTimestamp;

    private static SharedPreferences preferences() {
        return DeviceUtil.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getSessionToken() {
        return preferences().getString(KEY_SID, null);
    }

    /**
     * Reads preferences on each call. After a restart it can therefore be true while
     * getUserProfile is still null, until loadUserProfile answers.
     */
    public static boolean isAuthenticated() {
        return !TextUtils.isEmpty(getSessionToken());
    }

    public static UserProfileResponse getUserProfile() {
        return userProfile;
    }

    /**
     * A profile that carries a session token also starts that session.
     */
    public static void setUserProfile(UserProfileResponse profile) {
        // Replaces the in-memory profile. A null or tokenless profile leaves the saved token as it
        // is; only clearSession removes it.
        userProfile = profile;
        if (profile != null && !TextUtils.isEmpty(profile.getSessionToken())) {
            // commit writes synchronously, so the token is on disk before this returns.
            preferences().edit().putString(KEY_SID, profile.getSessionToken()).commit();
        }
    }

    public static void clearSession() {
        userProfile = null;
        preferences().edit().remove(KEY_SID).commit();
    }

    public static void loadUserProfile() {
        loadUserProfile(null);
    }

    public static void loadUserProfile(final OnSuccessListener listener) {
        CheckSessionHandler handler = new CheckSessionHandler(new EmptyRequest());
        handler.addResponseListener(new OnResponseListener<UserProfileResponse>() {
            @Override
            public void onOk(UserProfileResponse answer) {
                setUserProfile(answer);
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure the listener is never called and the profile keeps its old value.
                Log.e(TAG, "Loading profile... failed", error);
            }
        });
        // No context is passed, so no progress dialog appears; the answer arrives later through
        // the handler's callback.
        RemoteClient.request(null, handler);
    }

    /**
     * This is the live map, not a copy. Callers may clear it, as the tests do, which makes the
     * next loadExperts ask from 0.
     */
    public static Map<Long, ExpertTO> getExperts() {
        return experts;
    }

    /**
     * Asks only for the experts changed since the last answer's timestamp; an empty cache asks
     * for all.
     */
    public static void loadExperts(final OnSuccessListener listener) {
        // The first load asks from 0; later loads ask from whatever timestamp the previous answer
        // carried.
        long since = experts.isEmpty() ? 0 : expertsTimestamp;
        ExpertReferenceHandler handler = new ExpertReferenceHandler(new ExpertsRequest(since));
        handler.addResponseListener(new OnResponseListener<ReferenceListResponse<ExpertTO>>() {
            @Override
            public void onOk(ReferenceListResponse<ExpertTO> answer) {
                if (answer.getData() != null) {
                    for (ExpertTO expert : answer.getData()) {
                        // Keyed by expert id. A changed expert replaces its entry and keeps its
                        // place in insertion order; a new one goes to the end.
                        experts.put(expert.getExpertId(), expert);
                    }
                }
                // Taken even when data is null, so the next request starts from this point.
                expertsTimestamp = answer.getTimestamp();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                Log.e(TAG, "Loading experts... failed", error);
            }
        });
        RemoteClient.request(null, handler);
    }

    /**
     * The server's session error ends the session and offers to sign in again.
     */
    public static void parceAuthError(ParseResponseException error, final Activity activity) {
        // Any other code does nothing here.
        if (error.getCode() == OperationResult.SESSION_EXPIRED.getCode()) {
            clearSession();
            // The dialog shows the exception's message, not the enum's.
            Dialog dialog = new Dialog(activity, null, error.getMessage());
            dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AuthDialog(activity).show();
                }
            });
            dialog.show();
        }
    }
}
