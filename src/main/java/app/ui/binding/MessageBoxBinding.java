/*
 * Binds the message-box screen: a header label, a divider, a RecyclerView of messages, a progress
 * bar, an empty-content text, and an error panel with a refresh button. These sit under a
 * ConstraintLayout root. inflate builds R.layout.message_box_fragment_layout and passes the root
 * to bind. bind looks up eight ids in a fixed order and throws with the name of the first id that
 * is absent, so callers get either every view or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;
import com.fenravex.welletia.free.R;

/**
 * Fields are final and public and are assigned only by the private constructor.
 */
public final class MessageBoxBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton refreshButton;

  @NonNull
  public final LinearLayoutCompat retryLoading;

  @NonNull
  public final MaterialDivider msgBoxDivider;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final TextView errorLoading;

  @NonNull
  public final TextView msgBoxLabel;

  @NonNull
  public final TextView noContent;

  /**
   * The parameter order must match the call in bind. The three TextViews (errorLoading,
   * msgBoxLabel, noContent) could be swapped without any compile error.
   */
  private MessageBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton refreshButton, @NonNull LinearLayoutCompat retryLoading,
      @NonNull MaterialDivider msgBoxDivider, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView messageList, @NonNull TextView errorLoading,
      @NonNull TextView msgBoxLabel, @NonNull TextView noContent) {
    this.rootView = rootView;
    this.refreshButton = refreshButton;
    this.retryLoading = retryLoading;
    this.msgBoxDivider = msgBoxDivider;
    this.progressBar = progressBar;
    this.messageList = messageList;
    this.errorLoading = errorLoading;
    this.msgBoxLabel = msgBoxLabel;
    this.noContent = noContent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false yields the layout's own root with layout parameters
    // suited to parent. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.message_box_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout holding all eight ids below it.
   */
  @NonNull
  public static MessageBoxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first stores its id so that the throw below can name whichever view was not
      // found.
      id = R.id.btnRefresh;
      MaterialButton refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.llRetryLoading;
      LinearLayoutCompat retryLoading = ViewBindings.findChildViewById(rootView, id);
      if (retryLoading == null) {
        break missingId;
      }

      id = R.id.msgBoxDivider;
      MaterialDivider msgBoxDivider = ViewBindings.findChildViewById(rootView, id);
      if (msgBoxDivider == null) {
        break missingId;
      }

      // The same bare id progressBar appears in the other bindings. Lookups are limited to this
      // root's descendants, so only this layout's element is matched.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The field messageList is read from the resource id rvMessageBox.
      id = R.id.rvMessageBox;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = R.id.tvErrorLoading;
      TextView errorLoading = ViewBindings.findChildViewById(rootView, id);
      if (errorLoading == null) {
        break missingId;
      }

      id = R.id.tvMsgBoxLabel;
      TextView msgBoxLabel = ViewBindings.findChildViewById(rootView, id);
      if (msgBoxLabel == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      TextView noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      // This cast fails with ClassCastException rather than the missing-view error if the root is
      // some other layout type.
      return new MessageBoxBinding((ConstraintLayout) rootView, refreshButton, retryLoading,
          msgBoxDivider, progressBar, messageList, errorLoading, msgBoxLabel, noContent);
    }
    // Only a break reaches this point. The message carries the full resource name of the id that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
