/*
 * Shows the user's saved wishes as a vertical list and opens a details screen when one is tapped.
 * onCreateView inflates the binding. onViewCreated then builds a token manager from the private
 * "prefs" file, an authenticated ApiService from it, and finally calls setupWishes, which reads
 * both binding and service, so this order must hold. setupWishes wires repository, view model,
 * adapter and two LiveData observers, then starts the load. The loading flag drives the progress
 * bar, and the favorites list drives both the adapter and the empty-list label.
 */
package com.fenravex.welletia.ui.fragments;

import app.dialogs.BaseInterstitialFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.WishesAdapter;
import app.session.TokenManager;
import app.ui.binding.WishesBinding;
import app.viewmodel.WishesViewModel;
import app.viewmodel.WishesViewModelFactory;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.data.repositories.WishesRepository;
import com.fenravex.welletia.free.R;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

import kotlin.TuplesKt;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class WishesFragment extends BaseInterstitialFragment {
    private WishesBinding binding;
    private ApiService apiService;
    private WishesViewModel wishesViewModel;
    private TokenManager tokenManager;

    public WishesFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                    @Nullable ViewGroup viewGroup,
                    @Nullable Bundle bundle) {
        // Kotlin-style check that throws if the framework passes a null inflater.
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        WishesBinding inflatedBinding = WishesBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflatedBinding, "inflate(inflater, container, false)");
        this.binding = inflatedBinding;

        if (inflatedBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        NestedScrollView root = inflatedBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Token storage must exist before the API service, which is built on it for authenticated
        // requests.
        this.tokenManager = TokenManager.getInstance(
                requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        );

        this.apiService = ApiServiceFactory.createServiceWithAuth(
                ApiService.class,
                this.tokenManager
        );

        // Runs after the service field is set, because setupWishes fails if apiService is still
        // null.
        setupWishes();
    }


    private void setupWishes() {
        ApiService apiService = this.apiService;
        WishesViewModel wishesViewModel = null;
        if (apiService == null) {
            // Throws if setupWishes runs before onViewCreated has created the service.
            Intrinsics.throwUninitializedPropertyAccessException("apiServiceWithAuth");
        }
        WishesRepository repository = new WishesRepository(apiService);
        // A ViewModelProvider scoped to this fragment returns the view model it already holds when
        // the view is recreated, so the factory and repository are only used the first time.
        this.wishesViewModel = new ViewModelProvider(
                this,
                new WishesViewModelFactory(repository)
        ).get(WishesViewModel.class);

        // The click callback returns Unit because the adapter takes a Kotlin function.
        WishesAdapter wishesAdapter = new WishesAdapter(
                requireContext(),
                wishItem -> {
                    Intrinsics.checkNotNullParameter(wishItem, "wishItem");
                    navigateToDetails(wishItem);
                    return Unit.INSTANCE;
                }
        );
        // Vertical and not reversed, so the first wish is drawn at the top.
        this.binding.rvWishesList.setLayoutManager(new LinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
        ));
        this.binding.rvWishesList.setAdapter(wishesAdapter);

        WishesViewModel currentViewModel = this.wishesViewModel;
        if (currentViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("wishesViewModel");
        } else {
            wishesViewModel = currentViewModel;
        }
        // Observers are tied to the view's lifecycle, so they stop when the view is destroyed and
        // are added again on the next onViewCreated.
        wishesViewModel.getLoading().observe(getViewLifecycleOwner(), new WishesFragmentObserver(
                (Function1<Boolean, Unit>) (Boolean loading) -> {
                    // A null value leaves the progress bar as it is. True shows it, and false uses
                    // GONE so the bar takes no space.
                    if (loading != null) {
                        View progressBar = this.binding.progressBar;
                        Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
                        progressBar.setVisibility(Boolean.TRUE.equals(loading) ? View.VISIBLE : View.GONE);
                    }
                    return Unit.INSTANCE;
                }
        ));

        wishesViewModel.getFavorites().observe(getViewLifecycleOwner(), new WishesFragmentObserver(
                (Function1<List<AdItem>, Unit>) (List<AdItem> adItems) -> {
                    // A null list changes nothing. An empty list shows the label and clears the
                    // adapter. A list of 3 items hides the label and gives the adapter those 3.
                    if (adItems != null) {
                        if (adItems.isEmpty()) {
                            this.binding.tvWishesListEmpty.setVisibility(View.VISIBLE);
                            // An emptied list also reaches the adapter, so no removed wish stays.
                            wishesAdapter.setWishes(adItems);
                        } else {
                            this.binding.tvWishesListEmpty.setVisibility(View.GONE);
                            wishesAdapter.setWishes(adItems);
                        }
                    }
                    return Unit.INSTANCE;
                }
        ));

        // The fetch starts only after both observers are registered.
        wishesViewModel.loadWishes();
    }

    private void navigateToDetails(@NonNull AdItem wishItem) {
        // The tapped item travels under the key "adItem", which the details destination must read.
        // bundleOf throws if the value's type cannot be stored in a Bundle.
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("adItem", wishItem));
        FragmentKt.findNavController(this)
                .navigate(R.id.action_wishesFragment_to_listingDetailsFragment, bundle);
    }
}
