/*
 * Shows one store's detail screen: its fields, its ads in a horizontal list, and actions to
 * follow, rate, like, share, report, comment and message. onViewCreated builds an authenticated
 * service and a stores view model, reads the store id and an optional parcelled Store from the
 * arguments, then binds and fetches the store. bindStore fills the views, loads the store's ads
 * and wires every action listener. The storeItem field is the state that all handlers share and
 * update. Comments, messages and reports each open a bottom sheet whose observers are tied to the
 * fragment's view lifecycle. A native ad is requested when the view is created and destroyed when
 * the view goes away.
 */
package com.fenravex.welletia.ui.fragments;

import app.dialogs.BaseInterstitialFragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.os.BundleKt;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.AdsManager;
import app.session.Utils;
import app.session.TokenManager;
import app.viewmodel.MessagesViewModel;
import app.viewmodel.MyMessagesViewModelFactory;
import app.viewmodel.MyStoresByIdViewModel;
import app.viewmodel.MyStoresByIdViewModelFactory;
import app.viewmodel.MyStoresDetailViewModel;
import app.viewmodel.MyStoresDetailViewModelFactory;
import app.viewmodel.MyStoresViewModel;
import app.viewmodel.MyStoresViewModelFactory;
import app.viewmodel.ReportViewModel;
import app.adapters.AdItemAdapter;
import app.adapters.CommentAdapter;
import app.adapters.MessagesAdapter;
import app.adapters.ReportOptionsAdapter;
import app.ui.binding.StoreDetailsBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.welletia.App;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.data.MessageItem;
import com.fenravex.welletia.data.ReportOptions;
import com.fenravex.welletia.data.Store;
import com.fenravex.welletia.data.repositories.MyMessagesRepository;
import com.fenravex.welletia.data.repositories.MyStoresRepository;
import com.fenravex.welletia.free.R;

import kotlin.Lazy;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function1;

import app.listeners.NativeAdCallback;

import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

/**
 * Most click handlers read storeItem and throw UninitializedPropertyAccessException if no store
 * has been bound yet. The static helpers below take the fragment as an explicit parameter and
 * check it with Intrinsics before using it.
 */
public final class StoreDetailsFragment extends BaseInterstitialFragment {
    /**
     * Set in onCreateView. Every view access reads this field again and throws if it is still
     * unset.
     */
    private StoreDetailsBinding binding;

    /**
     * Built in the constructor without a token. The only user is loadStoreAds, which lists the
     * store's ads.
     */
    private final ApiService apiService;
    private TokenManager tokenManager;
    /**
     * Built in onViewCreated from the token manager. Backs the stores, comments and messages
     * repositories, so each of those needs onViewCreated to have run first.
     */
    private ApiService apiServiceWithAuth;

    /**
     * Filled from the parcelled argument or from the fetched store. updateFollow and toggleLike
     * change its counters and flags in place, so the screen and later handlers see the updated
     * values.
     */
    private Store storeItem;

    /**
     * Created once in onViewCreated. Every message sheet reuses this instance instead of building
     * its own.
     */
    private MessagesAdapter myMessagesAdapter;
    private MessagesViewModel messagesViewModel;

    private NativeAd nativeAd;

    private CommentAdapter myCommentsAdapter;
    /**
     * Assigned only in setupComments. submitComment and deleteComment therefore depend on a
     * comments sheet having been opened first.
     */
    private MyStoresDetailViewModel storeCommentsViewModel;
    private MyStoresByIdViewModel storeAdsViewModel;
    private MyStoresViewModel storesViewModel;

    /**
     * Starts from the "id" argument. It is overwritten by the parcelled store's id when that store
     * is present.
     */
    private int storeId;

    /**
     * Starts empty and is replaced when the report sheet opens and the shared view model already
     * holds reports. submitReport indexes this list by the clicked row position.
     */
    private List<ReportOptions> reportOptions;

    /**
     * Resolved lazily against the activity's view model store, so the fragment must be attached to
     * an activity before first use.
     */
    private final Lazy reportOptionsViewModel;

    public StoreDetailsFragment() {
        // Plain service used for public data. Creating it here makes it available before any view
        // exists.
        apiService = ApiServiceFactory.createService(ApiService.class);

        // The report view model is shared with the hosting activity
        reportOptionsViewModel = FragmentViewModelLazyKt.createViewModelLazy(
                this,
                Reflection.getOrCreateKotlinClass(ReportViewModel.class),
                () -> requireActivity().getViewModelStore(),
                () -> requireActivity().getDefaultViewModelCreationExtras(),
                () -> requireActivity().getDefaultViewModelProviderFactory());

        // An empty list lets the report sheet build its adapter even when the shared view model
        // has no reports yet.
        reportOptions = CollectionsKt.emptyList();
    }

    // Accessor used by MessagesListHandler.
    public static final MessagesAdapter getMyMessagesAdapter(StoreDetailsFragment fragment) {
        return fragment.myMessagesAdapter;
    }

