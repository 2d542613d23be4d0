package app.session;

import android.content.Context;

import gb.s_2;
import rb.l_2;
import sb.o_2;

// Registers the messaging token with the server once it has been fetched.
final class DeviceTokenCallback extends o_2 implements l_2 {
    final Context context;

    DeviceTokenCallback(Context context) {
        super(1);
        this.context = context;
    }

    public final void onTokenReceived(String token) {
        if (token != null) {
            DateFormatter.registerDeviceToken(context,token);
        }

    }

    @Override
    public Object f(Object token) {
        onTokenReceived((String)token);
        return s_2.a;
    }
}
