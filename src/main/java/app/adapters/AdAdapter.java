/*
 * Feeds paged AdItem data into a RecyclerView. PagingDataAdapter uses AdDiffCallback to work out
 * what changed between snapshots. onCreateViewHolder inflates a ListingItemBinding row and wraps
 * it in an AdViewHolder, and onBindViewHolder hands the current item and the shared click callback
 * to that holder.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingDataAdapter;

import com.fenravex.welletia.data.AdItem;

import app.ui.binding.ListingItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AdAdapter extends PagingDataAdapter<AdItem, AdViewHolder> {
    /**
     * Null until the first onCreateViewHolder call, then reset from the parent each time a row is
     * created and passed on to the new holder.
     */
    @Nullable private Context context;
    @NonNull  private final Function1<AdItem, Unit> itemClickListener;

    public AdAdapter(@NonNull Function1<AdItem, Unit> itemClickListener) {
        // The diff callback decides which rows move, change or stay when a new page snapshot
        // arrives.
        super(new AdDiffCallback());
        this.itemClickListener = itemClickListener;
    }

    @Override
    @NonNull
    public AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        ListingItemBinding binding = ListingItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new AdViewHolder(context, binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AdViewHolder holder, int position) {
        AdItem item = getItem(position); // PagingDataAdapter exposes current snapshot item
        // The item goes to bind unchecked, so a position whose snapshot item is null reaches the
        // holder as null.
        holder.bind(item, itemClickListener);
    }
}
