/*
 * Shows a paged list of listings for one category, with an ad area above it. On view creation,
 * setupAds fills the ad area first. An AdAdapter is then bound to the list with a retry footer,
 * and the category id is read from the arguments. One coroutine turns the adapter's load states
 * into progress, retry, empty-state and ad visibility, while another feeds it PagingData from
 * AdsViewModel. Refresh requests from the activity-scoped ListingsViewModel call
 * adapter.refresh(), and the binding from onCreateView must exist before setupAds runs.
 */
package com.fenravex.welletia.ui.fragments

import app.adapters.AdAdapter
import app.adapters.LoadStateAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAdView
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.repositories.MyAdsRepository
import com.fenravex.welletia.free.R
import app.ui.binding.ListingsListBinding
import app.dialogs.BaseInterstitialFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import location.ListingsViewModel
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import app.session.AdsManager
import app.session.SpacingItemDecoration
import app.viewmodel.AdsViewModelFactory
import app.viewmodel.AdsViewModel
import app.viewmodel.NativeAdsViewModel
import kotlin.random.Random

class ListingsFragment : BaseInterstitialFragment() {


    private val logTag = "MyListingsFragment"
    /**
     * Stays 0 when there are no arguments or the "categoryItem" key is missing, because
     * Bundle.getInt defaults to 0.
     */
    private var categoryId = 0
    private lateinit var binding: ListingsListBinding
    private lateinit var adsViewModel: AdsViewModel
    /**
     * Scoped to the activity, so its refresh requests can come from other screens in the same
     * activity.
     */
    private val listingsViewModel by activityViewModels<ListingsViewModel>()
    private val nativeAdsViewModel by activityViewModels<NativeAdsViewModel>()
    private val apiService: ApiService = ApiServiceFactory.createService(ApiService::class.java)





    /**
     * Receives every load state and does nothing with it; the UI reacts to states in the
     * loadStateFlow collector instead.
     */
    private object IgnoreLoadStates : (CombinedLoadStates) -> Unit {
        override fun invoke(loadStates: CombinedLoadStates) {

        }
    }

    private fun setupAds() = binding.run {

        if (nativeAdsViewModel.nativeAds.isNotEmpty()) {
            // Gives an index in [0, size), so with 3 ads it picks 0, 1 or 2.
            val randIndex = Random.nextInt(nativeAdsViewModel.nativeAds.size)
            val nativeAdView = layoutInflater.inflate(
                R.layout.advanced_list_native_ad_element, null
            ) as NativeAdView
            nativeBannerContainer.visibility = View.VISIBLE
            // The banner below is still created and loaded, but its container stays hidden while a
            // native ad is shown.
            adViewContainer.visibility = View.GONE
            nativeBannerContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            AdsManager.populateNativeAdView(
                nativeAdsViewModel.nativeAds[randIndex], nativeAdView
            )
            // Clears any earlier ad view so that a repeated call shows only one.
            nativeBannerContainer.removeAllViews()
            nativeBannerContainer.addView(nativeAdView)
        } else {
            Log.d(logTag, "setupAds: ads empty")
        }

        val adView = AdView(requireContext())
        adView.adUnitId = getString(R.string.banner_ad_unit_id)
        adViewContainer.addView(adView)
        AdsManager.loadBanner(activity, adView)
    }

    private fun updateEmptyState(isEmpty: Boolean) {
        // With true, the "no ads" view is shown and the list hidden; with false, the reverse.
        binding.noAds.isGone = !isEmpty
        binding.listingsList.isGone = isEmpty
    }

    private fun openListingDetails(item: AdItem) {
        // Increment views
        item.views = item.views + 1
        // The bundle carries the item with its view count already raised by one.
        val bundle = bundleOf("adItem" to item)
        findNavController().navigate(
            R.id.action_listingsFragment_to_listingDetailsFragment, bundle
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ListingsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupAds()
        // The provider is scoped to this fragment, and the factory supplies a repository built on
        // apiService.
        adsViewModel = ViewModelProvider(
            this,
            AdsViewModelFactory(MyAdsRepository(apiService))
        )[AdsViewModel::class.java]
        val adapter = AdAdapter { listingItem ->
            openListingDetails(listingItem)
        }
        // Get the category id from the arguments
        arguments?.let { bundle ->
            categoryId = bundle.getInt("categoryItem")
        }
        binding.listingsList.adapter = adapter
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.recyclerview_column_spacing)
        binding.listingsList.addItemDecoration(SpacingItemDecoration(spacingInPixels))

        adapter.addLoadStateListener(IgnoreLoadStates)
        // Replaces the plain adapter with one that adds a LoadStateAdapter footer, whose retry
        // calls adapter.retry().
        binding.listingsList.adapter = adapter.withLoadStateFooter(
            footer = LoadStateAdapter {
                adapter.retry()
            }
        )

        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collectLatest { loadStates ->
                binding.progressBar.isVisible = loadStates.refresh is LoadState.Loading
                binding.retryLoading.isVisible = loadStates.refresh !is LoadState.Loading
                // This assignment replaces the one above it, so retry shows only when refresh is
                // an Error.
                binding.retryLoading.isVisible = loadStates.refresh is LoadState.Error
                // Counts as empty only after a finished refresh with zero items; during Loading or
                // Error the value is false, so the list stays visible.
                val isListEmpty =
                    loadStates.refresh is LoadState.NotLoading && adapter.itemCount == 0
                binding.nativeBannerContainer.isVisible =
                    loadStates.refresh is LoadState.NotLoading && adapter.itemCount > 0

                Log.d("ListingsFragment", "initAdapterloadStateMy: $loadStates")
                Log.d("ListingsFragment", "initAdapterAdpCoun: ${adapter.itemCount}")

                updateEmptyState(isListEmpty)
                // The listener is set again on every emission, and each click retries the failed
                // load.
                binding.refreshButton.setOnClickListener {
                    adapter.retry()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a submitData that is still running when newer PagingData
            // arrives.
            adsViewModel.getPagedListings(categoryId).collectLatest { pagingData ->
                Log.d(logTag, "setupListings: $pagingData")
                adapter.submitData(pagingData)
            }
        }


        // Observe refresh requests
        listingsViewModel.getRefreshRequests().observe(viewLifecycleOwner) {
            // Refresh the listings on each request
            viewLifecycleOwner.lifecycleScope.launch {
                // Each refresh request reloads the paged data from its first page.
                adapter.refresh()
            }
        }
    }


}
