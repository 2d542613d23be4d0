/*
 * Immutable value holding one session id, which may be null. Equality, hash code and text form all
 * derive from that id alone.
 */
package sessions;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseSessionsData {
    private final String sessionId;

    public final String getSessionId() {
        return this.sessionId;
    }

    public FirebaseSessionsData(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FirebaseSessionsData)) {
            return false;
        }
        FirebaseSessionsData firebaseSessionsData = (FirebaseSessionsData) obj;
        // Intrinsics.areEqual is null-safe, so two instances with null ids are equal.
        if (Intrinsics.areEqual(this.sessionId, firebaseSessionsData.sessionId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String sessionId = this.sessionId;
        // A null id hashes to 0, which matches equals treating two null ids as equal.
        if (sessionId == null) {
            return 0;
        }
        return sessionId.hashCode();
    }

    @Override
    public String toString() {
        return "FirebaseSessionsData(sessionId=" + this.sessionId + ')';
    }
}
