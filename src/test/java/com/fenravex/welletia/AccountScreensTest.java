/*
 * Drives the account screens end to end under Robolectric against the Backend: each test makes
 * fresh accounts with newAccount, stores a session with signIn, seeds ads or stores through the
 * authenticated ApiService, then opens MainActivity and works its views. Results are checked in
 * the views, in the requests the backend logged (sent()), in the backend's own state read back
 * through ApiService, and in the saved preferences. startup records where the request log stood
 * before the test, so each test sees only its own traffic. Wait.until polls for asynchronous
 * loads, and idle() runs pending main-looper work.
 */
package com.fenravex.welletia;

import static com.fenravex.welletia.StoreScreensTest.body;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.welletia.data.AccessToken;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.data.Store;
import com.fenravex.welletia.free.R;
import com.fenravex.welletia.ui.fragments.PremiumPlansFragment;
import com.fenravex.welletia.ui.fragments.UserProfileFragment;
import com.fenravex.welletia.ui.fragments.UserProfilePageFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.session.TokenManager;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

/** The account screens: dashboard, edit profile, public profile page, wishes and premium plans. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Size of the backend's request log when the test began; sent() slices from this index, so
     * requests of earlier tests are left out.
     */
    private int mark;

    @Before
    public void startup() {
        // What the device does at process start: androidx.startup runs WorkManager's initializer.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class);
        mark = Backend.get().requests().size();
    }

    @After
    public void leave() throws InterruptedException {
        // Runs after each test, whether it passed or failed.
        MainScreens.closeAll();
    }

    /** The requests the backend received during this test. */
    private List<String> sent() {
        // Requests are logged as "METHOD path" strings, such as "GET user/stores", and the tests
        // match them exactly.
        List<String> all = Backend.get().requests();
        return all.subList(mark, all.size());
    }

    private static RequestBody text(String value) {
        // The text fields of createAd and createStore are sent as RequestBody values built here
        // with a text/plain type.
        return RequestBody.create(value, MediaType.get("text/plain"));
    }

    /** A fresh account from the backend's social sign-in; returns its reply. */
    private static AccessToken newAccount(String name) throws Exception {
        Backend.get();
        // The random UUID goes into both the email and the social id, so each call signs up a
        // distinct account.
        String id = UUID.randomUUID().toString();
        // Signs up without authentication through the "google" social login; the reply carries the
        // token and the user whose id the tests read.
        return ApiServiceFactory.createService(ApiService.class)
                .socialLogin(name, id + "@example.com", null, null, "google", id).execute().body();
    }

    /** Saves the account's session and restarts the app, which restores it as after a sign-in. */
    private static ApiService signIn(AccessToken account) {
        TokenManager tokens = TokenManager.getInstance(
                RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE));
        tokens.saveAccessToken(account);
        ((App) RuntimeEnvironment.getApplication()).onCreate();
        // The returned service sends this account's token, for seeding data and checking the
        // backend directly rather than through the UI.
        return ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens);
    }

    private static AdItem postAd(ApiService api, String title) throws Exception {
        // The price 120 is the value j44 later expects to see formatted as €120.00 once France EUR
        // is picked.
        return api.createAd(1, null, text("555"), text(title), text("Desc"), text("Used"), text("France"),
                text("IDF"), text("Paris"), 120f, text("sale"), text("X"), 2020, 30, Collections.emptyList())
                .execute().body();
    }

    private static Store newStore(ApiService api, String name) throws Exception {
        return api.createStore(text(name), text("About"), text("555"), text("France"), text("IDF"), text("Paris"), null)
                .execute().body();
    }

    private static MainActivity main() {
        return MainScreens.open();
    }

    private static NavController nav(MainActivity activity) {
        // The NavHostFragment in mainFragmentContainer; its controller tells which destination is
        // current.
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer))
                .getNavController();
    }

    private static Fragment screen(MainActivity activity) {
        // The screen currently shown is the nav host's primary navigation fragment in its child
        // manager.
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static View find(View root, int id) {
        return root.findViewById(id);
    }

    /** True when a TextView showing text is on screen (snackbars included). */
    private static boolean shows(View root, String text) {
        // Depth-first search of the view tree; a match must equal the text exactly and be shown,
        // so hidden or partial text does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // getChildAt counts laid-out child views, not adapter positions, so row only reaches rows
        // that are on screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A tap at x, as the user's finger gives it. */
    private static void tap(View view, float x) {
        long now = System.currentTimeMillis();
        // A down and an up at the same x, 50 ms apart and at half the view's height; on a
        // RatingBar the x decides the rating, as j48 uses.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        idle();
    }

    private static void idle() {
        // Runs the main looper's pending tasks, so work posted by click listeners has happened
        // before the test reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        idle();
    }

    private static void confirm() {
        // Presses the positive button of the newest alert dialog; the tests call it right after a
        // delete icon, which opens a confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    private static MainActivity dashboard() {
        MainActivity activity = main();
        // The view carrying the dashboard destination's id is clicked, and the wait ends once the
        // controller has reached that destination.
        activity.findViewById(R.id.dashboardFragment).performClick();
        Wait.until(() -> nav(activity).getCurrentDestination().getId() == R.id.dashboardFragment);
        return activity;
    }

    @Test
    public void j44_dashboardShowsTheSavedUserMyAdsAndStoresOpensEachAndChoosesTheCurrency() throws Exception {
        // One ad and one store are seeded as Dana before the dashboard opens, so each of its lists
        // should show exactly one row.
        AccessToken me = newAccount("Dana");
        ApiService api = signIn(me);
        AdItem ad = postAd(api, "Dana's bike");
        Store store = newStore(api, "Dana's shop");

        MainActivity activity = dashboard();
        View root = activity.getWindow().getDecorView();
        RecyclerView ads = (RecyclerView) find(root, R.id.rvAccountUserListings);
        RecyclerView stores = (RecyclerView) find(root, R.id.rvAccountUserStores);
        // Both lists load asynchronously; waiting for exactly one child each also checks that
        // nothing else is listed.
        Wait.until(() -> ads.getChildCount() == 1 && stores.getChildCount() == 1);
        assertEquals("Dana", ((TextView) find(root, R.id.tvUserName)).getText().toString());
        // A new account has no bio, so the dashboard shows the blank_bio placeholder.
        assertEquals(activity.getString(R.string.blank_bio), ((TextView) find(root, R.id.tvAboutUserLabel)).getText().toString());
        assertEquals("Dana's bike", rowText(ads, 0, R.id.crdTitle));
        assertEquals("Dana's shop", rowText(stores, 0, R.id.tvStoreItemTitle));
        // My own stores only: the list comes from user/stores.
        assertTrue(sent().contains("GET user/stores"));

        NavController nav = nav(activity);
        // Pairs of the view clicked in a row and the destination it must open: the ad card, the ad
        // edit icon, the store card and the store edit icon.
        int[][] opens = {{R.id.crd_Top_Ads, R.id.listingDetailsFragment}, {R.id.ivAdModify, R.id.addNewAdFragment},
                {R.id.crdStoreItem, R.id.storeDetailsFragment}, {R.id.ivStoreEdit, R.id.addNewStoreFragment}};
        for (int[] open : opens) {
            // The two ad destinations are reached from the listings list and carry an "adItem"
            // argument; the two store destinations use the stores list and "storeItem".
            boolean isAd = open[1] == R.id.listingDetailsFragment || open[1] == R.id.addNewAdFragment;
            RecyclerView list = (RecyclerView) find(activity.getWindow().getDecorView(),
                    isAd ? R.id.rvAccountUserListings : R.id.rvAccountUserStores);
            // The list is looked up again on each pass, since the dashboard's views may be
            // recreated after popping back; every pass starts from the dashboard.
            Wait.until(() -> list.getChildCount() == 1);
            click(list, 0, open[0]);
            assertEquals(open[1], nav.getCurrentDestination().getId());
            Bundle args = nav.getCurrentBackStackEntry().getArguments();
            if (isAd) {
                assertEquals(ad.getId(), ((AdItem) args.getParcelable("adItem")).getId());
            } else {
                assertEquals(store.getId(), ((Store) args.getParcelable("storeItem")).getId());
            }
            nav.popBackStack();
            Wait.until(() -> nav.getCurrentDestination().getId() == R.id.dashboardFragment);
        }

        // The currency picked on the dashboard is the one prices are shown in.
        find(activity.getWindow().getDecorView(), R.id.tvCurrencyValue).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Finds "France EUR" by its label, not a fixed position; euro stays -1 if no item has that
        // label.
        int euro = -1;
        for (int i = 0; i < picker.getItems().length; i++) {
            if (picker.getItems()[i].toString().equals("France EUR")) {
                euro = i;
            }
        }
        picker.clickOnItem(euro);
        // The choice is applied both to App.currency and to the CURRENCY preference, so it
        // outlives the screen.
        assertEquals("France EUR", App.currency);
        assertEquals("France EUR", activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("CURRENCY", null));
        // Leaving for home and coming back reloads the listings, whose prices are then formatted
        // in euros: the ad's 120 shows as €120.00.
        nav.navigate(R.id.homeFragment);
        activity.findViewById(R.id.dashboardFragment).performClick();
        Wait.until(() -> nav.getCurrentDestination().getId() == R.id.dashboardFragment);
        RecyclerView again = (RecyclerView) find(activity.getWindow().getDecorView(), R.id.rvAccountUserListings);
        Wait.until(() -> again.getChildCount() == 1);
        assertEquals("€120.00", rowText(again, 0, R.id.crdPrix));
        api.deleteStore(store.getId()).execute(); // leaves the other tests' home rows as they were
    }

    @Test
    public void j31_deleteOwnAdFromTheDashboard() throws Exception {
        ApiService api = signIn(newAccount("Eve"));
        AdItem ad = postAd(api, "Eve's lamp");
        MainActivity activity = dashboard();
        RecyclerView ads = (RecyclerView) find(activity.getWindow().getDecorView(), R.id.rvAccountUserListings);
        Wait.until(() -> ads.getChildCount() == 1);

        // The delete icon opens a confirmation; after confirm() the success message, the DELETE
        // request, the emptied adapter and the backend's 404 each show the ad is gone.
        click(ads, 0, R.id.ivAdDelete);
        confirm();
        String deleted = activity.getString(R.string.item_deletion_success);
        Wait.until(() -> shows(activity.getWindow().getDecorView(), deleted));
        assertTrue(sent().contains("DELETE ads/" + ad.getId()));
        assertEquals(0, ads.getAdapter().getItemCount());
        // A 404 from the backend's own ad endpoint shows the deletion reached the server, not only
        // the list.
        assertEquals(404, api.getAd(ad.getId()).execute().code());
    }

    @Test
    public void j40_deleteOwnStoreFromTheDashboardAndFromTheProfilePage() throws Exception {
        AccessToken me = newAccount("Finn");
        ApiService api = signIn(me);
        Store first = newStore(api, "Finn's first shop");
        Store second = newStore(api, "Finn's second shop");
        MainActivity activity = dashboard();
        View root = activity.getWindow().getDecorView();
        RecyclerView stores = (RecyclerView) find(root, R.id.rvAccountUserStores);
        Wait.until(() -> stores.getChildCount() == 2);
        String deleted = activity.getString(R.string.item_deletion_success);

        // The test does not rely on list order: it picks the row whose title is the first store's
        // name.
        int row = rowText(stores, 0, R.id.tvStoreItemTitle).equals(first.getName()) ? 0 : 1;
        click(stores, row, R.id.ivStoreDelete);
        // The loaded list left no stale result: nothing is reported before the deletion is confirmed.
        assertFalse(shows(root, deleted));
        confirm();
        // Store deletion is sent as POST store/del, and the wait needs both that request and the
        // message.
        Wait.until(() -> sent().contains("POST store/del") && shows(root, deleted));
        assertEquals(1, stores.getAdapter().getItemCount());

        // The same on my public profile page, once the first message has timed out.
        MainScreens.letMessagesTimeOut();
        // The dashboard's success text is gone, so the later wait can only be met by a new
        // message.
        assertFalse(shows(root, deleted));
        Bundle user = new Bundle();
        // The page takes a user id under "user"; with my own id it lists my stores along with
        // their delete icons.
        user.putInt("user", me.getUser().getId());
        nav(activity).navigate(R.id.userProfilePageFragment, user);
        Wait.until(() -> screen(activity) instanceof UserProfilePageFragment);
        RecyclerView mine = (RecyclerView) find(screen(activity).requireView(), R.id.rvUserStores);
        Wait.until(() -> mine.getChildCount() == 1);
        click(mine, 0, R.id.ivStoreDelete);
        confirm();
        // Counting two store/del requests tells this deletion apart from the one made on the
        // dashboard.
        Wait.until(() -> Collections.frequency(sent(), "POST store/del") == 2 && shows(root, deleted));
        assertEquals(0, mine.getAdapter().getItemCount());
        // Both stores are gone on the backend, one deleted from each screen.
        assertEquals(Collections.emptyList(), api.getUserStores().execute().body());
    }

    private static UserProfileFragment editProfile(MainActivity activity, String name) {
        find(activity.getWindow().getDecorView(), R.id.btnEditProfile).performClick();
        Wait.until(() -> nav(activity).getCurrentDestination().getId() == R.id.userProfileFragment);
        UserProfileFragment edit = (UserProfileFragment) screen(activity);
        // The name field showing the account's name means the profile has loaded, so the test
        // edits a filled form.
        Wait.until(() -> name.equals(field(edit, R.id.itProfileName).getText().toString()));
        return edit;
    }

    private static EditText field(Fragment screen, int id) {
        // Each field is a TextInputLayout, and the typed text lives in its inner EditText.
        return ((TextInputLayout) screen.requireView().findViewById(id)).getEditText();
    }

    @Test
    public void j45_editProfileLoadsRefusesABlankNameThenSavesWithAPickedBirthDate() throws Exception {
        ApiService api = signIn(newAccount("Gus"));
        MainActivity activity = dashboard();
        UserProfileFragment edit = editProfile(activity, "Gus");
        assertTrue(sent().contains("GET profile"));
        View root = edit.requireView().getRootView();

        // A name of only a space counts as blank: saving is refused with check_required_fields and
        // no profile/update/ud request is made.
        field(edit, R.id.itProfileName).setText(" ");
        field(edit, R.id.itBio).setText("Likes bikes");
        edit.requireView().findViewById(R.id.btnDone).performClick();
        Wait.until(() -> shows(root, activity.getString(R.string.check_required_fields)));
        assertFalse(sent().contains("POST profile/update/ud"));
        MainScreens.letMessagesTimeOut();

        // The birth date comes from the date picker.
        EditText birthday = field(edit, R.id.itBirthday);
        long now = System.currentTimeMillis();
        // Only an ACTION_DOWN is sent; that touch on the birthday field is enough to open the
        // picker, which is tagged "ProfileDatePicker" in the fragment's child manager.
        birthday.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Wait.until(() -> edit.getChildFragmentManager().findFragmentByTag("ProfileDatePicker") != null);
        DialogFragment picker = (DialogFragment) edit.getChildFragmentManager().findFragmentByTag("ProfileDatePicker");
        // The confirm button accepts whatever day the picker preselects, so the test only checks
        // that some date was written into the field.
        picker.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        Wait.until(() -> birthday.getText().length() > 0);

        field(edit, R.id.itProfileName).setText("Gustav");
        edit.requireView().findViewById(R.id.btnDone).performClick();
        Wait.until(() -> shows(root, activity.getString(R.string.save_user_details_success)));
        assertEquals("Gustav", api.getProfile().execute().body().getName());
        assertEquals("Likes bikes", api.getProfile().execute().body().getBio());
        // The birth date comes back as a number, and any positive value shows the picked date
        // reached the backend.
        assertTrue(api.getProfile().execute().body().getBirth_date() > 0);
        // The new name is also kept in the USER_NAME preference.
        assertEquals("Gustav", activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("USER_NAME", null));
    }

    @Test
    public void j46_changeAvatarUploadsThePickedPicture() throws Exception {
        ApiService api = signIn(newAccount("Hal"));
        MainActivity activity = dashboard();
        UserProfileFragment edit = editProfile(activity, "Hal");

        edit.requireView().findViewById(R.id.btnChangeAvatar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://com.fenravex.test.gallery/pictures/1");
        // The app reads the picked content through the ContentResolver, so these three bytes
        // registered for the Uri are what gets copied and uploaded.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(picked));

        Wait.until(() -> activity.getString(R.string.update_avatar_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent().contains("POST profile/update/avatar"));
        // A non-null userPic on the backend shows the upload was stored.
        assertNotNull(api.getProfile().execute().body().getUserPic());
    }

    private static BottomSheetDialog passwordSheet(UserProfileFragment edit, String old, String fresh, String again) {
        edit.requireView().findViewById(R.id.btnChangePsw).performClick();
        // The sheet is the latest dialog, opened by the change-password button; its three fields
        // are the current password, the new one and its confirmation.
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) sheet.findViewById(R.id.itCurrentPsw)).getEditText().setText(old);
        ((TextInputLayout) sheet.findViewById(R.id.itNewPsw)).getEditText().setText(fresh);
        ((TextInputLayout) sheet.findViewById(R.id.itNewPswConf)).getEditText().setText(again);
        ((Button) sheet.findViewById(R.id.btnSetNewPsw)).performClick();
        return sheet;
    }

    @Test
    public void j47_changePasswordRefusesAMismatchThenChangesIt() throws Exception {
        AccessToken me = newAccount("Ida");
        signIn(me);
        MainActivity activity = dashboard();
        UserProfileFragment edit = editProfile(activity, "Ida");

        // The new password and its confirmation differ, so no update/psw request may be sent and
        // the sheet must stay open.
        BottomSheetDialog mismatch = passwordSheet(edit, "none", "new-secret", "other-secret");
        // The looper is run before checking, so a request the app posted asynchronously would
        // already be logged.
        idle();
        assertFalse(sent().contains("POST update/psw"));
        assertTrue(mismatch.isShowing());
        mismatch.dismiss();

        BottomSheetDialog sheet = passwordSheet(edit, "none", "new-secret", "new-secret");
        // The success left by loading the profile is not taken for this request's result.
        assertTrue(sheet.isShowing());
        // The success toast comes with the sheet closing, and a fresh unauthenticated login with
        // the new password then answers 200.
        Wait.until(() -> activity.getString(R.string.update_psw_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
        assertEquals(200, ApiServiceFactory.createService(ApiService.class)
                .login(me.getUser().getEmail(), "new-secret", "test").execute().code());
    }

    @Test
    public void j48_publicProfilePageShowsTheUserTheirAdsAndStoresAndRatesThem() throws Exception {
        // Hana owns the ad and the store; the page is then viewed while signed in as Ivo, a
        // different account.
        AccessToken owner = newAccount("Hana");
        ApiService api = signIn(owner);
        postAd(api, "Hana's chair");
        Store store = newStore(api, "Hana's shop");
        signIn(newAccount("Ivo"));
        MainActivity activity = main();
        int id = owner.getUser().getId();
        Bundle user = new Bundle();
        user.putInt("user", id);
        nav(activity).navigate(R.id.userProfilePageFragment, user);
        Wait.until(() -> screen(activity) instanceof UserProfilePageFragment);

        View page = screen(activity).requireView();
        RecyclerView ads = (RecyclerView) find(page, R.id.rvUserListings);
        RecyclerView stores = (RecyclerView) find(page, R.id.rvUserStores);
        Wait.until(() -> "Hana".contentEquals(((TextView) find(page, R.id.user_name)).getText())
                && ads.getChildCount() == 1 && stores.getChildCount() == 1);
        // The join date line starts with the joined_on label followed by ": ".
        assertTrue(((TextView) find(page, R.id.join_date)).getText().toString().startsWith(activity.getString(R.string.joined_on) + ": "));
        // On this page an empty bio shows no_bio, a different string from the dashboard's
        // blank_bio.
        assertEquals(activity.getString(R.string.no_bio), ((TextView) find(page, R.id.user_bio)).getText().toString());
        assertEquals("Hana's chair", rowText(ads, 0, R.id.crdTitle));
        assertEquals("Hana's shop", rowText(stores, 0, R.id.tvStoreItemTitle));
        List<String> requests = sent();
        // The page loads the profile, the ads and the stores with three separate requests keyed by
        // the user id.
        assertTrue(requests.contains("GET profile/page/" + id) && requests.contains("GET profile/user/ads/" + id)
                && requests.contains("GET profile/user/stores/" + id));

        RatingBar bar = (RatingBar) find(page, R.id.user_rating);
        tap(bar, bar.getWidth()); // the fifth star
        // The rating is sent as POST rate/user, and the backend's profile then reports 5.
        Wait.until(() -> sent().contains("POST rate/user"));
        Wait.until(() -> body(api.getUserProfile(id)).getRating() == 5f);

        // Back from one of the user's ads, the page shows the fresh profile and rates no one by itself.
        ads.getChildAt(0).findViewById(R.id.crd_Top_Ads).performClick();
        Wait.until(() -> nav(activity).getCurrentDestination().getId() == R.id.listingDetailsFragment);
        nav(activity).popBackStack();
        Wait.until(() -> screen(activity) instanceof UserProfilePageFragment && screen(activity).getView() != null
                && ((RatingBar) find(screen(activity).requireView(), R.id.user_rating)).getRating() == 5f);
        RatingBar again = (RatingBar) find(screen(activity).requireView(), R.id.user_rating);
        // Tapping mid-bar gives a lower rating, and the backend must then hold exactly what the
        // bar shows.
        tap(again, again.getWidth() / 2);
        assertTrue(again.getRating() < 5f);
        Wait.until(() -> body(api.getUserProfile(id)).getRating() == again.getRating());
        // Exactly two rating requests, one per tap, so reopening the page sent none of its own.
        assertEquals(2, sent().stream().filter("POST rate/user"::equals).count());
        // Hana's session is restored before deleting, because the store is hers and the last
        // signIn saved Ivo's session.
        signIn(owner);
        api.deleteStore(store.getId()).execute(); // leaves the other tests' home rows as they were
    }

    @Test
    public void j26_wishesListShowsAFavouriteAndOpensIt() throws Exception {
        // Jo posts the ad, and Kim, a second account, adds it to favourites directly on the
        // backend.
        AdItem ad = postAd(signIn(newAccount("Jo")), "Jo's guitar");
        ApiService api = signIn(newAccount("Kim"));
        assertTrue(api.addFavorite(ad.getId()).execute().isSuccessful());

        MainActivity activity = main();
        activity.findViewById(R.id.wishesFragment).performClick();
        Wait.until(() -> nav(activity).getCurrentDestination().getId() == R.id.wishesFragment);
        RecyclerView wishes = (RecyclerView) find(screen(activity).requireView(), R.id.rvWishesList);
        Wait.until(() -> wishes.getChildCount() == 1);
        assertEquals("Jo's guitar", rowText(wishes, 0, R.id.tvWishName));
        assertTrue(sent().contains("GET favorites"));

        click(wishes, 0, R.id.clWishItemContainer);
        assertEquals(R.id.listingDetailsFragment, nav(activity).getCurrentDestination().getId());
        // The details screen receives the ad under "adItem", the same key j44 checks for the
        // dashboard's ad card.
        assertEquals(ad.getId(), ((AdItem) nav(activity).getCurrentBackStackEntry().getArguments()
                .getParcelable("adItem")).getId());

        // Removed on the details screen, the wish is gone from the list shown on the way back.
        Wait.until(() -> activity.findViewById(R.id.ivAddToWish) != null);
        // On the details screen ivAddToWish removes the favourite, confirmed once the backend's
        // favourites list is empty.
        activity.findViewById(R.id.ivAddToWish).performClick();
        Wait.until(() -> body(api.getFavorites()).isEmpty());
        nav(activity).popBackStack();
        // The wishes screen is looked up anew on the way back and must show its empty view, with
        // an empty adapter.
        Wait.until(() -> screen(activity) != null && screen(activity).getView() != null
                && find(screen(activity).requireView(), R.id.tvWishesListEmpty).isShown());
        assertEquals(0, ((RecyclerView) find(screen(activity).requireView(), R.id.rvWishesList)).getAdapter().getItemCount());
    }

    @Test
    public void j49_premiumPlansScreenOpens() throws Exception {
        signIn(newAccount("Lea"));
        MainActivity activity = main();
        // Opened through MainScreens.menu with the destination id; the test passes once that
        // screen's view is shown.
        MainScreens.menu(activity, R.id.premiumPlansFragment);
        Wait.until(() -> screen(activity) instanceof PremiumPlansFragment);
        assertTrue(screen(activity).requireView().isShown());
    }
}
