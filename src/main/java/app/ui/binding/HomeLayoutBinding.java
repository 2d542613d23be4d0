/*
 * Gives typed access to the views of the home_layout_fragment layout. inflate builds the view tree
 * from that layout, optionally adds it to a parent, and passes the root to bind. bind looks up
 * each required child by id in a fixed order and builds an instance only when every child is
 * found. A missing child ends binding with a NullPointerException that names the first absent id,
 * so no half-filled instance can exist. The root must be a ConstraintLayout and is exposed both
 * through getRoot() and the rootLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.fenravex.welletia.free.R;

public final class HomeLayoutBinding {
  /**
   * Root of the bound tree. bind stores the same object here and in rootLayout, so getRoot() and
   * rootLayout always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below is assigned once in the constructor and is non-null for every
   * instance, because bind throws before construction if any lookup returns null.
   */
  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final MaterialButton btnRefresh;

  @NonNull
  public final ChipGroup catsChipGroup;

  @NonNull
  public final FrameLayout flAdplaceholder;

  @NonNull
  public final FrameLayout flNativeBanner;

  @NonNull
  public final FrameLayout flTopAdplaceholder;

  @NonNull
  public final ProgressBar homeNativeAdProgress;

  @NonNull
  public final LinearLayoutCompat llHomeRetryLoading;

  @NonNull
  public final NestedScrollView nsHomeContainer;

  @NonNull
  public final ProgressBar prgrsCarsListings;

  @NonNull
  public final ProgressBar prgrsCats;

  @NonNull
  public final ProgressBar prgrsElectronicsListings;

  @NonNull
  public final ProgressBar prgrsEstateListings;

  @NonNull
  public final ProgressBar prgrsFlashDeals;

  @NonNull
  public final ProgressBar prgrsHotStores;

  @NonNull
  public final ProgressBar prgrsRecentListings;

  @NonNull
  public final RelativeLayout rlBannerContainer;

  @NonNull
  public final RelativeLayout rlTopAdplaceholder;

  /**
   * Unlike the other fields, this one is not found by id: it is the root view itself cast to
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvCarsListings;

  @NonNull
  public final RecyclerView rvCatsList;

  @NonNull
  public final RecyclerView rvElectronicsListings;

  @NonNull
  public final RecyclerView rvEstatesListings;

  @NonNull
  public final RecyclerView rvHotDeals;

  @NonNull
  public final RecyclerView rvHotStores;

  @NonNull
  public final RecyclerView rvRecentListings;

  @NonNull
  public final HorizontalScrollView svCategoriesChipGroup;

  @NonNull
  public final TextView tvCarsListings;

  @NonNull
  public final TextView tvElectronicsListings;

  @NonNull
  public final TextView tvErrorCats;

  @NonNull
  public final TextView tvEstateListings;

  @NonNull
  public final TextView tvFlashDeals;

  @NonNull
  public final TextView tvHotCategories;

  @NonNull
  public final TextView tvHotStores;

  @NonNull
  public final TextView tvLoadMoreCarListings;

  @NonNull
  public final TextView tvLoadMoreElectronicListings;

  @NonNull
  public final TextView tvLoadMoreEstateListings;

  @NonNull
  public final TextView tvNoCarsListings;

  @NonNull
  public final TextView tvNoElectronicsListings;

  @NonNull
  public final TextView tvNoEstatesListings;

  @NonNull
  public final TextView tvRecentListings;

  /**
   * Private, so bind is the only way to get an instance. Many neighbouring parameters share a type
   * (runs of ProgressBar, RecyclerView and TextView), so swapping two arguments in bind's call
   * would still compile but would wire a field to the wrong view. Keep the parameter order, the
   * assignment order and the call in bind aligned.
   */
  private HomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adViewContainer, @NonNull MaterialButton btnRefresh,
      @NonNull ChipGroup catsChipGroup, @NonNull FrameLayout flAdplaceholder,
      @NonNull FrameLayout flNativeBanner, @NonNull FrameLayout flTopAdplaceholder,
      @NonNull ProgressBar homeNativeAdProgress, @NonNull LinearLayoutCompat llHomeRetryLoading,
      @NonNull NestedScrollView nsHomeContainer, @NonNull ProgressBar prgrsCarsListings,
      @NonNull ProgressBar prgrsCats, @NonNull ProgressBar prgrsElectronicsListings,
      @NonNull ProgressBar prgrsEstateListings, @NonNull ProgressBar prgrsFlashDeals,
      @NonNull ProgressBar prgrsHotStores, @NonNull ProgressBar prgrsRecentListings,
      @NonNull RelativeLayout rlBannerContainer, @NonNull RelativeLayout rlTopAdplaceholder,
      @NonNull ConstraintLayout rootLayout, @NonNull RecyclerView rvCarsListings,
      @NonNull RecyclerView rvCatsList, @NonNull RecyclerView rvElectronicsListings,
      @NonNull RecyclerView rvEstatesListings, @NonNull RecyclerView rvHotDeals,
      @NonNull RecyclerView rvHotStores, @NonNull RecyclerView rvRecentListings,
      @NonNull HorizontalScrollView svCategoriesChipGroup, @NonNull TextView tvCarsListings,
      @NonNull TextView tvElectronicsListings, @NonNull TextView tvErrorCats,
      @NonNull TextView tvEstateListings, @NonNull TextView tvFlashDeals,
      @NonNull TextView tvHotCategories, @NonNull TextView tvHotStores,
      @NonNull TextView tvLoadMoreCarListings, @NonNull TextView tvLoadMoreElectronicListings,
      @NonNull TextView tvLoadMoreEstateListings, @NonNull TextView tvNoCarsListings,
      @NonNull TextView tvNoElectronicsListings, @NonNull TextView tvNoEstatesListings,
      @NonNull TextView tvRecentListings) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.btnRefresh = btnRefresh;
    this.catsChipGroup = catsChipGroup;
    this.flAdplaceholder = flAdplaceholder;
    this.flNativeBanner = flNativeBanner;
    this.flTopAdplaceholder = flTopAdplaceholder;
    this.homeNativeAdProgress = homeNativeAdProgress;
    this.llHomeRetryLoading = llHomeRetryLoading;
    this.nsHomeContainer = nsHomeContainer;
    this.prgrsCarsListings = prgrsCarsListings;
    this.prgrsCats = prgrsCats;
    this.prgrsElectronicsListings = prgrsElectronicsListings;
    this.prgrsEstateListings = prgrsEstateListings;
    this.prgrsFlashDeals = prgrsFlashDeals;
    this.prgrsHotStores = prgrsHotStores;
    this.prgrsRecentListings = prgrsRecentListings;
    this.rlBannerContainer = rlBannerContainer;
    this.rlTopAdplaceholder = rlTopAdplaceholder;
    this.rootLayout = rootLayout;
    this.rvCarsListings = rvCarsListings;
    this.rvCatsList = rvCatsList;
    this.rvElectronicsListings = rvElectronicsListings;
    this.rvEstatesListings = rvEstatesListings;
    this.rvHotDeals = rvHotDeals;
    this.rvHotStores = rvHotStores;
    this.rvRecentListings = rvRecentListings;
    this.svCategoriesChipGroup = svCategoriesChipGroup;
    this.tvCarsListings = tvCarsListings;
    this.tvElectronicsListings = tvElectronicsListings;
    this.tvErrorCats = tvErrorCats;
    this.tvEstateListings = tvEstateListings;
    this.tvFlashDeals = tvFlashDeals;
    this.tvHotCategories = tvHotCategories;
    this.tvHotStores = tvHotStores;
    this.tvLoadMoreCarListings = tvLoadMoreCarListings;
    this.tvLoadMoreElectronicListings = tvLoadMoreElectronicListings;
    this.tvLoadMoreEstateListings = tvLoadMoreEstateListings;
    this.tvNoCarsListings = tvNoCarsListings;
    this.tvNoElectronicsListings = tvNoElectronicsListings;
    this.tvNoEstatesListings = tvNoEstatesListings;
    this.tvRecentListings = tvRecentListings;
  }

  /**
   * Returns the view that inflate produced or that was passed to bind. When inflate attached it,
   * this is the child that was added to the parent, not the parent.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is then
   * called on it. With attachToParent false, a null parent is accepted and passed straight to the
   * inflater.
   */
  @NonNull
  public static HomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout's own root rather
    // than the parent, which bind needs. The parent is still passed so that the root's layout_*
    // attributes become layout params suited to that parent.
    View root = inflater.inflate(R.layout.home_layout_fragment, parent, false);
    if (attachToParent) {
      // Adding the view by hand afterwards gives the same tree as letting the inflater attach it,
      // but keeps the returned view the layout root.
      parent.addView(root);
    }
    // If a child is missing, bind throws here after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Checks children in a fixed order and fails on the first id not found; once one is missing,
   * later ids are never looked up. A root that is not a ConstraintLayout fails with
   * ClassCastException at the rootLayout cast, unless an earlier lookup has already failed.
   */
  @NonNull
  public static HomeLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its resource name.
    int id;
    // The labeled block acts as a single failure exit: every null check uses break to jump past
    // the return to the code that reports id.
    missingId: {
      // id is written before each lookup so that, on a break, it still holds the id of the view
      // that was not found.
      id = R.id.adViewContainer;
      // findChildViewById searches the descendants of rootView and returns null, rather than
      // throwing, when none has this id. The result type is inferred from the variable, so a view
      // of another class under this id fails with ClassCastException here.
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      MaterialButton btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.catsChipGroup;
      ChipGroup catsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (catsChipGroup == null) {
        break missingId;
      }

      id = R.id.fl_adplaceholder;
      FrameLayout flAdplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flAdplaceholder == null) {
        break missingId;
      }

      id = R.id.fl_nativeBanner;
      FrameLayout flNativeBanner = ViewBindings.findChildViewById(rootView, id);
      if (flNativeBanner == null) {
        break missingId;
      }

      id = R.id.flTopAdplaceholder;
      FrameLayout flTopAdplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flTopAdplaceholder == null) {
        break missingId;
      }

      id = R.id.homeNativeAdProgress;
      ProgressBar homeNativeAdProgress = ViewBindings.findChildViewById(rootView, id);
      if (homeNativeAdProgress == null) {
        break missingId;
      }

      id = R.id.llHomeRetryLoading;
      LinearLayoutCompat llHomeRetryLoading = ViewBindings.findChildViewById(rootView, id);
      if (llHomeRetryLoading == null) {
        break missingId;
      }

      id = R.id.nsHomeContainer;
      NestedScrollView nsHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (nsHomeContainer == null) {
        break missingId;
      }

      id = R.id.prgrsCarsListings;
      ProgressBar prgrsCarsListings = ViewBindings.findChildViewById(rootView, id);
      if (prgrsCarsListings == null) {
        break missingId;
      }

      id = R.id.prgrsCats;
      ProgressBar prgrsCats = ViewBindings.findChildViewById(rootView, id);
      if (prgrsCats == null) {
        break missingId;
      }

      id = R.id.prgrsElectronicsListings;
      ProgressBar prgrsElectronicsListings = ViewBindings.findChildViewById(rootView, id);
      if (prgrsElectronicsListings == null) {
        break missingId;
      }

      id = R.id.prgrsEstateListings;
      ProgressBar prgrsEstateListings = ViewBindings.findChildViewById(rootView, id);
      if (prgrsEstateListings == null) {
        break missingId;
      }

      id = R.id.prgrsFlashDeals;
      ProgressBar prgrsFlashDeals = ViewBindings.findChildViewById(rootView, id);
      if (prgrsFlashDeals == null) {
        break missingId;
      }

      id = R.id.prgrsHotStores;
      ProgressBar prgrsHotStores = ViewBindings.findChildViewById(rootView, id);
      if (prgrsHotStores == null) {
        break missingId;
      }

      id = R.id.prgrsRecentListings;
      ProgressBar prgrsRecentListings = ViewBindings.findChildViewById(rootView, id);
      if (prgrsRecentListings == null) {
        break missingId;
      }

      id = R.id.rlBannerContainer;
      RelativeLayout rlBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlBannerContainer == null) {
        break missingId;
      }

      id = R.id.rlTopAdplaceholder;
      RelativeLayout rlTopAdplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (rlTopAdplaceholder == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field, so a root of another class fails with
      // ClassCastException at this cast.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rvCarsListings;
      RecyclerView rvCarsListings = ViewBindings.findChildViewById(rootView, id);
      if (rvCarsListings == null) {
        break missingId;
      }

      id = R.id.rvCatsList;
      RecyclerView rvCatsList = ViewBindings.findChildViewById(rootView, id);
      if (rvCatsList == null) {
        break missingId;
      }

      id = R.id.rvElectronicsListings;
      RecyclerView rvElectronicsListings = ViewBindings.findChildViewById(rootView, id);
      if (rvElectronicsListings == null) {
        break missingId;
      }

      id = R.id.rvEstatesListings;
      RecyclerView rvEstatesListings = ViewBindings.findChildViewById(rootView, id);
      if (rvEstatesListings == null) {
        break missingId;
      }

      id = R.id.rvHotDeals;
      RecyclerView rvHotDeals = ViewBindings.findChildViewById(rootView, id);
      if (rvHotDeals == null) {
        break missingId;
      }

      id = R.id.rvHotStores;
      RecyclerView rvHotStores = ViewBindings.findChildViewById(rootView, id);
      if (rvHotStores == null) {
        break missingId;
      }

      id = R.id.rvRecentListings;
      RecyclerView rvRecentListings = ViewBindings.findChildViewById(rootView, id);
      if (rvRecentListings == null) {
        break missingId;
      }

      id = R.id.svCategoriesChipGroup;
      HorizontalScrollView svCategoriesChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (svCategoriesChipGroup == null) {
        break missingId;
      }

      id = R.id.tvCarsListings;
      TextView tvCarsListings = ViewBindings.findChildViewById(rootView, id);
      if (tvCarsListings == null) {
        break missingId;
      }

      id = R.id.tvElectronicsListings;
      TextView tvElectronicsListings = ViewBindings.findChildViewById(rootView, id);
      if (tvElectronicsListings == null) {
        break missingId;
      }

      id = R.id.tvErrorCats;
      TextView tvErrorCats = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCats == null) {
        break missingId;
      }

      id = R.id.tvEstateListings;
      TextView tvEstateListings = ViewBindings.findChildViewById(rootView, id);
      if (tvEstateListings == null) {
        break missingId;
      }

      id = R.id.tvFlashDeals;
      TextView tvFlashDeals = ViewBindings.findChildViewById(rootView, id);
      if (tvFlashDeals == null) {
        break missingId;
      }

      id = R.id.tvHotCategories;
      TextView tvHotCategories = ViewBindings.findChildViewById(rootView, id);
      if (tvHotCategories == null) {
        break missingId;
      }

      id = R.id.tvHotStores;
      TextView tvHotStores = ViewBindings.findChildViewById(rootView, id);
      if (tvHotStores == null) {
        break missingId;
      }

      id = R.id.tvLoadMoreCarListings;
      TextView tvLoadMoreCarListings = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMoreCarListings == null) {
        break missingId;
      }

      id = R.id.tvLoadMoreElectronicListings;
      TextView tvLoadMoreElectronicListings = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMoreElectronicListings == null) {
        break missingId;
      }

      id = R.id.tvLoadMoreEstateListings;
      TextView tvLoadMoreEstateListings = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMoreEstateListings == null) {
        break missingId;
      }

      id = R.id.tvNoCarsListings;
      TextView tvNoCarsListings = ViewBindings.findChildViewById(rootView, id);
      if (tvNoCarsListings == null) {
        break missingId;
      }

      id = R.id.tvNoElectronicsListings;
      TextView tvNoElectronicsListings = ViewBindings.findChildViewById(rootView, id);
      if (tvNoElectronicsListings == null) {
        break missingId;
      }

      id = R.id.tvNoEstatesListings;
      TextView tvNoEstatesListings = ViewBindings.findChildViewById(rootView, id);
      if (tvNoEstatesListings == null) {
        break missingId;
      }

      id = R.id.tvRecentListings;
      TextView tvRecentListings = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentListings == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null, so every field of the new instance is
      // set.
      return new HomeLayoutBinding((ConstraintLayout) rootView, adViewContainer, btnRefresh,
          catsChipGroup, flAdplaceholder, flNativeBanner, flTopAdplaceholder, homeNativeAdProgress,
          llHomeRetryLoading, nsHomeContainer, prgrsCarsListings, prgrsCats,
          prgrsElectronicsListings, prgrsEstateListings, prgrsFlashDeals, prgrsHotStores,
          prgrsRecentListings, rlBannerContainer, rlTopAdplaceholder, rootLayout, rvCarsListings,
          rvCatsList, rvElectronicsListings, rvEstatesListings, rvHotDeals, rvHotStores,
          rvRecentListings, svCategoriesChipGroup, tvCarsListings, tvElectronicsListings,
          tvErrorCats, tvEstateListings, tvFlashDeals, tvHotCategories, tvHotStores,
          tvLoadMoreCarListings, tvLoadMoreElectronicListings, tvLoadMoreEstateListings,
          tvNoCarsListings, tvNoElectronicsListings, tvNoEstatesListings, tvRecentListings);
    }
    // Reached only by a break, so id is the first id in lookup order that was not found. For
    // example, if btnRefresh alone is missing, id is R.id.btnRefresh, and catsChipGroup and the
    // ids after it were never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the full resource name from getResourceName, in package:type/entry
    // form, such as one ending in id/btnRefresh.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
