package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.welletia.free.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.adapters.CountryAdapter;
import app.dialogs.FeedbackDialogFragment;
import app.dialogs.ProDialog;
import app.dialogs.RatingDialog;
import app.session.AppExecutors;
import app.session.TokenManager;
import app.viewmodel.NativeAdsViewModel;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ActivityController<MainActivity> controller;

    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    private MainActivity launch(Intent intent) {
        controller = Device.launchMain(intent);
        launched.add(controller);
        return controller.get();
    }

    private MainActivity launch() {
        return launch(null);
    }

    /** Lets the screens' background check (the rating prompt) finish, then closes them, as leaving the app would. */
    @After
    public void leave() throws InterruptedException {
        CountDownLatch checked = new CountDownLatch(1);
        AppExecutors.getInstance().getDiskExecutor().execute(checked::countDown);
        assertTrue(checked.await(30, TimeUnit.SECONDS));
        idle();
        // A rating prompt left open is closed as the user closes it (it holds back the other prompts while open).
        for (ActivityController<MainActivity> c : launched) {
            c.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RatingDialog)
                    .forEach(f -> ((RatingDialog) f).requireDialog().findViewById(R.id.btnDismissRatingDialog).performClick());
        }
        idle();
        launched.forEach(c -> c.pause().stop().destroy());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TokenManager tokens() {
        return TokenManager.getInstance(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE));
    }

    /** Signs in on the login screen, as the user does. */
    private static void signIn(String email, String password) {
        Backend.get();
        tokens().clearAccessToken();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editUser)).setText(email);
        ((EditText) login.findViewById(R.id.editPass)).setText(password);
        login.findViewById(R.id.cmdLogin).performClick();
        Wait.until(login::isFinishing);
    }

    private static void signedOut() {
        tokens().clearAccessToken();
        App.loggedIn = false;
    }

    private static void menu(MainActivity main, int itemId) {
        ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static NavController nav(MainActivity main) {
        return ((NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer)).getNavController();
    }

    private static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The text of the snackbar on screen, or null. */
    private static TextView snackbar(View view) {
        if (view.getId() == R.id.snackbar_text && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = snackbar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens a bottom sheet until what it shows has loaded (a second try when the data came late). */
    private static BottomSheetDialog openSheet(MainActivity main, int buttonId, java.util.function.Predicate<BottomSheetDialog> loaded) {
        BottomSheetDialog[] sheet = new BottomSheetDialog[1];
        Wait.until(() -> {
            main.findViewById(buttonId).performClick();
            idle();
            sheet[0] = (BottomSheetDialog) ShadowDialog.getLatestDialog();
            if (!loaded.test(sheet[0])) {
                sheet[0].dismiss();
                return false;
            }
            return true;
        });
        return sheet[0];
    }

    private static int count(String request) {
        return (int) Backend.get().requests().stream().filter(request::equals).count();
    }

    private static void installBrowser(MainActivity main) {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Test
    public void j01_launchShowsHomeScreen() {
        MainActivity main = launch();
        assertEquals("Welletia", main.getSupportActionBar().getTitle().toString());
        assertEquals(R.id.homeFragment, nav(main).getCurrentDestination().getId());
        assertEquals("HomeFragment", screen(main).getClass().getSimpleName());
        assertEquals(R.id.homeFragment, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnSearch).getVisibility());
    }

    @Test
    public void j07_signInOutMenuItem() {
        signedOut();
        MainActivity main = launch();
        menu(main, R.id.logout);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn("bob@example.com", "bob-secret");
        main = launch();
        Toolbar toolbar = main.findViewById(R.id.tool_bar);
        assertEquals(main.getString(R.string.logout), toolbar.getMenu().findItem(R.id.logout).getTitle().toString());
        menu(main, R.id.logout);
        assertEquals(main.getString(R.string.loggedout), ShadowToast.getTextOfLatestToast());
        assertFalse(tokens().hasAccessToken());
        assertFalse(App.loggedIn);
        assertEquals(main.getString(R.string.signin), toolbar.getMenu().findItem(R.id.logout).getTitle().toString());
    }

    @Test
    public void j08_consentDialogOnFirstRunOnly() {
        MainActivity main = launch();
        DialogFragment consent = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("MyConsentDialogFragmentMain");
        assertTrue(consent.getDialog().isShowing());
        assertFalse(main.getSharedPreferences("FIRST_RUN", Context.MODE_PRIVATE).getBoolean("first_run", true));

        main = launch();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MyConsentDialogFragmentMain"));
    }

    @Test
    public void j10_loginGatesWhenSignedOut() {
        signedOut();
        MainActivity main = launch();
        main.findViewById(R.id.addNewAdFragment).performClick();
        idle();
        assertEquals(R.id.homeFragment, nav(main).getCurrentDestination().getId());
        assertEquals(R.id.homeFragment, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals(main.getString(R.string.login_required), snackbar(main.getWindow().getDecorView()).getText().toString());
        main.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        menu(main, R.id.my_messages);
        assertEquals(R.id.homeFragment, nav(main).getCurrentDestination().getId());
        assertEquals(main.getString(R.string.login_required), snackbar(main.getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void j10_navigationWhenSignedIn() {
        signIn("alice@example.com", "alice-secret");
        MainActivity main = launch();
        main.findViewById(R.id.messageBoxFragment).performClick();
        idle();
        assertEquals(R.id.messageBoxFragment, nav(main).getCurrentDestination().getId());
        menu(main, R.id.add_menu);
        assertEquals(R.id.addNewAdFragment, nav(main).getCurrentDestination().getId());
        menu(main, R.id.account_menu);
        assertEquals(R.id.dashboardFragment, nav(main).getCurrentDestination().getId());
        assertNull(snackbar(main.getWindow().getDecorView()));
        menu(main, R.id.home_menu);
        assertEquals(R.id.homeFragment, nav(main).getCurrentDestination().getId());

        menu(main, R.id.share_menu);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.check_out) + " " + main.getString(R.string.shareAppUrl), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void j11_countryPickerSetsTheCountryHeader() {
        MainActivity main = launch();
        BottomSheetDialog sheet = openSheet(main, R.id.btnCountry,
                s -> ((RecyclerView) s.findViewById(R.id.rvCountryList)).getAdapter().getItemCount() > 0);
        RecyclerView list = sheet.findViewById(R.id.rvCountryList);
        ((CountryAdapter.CountryViewHolder) list.findViewHolderForAdapterPosition(2)).getCardView().performClick();
        idle();

        assertEquals("Algeria", ((TextView) main.findViewById(R.id.btnCountry)).getText().toString());
        assertEquals("DZ", App.countryCode);
        assertEquals(3, App.countryId);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void j12_searchSheetParametersReachTheSearchScreen() {
        MainActivity main = launch();
        BottomSheetDialog sheet = openSheet(main, R.id.btnSearch,
                s -> ((ChipGroup) s.findViewById(R.id.catsChipGroup)).getChildCount() > 1);
        ((TextInputLayout) sheet.findViewById(R.id.itSearchText)).getEditText().setText("bike");
        ((TextInputLayout) sheet.findViewById(R.id.itMinPrice)).getEditText().setText("10");
        ((TextInputLayout) sheet.findViewById(R.id.itMaxPrice)).getEditText().setText("500.4");
        ((ChipGroup) sheet.findViewById(R.id.catsChipGroup)).findViewWithTag(2).performClick();
        ((ChipGroup) sheet.findViewById(R.id.conditionChipGroup)).findViewWithTag("used").performClick();
        EditText date = ((TextInputLayout) sheet.findViewById(R.id.itSearchDate)).getEditText();
        date.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SearchDatePicker");
        picker.requireDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertFalse(date.getText().toString().isEmpty());
        sheet.findViewById(R.id.btnSearch).performClick();
        idle();

        assertEquals(R.id.searchFragment, nav(main).getCurrentDestination().getId());
        com.fenravex.welletia.data.SearchParams params = screen(main).requireArguments().getParcelable("searchParams");
        assertEquals("bike", params.getTerm());
        assertEquals("2", params.getSelectedCategories());
        assertEquals("used", params.getCondition());
        assertEquals(10, params.getMinPrice());
        assertEquals(500, params.getMaxPrice());
        assertEquals(com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds() / 1000, params.getSearchDate());
    }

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
    public void j14_offlineBannerFollowsTheNetwork() {
        int totals = count("GET msg/total");
        MainActivity main = launch();
        // Online with no categories shown yet: the screen reloads them and the unread count.
        Wait.until(() -> count("GET msg/total") > totals);
        Device.network(false);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoNetwork).getVisibility());
        Device.network(true);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.tvNoNetwork).getVisibility());
    }

    @Test
    public void j15_notificationClickRouting() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = launch(new Intent().putExtra("click_action", "open_url").putExtra("url", "https://example.org/deal"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/deal", opened.getDataString());

        main = launch(new Intent().putExtra("click_action", "update_app"));
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());

        main = launch(new Intent().putExtra("click_action", "open_message").putExtra("sender", "2"));
        assertEquals(R.id.chatFragment, nav(main).getCurrentDestination().getId());
        assertEquals(2, screen(main).requireArguments().getInt("senderId"));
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

        installBrowser(main);
        menu(main, R.id.remove_ads);
        assertEquals(main.getString(R.string.pro_version_url), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void j18_adsFromTheStandIn() {
        MainActivity main = launch();
        NativeAdsViewModel ads = new androidx.lifecycle.ViewModelProvider(main).get(NativeAdsViewModel.class);
        Wait.until(() -> ads.getNativeAd() != null && ads.getNativeAds().size() == 5);

        controller.pause().resume();
        ViewGroup banner = main.findViewById(R.id.adViewContainer);
        assertEquals(1, banner.getChildCount());
        assertEquals(main.getString(R.string.banner_main_screen), ((AdView) banner.getChildAt(0)).getAdUnitId());

        // Back from a screen with an interstitial shows it; the dismissed ad is replaced by a new one.
        main.findViewById(R.id.wishesFragment).performClick();
        idle();
        Object shown = ads.getNativeAd();
        main.getOnBackPressedDispatcher().onBackPressed();
        Wait.until(() -> ads.getNativeAd() != shown);
        assertEquals(R.id.homeFragment, nav(main).getCurrentDestination().getId());
    }
}
