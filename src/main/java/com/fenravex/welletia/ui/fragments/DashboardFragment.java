/*
 * Shows the user's dashboard: profile details read from TokenManager, horizontal lists of the
 * user's ads and stores, and a currency picker. onCreateView inflates the binding, then
 * onViewCreated builds the authenticated ApiService, the two repositories and ViewModels, and two
 * adapters whose callbacks are the inner handler classes. It also registers LiveData observers
 * through ObserverAdapter that fill the lists or show placeholder and error texts. A delete
 * request from an adapter opens a confirmation dialog; OK starts the ViewModel delete and drops
 * the row, and observers added when the dialog opens report the outcome in a Snackbar. State is
 * shared through App.loggedIn, App.currency and the "prefs" SharedPreferences file.
 */
package com.fenravex.welletia.ui.fragments;

import app.dialogs.BaseInterstitialFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AdItemAdapter;
import app.adapters.StoreAdapter;
import app.session.Utils;
import app.session.TokenManager;
import app.ui.binding.UserProfileBinding;
import app.viewmodel.AdsViewModelFactory;
import app.viewmodel.AdsViewModel;
import app.viewmodel.MyStoresViewModel;
import app.viewmodel.MyStoresViewModelFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.fenravex.welletia.App;
import com.fenravex.welletia.LoginActivity;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.data.Store;
import com.fenravex.welletia.data.repositories.MyAdsRepository;
import com.fenravex.welletia.data.repositories.MyStoresRepository;
import com.fenravex.welletia.free.R;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

/**
 * Most field reads below are guarded with throwUninitializedPropertyAccessException, so a field
 * read before onViewCreated has set it fails with that exception naming the field.
 */
public final class DashboardFragment extends BaseInterstitialFragment{
    /**
     * Assigned in onCreateView; onViewCreated and every observer and click callback read it
     * afterwards.
     */
    private UserProfileBinding binding;

    /**
     * Logcat tag taken from the simple class name, "DashboardFragment".
     */
    private final String logTag = Reflection.getOrCreateKotlinClass(DashboardFragment.class).getSimpleName();

