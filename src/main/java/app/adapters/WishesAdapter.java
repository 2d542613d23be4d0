/*
 * Shows a list of AdItem wishes in a RecyclerView. Each row has a title, description, condition,
 * currency-formatted price, view count, creation date and picture. setWishes replaces the list
 * with a copy and redraws it. bindItem fills one WishViewHolder per position and attaches a click
 * handler that passes that row's AdItem to the callback given to the constructor.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.free.R;

import app.session.Utils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public final class WishesAdapter extends RecyclerView.Adapter<WishesAdapter.WishViewHolder> {
    private final Context context;
    private final Function1<AdItem, Unit> itemClickListener;
    private List<AdItem> wishes = new ArrayList<>();

    public WishesAdapter(Context context, Function1<AdItem, Unit> itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Looks up the item at the position captured at bind time and hands it to itemClickListener.
     */
    private static final void onItemClick(WishesAdapter adapter, int position, View it) {
        adapter.itemClickListener.invoke(adapter.wishes.get(position));
    }

    @Override
    public WishesAdapter.WishViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wishes_item_layout, viewGroup, false);

        return new WishViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WishesAdapter.WishViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public void bindItem(WishesAdapter.WishViewHolder viewHolder, int position) {
        viewHolder.getTitle().setText(wishes.get(position).getTitle());
        viewHolder.getDescription().setText(wishes.get(position).getDescription());
        // The condition is shown after a ": " prefix, so a condition of New appears as ": New".
        viewHolder.getCondition().setText(": " + wishes.get(position).getCondition());
        TextView priceTextView = viewHolder.getPrice();
        // Uses the default locale's currency format: a price of "12.5" is parsed to 12.5 and shown
        // as $12.50 under a US locale.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        String priceString = wishes.get(position).getPrice();
        // A null price shows as empty; a non-numeric string makes parseDouble throw
        // NumberFormatException during binding.
        priceTextView.setText(priceString != null ? format.format(Double.parseDouble(priceString)) : "");

        // The view count is shown as its plain decimal string.
        viewHolder.getViews().setText(String.valueOf(wishes.get(position).getViews()));
        // created_at is stored in seconds
        if (wishes.get(position).getCreated_at() > 0) {
            viewHolder.getAddDateView().setText(Utils.instance.formatDate(wishes.get(position).getCreated_at() * 1000));
        } else
            viewHolder.getAddDateView().setText(context.getString(R.string.no_date));

        ImageView pic = viewHolder.getPicView();
        // The URL is pics_url followed by the picture value; img_no_pic shows while the image
        // loads and also when loading fails.
        Glide.with(context).load(context.getString(R.string.pics_url) + wishes.get(position).getPicture())
                .placeholder(R.drawable.img_no_pic)
                .error(R.drawable.img_no_pic)
                .into(pic);

        // A click anywhere on the row container passes this item to the callback through
        // onItemClick.
        viewHolder.getContainer().setOnClickListener(view -> onItemClick(this, position, view));


    }

    @Override
    public int getItemCount() {
        return wishes.size();
    }

    public final void setWishes(List wishesList) {
        // The incoming list is copied and the whole list is redrawn.
        wishes = new ArrayList<>(wishesList);
        notifyDataSetChanged();
    }

    public static final class WishViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;
        private TextView priceView;
        private TextView viewsView;
        private TextView conditionView;
        private TextView addDateView;

        private ImageView picView;

        private ConstraintLayout containerView;

        public final TextView getAddDateView() {
            return this.addDateView;
        }

        public final TextView getCondition() {
            return this.conditionView;
        }

        public final ConstraintLayout getContainer() {
            return this.containerView;
        }

        public final TextView getDescription() {
            return this.descriptionView;
        }

        public final TextView getTitle() {
            return this.titleView;
        }


        public final ImageView getPicView() {
            return this.picView;
        }


        public final TextView getPrice() {
            return this.priceView;
        }


        public final TextView getViews() {
            return this.viewsView;
        }


        /**
         * Looks up the row views by id in wishes_item_layout; each getter returns the view found
         * here.
         */
        public WishViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.tvWishName);
            this.descriptionView = view.findViewById(R.id.tvWishDesc);
            this.priceView = view.findViewById(R.id.tvWishPrice);
            this.viewsView = view.findViewById(R.id.tvAdViews);
            this.conditionView = view.findViewById(R.id.tvAdCondition);
            this.addDateView = view.findViewById(R.id.wishAddDate);
            this.priceView = view.findViewById(R.id.tvWishPrice);
            this.picView = view.findViewById(R.id.ivWishAdPic);
            this.containerView = view.findViewById(R.id.clWishItemContainer);
        }
    }
}
