package firebase.sessions;

import java.util.Map;

import kotlin.coroutines.Continuation;

import rb.p_2;

/**
 * Suspending fetch. It takes request params and separate handlers for the success and failure
 * outcomes.
 */
public interface SessionConfigFetcher {
    Object fetch(Map params, p_2 onSuccess, p_2 onFailure, Continuation continuation);
}
