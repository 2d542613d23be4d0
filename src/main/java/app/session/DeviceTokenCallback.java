/*
 * A one-argument Kotlin function object whose invoke casts its argument to String, passes a
 * non-null token with the held context to Utils.registerDeviceToken, and returns Unit.
 */
package app.session;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Registers the messaging token with the server once it has been fetched.
final class DeviceTokenCallback extends Lambda implements Function1 {
    final Context context;

    DeviceTokenCallback(Context context) {
        super(1);
        this.context = context;
    }

    public final void onTokenReceived(String token) {
        if (token != null) {
            Utils.registerDeviceToken(context,token);
        }

    }

    @Override
    public Object invoke(Object token) {
        // A null argument passes the cast and is then skipped by onTokenReceived.
        onTokenReceived((String)token);
        return Unit.INSTANCE;
    }
}
