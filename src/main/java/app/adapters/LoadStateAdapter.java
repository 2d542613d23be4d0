/*
 * Paging load-state adapter that shows the current LoadState as a row. It creates a
 * LoadStateViewHolder carrying the retry callback and passes each state it is given to that
 * holder's bindState.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.paging.LoadState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LoadStateAdapter extends androidx.paging.LoadStateAdapter<LoadStateViewHolder> {
    private final Function0<Unit> retryAction;

    public LoadStateAdapter(Function0<Unit> retry) {
        this.retryAction = retry;
    }

    @Override
    public void onBindViewHolder(LoadStateViewHolder holder, LoadState loadState) {
        bindLoadState(holder, loadState);
    }

    public void bindLoadState(LoadStateViewHolder holder, LoadState loadState) {
        holder.bindState(loadState);
    }

    @Override
    public LoadStateViewHolder onCreateViewHolder(ViewGroup parent, LoadState loadState) {
        // The same retryAction goes to every holder created, so any retry button runs the caller's
        // retry.
        return new LoadStateViewHolder(parent, this.retryAction);
    }
}
