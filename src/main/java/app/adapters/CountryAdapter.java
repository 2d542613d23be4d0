/*
 * Lists countries, each with a name and a round flag, in rows inflated from the icon list layout.
 * setCountries swaps in a copy of the given list and redraws every row. Tapping a row's card
 * passes that row's CountryItem to the click callback. Unlike the comment adapter, the context for
 * Glide is fixed in the constructor instead of being taken from the parent view.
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
import com.fenravex.welletia.data.CountryItem;
import com.fenravex.welletia.free.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class CountryAdapter extends RecyclerView.Adapter {
    private List<CountryItem> countries;
    /**
     * Supplied by the caller and used for every Glide request, so image loads follow that
     * context's lifecycle.
     */
    private final Context context;
    private final Function1<CountryItem, Unit> itemClickListener;

    public CountryAdapter(Context context, Function1<CountryItem, Unit> itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        countries = new ArrayList<>();
    }



    @NonNull
    @Override
    public CountryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_with_icon_layout, viewGroup, false);
        return new CountryViewHolder(view);
    }

    public void setCountries(@NonNull List<CountryItem> countryList) {
        // A copy, so changes the caller later makes to countryList do not show until setCountries
        // is called again.
        this.countries = new ArrayList<>(countryList);
        this.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The raw adapter type means the holder must be cast. Only CountryViewHolder is ever
        // created, so the cast holds.
        bindCountry((CountryViewHolder) viewHolder, position);
    }

    public void bindCountry(@NonNull CountryViewHolder viewHolder, int position) {
        final int pos = position;
        viewHolder.getNameView().setText(countries.get(position).getName());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // country, so a tap always reports the country now shown.
        viewHolder.getCardView().setOnClickListener(view -> {
            itemClickListener.invoke(countries.get(pos));
        });
        // When the picture is null the load is skipped and the row's flag is cleared, so a
        // recycled row does not keep the previous country's flag.
        if (countries.get(position).getPicture()!=null)
        Glide.with(context).load(countries.get(position).getPicture()).circleCrop().into(viewHolder.getFlagView());
        else Glide.with(context).clear(viewHolder.getFlagView());
    }

    /**
     * Holds the name text, the flag image and the clickable card, found once when the row is
     * created.
     */
    public static final class CountryViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private ImageView flagView;
        private CardView cardView;
        public CountryViewHolder(@NonNull View view) {
            super(view);
            nameView= view.findViewById(R.id.tvCountry);
            flagView= view.findViewById(R.id.ivLocation);
            cardView= view.findViewById(R.id.cvItemList);
        }
        public CardView getCardView() {
            return cardView;
        }


        public TextView getNameView() {
            return nameView;
        }

        public ImageView getFlagView() {
            return flagView;
        }

    }

}
