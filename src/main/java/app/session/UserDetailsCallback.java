/*
 * Handles the result of a Retrofit user-details call: a response has its body stored through the
 * token manager, then a Firebase Messaging token is fetched and handed to a DeviceTokenCallback. A
 * failure is logged and reported to the listener as Save_user_failure.
 */
package app.session;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fenravex.welletia.data.UserDetails;

import com.google.android.gms.tasks.Task;
import app.listeners.SocialLoginListener;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class UserDetailsCallback implements Callback {
    final Context context;
    final SocialLoginListener listener;

    UserDetailsCallback(Context context, SocialLoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private static final void invokeCallback(Function1 callback, Object token) {
        callback.invoke(token);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // An unsuccessful response yields a null body, which saveUserDetails ignores, yet the
        // token fetch below still runs.
        Utils.getTokenManager().saveUserDetails((UserDetails)response.body());
        Task tokenTask = FirebaseMessaging.getInstance().getToken();
        Function1 tokenCallback = new DeviceTokenCallback(context);
        tokenTask.addOnSuccessListener(token -> invokeCallback(tokenCallback, token));
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        t.printStackTrace();
        Log.d("TAG", "onFailure: "+t.getMessage());
        listener.onFailure("Save_user_failure");
    }
}
