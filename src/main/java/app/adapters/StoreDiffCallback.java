/*
 * Lets a paging adapter diff Store snapshots: ids compared with == identify the same store, and
 * equals decides whether its row needs rebinding.
 */
package app.adapters;

import androidx.recyclerview.widget.DiffUtil;

import com.fenravex.welletia.data.Store;

public final class StoreDiffCallback extends DiffUtil.ItemCallback<Store> {
    @Override
    public boolean areItemsTheSame(Store oldItem, Store newItem) {
        // Unique ID of the store
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(Store oldItem, Store newItem) {
        // Rely on equals()
        return oldItem.equals(newItem);
    }
}
