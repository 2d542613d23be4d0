/*
 * Wraps the inflated user profile page layout and keeps typed references to its seventeen child
 * views, including two RecyclerViews with their cards, containers, headers and empty-state labels.
 * inflate builds the tree and forwards it to bind; bind can also be called on an existing tree.
 * bind resolves each required child by ID in the order the fields are declared. It returns an
 * instance from the private constructor only when every lookup succeeds; otherwise it throws,
 * naming the first ID it could not find. All fields are final, so a binding never changes after it
 * is made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenravex.welletia.free.R;

import androidx.viewbinding.ViewBindings;

/** ViewBinding for {@code R.layout.user_profile_page_fragment_layout}. */
public final class UserProfilePageBinding {
  /**
   * Root view as passed to bind; exposed only through getRoot, typed as ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final MaterialCardView cvUserListings;

  public final MaterialCardView cvUserStores;

  /**
   * Field names are camelCase while several underlying IDs are snake_case, such as R.id.join_date
   * for this field, so searching layouts by field name will miss those views.
   */
  public final TextView joinDate;

  public final TextView listingsHeader;

  public final LinearLayout llUserListingsContainer;

  public final LinearLayout llUserStoresContainer;

  public final ShapeableImageView profilePicture;

  public final ProgressBar progressBar;

  public final RecyclerView rvUserListings;

  public final RecyclerView rvUserStores;

  public final TextView storesHeader;

  public final NestedScrollView svUserProfile;

  public final TextView tvNoUserAds;

  public final TextView tvNoUserStores;

  public final TextView userBio;

  public final TextView userName;

  public final RatingBar userRating;

  /**
   * Private; bind is the only caller and supplies every argument non-null.
   */
  private UserProfilePageBinding(ConstraintLayout rootView,
      MaterialCardView cvUserListings, MaterialCardView cvUserStores,
      TextView joinDate, TextView listingsHeader,
      LinearLayout llUserListingsContainer, LinearLayout llUserStoresContainer,
      ShapeableImageView profilePicture, ProgressBar progressBar,
      RecyclerView rvUserListings, RecyclerView rvUserStores,
      TextView storesHeader, NestedScrollView svUserProfile,
      TextView tvNoUserAds, TextView tvNoUserStores, TextView userBio,
      TextView userName, RatingBar userRating) {
    this.rootView = rootView;
    this.cvUserListings = cvUserListings;
    this.cvUserStores = cvUserStores;
    this.joinDate = joinDate;
    this.listingsHeader = listingsHeader;
    this.llUserListingsContainer = llUserListingsContainer;
    this.llUserStoresContainer = llUserStoresContainer;
    this.profilePicture = profilePicture;
    this.progressBar = progressBar;
    this.rvUserListings = rvUserListings;
    this.rvUserStores = rvUserStores;
    this.storesHeader = storesHeader;
    this.svUserProfile = svUserProfile;
    this.tvNoUserAds = tvNoUserAds;
    this.tvNoUserStores = tvNoUserStores;
    this.userBio = userBio;
    this.userName = userName;
    this.userRating = userRating;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called.
   */
  public static UserProfilePageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // is the view bind needs; a non-null parent still provides layout params.
    View root = inflater.inflate(R.layout.user_profile_page_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout holding all seventeen children with matching types. A
   * child of the wrong type fails its cast with a ClassCastException before its null check runs.
   */
  public static UserProfilePageBinding bind(View rootView) {
    // Tracks the ID of the latest lookup so the error path can report which one was absent.
    int id;
    // A failed lookup breaks to the code after this block, and lookups stop at the first miss. For
    // example, with both user_bio and tvNoUserAds absent, tvNoUserAds is reported because it is
    // checked earlier.
    missingId: {
      id = R.id.cvUserListings;
      MaterialCardView cvUserListings = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvUserListings == null) {
        break missingId;
      }

      id = R.id.cvUserStores;
      MaterialCardView cvUserStores = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cvUserStores == null) {
        break missingId;
      }

      id = R.id.join_date;
      TextView joinDate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (joinDate == null) {
        break missingId;
      }

      id = R.id.listings_header;
      TextView listingsHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listingsHeader == null) {
        break missingId;
      }

      id = R.id.llUserListingsContainer;
      LinearLayout llUserListingsContainer =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llUserListingsContainer == null) {
        break missingId;
      }

      id = R.id.llUserStoresContainer;
      LinearLayout llUserStoresContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llUserStoresContainer == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ShapeableImageView profilePicture =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      // The ID name progressBar is shared with the other bindings here, but the lookup runs only
      // within rootView, so the layouts do not clash.
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvUserListings;
      RecyclerView rvUserListings = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvUserListings == null) {
        break missingId;
      }

      id = R.id.rvUserStores;
      RecyclerView rvUserStores = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvUserStores == null) {
        break missingId;
      }

      id = R.id.stores_header;
      TextView storesHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storesHeader == null) {
        break missingId;
      }

      id = R.id.svUserProfile;
      NestedScrollView svUserProfile = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (svUserProfile == null) {
        break missingId;
      }

      id = R.id.tvNoUserAds;
      TextView tvNoUserAds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoUserAds == null) {
        break missingId;
      }

      id = R.id.tvNoUserStores;
      TextView tvNoUserStores = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNoUserStores == null) {
        break missingId;
      }

      id = R.id.user_bio;
      TextView userBio = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userBio == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_rating;
      RatingBar userRating = (RatingBar) ViewBindings.findChildViewById(rootView, id);
      if (userRating == null) {
        break missingId;
      }

      // The root cast happens only after every child is found, so a wrong root type shows up as a
      // ClassCastException, not as a missing ID.
      return new UserProfilePageBinding((ConstraintLayout) rootView, cvUserListings, cvUserStores,
          joinDate, listingsHeader, llUserListingsContainer, llUserStoresContainer, profilePicture,
          progressBar, rvUserListings, rvUserStores, storesHeader, svUserProfile, tvNoUserAds,
          tvNoUserStores, userBio, userName, userRating);
    }
    // getResourceName gives the package:type/entry form, so the message names the layout ID
    // exactly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
