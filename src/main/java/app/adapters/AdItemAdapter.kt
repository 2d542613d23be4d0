/*
 * Feeds a RecyclerView with a mixed list of AdItem listings and NativeAd objects, and picks each
 * row's layout from the runtime type of the element. setAds and removeItem replace the list and
 * redraw every row. getItemViewType maps NativeAd to one view type and everything else to the
 * listing type, and onCreateViewHolder and onBindViewHolder follow that choice. Listing rows show
 * the delete and modify buttons only when the owner matches App.userId, load the picture through
 * Glide, and send taps to the constructor callbacks, or to an external app for affiliate entries.
 */
package app.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.fenravex.welletia.App
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.free.R
import app.session.Utils
import app.session.AdsManager

class AdItemAdapter(private val context: Context,private val itemClickListener: (AdItem) -> Unit,private val deleteListener: ((Int) -> Unit)?,private val modifyListener: ((AdItem) -> Unit)?) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds AdItem and NativeAd objects side by side; any element that is not a NativeAd is cast
     * to AdItem when bound, so any other type would fail that cast in onBindViewHolder.
     */
    private var items: MutableList<Any> = mutableListOf()
    private var backupItems: MutableList<Any> = mutableListOf()
    private var listingType: Int = 0
    private val adViewType: Int = 1
    private val spanCount = 3
    private val tag: String? = AdItemAdapter::class.java.simpleName

    /**
     * Passes only the id to the delete callback. A null callback makes the tap do nothing, and an
     * exception thrown by the callback is printed rather than passed on to the click handler.
     */
    private fun handleDelete(item: AdItem, view: View) {
        try {
            deleteListener?.invoke(item.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    /**
     * Hands the whole AdItem to the modify callback, with the same null and exception handling as
     * handleDelete.
     */
    private fun handleModify(item: AdItem, view: View) {
        try {
            modifyListener?.invoke(item)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }


    /**
     * Items with a non-null program_name open a web page instead of calling itemClickListener. The
     * URL is the main_url string resource followed by "affiliate/" and the id, so id 42 gives
     * main_url + "affiliate/42". If no activity resolves the intent, the tap does nothing.
     */
    private fun handleItemClick(item: AdItem, view: View) {
        if(item.program_name != null){
            val url = context.getString(R.string.main_url)+"affiliate/"+item.id
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                resolveActivity(context.packageManager)?.also {
                    ContextCompat.startActivity(context, this, null)
                }
            }
        }else{
            itemClickListener.invoke(item)
        }
    }

    fun removeItem(id: Int) {
        // Keeps every NativeAd and every AdItem whose id differs. Removing an id that is not
        // present leaves the list unchanged but still redraws all rows.
        items = items.filter { it !is AdItem || it.id != id }.toMutableList()
        notifyDataSetChanged()
    }

    fun setAds(adsList: List<Any>){
        // Copies the caller's list, so later changes to that list do not reach the adapter until
        // setAds is called again.
        items = adsList.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only NativeAd elements get adViewType (1); every other element gets listingType (0).
     */
    override fun getItemViewType(position: Int): Int = if(items[position] is NativeAd) adViewType else listingType

    class NativeAdViewHolder(view: View) :  RecyclerView.ViewHolder(view) {

        val headlineView: TextView = itemView.findViewById(R.id.ad_headline)
        val picView: ImageView = itemView.findViewById(R.id.native_ad_pic)

    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if(getItemViewType(position) == adViewType){
            // The cast needs the root of native_ad_list_item to be a NativeAdView, because
            // itemView is the inflated root.
            val adView = viewHolder.itemView as NativeAdView
            AdsManager.populateNativeAdView(items[position] as NativeAd, adView)
        }else{
            val adItem = items[position] as AdItem
            val holder = viewHolder as AdItemAdapter.ListingViewHolder

            // Setting ad values to the holder image views etc..
            holder.titleView.text = adItem.title
            holder.descView.text = adItem.description
            // Only the last three characters of App.currency (the code) are passed to the formatter. A null
            // price leaves the text null, which shows as empty.
            holder.priceView.text = adItem.price?.toFloat()?.let { Utils.instance.formatCurrency(App.currency.takeLast(3), it) }
            holder.viewsView.text = adItem.views.toString()
            // Visibility is set on every bind, in both directions, so a recycled holder does not
            // keep the previous row's buttons.
            holder.deleteButton.visibility = if (adItem.user_id == App.userId) View.VISIBLE else View.GONE
            holder.modifyButton.visibility = if (adItem.user_id == App.userId) View.VISIBLE else View.GONE
            Log.d(tag, "onBindViewHolder: ${App.userId}" +" "+ "${adItem.user?.id.toString()}")
            // Load pic
            var pic = adItem.picture
            with(holder.picView) {
                // Relative picture paths get the pics_url resource as a prefix, while values
                // starting with "http" are used as they are. The placeholder and the error
                // drawable are both img_no_pic, so that image shows while loading and when loading
                // fails.
                if (pic != null) {
                    Log.d("TAG", "onBindViewHolderPic: ${adItem.picture}")
                    if(!pic.startsWith("http")){
                        pic = this@AdItemAdapter.context.getString(R.string.pics_url)+adItem.picture
                    }
                }
                Glide.with(this@AdItemAdapter.context)
                    .load(pic)
                    .placeholder(AppCompatResources.getDrawable(this@AdItemAdapter.context, R.drawable.img_no_pic))
                    .error(AppCompatResources.getDrawable(this@AdItemAdapter.context, R.drawable.img_no_pic))
                    .into(this)
            }


            // Listeners are replaced on each bind so that each closure captures the AdItem
            // currently at this position, not one from an earlier bind of a recycled holder.
            holder.deleteButton.setOnClickListener {
                handleDelete(adItem, it)
            }
            holder.modifyButton.setOnClickListener {
                handleModify(adItem, it)
            }
            holder.cardView.setOnClickListener {
                handleItemClick(adItem, it)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == adViewType){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.native_ad_list_item, viewGroup, false)
            NativeAdViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.listing_item_layout, viewGroup, false)
            ListingViewHolder(view)
        }
    }

    /**
     * Looks up the listing row's views once per holder, so binding does not search the view
     * hierarchy again.
     */
    class ListingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.crdTitle)
        val descView: TextView = itemView.findViewById(R.id.crdDesc)
        val priceView: TextView = itemView.findViewById(R.id.crdPrix)
        val picView: ImageView = itemView.findViewById(R.id.crdPic)
        val deleteButton: ImageButton = itemView.findViewById(R.id.ivAdDelete)
        val modifyButton: ImageButton = itemView.findViewById(R.id.ivAdModify)
        val viewsView: TextView = itemView.findViewById(R.id.crdSeen)
        val cardView: CardView = itemView.findViewById(R.id.crd_Top_Ads)

    }
}
