/*
 * Binds the listings-list screen: an ad container, a native banner container, a RecyclerView of
 * listings, a progress bar, and two alternative panels. One panel is for an empty result, with its
 * button; the other is for a load error, with a refresh button. inflate builds
 * R.layout.listings_list_layout_fragment and delegates to bind. bind resolves ten ids below a
 * NestedScrollView root and throws naming the first id it cannot find. The class only locates
 * views; nothing here decides which panel is visible.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fenravex.welletia.free.R;

/**
 * All public fields are final and are set once by the private constructor, so a binding always
 * refers to the views found at bind time.
 */
public final class ListingsListBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout adViewContainer;

  @NonNull
  public final MaterialButton noAdsButton;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final FrameLayout nativeBannerContainer;

  @NonNull
  public final LinearLayoutCompat noAdsAddNew;

  @NonNull
  public final LinearLayoutCompat retryLoading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView listingsList;

  @NonNull
  public final TextView errorLoading;

  @NonNull
  public final TextView noAds;

  /**
   * Argument order must match the call in bind. Two FrameLayouts, two MaterialButtons, two
   * LinearLayoutCompats and two TextViews could each be swapped without a compile error.
   */
  private ListingsListBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout adViewContainer, @NonNull MaterialButton noAdsButton,
      @NonNull MaterialButton refreshButton, @NonNull FrameLayout nativeBannerContainer,
      @NonNull LinearLayoutCompat noAdsAddNew, @NonNull LinearLayoutCompat retryLoading,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView listingsList,
      @NonNull TextView errorLoading, @NonNull TextView noAds) {
    this.rootView = rootView;
    this.adViewContainer = adViewContainer;
    this.noAdsButton = noAdsButton;
    this.refreshButton = refreshButton;
    this.nativeBannerContainer = nativeBannerContainer;
    this.noAdsAddNew = noAdsAddNew;
    this.retryLoading = retryLoading;
    this.progressBar = progressBar;
    this.listingsList = listingsList;
    this.errorLoading = errorLoading;
    this.noAds = noAds;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must not be null. With false, parent only supplies layout
   * parameters for the inflated root.
   */
  @NonNull
  public static ListingsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root itself. That is the view bind
    // expects, and the view added to parent next.
    View root = inflater.inflate(R.layout.listings_list_layout_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ten lookups run in a fixed order. A missing id stops the method there and none of the
   * later ids are checked.
   */
  @NonNull
  public static ListingsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource ids here mix naming styles (ad_view_container, fl_nativeBanner, btNoAdsList), and
      // each lookup must use the exact name as declared.
      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      id = R.id.btNoAdsList;
      MaterialButton noAdsButton = ViewBindings.findChildViewById(rootView, id);
      if (noAdsButton == null) {
        break missingId;
      }

      id = R.id.btnRefreshListings;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.fl_nativeBanner;
      FrameLayout nativeBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeBannerContainer == null) {
        break missingId;
      }

      id = R.id.llNoAdsAddNew;
      LinearLayoutCompat noAdsAddNew = ViewBindings.findChildViewById(rootView, id);
      if (noAdsAddNew == null) {
        break missingId;
      }

      id = R.id.llRetryLoading;
      LinearLayoutCompat retryLoading = ViewBindings.findChildViewById(rootView, id);
      if (retryLoading == null) {
        break missingId;
      }

      // The bare id progressBar is also looked up by the other bindings here. The search is
      // confined to this root's subtree, so the same id in another layout does not interfere.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvListingsList;
      RecyclerView listingsList = ViewBindings.findChildViewById(rootView, id);
      if (listingsList == null) {
        break missingId;
      }

      id = R.id.tvErrorLoading;
      TextView errorLoading = ViewBindings.findChildViewById(rootView, id);
      if (errorLoading == null) {
        break missingId;
      }

      // Last check. Passing it means all ten views exist under the root.
      id = R.id.tvNoAds;
      TextView noAds = ViewBindings.findChildViewById(rootView, id);
      if (noAds == null) {
        break missingId;
      }

      // The root must be a NestedScrollView. Otherwise this cast throws ClassCastException even
      // though every id was found.
      return new ListingsListBinding((NestedScrollView) rootView, adViewContainer, noAdsButton,
          refreshButton, nativeBannerContainer, noAdsAddNew, retryLoading, progressBar,
          listingsList, errorLoading, noAds);
    }
    // id still holds the last lookup attempted, which is the one that returned null. Its resource
    // name is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
