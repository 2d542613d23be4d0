/*
 * Holds typed references to every view in the listing-details screen layout, so callers can use
 * those views without repeated id lookups. inflate builds the layout from
 * R.layout.listing_details_layout_fragment and hands the result to bind. bind resolves 37 child
 * ids against the root in a fixed order, and treats the root itself as the NestedScrollView. It
 * either returns a fully populated instance or throws on the first id it cannot find. The result
 * never has a partly filled set of fields. Every field is final and is set once in the private
 * constructor, so the references can be shared freely after binding but never re-pointed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.fenravex.welletia.free.R;

/**
 * Instances can only be obtained through the static inflate or bind, because the constructor is
 * private.
 */
public final class ListingDetailsBinding {
  /**
   * Kept private and exposed through getRoot. It is the same object that scrollView holds, because
   * bind passes the root view for both parameters.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final MaterialCardView descInfoCard;

  @NonNull
  public final MaterialCardView titleInfoCard;

  @NonNull
  public final MaterialCardView userInfoCard;

  @NonNull
  public final FrameLayout adPlaceholder;

  @NonNull
  public final ShapeableImageView userPic;

  @NonNull
  public final MaterialButton addToWishButton;

  @NonNull
  public final MaterialButton commentButton;

  @NonNull
  public final MaterialButton likeButton;

  @NonNull
  public final ImageView listingPic;

  @NonNull
  public final MaterialButton messageButton;

  /**
   * Unlike the sibling action buttons, this is a plain ImageButton. The layout element with this
   * id must be an ImageButton or a subclass, or bind fails with a ClassCastException at the
   * lookup.
   */
  @NonNull
  public final ImageButton reportMenuButton;

  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final ShapeableImageView userFlag;

  @NonNull
  public final LinearLayout descContainer;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final LinearLayout titleInfo;

  @NonNull
  public final LinearLayout userNameContainer;

  @NonNull
  public final LinearLayout viewsInfo;

  @NonNull
  public final ProgressBar listingProgress;

  @NonNull
  public final ProgressBar similarProgress;

  @NonNull
  public final RelativeLayout storeListings;

  @NonNull
  public final RecyclerView similarListings;

