/*
 * Receives Firebase Cloud Messaging events: new tokens are passed on for server registration, and
 * each incoming message becomes one or more local notifications chosen by the keys in its data
 * map. onMessageReceived tests those keys in a fixed order with independent ifs, so a payload
 * carrying several keys shows several notifications, while the empty-data branch runs only when no
 * key is present. The msg_id branch also sends a local broadcast so that parts of the app already
 * running can react to the new message. Each notification gets a PendingIntent that either opens a
 * URL with ACTION_VIEW or starts MainActivity with extras, and an exception in any branch ends
 * processing of that message.
 */
package com.fenravex.welletia.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenravex.welletia.MainActivity;
import com.fenravex.welletia.free.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.session.Utils;

import app.session.TokenManager;

import kotlin.jvm.internal.Intrinsics;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * onNewToken calls this with every new token; it reaches the server only when signed in.
     */
    private final void sendRegistrationToServer(String token) {
        if (TokenManager.getInstance(getSharedPreferences("prefs", MODE_PRIVATE)).hasAccessToken()) {
            Utils.registerDeviceToken(this, token);
        }
    }

    /**
     * The superclass runs first, then registration; a null token throws before either.
     */
    @Override
    public void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        super.onNewToken(token);
        this.sendRegistrationToServer(token);
    }

    /**
     * Only checks the id and delegates; nothing app-specific happens after an upstream send.
     */
    @Override
    public void onMessageSent(String msgId) {
        Intrinsics.checkNotNullParameter(msgId, "msgId");
        super.onMessageSent(msgId);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
        super.onMessageReceived(remoteMessage);
        // One try block guards every branch, so a failure such as a missing notification part or a
        // non-numeric id skips everything after it for this message and only prints the stack
        // trace.
        try {



            // Only the presence of rate_us counts; its value is never read. Example: data
            // {rate_us: "1", update_app: "1"} shows two notifications, both opening the same store
            // page.
            if (remoteMessage.getData().containsKey("rate_us")) {
                final String packageName = this.getPackageName();
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is
                // started from a service context, not from an activity.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(\n                \u2026t.FLAG_ACTIVITY_NEW_TASK)");

                // With request code 0 and FLAG_UPDATE_CURRENT, a
                // matching pending intent that already exists gets its extras replaced instead of
                // a second one being created.
                final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                Utils.instance.showNotification(this, this.getString(R.string.app_name), this.getString(R.string.rate_us_notif), R.drawable.ic_launcher, 136699, pendingIntent);
            }
            // The value is the URL to open, while the text comes from the notification part, so
            // this branch needs both; without a notification part checkNotNull throws and the
            // catch ends processing.
            if (remoteMessage.getData().containsKey("open_url")) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(remoteMessage.getData().get("open_url"))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(Intent.ACTION_VIE\u2026t.FLAG_ACTIVITY_NEW_TASK)");

                final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteMessage.Notification notification = remoteMessage.getNotification();
                Intrinsics.checkNotNull(notification);


                Utils.instance.showNotification(this, this.getString(R.string.app_name), notification.getBody(), R.drawable.ic_launcher, 134498, pendingIntent);

            }

            // Reached only if the two branches above did not throw.
            Log.d("FireBaseServ", "onMessageReceived: " + remoteMessage.getData());


            if (remoteMessage.getData().containsKey("update_app")) {

                final String packageName = this.getPackageName();
                // This intent equals the rate_us one in action and URI, so with request code 0
                // both branches resolve to the same PendingIntent.
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(\n                \u2026t.FLAG_ACTIVITY_NEW_TASK)");


                // FLAG_IMMUTABLE alone, without FLAG_UPDATE_CURRENT, unlike the other
                // branches.
                final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                Utils.instance.showNotification(this, this.getString(R.string.app_name), this.getString(R.string.new_update), R.drawable.ic_launcher, 186698, pendingIntent);

            }


            //msg receiver
            if (remoteMessage.getData().containsKey("msg_id")) {


                // msgid travels here as the raw string, while the broadcast below carries it
                // parsed to an int.
                final Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(this, MainActivit\u2026t.FLAG_ACTIVITY_NEW_TASK)");

                Log.d("TAG", "onMessageReceivedMsg: " + remoteMessage.getData().get("sender"));
                intent.putExtra("msgid", remoteMessage.getData().get("msg_id"));

                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // for this action get it.
                final Intent newMsg = new Intent("com.fenravex.welletia.NEW_MESSAGE");
                newMsg.putExtra("body", remoteMessage.getData().get("msg"));
                // Each numeric field is parsed only when present, else the extra is null; a
                // non-numeric value throws NumberFormatException, caught below, so neither
                // broadcast nor notification is sent. Example: sender "42" gives the extra 42.
                newMsg.putExtra("sender", (remoteMessage.getData().get("sender") != null) ? Integer.parseInt(remoteMessage.getData().get("sender")) : null);
                newMsg.putExtra("name", remoteMessage.getData().get("name"));
                newMsg.putExtra("ad_id", (remoteMessage.getData().get("ad_id") != null) ? Integer.parseInt(remoteMessage.getData().get("ad_id")) : null);
                newMsg.putExtra("msgid", (remoteMessage.getData().get("msg_id") != null) ? Integer.parseInt(remoteMessage.getData().get("msg_id")) : null);
                LocalBroadcastManager.getInstance(this).sendBroadcast(newMsg);

                // PendingIntent matching ignores extras, so this intent matches the empty-data
                // branch's MainActivity intent with the same request code 0, and
                // FLAG_UPDATE_CURRENT makes the newest msgid replace the one in any notification
                // still showing.
                final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);


                RemoteMessage.Notification notification = remoteMessage.getNotification();
                Intrinsics.checkNotNull(notification);


                Utils.instance.showNotification(this, this.getString(R.string.app_name), notification.getBody(), R.drawable.ic_launcher, 134498, pendingIntent);
            }


            // areEqual is null-safe, so a click_action key holding null or another value skips
            // this branch.
            if (remoteMessage.getData().containsKey("click_action") && Intrinsics.areEqual(remoteMessage.getData().get("click_action"), "open_message")) {
                final Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(this, MainActivit\u2026t.FLAG_ACTIVITY_NEW_TASK)");

                intent.putExtra("click_action", "open_message");
                intent.putExtra("redirect", "chatFragment");
                // sender stays a string here, unlike the int sent in the broadcast.
                intent.putExtra("sender", remoteMessage.getData().get("sender"));

                // A distinct request code keeps this PendingIntent apart from the request-code-0
                // ones; otherwise it would match the same MainActivity intent and share extras
                // with them.
                final PendingIntent pendingIntent = PendingIntent.getActivity(this, 999981, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteMessage.Notification notification = remoteMessage.getNotification();
                Intrinsics.checkNotNull(notification);


                Utils.instance.showNotification(this, this.getString(R.string.app_name), notification.getBody(),  R.drawable.ic_launcher, 134498, pendingIntent);

            }


            // Only messages with no data at all reach here; unlike the other branches the
            // notification part is optional, so title and body may be null.
            if (remoteMessage.getData().isEmpty()) {
                final Intent intent = new Intent(this.getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(applicationContex\u2026t.FLAG_ACTIVITY_NEW_TASK)");
                final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                String notifTitle = null;

                if (notification != null) {
                    notifTitle = notification.getTitle();
                }
                RemoteMessage.Notification bodyNotification = remoteMessage.getNotification();
                String notifBody = null;
                if (bodyNotification != null) {
                    notifBody = bodyNotification.getBody();
                }
                Utils.instance.showNotification(this.getApplicationContext(), notifTitle, notifBody, R.drawable.ic_launcher, 1344458, pendingIntent);
            }
        }
        catch (Exception e){e.printStackTrace();}
    }
}
