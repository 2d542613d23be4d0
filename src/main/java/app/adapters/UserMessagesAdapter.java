/*
 * Paging adapter for message rows. MessageDiffCallback decides what to update between snapshots,
 * each row is a MessageItemBinding wrapped in a MessageViewHolder, and binding passes the item and
 * both callbacks to the holder. The long-click callback may be null, and long presses are then
 * consumed without effect.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PagingDataAdapter;

import com.fenravex.welletia.data.MessageItem;

import app.ui.binding.MessageItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * RecyclerView Adapter for user messages.
 * - Uses view binding + ViewHolder
 * - Handles click and long-click actions
 */
public final class UserMessagesAdapter extends PagingDataAdapter<MessageItem, MessageViewHolder> {

    /**
     * Null until the first row is created. Each onCreateViewHolder call overwrites it with the
     * parent's context, which MessageViewHolder uses to load avatars.
     */
    @Nullable private Context context;
    @NonNull private final Function1<MessageItem, Unit> itemClickListener;
    @Nullable private final Function1<Integer, Unit> longClickListener;

    private final String simpleName;

    public UserMessagesAdapter(@NonNull Function1<MessageItem, Unit> itemClickListener,
                        @Nullable Function1<Integer, Unit> longClickListener) {
        super(new MessageDiffCallback());
        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
        this.simpleName = UserMessagesAdapter.class.getSimpleName();
    }


    @Override
    @NonNull
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        MessageItemBinding binding = MessageItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        return new MessageViewHolder(context, binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        // getItem can give null for a position not yet loaded, and bindMessage then returns
        // without changing the row.
        MessageItem item = getItem(position);
        holder.bindMessage(item, itemClickListener, longClickListener);
    }
}
