/*
 * Wraps the inflated wishes layout, whose root is a NestedScrollView, and keeps typed references
 * to its four children: a container, a progress bar, a RecyclerView and an empty-list label.
 * inflate builds the tree and passes it to bind. bind looks up each child by ID in order and
 * returns an instance only if all four are found; otherwise it throws with the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.welletia.free.R;

import androidx.viewbinding.ViewBindings;

/** ViewBinding for {@code R.layout.wishes_fragment_layout}. */
public final class WishesBinding {
  private final NestedScrollView rootView;

  public final ConstraintLayout clWishesContainer;

  public final ProgressBar progressBar;

  public final RecyclerView rvWishesList;

  public final TextView tvWishesListEmpty;

  private WishesBinding(NestedScrollView rootView,
      ConstraintLayout clWishesContainer, ProgressBar progressBar,
      RecyclerView rvWishesList, TextView tvWishesListEmpty) {
    this.rootView = rootView;
    this.clWishesContainer = clWishesContainer;
    this.progressBar = progressBar;
    this.rvWishesList = rvWishesList;
    this.tvWishesListEmpty = tvWishesListEmpty;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static WishesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.wishes_fragment_layout, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView; a child found with an unexpected type fails its cast with
   * a ClassCastException.
   */
  public static WishesBinding bind(View rootView) {
    int id;
    // id keeps the last looked-up ID, so a break here reports, for example, R.id.rvWishesList when
    // that list is the first child absent.
    missingId: {
      id = R.id.clWishesContainer;
      ConstraintLayout clWishesContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clWishesContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvWishesList;
      RecyclerView rvWishesList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvWishesList == null) {
        break missingId;
      }

      id = R.id.tvWishesListEmpty;
      TextView tvWishesListEmpty = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWishesListEmpty == null) {
        break missingId;
      }

      return new WishesBinding((NestedScrollView) rootView, clWishesContainer, progressBar,
          rvWishesList, tvWishesListEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
