/*
 * Wraps an inflated edit-profile layout and keeps typed references to its fourteen child views, so
 * callers skip repeated lookups. Control enters through inflate, which builds the view tree and
 * hands it to bind, or through bind directly for a tree that already exists. bind looks up each
 * required child by ID in a fixed order. It either returns a fully populated instance through the
 * private constructor or throws on the first child it cannot find. Every field is final, so an
 * instance never changes after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.welletia.free.R;

import androidx.viewbinding.ViewBindings;

/** ViewBinding for {@code R.layout.user_profile_fragment_layout}. */
public final class EditProfileBinding {
  /**
   * Root of the tree passed to bind; private, so callers reach it only through getRoot, which
   * returns it typed as RelativeLayout.
   */
  private final RelativeLayout rootView;

  public final MaterialButton btnChangeAvatar;

  public final MaterialButton btnChangePsw;

  public final MaterialButton btnClose;

  public final MaterialButton btnDone;

  public final TextInputLayout itBio;

  public final TextInputLayout itBirthday;

  public final TextInputLayout itProfileEmail;

  public final TextInputLayout itProfileLastName;

  public final TextInputLayout itProfileName;

  public final ShapeableImageView ivUserDp;

  public final ProgressBar progressBar;

  public final RelativeLayout rlProfileActions;

  public final NestedScrollView scEditProfileContainer;

  public final TextView tvEditProfileLabel;

  /**
   * Private so that instances come only from bind, which passes every argument non-null.
   */
  private EditProfileBinding(RelativeLayout rootView,
      MaterialButton btnChangeAvatar, MaterialButton btnChangePsw,
      MaterialButton btnClose, MaterialButton btnDone,
      TextInputLayout itBio, TextInputLayout itBirthday,
      TextInputLayout itProfileEmail, TextInputLayout itProfileLastName,
      TextInputLayout itProfileName, ShapeableImageView ivUserDp,
      ProgressBar progressBar, RelativeLayout rlProfileActions,
      NestedScrollView scEditProfileContainer, TextView tvEditProfileLabel) {
    this.rootView = rootView;
    this.btnChangeAvatar = btnChangeAvatar;
    this.btnChangePsw = btnChangePsw;
    this.btnClose = btnClose;
    this.btnDone = btnDone;
    this.itBio = itBio;
    this.itBirthday = itBirthday;
    this.itProfileEmail = itProfileEmail;
    this.itProfileLastName = itProfileLastName;
    this.itProfileName = itProfileName;
    this.ivUserDp = ivUserDp;
    this.progressBar = progressBar;
    this.rlProfileActions = rlProfileActions;
    this.scEditProfileContainer = scEditProfileContainer;
    this.tvEditProfileLabel = tvEditProfileLabel;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because addView is then called on it.
   */
  public static EditProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below makes inflate return the layout's own root rather
    // than the parent, so bind receives the view whose children it searches; a non-null parent
    // still supplies layout params during inflation.
    View root = inflater.inflate(R.layout.user_profile_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout that contains each required child under its ID with the
   * expected type. Otherwise a ClassCastException or NullPointerException follows.
   */
  public static EditProfileBinding bind(View rootView) {
    // id holds the ID of the most recent lookup, so after a break it names exactly the view that
    // was missing.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below; the block
    // returns only when all fourteen lookups succeed. Lookups run top to bottom, so if both
    // btnClose and itBio were absent, the reported ID would be btnClose.
    missingId: {
      id = R.id.btnChangeAvatar;
      MaterialButton btnChangeAvatar = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChangeAvatar == null) {
        break missingId;
      }

      id = R.id.btnChangePsw;
      MaterialButton btnChangePsw = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnChangePsw == null) {
        break missingId;
      }

      id = R.id.btnClose;
      MaterialButton btnClose = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnDone;
      MaterialButton btnDone = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.itBio;
      TextInputLayout itBio = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (itBio == null) {
        break missingId;
      }

      id = R.id.itBirthday;
      TextInputLayout itBirthday = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (itBirthday == null) {
        break missingId;
      }

      id = R.id.itProfileEmail;
      TextInputLayout itProfileEmail = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (itProfileEmail == null) {
        break missingId;
      }

      id = R.id.itProfileLastName;
      TextInputLayout itProfileLastName =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (itProfileLastName == null) {
        break missingId;
      }

      id = R.id.itProfileName;
      TextInputLayout itProfileName = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (itProfileName == null) {
        break missingId;
      }

      id = R.id.ivUserDp;
      ShapeableImageView ivUserDp = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivUserDp == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlProfileActions;
      RelativeLayout rlProfileActions = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlProfileActions == null) {
        break missingId;
      }

      id = R.id.scEditProfileContainer;
      NestedScrollView scEditProfileContainer =
          (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scEditProfileContainer == null) {
        break missingId;
      }

      id = R.id.tvEditProfileLabel;
      TextView tvEditProfileLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvEditProfileLabel == null) {
        break missingId;
      }

      // The cast of rootView happens only here, after all children were found, so a root of the
      // wrong type surfaces as a ClassCastException rather than a missing-ID error.
      return new EditProfileBinding((RelativeLayout) rootView, btnChangeAvatar, btnChangePsw,
          btnClose, btnDone, itBio, itBirthday, itProfileEmail, itProfileLastName, itProfileName,
          ivUserDp, progressBar, rlProfileActions, scEditProfileContainer, tvEditProfileLabel);
    }
    // getResourceName yields the package:type/entry form of the ID, so the message points at the
    // exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
