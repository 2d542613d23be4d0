/*
 * Lists chat MessageItem objects in a RecyclerView, choosing one of two layouts by whether the
 * current user sent the message. getItemViewType compares the sender with App.userId and returns 1
 * or 2, and onCreateViewHolder inflates the matching layout. bindMessage fills in the name, the
 * body, a localized time and a round picture. setMessages replaces the list and addMessage inserts
 * at the front, and both redraw every row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenravex.welletia.App;
import com.fenravex.welletia.data.MessageItem;
import com.fenravex.welletia.free.R;

import app.session.Utils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {
    private final Context context;
    private final Function1<MessageItem, Unit> listener;
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder; any value
     * other than viewTypeSent gets the received layout.
     */
    private final int viewTypeSent = 1;
    private final int viewTypeReceived = 2;
    private List<MessageItem> messages = new ArrayList();

    public MessagesAdapter(Context context, Function1<MessageItem, Unit> listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Inserts at index 0, ahead of all existing messages: with messages [a, b], adding c gives [c,
     * a, b].
     */
    public final void addMessage(MessageItem message) {
        messages.add(0, message);
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MessageViewHolder holder;
        View view;
        // Both layouts must contain tvName, tvMsgTime, ivUserPic and tvMsgBody, because the one
        // MessageViewHolder type reads those ids from either of them.
        if (viewType == viewTypeSent) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_sent_item_layout, viewGroup, false);
            holder = new MessageViewHolder(view);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.message_item_received_layout, viewGroup, false);
            holder = new MessageViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder viewHolder, int position) {
        bindMessage(viewHolder, position);
    }

    public void bindMessage(MessageViewHolder viewHolder, int position) {
        viewHolder.getName().setText(messages.get(position).getSenderName());
        viewHolder.getBody().setText(messages.get(position).getBody());
        // created_at is stored in seconds
        Number createdAt = messages.get(position).getCreated_at();
        // The value is converted to long before multiplying by 1000, so 1,700,000,000 s gives
        // 1,700,000,000,000 ms; a null time clears the text.
        viewHolder.getTime().setText(createdAt != null ? Utils.instance.formatDateLocalized(createdAt.longValue() * 1000) : null);
        ImageView pic = viewHolder.getPic();
        // The picture URL is the pics_url string resource followed by the message's picture value,
        // shown circle-cropped with ic_profile as the placeholder.
        Glide.with(context).load(context.getString(R.string.pics_url) + messages.get(position).getPicture())
                .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_profile, null))
                .circleCrop()
                .into(pic);
    }

    public int getItemCount() {
        return messages.size();
    }

    // Messages sent by the current user use the "sent" layout
    public int getItemViewType(int position) {
        Integer sender = messages.get(position).getSender();
        // A null sender counts as received, so such messages always use the received layout.
        return sender != null && sender == App.userId ? viewTypeSent : viewTypeReceived;
    }

    public final void setMessages(List msgList) {
        // Replaces the list with a copy and redraws everything.
        messages = new ArrayList<>(msgList);
        notifyDataSetChanged();
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView timeView;
        private ImageView picView;
        private TextView bodyView;

        public final TextView getName() {
            return this.nameView;
        }

        public final TextView getBody() {
            return this.bodyView;
        }

        public final TextView getTime() {
            return this.timeView;
        }

        public final ImageView getPic() {
            return this.picView;
        }

        public MessageViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.tvName);
            this.timeView = view.findViewById(R.id.tvMsgTime);
            this.picView = view.findViewById(R.id.ivUserPic);
            this.bodyView = view.findViewById(R.id.tvMsgBody);
        }
    }
}
