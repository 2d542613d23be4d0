/*
 * Feeds a RecyclerView with stores and native ads placed in one list, and picks each row's layout
 * by whether the element is a NativeAd. setStores replaces the list. setNativeAds must run after
 * it, because it inserts ads into the current list and inserts nothing while that list is empty.
 * Calling setStores afterwards replaces the list and drops the inserted ads. Each store row shows
 * name, description, view count and rating, and reports rating changes through
 * ratingChangeListener. Delete and edit buttons appear only when the store's user_id equals
 * App.userId.
 */
package app.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.chip.Chip
import com.fenravex.welletia.App
import com.fenravex.welletia.data.Store
import com.fenravex.welletia.free.R
import app.session.AdsManager

class StoreAdapter(private val context: Context,private val itemClickListener: (Store) -> Unit,private val ratingChangeListener: ((Int, Float) -> Unit)?,private val deleteListener: ((Int) -> Unit)?,private val modifyListener: ((Store) -> Unit)?) :  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mixed list of Store and NativeAd; elements that are not NativeAd are cast to Store when
     * bound.
     */
    private var stores: MutableList<Any> = mutableListOf()
    private var storeViewType: Int = 0
    private val adViewType: Int = 1
    private var nativeAds: MutableList<NativeAd> = mutableListOf()

    private val tag: String? = StoreAdapter::class.java.simpleName


    /**
     * Forwards every rating change whether or not fromUser is true. Binding prevents the change
     * made in code by detaching the listener before it sets the rating.
     */
    private fun handleRatingChange(store: Store, ratingBar: RatingBar, rating: Float, fromUser: Boolean) {
        ratingChangeListener?.invoke(store.id, rating)
    }

    /**
     * Exceptions from the delete callback are printed and swallowed, so a failing callback does
     * not end the click handling. A null callback makes the tap do nothing.
     */
    private fun handleDelete(store: Store, view: View) {
        try {
            deleteListener?.invoke(store.id)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hands the whole Store to the modify callback, with the same null and exception handling as
     * handleDelete.
     */
    private fun handleModify(store: Store, view: View) {
        try {
            modifyListener?.invoke(store)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    private fun handleItemClick(store: Store, view: View) {
        itemClickListener.invoke(store)
    }

    /**
     * Only logs the new checked state; a follow change is not passed to any callback.
     */
    private fun handleFollowChange(buttonView: CompoundButton, isChecked: Boolean) {
        Log.d("StoresAdapter", "onBindViewHolderChip: ${isChecked}")

    }

    fun removeStore(id: Int) {
        // Keeps every NativeAd and every Store whose id differs, so ads stay in place around the
        // removed store.
        stores = stores.filter { it !is Store || it.id != id }.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Each call inserts into the current list, so calling it twice without setStores in between
     * adds the ads twice.
     */
    fun setNativeAds(nativeAdsList: List<NativeAd>){
        Log.d(tag, "setListOfNativeAdsStore: ${nativeAdsList}")
        nativeAds = nativeAdsList.toMutableList()
        // Add the native ads to the items only if there are native ads and items are not empty
        if (nativeAdsList.isNotEmpty() && stores.isNotEmpty()) {
            // Positions advance by 3 and are checked against the growing list size. With 8 stores
            // and 3 ads, the ads land at 1, 4 and 7. With 2 stores and 2 ads, the first lands at 1
            // and the size becomes 3; the next position, 4, is not below 3, so the loop stops and
            // the second ad is left out.
            var nativeAdPosition = 1 // first ad goes after the first store
            for (ad in nativeAdsList) {
                if (nativeAdPosition < stores.size) {
                    stores.add(nativeAdPosition, ad)
                    nativeAdPosition += 3 // Add space between items
                } else {
                    break // Stop once the position is past the end of the list
                }
            }
            // Notify the adapter of the changes
            notifyDataSetChanged()
        }
    }

    fun setStores(storesList: List<Any>){
        stores = storesList.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return stores.size
    }

    /**
     * Only NativeAd elements get adViewType (1); every other element gets storeViewType (0).
     */
    override fun getItemViewType(position: Int): Int = if(stores[position] is NativeAd) adViewType else storeViewType

    class StoreNativeAdViewHolder(view: View) :  RecyclerView.ViewHolder(view) {

        val headlineView: TextView = itemView.findViewById(R.id.ad_headline)
        val picView: ImageView = itemView.findViewById(R.id.native_ad_pic)

    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if(getItemViewType(position) == adViewType){
            // The cast needs the root of the native ad layout to be a NativeAdView, because
            // itemView is the inflated root.
            val adView = viewHolder.itemView as NativeAdView
            AdsManager.populateNativeAdView(stores[position] as NativeAd, adView)
        }else{
            val store = stores[position] as Store
            val holder = viewHolder as StoreAdapter.StoreViewHolder

            // Setting ad values to the holder image views etc..
            holder.titleView.text = store.name
            holder.descView.text = store.description
            holder.viewsView.text = store.views.toString()
            holder.ratingBar.onRatingBarChangeListener = null
            // The chip listener is cleared as well, so setting isChecked below does not fire a
            // listener left from the row this holder showed before.
            holder.followChip.setOnCheckedChangeListener(null)
            holder.ratingBar.rating = store.rating
            holder.deleteButton.visibility = if (store.user_id == App.userId) View.VISIBLE else View.GONE
            holder.editButton.visibility = if (store.user_id == App.userId) View.VISIBLE else View.GONE
            // Shows one decimal, so a rating of 3.75 prints as 3.8. String.format uses the default
            // locale, so the decimal separator may be a comma.
            holder.ratingLabelView.text = String.format("%.1f", store.rating)
            // Any is_following value above zero checks the chip; zero or a negative value leaves
            // it unchecked.
            holder.followChip.isChecked = store.is_following > 0
            // The listener is attached after the rating is set, so setting the rating here does
            // not fire the new store's callback. A listener left over from a previous bind is
            // cleared before it.
            holder.ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                handleRatingChange(store, ratingBar, rating, fromUser)
            }
            with(holder.picView) {
                // The picture value goes to Glide with no prefix added, and kitchen is shown while
                // the image loads.
                Glide.with(this@StoreAdapter.context)
                    .load(store.picture)
                    .placeholder(R.drawable.kitchen)
                    .into(this)
            }

            holder.deleteButton.setOnClickListener {
                handleDelete(store, it)
            }
            holder.editButton.setOnClickListener {
                handleModify(store, it)
            }
            holder.cardView.setOnClickListener {
                handleItemClick(store, it)
            }


            // Attached last, after isChecked was set, so the bind itself does not log a follow
            // change.
            holder.followChip.setOnCheckedChangeListener { buttonView, isChecked ->
                handleFollowChange(buttonView, isChecked)
            }
        }
    }

    /**
     * Ad rows use a layout separate from the store card, and its root is what the NativeAdView
     * cast in onBindViewHolder relies on.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == adViewType){
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.horizental_list_native_ad_item_layout, viewGroup, false)
            StoreNativeAdViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.stores_list_item_mcard, viewGroup, false)
            StoreViewHolder(view)
        }
    }

    /**
     * Looks up the store card's views once per holder, so binding does not search the view
     * hierarchy again.
     */
    class StoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tvStoreItemTitle)
        val descView: TextView = itemView.findViewById(R.id.tvStoreIemDesc)
        val viewsView: TextView = itemView.findViewById(R.id.tvStoreViews)
        val ratingLabelView: TextView = itemView.findViewById(R.id.ratingLabel)
        val picView: ImageView = itemView.findViewById(R.id.crdStorePic)
        val ratingBar: RatingBar = itemView.findViewById(R.id.ratingStoreItem)
        val followChip: Chip = itemView.findViewById(R.id.chipStoreItemFollow)
        val cardView: CardView = itemView.findViewById(R.id.crdStoreItem)
        val deleteButton: ImageButton = itemView.findViewById(R.id.ivStoreDelete)
        val editButton: ImageButton = itemView.findViewById(R.id.ivStoreEdit)
    }
}
