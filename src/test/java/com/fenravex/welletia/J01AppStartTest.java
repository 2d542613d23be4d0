/*
 * Checks what App's start-up leaves behind: a notification channel whose id and name are both
 * "Welletia", a logged-in state rebuilt from the token saved in "prefs", and a native ad loaded in
 * the background. App.onCreate is called again by hand to replay a process start after the saved
 * session changes.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenravex.welletia.data.AccessToken;
import com.fenravex.welletia.data.UserDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.session.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class J01AppStartTest {

    @Test
    public void j01_appStartCreatesChannelRestoresSessionAndPreloadsAd() {
        App app = (App) RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel("Welletia"));
        assertEquals("Welletia", nm.getNotificationChannel("Welletia").getName().toString());

        // A session saved earlier is restored when the process starts again.
        TokenManager tokens = TokenManager.getInstance(app.getSharedPreferences("prefs", Context.MODE_PRIVATE));
        // With no saved token, a restart leaves App.loggedIn false.
        tokens.clearAccessToken();
        app.onCreate();
        assertFalse(App.loggedIn);
        // The saved token carries user id 41, which the restart copies into App.userId.
        tokens.saveAccessToken(
                new AccessToken(new UserDetails("Ann", null, 41, null, "", null, null, null), "tok-41", null));
        app.onCreate();
        assertTrue(App.loggedIn);
        assertEquals(41, App.userId);

        // The ad loads asynchronously, so this polls until App holds one.
        Wait.until(() -> App.getInstance().getNativeAd() != null);
    }
}
