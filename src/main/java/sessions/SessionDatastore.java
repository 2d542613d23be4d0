/*
 * Abstraction for reading and writing the current session id, with a companion that resolves the
 * implementation from the default Firebase app's component registry.
 */
package sessions;

import com.google.firebase.Firebase;
import com.google.firebase.FirebaseKt;

import kotlin.jvm.internal.Intrinsics;

public interface SessionDatastore {
    public static final Companion COMPANION = Companion.instance;

    String getSessionId();

    void setSessionId(String sessionId);

    public final class Companion {
        static final Companion instance = new Companion();

        public final SessionDatastore getDatastore() {
            // A null result fails the not-null check here rather than being returned to the
            // caller.
            Object datastore = FirebaseKt.getApp(Firebase.INSTANCE).get(SessionDatastore.class);
            Intrinsics.checkNotNullExpressionValue(datastore, "Firebase.app[SessionDatastore::class.java]");
            return (SessionDatastore) datastore;
        }

        private Companion() {
        }
    }
}