    /**
     * Built in onViewCreated with the token manager, and handed to both repositories so their
     * requests share the same authenticated client.
     */
    private ApiService apiService;
    /**
     * Scoped to this fragment by ViewModelProvider(this, ...), so it survives view recreation but
     * not the fragment itself; the ad delete flow observes its loading, result and error LiveData.
     */
    private AdsViewModel adsViewModel;
    /**
     * Store counterpart of adsViewModel, also observed by confirmStoreDelete.
     */
    private MyStoresViewModel storesViewModel;
    /**
     * Recreated on every onViewCreated; confirmAdDelete removes rows from it directly.
     */
    private AdItemAdapter adsAdapter;
    private StoreAdapter storesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Passing false leaves the view unattached, because the fragment framework adds the
        // returned root to container itself.
        UserProfileBinding inflatedBinding = UserProfileBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(inflatedBinding, "inflate(inflater, container, false)");
        binding = inflatedBinding;
        UserProfileBinding localBinding = binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        // The layout's root is a NestedScrollView, and that is what the fragment returns as its
        // view.
        NestedScrollView root = localBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // The token store reads the "prefs" SharedPreferences file, which is the same file
        // onCurrencySelected writes the chosen currency into.
        TokenManager tokenManager = TokenManager.getInstance(requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE));
        apiService = ApiServiceFactory.createServiceWithAuth(ApiService.class, tokenManager);

        // Initialize adsViewModel
        MyAdsRepository repository = new MyAdsRepository(apiService);
        AdsViewModelFactory factory = new AdsViewModelFactory(repository);
        // ViewModelProvider returns the existing AdsViewModel if this fragment already holds one,
        // so the factory only runs on first creation.
        adsViewModel = new ViewModelProvider(this, factory).get(AdsViewModel.class);

        MyStoresRepository storesRepository = new MyStoresRepository(apiService);
        MyStoresViewModelFactory storesFactory = new MyStoresViewModelFactory(storesRepository);
        storesViewModel = new ViewModelProvider(this, storesFactory).get(MyStoresViewModel.class);

        // Initialize adapter
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // The three callbacks route to openAdDetails, to confirmAdDelete with a numeric id, and to
        // openAddNewAd for editing.
        adsAdapter = new AdItemAdapter(context, new AdDetailsClickHandler(DashboardFragment.this),
                new AdDeleteRequestHandler(DashboardFragment.this), new AdEditClickHandler(DashboardFragment.this));

        Context storesContext = requireContext();
        Intrinsics.checkNotNullExpressionValue(storesContext, "requireContext()");
        // Same pattern for stores, with null in the second slot; click, delete and edit lead to
        // openStoreDetails, confirmStoreDelete and openAddNewStore.
        storesAdapter = new StoreAdapter(storesContext, new StoreClickHandler(DashboardFragment.this),
                null, new StoreDeleteRequestHandler(DashboardFragment.this), new StoreEditClickHandler(DashboardFragment.this));

        // Guests trigger no load, so they see the login-required placeholders set just below; the
        // observers are registered either way.
        if(App.loggedIn){
            // Load only when logged in
            storesViewModel.loadUserStores(null);
            // Load user ads
            adsViewModel.loadUserAds(null);
        }
        UserProfileBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        // Shows the value held in App.currency; the dialog opened by tapping this view replaces
        // it.
        binding.tvCurrencyValue.setText(App.currency);

        if(!App.loggedIn){
            binding.tvNoUserAds.setText(getString(R.string.login_required));
            binding.tvNoUserStores.setText(getString(R.string.login_required));
        }

        // May be null, in which case no image is requested further down.
        String userImage = tokenManager.getUserDetails().getUserPic();
        // Setup user listings recycler view & stores
        binding.rvAccountUserListings.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.rvAccountUserListings.setAdapter(adsAdapter);

        binding.rvAccountUserStores.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        binding.rvAccountUserStores.setAdapter(storesAdapter);

        // The observers and click lambdas capture this local, so they keep pointing at the binding
        // of this view creation.
        UserProfileBinding currentBinding = binding;

        // Setup stores observer
        MyStoresViewModel storesViewModel = this.storesViewModel;
        if (storesViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
        }

        // Tying observers to getViewLifecycleOwner() drops them when the view is destroyed; the
        // next onViewCreated adds them again. ObserverAdapter turns each Function1 into an
        // Observer.
        storesViewModel.getStoreList().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                onStoresLoaded((List)o);
                return Unit.INSTANCE;
            }
            public final void onStoresLoaded(List stores) {
                // A null list is ignored, so the adapter and placeholder stay as they were.
                if (stores != null) {
                    StoreAdapter adapter = storesAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("storesAdapter");
                    }
                    adapter.setStores(stores);
                    TextView noStores = currentBinding.tvNoUserStores;
                    Intrinsics.checkNotNullExpressionValue(noStores, "tvNoUserStores");

                    // The placeholder appears only for an empty list: 0 stores gives VISIBLE, 3
                    // stores gives GONE.
                    noStores.setVisibility(stores.isEmpty() ? View.VISIBLE : View.GONE);

                    RecyclerView recyclerView = currentBinding.rvAccountUserStores;
                    // Fresh LinearLayout params replace those declared in the layout, so the list
                    // spans the parent's width and its height wraps its rows; margins from the
                    // layout are not carried over.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        }));

        // Setup observers inside onViewCreated()
        AdsViewModel adsViewModel = this.adsViewModel;
        if (adsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
        }
        adsViewModel.getAdList().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                onAdsLoaded((List)o);
                return Unit.INSTANCE;
            }
            public final void onAdsLoaded(List ads) {
                // Handled like the store list: null is ignored, an empty list reveals tvNoUserAds,
                // and any other list hides it.
                if (ads != null) {
                    AdItemAdapter adapter = adsAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("adsAdapter");
                    }
                    adapter.setAds(ads);
                    TextView noAds = currentBinding.tvNoUserAds;
                    Intrinsics.checkNotNullExpressionValue(noAds, "tvNoUserAds");
                    noAds.setVisibility(ads.isEmpty() ? View.VISIBLE : View.GONE);

                    RecyclerView recyclerView = currentBinding.rvAccountUserListings;
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT   // محتوى layout_height
                    );
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        }));
        // Observe errors
        AdsViewModel adsErrorsViewModel = this.adsViewModel;
        if (adsErrorsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
        }

        // This observer has no null check, so every value it receives, null included, makes the
        // ads placeholder visible with the try-later text.
        adsErrorsViewModel.getErrorMessage().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                onAdsError((String)o);
                return Unit.INSTANCE;
            }
            public final void onAdsError(String error) {
                Log.d(logTag, "onCreateError: " + error);
                TextView noAds = currentBinding.tvNoUserAds;
                Intrinsics.checkNotNullExpressionValue(noAds, "tvNoUserAds");
                noAds.setVisibility(View.VISIBLE);
                currentBinding.tvNoUserAds.setText(getString(R.string.error_try_later));
            }
        }));
        MyStoresViewModel storesErrorsViewModel =  storesViewModel;
        if (storesErrorsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
        }


        // Store errors get the same treatment on tvNoUserStores.
        storesErrorsViewModel.getErrorMessage().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                onStoresError((String)o);
                return Unit.INSTANCE;
            }
            public final void onStoresError(String error) {
                Log.d(logTag, "dashboardLoadStore: " + error);
                TextView noStores = currentBinding.tvNoUserStores;
                Intrinsics.checkNotNullExpressionValue(noStores, "tvNoUserStores");
                noStores.setVisibility(View.VISIBLE);
                currentBinding.tvNoUserStores.setText(getString(R.string.error_try_later));
            }
        }));

        // Load user details
        Log.i(logTag, "onViewCreated: "+tokenManager.getUserDetails().getCreated_at());
        // The value is multiplied by 1000 before formatting, so 1,500 becomes 1,500,000; a null
        // stays null and is passed to formatDate as null.
        Long createdAt = tokenManager.getUserDetails().getCreated_at();
        binding.tvUserJoinDate.setText(Utils.instance.formatDate(createdAt != null
                ? createdAt*1000: null ));
        binding.tvUserName.setText(tokenManager.getUserDetails().getName());

        String bio = tokenManager.getUserDetails().getBio();
        // Null, empty and whitespace-only text such as "  " all count as blank and get the
        // blank_bio string.
        boolean bioBlank = bio == null || StringsKt.isBlank(bio);

        if (!bioBlank) {
            binding.tvAboutUserLabel.setText(tokenManager.getUserDetails().getBio());
        }else{
            binding.tvAboutUserLabel.setText(getString(R.string.blank_bio));
        }

        Log.d(logTag, "onViewCreatedUserPic: "+userImage);

        if (userImage != null){
            // The image location is the pics_url string resource with the stored file name
            // appended.
            String picUrl = getString(R.string.pics_url) + userImage;
            var drawable = getResources().getDrawable(R.drawable.ic_profile, null);
            // DiskCacheStrategy.ALL makes Glide keep both the downloaded original and the
            // circle-cropped result on disk; ic_profile shows until the load finishes.
            Glide.with(requireContext())
                    .load(picUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(drawable)
                    .circleCrop()
                    .into(binding.ivUserDp);
        }

        // Both click handlers are the static helpers below, which receive the fragment and binding
        // explicitly.
        binding.btnEditProfile.setOnClickListener((clickedView -> onProfileClick(DashboardFragment.this, currentBinding, clickedView)));
        binding.tvCurrencyValue.setOnClickListener(currencyView ->{
            showCurrencyDialog(DashboardFragment.this, currentBinding, currencyView);

        });
    }

    /**
     * Builds picker entries in the form "<country display name> <ISO currency code>". With an
     * English default locale, en_US gives "United States USD"; the country names follow the
     * device's default locale, so the text varies by device language.
     */
    private ArrayList getCurrencies() {
        ArrayList currencyList = new ArrayList();
        Locale[] locales = Locale.getAvailableLocales();
        Intrinsics.checkNotNullExpressionValue(locales, "locales");
        Locale locale = null;
        int localeCount = locales.length;

        for (int index = 0; index < localeCount; ++index) {
            locale = locales[index];
            // Currency.getInstance throws IllegalArgumentException for a locale without a
            // supported country, such as a language-only locale. The catch logs it and moves on,
            // so those locales add no entry.
            try {
                String displayCountry = locale.getDisplayCountry();
                // Locales whose localized display country equals the exact text "Israel" are
                // passed over.
                if (!Intrinsics.areEqual(displayCountry, "Israel")) {
                    CharSequence[] charSequenceArray = new CharSequence[]{locale.getDisplayCountry(), " "};
                    CharSequence countryWithSpace = TextUtils.concat(charSequenceArray);
                    Currency currency = Currency.getInstance(locale);
                    charSequenceArray = new CharSequence[]{countryWithSpace, currency.getCurrencyCode()};
                    String curString = TextUtils.concat(charSequenceArray).toString();
                    // Several locales share one country; en_US and es_US both give "United States
                    // USD". The contains check keeps the first and drops repeats, scanning the
                    // list once per entry.
                    if (!currencyList.contains(curString)) {
                        currencyList.add(curString);
                    }
                }
            } catch (Exception e) {
                Log.d(logTag, "getCurrencies: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return currencyList;
    }

    /**
     * Shows the confirmation dialog, then registers loading, result and error observers straight
     * away rather than when OK is pressed; those observers report the outcome of the delete.
     */
    private void confirmAdDelete(int itemId) {
        Context activityContext = getActivity();
        Dialog dialog = null;

        // Without an attached activity no dialog is built or shown, but the observers below are
        // still registered.
        if (activityContext != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

            builder.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface di, int i) {
                    // The server delete and the local removal happen together, so the row leaves
                    // the list before any result arrives; nothing here puts it back on failure.
                    DashboardFragment.this.adsViewModel.deleteListing(itemId);
                    DashboardFragment.this.adsAdapter.removeItem(itemId);

                    di.dismiss();
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface di, int i) {

                    di.dismiss();
                }
            });
            builder.setMessage(R.string.delete_item_confirmation);
            dialog = builder.create();
        }
        if (dialog != null) {
            dialog.show();
        }

        AdsViewModel adsViewModel = this.adsViewModel;
        if (adsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
        }

        // Each call adds one more loading observer on the same LiveData; all of them toggle
        // progressBar the same way.
        adsViewModel.getLoading().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                updateProgress((Boolean)o);
                return Unit.INSTANCE;
            }
            public final void updateProgress(Boolean isLoading) {
                UserProfileBinding progressBinding = binding;
                if (progressBinding == null)
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                progressBinding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        }));
        AdsViewModel adsResultViewModel = this.adsViewModel;
        if (adsResultViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
        }

        // A result left by an earlier call is cleared, so only this deletion's result is shown.
        adsResultViewModel.getActionResult().setValue(null);

        // The match on "success" is case-sensitive: "Deleted successfully" gives the success
        // Snackbar, while "Success" or any other text gives the failure one.
        adsResultViewModel.getActionResult().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                onDeleteResult((String)o);
                return Unit.INSTANCE;
            }
            public final void onDeleteResult(String msg) {
                if (msg != null) {
                    UserProfileBinding resultBinding = binding;
                    if (resultBinding == null)
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    if (StringsKt.contains(msg, "success", false)) {
                        Snackbar.make(resultBinding.scrollView, R.string.item_deletion_success, Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(resultBinding.scrollView, R.string.failure, Snackbar.LENGTH_SHORT).show();
                    }
                AdsViewModel resultViewModel = DashboardFragment.this.adsViewModel;
                if (resultViewModel == null)
                    Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
                // After the first non-null message, every observer this view lifecycle holds on
                // actionResult is removed, so the next confirmAdDelete starts with none.
                resultViewModel.getActionResult().removeObservers(getViewLifecycleOwner());
                }
            }
        }));
        AdsViewModel adsViewModelForError = this.adsViewModel;
        if (adsViewModelForError == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
        }

        // This delete error observer shares errorMessage with the one from onViewCreated, so a
        // failure reaches both.
        adsViewModelForError.getErrorMessage().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                onDeleteError((String)o);
                return Unit.INSTANCE;
            }
            public final void onDeleteError(String err) {
                if (err != null) {
                    UserProfileBinding errorBinding = binding;
                    if (errorBinding == null)
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    Snackbar.make(errorBinding.scrollView, R.string.failure, Snackbar.LENGTH_SHORT).show();

                    AdsViewModel errorViewModel = DashboardFragment.this.adsViewModel;
                    if (errorViewModel == null)
                        Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
                    // Removal comes before clearing: removeObservers drops all of this lifecycle's
                    // observers on errorMessage, the onViewCreated one included, so none of them
                    // receives the null, and an observer added later is not handed the old error.
                    errorViewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
                    errorViewModel.getErrorMessage().setValue(null);
                }
            }
        }));
    }

    /**
     * The AdItem goes under the "adItem" key, which the details destination has to read.
     */
    public void openAdDetails(AdItem adItem) {
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Bundle args = BundleKt.bundleOf(new Pair[]{TuplesKt.to("adItem", adItem)});
        NavHostFragment.findNavController(this)
                .navigate(R.id.action_dashboardFragment_to_listingDetailsFragment, args);
    }

    /**
     * Editing reuses the add-ad screen, which receives the existing AdItem under "adItem".
     */
    public void openAddNewAd(AdItem adItem) {
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        Bundle args = BundleKt.bundleOf(new Pair[]{TuplesKt.to("adItem", adItem)});
        NavHostFragment.findNavController(this)
                .navigate(R.id.action_dashboardFragment_to_addNewAdFragment, args);
    }

    /**
     * Store counterpart of confirmAdDelete: the same dialog, with storesViewModel and
     * storesAdapter in place of the ad ones and storeStatus as the result LiveData.
     */
    private void confirmStoreDelete(int itemId) {
        Context activityContext = getActivity();
        Dialog dialog = null;

        if (activityContext != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);

            builder.setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface di, int i) {
                    // As with ads, the store leaves the adapter as soon as the delete is
                    // requested.
                    DashboardFragment.this.storesViewModel.deleteStore(itemId);
                    DashboardFragment.this.storesAdapter.removeStore(itemId);
                    di.dismiss();
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface di, int i) {

                    di.dismiss();
                }
            });
            builder.setMessage(R.string.delete_item_confirmation);
            dialog = builder.create();
        }
        if (dialog != null) {
            dialog.show();
        }
        MyStoresViewModel storesViewModel = this.storesViewModel;
        if (storesViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
        }

        storesViewModel.getLoading().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                updateProgress((Boolean)o);
                return Unit.INSTANCE;
            }
            public final void updateProgress(Boolean isLoading) {
                UserProfileBinding progressBinding = binding;
                if (progressBinding == null)
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                progressBinding.progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        }));
        AdsViewModel adsViewModel = this.adsViewModel;
        if (adsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
        }

        // A result left by an earlier call is cleared, so only this deletion's result is shown.
        storesViewModel.getStoreStatus().setValue(null);

        // The same case-sensitive "success" match decides which Snackbar appears.
        storesViewModel.getStoreStatus().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                onDeleteResult((String)o);
                return Unit.INSTANCE;
            }
            public final void onDeleteResult(String msg) {
                if (msg != null) {
                    UserProfileBinding resultBinding = binding;
                    if (resultBinding == null)
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    if (StringsKt.contains(msg, "success", false)) {
                        Snackbar.make(binding.getRoot(), R.string.item_deletion_success, Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(binding.getRoot(), R.string.failure, Snackbar.LENGTH_SHORT).show();
                    }
                MyStoresViewModel storesViewModel = DashboardFragment.this.storesViewModel;
                if (storesViewModel == null)
                    Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
                // Detaches every storeStatus observer of this view lifecycle after the first
                // non-null status.
                storesViewModel.getStoreStatus().removeObservers(getViewLifecycleOwner());
                }
            }
        }));
        MyStoresViewModel storesViewModelForError = this.storesViewModel;
        if (storesViewModelForError == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
        }

        storesViewModelForError.getErrorMessage().observe(getViewLifecycleOwner(), new ObserverAdapter(new Function1() {
            @Override
            public Object invoke(Object o) {
                onDeleteError((String)o);
                return Unit.INSTANCE;
            }
            public final void onDeleteError(String err) {
                if (err != null) {
                    UserProfileBinding errorBinding = binding;
                    if (errorBinding == null)
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    Snackbar.make(binding.getRoot(), R.string.failure, Snackbar.LENGTH_SHORT).show();

                    MyStoresViewModel storesViewModel = DashboardFragment.this.storesViewModel;
                    if (storesViewModel == null)
                        Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
                    // As on the ad side, this also removes the onViewCreated store error observer;
                    // the value is then cleared so that observers added later start from null.
                    storesViewModel.getErrorMessage().removeObservers(getViewLifecycleOwner());
                    storesViewModel.getErrorMessage().setValue(null);
                }
            }
        }));
    }

    /**
     * Navigates straight to the storeDetailsFragment destination id rather than an action, with
     * the Store under "storeItem".
     */
    private void openStoreDetails(Store store) {
        Bundle args = BundleKt.bundleOf(new Pair[]{TuplesKt.to("storeItem", store)});
        NavHostFragment.findNavController(this)
                .navigate(R.id.storeDetailsFragment, args);
    }

    /**
     * Editing reuses the add-store screen, which receives the existing store under "storeItem".
     */
    public void openAddNewStore(Store storeItem) {
        Intrinsics.checkNotNullParameter(storeItem, "storeItem");
        Bundle args = BundleKt.bundleOf(new Pair[]{TuplesKt.to("storeItem", storeItem)});
        NavHostFragment.findNavController(this)
                .navigate(R.id.action_dashboardFragment_to_addNewStoreFragment, args);
    }

    /**
     * Guests get a long Snackbar whose Login action opens LoginActivity, instead of going to the
     * profile screen.
     */
    private static void onProfileClick(DashboardFragment fragment, UserProfileBinding profileBinding, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (App.loggedIn)
            NavHostFragment.findNavController(fragment).navigate(R.id.action_dashboardFragment_to_userProfileFragment);
        else {
            Snackbar.make(profileBinding.getRoot(), fragment.getString(R.string.login_required), Snackbar.LENGTH_LONG)
                    .setAction(R.string.login, actionView -> onLoginClick(fragment, actionView)).show();
        }
    }

    /**
     * Starts LoginActivity with an explicit intent; the clicked view is not used.
     */
    private static final void onLoginClick(DashboardFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intent intent = new Intent(fragment.requireContext(), LoginActivity.class);
        fragment.startActivity(intent);
    }

    /**
     * The currency list is rebuilt each time the dialog opens. Tapping an entry dismisses a
     * setItems dialog and passes that entry's index to onCurrencySelected.
     */
    private static void showCurrencyDialog(DashboardFragment fragment, UserProfileBinding profileBinding, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FragmentActivity activity = fragment.getActivity();
        AlertDialog dialog = null;

        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            ArrayList currencies = fragment.getCurrencies();
            // The click lambda captures the same list the dialog displays, so which indexes
            // straight into it; which = 2 picks the third string.
            builder.setItems((CharSequence[])currencies.toArray(new String[0]),
                    (currencyDialog, which) -> onCurrencySelected(fragment, currencies, profileBinding, currencyDialog, which));
            builder.setTitle(R.string.select_currency);
            dialog = builder.create();
        }
        if (dialog != null) {
            dialog.show();
        }
    }

    private static void onCurrencySelected(DashboardFragment fragment, ArrayList currencies, UserProfileBinding profileBinding,
            DialogInterface currencyDialog, int which) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(currencies, "$currencies");

        SharedPreferences sharedPrefs = fragment.requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPrefs, "requireContext().getShar\u2026s\", Context.MODE_PRIVATE)");
        // The choice is saved under "CURRENCY" in the "prefs" file with apply, which writes to
        // disk in the background; App.currency and the label change straight after without waiting
        // for that write.
        sharedPrefs.edit().putString("CURRENCY", (String) currencies.get(which)).apply();

        App.currency = (String)currencies.get(which);

        profileBinding.tvCurrencyValue.setText((String)currencies.get(which));
    }

    // ==================================== listeners

    private final class AdDetailsClickHandler extends Lambda implements Function1 {
        /**
         * Passes arity 1 to Lambda; the fragment argument is not stored, and the enclosing
         * instance serves instead.
         */
        AdDetailsClickHandler(DashboardFragment fragment) {
            super(1);
        }
        @Override
        public Object invoke(Object o) {
            // The argument is cast to AdItem, so a value of any other type throws
            // ClassCastException here.
            onAdClick((AdItem)o);
            return Unit.INSTANCE;
        }
        public void onAdClick(AdItem adItem) {
            Intrinsics.checkNotNullParameter(adItem, "adItem");
            openAdDetails(adItem);
        }
    }

    /**
     * Delete callback for the ad adapter.
     */
    private final class AdDeleteRequestHandler extends Lambda implements Function1 {
        AdDeleteRequestHandler(DashboardFragment fragment) {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            // Ids arrive boxed as a Number and are narrowed with intValue(); a Long 42 becomes int
            // 42.
            onAdDeleteClick(((Number)o).intValue());
            return Unit.INSTANCE;
        }
        public void onAdDeleteClick(int adId) {
            // Only opens the confirmation; nothing is deleted until OK is pressed.
            confirmAdDelete(adId);
        }
    }

    /**
     * Edit callback for the ad adapter.
     */
    private final class AdEditClickHandler extends Lambda implements Function1 {
        AdEditClickHandler(DashboardFragment fragment) {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            onAdEditClick((AdItem)o);
            return Unit.INSTANCE;
        }
        public void onAdEditClick(AdItem adItem) {
            Intrinsics.checkNotNullParameter(adItem, "adItem");
            openAddNewAd(adItem);
        }
    }

    /**
     * Click callback for the store adapter.
     */
    private final class StoreClickHandler extends Lambda implements Function1 {

        StoreClickHandler(DashboardFragment fragment) {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            // Same cast rule as the ad handlers, here to Store.
            onStoreClick((Store)o);
            return Unit.INSTANCE;
        }
        public void onStoreClick(Store store) {
            Intrinsics.checkNotNullParameter(store, "store");
            openStoreDetails(store);
        }
    }

    /**
     * Delete callback for the store adapter, with the same Number-to-int narrowing.
     */
    private final class StoreDeleteRequestHandler extends Lambda implements Function1 {
        StoreDeleteRequestHandler(DashboardFragment fragment) {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            onStoreDeleteClick(((Number)o).intValue());
            return Unit.INSTANCE;
        }
        public void onStoreDeleteClick(int storeId) {
            confirmStoreDelete(storeId);
        }
    }

    /**
     * Edit callback for the store adapter.
     */
    private final class StoreEditClickHandler extends Lambda implements Function1 {

        StoreEditClickHandler(DashboardFragment fragment) {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            onStoreEditClick((Store)o);
            return Unit.INSTANCE;
        }
        public void onStoreEditClick(Store storeItem) {
            Intrinsics.checkNotNullParameter(storeItem, "storeItem");
            openAddNewStore(storeItem);
        }
    }

    /**
     * equals and hashCode delegate to the wrapped function, so two adapters around the same
     * function compare equal. Each observe call in this class passes a new anonymous function, so
     * no two of its adapters are equal.
     */
    private final class ObserverAdapter implements Observer, FunctionAdapter {
        private final Function1 function;

        public ObserverAdapter(Function1 function) {
            Intrinsics.checkNotNullParameter(function, "function");
            this.function = function;
        }

        public boolean equals(Object other) {
            boolean same;
            // Equality requires another object that is both an Observer and a FunctionAdapter;
            // anything else, null included, gives false.
            if (other instanceof Observer && other instanceof FunctionAdapter) {
                same = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter)other).getFunctionDelegate());
            } else {
                same = false;
            }
            return same;
        }

        public int hashCode() {
            return this.getFunctionDelegate().hashCode();
        }

        /**
         * LiveData calls this on the main thread with each new value, which is passed on
         * unchanged.
         */
        public void onChanged(Object value) {
            this.function.invoke(value);
        }

        @NotNull
        public final Function1 getFunctionDelegate() {
            return this.function;
        }
    }

}
