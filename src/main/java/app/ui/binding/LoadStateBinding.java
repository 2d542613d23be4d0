/*
 * Binds a small load-state layout made of a retry button, a progress bar and an error message
 * text, under a RelativeLayout root. bind is the only way to get an instance: it resolves the
 * three ids in order and throws on the first one missing. There is no inflate or getRoot, so the
 * view must already exist before bind is called.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fenravex.welletia.free.R;

public final class LoadStateBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton retryButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView loadErrorMessage;

  /**
   * Called only from bind after all three lookups have succeeded, so every stored reference is
   * non-null.
   */
  private LoadStateBinding(@NonNull RelativeLayout rootView, @NonNull MaterialButton retryButton,
      @NonNull ProgressBar progressBar, @NonNull TextView loadErrorMessage) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.progressBar = progressBar;
    this.loadErrorMessage = loadErrorMessage;
  }

  /**
   * The root must be a RelativeLayout that contains btnLoadStateRetry, progressBar and
   * tvLoadErrorMessage.
   */
  @NonNull
  public static LoadStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnLoadStateRetry;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvLoadErrorMessage;
      TextView loadErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadErrorMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when all three ids
      // were found.
      return new LoadStateBinding((RelativeLayout) rootView, retryButton, progressBar,
          loadErrorMessage);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
