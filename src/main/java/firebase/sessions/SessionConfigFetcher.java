/*
 * Declares one suspend-style fetch taking a parameter map plus success and failure callbacks.
 */
package firebase.sessions;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public interface SessionConfigFetcher {
    Object fetch(Map params, Function2 onSuccess, Function2 onFailure, Continuation continuation);
}
