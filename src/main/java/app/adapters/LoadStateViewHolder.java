package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LoadStateBinding;

import com.google.android.material.button.MaterialButton;
import com.fenravex.welletia.free.R;

import d1.v_2;

/**
 * Load-state footer row: a spinner while loading, and the error text plus a retry button on
 * failure.
 */
public final class LoadStateViewHolder extends RecyclerView.ViewHolder {
    private final LoadStateBinding binding;
    private final ProgressBar progressBar;
    private final TextView errorMessage;
    private final Button retryButton;

    public LoadStateViewHolder(ViewGroup parent, final rb.a_2 retry) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.load_state_view_layout, parent, false));
        LoadStateBinding boundView = LoadStateBinding.bind(this.itemView);
        this.binding = boundView;
        ProgressBar progress = this.binding.progressBar;
        this.progressBar = progress;
        TextView message = this.binding.loadErrorMessage;
        this.errorMessage = message;
        MaterialButton button = this.binding.retryButton;
        button.setOnClickListener(view -> onRetryClick(retry, view));
        this.retryButton = button;
    }

    private static final void onRetryClick(rb.a_2 retry, View it) {
        // Runs retry on every click; nothing debounces repeated taps.
        retry.invoke();
    }

    public final void bindState(v_2 loadState) {
        boolean isError = loadState instanceof v_2.a_2;
        if (isError) {
            // Shows the error's localized message, which may be null and then shows empty text.
            Throwable error = ((v_2.a_2) loadState).b();
            this.errorMessage.setText(error.getLocalizedMessage());
        }

        // 0 and 8 are View.VISIBLE and View.GONE; the spinner shows only in the loading state.
        this.progressBar.setVisibility((loadState instanceof v_2.b_2) ? 0 : 8);
        // The retry button and the message are visible only in the error state, and hidden in any
        // other state.
        this.retryButton.setVisibility(isError ? 0 : 8);
        TextView messageView = this.errorMessage;
        int visibility;
        if (isError) {
            visibility = 0;
        } else {
            visibility = 8;
        }

        messageView.setVisibility(visibility);
    }
}
