/*
 * Shows one listing with its pictures, price, description, counters and seller, plus like, wish,
 * comment, message and share buttons and sheets for reporting the ad or its seller. The listing
 * arrives either as an "adItem" parcel, drawn at once, or as a positive id that AdsViewModel
 * fetches; each fetched item replaces adItem, redraws the screen and then loads similar listings
 * by title. Comments, likes, messages and wishes go through view models that onViewCreated builds
 * on one authenticated ApiService, so they must exist before any button listener or sheet runs.
 * Each sheet is a new BottomSheetDialog fed by LiveData observers tied to the view lifecycle.
 * Native ads and report options come from view models scoped to the activity rather than this
 * fragment.
 */
package com.fenravex.welletia.ui.fragments

import app.dialogs.BaseInterstitialFragment as BaseFragment
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapters.AdItemAdapter
import app.adapters.CommentsAdapter
import app.adapters.MessagesAdapter
import app.adapters.PicsAdapter
import app.adapters.ReportOptionsAdapter
import app.session.Utils
import app.session.TokenManager
import app.session.AdsManager
import app.ui.binding.ListingDetailsBinding
import app.viewmodel.MessagesViewModel
import app.viewmodel.MyAdsByIdViewModelFactory
import app.viewmodel.AdsViewModelFactory
import app.viewmodel.MyAdsViewModel
import app.viewmodel.AdsViewModel
import app.viewmodel.MyMessagesViewModelFactory
import app.viewmodel.NativeAdsViewModel
import app.viewmodel.ReportViewModel
import app.viewmodel.WishesViewModel
import app.viewmodel.WishesViewModelFactory
import com.bumptech.glide.Glide
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.fenravex.welletia.App
import com.fenravex.welletia.LoginActivity
import com.fenravex.welletia.data.AdComment
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.MessageItem
import com.fenravex.welletia.data.ReportOptions
import com.fenravex.welletia.data.SliderData
import com.fenravex.welletia.data.repositories.MyAdsRepository
import com.fenravex.welletia.data.repositories.MyMessagesRepository
import com.fenravex.welletia.data.repositories.WishesRepository
import com.fenravex.welletia.free.R
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import kotlin.random.Random

class ListingDetailsFragment : BaseFragment() {
    private val apiService: ApiService = ApiServiceFactory.createService(ApiService::class.java)
    /**
     * Set in onCreateView, so any method that touches views may only run while the view exists.
     */
    private lateinit var binding: ListingDetailsBinding
    /**
     * The listing on screen. It stays null until the parcel or fetched details arrive, and each
     * fetched item replaces it. Handlers read it when clicked, so they act on the latest item.
     */
    private var adItem: AdItem? = null
    private lateinit var adCommentsViewModel: MyAdsViewModel
    /**
     * Lives as long as the view, not one sheet. Each comments sheet reattaches it to a new
     * RecyclerView, so loaded and locally added comments are still there when the sheet is
     * reopened.
     */
    internal lateinit var myCommentsAdapter: CommentsAdapter
    private lateinit var adsAdapter: AdItemAdapter
    private lateinit var picsAdapter: PicsAdapter
    /**
     * Kept across messages sheets in the same way as the comments adapter, so rows added locally
     * stay when a new sheet opens.
     */
    internal lateinit var myMessagesAdapter: MessagesAdapter
    private lateinit var messageViewModel: MessagesViewModel
    private lateinit var wishesViewModel: WishesViewModel
    /**
     * Tint of the like button as inflated. The like and wish buttons treat "tint equals this
     * value" as their off state.
     */
    private var defaultIconTint: ColorStateList? = null
    private lateinit var apiServiceWithAuth: ApiService
    private lateinit var listingViewModel: AdsViewModel
    private val logTag = ListingDetailsFragment::class.simpleName.toString()

