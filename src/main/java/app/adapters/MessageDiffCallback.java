/*
 * Compares MessageItem snapshots for the message paging adapter. Two items are the same message
 * when their ids are equal by Objects.equals, which also counts two null ids as equal. Their
 * contents match when equals says so, and the public helpers hold the logic that the overrides
 * call.
 */
package app.adapters;

import androidx.recyclerview.widget.DiffUtil;

import com.fenravex.welletia.data.MessageItem;

import java.util.Objects;

public final class MessageDiffCallback extends DiffUtil.ItemCallback<MessageItem> {

    @Override
    public boolean areItemsTheSame(MessageItem oldItem, MessageItem newItem) {
        return messagesSameId(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(MessageItem oldItem, MessageItem newItem) {
        return messagesContentEqual(oldItem, newItem);
    }

    public boolean messagesContentEqual(MessageItem oldItem, MessageItem newItem) {
        return oldItem.equals(newItem);
    }

    public boolean messagesSameId(MessageItem oldItem, MessageItem newItem) {
        return Objects.equals(oldItem.getId(), newItem.getId());
    }
}
