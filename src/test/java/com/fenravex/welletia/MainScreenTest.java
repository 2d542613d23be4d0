package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.welletia.free.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import app.adapters.CountryAdapter;
import app.viewmodel.NativeAdsViewModel;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainScreens {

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
        letMessagesTimeOut();
        assertNull(snackbar(main.getWindow().getDecorView()));

        menu(main, R.id.my_messages);
        assertEquals(R.id.homeFragment, nav(main).getCurrentDestination().getId());
        assertEquals(main.getString(R.string.login_required), snackbar(main.getWindow().getDecorView()).getText().toString());
    }

    @Test
    public void j10_navigationWhenSignedIn() {
        signIn("alice@example.com", "alice-secret");
        MainActivity main = launch();
        main.findViewById(R.id.storesFragment).performClick();
        idle();
        assertEquals(R.id.storesFragment, nav(main).getCurrentDestination().getId());
        menu(main, R.id.my_messages);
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

        // Austria (AUT) is AT, not the first two letters of its three-letter code.
        BottomSheetDialog again = openSheet(main, R.id.btnCountry,
                s -> ((RecyclerView) s.findViewById(R.id.rvCountryList)).getAdapter().getItemCount() > 0);
        RecyclerView rows = again.findViewById(R.id.rvCountryList);
        rows.scrollToPosition(13);
        idle();
        ((CountryAdapter.CountryViewHolder) rows.findViewHolderForAdapterPosition(13)).getCardView().performClick();
        idle();
        assertEquals("Austria", ((TextView) main.findViewById(R.id.btnCountry)).getText().toString());
        assertEquals("AT", App.countryCode);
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
    public void j12_aPriceOfOnlyADotOrMinusSetsNoBound() {
        MainActivity main = launch();
        BottomSheetDialog sheet = openSheet(main, R.id.btnSearch,
                s -> ((ChipGroup) s.findViewById(R.id.catsChipGroup)).getChildCount() > 1);
        ((TextInputLayout) sheet.findViewById(R.id.itMinPrice)).getEditText().setText(".");
        ((TextInputLayout) sheet.findViewById(R.id.itMaxPrice)).getEditText().setText("-");
        sheet.findViewById(R.id.btnSearch).performClick();
        idle();

        com.fenravex.welletia.data.SearchParams params = screen(main).requireArguments().getParcelable("searchParams");
        assertEquals(0, params.getMinPrice());
        assertEquals(0, params.getMaxPrice());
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

        // A second network stays up while the first one drops: still online.
        Network mobile = ShadowNetwork.newInstance(101);
        Device.network(mobile, true);
        Device.network(false);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.tvNoNetwork).getVisibility());
        Device.network(mobile, false);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoNetwork).getVisibility());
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
    public void j18_adsFromTheStandIn() {
        MainActivity main = launch();
        NativeAdsViewModel ads = new androidx.lifecycle.ViewModelProvider(main).get(NativeAdsViewModel.class);
        Wait.until(() -> ads.getInterstitialAd() != null && ads.getNativeAds().size() == 5);

        controller.pause().resume();
        // The activity's own container (the home screen has one of its own inside the fragment container).
        ViewGroup root = main.findViewById(R.id.mainContainer);
        ViewGroup banner = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.adViewContainer) {
                banner = (ViewGroup) root.getChildAt(i);
            }
        }
        assertEquals(1, banner.getChildCount());
        assertEquals(main.getString(R.string.banner_main_screen), ((AdView) banner.getChildAt(0)).getAdUnitId());

        // Back from a screen with an interstitial shows it; the dismissed ad is replaced by a new one.
        main.findViewById(R.id.wishesFragment).performClick();
        idle();
        Object shown = ads.getInterstitialAd();
        main.getOnBackPressedDispatcher().onBackPressed();
        Wait.until(() -> ads.getInterstitialAd() != shown);
        assertEquals(R.id.homeFragment, nav(main).getCurrentDestination().getId());
    }
}
