/*
 * Builds two storage key names unique to the running process by embedding its Base64-encoded name,
 * computed once when the class loads.
 */
package sessions;

import android.util.Base64;

import kotlin.text.StringsKt;

public final class SessionKeys {
    public static final SessionKeys instance = new SessionKeys();
    /**
     * Static initializers run in textual order, so this is set before the static block reads it.
     * URL_SAFE with NO_WRAP gives a one-line value with padding kept, so a process named ab is
     * encoded as YWI= and its data key is firebase_session_YWI=_data.
     */
    private static final String processNameEncoded = Base64.encodeToString(StringsKt.encodeToByteArray(ProcessDetailsProvider.instance.getCurrentProcessName()), Base64.URL_SAFE | Base64.NO_WRAP);
    private static final String sessionDataKey;
    private static final String sessionSettingsKey;

    public final String getSessionDataKey() {
        return sessionDataKey;
    }

    public final String getSessionSettingsKey() {
        return sessionSettingsKey;
    }

    static {
        sessionDataKey = "firebase_session_" + processNameEncoded + "_data";
        sessionSettingsKey = "firebase_session_" + processNameEncoded + "_settings";
    }

    private SessionKeys() {
    }
}
