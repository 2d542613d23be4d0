/*
 * Shows a paged list of listings for the search parameters passed in the fragment arguments, with
 * an optional native ad banner above it. The activity-scoped view model returns a paging flow that
 * is submitted to the adapter. A second coroutine watches the adapter's load states to toggle the
 * progress bar, the error view and the empty message. Tapping an item opens a details screen
 * carrying that item, and onCreateView must run before onViewCreated because the binding is
 * lateinit.
 */
package com.fenravex.welletia.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import app.adapters.AdAdapter
import app.adapters.LoadStateAdapter as ListingsLoadStateAdapter
import app.dialogs.BaseInterstitialFragment
import app.session.AdsManager
import app.ui.binding.ListingsListBinding
import app.viewmodel.SearchViewModel
import app.viewmodel.SearchViewModelFactory
import com.fenravex.welletia.data.repositories.SearchRepository
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import com.google.android.gms.ads.nativead.NativeAdView
import com.fenravex.welletia.App
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.SearchParams
import com.fenravex.welletia.free.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchFragment : BaseInterstitialFragment() {

    private lateinit var binding: ListingsListBinding

    /**
     * Stays null when the arguments lack "searchParams", and search is then called with null.
     */
    private var searchParams: SearchParams?=null

    /**
     * activityViewModels scopes the view model to the activity, so the factory runs only when no
     * instance exists yet and later fragments reuse the same one.
     */
    private val searchViewModel: SearchViewModel by activityViewModels {
        SearchViewModelFactory(SearchRepository(ApiServiceFactory.createService(ApiService::class.java)))
    }
    private val logTag="MySearchFragment"
    /**
     * Navigation failures are caught and shown as a short toast instead of crashing the screen.
     */
    private fun navigateToDetails(item: AdItem) {
        try {
            val  args = bundleOf("adItem" to item)
            findNavController().navigate(R.id.action_searchFragment_to_listingDetailsFragment, args)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), getString(R.string.error_try_later), Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }
    /**
     * Exactly one of the empty message and the list is visible at a time.
     */
    private fun updateEmptyState(empty: Boolean ) {
        binding.noAds.visibility = if (empty) View.VISIBLE else View.GONE
        binding.listingsList.visibility = if (empty) View.GONE else View.VISIBLE
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ListingsListBinding.inflate(inflater, container, false)
        // Inflate the layout for this fragment
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = AdAdapter { navigateToDetails( it) }
        val params = arguments?.getParcelable<SearchParams?>("searchParams")
        if (params!=null) {
            searchParams = params
        }
        // Runs only when the application holds a native ad; otherwise the container keeps the
        // state defined in the layout.
        App.getInstance().nativeAd?.let { nativeAd ->
            val adView = layoutInflater.inflate(R.layout.advanced_list_native_ad_element, null) as NativeAdView

            // Make the container visible
            binding.nativeBannerContainer.visibility = View.VISIBLE
            binding.nativeBannerContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // Populate the ad view
            AdsManager.populateNativeAdView(nativeAd, adView)

            // Add the ad view to the container
            binding.nativeBannerContainer.removeAllViews()
            // Existing children are cleared just before this, so recreating the view does not
            // stack ad views.
            binding.nativeBannerContainer.addView(adView)
        }
        binding.listingsList.adapter= adapter
        adapter.addLoadStateListener { loadState ->
        }
        // Replaces the plain adapter set just above with a combined one whose footer retry calls
        // adapter.retry().
        binding.listingsList.adapter = adapter.withLoadStateFooter(
            footer = ListingsLoadStateAdapter { adapter.retry() }
        )
        // The view lifecycle scope cancels collection when the view is destroyed, so the binding
        // isn't touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch{
            adapter.loadStateFlow.collectLatest { loadState ->

                binding.progressBar.isVisible = loadState.refresh is LoadState.Loading
                binding.errorLoading.isVisible = loadState.refresh is LoadState.Error


                // The list counts as empty only after a refresh finishes with zero items, such as
                // a search with no results, and stays visible during Loading or Error.
                val showEmpty = loadState.refresh is LoadState.NotLoading && adapter.itemCount == 0
                Log.d("SearchFragment", "initAdapterloadStateMy: $loadState")
                Log.d("SearchFragment", "initAdapterAdpCoun: ${adapter.itemCount}")
                Log.d("SearchFragment", "showEmpty: $showEmpty")
                updateEmptyState(showEmpty)

            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an older page set when a newer one arrives, and a null result
            // from search means nothing is collected.
            searchViewModel.search(searchParams)?.collectLatest { pagingData ->
                // Submit the data to the adapter

                Log.d(logTag, "setupSearch: $pagingData")
                adapter.submitData(pagingData)
            }

        }
    }


}
