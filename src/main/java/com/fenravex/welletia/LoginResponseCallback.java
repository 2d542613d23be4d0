package com.fenravex.welletia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fenravex.welletia.data.AccessToken;
import com.fenravex.welletia.free.R;

import pd.b_2;
import pd.d_2;
import pd.e0_2;

/**
 * Handles the email login response: stores the token on success and shows a toast per error code.
 */
class LoginResponseCallback implements d_2 {
	final LoginActivity activity;

	LoginResponseCallback(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void a(b_2 call, e0_2 response) {
		LoginActivity.getProgressBar(activity).setVisibility(View.GONE);
		Log.d("LoginActivity", "onResponseLogin: " + response.g());
		if (response.e()) {
			// The session is saved before finishing, so the next launch sees the user as logged
			// in.
			LoginActivity.getUserSession(activity).g((AccessToken) response.a());
			App.loggedIn = true;
			// Fetches the FCM token asynchronously; the callback still refers to the activity
			// after it has finished.
			FirebaseMessaging.l().o().b(new FcmTokenCallback(this));
			SharedPreferences prefs  = activity.getSharedPreferences("FIRST_RUN", Context.MODE_PRIVATE);
			if(prefs!= null) {
				// Defaults to false, so MainActivity starts only when the flag was stored as true.
				boolean firstTime = prefs.getBoolean("first_run", false);
				if (firstTime) {
					Intent mainAct = new Intent(activity, MainActivity.class);
					mainAct.addFlags(67108864).addFlags(268435456);
					activity.startActivity(mainAct);
				}
			}
			// Runs on every successful response, whether or not MainActivity was started.
			activity.finish();
		}
		else {
			// Status codes other than 422, 401 and 400 give no message to the user.
			if (response.b() == 422) {
				Toast.makeText(activity, activity.getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
			}
			if (response.b() == 401) {
				Toast.makeText(activity, activity.getString(R.string.invalid_credential), Toast.LENGTH_LONG).show();
			}
			if (response.b() == 400) {
				Toast.makeText(activity, activity.getString(R.string.invalid_credential), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Network failure: this is only logged, and the progress bar stays visible.
	 */
	public void b(b_2 call, Throwable error) {
		Log.e("LoginActivity", "onLogingFailure: " + error.getMessage(), error);
		error.printStackTrace();
	}
}
