/*
 * Fills one message row from a MessageItem: sender name, body, a date built from created_at, and
 * an avatar that Glide loads from the pics_url resource with the item's picture appended. It also
 * installs the tap and long-press handlers.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenravex.welletia.data.MessageItem;
import com.fenravex.welletia.free.R;

import app.ui.binding.MessageItemBinding;

import app.session.Utils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * May be null; the avatar load is then skipped and the image view keeps whatever it last
     * showed.
     */
    private final Context context;
    private final MessageItemBinding binding;

    public MessageViewHolder(@Nullable Context context, @NonNull MessageItemBinding binding) {
        super(binding.getRootView());
        this.context = context;
        this.binding = binding;
    }

    public void bindMessage(
            @Nullable MessageItem item,
            @NonNull Function1<MessageItem, Unit> itemClickListener,
            @Nullable Function1<Integer, Unit> longClickListener
    ) {
        // A null item returns before any view or listener is touched, so the row keeps its
        // previous content and handlers.
        if (item == null) return;

        binding.messageTitle.setText(item.getSenderName());
        binding.messageBody.setText(item.getBody());

        Log.i("TAG", "bindMessageItem: " + item.getCreated_at());

        // created_at is taken as seconds and multiplied by 1000 for formatDate. A missing value
        // clears the text to null.
        binding.messageDateTime.setText(
                item.getCreated_at() != null
                        ? Utils.instance.formatDate(item.getCreated_at().longValue() * 1000)
                        : null
        );

        if (context != null) {
            // The ic_profile drawable shows while the image loads.
            Glide.with(context)
                    .load(context.getString(R.string.pics_url) + item.getPicture())
                    .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_profile))
                    .into(binding.userAvatar);
        }

        // A tap passes the item.
        binding.getRootView().setOnClickListener(v -> itemClickListener.invoke(item));

        // A long press passes the id; longClickListener may be null.
        binding.getRootView().setOnLongClickListener(v -> {
            if (longClickListener != null && item.getId() != null) {
                longClickListener.invoke(item.getId());
            }
            // Returning true consumes the long press even when no callback runs.
            return true;
        });
    }
}
