/*
 * Shows stores from a paging stream in a RecyclerView. The three listeners are fixed at
 * construction and given to each StoreViewHolder on bind, so clicks, rating changes and follow
 * changes from any row reach the same callbacks. onBindViewHolder delegates to bindStore, which
 * fetches the row's item with getItem.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.StoresListItemBinding;

import com.fenravex.welletia.data.Store;

import androidx.paging.PagingDataAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Paged store list; StoreDiffCallback decides which rows change between pages.
 */
public final class PagedStoreAdapter extends PagingDataAdapter<Store, StoreViewHolder> {
    private final Function1<Store, Unit> itemClickListener;
    private final Function2<Integer, Float, Unit> ratingChangeListener;
    private final Function2<Integer, Boolean, Unit> followChangeListener;

    public PagedStoreAdapter(Function1<Store, Unit> itemClickListener, Function2<Integer, Float, Unit> ratingChangeListener, Function2<Integer, Boolean, Unit> followChangeListener) {
        // PagingDataAdapter uses this callback to compare old and new items when pages arrive, so
        // only changed rows are rebound.
        super(new StoreDiffCallback());
        this.itemClickListener = itemClickListener;
        this.ratingChangeListener = ratingChangeListener;
        this.followChangeListener = followChangeListener;
    }

    public void bindStore(StoreViewHolder holder, int position) {
        // The item from getItem(position) is bound together with all three listeners.
        holder.bindStore(this.getItem(position), this.itemClickListener, this.ratingChangeListener, this.followChangeListener);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder gets the parent's context, the one the list is shown in.
        Context context = parent.getContext();
        StoresListItemBinding binding = StoresListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new StoreViewHolder(context, binding);
    }

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        bindStore(holder, position);
    }
}
