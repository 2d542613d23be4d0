/*
 * Binds one listing card layout: five content views (description, picture, price, seen count,
 * title), a CardView, and two image buttons. These are held as final references on a
 * ConstraintLayout root. inflate builds R.layout.listing_item_layout and passes the root to bind,
 * which looks up the eight ids in order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.fenravex.welletia.free.R;

public final class ListingItemBinding {
  /**
   * Exposed only through getRoot, and must be a ConstraintLayout, because bind casts the root to
   * that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView crdDesc;

  @NonNull
  public final ImageView crdPic;

  @NonNull
  public final TextView crdPrice;

  @NonNull
  public final TextView crdSeen;

  @NonNull
  public final TextView crdTitle;

  @NonNull
  public final CardView topAdsCard;

  @NonNull
  public final ImageButton adDeleteButton;

  @NonNull
  public final ImageButton adModifyButton;

  /**
   * Parameters follow the same order bind passes them. Four of them are TextViews, so a swapped
   * argument would compile but misbind.
   */
  private ListingItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView crdDesc,
      @NonNull ImageView crdPic, @NonNull TextView crdPrice, @NonNull TextView crdSeen,
      @NonNull TextView crdTitle, @NonNull CardView topAdsCard,
      @NonNull ImageButton adDeleteButton, @NonNull ImageButton adModifyButton) {
    this.rootView = rootView;
    this.crdDesc = crdDesc;
    this.crdPic = crdPic;
    this.crdPrice = crdPrice;
    this.crdSeen = crdSeen;
    this.crdTitle = crdTitle;
    this.topAdsCard = topAdsCard;
    this.adDeleteButton = adDeleteButton;
    this.adModifyButton = adModifyButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own root comes back for bind. When attachToParent
    // is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.listing_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so that a break leaves it pointing at the view that
      // failed.
      id = R.id.crdDesc;
      TextView crdDesc = ViewBindings.findChildViewById(rootView, id);
      if (crdDesc == null) {
        break missingId;
      }

      id = R.id.crdPic;
      ImageView crdPic = ViewBindings.findChildViewById(rootView, id);
      if (crdPic == null) {
        break missingId;
      }

      // The field crdPrice is read from the resource id crdPrix, so renaming one requires changing
      // the other.
      id = R.id.crdPrix;
      TextView crdPrice = ViewBindings.findChildViewById(rootView, id);
      if (crdPrice == null) {
        break missingId;
      }

      id = R.id.crdSeen;
      TextView crdSeen = ViewBindings.findChildViewById(rootView, id);
      if (crdSeen == null) {
        break missingId;
      }

      id = R.id.crdTitle;
      TextView crdTitle = ViewBindings.findChildViewById(rootView, id);
      if (crdTitle == null) {
        break missingId;
      }

      // The id uses the spelling crd_Top_Ads, and the element must be a CardView or a subclass for
      // the typed lookup to succeed.
      id = R.id.crd_Top_Ads;
      CardView topAdsCard = ViewBindings.findChildViewById(rootView, id);
      if (topAdsCard == null) {
        break missingId;
      }

      id = R.id.ivAdDelete;
      ImageButton adDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (adDeleteButton == null) {
        break missingId;
      }

      id = R.id.ivAdModify;
      ImageButton adModifyButton = ViewBindings.findChildViewById(rootView, id);
      if (adModifyButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view exception, if all ids resolve but
      // the root is not a ConstraintLayout.
      return new ListingItemBinding((ConstraintLayout) rootView, crdDesc, crdPic, crdPrice,
          crdSeen, crdTitle, topAdsCard, adDeleteButton, adModifyButton);
    }
    // Only the break path reaches this point. The full resource name of the failed id goes into
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
