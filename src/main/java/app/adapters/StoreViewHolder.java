/*
 * Renders one store row with name, description, rating bar and label, view count, follow chip and
 * picture, and wires its callbacks. The rating and follow listeners are removed before values are
 * set and attached again afterwards. That way, filling a recycled row never reports the new
 * store's values as a user change. The rating and follow callbacks receive the store id together
 * with the new value.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenravex.welletia.data.Store;
import com.fenravex.welletia.free.R;

import app.ui.binding.StoresListItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StoreViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final StoresListItemBinding binding;

    public StoreViewHolder(@NonNull Context context, @NonNull StoresListItemBinding binding) {
        super(binding.getRootView());
        this.context = context;
        this.binding = binding;
    }

    /**
     * Binds a Store to this view holder.
     * @param store The store to display.
     * @param itemClickListener callback when user taps the store card.
     * @param onRatingChanged optional callback(storeId, rating) when user changes rating.
     * @param onFollowChanged optional callback(storeId, isChecked) when user toggles follow.
     */
    @SuppressLint("SetTextI18n")
    public void bindStore(@Nullable Store store,
                          @NonNull Function1<Store, Unit> itemClickListener,
                          @Nullable Function2<Integer, Float, Unit> onRatingChanged,
                          @Nullable Function2<Integer, Boolean, Unit> onFollowChanged) {
        // A null store leaves the row exactly as it was last bound.
        if (store == null) return;
        Log.d("TAG", "bindStoresPaging: " + store);

        binding.titleText.setText(store.getName());
        binding.descText.setText(store.getDescription());
        // Removing the listeners first matters: without it, setRating and setChecked below would
        // fire the listeners left from the previously bound store and report this store's values
        // under that store's id.
        binding.ratingBar.setOnRatingBarChangeListener(null);
        binding.followChip.setOnCheckedChangeListener(null);
        binding.ratingBar.setRating(store.getRating());
        // Shows one decimal place. String.format uses the default locale, so 4.0 can appear as 4,0
        // in some locales.
        binding.ratingLabel.setText(String.format("%.1f", store.getRating()));
        binding.viewsText.setText(String.valueOf(store.getViews()));
        // Any positive is_following value checks the chip; zero or a negative value leaves it
        // unchecked.
        binding.followChip.setChecked(store.is_following() > 0);

        if (context != null) {
            Glide.with(context)
                    .load(context.getString(R.string.pics_url) + store.getPicture())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_launcher))
                    .error(ContextCompat.getDrawable(context, R.drawable.img_no_pic))
                    .into(binding.storePic);
        }

        // Card click
        binding.storeCard.setOnClickListener(v -> itemClickListener.invoke(store));

        // Optional rating callback
        binding.ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // Attached only after setRating, so the bind itself never triggers this; later changes
            // pass the store id with the new rating.
            if (onRatingChanged != null) {
                onRatingChanged.invoke(store.getId(), rating);
            }
        });

        // Optional follow toggle callback
        binding.followChip.setOnCheckedChangeListener((btn, isChecked) -> {
            if (onFollowChanged != null) {
                // Likewise attached after setChecked, so only later toggles reach the callback.
                onFollowChanged.invoke(store.getId(), isChecked);
            }
        });
    }

}
