/*
 * Drives MainActivity's listing screens end to end against the backend replacement. Each test
 * first creates what it needs over HTTP through ApiService as a named user. It then opens a screen
 * through the activity or its navigation graph, clicks views, and checks both what the screen
 * shows and what the backend received. Loading is asynchronous, so most checks go through
 * Wait.until, which re-reads its condition on each poll. Signing in or out writes the saved token
 * and reruns App.onCreate, so the app and the test's ApiService act as the same user. Titles carry
 * a nanoTime suffix, so a lookup by title finds only the listing the test just made.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.startup.InitializationProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenravex.welletia.data.AdComment;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.data.MessageItem;
import com.fenravex.welletia.free.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.session.TokenManager;
import app.viewmodel.ReportViewModel;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

/** Listing jobs J12 and J19 to J30, each started from MainActivity and its navigation graph. */
@RunWith(RobolectricTestRunner.class)
public class ListingScreensTest {
    /**
     * Both app and tokens are set in setUp, before each test.
     */
    private App app;
    private TokenManager tokens;

    /** The platform geocoder answers with one French address, as a device with a geocoder would. */
    @Implements(Geocoder.class)
    public static class GeocoderWithAddress {
        /**
         * Returning true makes Geocoder.isPresent() report a geocoder on the device.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Replaces the asynchronous lookup that takes a listener. Whatever the coordinates and
         * max, it calls the listener at once, on the calling thread, with a single address: Lyon,
         * Rhone, France, country code FR.
         */
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int max, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.FRANCE);
            address.setCountryCode("FR");
            address.setCountryName("France");
            address.setAdminArea("Rhone");
            address.setLocality("Lyon");
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    @Before
    public void setUp() {
        // Backend.get() comes first, so the replacement is up before the app talks to it; the
        // provider then runs the androidx.startup initializers.
        Backend.get();
        app = (App) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class);
        tokens = TokenManager.getInstance(app.getSharedPreferences("prefs", Context.MODE_PRIVATE));
    }

    @After
    public void leave() throws InterruptedException {
        // Closes the screens that MainScreens opened during the test, after each test.
        MainScreens.closeAll();
    }

    /** Saves a real login reply; App.onCreate then restores the session as at a start. */
    private ApiService signIn(String name) throws IOException {
        // Logs in over HTTP with an address and password built from the name, and saves the token
        // from the reply as the app's session.
        tokens.saveAccessToken(ApiServiceFactory.createService(ApiService.class)
                .login(name + "@example.com", name + "-secret", "test").execute().body());
        // Rerunning onCreate makes App pick up the new session. The returned service sends the
        // same saved token, so API calls act as the same user as the screens.
        app.onCreate();
        return ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens);
    }

    private void signOut() {
        // Clearing the token and rerunning onCreate leaves the app logged out.
        tokens.clearAccessToken();
        app.onCreate();
    }

    private static RequestBody text(String value) {
        return RequestBody.create(value, MediaType.get("text/plain"));
    }

    private static String unique(String word) {
        return word + System.nanoTime();
    }

    /**
     * Creates a listing in the given category with the fixed phone 555-0100, condition "used",
     * price 150 and year 2020, values that later tests assert. With no pictures, the list sent is
     * empty.
     */
    private static AdItem newAd(ApiService api, int category, String title, MultipartBody.Part... pictures) throws IOException {
        return api.createAd(category, null, text("555-0100"), text(title), text("Listed by a test"), text("used"),
                null, null, null, 150f, null, null, 2020, 30, List.of(pictures)).execute().body();
    }

    private static MainActivity main() {
        // Waits for App to see the Wi-Fi network before opening the screen, then waits for the
        // categories list to fill, which marks the home data as loaded.
        Wait.until(() -> App.wifiConnected);
        MainActivity activity = MainScreens.open();
        Wait.until(() -> ((RecyclerView) activity.findViewById(R.id.rvCatsList)).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static NavController nav(Activity activity) {
        return Navigation.findNavController(activity, R.id.mainFragmentContainer);
    }

    /** Opens the details screen the way its callers do: the listing as "adItem". */
    private static MainActivity details(AdItem ad) {
        MainActivity activity = main();
        Bundle args = new Bundle();
        args.putParcelable("adItem", ad);
        // Navigates straight to the details destination with the listing as the "adItem" argument.
        nav(activity).navigate(R.id.listingDetailsFragment, args);
        // The details screen counts as ready only once GET ads/<id> has been requested and the
        // owner's name view both exists and has text.
        Wait.until(() -> Backend.get().requests().contains("GET ads/" + ad.getId())
                && activity.findViewById(R.id.tvUserName) != null
                && ((TextView) activity.findViewById(R.id.tvUserName)).length() > 0);
        return activity;
    }

    /**
     * Looks only at rows attached to the RecyclerView, not at its adapter, so a row not yet laid
     * out reads as absent. Returns that row's crd_Top_Ads view, which the tests click, or null
     * when the list or the title is missing.
     */
    private static View row(Activity activity, int list, String title) {
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.crdTitle);
            if (t != null && title.contentEquals(t.getText())) return rv.getChildAt(i).findViewById(R.id.crd_Top_Ads);
        }
        return null;
    }

    /**
     * Returns null when the view is not on screen, so a check such as title.equals(shown(...)) is
     * simply false until the screen exists.
     */
    private static String shown(Activity activity, int id) {
        TextView t = activity.findViewById(id);
        return t == null ? null : t.getText().toString();
    }

    /**
     * The snackbar's text view lives in the decor view, outside the activity's content; this
     * returns null when no snackbar is showing.
     */
    private static String snackbar(Activity activity) {
        TextView t = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    /**
     * Counts exact matches in the backend's request log, such as "POST search". Tests take a count
     * before an action and compare it afterwards, so earlier requests are left out.
     */
    private static long count(String request) {
        return Backend.get().requests().stream().filter(request::equals).count();
    }

    /**
     * Reads the adapter's item count rather than the attached rows, so the result does not depend
     * on layout.
     */
    private static int items(Dialog dialog, int list) {
        return ((RecyclerView) dialog.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void j12_searchShowsBackendResultsAndOpensOne() throws Exception {
        String title = unique("Telescope");
        // Alice creates the listing in category 2 before the app opens.
        newAd(signIn("alice"), 2, title);
        MainActivity activity = main();
        activity.findViewById(R.id.btnSearch).performClick();
        // The search button opens a sheet, which is then the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextInputLayout) sheet.findViewById(R.id.itSearchText)).getEditText().setText(title);
        sheet.findViewById(R.id.btnSearch).performClick();

        Wait.until(() -> row(activity, R.id.rvListingsList, title) != null);
        assertEquals(R.id.searchFragment, nav(activity).getCurrentDestination().getId());
        // The unique title gives exactly one result. The adapter is a ConcatAdapter because a
        // paging footer follows the results.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvListingsList)).getAdapter().getItemCount());
        assertTrue("the list shows the paging footer", ((RecyclerView) activity.findViewById(R.id.rvListingsList)).getAdapter() instanceof ConcatAdapter);
        assertTrue(Backend.get().requests().contains("POST search"));
        row(activity, R.id.rvListingsList, title).performClick();
        Wait.until(() -> title.equals(shown(activity, R.id.tvListingTitle)));
    }

    @Test
    public void j19_homeRowsChipsAndOfflineRetry() throws Exception {
        ApiService api = signIn("alice");
        // The three listings in categories 1, 2 and 3 are expected in the cars, electronics and
        // estates rows, and the loft also among the recent listings. The store fills the hot
        // stores row.
        String car = unique("Roadster"), phone = unique("Handset"), flat = unique("Loft");
        newAd(api, 1, car);
        newAd(api, 2, phone);
        newAd(api, 3, flat);
        String shop = unique("Workshop");
        api.createStore(text(shop), text("Tools"), null, null, null, null, null).execute();
        MainActivity activity = main();
        Wait.until(() -> row(activity, R.id.rvCarsListings, car) != null && row(activity, R.id.rvElectronicsListings, phone) != null
                && row(activity, R.id.rvEstatesListings, flat) != null && row(activity, R.id.rvRecentListings, flat) != null
                && ((RecyclerView) activity.findViewById(R.id.rvHotDeals)).getAdapter().getItemCount() > 0
                && ((RecyclerView) activity.findViewById(R.id.rvHotStores)).getAdapter().getItemCount() > 0);
        // Seven categories give seven list items and seven chips.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.rvCatsList)).getAdapter().getItemCount());
        ChipGroup chips = activity.findViewById(R.id.catsChipGroup);
        assertEquals(7, chips.getChildCount());

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // Every registered network callback hears a network being lost. A refresh while offline
        // then shows the retry panel and hides the home content.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onLost(ShadowNetwork.newInstance(1));
        activity.findViewById(R.id.btnRefresh).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llHomeRetryLoading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nsHomeContainer).getVisibility());
        // The network comes back and a second refresh reloads the home rows. The chip count is
        // still 7 afterwards, so the reload adds no chips twice.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(ShadowNetwork.newInstance(1));
        activity.findViewById(R.id.btnRefresh).performClick();
        Wait.until(() -> row(activity, R.id.rvCarsListings, car) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nsHomeContainer).getVisibility());
        assertEquals(7, chips.getChildCount());
    }

    @Test
    public void j20_categoryListingsLoadTwoPagesAndOpenOne() throws Exception {
        ApiService api = signIn("bob");
        String base = unique("Lamp");
        // Twelve listings go into category 6, and n11 is the last one created.
        for (int i = 0; i < 12; i++) newAd(api, 6, base + " n" + i);
        MainActivity activity = main();
        // The category requests already made for the home screen are counted first, so the check
        // below counts only those of the category screen.
        long pages = count("POST cat/ads");
        ChipGroup chips = activity.findViewById(R.id.catsChipGroup);
        // Each chip is tagged with its category id.
        chips.findViewWithTag(6).performClick();

        Wait.until(() -> row(activity, R.id.rvListingsList, base + " n11") != null
                && ((RecyclerView) activity.findViewById(R.id.rvListingsList)).getAdapter().getItemCount() >= 12);
        // At least two category page requests after the click show that a second page was loaded
        // to reach all 12 listings.
        assertTrue(count("POST cat/ads") >= pages + 2);
        assertTrue("the list shows the paging footer", ((RecyclerView) activity.findViewById(R.id.rvListingsList)).getAdapter() instanceof ConcatAdapter);
        row(activity, R.id.rvListingsList, base + " n11").performClick();
        Wait.until(() -> (base + " n11").equals(shown(activity, R.id.tvListingTitle)));
    }

    @Test
    public void j21_detailsRefreshSimilarOwnerAndPicturePreview() throws Exception {
        ApiService api = signIn("alice");
        // An 8 by 8 JPEG written to the cache is uploaded as the listing's first picture.
        File jpg = new File(app.getCacheDir(), "j21.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String word = unique("Guitar");
        AdItem ad = newAd(api, 4, word + " acoustic",
                MultipartBody.Part.createFormData("pictures[0]", "j21.jpg", RequestBody.create(jpg, MediaType.get("image/jpeg"))));
        // A second listing in the same category shares the word, so it is expected among the
        // similar listings. The details screen is then opened while logged out.
        newAd(api, 4, word + " electric");
        signOut();
        MainActivity activity = details(ad);

        Wait.until(() -> row(activity, R.id.rvSimilarListings, word + " electric") != null);
        assertTrue(Backend.get().requests().contains("POST similar/ads"));
        // The listing being viewed is not among its own similar listings.
        assertEquals(null, row(activity, R.id.rvSimilarListings, word + " acoustic"));
        assertEquals(word + " acoustic", shown(activity, R.id.tvListingTitle));
        assertEquals("555-0100", shown(activity, R.id.tvListingContactTel));
        assertTrue(shown(activity, R.id.tvUserName).startsWith("Alice"));

        ViewPager2 pager = activity.findViewById(R.id.vpListingDetailsPics);
        // The pager holds the one uploaded picture. A ViewPager2's first child is its internal
        // RecyclerView, and clicking the first page opens a preview dialog with that same single
        // picture.
        assertEquals(1, pager.getAdapter().getItemCount());
        ((RecyclerView) pager.getChildAt(0)).getChildAt(0).performClick();
        ViewPager2 preview = ShadowDialog.getLatestDialog().findViewById(R.id.vpImgSlider);
        assertEquals(1, preview.getAdapter().getItemCount());

        // Clicking the owner's name leads to their profile page.
        activity.findViewById(R.id.llUserName).performClick();
        Wait.until(() -> nav(activity).getCurrentDestination().getId() == R.id.userProfilePageFragment);
    }

    @Test
    public void j22_likeNeedsLoginThenReachesTheBackend() throws Exception {
        AdItem ad = newAd(signIn("alice"), 4, unique("Bike"));
        signOut();
        MainActivity activity = details(ad);
        long likes = count("POST ad/like");
        // Liking while logged out shows the login_required snackbar and sends no POST ad/like.
        activity.findViewById(R.id.ivLike).performClick();
        Wait.until(() -> activity.getString(R.string.login_required).equals(snackbar(activity)));
        assertEquals(likes, count("POST ad/like"));

        // Bob signs in while the screen stays open. His next like reaches the backend, which the
        // test checks through the ad's total of 1 like, and the like icon turns violet.
        ApiService bob = signIn("bob");
        activity.findViewById(R.id.ivLike).performClick();
        Wait.until(() -> {
            try {
                return bob.getAd(ad.getId()).execute().body().getTotal_likes() == 1;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(activity.getColor(R.color.bg_violet),
                ((MaterialButton) activity.findViewById(R.id.ivLike)).getIconTint().getDefaultColor());
    }

    @Test
    public void j23_commentsListAddRefuseEmptyAndDeleteOwn() throws Exception {
        AdItem ad = newAd(signIn("alice"), 4, unique("Desk"));
        ApiService bob = signIn("bob");
        MainActivity activity = details(ad);
        // A new listing has no comments, so the sheet shows its empty state.
        activity.findViewById(R.id.ivComment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Wait.until(() -> sheet.findViewById(R.id.tvNoComments).getVisibility() == View.VISIBLE);

        long posts = count("POST comments");
        // Submitting with empty text sends no POST comments.
        sheet.findViewById(R.id.btnAddComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(posts, count("POST comments"));
        ((TextInputLayout) sheet.findViewById(R.id.etCommentText)).getEditText().setText("Is it still available?");
        sheet.findViewById(R.id.btnAddComment).performClick();
        Wait.until(() -> activity.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        // The backend stores the comment; its id is used below to match the DELETE request.
        List<AdComment> stored = bob.getAdComments(ad.getId()).execute().body();
        assertEquals("Is it still available?", stored.get(0).getComment());
        assertEquals(1, items(sheet, R.id.rvStoreComments));

        // The sheet is dismissed and reopened so the list loads afresh.
        sheet.dismiss();
        activity.findViewById(R.id.ivComment).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        RecyclerView rows = again.findViewById(R.id.rvStoreComments);
        // The reopened sheet first shows the comment as added locally, then as the backend lists it
        // with its author: the long press offers deletion once the author is known.
        Wait.until(() -> rows.getChildCount() == 1
                && rows.getChildAt(0).findViewById(R.id.crd_row_cat).performLongClick()
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the deletion sends DELETE comments/<id>, after which both the sheet's list
        // and the backend hold no comment.
        Wait.until(() -> Backend.get().requests().contains("DELETE comments/" + stored.get(0).getId()));
        Wait.until(() -> items(again, R.id.rvStoreComments) == 0);
        assertTrue(bob.getAdComments(ad.getId()).execute().body().isEmpty());
    }

    @Test
    public void j24_messageTheOwnerListsAndSends() throws Exception {
        AdItem ad = newAd(signIn("alice"), 4, unique("Sofa"));
        ApiService bob = signIn("bob");
        // A message already exists before the screen opens, so the sheet starts with one item.
        bob.sendMessage(1, ad.getId(), null, "Earlier question").execute();
        MainActivity activity = details(ad);
        activity.findViewById(R.id.ivMessage).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Wait.until(() -> items(sheet, R.id.rvStoreComments) == 1);

        ((TextInputLayout) sheet.findViewById(R.id.etCommentText)).getEditText().setText("Can I pick it up today?");
        sheet.findViewById(R.id.btnAddComment).performClick();
        Wait.until(() -> activity.getString(R.string.success).equals(ShadowToast.getTextOfLatestToast()));
        List<MessageItem> thread = bob.getAdMessages(ad.getId()).execute().body();
        assertEquals(2, thread.size());
        // The thread then has two messages, with the newest first.
        assertEquals("Can I pick it up today?", thread.get(0).getBody());
        assertEquals(2, items(sheet, R.id.rvStoreComments));
    }

    @Test
    public void j25_shareOpensChooserWithTheListingLink() throws Exception {
        AdItem ad = newAd(signIn("alice"), 4, unique("Kettle"));
        MainActivity activity = details(ad);
        activity.findViewById(R.id.ivShare).performClick();
        // Share starts a chooser that wraps the send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Worked example: for listing id 7, the text is share_message, then ": ", then main_url
        // followed by "ads/7".
        assertEquals(activity.getString(R.string.share_message) + ": " + activity.getString(R.string.main_url) + "ads/" + ad.getId(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void j26_addToWishesReachesTheBackend() throws Exception {
        AdItem ad = newAd(signIn("alice"), 4, unique("Lantern"));
        ApiService bob = signIn("bob");
        MainActivity activity = details(ad);
        activity.findViewById(R.id.ivAddToWish).performClick();
        // Adding to wishes is asynchronous, so this polls Bob's favorites until the listing is
        // among them.
        Wait.until(() -> {
            try {
                return bob.getFavorites().execute().body().stream().anyMatch(a -> a.getId() == ad.getId());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void j27_reportAnAdWithAReason() throws Exception {
        AdItem ad = newAd(signIn("alice"), 4, unique("Clock"));
        signIn("bob");
        MainActivity activity = details(ad);
        // The activity's ViewModelProvider gives the ReportViewModel scoped to the activity; the
        // wait makes sure the report reasons have loaded before the menu opens.
        ReportViewModel reports = new ViewModelProvider(activity).get(ReportViewModel.class);
        Wait.until(() -> reports.getReports().getValue() != null);
        activity.findViewById(R.id.ivReportMenu).performClick();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lvReportOptions);
        // The reason at list position 1 is the one clicked, so its id is what the backend must
        // record as report_id.
        int reason = reports.getReports().getValue().get(1).getId();
        shadowOf(options).performItemClick(1);

        Wait.until(() -> activity.getString(R.string.thnk_report).equals(snackbar(activity)));
        // Reports from other tests may already be recorded, so the wait also checks that the last
        // one concerns this ad.
        Wait.until(() -> !Backend.get().recorded("report_ad").isEmpty()
                && last("report_ad").get("ad_id").getAsInt() == ad.getId());
        assertEquals(reason, last("report_ad").get("report_id").getAsInt());
        assertEquals(2, last("report_ad").get("by").getAsInt());
    }

    /**
     * Returns the last entry recorded for a kind. It throws on an empty list, so callers check
     * isEmpty first or call it after such a wait.
     */
    private static JsonObject last(String kind) {
        List<JsonObject> all = Backend.get().recorded(kind);
        return all.get(all.size() - 1);
    }

    @Test
    public void j28_flagAndReportTheOwner() throws Exception {
        AdItem ad = newAd(signIn("alice"), 4, unique("Vase"));
        signIn("carol");
        MainActivity activity = details(ad);
        // The flags recorded before the click are counted, so the wait can detect the new one.
        int flags = Backend.get().recorded("flag_user").size();
        activity.findViewById(R.id.ivUserFlag).performClick();
        // The first flag click opens a dialog whose flag button records a flag against the owner
        // and shows report_user_content.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnFlagUser).performClick();
        Wait.until(() -> Backend.get().recorded("flag_user").size() > flags);
        assertEquals(1, last("flag_user").get("user").getAsInt());
        assertEquals(activity.getString(R.string.report_user_content), snackbar(activity));

        // A second click opens the report sheet, and its text is recorded as the report's
        // description.
        activity.findViewById(R.id.ivUserFlag).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextInputLayout) sheet.findViewById(R.id.inputLayoutReport)).getEditText().setText("Never answers");
        sheet.findViewById(R.id.btnSendReport).performClick();
        Wait.until(() -> !Backend.get().recorded("report_user").isEmpty()
                && "Never answers".equals(last("report_user").get("description").getAsString()));
        assertEquals(3, last("report_user").get("by").getAsInt());
    }

    /**
     * Simulates choosing from a dropdown by calling the field's item click listener with a new
     * ListView that holds the field's adapter, so a listener reading parent.getItemAtPosition gets
     * that item. The position is also passed as the row id.
     */
    private static void pick(AutoCompleteTextView field, int position) {
        ListView list = new ListView(field.getContext());
        list.setAdapter((ListAdapter) field.getAdapter());
        field.getOnItemClickListener().onItemClick(list, field, position, position);
    }

    /** Picks a picture of width x width through the picker the form opens. */
    private void pickPicture(Activity activity, String name, int width) throws IOException {
        // Writes a width by width JPEG to the cache, clicks the add-picture button, and answers
        // the picker intent it started with RESULT_OK and the file's URI.
        File jpg = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.findViewById(R.id.btnAddImgToList).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(jpg)));
    }

    private static byte[] fetch(String url) throws IOException {
        // Makes a plain GET outside the app's own client; try-with-resources closes the reply
        // after its body is read.
        try (okhttp3.Response reply = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return reply.body().bytes();
        }
    }

    @Test
    @Config(shadows = GeocoderWithAddress.class)
    public void j29_postNewAdWithPictureAndLocation() throws Exception {
        // Carol will post the listing. Location permission and a last known fix are set next, so
        // the form's location lookup goes through GeocoderWithAddress.
        ApiService carol = signIn("carol");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.76);
        fix.setLongitude(4.83);
        fix.setTime(System.currentTimeMillis());
        // The GPS provider reports the fix 45.76, 4.83 as its last known location, and
        // GeocoderWithAddress answers Lyon whatever the coordinates.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivity activity = main();
        activity.findViewById(R.id.addNewAdFragment).performClick();
        Wait.until(() -> activity.findViewById(R.id.btnAddListing) != null);

        activity.findViewById(R.id.selectedCategoryChip).performClick();
        RecyclerView categories = ShadowDialog.getLatestDialog().findViewById(R.id.rvCategoryList);
        Wait.until(() -> categories.getChildCount() > 0);
        // The first category in the chooser is the one the posted listing must carry as category
        // 1.
        categories.getChildAt(0).performClick();
        ((TextInputLayout) activity.findViewById(R.id.etAdDesc)).getEditText().setText("Blue, 2 seats");
        long posts = count("POST ads");
        // Submitting with only the category and description set shows verify_fields and sends no
        // POST ads.
        activity.findViewById(R.id.btnAddListing).performClick();
        assertEquals(activity.getString(R.string.verify_fields), ShadowToast.getTextOfLatestToast());
        assertEquals(posts, count("POST ads"));

        String title = unique("Scooter");
        ((TextInputLayout) activity.findViewById(R.id.etAdTitle)).getEditText().requestFocus();
        ((TextInputLayout) activity.findViewById(R.id.etAdTitle)).getEditText().setText(title);
        ((TextInputLayout) activity.findViewById(R.id.etAddAdInititalOffer)).getEditText().requestFocus();
        ((TextInputLayout) activity.findViewById(R.id.etAddAdInititalOffer)).getEditText().setText("320");
        // Condition position 1 is posted as "used".
        pick((AutoCompleteTextView) ((TextInputLayout) activity.findViewById(R.id.mnAddAdCondition)).getEditText(), 1);
        // The city dropdown gets its adapter once the location has resolved. State and city are
        // then picked at position 0, and the city posted is Lyon.
        Wait.until(() -> ((AutoCompleteTextView) ((TextInputLayout) activity.findViewById(R.id.mnAddAdCity)).getEditText()).getAdapter() != null);
        pick((AutoCompleteTextView) ((TextInputLayout) activity.findViewById(R.id.mnAddAdState)).getEditText(), 0);
        pick((AutoCompleteTextView) ((TextInputLayout) activity.findViewById(R.id.mnAddAdCity)).getEditText(), 0);
        AutoCompleteTextView country = (AutoCompleteTextView) ((TextInputLayout) activity.findViewById(R.id.mnAddAdCountry)).getEditText();
        Wait.until(() -> country.getAdapter() != null);
        // Austria is picked by its position in the country adapter, and the backend stores it as
        // "AT".
        pick(country, ((ArrayAdapter<String>) country.getAdapter()).getPosition("Austria"));
        // A picture picked before a refused submission is replaced by the one picked after it.
        EditText desc = ((TextInputLayout) activity.findViewById(R.id.etAdDesc)).getEditText();
        // An 8 pixel picture is picked first, and the description is then emptied so that the
        // submission is refused.
        pickPicture(activity, "refused.jpg", 8);
        desc.setText("");
        activity.findViewById(R.id.btnAddListing).performClick();
        desc.requestFocus();
        desc.setText("Blue, 2 seats");
        ((TextInputLayout) activity.findViewById(R.id.etAddAdInititalOffer)).getEditText().requestFocus();
        // A 16 pixel picture is picked after the refusal.
        pickPicture(activity, "picked.jpg", 16);
        activity.findViewById(R.id.btnAddListing).performClick();

        Wait.until(() -> activity.getString(R.string.success).equals(snackbar(activity)));
        // Finds the posted listing by its unique title among the latest ads.
        AdItem posted = carol.getLatestAds().execute().body().stream().filter(a -> title.equals(a.getTitle())).findFirst().get();
        assertEquals(1, posted.getCategory_id());
        assertEquals("used", posted.getCondition());
        assertEquals("Lyon", posted.getCity());
        assertEquals(1, posted.getPictures().size());
        // The country is read from the raw JSON that GET ads/<id> returns.
        assertEquals("AT", JsonParser.parseString(new String(fetch(Backend.get().baseUrl() + "ads/" + posted.getId()),
                StandardCharsets.UTF_8)).getAsJsonObject().get("country").getAsString());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the size, so the width shows which of the 8 and 16 pixel
        // pictures was uploaded.
        size.inJustDecodeBounds = true;
        byte[] picture = fetch(Backend.get().picsUrl() + posted.getPictures().get(0).getPicture());
        BitmapFactory.decodeByteArray(picture, 0, picture.length, size);
        assertEquals("the picture picked last is uploaded", 16, size.outWidth);
        ((Button) activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action)).performClick();
        // Clicking the snackbar's action button just above opens the new listing's details screen.
        Wait.until(() -> title.equals(shown(activity, R.id.tvListingTitle)));
    }

    @Test
    public void j30_editOwnAdSendsTheChanges() throws Exception {
        ApiService carol = signIn("carol");
        AdItem ad = newAd(carol, 5, unique("Chair"));
        MainActivity activity = main();
        Bundle args = new Bundle();
        args.putParcelable("adItem", ad);
        // Passing the listing as "adItem" opens the form in edit mode, so the button reads update
        // and the fields hold the listing's values.
        nav(activity).navigate(R.id.addNewAdFragment, args);
        Wait.until(() -> activity.findViewById(R.id.btnAddListing) != null);
        assertEquals(activity.getString(R.string.update), ((Button) activity.findViewById(R.id.btnAddListing)).getText().toString());
        assertEquals(activity.getString(R.string.used), ((TextInputLayout) activity.findViewById(R.id.mnAddAdCondition)).getEditText().getText().toString());
        assertEquals("2020", ((TextInputLayout) activity.findViewById(R.id.etAdYear)).getEditText().getText().toString());

        String title = unique("Armchair");
        ((TextInputLayout) activity.findViewById(R.id.etAdTitle)).getEditText().setText(title);
        activity.findViewById(R.id.btnAddListing).performClick();
        // Submitting sends POST ads/edit, and the backend's title is then polled until the update
        // lands.
        Wait.until(() -> Backend.get().requests().contains("POST ads/edit"));
        Wait.until(() -> {
            try {
                return title.equals(carol.getAd(ad.getId()).execute().body().getTitle());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        AdItem edited = carol.getAd(ad.getId()).execute().body();
        assertEquals(5, edited.getCategory_id());
        assertEquals("used", edited.getCondition());
        // Fields left untouched in the form keep their values: category 5, condition used, year
        // 2020 and the owner.
        assertEquals("the ad keeps its own year", "2020", edited.getYear());
        assertNotNull(edited.getUser());

        // A condition that matches no label still leaves the form with its category.
        String odd = unique("Stool");
        // A listing with the condition "refurbished" is created directly through the API.
        AdItem refurbished = carol.createAd(5, null, text("555-0100"), text(odd), text("Listed by a test"), text("refurbished"),
                null, null, null, 40f, null, null, 2020, 30, List.of()).execute().body();
        args.putParcelable("adItem", refurbished);
        nav(activity).navigate(R.id.addNewAdFragment, args);
        // The form has loaded this listing once its title field shows it.
        Wait.until(() -> odd.equals(((TextInputLayout) activity.findViewById(R.id.etAdTitle)).getEditText().getText().toString()));
        long edits = count("POST ads/edit");
        activity.findViewById(R.id.btnAddListing).performClick();
        Wait.until(() -> count("POST ads/edit") > edits);
        // The edit keeps the unmatched condition as "refurbished".
        assertEquals("refurbished", carol.getAd(refurbished.getId()).execute().body().getCondition());
    }
}
