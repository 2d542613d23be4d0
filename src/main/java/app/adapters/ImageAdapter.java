/*
 * Shows picked images from their URIs, each with a delete button. setImages installs a copy of the
 * given list, clearImages empties the current list, and both redraw all rows. Pressing delete
 * first reports the ImageItem to the listener and then removes it from the adapter's own list and
 * refreshes, so the listener sees the item while it is still listed.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenravex.welletia.data.ImageItem;
import com.fenravex.welletia.free.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter {
    private List<ImageItem> images;
    private final Context context;
    private final Function1<ImageItem, Unit> itemClickListener;

    public ImageAdapter(Context context, Function1<ImageItem, Unit> itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        images = new ArrayList<>();
    }



    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.image_list_item_layout, viewGroup, false);
        return new ImageViewHolder(view);
    }

    public void setImages(@NonNull List<ImageItem> imgList) {
        this.images = new ArrayList<>(imgList);
        this.notifyDataSetChanged();

    }
    public void clearImages(){
        // Clears the adapter's own list, which after setImages is the copy and not the caller's
        // list.
        images.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindImage((ImageViewHolder) viewHolder, position);
    }

    public void bindImage(@NonNull ImageViewHolder viewHolder, int position) {
        // The image is set straight from its URI, without going through Glide.
        viewHolder.imageView.setImageURI(images.get(position).getUri());
        final int pos = position;
        // pos is the index at bind time. After a removal, notifyDataSetChanged rebinds every row,
        // so the buttons get their new indexes: deleting index 0 of [a, b] leaves [b], and b's
        // button is rebound with 0.
        viewHolder.deleteButton.setOnClickListener(view -> {
            itemClickListener.invoke(images.get(pos));
            // pos is an int, so this removes by index rather than by object.
            images.remove(pos);
            this.notifyDataSetChanged();
        });
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private ImageButton deleteButton;
        public ImageViewHolder(@NonNull View view) {
            super(view);
            imageView= view.findViewById(R.id.ivImgListItem);
            deleteButton= view.findViewById(R.id.ivImgListDel);
        }

        public ImageButton getDeleteButton() {
            return deleteButton;
        }

        public ImageView getImageView() {
            return imageView;
        }

    }
}
