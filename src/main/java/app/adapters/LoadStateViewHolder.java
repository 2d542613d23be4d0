/*
 * Row that displays a paging LoadState: a progress bar while loading, and an error message with a
 * retry button on error. The constructor inflates the layout, reads its views through
 * LoadStateBinding and wires the button to the retry callback. bindState then sets the
 * visibilities for each state it receives.
 */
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

import androidx.paging.LoadState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadStateViewHolder extends RecyclerView.ViewHolder {
    private final LoadStateBinding binding;
    private final ProgressBar progressBar;
    private final TextView errorMessage;
    private final Button retryButton;

    public LoadStateViewHolder(ViewGroup parent, final Function0<Unit> retry) {
        // Inflated with attachToRoot false, because RecyclerView adds the item view to the parent
        // itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.load_state_view_layout, parent, false));
        this.binding = LoadStateBinding.bind(this.itemView);
        this.progressBar = this.binding.progressBar;
        this.errorMessage = this.binding.loadErrorMessage;
        MaterialButton button = this.binding.retryButton;
        button.setOnClickListener(view -> onRetryClick(retry, view));
        this.retryButton = button;
    }

    private static final void onRetryClick(Function0<Unit> retry, View it) {
        retry.invoke();
    }

    public final void bindState(LoadState loadState) {
        boolean isError = loadState instanceof LoadState.Error;
        // The message text is set only for Error; in other states the old text stays but the view
        // is hidden below.
        if (isError) {
            Throwable error = ((LoadState.Error) loadState).getError();
            this.errorMessage.setText(error.getLocalizedMessage());
        }

        // The spinner shows only in the loading state.
        this.progressBar.setVisibility((loadState instanceof LoadState.Loading) ? View.VISIBLE : View.GONE);
        // The button and the message share the error flag, so a NotLoading state hides all three
        // views.
        this.retryButton.setVisibility(isError ? View.VISIBLE : View.GONE);
        this.errorMessage.setVisibility(isError ? View.VISIBLE : View.GONE);
    }
}
