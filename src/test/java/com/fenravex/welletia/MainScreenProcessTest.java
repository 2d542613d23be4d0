package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenravex.welletia.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.dialogs.FeedbackDialogFragment;
import app.dialogs.ProDialog;
import app.dialogs.RatingDialog;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

/**
 * Runs in a JVM of its own (pom: process tests): the unread count, the local broadcasts and the prompts
 * after enough use are process-wide, and screens that other test classes leave open would share them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenProcessTest extends MainScreens {

    @Test
    public void j13_unreadBadgeCountsServerTotalAndEachNewMessageOnce() throws Exception {
        Backend.get();
        tokens().saveAccessToken(ApiServiceFactory.createService(ApiService.class).login("bob@example.com", "bob-secret", "test").execute().body());
        ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens()).sendMessage(3, null, null, "Still available?").execute();
        signIn("carol@example.com", "carol-secret");
        int total = ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens()).getMessageTotal().execute().body();

        MainActivity main = launch();
        Wait.until(() -> App.unreadMessagesCount == total);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        broadcasts.sendBroadcast(new Intent("com.fenravex.welletia.NEW_MESSAGE").putExtra("msgid", 1));
        idle();
        assertEquals(total + 1, App.unreadMessagesCount);

        // Leaving and coming back without stopping keeps one receiver.
        controller.pause().resume();
        broadcasts.sendBroadcast(new Intent("com.fenravex.welletia.NEW_MESSAGE").putExtra("msgid", 2));
        idle();
        assertEquals(total + 2, App.unreadMessagesCount);
    }

    @Test
    public void j16_ratingPromptAfterEnoughUseSendsLowRatingFeedback() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("APP_USE_TIMES", 8).commit();
        MainActivity main = launch();
        Wait.until(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RatingDialog));
        RatingDialog rating = (RatingDialog) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RatingDialog).findFirst().get();
        ((RatingBar) rating.requireDialog().findViewById(R.id.ratingBarDialog)).setRating(2f);
        rating.requireDialog().findViewById(R.id.btnLaunchPlayStoreRating).performClick();
        idle();

        FeedbackDialogFragment feedback = (FeedbackDialogFragment) main.getSupportFragmentManager().findFragmentByTag("FeedbackDialogFragment");
        String text = "Search needs a map " + System.nanoTime();
        ((EditText) feedback.requireDialog().findViewById(R.id.etFeedbackContent)).setText(text);
        feedback.requireDialog().findViewById(R.id.btnSendfeedback).performClick();
        Wait.until(() -> Backend.get().recorded("feedback").stream().anyMatch(o -> o.get("feedback").getAsString().equals(text)));
    }

    @Test
    public void j17_proOfferAtMostOnceADayAndRemoveAdsMenu() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putInt("APP_USE_TIMES", 6).commit();
        MainActivity main = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProDialog));

        main = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ProDialog));

        installBrowser(main, "https");
        menu(main, R.id.remove_ads);
        assertEquals(main.getString(R.string.pro_version_url), shadowOf(main).getNextStartedActivity().getDataString());
    }
}
