/*
 * Retrofit callback for the email login request. On a 2xx response it saves the access token, sets
 * App.loggedIn, requests the FCM token (registered by FcmTokenCallback), opens MainActivity only
 * when the FIRST_RUN flag is set, and finishes the login screen. Other status codes leave the
 * screen open and may show a toast.
 */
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginResponseCallback implements Callback {
	final LoginActivity activity;

	LoginResponseCallback(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void onResponse(Call call, Response response) {
		LoginActivity.getProgressBar(activity).setVisibility(View.GONE);
		Log.d("LoginActivity", "onResponseLogin: " + response.raw());
		// isSuccessful covers status codes 200 to 299.
		if (response.isSuccessful()) {
			LoginActivity.getUserSession(activity).saveAccessToken((AccessToken) response.body());
			App.loggedIn = true;
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenCallback(this));
			SharedPreferences prefs  = activity.getSharedPreferences("FIRST_RUN", Context.MODE_PRIVATE);
			if(prefs!= null) {
				// The flag defaults to false, so with no stored value no MainActivity is started,
				// but the activity still finishes.
				boolean firstTime = prefs.getBoolean("first_run", false);
				if (firstTime) {
					Intent mainIntent = new Intent(activity, MainActivity.class);
					mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(mainIntent);
				}
			}
			activity.finish();
		}
		else {
			// Only 422, 401 and 400 show a toast; a code such as 500 only hides the progress bar.
			if (response.code() == 422) {
				Toast.makeText(activity, activity.getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
			}
			if (response.code() == 401) {
				Toast.makeText(activity, activity.getString(R.string.invalid_credential), Toast.LENGTH_LONG).show();
			}
			if (response.code() == 400) {
				Toast.makeText(activity, activity.getString(R.string.invalid_credential), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Network failure: the progress bar is hidden and the user is asked to try again.
	 */
	public void onFailure(Call call, Throwable error) {
		Log.e("LoginActivity", "onLogingFailure: " + error.getMessage(), error);
		error.printStackTrace();
		// A login cancelled as the screen closes (onDestroy) was not a network failure.
		if (call.isCanceled()) return;
		LoginActivity.getProgressBar(activity).setVisibility(View.GONE);
		Toast.makeText(activity, activity.getString(R.string.general_error_retry), Toast.LENGTH_LONG).show();
	}
}
