package com.fenravex.welletia;

import android.util.Log;

import d7.e_2;
import d7.j_2;

import db.DateFormatter;

/**
 * Receives the FCM registration token after login and passes it on with the activity.
 */
class FcmTokenCallback implements e_2 {
	final LoginResponseCallback responseCallback;

	FcmTokenCallback(LoginResponseCallback loginResponseCallback) {
		responseCallback = loginResponseCallback;
	}

	public void a(j_2 task) {
		// A failed task is only logged, so the token is not stored in that case.
		if (!task.p()) {
			Log.w("LoginActivity", "Fetching FCM registration token failed", task.k());
		} else {
			DateFormatter.g(responseCallback.activity, (String) task.l());
		}
	}
}
