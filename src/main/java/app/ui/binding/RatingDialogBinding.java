/*
 * Gives typed access to the six child views of the internal_rating_dialog_fragment layout, whose
 * root must be a ConstraintLayout. Both inflate overloads end in bind, which looks up each child
 * by id and throws a NullPointerException naming the first one missing, so an instance exists only
 * when all six are present.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fenravex.welletia.free.R;

public final class RatingDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDismissRatingDialog;

  @NonNull
  public final MaterialButton btnLaunchPlayStoreRating;

  @NonNull
  public final ImageView ivRatingDialog;

  @NonNull
  public final RatingBar ratingBarDialog;

  @NonNull
  public final TextView tvRatingText;

  @NonNull
  public final TextView tvRatingTitle;

  /**
   * Private, so only bind creates instances. The two MaterialButton parameters and the two
   * TextView parameters sit side by side, so swapping either pair in bind's call would compile but
   * bind the wrong views.
   */
  private RatingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDismissRatingDialog,
      @NonNull MaterialButton btnLaunchPlayStoreRating, @NonNull ImageView ivRatingDialog,
      @NonNull RatingBar ratingBarDialog, @NonNull TextView tvRatingText,
      @NonNull TextView tvRatingTitle) {
    this.rootView = rootView;
    this.btnDismissRatingDialog = btnDismissRatingDialog;
    this.btnLaunchPlayStoreRating = btnLaunchPlayStoreRating;
    this.ivRatingDialog = ivRatingDialog;
    this.ratingBarDialog = ratingBarDialog;
    this.tvRatingText = tvRatingText;
    this.tvRatingTitle = tvRatingTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout_* attributes get no parent
    // to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root rather than the parent; parent,
    // when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.internal_rating_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingDialogBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its resource name.
    int id;
    // Each null check breaks here to the code below, which turns the id of the missing view into
    // an error.
    missingId: {
      id = R.id.btnDismissRatingDialog;
      MaterialButton btnDismissRatingDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDismissRatingDialog == null) {
        break missingId;
      }

      id = R.id.btnLaunchPlayStoreRating;
      MaterialButton btnLaunchPlayStoreRating = ViewBindings.findChildViewById(rootView, id);
      if (btnLaunchPlayStoreRating == null) {
        break missingId;
      }

      id = R.id.ivRatingDialog;
      ImageView ivRatingDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivRatingDialog == null) {
        break missingId;
      }

      id = R.id.ratingBarDialog;
      RatingBar ratingBarDialog = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarDialog == null) {
        break missingId;
      }

      id = R.id.tvRatingText;
      TextView tvRatingText = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingText == null) {
        break missingId;
      }

      id = R.id.tvRatingTitle;
      TextView tvRatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRatingTitle == null) {
        break missingId;
      }

      return new RatingDialogBinding((ConstraintLayout) rootView, btnDismissRatingDialog,
          btnLaunchPlayStoreRating, ivRatingDialog, ratingBarDialog, tvRatingText, tvRatingTitle);
    }
    // Reached only by a break, so id is the first missing one in lookup order; for example, a
    // missing ratingBarDialog is reported even if tvRatingText is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
