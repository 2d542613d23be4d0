/*
 * Tells a paging adapter how to compare AdItem snapshots: ids compared with == mark the same ad,
 * and equals decides whether its row must be rebound.
 */
package app.adapters;

import androidx.recyclerview.widget.DiffUtil;

import com.fenravex.welletia.data.AdItem;

public final class AdDiffCallback extends DiffUtil.ItemCallback<AdItem> {
    @Override
    public boolean areItemsTheSame(AdItem oldItem, AdItem newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(AdItem oldItem, AdItem newItem) {
        return oldItem.equals(newItem);
    }
}
