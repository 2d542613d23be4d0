/*
 * Shows each SliderData picture as one page, loading its imgUrl with Glide into the page's
 * ImageView. A tap reports the bound position to the optional listener. The list is fixed at
 * construction, so the page count never changes.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenravex.welletia.data.SliderData
import com.fenravex.welletia.free.R

/**
 * Pages through a listing's pictures in a ViewPager2. A tap passes the page's position to the
 * listener, which may be null.
 */
class PicsAdapter(private val sliderItems: List<SliderData>, private val itemClickListener: ((Int) -> Unit)?) :
    RecyclerView.Adapter<PicsAdapter.PicViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PicViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.pics_slider_item_layout, viewGroup, false)
        return PicViewHolder(view)
    }

    override fun onBindViewHolder(holder: PicViewHolder, position: Int) {
        // Keying Glide on the view ties the load to that view. img_no_pic shows while loading and
        // again if the load fails.
        Glide.with(holder.picView)
            .load(sliderItems[position].imgUrl)
            .placeholder(R.drawable.img_no_pic)
            .error(R.drawable.img_no_pic)
            .into(holder.picView)
        holder.picView.setOnClickListener {
            // position is the one captured at bind time. With a null listener taps are ignored.
            itemClickListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int = sliderItems.size

    class PicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val picView: ImageView = itemView.findViewById(R.id.ivSliderPic)
    }
}