    /**
     * Both view models are scoped to the host activity. The native ads list is read as it already
     * stands, and this fragment never fills it.
     */
    private val reportViewModel: ReportViewModel by activityViewModels()
    private val nativeAdsViewModel: NativeAdsViewModel by activityViewModels()
    /**
     * Last report options copied from reportViewModel. It starts empty and keeps its previous
     * value whenever reports holds null.
     */
    private var reportOptions: List<ReportOptions> = emptyList()
    /**
     * Full picture URLs for the current listing. The inline pager and the preview sheet read this
     * same list.
     */
    private val sliderItems = ArrayList<SliderData>()
    /**
     * Released in onDestroy if it was set.
     */
    private var nativeAd: NativeAd? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = ListingDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Opens a new copy of this screen for another listing. The "adItem" key matches what
     * onViewCreated reads, so the item draws at once and its id drives the detail fetch.
     */
    fun navigateToSelf(adItem: AdItem) {
        val bundle = bundleOf("adItem" to adItem)
        findNavController().navigate(R.id.action_listingDetailsFragment_self, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view lifecycle scope, on the main thread where binding may be touched. The
        // work is cancelled along with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            loadAds()
        }
        // Starts as the "id" argument. Bundle.getInt gives 0 for a missing key, and a parcelled
        // item below replaces it with its own id.
        var id = arguments?.getInt("id")
        // Read before showListingDetail can tint the button violet from is_liking, so the saved
        // value is the unliked look.
        defaultIconTint = binding.likeButton.iconTint
        arguments?.getParcelable<AdItem>("adItem")?.let { adItem ->
            this.adItem = adItem
            id = adItem.id
            showListingDetail(adItem)
        }

        // Comments Setup
        apiServiceWithAuth =
            ApiServiceFactory.createServiceWithAuth(
                ApiService::class.java,
                TokenManager.getInstance(requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE))
            )
        // The comments view model is keyed by the listing id, so the id must be settled from the
        // arguments before this point.
        val factory = MyAdsByIdViewModelFactory(MyAdsRepository(apiServiceWithAuth), id!!)
        adCommentsViewModel =
            ViewModelProvider(this, factory).get(MyAdsViewModel::class.java)
        // A row's delete action goes through confirmDeleteComment, so the row disappears only
        // after the user agrees.
        myCommentsAdapter = CommentsAdapter(
            requireContext()
        ) { commentId ->
            confirmDeleteComment(
                commentId
            )
        }

        // Messages Setup
        myMessagesAdapter = MessagesAdapter(requireContext(), null)
        // Scoped to this fragment, so the same instance serves every sheet the fragment opens and
        // survives configuration changes.
        messageViewModel = ViewModelProvider(
            this, MyMessagesViewModelFactory(
                MyMessagesRepository(
                    apiServiceWithAuth
                )
            )
        )[MessagesViewModel::class.java]
        wishesViewModel = ViewModelProvider(
            this,
            WishesViewModelFactory(WishesRepository(apiServiceWithAuth))
        )[WishesViewModel::class.java]

        //MyAd view model
        listingViewModel = ViewModelProvider(
            this,
            AdsViewModelFactory(MyAdsRepository(apiServiceWithAuth))
        ).get(AdsViewModel::class.java)

        // Details are fetched only for a positive id. A 0 from a missing argument skips the fetch
        // and leaves whatever the parcel drew.
        if (id != 0 && id!! > 0) {
            listingViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
                if (isLoading != null) {
                    // A null loading value is ignored, so the spinner stays as it was.
                    binding.listingProgress.visibility =
                        if (isLoading) View.VISIBLE else View.GONE
                }
            }

            listingViewModel.adItem.observe(viewLifecycleOwner) { ads ->
                Log.d("TAG", "onCreate: $ads")
                if (ads != null) {
                    this@ListingDetailsFragment.adItem = ads
                    // Cleared first so a repeated emission doesn't append duplicates: a listing
                    // with two pictures delivered twice still gives two slides, not four.
                    sliderItems.clear()
                    ads.pictures?.forEach {
                        // Each stored picture path is appended to the pics_url string to form its
                        // URL. A listing whose pictures list is null leaves the slider empty.
                        sliderItems.add(SliderData(getString(R.string.pics_url) + it.picture))
                    }
                    // Builds a new adapter for each emission. Taps open the full preview.
                    picsAdapter = PicsAdapter(sliderItems) { position -> onPictureClicked(position) }
                    binding.detailsPager.adapter = picsAdapter
                    showListingDetail(ads)
                    bindUserInfo()
                    // Similar listings search by the fetched title, so they load only after the
                    // details arrive.
                    loadSimilarListings()
                }
            }

