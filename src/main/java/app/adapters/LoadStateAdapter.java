package app.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import d1.v_2;

/**
 * Footer adapter that shows the paging load state and gives each row the retry action.
 */
public final class LoadStateAdapter extends d1.w_2 {
    private final rb.a_2 retryAction;

    public LoadStateAdapter(rb.a_2 retry) {
        this.retryAction = retry;
    }

    @Override
    public void G(RecyclerView.ViewHolder holder, v_2 loadState) {
        bindLoadState((LoadStateViewHolder) holder, loadState);
    }

    public void bindLoadState(LoadStateViewHolder holder, v_2 loadState) {
        holder.bindState(loadState);
    }

    @Override
    public LoadStateViewHolder H(ViewGroup parent, v_2 loadState) {
        // Each holder gets the same retry action given to this adapter.
        return new LoadStateViewHolder(parent, this.retryAction);
    }
}
