package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.StoresListItemBinding;

import com.fenravex.welletia.data.Store;

/**
 * Paged store list; StoreDiffCallback decides which rows change between pages.
 */
public final class StoreAdapter2 extends d1.r0_2 {
    private final rb.l_2 itemClickListener;
    private final rb.p_2 primaryListener;
    private final rb.p_2 secondaryListener;

    public StoreAdapter2(rb.l_2 itemClickListener, rb.p_2 primaryListener, rb.p_2 secondaryListener) {
        // The 6 and the nulls are passed through to the d1.r0_2 constructor unchanged.
        super(new StoreDiffCallback(), null, null, 6, null);
        this.itemClickListener = itemClickListener;
        this.primaryListener = primaryListener;
        this.secondaryListener = secondaryListener;
    }

    public void bindStore(StoreViewHolder holder, int position) {
        // The item from H(position) is cast to Store and bound together with all three listeners.
        holder.bindStore((Store) this.H(position), this.itemClickListener, this.primaryListener, this.secondaryListener);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        StoresListItemBinding binding = StoresListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StoreViewHolder(context, binding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStore((StoreViewHolder) holder, position);
    }
}
