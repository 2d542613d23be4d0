/*
 * Shows categories in a RecyclerView from a snapshot list that setItems replaces wholesale.
 * onCreateViewHolder inflates the row layout, and the holder looks up its views once.
 * onBindViewHolder fills the texts, hides the date view, loads the picture with Glide and sends
 * card taps to itemClick with the category's id. Until setItems is first called the list is empty
 * and no rows appear.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenravex.welletia.data.CategoryItem
import com.fenravex.welletia.free.R

/**
 * Category list rows: name, description, number of listings and picture. A tap passes the
 * category's id to itemClick.
 */
class CategoryAdapter(private val context: Context, private val itemClick: (Int) -> Unit) :
    RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {

    /**
     * Starts empty, so getItemCount is zero before the first setItems call.
     */
    private var categories: List<CategoryItem> = emptyList()

    fun setItems(categoryList: List<CategoryItem>) {
        // toList makes a new list, so later changes to the caller's list do not reach the adapter
        // until setItems is called again.
        categories = categoryList.toList()
        // No diff is computed, so every visible row is rebound after each replacement.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CategoryViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.category_list_item_layout, viewGroup, false)
        return CategoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.titleView.text = category.name
        holder.descView.text = category.description
        holder.countView.text = category.numItems
        // The row layout has a date view that category rows never use, so it is hidden on every
        // bind.
        holder.dateView.visibility = View.GONE
        // Picture names are relative to pics_url; a category without one shows no picture.
        Glide.with(context)
            .load(category.picture?.let { context.getString(R.string.pics_url) + it })
            .into(holder.picView)
        holder.cardView.setOnClickListener {
            // The lambda captures this bind's category, so a recycled holder reports the id of the
            // row it shows now.
            itemClick.invoke(category.id)
        }
    }

    override fun getItemCount(): Int = categories.size

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is found once per holder and reused on every rebind.
         */
        val titleView: TextView = itemView.findViewById(R.id.row_Cat_Title)
        val descView: TextView = itemView.findViewById(R.id.row_Cat_Desc)
        val dateView: TextView = itemView.findViewById(R.id.tvDate)
        val countView: TextView = itemView.findViewById(R.id.row_Cat_nbrAds)
        val picView: ImageView = itemView.findViewById(R.id.row_Cat_Pic)
        val cardView: CardView = itemView.findViewById(R.id.crd_row_cat)
    }
}