    /**
     * The first call creates or looks up the ReportViewModel through requireActivity(). That
     * throws IllegalStateException if the fragment is detached.
     */
    private final ReportViewModel getReportOptionsViewModel() {
        return (ReportViewModel) this.reportOptionsViewModel.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // itself.
        StoreDetailsBinding localBinding = StoreDetailsBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(localBinding, "inflate(inflater, container, false)");
        binding = localBinding;

        // post queues the native-ad request on the UI thread to run after the current message,
        // once the new view has been handed back to the fragment.
        localBinding.getRootView().post(() -> AdsManager.loadNativeAdFrame(getActivity(), new NativeAdCallback() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
                // The loaded ad is stored so onDestroyView can release it. A later load replaces
                // the reference without destroying the earlier ad.
                StoreDetailsFragment.this.nativeAd = nativeAd;
            }

            @Override
            public void onNativeAdError(String error) {
                // A failed ad load is only logged, and the placeholder frame keeps its layout
                // content.
                Log.d("TAG", "onNativeAdError: " + error);
            }
        }, this.getString(R.string.native_ad_listing_details), R.id.fl_adplaceholder));

        StoreDetailsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        NestedScrollView root = binding.getRootView();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        // The native ad is released before super.onDestroyView so its resources are freed while
        // the fragment still holds it.
        NativeAd ad = this.nativeAd;
        if (ad != null) {
            ad.destroy();
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The token manager comes from the private "prefs" shared preferences. The authenticated
        // service reads its token from there.
        TokenManager manager = TokenManager.getInstance(this.requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE));
        Intrinsics.checkNotNullExpressionValue(manager, "getInstance(requireConte\u2026\", Context.MODE_PRIVATE))");
        this.tokenManager = manager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tokenManager");
        }

        ApiService service = ApiServiceFactory.createServiceWithAuth(ApiService.class, manager);
        Intrinsics.checkNotNullExpressionValue(service, "createServiceWithAuth(\n \u2026class.java, tokenManager)");
        this.apiServiceWithAuth = service;
        ApiService authService = this.apiServiceWithAuth;
        if (authService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiServiceWithAuth");
        }

        // ViewModelProvider scoped to this fragment returns the same MyStoresViewModel each time,
        // so a repeated onViewCreated reuses it and the factory is ignored.
        MyStoresRepository repository = new MyStoresRepository(authService);
        MyStoresViewModelFactory factory = new MyStoresViewModelFactory(repository);
        this.storesViewModel = new ViewModelProvider(this, factory).get(MyStoresViewModel.class);
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        // The messages adapter is created before any sheet exists so the static accessor and every
        // message sheet share one list.
        this.myMessagesAdapter = new MessagesAdapter(context, null);
        Bundle arguments = this.getArguments();
        Integer id = null;
        // Bundle.getInt returns 0 when the "id" key is absent. Null arguments instead leave id
        // null, and the following checkNotNull throws.
        if (arguments != null) {
            id = arguments.getInt("id");
        }

        Intrinsics.checkNotNull(id);
        this.storeId = id;
        arguments = this.getArguments();
        if (arguments != null) {
            // A parcelled Store is shown at once, without waiting for the network. Its id replaces
            // the "id" argument, so both routes agree on which store is fetched.
            Store store = arguments.getParcelable("storeItem");
            if (store != null) {
                // bindStore runs before storeItem is assigned. This is still fine because the
                // listeners it installs can only fire later on the UI thread, after the next lines
                // have run.
                this.bindStore(store);
                this.storeId = store.getId();
                this.storeItem = store;
            }
        }

        // A store is fetched only when the id is positive. For example, arguments with id 0 and no
        // parcelled store leave the screen at its layout defaults with no listeners wired.
        if (this.storeId > 0) {
            MyStoresViewModel viewModel = this.storesViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
            }

            LiveData loading = viewModel.getLoading();
            LifecycleOwner owner = this.getViewLifecycleOwner();

            // Adapts a Boolean emission to the storeProgress spinner. A null emission is ignored,
            // so the spinner keeps its last state.
            class StoreLoadingObserver extends Lambda implements Function1 {
                StoreLoadingObserver() {
                    super(1);
                }

                public final void onLoadingChanged(Boolean isLoading) {
                    if (isLoading != null) {
                        boolean loadingNow = isLoading;
                        StoreDetailsBinding current = StoreDetailsFragment.this.binding;
                        if (current == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                        }

                        View progress = current.storeProgress;
                        Intrinsics.checkNotNullExpressionValue(progress, "binding.storeProgress");
                        progress.setVisibility(loadingNow ? View.VISIBLE : View.GONE);
                    }
                }

                @Override
                public Object invoke(Object value) {
                    this.onLoadingChanged((Boolean) value);
                    return Unit.INSTANCE;
                }
            }

            Function1 loadingObserver = new StoreLoadingObserver();
            // Observing with the view's lifecycle owner stops delivery once the view is destroyed
            // and avoids duplicate observers when the view is recreated.
            loading.observe(owner, loadingObserver::invoke);
            viewModel = this.storesViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
            }

            LiveData selectedData = viewModel.getSelectedStore();
            owner = this.getViewLifecycleOwner();

            // Each fetched store replaces storeItem and runs bindStore again, which refreshes
            // every field, reinstalls the listeners and sets up the ads list again.
            class StoreDataObserver extends Lambda implements Function1 {
                StoreDataObserver() {
                    super(1);
                }

                public final void onStoreLoaded(Store it) {
                    // A null emission fails this check with an exception before storeItem is
                    // touched.
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    StoreDetailsFragment.this.storeItem = it;
                    StoreDetailsFragment.this.bindStore(it);
                }

                @Override
                public Object invoke(Object value) {
                    this.onStoreLoaded((Store) value);
                    return Unit.INSTANCE;
                }
            }

            Function1 dataObserver = new StoreDataObserver();
            selectedData.observe(owner, dataObserver::invoke);
            viewModel = this.storesViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
            }

            // Starts the fetch. Its result comes back through the selectedStore observer
            // registered just above.
            viewModel.loadStoreById(this.storeId);
        }
    }

    /**
     * Writes the store's values into the views and then wires the actions. A null store is
     * ignored.
     */
    private final void bindStore(Store store) {
        if (store != null) {
            // Any exception inside, for example requireContext on a detached fragment or an unset
            // binding, is printed. The remaining bindings and listeners are then skipped.
            try {
                StoreDetailsBinding current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                current.tvStoreName.setText(store.getName());

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                current.tvStoreProductsCount.setText(String.valueOf(store.getAdsCount()));

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                TextView viewsText = current.tvStoreViews;
                // Shows one more than the stored view count, so a store with 41 views displays 42.
                viewsText.setText(String.valueOf(store.getViews() + 1));

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                current.tvStoreDesc.setText(store.getDescription());

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                current.ratingStoreDetails.setRating(store.getRating());

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                current.tvStoreFollowers.setText(String.valueOf(store.getFollowersCount()));

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                // The listener is cleared before setChecked so that restoring the saved state does
                // not run onFollowChanged. Otherwise it would send a follow request and change the
                // follower count.
                current.chipStoreFollow.setOnCheckedChangeListener(null);
                // Any positive is_following value shows as followed. Zero or a negative value
                // shows as not followed.
                current.chipStoreFollow.setChecked(store.is_following() > 0);

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                // created_at is in seconds and is scaled to milliseconds for formatDate. For
                // example, 86,400 becomes 86,400,000.
                current.tvStoreDate.setText(Utils.instance.formatDate(Long.valueOf(store.getCreated_at() * 1000)));

                Log.d("TAG", "onViewCreatedFollowers: " + store.getFollowersCount());
                Log.d("TAG", "onViewCreatedAds: " + store.getAdsCount());
                // The kitchen drawable is shown until the picture loads. Glide ties the request to
                // the context given here.
                RequestBuilder request = Glide.with(this.requireContext())
                        .load(store.getPicture())
                        .placeholder(R.drawable.kitchen);

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                request.into(current.ivStorePic);

                // When both a parcelled store and a fetched copy are bound, this runs twice.
                // ViewModelProvider then returns the first MyStoresByIdViewModel, so the factory's
                // storeId only matters on the first call.
                loadStoreAds(store.getId());

                // Setting listeners replaces earlier ones, so binding again does not stack
                // duplicate handlers.
                bindClickListeners();

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }

                StoreDetailsFragment fragment = this;
                current.ivReportMenu.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        StoreDetailsFragment.onReportClick(fragment, it);
                    }
                });

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }

                // The handler captures the store passed to this call for its id. The follower
                // counts are then changed on storeItem inside updateFollow.
                current.chipStoreFollow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        StoreDetailsFragment.onFollowChanged(fragment, store, button, isChecked);
                    }
                });

                current = this.binding;
                if (current == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                }

                // The listener fires for programmatic rating changes too, including setRating
                // above. onRatingChanged sends a rating only when fromUser is true.
                current.ratingStoreDetails.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    public final void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        StoreDetailsFragment.onRatingChanged(fragment, store, ratingBar, rating, fromUser);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static final void onReportClick(StoreDetailsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showReportSheet();
    }

    private static final void onFollowChanged(StoreDetailsFragment fragment, Store store, CompoundButton button,
            boolean isChecked) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.updateFollow(store.getId(), isChecked);
    }

    private static final void onRatingChanged(StoreDetailsFragment fragment, Store store, RatingBar ratingBar,
            float rating, boolean fromUser) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Rating changes made in code, including those during binding, are dropped so that they
        // never reach the server.
        if (fromUser) fragment.rateStore(store.getId(), rating);
    }

    /**
     * Updates the follower count on screen before sending the request, using 1 for follow and 0
     * for unfollow. For example, 10 followers becomes 11 on check, then back to 10 on uncheck.
     */
    private final void updateFollow(int storeId, boolean following) {
        int follow = 1;
        if (following) {
            Store store = this.storeItem;
            if (store == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeItem");
            }
            store.setFollowersCount(store.getFollowersCount() + 1);
        } else {
            Store store = this.storeItem;
            if (store == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeItem");
            }
            store.setFollowersCount(store.getFollowersCount() - 1);
            follow = 0;
        }

        StoreDetailsBinding current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        TextView followersText = current.tvStoreFollowers;
        Store store = this.storeItem;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        }
        followersText.setText(String.valueOf(store.getFollowersCount()));

        MyStoresViewModel viewModel = this.storesViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
        }
        // Sent after the view already shows the new count. The view model receives the id captured
        // when the listener was installed.
        viewModel.followStore(storeId, follow);
    }

    private final void rateStore(int storeId, float rating) {
        MyStoresViewModel viewModel = this.storesViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
        }
        viewModel.rateStore(storeId, rating);
    }

    /**
     * Wires the like, comment, message and share icons. Each handler reads storeItem at click
     * time, so it acts on the latest bound store.
     */
    private final void bindClickListeners() {
        StoreDetailsFragment fragment = this;

        StoreDetailsBinding current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        current.ivLike.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                StoreDetailsFragment.toggleLike(fragment, it);
            }
        });

        current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        current.ivComment.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                StoreDetailsFragment.onCommentsClick(fragment, it);
            }
        });

        current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        current.ivMessage.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                StoreDetailsFragment.onMessageClick(fragment, it);
            }
        });

        current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        current.ivShare.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                StoreDetailsFragment.shareStore(fragment, it);
            }
        });
    }

    private static final void onCommentsClick(StoreDetailsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // This check throws if no store is bound yet, which stops the comments sheet opening
        // without a store id to load.
        if (fragment.storeItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        }
        fragment.showCommentsSheet();
    }

    private static final void onMessageClick(StoreDetailsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showMessageSheet();
    }

    /**
     * Shares plain text built as "<message>: <main_url>store/get/<id>". The URL parts are joined
     * with no separator, so the resource value must supply any trailing slash. For example, id 42
     * ends in "store/get/42".
     */
    private static final void shareStore(StoreDetailsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String message = fragment.getString(R.string.share_store_message);
        String mainUrl = fragment.getString(R.string.main_url);
        Store store = fragment.storeItem;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        }
        intent.putExtra(Intent.EXTRA_TEXT, message + ": " + mainUrl + "store/get/" + store.getId());
        intent.setType("text/plain");
        // createChooser lets the user pick the target app, using the send_to text as the chooser
        // title.
        fragment.startActivity(Intent.createChooser(intent, fragment.getResources().getText(R.string.send_to)));
    }

    /**
     * Flips the like state from storeItem and sends 1 to like or 0 to unlike. It then tints the
     * icon primary or white.
     */
    private static final void toggleLike(StoreDetailsFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Store store = fragment.storeItem;
        StoreDetailsBinding current = null;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        }

        Store likedStore = fragment.storeItem;
        if (likedStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        }

        // Only an is_liking value of exactly zero counts as not liked. A value of 2, for example,
        // takes the unlike path and is reset to 0.
        if (likedStore.is_liking() == 0) {
            MyStoresViewModel viewModel = fragment.storesViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
            }
            viewModel.like(store.getId(), 1);
            Store updated = fragment.storeItem;
            if (updated == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeItem");
            }
            updated.set_liking(1);
            StoreDetailsBinding localBinding = fragment.binding;
            if (localBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                current = localBinding;
            }
            // The wrapped drawable is tinted in place. Because the like state lives only in
            // storeItem, rebinding does not reset this tint.
            DrawableCompat.setTint(DrawableCompat.wrap(current.ivLike.getDrawable()),
                    ContextCompat.getColor(fragment.requireContext(), R.color.colorPrimary));
        } else {
            MyStoresViewModel viewModel = fragment.storesViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
            }
            viewModel.like(store.getId(), 0);
            Store updated = fragment.storeItem;
            if (updated == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeItem");
            }
            updated.set_liking(0);
            StoreDetailsBinding localBinding = fragment.binding;
            if (localBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                current = localBinding;
            }
            DrawableCompat.setTint(DrawableCompat.wrap(current.ivLike.getDrawable()),
                    ContextCompat.getColor(fragment.requireContext(), R.color.white));
        }
    }

    /**
     * Builds the store's ads list. It uses the public service and a view model keyed by the store
     * id, and registers observers for the loading, data and error states.
     */
    private final void loadStoreAds(int storeId) {
        MyStoresRepository repository = new MyStoresRepository(this.apiService);
        MyStoresByIdViewModelFactory factory = new MyStoresByIdViewModelFactory(repository, storeId);
        this.storeAdsViewModel = new ViewModelProvider(this, factory).get(MyStoresByIdViewModel.class);
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

        // Turns an adapter click into navigation to that ad's details screen.
        class AdItemClickHandler extends Lambda implements Function1 {
            AdItemClickHandler() {
                super(1);
            }

            public final void onAdClicked(AdItem adItem) {
                Intrinsics.checkNotNullParameter(adItem, "adItem");
                StoreDetailsFragment.this.openAdItem(adItem);
            }

            @Override
            public Object invoke(Object value) {
                this.onAdClicked((AdItem) value);
                return Unit.INSTANCE;
            }
        }

        Function1 adClickHandler = new AdItemClickHandler();
        // The two trailing adapter arguments are passed as null. Only the click handler is
        // supplied.
        AdItemAdapter adapter = new AdItemAdapter(context, adClickHandler, null, null);

        StoreDetailsBinding current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        // Horizontal layout with normal order, so the ads scroll sideways in the order the adapter
        // gives them.
        current.rvStoreListings.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.HORIZONTAL, false));
        current = this.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }

        current.rvStoreListings.setAdapter(adapter);

        MyStoresByIdViewModel viewModel = this.storeAdsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeAdsViewModel");
        }

        viewModel.getAdsLoading().observe(this.getViewLifecycleOwner(),
                loading -> StoreDetailsFragment.setLoadingVisibility(this, loading));

        viewModel = this.storeAdsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeAdsViewModel");
        }

        class StoreAdsObserver extends Lambda implements Function1 {
            StoreAdsObserver() {
                super(1);
            }

            public final void onAdsLoaded(List it) {
                // A null or empty list shows the no-products text and leaves the adapter as it
                // was. Ads from an earlier emission therefore stay on screen.
                boolean noAds = it == null || it.isEmpty();

                if (noAds) {
                    StoreDetailsBinding localBinding = StoreDetailsFragment.this.binding;
                    if (localBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    }

                    View noProducts = localBinding.tvNoStoreProducts;
                    Intrinsics.checkNotNullExpressionValue(noProducts, "binding.tvNoStoreProducts");
                    noProducts.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    // Hands the new list to the adapter. The no-products text is hidden only after
                    // the adapter has the data.
                    adapter.setAds(it);
                    StoreDetailsBinding localBinding = StoreDetailsFragment.this.binding;
                    if (localBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    }

                    localBinding.tvNoStoreProducts.setVisibility(View.GONE);
                }
            }

            @Override
            public Object invoke(Object value) {
                this.onAdsLoaded((List) value);
                return Unit.INSTANCE;
            }
        }

        Function1 adsObserver = new StoreAdsObserver();
        viewModel.getAdsData().observe(this.getViewLifecycleOwner(), adsObserver::invoke);

        viewModel = this.storeAdsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeAdsViewModel");
        }

        // An error reuses the no-products text to show a retry message and hides the list spinner.
        viewModel.getAdsError().observe(this.getViewLifecycleOwner(),
                error -> StoreDetailsFragment.showError(this, error));

        viewModel = this.storeAdsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeAdsViewModel");
        }

        // Called last so the loading, data and error observers are already registered when results
        // arrive.
        viewModel.loadAds();
    }

    private static final void setLoadingVisibility(StoreDetailsFragment fragment, Boolean loading) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A null emission changes nothing. Only an explicit true or false toggles the listings
        // spinner.
        if (loading != null) {
            boolean isLoading = loading;
            StoreDetailsBinding current = null;
            if (isLoading) {
                StoreDetailsBinding localBinding = fragment.binding;
                if (localBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    current = localBinding;
                }
                current.prgrsStoreListings.setVisibility(View.VISIBLE);
            } else {
                StoreDetailsBinding localBinding = fragment.binding;
                if (localBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    current = localBinding;
                }
                current.prgrsStoreListings.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts the error_try_later text into the no-products view and makes it visible. Any ads
     * already in the adapter stay in place.
     */
    private static final void showError(StoreDetailsFragment fragment, String error) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        StoreDetailsBinding current = fragment.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        current.tvNoStoreProducts.setVisibility(View.VISIBLE);
        current = fragment.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        current.tvNoStoreProducts.setText(fragment.getString(R.string.error_try_later));
        current = fragment.binding;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        current.prgrsStoreListings.setVisibility(View.GONE);
    }

    private final void openAdItem(AdItem adItem) {
        // The ad travels under the "adItem" key. bundleOf throws IllegalArgumentException if
        // AdItem is not a type a Bundle can hold.
        Bundle arguments = BundleKt.bundleOf(TuplesKt.to("adItem", adItem));
        NavHostFragment.findNavController(this).navigate(R.id.action_storeDetailsFragment_to_listingDetailsFragment, arguments);
    }

    /**
     * Opens the messages sheet on the comment-sheet layout, with its caption left as laid out. It
     * loads the store's messages and wires the send button.
     */
    private final void showMessageSheet() {
        ApiService authService = this.apiServiceWithAuth;
        Store store = null;
        if (authService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiServiceWithAuth");
        }

        MyMessagesRepository repository = new MyMessagesRepository(authService);
        MyMessagesViewModelFactory factory = new MyMessagesViewModelFactory(repository);
        // The view model is fetched from this fragment's store, so every opening gets the same
        // MessagesViewModel.
        this.messagesViewModel = new ViewModelProvider(this, factory).get(MessagesViewModel.class);
        BottomSheetDialog dialog = new BottomSheetDialog(this.requireContext());

        View view = this.getLayoutInflater().inflate(R.layout.add_comment_bottomsheet_layout, null);
        // The sheet is set to expanded before content is added, so it opens at full height instead
        // of peeking.
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        View button = view.findViewById(R.id.btnAddComment);
        TextInputLayout etMessageText = view.findViewById(R.id.etCommentText);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        RecyclerView rvMessages = view.findViewById(R.id.rvStoreComments);
        TextView tvNoMessages = view.findViewById(R.id.tvNoComments);
        if (this.storeItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        }
        Intrinsics.checkNotNullExpressionValue(tvNoMessages, "tvNoMessages");
        tvNoMessages.setVisibility(View.GONE);
        rvMessages.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false));
        MessagesAdapter adapter = this.myMessagesAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myMessagesAdapter");
        }
        rvMessages.setAdapter(adapter);

        MessagesViewModel viewModel = this.messagesViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messagesViewModel");
        }
        // These observers live as long as the fragment's view, not the dialog. Each opening adds
        // another pair bound to that sheet's own views.
        viewModel.getLoadingLiveData().observe(this.getViewLifecycleOwner(), isLoading -> {
            if (isLoading != null) {
                progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        });

        viewModel = this.messagesViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messagesViewModel");
        }
        viewModel.getAdMessagesLiveData().observe(this.getViewLifecycleOwner(), messages -> {
            // A null or empty list is ignored, so the no-messages text stays hidden and the shared
            // adapter keeps what it showed before.
            if (messages != null && !messages.isEmpty()) {
                tvNoMessages.setVisibility(View.GONE);
                this.myMessagesAdapter.setMessages(messages);
            }
        });

        viewModel = this.messagesViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("messagesViewModel");
        }
        Store current = this.storeItem;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        } else {
            store = current;
        }
        // Asks for this store's messages. The list arrives through the observer registered above.
        viewModel.loadStoreMessages(store.getId());

        // The click handler captures this sheet's input, empty-state label and spinner so it
        // updates the sheet that is open.
        button.setOnClickListener(it -> StoreDetailsFragment.sendMessage(etMessageText, this, tvNoMessages, progressBar, it));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Sends the typed text to the store owner and adds a local copy to the shared adapter. An
     * empty input does nothing.
     */
    private static final void sendMessage(TextInputLayout etMessageText, StoreDetailsFragment fragment,
            TextView tvNoMessages, ProgressBar progressBar, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        EditText editText = etMessageText.getEditText();
        Intrinsics.checkNotNull(editText);
        CharSequence text = editText.getText();
        Intrinsics.checkNotNullExpressionValue(text, "etMessageText.editText!!.text");
        // Zero is passed both as the second send argument and as the last MessageItem field.
        Integer zero = 0;
        if (text.length() > 0) {
            MessagesViewModel viewModel = fragment.messagesViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messagesViewModel");
            }
            viewModel.getLoadingLiveData().observe(fragment.getViewLifecycleOwner(), isLoading -> {
                if (isLoading != null) {
                    progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                }
            });

            viewModel = fragment.messagesViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messagesViewModel");
            }
            // Observers for this owner are removed and the value is reset to null first. LiveData
            // hands its current value to a new observer, so otherwise an earlier status would
            // toast again, once per leftover observer.
            viewModel.getSendStatusLiveData().removeObservers(fragment.getViewLifecycleOwner());
            viewModel.getSendStatusLiveData().setValue(null);
            viewModel.getSendStatusLiveData().observe(fragment.getViewLifecycleOwner(), result -> {
                if (result != null) {
                    Toast.makeText(fragment.requireContext(), result.toString(), Toast.LENGTH_SHORT).show();
                }
            });

            viewModel = fragment.messagesViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("messagesViewModel");
            }
            Store store = fragment.storeItem;
            if (store == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeItem");
            }
            // The recipient is the store's owner, taken from user_id, while the store id goes with
            // it to scope the thread.
            int userId = store.getUser_id();
            Store sameStore = fragment.storeItem;
            if (sameStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeItem");
            }
            Integer storeId = sameStore.getId();
            EditText input = etMessageText.getEditText();
            Intrinsics.checkNotNull(input);
            // The input is read here and again below for the local echo. Clearing it must come
            // after both reads.
            viewModel.sendMessage(userId, zero, storeId, input.getText().toString());

            MessagesAdapter adapter = fragment.myMessagesAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("myMessagesAdapter");
            }
            EditText messageInput = etMessageText.getEditText();
            String messageText = String.valueOf(messageInput != null ? messageInput.getText() : null);
            Integer senderId = App.userId;
            Store messageStore = fragment.storeItem;
            if (messageStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeItem");
            }
            Integer messageStoreId = messageStore.getId();
            // Seconds since the epoch
            Long sentAt = System.currentTimeMillis() / 1000;
            // The message is added locally right after the send request, with App.userId as
            // sender, without waiting for the sendStatus result.
            adapter.addMessage(new MessageItem(messageText, null, null, senderId, zero, messageStoreId, null, null, sentAt, zero));
            Intrinsics.checkNotNullExpressionValue(tvNoMessages, "tvNoMessages");
            tvNoMessages.setVisibility(View.GONE);
            TextView field = etMessageText.getEditText();
            if (field != null) {
                field.setText(null);
            }
        }
    }

    /**
     * Opens the comments sheet on the shared layout and sets the caption to comments. It loads the
     * store's comments before wiring the submit button.
     */
    private final void showCommentsSheet() {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());

        View view = this.getLayoutInflater().inflate(R.layout.add_comment_bottomsheet_layout, null);
        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        View button = view.findViewById(R.id.btnAddComment);
        TextInputLayout editText = view.findViewById(R.id.etCommentText);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        RecyclerView rvComments = view.findViewById(R.id.rvStoreComments);
        TextView tvNoComments = view.findViewById(R.id.tvNoComments);
        TextView caption = view.findViewById(R.id.tvCaption);
        caption.setText(this.getString(R.string.comments));

        if (storeItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        }

        Intrinsics.checkNotNullExpressionValue(rvComments, "rvComments");
        Intrinsics.checkNotNullExpressionValue(tvNoComments, "tvNoComments");
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        // setupComments runs before the button listener is set. This guarantees
        // storeCommentsViewModel exists when submitComment reads it.
        this.setupComments(rvComments, tvNoComments, progressBar);

        StoreDetailsFragment fragment = this;
        button.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                StoreDetailsFragment.submitComment(fragment, editText, tvNoComments, progressBar, it);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Posts the typed comment for storeItem and clears the input. The loading and status observers
     * are registered on every click, even when the input is empty.
     */
    private static final void submitComment(StoreDetailsFragment fragment, TextInputLayout etCommentText,
            TextView tvNoComments, ProgressBar progressBar, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MyStoresDetailViewModel viewModel = fragment.storeCommentsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeCommentsViewModel");
        }
        viewModel.getLoading().observe(fragment.getViewLifecycleOwner(), isLoading -> {
            if (isLoading != null) {
                progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            }
        });

        viewModel = fragment.storeCommentsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeCommentsViewModel");
        }
        // As with messages, old status observers are dropped and the value is reset to null, so a
        // previous result does not toast again as soon as a new observer attaches.
        viewModel.getStatus().removeObservers(fragment.getViewLifecycleOwner());
        viewModel.getStatus().setValue(null);
        viewModel.getStatus().observe(fragment.getViewLifecycleOwner(), result -> {
            if (result != null) {
                Toast.makeText(fragment.requireContext(), result.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        EditText editText = etCommentText.getEditText();
        Intrinsics.checkNotNull(editText);
        CharSequence text = editText.getText();
        Intrinsics.checkNotNullExpressionValue(text, "etCommentText.editText!!.text");
        // Only non-empty text is posted. No local comment is added here, so the list changes only
        // through the comments observer.
        if (text.length() > 0) {
            viewModel = fragment.storeCommentsViewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeCommentsViewModel");
            }
            Store store = fragment.storeItem;
            if (store == null) {
                Intrinsics.throwUninitializedPropertyAccessException("storeItem");
            }
            int id = store.getId();
            EditText input = etCommentText.getEditText();
            Intrinsics.checkNotNull(input);
            viewModel.postComment(id, input.getText().toString());
            Intrinsics.checkNotNullExpressionValue(tvNoComments, "tvNoComments");
            tvNoComments.setVisibility(View.GONE);
            TextView field = etCommentText.getEditText();
            if (field != null) {
                field.setText(null);
            }
        }
    }

    /**
     * The confirm dialog cannot be dismissed by tapping outside or pressing back, so the user must
     * choose Yes or No.
     */
    private final void confirmDeleteComment(int commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
        builder.setMessage(this.getString(R.string.delete_comment_confirmation)).setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> StoreDetailsFragment.deleteComment(this, commentId, dialog, which))
                .setNegativeButton("No", (dialog, which) -> StoreDetailsFragment.onDeleteCancelled(dialog, which));
        builder.create().show();
    }

    /**
     * Sends the delete request and removes the comment from the adapter at once, matching by id,
     * without waiting for the server.
     */
    private static final void deleteComment(StoreDetailsFragment fragment, int commentId, DialogInterface dialog,
            int which) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MyStoresDetailViewModel viewModel = fragment.storeCommentsViewModel;
        CommentAdapter adapter = null;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeCommentsViewModel");
        }
        viewModel.deleteComment(commentId);
        // It uses the adapter from the most recently opened comments sheet, because setupComments
        // replaces the field each time.
        CommentAdapter current = fragment.myCommentsAdapter;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myCommentsAdapter");
        } else {
            adapter = current;
        }
        adapter.removeComment(commentId);
    }

    private static final void onDeleteCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Builds a new comment adapter and binds it to this sheet's list. It registers loading, data
     * and error observers and then requests the store's comments.
     */
    private final void setupComments(RecyclerView rvComments, TextView tvNoComments, ProgressBar progressBar) {
        tvNoComments.setVisibility(View.GONE);
        if (this.storeItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        }

        ApiService authService = this.apiServiceWithAuth;
        Store store = null;
        if (authService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiServiceWithAuth");
        }

        MyStoresRepository repository = new MyStoresRepository(authService);
        MyStoresDetailViewModelFactory factory = new MyStoresDetailViewModelFactory(repository);
        // Scoped to this fragment, so later sheets reuse the same view model while each gets a new
        // adapter.
        this.storeCommentsViewModel = new ViewModelProvider(this, factory).get(MyStoresDetailViewModel.class);

        class CommentClickHandler extends Lambda implements Function1 {
            CommentClickHandler() {
                super(1);
            }

            public final void onCommentDelete(int commentId) {
                StoreDetailsFragment.this.confirmDeleteComment(commentId);
            }

            @Override
            public Object invoke(Object value) {
                // The adapter passes the comment id as a boxed number, which is unboxed to int
                // before the delete confirmation opens.
                this.onCommentDelete(((Number) value).intValue());
                return Unit.INSTANCE;
            }
        }

        Function1 commentListener = new CommentClickHandler();
        this.myCommentsAdapter = new CommentAdapter(commentListener);
        rvComments.setLayoutManager(new LinearLayoutManager(this.requireContext(), LinearLayoutManager.VERTICAL, false));
        CommentAdapter adapter = this.myCommentsAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("myCommentsAdapter");
        }

        rvComments.setAdapter(adapter);

        MyStoresDetailViewModel viewModel = this.storeCommentsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeCommentsViewModel");
        }

        LiveData loading = viewModel.getLoading();
        LifecycleOwner owner = this.getViewLifecycleOwner();

        class ProgressVisibilityListener extends Lambda implements Function1 {
            ProgressVisibilityListener() {
                super(1);
            }

            public final void onLoadingChanged(Boolean isLoading) {
                if (isLoading != null) {
                    boolean loadingNow = isLoading;
                    Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
                    progressBar.setVisibility(loadingNow ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public Object invoke(Object value) {
                this.onLoadingChanged((Boolean) value);
                return Unit.INSTANCE;
            }
        }

        Function1 loadingListener = new ProgressVisibilityListener();
        loading.observe(owner, loadingListener::invoke);

        viewModel = this.storeCommentsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeCommentsViewModel");
        }

        // The comments observer refreshes only the current adapter field, and only with a
        // non-empty list.
        viewModel.getComments().observe(this.getViewLifecycleOwner(),
                comments -> StoreDetailsFragment.updateComments(tvNoComments, this, (List) comments));

        viewModel = this.storeCommentsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeCommentsViewModel");
        }

        LiveData errors = viewModel.getError();
        owner = this.getViewLifecycleOwner();
        // Any non-null error reveals the no-comments text. It is never hidden again here except by
        // a non-empty comment list.
        errors.observe(owner, error -> {
            if (error != null) {
                tvNoComments.setVisibility(View.VISIBLE);
            }
        });

        viewModel = this.storeCommentsViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeCommentsViewModel");
        }

        Store current = this.storeItem;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        } else {
            store = current;
        }

        // Called last so all three observers are in place before results are delivered.
        viewModel.loadComments(store.getId());
    }

    private static final void updateComments(TextView tvNoComments, StoreDetailsFragment fragment, List comments) {
        Intrinsics.checkNotNullParameter(tvNoComments, "$tvNoComments");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A null or empty list leaves the adapter and the no-comments text unchanged.
        if (comments != null && !comments.isEmpty()) {
            tvNoComments.setVisibility(View.GONE);
            CommentAdapter adapter = fragment.myCommentsAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("myCommentsAdapter");
            }
            adapter.setComments(comments);
        }
        Log.d("TAG", "loadCommentObserves: " + comments);
    }

    /**
     * Opens the report options sheet using whatever reports the shared activity view model holds
     * right now. Reports that arrive later appear only on the next opening.
     */
    private final void showReportSheet() {
        Context context = this.requireContext();
        BottomSheetDialog dialog = new BottomSheetDialog(context);

        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        View view = this.getLayoutInflater().inflate(R.layout.content_report_options_layout, null);
        ListView lvReportOptions = view.findViewById(R.id.lvReportOptions);
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        // This reads the current value once and does not observe it. A null value keeps the
        // previous list, which is empty on first use.
        List it = this.getReportOptionsViewModel().getReports().getValue();
        if (it != null) {
            this.reportOptions = it;
        }

        Context adapterContext = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(adapterContext, "requireContext()");
        // The adapter and submitReport use the same reportOptions list, so a row position maps
        // straight to an option. For example, position 2 selects the third option's id.
        lvReportOptions.setAdapter(new ReportOptionsAdapter(adapterContext, this.reportOptions));

        StoreDetailsFragment fragment = this;
        lvReportOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView parent, View itemView, int position, long id) {
                StoreDetailsFragment.submitReport(fragment, dialog, parent, itemView, position, id);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private static final void submitReport(StoreDetailsFragment fragment, BottomSheetDialog dialog,
            AdapterView parent, View view, int position, long id) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        MyStoresViewModel viewModel = fragment.storesViewModel;
        StoreDetailsBinding current = null;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
        }
        Store store = fragment.storeItem;
        if (store == null) {
            Intrinsics.throwUninitializedPropertyAccessException("storeItem");
        }
        // Throws IndexOutOfBoundsException if the position is outside reportOptions. This cannot
        // happen while the adapter shows this same list.
        viewModel.reportStore(store.getId(), fragment.reportOptions.get(position).getId());
        // The sheet is dismissed before the snackbar is shown, so the thank-you message appears on
        // the fragment's root view and not inside the closing dialog.
        dialog.dismiss();
        StoreDetailsBinding localBinding = fragment.binding;
        if (localBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            current = localBinding;
        }
        Snackbar.make(current.getRootView(), fragment.getString(R.string.thnk_report), Snackbar.LENGTH_SHORT).show();
    }
}
