/*
 * Tests the messaging service's two entry points without any screen. A data push must post a
 * notification and send a local NEW_MESSAGE broadcast that carries the message and sender ids. A
 * new token must be uploaded to the server for the user who is signed in. Both tests call the
 * service's methods directly on an instance set up by Robolectric.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenravex.welletia.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.session.TokenManager;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @Test
    public void j43_dataMessageNotifiesAndBroadcastsNewMessage() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the notification permission so the service is allowed to post in the test app.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        List<Intent> received = new ArrayList<>();
        // The receiver only collects intents, so the test can count the broadcasts and read their
        // extras.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.fenravex.welletia.NEW_MESSAGE"));

        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(
                Map.of("msg_id", "9", "sender", "2", "name", "Bob", "msg", "Is it still for sale?", "ad_id", "5"),
                "New message", "Is it still for sale?"));
        // LocalBroadcastManager delivers through a handler on the main looper, so the looper is
        // idled before received is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        // msg_id 9 must arrive as the int extra msgid and sender 2 as sender. The default 0 would
        // reveal a missing extra or one of the wrong type.
        assertEquals(9, received.get(0).getIntExtra("msgid", 0));
        assertEquals(2, received.get(0).getIntExtra("sender", 0));
        // Looks the notification up by the id the service posts under; its content text must be
        // the push body.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(134498);
        assertEquals("Is it still for sale?", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void j43_newTokenReachesServerWhenSignedIn() throws Exception {
        Backend.get();
        TokenManager tokens = TokenManager.getInstance(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE));
        // Carol signs in through the plain, unauthenticated API, and her token is saved under the
        // same prefs store the other tests use, so onNewToken runs with a session.
        tokens.saveAccessToken(ApiServiceFactory.createService(ApiService.class)
                .login("carol@example.com", "carol-secret", "test").execute().body());

        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-carol-2");

        // The upload is asynchronous, so the test polls the backend's recorded device_token bodies
        // until one pairs the new token with user 3, Carol.
        Wait.until(() -> Backend.get().recorded("device_token").stream()
                .anyMatch(r -> r.get("token").getAsString().equals("token-carol-2") && r.get("user").getAsInt() == 3));
        // Also checks that the upload used the POST u/tok route.
        assertTrue(Backend.get().requests().contains("POST u/tok"));
    }
}
