package dc;

import android.os.Build;

import cc.g0_2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import jb.a_2;
import jb.g_2;

public final class b_2 extends a_2 implements g0_2 {
    // Holds this object until the lookup has run, then the resolved method or null.
    private volatile Object _preHandler = (Object)this;

    public b_2() {
        super(
                g0_2.a
        );
    }

    private final Method J0() {
        Object current = this._preHandler;
        if (current != this) {
            return (Method)current;
        } else {
            Method method = null;
            try {
                Method m = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
                method = Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers()) ? m : null;
            } catch (Throwable ignored) {
            }

            this._preHandler = method;
            return method;
        }
    }

    @Override
    public void c0(g_2 context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // Only consulted on API levels 26 and 27
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < 28) {
            Method preHandler = this.J0();

            Thread.UncaughtExceptionHandler handler = null;
            if (preHandler != null) {
                Object encodedPart = preHandler.invoke((Object)null);
                if (encodedPart instanceof Thread.UncaughtExceptionHandler) {
                    handler = (Thread.UncaughtExceptionHandler)encodedPart;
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
