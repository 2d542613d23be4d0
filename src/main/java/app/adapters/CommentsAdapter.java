/*
 * Shows a list of AdComment objects in a RecyclerView, one card per comment with the author's
 * name, the comment text, a localized date and a round profile picture. setComments replaces the
 * list, addComment grows it and removeComment shrinks it, and each of them redraws every row with
 * notifyDataSetChanged. Binding attaches a long-press handler to each card. When the comment's
 * user id matches App.userId, that handler passes the comment id to the listener given at
 * construction, and the caller decides what to do with it.
 */
package app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fenravex.welletia.App;
import com.fenravex.welletia.data.AdComment;
import com.fenravex.welletia.data.UserDetails;
import com.fenravex.welletia.free.R;

import app.session.Utils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {
    private final Context context;
    /**
     * Receives a comment id when the comment's author long-presses it; when null, a long press is
     * consumed and nothing else happens.
     */
    private final Function1<Integer, Unit> listener;
    /**
     * Backing list that every bind reads by position; the setters replace it with a new ArrayList
     * instead of keeping the caller's list.
     */
    private List<AdComment> comments = new ArrayList();

    public CommentsAdapter(Context context, Function1<Integer, Unit> listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Appends at the end, so the new comment takes the last position.
     */
    public final void addComment(AdComment comment) {
        comments.add(comment);
        notifyDataSetChanged();
    }

    /**
     * Builds a filtered copy instead of removing in place, dropping every comment whose id equals
     * commentId and always keeping comments with a null id. For example, ids [3, null, 5, 3] with
     * commentId 3 leave [null, 5]. If nothing matches, the content is unchanged but all rows are
     * still redrawn.
     */
    public final void removeComment(int commentId) {
        List<AdComment> source = comments;
        Collection<AdComment> destination = new ArrayList();

        for (AdComment comment : source) {
            Integer id = comment.getId();
            if (id == null || id.intValue() != commentId) {
                destination.add(comment);
            }
        }

        comments = new ArrayList<>(destination);
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses the category row layout; CommentViewHolder maps its title, description, date,
        // picture and card views to the comment's fields.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item_layout, viewGroup, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder viewHolder, int position) {
        bindComment(viewHolder, position);
    }

    public void bindComment(CommentViewHolder viewHolder, int position) {
        UserDetails user = comments.get(position).getUser();
        viewHolder.getNameView().setText(user != null ? user.getName() : null);
        viewHolder.getCommentView().setText(comments.get(position).getComment());
        // created_at is stored in seconds
        Number createdAt = comments.get(position).getCreated_at();
        // longValue() is taken before multiplying, so the milliseconds are computed in long
        // arithmetic: 1,700,000,000 seconds becomes 1,700,000,000,000 ms without int overflow. A
        // null timestamp clears the date text.
        viewHolder.getDate().setText(createdAt != null ? Utils.instance.formatDateLocalized(createdAt.longValue() * 1000) : null);
        RequestManager requestManager = Glide.with(context);
        UserDetails author = comments.get(position).getUser();
        // Loads the author's picture, circle-cropped, into the row's image view, with ic_profile
        // shown as the placeholder.
        requestManager.load(author != null ? author.getUserPic() : null)
                .placeholder(context.getResources().getDrawable(R.drawable.ic_profile, null))
                .circleCrop()
                .into(viewHolder.getPic());
        // The lambda captures the position from bind time, and the handler looks up the comment at
        // that index when the press happens.
        viewHolder.getCardView().setOnLongClickListener(view -> onCommentLongClick(this, position, view));
    }

    // Only the author of a comment may act on it with a long press
    private static final boolean onCommentLongClick(CommentsAdapter adapter, int position, View it) {
        Log.i("MyComAdapter", "onBindViewHolder: " + adapter.comments.get(position).getUser());
        UserDetails user = adapter.comments.get(position).getUser();
        boolean isOwner = false;
        // A null user and a non-matching id both leave isOwner false, so only the author's
        // comments reach the listener.
        if (user != null && user.getId() == App.userId) {
            isOwner = true;
        }

        if (isOwner) {
            Function1<Integer, Unit> listener = adapter.listener;
            if (listener != null) {
                Number id = adapter.comments.get(position).getId();
                if (id != null) {
                    listener.invoke(id.intValue());
                }
            }
        }

        // Returns true in every case, so the long press counts as handled even when the user is
        // not the author and no callback runs.
        return true;
    }

    public int getItemCount() {
        return comments.size();
    }

    /**
     * Copies commentsList into a new ArrayList, so later changes to the caller's list do not reach
     * the adapter until setComments is called again.
     */
    public final void setComments(List commentsList) {
        comments = new ArrayList<>(commentsList);
        notifyDataSetChanged();

    }

    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView commentView;
        private TextView dateView;
        private ImageView picView;
        private TextView countView;
        private CardView cardView;

        public final CardView getCardView() {
            return this.cardView;
        }

        public final TextView getCommentView() {
            return this.commentView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final ImageView getPic() {
            return this.picView;
        }

        public final TextView getDate() {
            return this.dateView;
        }

        public CommentViewHolder(View view) {
            super(view);
            this.nameView = view.findViewById(R.id.row_Cat_Title);
            this.commentView = view.findViewById(R.id.row_Cat_Desc);
            this.dateView = view.findViewById(R.id.tvDate);
            this.picView = view.findViewById(R.id.row_Cat_Pic);
            this.countView = view.findViewById(R.id.row_Cat_nbrAds);
            this.cardView = view.findViewById(R.id.crd_row_cat);
        }
    }
}
