/*
 * Shows one user's profile page, with their details, their ads and their stores, for the user id
 * passed in the "user" argument. onCreateView builds the whole chain first: an authenticated
 * ApiService, one repository and view model each for profile, ads and stores, and two adapters
 * whose click callbacks lead back into this fragment's navigation and delete methods.
 * onViewCreated then subscribes to the view models' LiveData and starts the loads, so the
 * observers are already registered when the results arrive. Every field marked with an
 * uninitialized check is assigned in onCreateView, so the other methods must not run before it.
 * Changing the rating bar by hand sends a rating, and deleting a store goes through a confirmation
 * dialog whose outcome appears in a Snackbar.
 */
package com.fenravex.welletia.ui.fragments;

import app.adapters.AdItemAdapter;
import app.adapters.StoreAdapter;
import app.ui.binding.UserProfilePageBinding;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;
import app.session.Utils;
import app.session.TokenManager;
import app.viewmodel.AdsViewModel;
import app.viewmodel.AdsViewModelFactory;
import app.viewmodel.MyStoresViewModel;
import app.viewmodel.MyStoresViewModelFactory;
import app.viewmodel.ProfileViewModel;
import app.viewmodel.ProfileViewModelFactory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.snackbar.Snackbar;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.data.Store;
import com.fenravex.welletia.data.UserProfile;
import com.fenravex.welletia.data.repositories.MyAdsRepository;
import com.fenravex.welletia.data.repositories.MyStoresRepository;
import com.fenravex.welletia.data.repositories.ProfileRepository;
import com.fenravex.welletia.free.R;

