/*
 * Drives the inbox and chat screens against the test backend. Bob's API sends alice a message
 * whose text ends in a per-test tag, alice's session opens MainActivity, and each check is made
 * twice: on what the screens show and on what alice's API reads back from the server. j41 goes
 * from the inbox to the chat, back to the inbox, and then deletes with a long press. j42 opens a
 * chat directly, sends a reply, and then feeds two pushes through the messaging service.
 */
package com.fenravex.welletia;

import static com.fenravex.welletia.StoreScreensTest.body;
import static com.fenravex.welletia.StoreScreensTest.count;
import static com.fenravex.welletia.StoreScreensTest.find;
import static com.fenravex.welletia.StoreScreensTest.nav;
import static com.fenravex.welletia.StoreScreensTest.row;
import static com.fenravex.welletia.StoreScreensTest.screen;
import static com.fenravex.welletia.StoreScreensTest.signIn;
import static com.fenravex.welletia.StoreScreensTest.start;
import static com.fenravex.welletia.StoreScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.welletia.data.MessageItem;
import com.fenravex.welletia.free.R;
import com.fenravex.welletia.services.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;
import welletia.net.ApiService;

/** Inbox and chat (J41, J42): alice reads what bob sends her. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    /**
     * Six characters of a random UUID are added to every message text, so a lookup by text finds
     * only this test's message and not one with the same wording left by another test.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);

    /**
     * Runs the shared teardown in MainScreens, which waits for disk work, dismisses any rating
     * prompt and destroys the activities in its launched list, so no screen outlives the test.
     */
    @After
    public void leave() throws InterruptedException {
        MainScreens.closeAll();
    }

    /**
     * Returns the first message whose body equals text exactly, or null when none does. Callers
     * that then call getSeen or getSender on the result throw if the message is missing, so those
     * checks fail at once.
     */
    private static MessageItem message(List<MessageItem> messages, String text) {
        return messages.stream().filter(m -> text.equals(m.getBody())).findFirst().orElse(null);
    }

    @Test
    public void j41_inboxOpenMarksReadThenDelete() throws Exception {
        // Bob's authenticated API sends to user 1, the id that SignInTest's email login confirms
        // for alice, and the call is executed synchronously before alice signs in.
        signIn("bob").sendMessage(1, null, null, "Still available? " + tag).execute();
        // The service returned for alice is kept to read her messages as the server holds them,
        // independently of the screens.
        ApiService alice = signIn("alice");
        MainActivity main = start();
        // MainScreens.menu idles the main looper after the menu action, so the navigation has run
        // before the inbox list is looked up.
        MainScreens.menu(main, R.id.my_messages);
        RecyclerView inbox = screen(main).findViewById(R.id.rvMessageBox);
        Wait.until(() -> row(inbox, "Still available? " + tag) != null);
        // A ConcatAdapter means the list is assembled from more than one adapter, which the
        // assertion takes as the paging footer being attached.
        assertTrue("the list shows the paging footer", inbox.getAdapter() instanceof ConcatAdapter);
        // Before the chat is opened, the server still reports the message as unseen (0).
        assertEquals(Integer.valueOf(0), message(body(alice.getUserMessages(2)), "Still available? " + tag).getSeen());

        // One click must both navigate to the chat and get the message marked seen on the server.
        // Each is polled separately, because neither is guaranteed complete when performClick
        // returns.
        row(inbox, "Still available? " + tag).performClick();
        Wait.until(() -> nav(main).getCurrentDestination().getId() == R.id.chatFragment);
        Wait.until(() -> message(body(alice.getUserMessages(2)), "Still available? " + tag).getSeen() == 1);
        Wait.until(() -> find(screen(main), "Still available? " + tag) != null);

        // After going back, the RecyclerView is looked up again, because the inbox screen may be a
        // new view and the old reference would no longer be on screen.
        nav(main).popBackStack();
        RecyclerView again = screen(main).findViewById(R.id.rvMessageBox);
        Wait.until(() -> row(again, "Still available? " + tag) != null);
        // The long press opens an AlertDialog to confirm, and its positive button performs the
        // delete.
        row(again, "Still available? " + tag).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An emptied inbox hides the list and shows its empty text instead.
        Wait.until(() -> !again.isShown() || row(again, "Still available? " + tag) == null);
        // The delete must reach the server, not just the list: alice's messages no longer include
        // the tagged one.
        assertNull(message(body(alice.getUserMessages(2)), "Still available? " + tag));
    }

    @Test
    public void j42_chatHistorySendAndIncoming() throws Exception {
        // Bob's message seeds the history that the chat screen must load when it opens.
        signIn("bob").sendMessage(1, null, null, "Do you ship? " + tag).execute();
        ApiService alice = signIn("alice");
        MainActivity main = start();
        // Navigates straight to the chat with senderId 2, skipping the inbox; 2 is also the sender
        // that the later push for Bob uses.
        nav(main).navigate(R.id.chatFragment, BundleKt.bundleOf(new Pair<>("senderId", 2)));
        View chat = screen(main);
        Wait.until(() -> find(chat, "Do you ship? " + tag) != null);
        // Loading the history must have gone through the POST c/messages request recorded by the
        // backend.
        assertTrue(count("POST c/messages") > 0);

        type(chat, R.id.etMessageText, "Yes, anywhere " + tag);
        chat.findViewById(R.id.btnSendMessage).performClick();
        // A send is confirmed by the success toast, and only then is the server queried for the
        // reply.
        Wait.until(() -> main.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        MessageItem sent = message(body(alice.getUserMessages(2)), "Yes, anywhere " + tag);
        // Sender 1 is alice, which shows the reply went out under her session rather than bob's.
        assertEquals(Integer.valueOf(1), sent.getSender());
        Wait.until(() -> find(chat, "Yes, anywhere " + tag) != null);

        // A push for this conversation shows at once; one from another user does not.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The row count is taken before the pushes, so the last assertion can tell that exactly
        // one row was added.
        RecyclerView list = chat.findViewById(R.id.rvChatContent);
        int shown = list.getAdapter().getItemCount();
        // The service is built through Robolectric so its lifecycle has run, and onMessageReceived
        // is then called directly, as the messaging SDK would call it.
        MyFirebaseMessagingService push = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Carol's push (sender 3) belongs to another conversation. Sending it first means a
        // wrongly shown row would both make the null check fail and raise the count by two.
        push.onMessageReceived(new RemoteMessage(Map.of("msg_id", "902", "sender", "3", "name", "Carol", "msg", "Other chat " + tag), "Carol", "Other"));
        push.onMessageReceived(new RemoteMessage(Map.of("msg_id", "901", "sender", "2", "name", "Bob", "msg", "Great, ordering now " + tag), "Bob", "Great"));
        Wait.until(() -> find(chat, "Great, ordering now " + tag) != null);
        assertNull(find(chat, "Other chat " + tag));
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }
}
