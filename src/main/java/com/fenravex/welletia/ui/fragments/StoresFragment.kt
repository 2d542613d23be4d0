/*
 * Shows a paged, vertically scrolling list of stores by wiring a list adapter to a view model
 * whose repository calls an authenticated API service. onViewCreated must build that service
 * before setupStores runs, because the repository is built from it. The adapter's three callbacks
 * send row taps to navigation, rating changes to rateStore and follow toggles to followStore. Two
 * coroutines on the view's lifecycle scope run side by side: one drives the progress and retry
 * views from load state, the other feeds new paging data to the adapter.
 */
package com.fenravex.welletia.ui.fragments

import app.adapters.PagedStoreAdapter
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenravex.welletia.data.Store
import com.fenravex.welletia.data.repositories.MyStoresRepository
import com.fenravex.welletia.free.R
import app.ui.binding.StoresBinding
import app.dialogs.BaseInterstitialFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import app.session.TokenManager
import app.viewmodel.MyStoresViewModel
import app.viewmodel.MyStoresViewModelFactory

class StoresFragment : BaseInterstitialFragment() {
    private val TAG = "StoresFragment"
    private lateinit var binding: StoresBinding
    private lateinit var apiService: ApiService
    private lateinit var storesViewModel: MyStoresViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StoresBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The token manager reads from the private "prefs" preferences; apiService is lateinit, so
        // this must be assigned before setupStores reads it.
        apiService =
            ApiServiceFactory.createServiceWithAuth(
                ApiService::class.java,
                TokenManager.getInstance(
                    requireContext().getSharedPreferences(
                        "prefs", Context.MODE_PRIVATE
                    )
                )
            )
        setupStores()
    }

    private fun setupStores() {
        // Initialize ViewModel
        val repository = MyStoresRepository(apiService)
        val viewModelFactory = MyStoresViewModelFactory(
            repository,

            )

        // The provider is keyed on this fragment, so a recreated view gets the existing view model
        // and the factory is only used when none exists yet.
        storesViewModel = ViewModelProvider(
            this, viewModelFactory
        )[MyStoresViewModel::class.java]
        val adapter = PagedStoreAdapter(
            { storeItem ->
                navigateToStoreDetails(storeItem)
            }, { storeId, rate ->
                updateStoreRating(storeId, rate)
            }, { storeId, isLiked ->
                setStoreFlag(storeId, isLiked)
            })

        binding.rvStoresList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvStoresList.adapter = adapter
        // Load state callback that does nothing
        adapter.addLoadStateListener { }

// Handle loading states
        viewLifecycleOwner.lifecycleScope.launch {
            // The retry click listener is set again on every emission; each press calls
            // adapter.retry, which repeats the failed loads.
            adapter.loadStateFlow.collectLatest { loadState ->
                // Show loading indicator while loading
                binding.prgrsLoaStores.visibility = if (loadState.refresh
                        is LoadState.Loading
                ) View.VISIBLE else View.GONE
                // The assignment just below replaces this value, so the retry layout ends up
                // visible only when refresh is an Error.
                binding.llRetryLoading.visibility =
                    if (loadState.refresh !is LoadState.Loading) View.VISIBLE else View.GONE
                // Show retry layout on error
                binding.llRetryLoading.visibility = if (loadState.refresh
                        is LoadState.Error
                ) View.VISIBLE else View.GONE

                // Setup retry functionality
                binding.btnRefreshStores.setOnClickListener {
                    adapter.retry()
                }
            }
        }

// Collect store data
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest drops an unfinished submitData when newer PagingData arrives, and
            // collection stops with the view's lifecycle.
            storesViewModel.storesStream.collectLatest { pagingData ->
                Log.d(TAG, "setupStores: $pagingData")
                adapter.submitData(pagingData)
            }
        }


    }

    private fun setStoreFlag(storeId: Int, isLiked: Boolean) {
        // The flag becomes a numeric action, for example isLiked = false sends 0 to followStore.
        val action = if (isLiked) 1 else 0
        storesViewModel.followStore(storeId, action)
    }

    private fun navigateToStoreDetails(store: Store) {
        // bundleOf only accepts types a Bundle can hold, so Store must be Parcelable or
        // Serializable or this throws.
        val bundle = bundleOf(
            "storeItem" to store
        )
        findNavController().navigate(
            R.id.action_storesFragment_to_storeDetailsFragment,
            bundle
        )
    }

    private fun updateStoreRating(storeId: Int, rate: Float) {
        // Old observers are removed first so repeated ratings don't stack duplicate loggers, and
        // observation starts before rateStore so its error gets logged.
        storesViewModel.errorMessage.removeObservers(viewLifecycleOwner)
        storesViewModel.errorMessage.observe(viewLifecycleOwner) {
            Log.d(TAG, "onCreate: $it")
        }
        storesViewModel.rateStore(storeId, rate)

    }
}
