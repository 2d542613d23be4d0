/*
 * Lets a coroutine context hand uncaught exceptions to the platform's uncaught-exception
 * pre-handler, which is reached by reflection on Thread. handleException looks the method up
 * through preHandler(), invokes it to obtain the current handler and passes that handler the
 * current thread and the exception. When the method or the handler is missing, the exception is
 * not passed on from here.
 */
package dc;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class AndroidExceptionPreHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this object until the lookup has run, then the resolved method or null.
    private volatile Object _preHandler = this;

    public AndroidExceptionPreHandler() {
        // Registered under CoroutineExceptionHandler.Key, so it occupies the exception-handler
        // slot of any context it is added to.
        super(
                CoroutineExceptionHandler.Key
        );
    }

    private final Method preHandler() {
        Object current = this._preHandler;
        // Once a lookup has run, even one that found nothing, no further reflection is done.
        if (current != this) {
            return (Method)current;
        } else {
            Method method = null;
            try {
                Method m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                // A method that is not both public and static counts as absent, because it is
                // later invoked with a null receiver.
                method = Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers()) ? m : null;
            } catch (Throwable ignored) {
            }

            // Two threads racing past the check may both run the lookup, but each stores the
            // outcome of the same reflective query.
            this._preHandler = method;
            return method;
        }
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // Only consulted on API levels 26 and 27
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Method preHandler = this.preHandler();

            Thread.UncaughtExceptionHandler handler = null;
            if (preHandler != null) {
                Object handlerObject;
                try {
                    handlerObject = preHandler.invoke(null);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
                // Any other return value, null included, leaves handler null, so nothing is
                // called.
                if (handlerObject instanceof Thread.UncaughtExceptionHandler) {
                    handler = (Thread.UncaughtExceptionHandler)handlerObject;
                } else {
                    handler = null;
                }
            }

            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), exception);
            }

        }
    }
}