  /**
   * Not found by id: bind fills this field by casting the root view, so it always equals
   * getRoot().
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView contactTel;

  @NonNull
  public final TextView listingDate;

  @NonNull
  public final TextView listingDesc;

  @NonNull
  public final TextView listingDescLabel;

  @NonNull
  public final TextView listingPrice;

  @NonNull
  public final TextView contactTelLabel;

  @NonNull
  public final TextView listingTitle;

  @NonNull
  public final TextView listingViews;

  @NonNull
  public final TextView listingViewsLabel;

  @NonNull
  public final TextView noSimilarListings;

  @NonNull
  public final TextView similarListingsLabel;

  @NonNull
  public final TextView userJoinDate;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ViewPager2 detailsPager;

  /**
   * Stores each reference as given, without checking it. Non-null values are guaranteed only
   * because bind aborts before calling this if any lookup returned null.
   */
  private ListingDetailsBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clContainer, @NonNull MaterialCardView descInfoCard,
      @NonNull MaterialCardView titleInfoCard, @NonNull MaterialCardView userInfoCard,
      @NonNull FrameLayout adPlaceholder, @NonNull ShapeableImageView userPic,
      @NonNull MaterialButton addToWishButton, @NonNull MaterialButton commentButton,
      @NonNull MaterialButton likeButton, @NonNull ImageView listingPic,
      @NonNull MaterialButton messageButton, @NonNull ImageButton reportMenuButton,
      @NonNull MaterialButton shareButton, @NonNull ShapeableImageView userFlag,
      @NonNull LinearLayout descContainer, @NonNull LinearLayout titleContainer,
      @NonNull LinearLayout titleInfo, @NonNull LinearLayout userNameContainer,
      @NonNull LinearLayout viewsInfo, @NonNull ProgressBar listingProgress,
      @NonNull ProgressBar similarProgress, @NonNull RelativeLayout storeListings,
      @NonNull RecyclerView similarListings, @NonNull NestedScrollView scrollView,
      @NonNull TextView contactTel, @NonNull TextView listingDate, @NonNull TextView listingDesc,
      @NonNull TextView listingDescLabel, @NonNull TextView listingPrice,
      @NonNull TextView contactTelLabel, @NonNull TextView listingTitle,
      @NonNull TextView listingViews, @NonNull TextView listingViewsLabel,
      @NonNull TextView noSimilarListings, @NonNull TextView similarListingsLabel,
      @NonNull TextView userJoinDate, @NonNull TextView userName,
      @NonNull ViewPager2 detailsPager) {
    // The argument order in bind must match this parameter order exactly. Many parameters share a
    // type, for example fourteen TextViews. Swapping two of them in the call would still compile
    // but would bind, say, listingTitle to the price view.
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.descInfoCard = descInfoCard;
    this.titleInfoCard = titleInfoCard;
    this.userInfoCard = userInfoCard;
    this.adPlaceholder = adPlaceholder;
    this.userPic = userPic;
    this.addToWishButton = addToWishButton;
    this.commentButton = commentButton;
    this.likeButton = likeButton;
    this.listingPic = listingPic;
    this.messageButton = messageButton;
    this.reportMenuButton = reportMenuButton;
    this.shareButton = shareButton;
    this.userFlag = userFlag;
    this.descContainer = descContainer;
    this.titleContainer = titleContainer;
    this.titleInfo = titleInfo;
    this.userNameContainer = userNameContainer;
    this.viewsInfo = viewsInfo;
    this.listingProgress = listingProgress;
    this.similarProgress = similarProgress;
    this.storeListings = storeListings;
    this.similarListings = similarListings;
    this.scrollView = scrollView;
    this.contactTel = contactTel;
    this.listingDate = listingDate;
    this.listingDesc = listingDesc;
    this.listingDescLabel = listingDescLabel;
    this.listingPrice = listingPrice;
    this.contactTelLabel = contactTelLabel;
    this.listingTitle = listingTitle;
    this.listingViews = listingViews;
    this.listingViewsLabel = listingViewsLabel;
    this.noSimilarListings = noSimilarListings;
    this.similarListingsLabel = similarListingsLabel;
    this.userJoinDate = userJoinDate;
    this.userName = userName;
    this.detailsPager = detailsPager;
  }

  /**
   * Returns the top-level view of the layout, which callers attach or return as the screen's
   * content.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   * With false, parent may be null and is used only for layout parameters.
   */
  @NonNull
  public static ListingDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so that the returned View is the layout's own root rather
    // than parent, which is what bind needs. Passing parent still lets the inflater build matching
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.listing_details_layout_fragment, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, but bind searches only below root, so the lookups give the
      // same result either way.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of the listing-details layout. It must be a NestedScrollView and contain all
   * 37 ids, otherwise it throws instead of returning.
   */
  @NonNull
  public static ListingDetailsBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress. When a check breaks out of the block, this
    // value names the view that was missing.
    int id;
    // Each failed check breaks out of this labeled block, which skips the constructor call and
    // falls through to the exception below. Later lookups are then never attempted, so only the
    // first missing id in this order is reported.
    missingId: {
      id = R.id.clCon;
      // ViewBindings.findChildViewById searches the root's descendants for the id and returns null
      // when there is no match. That null is what each check below tests.
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.cvDescInfoContainer;
      MaterialCardView descInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (descInfoCard == null) {
        break missingId;
      }

      id = R.id.cvTitleInfoContainer;
      MaterialCardView titleInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (titleInfoCard == null) {
        break missingId;
      }

      id = R.id.cvUserInfo;
      MaterialCardView userInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (userInfoCard == null) {
        break missingId;
      }

      id = R.id.fl_adplaceholder;
      FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholder == null) {
        break missingId;
      }

      id = R.id.imUserPic;
      ShapeableImageView userPic = ViewBindings.findChildViewById(rootView, id);
      if (userPic == null) {
        break missingId;
      }

      id = R.id.ivAddToWish;
      MaterialButton addToWishButton = ViewBindings.findChildViewById(rootView, id);
      if (addToWishButton == null) {
        break missingId;
      }

      id = R.id.ivComment;
      MaterialButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.ivLike;
      MaterialButton likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.ivListingPic;
      ImageView listingPic = ViewBindings.findChildViewById(rootView, id);
      if (listingPic == null) {
        break missingId;
      }

      id = R.id.ivMessage;
      MaterialButton messageButton = ViewBindings.findChildViewById(rootView, id);
      if (messageButton == null) {
        break missingId;
      }

      id = R.id.ivReportMenu;
      ImageButton reportMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (reportMenuButton == null) {
        break missingId;
      }

      id = R.id.ivShare;
      MaterialButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.ivUserFlag;
      ShapeableImageView userFlag = ViewBindings.findChildViewById(rootView, id);
      if (userFlag == null) {
        break missingId;
      }

      id = R.id.llDescContainer;
      LinearLayout descContainer = ViewBindings.findChildViewById(rootView, id);
      if (descContainer == null) {
        break missingId;
      }

      id = R.id.llTitleContainer;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // The id is spelled llTtileInfo in the resources, and the lookup must use that exact name.
      id = R.id.llTtileInfo;
      LinearLayout titleInfo = ViewBindings.findChildViewById(rootView, id);
      if (titleInfo == null) {
        break missingId;
      }

      id = R.id.llUserName;
      LinearLayout userNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (userNameContainer == null) {
        break missingId;
      }

      id = R.id.llViewsInfo;
      LinearLayout viewsInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewsInfo == null) {
        break missingId;
      }

      id = R.id.progressListing;
      ProgressBar listingProgress = ViewBindings.findChildViewById(rootView, id);
      if (listingProgress == null) {
        break missingId;
      }

      id = R.id.progressSimilarListings;
      ProgressBar similarProgress = ViewBindings.findChildViewById(rootView, id);
      if (similarProgress == null) {
        break missingId;
      }

      id = R.id.rlStoreListings;
      RelativeLayout storeListings = ViewBindings.findChildViewById(rootView, id);
      if (storeListings == null) {
        break missingId;
      }

      id = R.id.rvSimilarListings;
      RecyclerView similarListings = ViewBindings.findChildViewById(rootView, id);
      if (similarListings == null) {
        break missingId;
      }

      // This cast, not an id lookup, fills scrollView, and id is left unchanged. If the root is
      // not a NestedScrollView, this throws ClassCastException here, after the first 23 lookups
      // have passed and before the TextViews are checked.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tvListingContactTel;
      TextView contactTel = ViewBindings.findChildViewById(rootView, id);
      if (contactTel == null) {
        break missingId;
      }

      id = R.id.tvListingDate;
      TextView listingDate = ViewBindings.findChildViewById(rootView, id);
      if (listingDate == null) {
        break missingId;
      }

      id = R.id.tvListingDesc;
      TextView listingDesc = ViewBindings.findChildViewById(rootView, id);
      if (listingDesc == null) {
        break missingId;
      }

      id = R.id.tvListingDescLabel;
      TextView listingDescLabel = ViewBindings.findChildViewById(rootView, id);
      if (listingDescLabel == null) {
        break missingId;
      }

      id = R.id.tvListingPrice;
      TextView listingPrice = ViewBindings.findChildViewById(rootView, id);
      if (listingPrice == null) {
        break missingId;
      }

      // The field name differs from the resource name: contactTelLabel is read from
      // tvListingTelLabel.
      id = R.id.tvListingTelLabel;
      TextView contactTelLabel = ViewBindings.findChildViewById(rootView, id);
      if (contactTelLabel == null) {
        break missingId;
      }

      id = R.id.tvListingTitle;
      TextView listingTitle = ViewBindings.findChildViewById(rootView, id);
      if (listingTitle == null) {
        break missingId;
      }

      id = R.id.tvListingViews;
      TextView listingViews = ViewBindings.findChildViewById(rootView, id);
      if (listingViews == null) {
        break missingId;
      }

      id = R.id.tvListingViewsLabel;
      TextView listingViewsLabel = ViewBindings.findChildViewById(rootView, id);
      if (listingViewsLabel == null) {
        break missingId;
      }

      id = R.id.tvNoSimilarListings;
      TextView noSimilarListings = ViewBindings.findChildViewById(rootView, id);
      if (noSimilarListings == null) {
        break missingId;
      }

      // Easy to confuse: this TextView label comes from tvSimilarListings, while the RecyclerView
      // field similarListings comes from rvSimilarListings.
      id = R.id.tvSimilarListings;
      TextView similarListingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (similarListingsLabel == null) {
        break missingId;
      }

      id = R.id.tvUserJoinDate;
      TextView userJoinDate = ViewBindings.findChildViewById(rootView, id);
      if (userJoinDate == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // This is the last of the 37 lookups. Reaching the return below means every required view
      // was found.
      id = R.id.vpListingDetailsPics;
      ViewPager2 detailsPager = ViewBindings.findChildViewById(rootView, id);
      if (detailsPager == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView parameter, and scrollView is the same
      // object, so both fields refer to one view.
      return new ListingDetailsBinding((NestedScrollView) rootView, clContainer, descInfoCard,
          titleInfoCard, userInfoCard, adPlaceholder, userPic, addToWishButton, commentButton,
          likeButton, listingPic, messageButton, reportMenuButton, shareButton, userFlag,
          descContainer, titleContainer, titleInfo, userNameContainer, viewsInfo, listingProgress,
          similarProgress, storeListings, similarListings, scrollView, contactTel, listingDate,
          listingDesc, listingDescLabel, listingPrice, contactTelLabel, listingTitle, listingViews,
          listingViewsLabel, noSimilarListings, similarListingsLabel, userJoinDate, userName,
          detailsPager);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message identifies the missing view by name rather than by
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull contract of bind. Callers either
    // get every view or nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
