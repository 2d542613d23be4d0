/*
 * Checks the rating, feedback, consent and Pro dialogs and the ad and wish list adapters on a bare
 * AppCompatActivity rather than MainActivity. Each dialog is shown through the activity's fragment
 * manager, and the main looper is idled so the transaction runs before the fragment is looked up.
 * Clicks on the dialog's views then lead to checks on the started intents, the "prefs" shared
 * preferences, the fragments left, or what the backend replacement recorded. The adapter test
 * binds rows by hand through onCreateViewHolder and onBindViewHolder instead of laying out a
 * RecyclerView.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.welletia.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.adapters.AdItemAdapter;
import app.adapters.WishesAdapter;
import app.dialogs.ConsentDialogFragment;
import app.dialogs.FeedbackDialogFragment;
import app.dialogs.ProDialog;
import app.dialogs.RatingDialog;
import com.fenravex.welletia.data.AdItem;
import com.google.gson.Gson;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class DialogsAndAdaptersTest {

    /**
     * Robolectric's setup() takes the activity through create, start, postCreate, resume and
     * visible, so fragment transactions can run on it at once.
     */
    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Shows the rating dialog as MainActivity does, rates and submits. */
    private static void rate(AppCompatActivity activity, float stars) {
        // show() only commits the transaction and the idle that follows runs it; without the idle,
        // findFragmentByTag would return null.
        new RatingDialog().show(activity.getSupportFragmentManager(), "RatingDialog");
        shadowOf(Looper.getMainLooper()).idle();
        RatingDialog rating = (RatingDialog) activity.getSupportFragmentManager().findFragmentByTag("RatingDialog");
        ((RatingBar) rating.requireDialog().findViewById(R.id.ratingBarDialog)).setRating(stars);
        // The submit button reads the stars set just above. The second idle lets whatever the
        // click posts to the main looper take effect before the caller asserts.
        rating.requireDialog().findViewById(R.id.btnLaunchPlayStoreRating).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void highRatingGoesToTheInAppReviewWithoutFeedback() {
        AppCompatActivity activity = activity();
        MainScreens.installBrowser(activity, "https", "market");
        // 4.5 stars counts as a high rating, so no feedback dialog follows, and the checks below
        // expect no store page either.
        rate(activity, 4.5f);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FeedbackDialogFragment"));
        // The review flow completed in the app, so the store page fallback was not opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After a rating, the stored SHOW_RATING_DIALOG reads 1 and the static
        // App.ratingDialogShowing is back to 0.
        assertEquals(1, activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("SHOW_RATING_DIALOG", 0));
        assertEquals(0, App.ratingDialogShowing);
    }

    @Test
    public void lowRatingOpensFeedbackWhoseSendPostsItToTheBackend() {
        // Backend.get() comes first, so the replacement is up before the feedback is sent.
        Backend.get();
        AppCompatActivity activity = activity();
        // 2 stars counts as a low rating, which opens FeedbackDialogFragment in place of the
        // review.
        rate(activity, 2f);
        FeedbackDialogFragment feedback = (FeedbackDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FeedbackDialogFragment");
        assertNotNull(feedback);

        // The nanoTime suffix makes the text unique, so the match below cannot hit feedback
        // recorded by an earlier test.
        String text = "Too many steps to post an ad " + System.nanoTime();
        ((EditText) feedback.requireDialog().findViewById(R.id.etFeedbackContent)).setText(text);
        feedback.requireDialog().findViewById(R.id.btnSendfeedback).performClick();
        // Sending is asynchronous, so this polls the recorded feedback until one entry carries
        // exactly this text; the dialog is expected to be gone afterwards.
        Wait.until(() -> Backend.get().recorded("feedback").stream()
                .anyMatch(o -> o.get("feedback").getAsString().equals(text)));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("FeedbackDialogFragment"));
    }

    @Test
    public void pricesShowInTheSavedCountrysCurrencyAndAMissingPriceShowsEmpty() {
        App app = (App) RuntimeEnvironment.getApplication();
        // The saved setting is "<country> <ISO code>", as the settings screen stores it.
        app.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("CURRENCY", "France EUR").commit();
        // onCreate runs again so that App reads the CURRENCY value written just above; App's first
        // onCreate ran before that value existed.
        app.onCreate();
        AppCompatActivity activity = activity();
        FrameLayout parent = new FrameLayout(activity);
        Gson gson = new Gson();

        // The click callback is a Kotlin function type, so the Java lambda must return
        // Unit.INSTANCE; the two trailing arguments are left null.
        AdItemAdapter ads = new AdItemAdapter(activity, item -> Unit.INSTANCE, null, null);
        ads.setAds(Collections.singletonList(gson.fromJson("{\"id\":1,\"title\":\"Bike\",\"price\":\"1234.5\"}", AdItem.class)));
        RecyclerView.ViewHolder row = ads.onCreateViewHolder(parent, ads.getItemViewType(0));
        ads.onBindViewHolder(row, 0);
        // Worked example: the price string "1234.5" in EUR shows as "€1,234.50", with the euro
        // sign, a comma grouping thousands and two decimals.
        assertEquals("\u20ac1,234.50", ((TextView) row.itemView.findViewById(R.id.crdPrix)).getText().toString());

        WishesAdapter wishes = new WishesAdapter(activity, item -> Unit.INSTANCE);
        wishes.setWishes(Collections.singletonList(gson.fromJson("{\"id\":2,\"title\":\"Lamp\"}", AdItem.class)));
        WishesAdapter.WishViewHolder wish = wishes.onCreateViewHolder(parent, 0);
        wishes.onBindViewHolder(wish, 0);
        // The JSON has no price field, and such a wish row is expected to show empty text rather
        // than a zero or a currency sign.
        assertEquals("", wish.getPrice().getText().toString());
    }

    @Test
    public void consentButtonsOpenTheTermsAndPrivacyPagesAndOkCloses() {
        AppCompatActivity activity = activity();
        MainScreens.installBrowser(activity, "https", "market");

        new ConsentDialogFragment().show(activity.getSupportFragmentManager(), "MyConsentDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        ConsentDialogFragment consent = (ConsentDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MyConsentDialogFragment");
        AlertDialog dialog = (AlertDialog) consent.requireDialog();

        // getNextStartedActivity removes the intent it returns, so each click is checked right
        // after it and the second check sees only the privacy page.
        dialog.findViewById(R.id.btnTerms).performClick();
        assertEquals(activity.getString(R.string.terms_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btnPrivacy).performClick();
        assertEquals(activity.getString(R.string.privacy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // The positive button closes the dialog, and idling lets the removal commit so that the
        // tag lookup then finds nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("MyConsentDialogFragment"));
    }

    @Test
    public void takingTheProOfferOpensTheProPageAndStopsTheOffer() {
        AppCompatActivity activity = activity();
        MainScreens.installBrowser(activity, "https", "market");
        // Shown as NativeAdsViewModel shows it.
        new ProDialog().show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog was shown with a null tag, so it is found as the only fragment of the
        // manager.
        ProDialog pro = (ProDialog) activity.getSupportFragmentManager().getFragments().get(0);

        pro.requireDialog().findViewById(R.id.btnLaunchProUrl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.pro_version_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Taking the offer stores SHOW_PRO_DIALOG as 1 and dismisses the dialog, leaving the
        // fragment manager empty.
        assertEquals(1, activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("SHOW_PRO_DIALOG", 0));
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());
    }
}
