/*
 * Shows store comments in rows built from the category list item layout, each with a name, text,
 * date and round avatar. setComments replaces the list with a copy and removeComment filters one
 * id out, and each is followed by a full refresh. The context for image loading is captured in
 * onCreateViewHolder, and RecyclerView always creates a holder before binding one. A long press
 * reports the comment id to the listener only when the comment's user id equals App.userId.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenravex.welletia.App;
import com.fenravex.welletia.data.StoreComment;
import com.fenravex.welletia.free.R;

import app.session.Utils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class CommentAdapter extends RecyclerView.Adapter {
    private List<StoreComment> comments;
    /**
     * Set in onCreateViewHolder and used by Glide in bindComment; it is null before any row has
     * been created.
     */
    private Context context;
    private final Function1<Integer, Unit> itemClickListener;

    public CommentAdapter(Function1<Integer, Unit> itemClickListener) {
        this.itemClickListener = itemClickListener;
        comments = new ArrayList<>();
    }



    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_list_item_layout, viewGroup, false);
        context=viewGroup.getContext();
        return new CommentViewHolder(view);
    }

    public void setComments(@NonNull List<StoreComment> commentsList) {
        // Copying keeps later changes to the caller's list out of the adapter until the next call.
        this.comments = new ArrayList<>(commentsList);
        this.notifyDataSetChanged();
    }

    public void removeComment(int commentId){

        // Keeps comments whose id is null or differs from commentId, so ids [3, null, 7] with
        // commentId 7 leave [3, null]. The null check comes first so a null id is never unboxed in
        // the comparison. Every matching entry is dropped, not only the first.
        comments = comments.stream().filter(c -> c.getId() == null || c.getId() != commentId).collect(Collectors.toList());
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The adapter is declared raw, so the holder arrives as the base type. The cast holds
        // because onCreateViewHolder only builds CommentViewHolder.
        bindComment((CommentViewHolder) viewHolder, position);
    }

    public void bindComment(@NonNull CommentViewHolder viewHolder, int position) {
        // A comment without a user sets the name text to null instead of reading a name from it.
        viewHolder.getNameView().setText(comments.get(position).getUser() != null ? comments.get(position).getUser().getName() : null);
        viewHolder.getCommentView().setText(comments.get(position).getComment());
        Number date = comments.get(position).getCreated_at();
        // created_at is taken as seconds and scaled to milliseconds before formatting, so 1
        // becomes 1000.
        viewHolder.getDateView().setText(date != null ? Utils.instance.formatDate(date.longValue() * 1000) : null);
        // Glide gets a null model when there is no user. The profile drawable is set as the
        // placeholder, and circleCrop makes the avatar round.
        Glide.with(context).load(comments.get(position).getUser() != null ? comments.get(position).getUser().getUserPic() : null).placeholder(context.getResources().getDrawable(R.drawable.ic_profile, null)).circleCrop().into(viewHolder.getPicView());
        // The listener captures the bound position and reads the list as it stands when the press
        // happens.
        final int pos =position;
        viewHolder.getCardView().setOnLongClickListener(view -> {
            // only comments written by the current user can be removed
            if (comments.get(pos).getUser() != null && comments.get(pos).getUser().getId()== App.userId){
                if (itemClickListener != null) {
                    Integer itemToRemove = comments.get(pos).getId();
                    itemClickListener.invoke(itemToRemove);
                }
            }
            // Returning true consumes the long press even when nothing is reported.
            return true;

        });
    }


    /**
     * Looks up the row's views once at creation, so each bind reuses them instead of searching the
     * layout again.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private TextView commentView;
        private TextView dateView;
        private ImageView picView;
        private TextView adsCountView;
        private CardView cardView;
        public CommentViewHolder(@NonNull View view) {
            super(view);
            nameView= view.findViewById(R.id.row_Cat_Title);
            commentView= view.findViewById(R.id.row_Cat_Desc);
            dateView= view.findViewById(R.id.tvDate);
            picView= view.findViewById(R.id.row_Cat_Pic);
            adsCountView= view.findViewById(R.id.row_Cat_nbrAds);
            cardView= view.findViewById(R.id.crd_row_cat);
        }

        public CardView getCardView() {
            return cardView;
        }

        public TextView getCommentView() {
            return commentView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public ImageView getPicView() {
            return picView;
        }

        public TextView getDateView() {
            return dateView;
        }
    }
}
