/*
 * Receives the result of the FCM token request made after a login; on success it registers the
 * token through the login activity held by the response callback, and on failure it only logs.
 */
package com.fenravex.welletia;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.session.Utils;

class FcmTokenCallback implements OnCompleteListener {
	final LoginResponseCallback responseCallback;

	FcmTokenCallback(LoginResponseCallback loginResponseCallback) {
		responseCallback = loginResponseCallback;
	}

	public void onComplete(Task task) {
		if (!task.isSuccessful()) {
			Log.w("LoginActivity", "Fetching FCM registration token failed", task.getException());
		} else {
			Utils.registerDeviceToken(responseCallback.activity, (String) task.getResult());
		}
	}
}
