/*
 * Fills one listing row's title, description, price, view count and picture from an AdItem, and
 * hides its delete and modify buttons.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenravex.welletia.App;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.free.R;

import app.session.Utils;
import app.ui.binding.ListingItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Binds one paged listing row through view binding. A tap passes the item to the listener.
 */
public final class AdViewHolder extends RecyclerView.ViewHolder {
    /**
     * May be null, in which case bind skips the picture load.
     */
    private final Context context;
    private final ListingItemBinding binding;

    public AdViewHolder(@Nullable Context context, @NonNull ListingItemBinding binding) {
        super(binding.getRoot());
        this.context = context;
        this.binding = binding;
    }

    /**
     * A null item returns at once and leaves the row's views and click listener as they were.
     */
    public void bind(@Nullable AdItem item, @NonNull Function1<AdItem, Unit> itemClickListener) {
        if (item == null) return;

        binding.crdTitle.setText(item.getTitle());
        binding.crdDesc.setText(item.getDescription());
        // The currency code is the last three letters of App.currency, e.g. "USA USD".
        binding.crdPrice.setText(item.getPrice() != null
                ? Utils.instance.formatCurrency(StringsKt.takeLast(App.currency, 3), Float.parseFloat(item.getPrice()))
                : null);
        // String.valueOf stops setText from taking a numeric count as a string resource id.
        binding.crdSeen.setText(String.valueOf(item.getViews()));
        // Paged rows offer no owner actions.
        binding.adDeleteButton.setVisibility(View.GONE);
        binding.adModifyButton.setVisibility(View.GONE);

        if (context != null) {
            // The picture URL is the pics_url string followed by the item's picture name, and
            // img_no_pic shows while it loads and if it fails.
            Glide.with(context)
                    .load(context.getString(R.string.pics_url) + item.getPicture())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.img_no_pic))
                    .error(ContextCompat.getDrawable(context, R.drawable.img_no_pic))
                    .into(binding.crdPic);
        }

        // Each bind replaces the previous listener, so a recycled holder reports the item it was
        // last bound to.
        binding.topAdsCard.setOnClickListener(v -> itemClickListener.invoke(item));
    }
}
