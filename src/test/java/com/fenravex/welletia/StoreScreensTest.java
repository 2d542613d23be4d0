/*
 * Drives the store screens of MainActivity end to end under Robolectric, against a Backend whose
 * recorded requests the tests count. Each test prepares data through the API as one user, signs
 * the acting user in last, then starts the activity and clicks views. It then polls with
 * Wait.until until two things hold: the expected requests were sent, and the values read back
 * through the API match. openStore, screen and sheet idle the main looper before reading views, so
 * pending fragment and dialog work has run.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.welletia.data.Store;
import com.fenravex.welletia.free.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;
import java.util.UUID;

import app.session.TokenManager;
import app.viewmodel.ReportViewModel;
import kotlin.Pair;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

/** Stores, store details, edit store (J32-J37, J39; J38 in AddStoreProcessTest), started from MainActivity and its navigation graph. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    /**
     * Random six-character suffix appended to every name and text a test creates; find and row
     * match by substring, so this keeps them off rows left by other tests.
     */
    private final String tag = UUID.randomUUID().toString().substring(0, 6);
    private MainActivity main;

    @After
    public void leave() throws InterruptedException {
        MainScreens.closeAll();
    }

    static ApiService signIn(String who) throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        Backend.get();
        TokenManager tokens = TokenManager.getInstance(app.getSharedPreferences("prefs", Context.MODE_PRIVATE));
        tokens.saveAccessToken(ApiServiceFactory.createService(ApiService.class)
                .login(who + "@example.com", who + "-secret", "test").execute().body());
        ((App) app).onCreate();
        return ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens);
    }

    /**
     * Rethrows IOException unchecked so calls can sit inside the BooleanSupplier lambdas given to
     * Wait.until, which cannot throw checked exceptions.
     */
    static <T> T body(retrofit2.Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * Plain-text part for the multipart fields of createStore and createAd.
     */
    static RequestBody text(String s) {
        return RequestBody.create(s, MediaType.get("text/plain"));
    }

    private Store newStore(ApiService owner, String name) throws IOException {
        return owner.createStore(text(name), text("Fresh fruit daily"), text("555 0101"), null, null, null, null).execute().body();
    }

    /**
     * Counts recorded requests equal to the prefix or continuing it after a slash: "GET
     * store/get/7" matches itself and "GET store/get/7/x" but not "GET store/get/70".
     */
    static int count(String prefix) {
        return (int) Backend.get().requests().stream().filter(r -> r.equals(prefix) || r.startsWith(prefix + "/")).count();
    }

    static MainActivity start() {
        // Registers the androidx.startup provider first so its initializers run before the
        // activity opens.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        return MainScreens.open();
    }

    static NavController nav(MainActivity main) {
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer)).getNavController();
    }

    static View screen(MainActivity main) {
        // Idling commits the fragment transaction a navigate call queued; without it the primary
        // navigation fragment would still be the previous destination.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer))
                .getChildFragmentManager().getPrimaryNavigationFragment().getView();
    }

    /** The first view under root showing text (a TextView whose text contains it). */
    static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list that shows text. */
    static View row(RecyclerView list, String text) {
        // Only rows the RecyclerView currently has attached are searched, so a row not laid out
        // yet gives null until a later poll.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The id must belong to a TextInputLayout, since the view is cast to one before its EditText
     * is set.
     */
    static void type(View screen, int layoutId, String value) {
        ((TextInputLayout) screen.findViewById(layoutId)).getEditText().setText(value);
    }

    private View openStore(Store store) {
        main = start();
        // The GET count is taken before navigating so the wait below passes only after the details
        // screen made its own refresh of this store.
        int refreshes = count("GET store/get/" + store.getId());
        nav(main).navigate(R.id.storeDetailsFragment, BundleKt.bundleOf(new Pair<>("storeItem", store)));
        Wait.until(() -> count("GET store/get/" + store.getId()) > refreshes);
        // The refresh reply arriving is not enough; the progress view hiding shows the screen has
        // bound it.
        Wait.until(() -> screen(main).findViewById(R.id.storeProgress).getVisibility() == View.GONE);
        return screen(main);
    }

    private View sheet() {
        // Returns the decor view of the newest dialog so find and findViewById reach the sheet's
        // content; fails if that dialog is not showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    static String snackbarText(android.app.Activity activity) {
        View shown = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar is on screen.
        return shown == null ? null : ((TextView) shown).getText().toString();
    }

    @Test
    public void j32_storesListFollowRateAndOpen() throws Exception {
        // Bob owns the store and Alice acts on it, so the owner-only icons must stay hidden.
        Store store = newStore(signIn("bob"), "Fruit stall " + tag);
        ApiService alice = signIn("alice");
        main = start();
        main.findViewById(R.id.storesFragment).performClick();
        RecyclerView list = screen(main).findViewById(R.id.rvStoresList);
        Wait.until(() -> row(list, store.getName()) != null);

        View card = row(list, store.getName());
        // Delete and edit are the owner's only.
        assertEquals(View.GONE, card.findViewById(R.id.ivStoreDelete).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.ivStoreEdit).getVisibility());
        card.findViewById(R.id.chipStoreItemFollow).performClick();
        ((RatingBar) card.findViewById(R.id.ratingStoreItem)).setRating(4f);
        Wait.until(() -> count("POST store/follow") > 0 && count("POST store/rate") > 0);
        // The request counts only show the calls went out; reading the store back as Alice proves
        // the server kept the follow and the 4-star rating.
        Wait.until(() -> {
            Store now = body(alice.getStore(store.getId()));
            return now.is_following() == 1 && now.getRating() == 4f;
        });

        // Binding the rows again, as scrolling does, sends nothing for the store bound before.
        int follows = count("POST store/follow");
        int rates = count("POST store/rate");
        int gets = count("GET store/get/" + store.getId());
        // Rebinding sets the chip and rating to the stored values; the follow and rate counts
        // checked after the click must not have grown.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        row(list, store.getName()).performClick();
        Wait.until(() -> nav(main).getCurrentDestination().getId() == R.id.storeDetailsFragment);
        Wait.until(() -> count("GET store/get/" + store.getId()) > gets);
        assertEquals(store.getName(), ((TextView) screen(main).findViewById(R.id.tvStoreName)).getText().toString());
        assertEquals(follows, count("POST store/follow"));
        assertEquals(rates, count("POST store/rate"));
        Store now = body(alice.getStore(store.getId()));
        assertEquals(1, now.is_following());
        assertEquals(4f, now.getRating(), 0f);
    }

    @Test
    public void j33_storeDetailsRefreshAdsAndOpenListing() throws Exception {
        ApiService bob = signIn("bob");
        Store store = newStore(bob, "Phone corner " + tag);
        bob.createAd(2, store.getId(), text("555"), text("Used phone " + tag), text("Works well"), text("used"), text("CA"),
                text("Ontario"), text("Toronto"), 90f, text("sale"), text("X1"), 2020, 30, Collections.emptyList()).execute();
        ApiService alice = signIn("alice");
        // The server now holds values other than those the caller passes: the refresh shows them
        // and sends nothing the user did not ask for.
        alice.followStore(store.getId(), 1).execute();
        alice.rateStore(store.getId(), 5f).execute();
        // Snapshot taken after Alice's direct API calls, so the later equality checks cover only
        // requests the app itself makes.
        int rates = count("POST store/rate"), follows = count("POST store/follow");

        View screen = openStore(store);
        RecyclerView ads = screen.findViewById(R.id.rvStoreListings);
        Wait.until(() -> row(ads, "Used phone " + tag) != null);
        // Followers and rating come from the server refresh, since the Store passed as the
        // argument was created before Alice followed and rated.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tvStoreFollowers)).getText().toString());
        assertEquals(5f, ((RatingBar) screen.findViewById(R.id.ratingStoreDetails)).getRating(), 0.01);
        assertEquals(rates, count("POST store/rate"));
        assertEquals(follows, count("POST store/follow"));

        // The click goes to the card inside the row, which opens the listing details destination.
        row(ads, "Used phone " + tag).findViewById(R.id.crd_Top_Ads).performClick();
        Wait.until(() -> nav(main).getCurrentDestination().getId() == R.id.listingDetailsFragment);
    }

    @Test
    public void j34_followRateAndLikeStore() throws Exception {
        Store store = newStore(signIn("bob"), "Book nook " + tag);
        ApiService alice = signIn("alice");
        View screen = openStore(store);

        screen.findViewById(R.id.chipStoreFollow).performClick();
        // Checked right after the click without idling, so the follower count must change inside
        // the click handler, before any reply.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tvStoreFollowers)).getText().toString());
        RatingBar bar = screen.findViewById(R.id.ratingStoreDetails);
        // Calls the listener with fromUser true, as a touch would; setRating alone would not
        // report a user change.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 3f, true);
        screen.findViewById(R.id.ivLike).performClick();

        Wait.until(() -> {
            Store now = body(alice.getStore(store.getId()));
            // All four values are read back from the server together, so the wait ends only when
            // every action has been stored.
            return now.is_following() == 1 && now.getFollowersCount() == 1 && now.getRating() == 3f && now.is_liking() == 1;
        });
    }

    @Test
    public void j35_storeCommentsListAddAndDeleteOwn() throws Exception {
        ApiService bob = signIn("bob");
        Store store = newStore(bob, "Tea house " + tag);
        bob.commentStore(store.getId(), "Lovely tea " + tag).execute();
        ApiService alice = signIn("alice");
        View screen = openStore(store);

        screen.findViewById(R.id.ivComment).performClick();
        View sheet = sheet();
        Wait.until(() -> find(sheet, "Lovely tea " + tag) != null);
        int posts = count("POST store/comment");
        sheet.findViewById(R.id.btnAddComment).performClick();
        // A condition that is already true makes Wait idle the main looper once, letting any work
        // the click posted run before the count is compared.
        Wait.until(() -> true);
        assertEquals("an empty comment is not sent", posts, count("POST store/comment"));

        type(sheet, R.id.etCommentText, "Great prices " + tag);
        sheet.findViewById(R.id.btnAddComment).performClick();
        Wait.until(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(alice.getStoreComments(store.getId()).execute().body().stream().anyMatch(c -> c.getComment().equals("Great prices " + tag)));

        // Dismissing and reopening gives a fresh sheet whose list is loaded from the server, so
        // the new comment shows as a row that can be long-pressed.
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.ivComment).performClick();
        View again = sheet();
        RecyclerView comments = again.findViewById(R.id.rvStoreComments);
        Wait.until(() -> row(comments, "Great prices " + tag) != null);
        row(comments, "Great prices " + tag).performLongClick();
        // The long press opens a confirmation dialog; only its positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> row(comments, "Great prices " + tag) == null && count("DELETE store/comments/del") > 0);
        Wait.until(() -> body(alice.getStoreComments(store.getId())).stream().noneMatch(c -> c.getComment().equals("Great prices " + tag)));
        // Bob's earlier comment must survive deleting Alice's.
        assertNotNull(row(comments, "Lovely tea " + tag));
    }

    @Test
    public void j36_messageTheStoreOwner() throws Exception {
        Store store = newStore(signIn("bob"), "Bike shop " + tag);
        ApiService alice = signIn("alice");
        View screen = openStore(store);

        screen.findViewById(R.id.ivMessage).performClick();
        View sheet = sheet();
        // The message sheet uses the same input, button and list ids as the comment sheet.
        type(sheet, R.id.etCommentText, "Open on Sunday? " + tag);
        sheet.findViewById(R.id.btnAddComment).performClick();
        Wait.until(() -> find(sheet.findViewById(R.id.rvStoreComments), "Open on Sunday? " + tag) != null);
        Wait.until(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
        // The stored message must carry this store's id and the typed body.
        assertTrue(alice.getStoreMessages(store.getId()).execute().body().stream()
                .anyMatch(m -> m.getBody().equals("Open on Sunday? " + tag) && m.getSender() == 1 && m.getStore_id() == store.getId()));
    }

    @Test
    public void j37_shareAndReportStore() throws Exception {
        Store store = newStore(signIn("bob"), "Shoe rack " + tag);
        ApiService alice = signIn("alice");
        View screen = openStore(store);

        screen.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the chooser's inner intent's EXTRA_TEXT and must end with this
        // store's get path.
        assertTrue(shared, shared.endsWith("store/get/" + store.getId()));

        ReportViewModel reports = new androidx.lifecycle.ViewModelProvider(main).get(ReportViewModel.class);
        // The report reasons must have loaded before the menu opens, so that position 1 exists
        // when it is clicked.
        Wait.until(() -> reports.getReports().getValue() != null);
        screen.findViewById(R.id.ivReportMenu).performClick();
        ListView options = sheet().findViewById(R.id.lvReportOptions);
        options.performItemClick(null, 1, 1);
        // Position 1 in the list must be sent as the id of the second loaded reason, tying list
        // order to reason ids.
        Wait.until(() -> Backend.get().recorded("report_store").stream().anyMatch(r -> r.get("store").getAsInt() == store.getId()
                && r.get("report_id").getAsInt() == reports.getReports().getValue().get(1).getId()));
        assertEquals(main.getString(R.string.thnk_report), snackbarText(main));
    }

    @Test
    public void j39_editOwnStore() throws Exception {
        ApiService alice = signIn("alice");
        // Alice owns the store here, so passing it as storeItem opens the add-store screen in edit
        // mode.
        Store store = newStore(alice, "Corner bakery " + tag);
        main = start();
        nav(main).navigate(R.id.action_dashboardFragment_to_addNewStoreFragment, BundleKt.bundleOf(new Pair<>("storeItem", store)));
        View screen = screen(main);
        assertEquals(store.getName(), ((TextInputLayout) screen.findViewById(R.id.etStoreName)).getEditText().getText().toString());
        // Edit mode shows the stored name and labels the button with the update string.
        assertEquals(main.getString(R.string.update), ((TextView) screen.findViewById(R.id.btnAddStore)).getText().toString());

        type(screen, R.id.etStoreName, "Corner bakery and cafe " + tag);
        screen.findViewById(R.id.btnAddStore).performClick();
        Wait.until(() -> main.getString(R.string.success).equals(snackbarText(main)));
        assertEquals("Corner bakery and cafe " + tag, alice.getStore(store.getId()).execute().body().getName());
        // The change must go through the edit endpoint, not store creation.
        assertTrue(count("POST store/edit") > 0);
    }
}