            // The observers are attached above, so the result of this fetch reaches them.
            listingViewModel.loadAdDetails(id!!)
        }

        // Reporting Setup
        binding.reportMenuButton.setOnClickListener {
            showReportOptions()
        }
        binding.userFlag.setOnClickListener {
            showReportUserSheet()
        }
    }

    /**
     * Detaches itself after the first new value; a value the LiveData already holds is skipped.
     */
    fun <T> LiveData<T>.observeOnce(
        owner: LifecycleOwner,
        observer: Observer<T>
    ) {
        // Captured before registering. LiveData hands its current value to a new observer once the
        // owner is active, and that first delivery is the one to drop.
        var stale = isInitialized
        observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                // Only the first callback can be stale. The next value goes to the wrapped
                // observer, which then detaches, so at most one value is ever passed on.
                if (stale) { stale = false; return }
                observer.onChanged(value)
                removeObserver(this) // Remove the observer after the first update
            }
        })
    }

    /**
     * Builds a new comments sheet on each call. If adItem is null nothing is shown, because the
     * observers and show() both sit inside the null check.
     */
    private fun showAddCommentSheet() {
        val commentsBottomSheetDialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.add_comment_bottomsheet_layout, null)
        val sendComment = view.findViewById<Button>(R.id.btnAddComment)
        val commentsCaption = view.findViewById<TextView>(R.id.tvCaption)
        val commentInput = view.findViewById<TextInputLayout>(R.id.etCommentText)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val rvComments = view.findViewById<RecyclerView>(R.id.rvStoreComments)
        val tvNoComments = view.findViewById<TextView>(R.id.tvNoComments)

        commentsCaption.text = getString(R.string.comments)
        if (adItem != null) {
            observeComments(rvComments, tvNoComments, progressBar)

            sendComment.setOnClickListener {
                // Logged-out users see the sheet close and a snackbar on the fragment root, which
                // outlives the sheet. Its action opens LoginActivity.
                if (!App.loggedIn) {
                    commentsBottomSheetDialog.dismiss()
                    Snackbar.make(
                        binding.root,
                        getString(R.string.login_required),
                        Snackbar.LENGTH_SHORT
                    )
                        .setAction(getString(R.string.login)) {
                            startActivity(
                                Intent(
                                    requireContext(),
                                    LoginActivity::class.java
                                )
                            )
                        }
                        .show()
                } else {
                    // Drives the sheet's spinner while the add request runs.
                    adCommentsViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
                        progressBar.visibility =
                            if (isLoading == true) View.VISIBLE else View.GONE
                    }

                    // Observe the LiveData only once
                    adCommentsViewModel.actionResult.observeOnce(
                        viewLifecycleOwner
                    ) { stringResponse ->
                        if (stringResponse == "success") {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.success),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.failure),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Remove the observer after handling the response
                        adCommentsViewModel.actionResult.removeObservers(this)
                    }
                    // Empty text posts nothing. Text made only of spaces is not empty, so it is
                    // still posted.
                    if (commentInput.editText!!.text.isNotEmpty()) {
                        // Sends to the server, then adds the same text locally without waiting for
                        // the reply, so the comment shows at once. The toast reports the server
                        // outcome later.
                        adCommentsViewModel.addComment(
                            adItem!!.id,
                            commentInput.editText!!.text.toString()
                        )
                        tvNoComments.visibility = View.GONE
                        // The local row is stamped in whole seconds: 12,345 ms divides to 12
                        // because integer division drops the fraction. The author is the user
                        // details held by TokenManager.
                        myCommentsAdapter.addComment(
                            AdComment(
                                commentInput.editText!!.text.toString(),
                                null,
                                System.currentTimeMillis() / 1000,
                                TokenManager.getInstance(
                                    requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                                ).getUserDetails()
                            )
                        )
                        // Cleared last because the request and the local row both read the text
                        // first. Clearing earlier would send an empty comment.
                        commentInput.editText!!.text = null
                    }
                }
            }
            // Expanded before show() so the sheet opens at full height instead of peeking.
            commentsBottomSheetDialog.apply {
                setContentView(view)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                show()
            }
        }
    }

    /**
     * The tapped position is not passed on, so the preview pager opens on its first page.
     */
    fun onPictureClicked(position: Int) {
        showPicturePreview()
    }

    /**
     * The same commentId is used for both the server delete and the adapter removal, so both must
     * refer to the same comment id.
     */
    private fun confirmDeleteComment(commentId: Int) {
        // The dialog can't be cancelled, so back or an outside tap won't close it; only Yes or No
        // will. Yes removes the row at once, without waiting for the server result.
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(getString(R.string.delete_comment_confirmation))
            .setCancelable(false)
            .setPositiveButton("Yes") { _, _ ->
                adCommentsViewModel.deleteComment(commentId)
                myCommentsAdapter.removeComment(commentId)
            }
            .setNegativeButton("No") { dialog, _ ->
                dialog.dismiss()
            }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Attaches the shared comments adapter to the sheet's list and loads comments for the current
     * listing.
     */
    private fun observeComments(
        rvComments: RecyclerView,
        tvNoComments: TextView,
        progressBar: ProgressBar
    ) {
        try {
            // Hidden first. It becomes visible only when the loaded list is null or empty, or when
            // a failure message arrives.
            tvNoComments.visibility = View.GONE
            if (adItem != null) {
                rvComments.layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    false
                )
                rvComments.adapter = myCommentsAdapter

                adCommentsViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
                    progressBar.visibility = if (isLoading == true) View.VISIBLE else View.GONE
                }
                // A null or empty list shows the label but doesn't clear the adapter, so rows
                // already in it stay on screen.
                adCommentsViewModel.comments.observe(viewLifecycleOwner) { list ->
                    if (list.isNullOrEmpty()) {
                        tvNoComments.visibility = View.VISIBLE
                    } else {
                        myCommentsAdapter.setComments(list)
                    }
                }
                // Handles one new error: a message starting with "failed" shows the empty label,
                // and anything else is ignored. A message the LiveData already held is skipped.
                adCommentsViewModel.errorMessage.observeOnce(
                    viewLifecycleOwner
                ) {
                    if (it != null && it.startsWith("failed"))
                        tvNoComments.visibility = View.VISIBLE
                }
                // Loaded after every observer is attached, using the current listing id.
                adCommentsViewModel.loadComments(adItem!!.id)
            }
        } catch (ex: Exception) {
            // Any exception while wiring the list is only printed, so the sheet still opens.
            ex.printStackTrace()
        }
    }

    /**
     * Shows one native ad in the placeholder and makes the placeholder visible first.
     */
    private fun addNativeAdView(nativeAd: NativeAd) {
        val adView: NativeAdView = layoutInflater.inflate(
            R.layout.ad_unified,
            null
        ) as NativeAdView
        binding.adPlaceholder.visibility = View.VISIBLE
        AdsManager.populateNativeAdView(nativeAd, adView)
        // Clearing before adding keeps at most one ad view in the placeholder if this runs again.
        binding.adPlaceholder.removeAllViews() // Clear any existing views
        binding.adPlaceholder.addView(adView) // Add AdMob's NativeAdView
    }

    /**
     * Fills the seller's avatar, name and join date, and makes the name open that seller's
     * profile. Does nothing when adItem is null.
     */
    private fun bindUserInfo() {
        try {
            if (adItem != null) {
                val userPicUrl = getContext()?.getString(R.string.pics_url)
                // The avatar URL is pics_url plus the seller's picture path. ic_profile shows
                // while it loads.
                Glide.with(requireContext())
                    .load(userPicUrl + adItem!!.user?.userPic)
                    .placeholder(requireContext().getDrawable(R.drawable.ic_profile))
                    .into(binding.userPic)
                binding.userName.text = adItem!!.user?.name
                // created_at is in seconds and is multiplied to milliseconds, so 86,400 becomes
                // 86,400,000. A missing user or created_at passes null through the safe calls.
                binding.userJoinDate.text = getString(R.string.joined_on) + ": " + Utils.instance.formatDate(adItem!!.user?.created_at?.times(1000))
                binding.userNameContainer.setOnClickListener {
                    openUserProfile()
                }
            }
        } catch (e: Exception) {
            // Failures are only printed, and fields already set stay as they are.
            e.printStackTrace()
        }
    }


    override fun onDestroy() {
        Log.d(logTag, "onDestroyListtFrag: " + nativeAd)
        // Releases only the ad held in this field. Ads taken from the shared view model list are
        // not destroyed here.
        nativeAd?.destroy()
        super.onDestroy()
    }

    private fun loadAds() {
        try {
            if (nativeAdsViewModel.nativeAds.isNotEmpty()) {
                // nextInt(size) picks an index from 0 to size-1, for example 0, 1 or 2 for three
                // ads, so repeat visits can show different ads.
                val randomAdIndex = Random.nextInt(nativeAdsViewModel.nativeAds.size)
                addNativeAdView(nativeAdsViewModel.nativeAds[randomAdIndex])
            } else {
                // With no ads the placeholder is hidden, so it leaves no gap.
                binding.adPlaceholder.visibility = View.GONE
            }
        } catch (e: Exception) {
            Log.e(logTag, "setupAds: ", e)
        }
    }

    private fun loadSimilarListings() {
        // Tapping a similar item opens it in a new copy of this screen through navigateToSelf.
        adsAdapter = AdItemAdapter(requireContext(), { adItem ->
            navigateToSelf(adItem)
        }, null, null)
        if (adItem != null) {
            // Searches by the current title, which must be non-null here.
            listingViewModel.loadSimilarListings(adItem!!.title!!)
        }

        // Setup similar ads adapter
        binding.similarListings.apply {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = adsAdapter
        }

        listingViewModel.adList.observe(viewLifecycleOwner) { ads ->
            if (ads != null) {
                // The current listing is removed by id so it never appears among its own similar
                // listings. Results with ids 5, 7 and 9 while viewing 7 leave 5 and 9, and an
                // empty result shows the label.
                val filteredAds = ads.filter { it.id != adItem?.id }
                adsAdapter.setAds(filteredAds)
                binding.noSimilarListings.visibility =
                    if (filteredAds.isNotEmpty()) View.GONE else View.VISIBLE
            }
        }

        // Any value here shows the label with a generic retry text in place of the list. The error
        // text itself is only logged.
        listingViewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            Log.d(logTag, "onCreateError: $error")
            binding.noSimilarListings.visibility = View.VISIBLE
            binding.noSimilarListings.text = getString(R.string.error_try_later)
        }

    }

    /**
     * Called by showListingDetail on every redraw. setOnClickListener replaces the earlier
     * listener, so each button keeps one handler, and that handler reads adItem when clicked.
     */
    private fun setupActionButtons() {
        // Like button
        binding.likeButton.setOnClickListener {
            // Logged-out users get a snackbar with a login action instead of a like.
            if (!App.loggedIn) {
                Snackbar.make(
                    binding.root,
                    getString(R.string.login_required),
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(getString(R.string.login)) {
                        startActivity(
                            Intent(
                                requireContext(),
                                LoginActivity::class.java
                            )
                        )
                    }
                    .show()
            } else {
                adItem?.let { ad ->
                    if (binding.likeButton.iconTint == defaultIconTint) {
                        binding.likeButton.setIconTintResource(R.color.bg_violet)
                        adCommentsViewModel.likeAd(ad.id, 1)
                    } else {
                        binding.likeButton.iconTint = defaultIconTint
                        adCommentsViewModel.likeAd(ad.id, 0)
                    }
                    Log.d(logTag, "setupUserInteractions: $defaultIconTint")
                }
            }
        }

        // Comment button
        binding.commentButton.setOnClickListener {
            // The comments sheet needs a listing because it loads comments for that listing's id.
            if (adItem != null)
                showAddCommentSheet()
        }

        // Message button
        binding.messageButton.setOnClickListener {
            // Messaging requires login. The sheet uses this fragment's single messages view model.
            if (App.loggedIn) {
                showMessagesSheet(messageViewModel)
            } else {
                Snackbar.make(
                    binding.root,
                    getString(R.string.login_required),
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(getString(R.string.login)) {
                        startActivity(
                            Intent(
                                requireContext(),
                                LoginActivity::class.java
                            )
                        )
                    }
                    .show()
            }

        }

        // Share button
        binding.shareButton.setOnClickListener {
            val shareIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                // The text is share_message, ": ", then main_url followed by "ads/" and the id, so
                // id 42 ends in "ads/42".
                putExtra(
                    Intent.EXTRA_TEXT,
                    getString(R.string.share_message) + ": " + getString(R.string.main_url) + "ads/" + adItem!!.id
                )
                type = "text/plain"
            }
            // Wrapped in a chooser so the user picks the target app.
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    resources.getText(R.string.send_to)
                )
            )
        }

        binding.addToWishButton.setOnClickListener {
            if (!App.loggedIn) {
                Snackbar.make(
                    binding.root,
                    getString(R.string.login_required),
                    Snackbar.LENGTH_SHORT
                ).setAction(getString(R.string.login)) {
                    startActivity(
                        Intent(
                            requireContext(),
                            LoginActivity::class.java
                        )
                    )
                }.show()
            } else {
                // Flips the tint first, then calls addToFavorites with the same id either way. The
                // tint is the only on-screen record of the wish state.
                if (binding.addToWishButton.iconTint == defaultIconTint) {
                    binding.addToWishButton.setIconTintResource(R.color.bg_violet)
                } else {
                    binding.addToWishButton.iconTint = defaultIconTint
                }
                adItem?.let { ad ->
                    wishesViewModel.addToFavorites(ad.id)

                    // Any result other than "failed" is logged as success. Nothing is shown to the
                    // user.
                    wishesViewModel.result.observe(viewLifecycleOwner) { result ->
                        if (result != "failed") {
                            Log.d(logTag, "setupUserInteractions: succes")
                        } else {
                            Log.d(logTag, "setupUserInteractions: fail")
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses the comment sheet layout with a new caption and button label. It lists messages for
     * the current listing and sends new ones to its seller, and shows nothing when adItem is null.
     */
    private fun showMessagesSheet(messagesViewModel: MessagesViewModel) {
        val messagesBottomSheetDialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.add_comment_bottomsheet_layout, null)
        messagesBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        messagesBottomSheetDialog.setOnDismissListener {
        }

        val sendMessageBtn = view.findViewById<Button>(R.id.btnAddComment)
        val messagesCaption = view.findViewById<TextView>(R.id.tvCaption)
        val messageInput = view.findViewById<TextInputLayout>(R.id.etCommentText)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val rvMessages = view.findViewById<RecyclerView>(R.id.rvStoreComments)
        val tvNoMessages = view.findViewById<TextView>(R.id.tvNoComments)

        messagesCaption.text = getString(R.string.messages)
        sendMessageBtn.text = getString(R.string.send)

        if (adItem != null) {
            tvNoMessages.visibility = View.GONE
            val linearLayoutManager = LinearLayoutManager(requireContext())
            // reverseLayout puts adapter positions in reverse order. Together with stackFromEnd it
            // decides which end of the list each message lands at.
            linearLayoutManager.reverseLayout = true
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            linearLayoutManager.stackFromEnd = true
            rvMessages.layoutManager = linearLayoutManager
            rvMessages.adapter = myMessagesAdapter
            messagesViewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
                progressBar.visibility = if (isLoading == true) View.VISIBLE else View.GONE
            }
            // Same empty handling as comments: a null or empty list shows the label and leaves
            // existing rows in place.
            messagesViewModel.adMessagesLiveData.observe(viewLifecycleOwner) { list ->
                if (list.isNullOrEmpty()) {
                    tvNoMessages.visibility = View.VISIBLE
                } else myMessagesAdapter.setMessages(list)
            }
            messagesViewModel.loadAdMessages(adItem!!.id)

            sendMessageBtn.setOnClickListener {
                // isBlank rejects text made only of whitespace, which is stricter than the comment
                // sheet's isNotEmpty check.
                if (!messageInput.editText!!.text.isBlank()) {
                    messagesViewModel.loadingLiveData.observe(viewLifecycleOwner) { isLoading ->
                        progressBar.visibility =
                            if (isLoading == true) View.VISIBLE else View.GONE
                    }

                    // Observe the LiveData only once
                    messagesViewModel.sendStatusLiveData.observeOnce(
                        viewLifecycleOwner
                    ) { stringResponse ->
                        if (stringResponse.startsWith("success")) {
                            // Any status that begins with "success" counts, unlike the exact match
                            // used for comment results.
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.success),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        } else {
                            Toast.makeText(
                                requireContext(),
                                getString(R.string.failure),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        // Remove the observer after handling the response
                        messagesViewModel.sendStatusLiveData.removeObservers(this)
                    }

                    // Messages go to the listing's seller. Without a seller nothing is sent or
                    // added, but the input is still cleared below.
                    adItem?.user?.let { user ->
                        messagesViewModel.sendMessage(
                            user.id,
                            adItem!!.id,
                            null,
                            messageInput.editText!!.text.toString()
                        )
                        // Added locally at once with App.userId as the sender, without waiting for
                        // the send status.
                        myMessagesAdapter.addMessage(
                            MessageItem(
                                messageInput.editText!!.text.toString(),
                                null,
                                null,
                                App.userId,
                                adItem!!.id,
                                null,
                                null,
                                null
                            )
                        )
                    }
                    // Cleared only after both uses of the text above.
                    messageInput.editText!!.text = null
                    tvNoMessages.visibility = View.GONE
                }
            }
            messagesBottomSheetDialog.setContentView(view)
            messagesBottomSheetDialog.show()
        }
    }

    /**
     * Show Report User BottomSheet
     */
    private fun showReportUserSheet() {
        // Lets the user flag the seller or send a written report about them. Both actions need
        // adItem.user and do nothing without it.
        val reportBottomSheetDialog = BottomSheetDialog(requireContext())
        reportBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Inflate custom layout for bottom sheet
        val view = layoutInflater.inflate(R.layout.report_user_dialog_fragment_layout, null)

        // Access views from the inflated layout
        val btnSendReport = view.findViewById<Button>(R.id.btnSendReport)
        val btnFlagUser = view.findViewById<Button>(R.id.btnFlagUser)
        val reportInput = view.findViewById<TextInputLayout>(R.id.inputLayoutReport)
        val tvReportText = view.findViewById<TextView>(R.id.tvReportText)
        adItem?.let { ad ->
            tvReportText.text = getString(R.string.report_block) + " " + ad.user?.name
        }
        // Copies the current report options if they are loaded. A null value keeps the previous
        // list.
        reportViewModel.reports.value?.let {
            reportOptions = it
        }

        btnFlagUser.setOnClickListener {
            if (adItem?.user != null) {
                val userId =
                    adItem?.user?.id
                listingViewModel.flagUser(userId!!)
                // The confirmation goes on the fragment root because the sheet is dismissed.
                Snackbar.make(
                    binding.root,
                    getString(R.string.report_user_content),
                    Snackbar.LENGTH_SHORT
                ).show()
                reportBottomSheetDialog.dismiss()
            }
        }
        btnSendReport.setOnClickListener {
            if (adItem?.user != null) {
                // The report text may be empty and is sent as it is.
                val reportText = reportInput.editText?.text.toString()
                val userId =
                    adItem?.user?.id
                listingViewModel.reportBlockUser(userId!!, reportText)
                reportBottomSheetDialog.dismiss()
                Snackbar.make(
                    binding.root,
                    getString(R.string.report_user_content),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }

        reportBottomSheetDialog.apply {
            setContentView(view)
            show()
        }
    }

    /**
     * Show Report ad BottomSheet
     */
    private fun showReportOptions() {
        // Lists report reasons in a sheet. Picking one reports the current listing with that
        // reason's id.
        val reportBottomSheetDialog = BottomSheetDialog(requireContext())
        reportBottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Inflate custom layout for bottom sheet
        val view = layoutInflater.inflate(R.layout.content_report_options_layout, null)

        // Access views from the inflated layout
        val lvReportOptions = view.findViewById<ListView>(R.id.lvReportOptions)
        reportViewModel.reports.value?.let {
            reportOptions = it
        }

        // The adapter and the click handler index the same reportOptions list, so positions line
        // up: position 2 holding an option with id 9 reports reason 9.
        lvReportOptions.adapter = ReportOptionsAdapter(requireContext(), reportOptions)

        lvReportOptions.setOnItemClickListener { _, _, position, _ ->
            if (adItem != null) {
                listingViewModel.reportAd(adItem!!.id, reportOptions[position].id)
                reportBottomSheetDialog.dismiss()
                Snackbar.make(
                    binding.root,
                    getString(R.string.thnk_report),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            // Registered on each pick, after the report call. It only logs whether flagStatus
            // reads "success".
            listingViewModel.flagStatus.observe(viewLifecycleOwner) { result ->
                if (result != null) {
                    if (result == "success")
                        Log.d(logTag, "onPopupMenuReportSuccess: flag or block uploaded!");
                    else
                        Log.d(logTag, "onPopupMenuReportSuccess: failed to flag or block");
                }
            }
        }

        reportBottomSheetDialog.apply {
            setContentView(view)
            show()
        }
    }

    /**
     * Show an expanded preview for the auto slider image and passed pics
     */
    private fun showPicturePreview() {
        // Opens the listing's pictures in a sheet of full screen height.
        val imgPreviewBottomSheetDialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.ad_pictures_preview_layout, null)

        val previewPager = view.findViewById<ViewPager2>(R.id.vpImgSlider)
        // A null click handler keeps taps in the preview from opening another preview.
        previewPager.adapter = PicsAdapter(sliderItems, null)

        // Set the content view of the BottomSheetDialog
        imgPreviewBottomSheetDialog.setContentView(view)

        // Get the CoordinatorLayout by its ID
        val clImgPreviewContainer =
            imgPreviewBottomSheetDialog.findViewById<CoordinatorLayout>(R.id.clImgPreviewContainer)

        // Use the full screen height
        clImgPreviewContainer?.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        // Expand the BottomSheet
        (view.parent as View).let { parent ->
            BottomSheetBehavior.from(parent).apply {
                // After setContentView the view sits inside the dialog's bottom sheet container,
                // so its parent carries the BottomSheetBehavior. Expanding it, with the
                // screen-height minimum set above, lets the preview fill the display.
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        (imgPreviewBottomSheetDialog).apply {
            this.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            show()
        }
    }

    /**
     * Attaches a numbered badge only for a positive count. A count of 0 or less leaves the button
     * without a badge.
     */
    private fun showCommentsCount(commentsCount: Int) {
        val badgeDrawable =
            BadgeDrawable.create(requireContext())
        badgeDrawable.horizontalOffset = 3
        badgeDrawable.backgroundColor = ContextCompat.getColor(requireContext(), R.color.blue2)
        if (commentsCount > 0) {
            badgeDrawable.setNumber(commentsCount)
            BadgeUtils.attachBadgeDrawable(
                badgeDrawable,
                binding.commentButton,
            )
        }
    }

    /**
     * Same positive-only rule, but this badge keeps the default background colour.
     */
    private fun showShareCount(sharesCount: Int) {
        val badgeDrawable =
            BadgeDrawable.create(requireContext())
        badgeDrawable.horizontalOffset = 3
        if (sharesCount > 0) {
            badgeDrawable.setNumber(sharesCount)
            BadgeUtils.attachBadgeDrawable(
                badgeDrawable,
                binding.shareButton,
            )
        }
    }

    private fun showLikesCount(likesCount: Int) {
        val badgeDrawable =
            BadgeDrawable.create(requireContext())
        badgeDrawable.horizontalOffset = 3
        badgeDrawable.backgroundColor = ContextCompat.getColor(requireContext(), R.color.blue2)
        badgeDrawable.badgeTextColor = android.graphics.Color.WHITE
        badgeDrawable.maxCharacterCount = 30
        if (likesCount > 0) {
            // Replaces the 30 set above whenever a badge is shown. With three characters, a count
            // above 99 such as 150 shows as 99+.
            badgeDrawable.maxCharacterCount = 3
            badgeDrawable.setNumber(likesCount)
            BadgeUtils.attachBadgeDrawable(
                badgeDrawable,
                binding.likeButton,
            )
        }
    }

    private fun openUserProfile() {
        // Passes the seller id under "user". With no seller the value is null.
        val bundle = bundleOf("user" to adItem?.user?.id)
        findNavController().navigate(R.id.action_listingDetailsFragment_to_userProfilePageFragment, bundle)
    }

    private fun showListingDetail(adItem: AdItem) {
        try {
            binding.listingTitle.text = adItem.title
            // The badges take their counters from the listing and appear only for positive counts.
            showCommentsCount(adItem.comments_count)
            showLikesCount(adItem.total_likes)
            showShareCount(adItem.shares_count)
            // The price is converted to Float, and the currency code is the last three characters
            // of App.currency (for example "France EUR" gives "EUR"). A null price leaves the text
            // null.
            binding.listingPrice.text = adItem.price?.toFloat()
                ?.let {
                    Utils.instance.formatCurrency(
                        App.currency.takeLast(3),
                        it
                    )
                }
            // created_at is in seconds and formatDate gets milliseconds.
            binding.listingDate.text = Utils.instance.formatDate(adItem.created_at * 1000)
            binding.listingViews.text = adItem.views.toString()
            binding.listingDesc.text = adItem.description
            // A missing phone shows the no_phone text.
            if (adItem.phone != null)
                binding.contactTel.text = adItem.phone
            else
                binding.contactTel.text = getString(R.string.no_phone)
            // A positive is_liking or is_wishing tints the button violet. Zero leaves the current
            // tint unchanged.
            if (adItem.is_liking > 0)
                binding.likeButton.setIconTintResource(R.color.bg_violet)
            if (adItem.is_wishing > 0)
                binding.addToWishButton.setIconTintResource(R.color.bg_violet)
            // Binds the button handlers now that a listing is present.
            setupActionButtons()

            // The main picture shows img_no_pic both while loading and if loading fails.
            val url = getContext()?.getString(R.string.pics_url) + adItem.picture
            Glide.with(requireContext())
                .load(url)
                .placeholder(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.img_no_pic
                    )
                )
                .error(
                    AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.img_no_pic
                    )
                )
                .into(binding.listingPic)

            bindUserInfo()
        } catch (e: Exception) {
            // A failure while drawing is only logged, and fields already set stay on screen.
            Log.d(logTag, "showListingDetail: ${e.message}")
        }
    }

}