import java.util.List;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class UserProfilePageFragment extends Fragment {
   /**
    * Log tag for every message here, set to the class's simple name in the constructor.
    */
   private final String TAG;
   /**
    * Id of the profile being shown, read from the "user" argument in onCreateView; stays 0 when
    * the fragment has no arguments.
    */
   private int userId;
   /**
    * View binding inflated in onCreateView; every UI update in the callbacks reads it again here
    * rather than keeping its own copy.
    */
   private UserProfilePageBinding binding;
   private SharedPreferences prefs;
   private TokenManager tokenManager;
   /**
    * Service with the token manager attached; all three repositories share this one instance.
    */
   private ApiService apiServiceWithAuth;
   private ProfileViewModel profileViewModel;
   private AdsViewModel adsViewModel;
   private MyStoresViewModel storesViewModel;
   /**
    * Adapter for the horizontal ads list; built with a click callback that opens the ad's details.
    */
   private AdItemAdapter adsAdapter;
   /**
    * Adapter for the horizontal stores list; its callbacks open, edit or delete a store.
    */
   private StoreAdapter storesAdapter;

   /**
    * Binds both horizontal lists to their adapters, then registers observers and starts loads in a
    * fixed order: the store list observer, then the stores load, then the ad list, ad error and
    * store error observers, then the ads load. Each observer is tied to the view lifecycle owner,
    * so it is dropped when the view is destroyed and never writes to a binding from an old view.
    */
   private final void observeAndBindLists() {
      UserProfilePageBinding viewBinding = this.binding;
      // Throws an uninitialized-property exception if this runs before onCreateView has assigned
      // the binding; the same guard repeats before each field read below.
      if(viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      // Horizontal and not reversed, so items run left to right in list order.
      viewBinding.rvUserListings.setLayoutManager(new LinearLayoutManager(this.requireContext(), RecyclerView.HORIZONTAL, false));
      viewBinding = this.binding;
      if(viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      RecyclerView adsList = viewBinding.rvUserListings;
      AdItemAdapter adItemAdapter = this.adsAdapter;
      if(adItemAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adsAdapter");
      }

      adsList.setAdapter(adItemAdapter);
      viewBinding = this.binding;
      if(viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      viewBinding.rvUserStores.setLayoutManager(new LinearLayoutManager(this.requireContext(), RecyclerView.HORIZONTAL, false));
      viewBinding = this.binding;
      if(viewBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      RecyclerView storesList = viewBinding.rvUserStores;
      StoreAdapter storeAdapter = this.storesAdapter;
      if(storeAdapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("storesAdapter");
      }

      storesList.setAdapter(storeAdapter);
      MyStoresViewModel storesModel = this.storesViewModel;
      if(storesModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
      }

      LiveData<List<Store>> storeList = storesModel.getStoreList();
      LifecycleOwner storeListOwner = this.getViewLifecycleOwner();
      // Handles each store list emission: a null list is ignored, and any other list replaces the
      // adapter's contents and toggles the empty label, e.g. 0 stores shows tvNoUserStores and 3
      // stores hides it.
      final class StoreListCallback extends Lambda<Unit> implements Function1<List<Store>, Unit> {
         public final void handleStores(List<Store> stores) {
            if(stores != null) {
               UserProfilePageFragment fragment = UserProfilePageFragment.this;
               StoreAdapter adapter = fragment.storesAdapter;
               if(adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("storesAdapter");
               }

               adapter.setStores(stores);
               UserProfilePageBinding currentBinding = fragment.binding;
               if(currentBinding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
               }

               View noStoresView = currentBinding.tvNoUserStores;
               Intrinsics.checkNotNullExpressionValue(noStoresView, "binding.tvNoUserStores");
               noStoresView.setVisibility(stores.isEmpty() ? View.VISIBLE : View.GONE);
            }
         }

         @Override
         public Unit invoke(List<Store> stores) {
            this.handleStores(stores);
            return Unit.INSTANCE;
         }

         StoreListCallback() {
            super(1);
         }
      }
      StoreListCallback storeListCallback = new StoreListCallback();
      // The Kotlin-style callback is wrapped in a lambda because LiveData.observe takes an
      // Observer; the same pattern is used for every subscription in this class.
      storeList.observe(storeListOwner, value -> storeListCallback.invoke(value));
      storesModel = this.storesViewModel;
      if(storesModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
      }

      // Starts the stores request only after the list observer exists, so the first result has a
      // subscriber.
      storesModel.loadUserStores(this.userId);
      AdsViewModel adsModel = this.adsViewModel;
      if(adsModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
      }

      LiveData<List<AdItem>> adList = adsModel.getAdList();
      LifecycleOwner adListOwner = this.getViewLifecycleOwner();
      // Same handling as the store list: null is skipped, an empty list shows tvNoUserAds, and a
      // non-empty list hides it.
      final class AdListCallback extends Lambda<Unit> implements Function1<List<AdItem>, Unit> {
         public final void handleAds(List<AdItem> ads) {
            if(ads != null) {
               UserProfilePageFragment fragment = UserProfilePageFragment.this;
               AdItemAdapter adapter = fragment.adsAdapter;
               if(adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adsAdapter");
               }

               adapter.setAds(ads);
               UserProfilePageBinding currentBinding = fragment.binding;
               if(currentBinding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
               }

               View noAdsView = currentBinding.tvNoUserAds;
               Intrinsics.checkNotNullExpressionValue(noAdsView, "binding.tvNoUserAds");
               noAdsView.setVisibility(ads.isEmpty() ? View.VISIBLE : View.GONE);
            }
         }

         @Override
         public Unit invoke(List<AdItem> ads) {
            this.handleAds(ads);
            return Unit.INSTANCE;
         }

         AdListCallback() {
            super(1);
         }
      }
      AdListCallback adListCallback = new AdListCallback();
      adList.observe(adListOwner, value -> adListCallback.invoke(value));
      adsModel = this.adsViewModel;
      if(adsModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
      }

      LiveData<String> adsError = adsModel.getErrorMessage();
      LifecycleOwner adsErrorOwner = this.getViewLifecycleOwner();
      // Runs on every error emission, null included, and reuses the empty-ads label to show the
      // error_try_later text in place of the list.
      final class AdErrorCallback extends Lambda<Unit> implements Function1<String, Unit> {
         public final void handleError(String error) {
            Log.d(UserProfilePageFragment.this.TAG, "onCreateError: " + error);
            UserProfilePageBinding currentBinding = UserProfilePageFragment.this.binding;
            if(currentBinding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            View noAdsView = currentBinding.tvNoUserAds;
            Intrinsics.checkNotNullExpressionValue(noAdsView, "binding.tvNoUserAds");
            noAdsView.setVisibility(View.VISIBLE);
            currentBinding = UserProfilePageFragment.this.binding;
            if(currentBinding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            currentBinding.tvNoUserAds.setText(UserProfilePageFragment.this.getString(R.string.error_try_later));
         }

         @Override
         public Unit invoke(String error) {
            this.handleError(error);
            return Unit.INSTANCE;
         }

         AdErrorCallback() {
            super(1);
         }
      }
      AdErrorCallback adErrorCallback = new AdErrorCallback();
      adsError.observe(adsErrorOwner, value -> adErrorCallback.invoke(value));
      storesModel = this.storesViewModel;
      if(storesModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
      }

      LiveData<String> storesError = storesModel.getErrorMessage();
      LifecycleOwner storesErrorOwner = this.getViewLifecycleOwner();
      // Mirror of the ads error handler for stores: it logs the message and shows error_try_later
      // in the empty-stores label.
      final class StoreErrorCallback extends Lambda<Unit> implements Function1<String, Unit> {
         public final void handleError(String error) {
            Log.d(UserProfilePageFragment.this.TAG, "dashboardLoadStore: " + error);
            UserProfilePageBinding currentBinding = UserProfilePageFragment.this.binding;
            if(currentBinding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            View noStoresView = currentBinding.tvNoUserStores;
            Intrinsics.checkNotNullExpressionValue(noStoresView, "binding.tvNoUserStores");
            noStoresView.setVisibility(View.VISIBLE);
            currentBinding = UserProfilePageFragment.this.binding;
            if(currentBinding == null) {
               Intrinsics.throwUninitializedPropertyAccessException("binding");
            }

            currentBinding.tvNoUserStores.setText(UserProfilePageFragment.this.getString(R.string.error_try_later));
         }

         @Override
         public Unit invoke(String error) {
            this.handleError(error);
            return Unit.INSTANCE;
         }

         StoreErrorCallback() {
            super(1);
         }
      }
      StoreErrorCallback storeErrorCallback = new StoreErrorCallback();
      storesError.observe(storesErrorOwner, value -> storeErrorCallback.invoke(value));
      adsModel = this.adsViewModel;
      if(adsModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
      }

      // The ads request starts last, after both error observers are registered.
      adsModel.loadUserAds(this.userId);
   }

   /**
    * Subscribes to the profile view model's loading flag and profile, then requests the profile
    * for userId. The try block only covers registration and the loadUserProfile call itself;
    * anything thrown inside a callback after this method returns is not caught here.
    */
   private final void loadUserDetails() {
      try {
         ProfileViewModel profileModel = this.profileViewModel;
         if(profileModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
         }

         LiveData<Boolean> loading = profileModel.getLoading();
         LifecycleOwner loadingOwner = this.getViewLifecycleOwner();
         final class LoadingCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
            /**
             * Shows the progress bar while the loading flag is true and hides it otherwise.
             */
            public final void handleLoading(Boolean isLoading) {
               UserProfilePageBinding currentBinding = UserProfilePageFragment.this.binding;
               if(currentBinding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
               }

               View progressBar = currentBinding.progressBar;
               Intrinsics.checkNotNullExpressionValue(progressBar, "binding.progressBar");
               // A null loading value makes this check throw, so the view model must always emit
               // true or false.
               Intrinsics.checkNotNullExpressionValue(isLoading, "it");
               progressBar.setVisibility(isLoading.booleanValue() ? View.VISIBLE : View.GONE);
            }

            @Override
            public Unit invoke(Boolean isLoading) {
               this.handleLoading(isLoading);
               return Unit.INSTANCE;
            }

            LoadingCallback() {
               super(1);
            }
         }
         LoadingCallback loadingCallback = new LoadingCallback();
         loading.observe(loadingOwner, value -> loadingCallback.invoke(value));
         profileModel = this.profileViewModel;
         if(profileModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
         }

         LiveData<UserProfile> userProfile = profileModel.getUserProfile();
         LifecycleOwner profileOwner = this.getViewLifecycleOwner();
         final class ProfileCallback extends Lambda<Unit> implements Function1<UserProfile, Unit> {
            /**
             * Fills the header from a non-null profile; a null emission leaves the views as they
             * are.
             */
            public final void handleProfile(UserProfile profile) {
               if(profile != null) {
                  UserProfilePageFragment fragment = UserProfilePageFragment.this;
                  Log.d(fragment.TAG, "loadUserDetails: " + profile);
                  UserProfilePageBinding currentBinding = fragment.binding;
                  if(currentBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                  }

                  currentBinding.userName.setText(profile.getName());
                  TextView joinedView = currentBinding.joinDate;
                  String joinedLabel = fragment.getString(R.string.joined_on);
                  Utils formatter = Utils.instance;
                  // A profile with created_at 86400 is passed to formatDate as 86400000; a missing
                  // created_at passes null through.
                  Long createdAt = profile.getCreated_at();
                  // created_at is in seconds, the formatter takes milliseconds
                  joinedView.setText(joinedLabel + ": " + formatter.formatDate(createdAt != null ? Long.valueOf(createdAt.longValue() * 1000) : null));
                  // Only null or exactly "" count as no bio; a bio made only of spaces is shown as
                  // it is.
                  if(profile.getBio() != null && !Intrinsics.areEqual(profile.getBio(), "")) {
                     currentBinding.userBio.setText(profile.getBio());
                  } else {
                     currentBinding.userBio.setText(fragment.getString(R.string.no_bio));
                  }

                  Float rating = profile.getRating();
                  // A missing rating leaves the bar at whatever it showed before.
                  if(rating != null) {
                     currentBinding.userRating.setRating(profile.getRating());
                  }

                  // The listener is set after setRating. On a later profile emission the earlier
                  // listener does see this setRating call, but with fromUser false, which
                  // onUserRated ignores, so showing a rating never sends one.
                  currentBinding.userRating.setOnRatingBarChangeListener((bar, value, fromUser) -> onUserRated(fragment, profile, bar, value, fromUser));
                  String userPic = profile.getUserPic();
                  // The picture URL is the pics_url string followed by the stored file name; a
                  // null or blank name skips the load and leaves the layout's image.
                  if(userPic != null && !StringsKt.isBlank(userPic)) {
                     // Shows ic_profile while loading, crops the result to a circle and lets Glide
                     // choose what to cache on disk.
                     RequestBuilder<Drawable> request = Glide.with(fragment.requireContext()).load(fragment.getString(R.string.pics_url) + profile.getUserPic()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(fragment.getResources().getDrawable(R.drawable.ic_profile, null)).circleCrop();
                     UserProfilePageBinding picBinding = fragment.binding;
                     if(picBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                     }

                     request.into(picBinding.profilePicture);
                  }
               }
            }

            @Override
            public Unit invoke(UserProfile profile) {
               this.handleProfile(profile);
               return Unit.INSTANCE;
            }

            ProfileCallback() {
               super(1);
            }
         }
         ProfileCallback profileCallback = new ProfileCallback();
         userProfile.observe(profileOwner, value -> profileCallback.invoke(value));
         profileModel = this.profileViewModel;
         if(profileModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
         }

         profileModel.loadUserProfile(this.userId);
      } catch (Exception e) {
         Log.e(this.TAG, "loadUserDetails: " + e.getMessage(), e);
         e.printStackTrace();
      }
   }

   /**
    * Rating bar listener: it acts only on changes made by the user's touch and sends the rating
    * for the profile's own id, not for the fragment's userId field.
    */
   private static final void onUserRated(UserProfilePageFragment fragment, UserProfile userDetails, RatingBar bar, float rating, boolean fromUser) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(userDetails, "$userDetails");
      if(!fromUser) {
         return;
      }
      fragment.rateUser(userDetails.getId(), rating);
   }

   /**
    * Opens the ad details screen, passing the ad under the "adItem" key.
    */
   private final void navigateToAdDetails(AdItem adItem) {
      Bundle bundle = BundleKt.bundleOf(TuplesKt.to("adItem", adItem));
      FragmentKt.findNavController(this).navigate(R.id.action_userProfilePageFragment_to_listingDetailsFragment, bundle);
   }

   /**
    * Shows a delete confirmation for storeId, then subscribes to the stores view model's loading
    * flag, status and error. If the fragment has no activity, no dialog appears but the observers
    * are still registered. Each call adds a fresh set of observers. The status and error observers
    * remove themselves after their first non-null value, and the loading observer only logs.
    */
   private final void showDeleteDialog(int storeId) {
      FragmentActivity activity = this.getActivity();
      Dialog dialog;
      if(activity != null) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         UserProfilePageFragment fragment = this;
         builder.setPositiveButton(this.getString(R.string.ok), (dialogInterface, which) -> onDeleteConfirmed(fragment, storeId, dialogInterface, which));
         builder.setNegativeButton(R.string.cancel, (dialogInterface, which) -> onDeleteCancelled(dialogInterface, which));
         builder.setMessage(R.string.delete_item_confirmation);
         dialog = builder.create();
      } else {
         dialog = null;
      }

      if(dialog != null) {
         dialog.show();
      }

      MyStoresViewModel storesModel = this.storesViewModel;
      if(storesModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
      }

      // Logs on every loading change and does not change any view.
      LiveData<Boolean> storeLoading = storesModel.getLoading();
      LifecycleOwner loadingOwner = this.getViewLifecycleOwner();
      final class StoreLoadingCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
         public final void handleLoading(Boolean isLoading) {
            Log.d(UserProfilePageFragment.this.TAG, "onStoreDeleteClick: ");
         }

         @Override
         public Unit invoke(Boolean isLoading) {
            this.handleLoading(isLoading);
            return Unit.INSTANCE;
         }

         StoreLoadingCallback() {
            super(1);
         }
      }
      StoreLoadingCallback storeLoadingCallback = new StoreLoadingCallback();
      storeLoading.observe(loadingOwner, value -> storeLoadingCallback.invoke(value));
      // Read and checked here but not used later in this method.
      AdsViewModel adsModel = this.adsViewModel;
      if(adsModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adsViewModel");
      }

      // A result left by an earlier call is cleared, so only this deletion's result is shown.
      storesModel.getStoreStatus().setValue(null);
      // Because status was just set to null, the new observer first receives null, which
      // handleResult skips, and then reacts only to the result of the deletion.
      LiveData<String> actionResult = storesModel.getStoreStatus();
      LifecycleOwner resultOwner = this.getViewLifecycleOwner();
      final class DeleteResultCallback extends Lambda<Unit> implements Function1<String, Unit> {
         public final void handleResult(String result) {
            if(result != null) {
               UserProfilePageFragment fragment = UserProfilePageFragment.this;
               // Case-sensitive substring test: "store deleted success" counts as success, while
               // "Success" or any other text shows the failure message.
               if(StringsKt.contains(result, "success", false)) {
                  UserProfilePageBinding currentBinding = fragment.binding;
                  if(currentBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                  }

                  Snackbar.make(currentBinding.getRoot(), R.string.item_deletion_success, Snackbar.LENGTH_SHORT).show();
               } else {
                  UserProfilePageBinding currentBinding = fragment.binding;
                  if(currentBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                  }

                  Snackbar.make(currentBinding.getRoot(), R.string.failure, Snackbar.LENGTH_SHORT).show();
               }

            MyStoresViewModel currentStoresModel = UserProfilePageFragment.this.storesViewModel;
            if(currentStoresModel == null) {
               Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
            }

            // removeObservers removes every observer this view owns on the status LiveData, so
            // after one result nothing here listens for the next. It sits inside the null check,
            // so the null set before observing does not remove it.
            currentStoresModel.getStoreStatus().removeObservers(UserProfilePageFragment.this.getViewLifecycleOwner());
            }
         }

         @Override
         public Unit invoke(String result) {
            this.handleResult(result);
            return Unit.INSTANCE;
         }

         DeleteResultCallback() {
            super(1);
         }
      }
      DeleteResultCallback deleteResultCallback = new DeleteResultCallback();
      actionResult.observe(resultOwner, value -> deleteResultCallback.invoke(value));
      storesModel = this.storesViewModel;
      if(storesModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
      }

      LiveData<String> storesError = storesModel.getErrorMessage();
      LifecycleOwner errorOwner = this.getViewLifecycleOwner();
      final class DeleteErrorCallback extends Lambda<Unit> implements Function1<String, Unit> {
         /**
          * Shows a failure Snackbar for a non-null error, then unsubscribes and resets the error
          * to null.
          */
         public final void handleError(String error) {
            if(error != null) {
               UserProfilePageFragment fragment = UserProfilePageFragment.this;
               UserProfilePageBinding currentBinding = fragment.binding;
               if(currentBinding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
               }

               Snackbar.make(currentBinding.getRoot(), R.string.failure, Snackbar.LENGTH_SHORT).show();
               MyStoresViewModel currentStoresModel = fragment.storesViewModel;
               if(currentStoresModel == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
               }

               // This drops every observer the view has on errorMessage, including the
               // StoreErrorCallback registered in observeAndBindLists.
               currentStoresModel.getErrorMessage().removeObservers(fragment.getViewLifecycleOwner());
               // Cleared after unsubscribing, so this null never reaches this callback, and a
               // later observer does not receive the old error.
               currentStoresModel.getErrorMessage().setValue(null);
            }
         }

         @Override
         public Unit invoke(String error) {
            this.handleError(error);
            return Unit.INSTANCE;
         }

         DeleteErrorCallback() {
            super(1);
         }
      }
      DeleteErrorCallback deleteErrorCallback = new DeleteErrorCallback();
      storesError.observe(errorOwner, value -> deleteErrorCallback.invoke(value));
   }

   /**
    * Positive-button action: it asks the view model to delete the store and removes the store from
    * the adapter right away, without waiting for the result, then closes the dialog.
    */
   private static final void onDeleteConfirmed(UserProfilePageFragment fragment, int storeId, DialogInterface dialogInterface, int which) {
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      MyStoresViewModel storesModel = fragment.storesViewModel;
      if(storesModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("storesViewModel");
      }

      storesModel.deleteStore(storeId);
      StoreAdapter adapter = fragment.storesAdapter;
      if(adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("storesAdapter");
      }

      adapter.removeStore(storeId);
      dialogInterface.dismiss();
   }

   private static final void onDeleteCancelled(DialogInterface dialogInterface, int which) {
      dialogInterface.dismiss();
   }

   /**
    * Opens the store details screen, passing the store under the "storeItem" key.
    */
   private final void navigateToStoreDetails(Store storeItem) {
      Bundle bundle = BundleKt.bundleOf(TuplesKt.to("storeItem", storeItem));
      FragmentKt.findNavController(this).navigate(R.id.action_userProfilePageFragment_to_storeDetailsFragment, bundle);
   }

   /**
    * Forwards the rating to the profile view model; the callers in this class pass the shown
    * profile's id.
    */
   private final void rateUser(int userId, float rating) {
      ProfileViewModel profileModel = this.profileViewModel;
      if(profileModel == null) {
         Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
      }

      profileModel.rateUser(userId, rating);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      UserProfilePageBinding inflated = UserProfilePageBinding.inflate(inflater, container, false);
      Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
      this.binding = inflated;
      // Token storage comes from the app-private "prefs" preferences file.
      this.prefs = this.requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
      TokenManager manager = TokenManager.getInstance(this.prefs);
      Intrinsics.checkNotNullExpressionValue(manager, "getInstance(prefs)");
      this.tokenManager = manager;
      TokenManager currentManager = this.tokenManager;
      if(currentManager == null) {
         Intrinsics.throwUninitializedPropertyAccessException("tokenManager");
      }

      ApiService service = ApiServiceFactory.createServiceWithAuth(ApiService.class, currentManager);
      Intrinsics.checkNotNullExpressionValue(service, "createServiceWithAuth(\n \u2026a, tokenManager\n        )");
      this.apiServiceWithAuth = service;
      Bundle arguments = this.getArguments();
      if(arguments != null) {
         // getInt returns 0 when the "user" key is absent.
         this.userId = arguments.getInt("user");
      }

      ApiService api = this.apiServiceWithAuth;
      if(api == null) {
         Intrinsics.throwUninitializedPropertyAccessException("apiServiceWithAuth");
      }

      ProfileRepository profileRepository = new ProfileRepository(api);
      ProfileViewModelFactory profileFactory = new ProfileViewModelFactory(profileRepository);
      // The view model is scoped to this fragment, so the factory builds it only once per
      // fragment; a recreated view gets the same instance and its last LiveData values.
      this.profileViewModel = new ViewModelProvider(this, profileFactory).get(ProfileViewModel.class);
      api = this.apiServiceWithAuth;
      if(api == null) {
         Intrinsics.throwUninitializedPropertyAccessException("apiServiceWithAuth");
      }

      MyAdsRepository adsRepository = new MyAdsRepository(api);
      AdsViewModelFactory adsFactory = new AdsViewModelFactory(adsRepository);
      this.adsViewModel = new ViewModelProvider(this, adsFactory).get(AdsViewModel.class);
      api = this.apiServiceWithAuth;
      if(api == null) {
         Intrinsics.throwUninitializedPropertyAccessException("apiServiceWithAuth");
      }

      MyStoresRepository storesRepository = new MyStoresRepository(api);
      MyStoresViewModelFactory storesFactory = new MyStoresViewModelFactory(storesRepository);
      this.storesViewModel = new ViewModelProvider(this, storesFactory).get(MyStoresViewModel.class);
      Context adsContext = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(adsContext, "requireContext()");
      final class AdClickCallback extends Lambda<Unit> implements Function1<AdItem, Unit> {
         public final void handleClick(AdItem adItem) {
            Intrinsics.checkNotNullParameter(adItem, "adItem");
            UserProfilePageFragment.this.navigateToAdDetails(adItem);
         }

         @Override
         public Unit invoke(AdItem adItem) {
            this.handleClick(adItem);
            return Unit.INSTANCE;
         }

         AdClickCallback() {
            super(1);
         }
      }
      AdClickCallback adClickCallback = new AdClickCallback();
      // The third and fourth constructor arguments are passed as null; only the click callback is
      // given.
      this.adsAdapter = new AdItemAdapter(adsContext, adClickCallback, null, null);
      Context storesContext = this.requireContext();
      Intrinsics.checkNotNullExpressionValue(storesContext, "requireContext()");
      final class StoreClickCallback extends Lambda<Unit> implements Function1<Store, Unit> {
         public final void handleClick(Store store) {
            Intrinsics.checkNotNullParameter(store, "store");
            UserProfilePageFragment.this.navigateToStoreDetails(store);
         }

         @Override
         public Unit invoke(Store store) {
            this.handleClick(store);
            return Unit.INSTANCE;
         }

         StoreClickCallback() {
            super(1);
         }
      }
      StoreClickCallback storeClickCallback = new StoreClickCallback();
      final class StoreDeleteCallback extends Lambda<Unit> implements Function1<Integer, Unit> {
         /**
          * The adapter's delete action passes a store id, which goes straight to the confirmation
          * dialog.
          */
         public final void handleDelete(int storeId) {
            UserProfilePageFragment.this.showDeleteDialog(storeId);
         }

         @Override
         public Unit invoke(Integer storeId) {
            this.handleDelete(storeId.intValue());
            return Unit.INSTANCE;
         }

         StoreDeleteCallback() {
            super(1);
         }
      }
      StoreDeleteCallback storeDeleteCallback = new StoreDeleteCallback();
      final class StoreEditCallback extends Lambda<Unit> implements Function1<Store, Unit> {
         public final void handleEdit(Store storeItem) {
            Intrinsics.checkNotNullParameter(storeItem, "storeItem");
            UserProfilePageFragment.this.navigateToEditStore(storeItem);
         }

         @Override
         public Unit invoke(Store storeItem) {
            this.handleEdit(storeItem);
            return Unit.INSTANCE;
         }

         StoreEditCallback() {
            super(1);
         }
      }
      StoreEditCallback storeEditCallback = new StoreEditCallback();
      // Argument order: context, open callback, null, delete callback, edit callback.
      this.storesAdapter = new StoreAdapter(storesContext, storeClickCallback, null, storeDeleteCallback, storeEditCallback);
      UserProfilePageBinding rootBinding = this.binding;
      if(rootBinding == null) {
         Intrinsics.throwUninitializedPropertyAccessException("binding");
      }

      ConstraintLayout root = rootBinding.getRoot();
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      return root;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      super.onViewCreated(view, savedInstanceState);
      // Profile observers are registered before the list setup, and each method starts its own
      // loads.
      this.loadUserDetails();
      this.observeAndBindLists();
   }

   /**
    * Opens the store editor with the store passed under "storeItem", the same key that the details
    * screen uses.
    */
   public final void navigateToEditStore(Store storeItem) {
      Intrinsics.checkNotNullParameter(storeItem, "storeItem");
      Bundle bundle = BundleKt.bundleOf(TuplesKt.to("storeItem", storeItem));
      FragmentKt.findNavController(this).navigate(R.id.action_dashboardFragment_to_addNewStoreFragment, bundle);
   }

   public UserProfilePageFragment() {
      // Passes the layout id to Fragment, but onCreateView returns the binding's own root instead
      // of using it.
      super(R.layout.user_profile_page_fragment_layout);
      this.TAG = UserProfilePageFragment.class.getSimpleName();
   }
}
