package app.session;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fenravex.welletia.data.UserDetails;

import d7.j_2;
import listener.PostListener;
import pd.b_2;
import pd.d_2;
import pd.e0_2;
import rb.l_2;

public final class UserDetailsCallback implements d_2 {
    final Context context;
    final PostListener listener;

    UserDetailsCallback(Context context, PostListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static final void invokeCallback(l_2 callback, Object token) {
        callback.f(token);
    }

    @Override
    public void a(b_2 call, e0_2 response) {
        DateFormatter.getTokenManager().saveUserDetails((UserDetails)response.a());
        j_2 tokenTask = FirebaseMessaging.l().o();
        l_2 tokenCallback = new DeviceTokenCallback(context);
        tokenTask.e(token -> invokeCallback(tokenCallback, token));
    }

    @Override
    public void b(b_2 call, Throwable t) {
        t.printStackTrace();
        Log.d("TAG", "onFailure: "+t.getMessage());
        listener.onFailure("Save_user_failure");
    }
}
