/*
 * Builds the home screen: a category list and chips, horizontal lists of latest ads, hot deals,
 * stores and cars, electronics and estate listings, plus banner and native ad slots. The lifecycle
 * sets the order: onAttach registers the back handler, onCreate builds the token-backed service,
 * onCreateView inflates the binding and fills the banner slot, and onViewCreated loads native ads,
 * creates view models and adapters, then wires every section. Each setup method binds a
 * RecyclerView to an adapter made in initViewModels, observes its view model's LiveData and starts
 * a load. Taps on categories, chips, ads and stores go through Navigation with a Bundle argument.
 */
package com.fenravex.welletia.ui.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.fenravex.welletia.App
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.CategoryItem
import com.fenravex.welletia.data.Store
import com.fenravex.welletia.data.repositories.MyAdsRepository
import com.fenravex.welletia.data.repositories.MyStoresRepository
import com.fenravex.welletia.free.R
import app.ui.binding.HomeLayoutBinding
import app.adapters.AdItemAdapter
import app.adapters.CategoryAdapter as CategoriesAdapter
import app.adapters.StoreAdapter
import app.session.AdsManager
import app.listeners.NativeAdCallback
import app.listeners.NativeAdsCallback
import app.session.TokenManager
import app.viewmodel.HotDealsViewModel
import app.viewmodel.LatestAdsViewModel
import app.viewmodel.AdsViewModelFactory
import app.viewmodel.LatestAdsViewModelFactory
import app.viewmodel.AdsViewModel
import app.viewmodel.HotDealsViewModelFactory
import app.viewmodel.MyCategoriesViewModel
import app.viewmodel.MyStoresViewModel
import app.viewmodel.MyStoresViewModelFactory
import app.viewmodel.NativeAdsViewModel
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import location.LocationAddressViewModel
import kotlin.random.Random

/**
 * Passing the layout id to the Fragment constructor only matters for the default onCreateView;
 * this class overrides it and inflates through HomeLayoutBinding instead.
 */
class HomeFragment : Fragment(R.layout.home_layout_fragment) {

    private val TAG = "HomeFragment"
    private lateinit var binding: HomeLayoutBinding
    /**
     * One unauthenticated service instance, built when the fragment is constructed, backs every
     * repository created in initViewModels.
     */
    private val apiService = ApiServiceFactory.createService(ApiService::class.java)
    /**
     * Activity-scoped, so a native ad list cached here outlives this fragment's view and is reused
     * by loadNativeAds on the next visit.
     */
    private val nativeAdsViewModel: NativeAdsViewModel by activityViewModels()
    private val categoriesViewModel: MyCategoriesViewModel by activityViewModels()
    private val locationAddressViewModel: LocationAddressViewModel by activityViewModels()
    /**
     * These lateinit view models and adapters are assigned in initViewModels; any setup method
     * that runs before it throws UninitializedPropertyAccessException.
     */
    private lateinit var latestAdsViewModel: LatestAdsViewModel
    private lateinit var listingsViewModel: AdsViewModel
    private lateinit var hotDealsAdsViewModel: HotDealsViewModel
    private lateinit var storesViewModel: MyStoresViewModel
    private lateinit var authApiService:ApiService
    private lateinit var tokenManager: TokenManager
    //adapters
    private lateinit var latestAdsAdapter: AdItemAdapter
    private lateinit var hotDealsAdsAdapter: AdItemAdapter
    private lateinit var storesAdapter: StoreAdapter
    private lateinit var electronicsAdsAdapter: AdItemAdapter
    private lateinit var carsAdsAdapter: AdItemAdapter
    private lateinit var estateAdsAdapter: AdItemAdapter
    /**
     * Holds the last list delivered by loadNativeAdList; starts null until that callback runs.
     */
    private var nativeAds: List<NativeAd>? = null

    lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Zero means no earlier press, so the first press can never fall inside the two-second window.
     */
    private var lastBackPressTime = 0L //for double back press
    private lateinit var categoriesAdapter: CategoriesAdapter
    /**
     * The top-slot native ad from loadTopNativeAd, kept so onDestroyView can destroy it.
     */
    private var nativeAd: NativeAd?=null
    /**
     * Replaced with a fresh copy each time the categories LiveData emits a non-null list.
     */
    private var categoryItems: MutableList<CategoryItem> = arrayListOf()

    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Initialize your ViewBinding here
        binding = HomeLayoutBinding.inflate(inflater, container, false)
        // Runs here rather than in onViewCreated because it only needs the binding; loadNativeAds
        // may later replace what it places in flNativeBanner.
        loadBannerAd()
        return binding.root // Return the root of your layout
    }

    private fun setupViews() {
        // Stays hidden until onViewCreated or the refresh button shows it, based on
        // App.wifiConnected.
        binding.nsHomeContainer.visibility = View.GONE

        // initViewModels must already have run, because each of these calls uses its adapters and
        // view models.
        setupCategories()
        setupLatestAds()
        setupStores()
        setupHotDeals()
        setupCarsAds()
        setupElectronicsAds()
        setupEstateAds()
    }

    @SuppressLint("VisibleForTests")
    private fun showNativeAd(nativeAd: NativeAd) {
        // Inflated with a null parent, so the view takes its sizing from flNativeBanner once added
        // there.
        val view = layoutInflater.inflate(
            R.layout.advanced_list_native_ad_element,
            null
        ) as NativeAdView
        // A native ad takes the place of the plain banner: the native frame is shown and the
        // banner container hidden.
        binding.flNativeBanner.visibility = View.VISIBLE
        binding.adViewContainer.visibility = View.GONE
        binding.flNativeBanner.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        AdsManager.populateNativeAdView(nativeAd, view)
        // Clearing first stops a second call, from loadBannerAd or a later load, from stacking two
        // ad views.
        binding.flNativeBanner.removeAllViews()
        binding.flNativeBanner.addView(view)
    }

    private fun loadNativeAdList() {
        AdsManager.loadNativeAds(requireContext(),
            object : NativeAdsCallback {
                override fun onNativeAdsLoaded(nativeAds: List<NativeAd>) {
                    // Stored before the try block, so the field is set even if showing or handing
                    // on the ads throws.
                    this@HomeFragment.nativeAds = nativeAds
                    try {
                        if (nativeAds.isNotEmpty()) {
                            // Caching in the activity-scoped view model lets later visits pick an
                            // ad without loading again.
                            nativeAdsViewModel.nativeAds = nativeAds
                            // nextInt(size) returns a value from 0 to size - 1; with 3 ads the
                            // index is 0, 1 or 2, and the isNotEmpty check keeps a size of 0 away
                            // from nextInt, which would throw.
                            val index = Random.nextInt(nativeAds.size)
                            showNativeAd(nativeAds[index])
                            // Stores also get the full list so StoreAdapter can mix ads in;
                            // setupStores passes the cached list again when stores arrive.
                            storesAdapter.setNativeAds(nativeAds)
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "onNativeAdListReady: ${e.message}", e)
                        e.printStackTrace()
                    }
                }
            },
            getString(R.string.native_ad_unit_list_item)
        )
    }

    private fun loadTopNativeAd() {
        // The placeholder's view id is passed on to AdsManager; this fragment only keeps the
        // loaded ad for later destruction.
        AdsManager.loadNativeAdFrame(requireContext(),
            object : NativeAdCallback {
                override fun onNativeAdLoaded(nativeAd: NativeAd) {
                    this@HomeFragment.nativeAd = nativeAd
                }

                override fun onNativeAdError(message: String?) {
                    Log.d(TAG, "onNativeAdError: $message")
                }
            },
            getString(R.string.native_ad_main_top),
            binding.flTopAdplaceholder.id
        )
    }

    private fun navigateToCategory(categoryId:Int) {
        try {
            // The key "categoryItem" carries an Int id, not a CategoryItem object; the listings
            // destination must read it as an Int.
            val bundle = bundleOf(
                "categoryItem" to categoryId
            )

            // navigate throws IllegalArgumentException when the action isn't valid from the
            // current destination, for example after a quick second tap, which the catch turns
            // into a Snackbar.
            findNavController().navigate(
                R.id.action_homeFragment_to_listingsFragment,
                bundle
            )
        }catch (e: Exception) {
            Snackbar.make(binding.root, getString(R.string.error_try_later), Snackbar.LENGTH_SHORT).show()
            // After a failed navigation the category adapter is rebuilt and its observers
            // registered again on viewLifecycleOwner.
            setupCategories()
            Log.e(TAG, "onCategoryItemClick: ", e)
            e.printStackTrace()
        }
    }

    private fun navigateToStore(storeItem: Store) {
        try {
            // Store goes into the Bundle as a value, so it has to be Parcelable or Serializable
            // for bundleOf to accept it.
            val bundle = bundleOf(
                "storeItem" to storeItem
            )

            findNavController().navigate(
                R.id.action_homeFragment_to_storeDetailsFragment,
                bundle
            )
        }catch (e: Exception) {
            Snackbar.make(binding.root, getString(R.string.error_try_later), Snackbar.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    private fun loadNativeAds() {
        // A cached list means no new request: one of its ads is chosen at random for the banner
        // slot.
        if (nativeAdsViewModel.nativeAds.isNotEmpty()) {
            val index = Random.nextInt(nativeAdsViewModel.nativeAds.size)
            showNativeAd(nativeAdsViewModel.nativeAds[index])
        } else {
            loadNativeAdList()
        }
        // The top slot loads on every call, whether or not the list was cached.
        loadTopNativeAd()
    }

    @SuppressLint("VisibleForTests")
    private fun loadBannerAd() {
        val adContainer: FrameLayout = binding.adViewContainer
        // A native ad held on the App instance wins over a banner ad; the !! below relies on that
        // value not changing between the check and its use.
        if (App.getInstance().nativeAd!=null) {
            val view = layoutInflater.inflate(
                R.layout.advanced_list_native_ad_element,
                null
            ) as NativeAdView
            binding.flNativeBanner.visibility = View.VISIBLE
            binding.adViewContainer.visibility = View.GONE
            binding.flNativeBanner.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            AdsManager.populateNativeAdView(App.getInstance().nativeAd!!, view)
            binding.flNativeBanner.removeAllViews()
            binding.flNativeBanner.addView(view)
        } else {
            // Fallback: a new AdView gets the home-screen unit id and is added to adViewContainer
            // before AdsManager loads it.
            val adView = AdView(requireContext())
            adView.adUnitId = getString(R.string.banner_home_screen)
            adContainer.addView(adView)
            AdsManager.loadBanner(requireActivity(), adView)
        }
    }

    private fun setupCarsAds() {
        // Same owner and class as in initViewModels, so this returns the view model created there
        // rather than a new one.
        listingsViewModel =
            ViewModelProvider(
                this,
                AdsViewModelFactory(
                    MyAdsRepository(apiService)
                )
            )[AdsViewModel::class.java]

        binding.rvCarsListings.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvCarsListings.adapter = carsAdsAdapter
        // Cars, electronics and estate share one AdsViewModel, so their three progress bars all
        // follow the same loading flag.
        listingsViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                binding.prgrsCarsListings.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        // Only the first emitted list is handled; later emissions on carsAds don't reach this
        // observer.
        listingsViewModel.carsAds.observeOnce(viewLifecycleOwner) {
            it?.let {
                binding.tvNoCarsListings.visibility =
                    if (it.isEmpty()) View.VISIBLE else View.GONE
                binding.rvCarsListings.visibility =
                    if (it.isEmpty()) View.GONE else View.VISIBLE
                if (it.isNotEmpty()) {
                    // The "load more" target comes from the first ad; if it has category_id 3,
                    // tapping navigates with categoryItem = 3.
                    val categoryId = it[0].category_id
                    Log.i(TAG, "setupCarsAds: "+it[0])
                    binding.tvLoadMoreCarListings.setOnClickListener {
                        navigateToCategory(categoryId)
                    }
                    carsAdsAdapter.setAds(it)
                }
            }
        }
        // The observer is registered only so the first error is consumed; it shows nothing.
        listingsViewModel.errorMessage.observeOnce(viewLifecycleOwner) {
            //NOP
        }
        listingsViewModel.loadCarsAds()
    }

    private fun setupCategories() {
        // A new adapter on every call, so the RecyclerView drops whatever the previous adapter
        // held.
        categoriesAdapter = CategoriesAdapter(
            requireContext(),
            itemClick = {
                navigateToCategory(it)
            }
        )
        binding.rvCatsList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.rvCatsList.adapter = categoriesAdapter
        Log.d(TAG, "setupCategories: ${categoriesViewModel.categories.value}")
        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // even though the view model is activity-scoped.
        categoriesViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                binding.prgrsCats.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        // Unlike the listing sections this uses observe, so every later category emission
        // refreshes the list, the chips and categoryItems.
        categoriesViewModel.categories.observe(viewLifecycleOwner) { categories ->
            categories?.let {
                // A successful emission clears any error label shown before.
                binding.tvErrorCats.visibility = View.GONE
                categoriesAdapter.setItems(it)
                updateCategoryChips(it)
                categoryItems = it.toMutableList()
                Log.d(TAG, "setupCategories: $it")
            }

        }
        // Any error message, null included, shows the error label; the next category list hides it
        // again.
        categoriesViewModel.errorMessage.observe(viewLifecycleOwner) {
            binding.tvErrorCats.visibility = View.VISIBLE
            Log.d(TAG, "onCatsErro: $it")
        }
    }

    @SuppressLint("InflateParams", "UnsafeOptInUsageError")
    private fun updateCategoryChips(categories: List<CategoryItem>) {
        // Chips are rebuilt from scratch on each emission, so repeated lists don't pile up
        // duplicate chips.
        binding.catsChipGroup.removeAllViews()
        for (categoryItem in categories) {
            // Create the chip view directly from the layout file
            val chip =
                layoutInflater.inflate(R.layout.category_chip_item_layout, binding.catsChipGroup, false) as Chip
            val chipLayoutParams: ViewGroup.MarginLayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            // setMargins takes raw pixels, so these 5-pixel margins don't scale with screen
            // density.
            chipLayoutParams.setMargins(5, 5, 5, 5)
            chip.layoutParams = chipLayoutParams
            chip.text = categoryItem.name
            chip.chipIcon =
                ResourcesCompat.getDrawable(
                    resources,
                    R.mipmap.ic_launcher,
                    null
                ) // Load ic_launcher as default
            // The tag keeps the id on the view; the click listener uses the captured
            // categoryItem.id directly.
            chip.tag = categoryItem.id // Set the category ID
            chip.isClickable = true

            // Add click listener
            chip.setOnClickListener {
                navigateToCategory(categoryItem.id)
            }

            // Add chip to the group
            binding.catsChipGroup.addView(chip)
        }


    }

    private fun setupLatestAds() {
        binding.rvRecentListings.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvRecentListings.adapter = latestAdsAdapter
        // LatestAdsViewModel is fragment-scoped, so this flag drives only the recent-listings
        // progress bar.
        latestAdsViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                binding.prgrsRecentListings.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // A new list on each setupLatestAds call, so a refresh doesn't append to the previous
        // load's items.
        val adsList: ArrayList<AdItem> = arrayListOf()

        // Only the first value is added; a later emission of ads isn't appended to adsList.
        latestAdsViewModel.ads.observeOnce(viewLifecycleOwner) {
            Log.d(TAG, "onCreateLatestAd: $it")
            it?.let {
                adsList.addAll(it)
                latestAdsAdapter.setAds(adsList)
                latestAdsAdapter.setAds(adsList)
            }
        }
        latestAdsViewModel.error.observeOnce(viewLifecycleOwner) {
            Log.d(TAG, "onCreateError: $it")
        }

        latestAdsViewModel.loadLatestAds()
    }

    private fun setupElectronicsAds() {
        // ViewModelProvider returns the existing instance for the same owner and class, so cars,
        // electronics and estate all share one AdsViewModel, and this factory is only used if
        // none exists yet.
        listingsViewModel =
            ViewModelProvider(
                this,
                AdsViewModelFactory(
                    MyAdsRepository(apiService)
                )
            )[AdsViewModel::class.java]

        binding.rvElectronicsListings.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvElectronicsListings.adapter = electronicsAdsAdapter
        listingsViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                binding.prgrsElectronicsListings.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        listingsViewModel.electronicsAds.observeOnce(viewLifecycleOwner) {
            it?.let {
                binding.tvNoElectronicsListings.visibility =
                    if (it.isEmpty()) View.VISIBLE else View.GONE
                binding.rvElectronicsListings.visibility =
                    if (it.isEmpty()) View.GONE else View.VISIBLE
                if (it.isNotEmpty()) {
                    val categoryId = it[0].category_id
                    binding.tvLoadMoreElectronicListings.setOnClickListener {
                        navigateToCategory(categoryId)
                    }
                    electronicsAdsAdapter.setAds(it)
                }
            }
        }
        listingsViewModel.errorMessage.observeOnce(viewLifecycleOwner) {
            Log.d(TAG, "onCreateError: $it")
        }
        listingsViewModel.loadElectronicsAds()
    }

    private fun setupEstateAds() {
        binding.rvEstatesListings.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvEstatesListings.adapter = estateAdsAdapter
        // No ViewModelProvider lookup here: setupEstateAds relies on listingsViewModel having been
        // assigned by initViewModels or the earlier setup calls.
        listingsViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                binding.prgrsEstateListings.visibility = if (it) View.VISIBLE else View.GONE
            }
        }
        listingsViewModel.estateAds.observeOnce(viewLifecycleOwner) {
            it?.let {
                binding.tvNoEstatesListings.visibility =
                    if (it.isEmpty()) View.VISIBLE else View.GONE
                binding.rvEstatesListings.visibility =
                    if (it.isEmpty()) View.GONE else View.VISIBLE
                if (it.isNotEmpty()) {
                    // Same rule as cars: the estate "load more" button opens the category of the
                    // first estate ad.
                    val categoryId = it[0].category_id
                    binding.tvLoadMoreEstateListings.setOnClickListener {
                        navigateToCategory(categoryId)
                    }
                    estateAdsAdapter.setAds(it)
                }
            }
        }
        listingsViewModel.errorMessage.observeOnce(viewLifecycleOwner) {
            Log.d(TAG, "onCreateError: $it")
        }
        listingsViewModel.loadEstateAds()
    }

    private fun setupHotDeals() {
        binding.rvHotDeals.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvHotDeals.adapter = hotDealsAdsAdapter
        hotDealsAdsViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                binding.prgrsFlashDeals.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Observed for every emission, so each new hot-deals list replaces the adapter contents.
        hotDealsAdsViewModel.hotDeals.observe(viewLifecycleOwner) { ads ->
            Log.d(TAG, "onCreate: $ads")
            ads?.let {
                hotDealsAdsAdapter.setAds(it)
            }
        }

        hotDealsAdsViewModel.errorMessage.observeOnce(viewLifecycleOwner) {
            Log.d(TAG, "onCreate: $it")
        }
        hotDealsAdsViewModel.loadHotDeals()
    }

    private fun setupStores() {
        binding.rvHotStores.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvHotStores.adapter = storesAdapter
        storesViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                binding.prgrsHotStores.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Every non-null store list goes to the adapter, an empty one included.
        storesViewModel.storeList.observe(viewLifecycleOwner) { stores ->
            stores?.let {

                storesAdapter.setStores(it)
                if (it.isNotEmpty()) {
                    // Native ads are handed over only when there are stores; before
                    // loadNativeAdList finishes, this is the cached list, possibly empty.
                    storesAdapter.setNativeAds(nativeAdsViewModel.nativeAds)
                }
            }
        }

        storesViewModel.errorMessage.observeOnce(viewLifecycleOwner) {
            Log.d(TAG, "onCreate: $it")
        }
        storesViewModel.loadStores()
    }

    private fun setupBackPressed() {
        // Double back press within two seconds exits
        backPressedCallback = object : OnBackPressedCallback(true) {
            // Example: a first press at 10000 ms shows the toast; a press at 11500 finishes, since
            // 10000 + 2000 > 11500; a press at 12500 would toast again.
            override fun handleOnBackPressed() {
                if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                    // Double-click detected, finish the activity
                    activity?.finish()
                } else {
                    // Single click, show a toast
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.exit_confirmation),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Updated after both branches, so each press opens a new two-second window.
                lastBackPressTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Must run before setupViews, because the adapters and view models it assigns are read there
     * as lateinit properties.
     */
    private fun initViewModels() {
        // Initialize ViewModels
        listingsViewModel =
            ViewModelProvider(
                this,
                AdsViewModelFactory(
                    MyAdsRepository(apiService)
                )
            )[AdsViewModel::class.java]
        // Each factory gets its own MyAdsRepository, though all share the single apiService.
        latestAdsViewModel = ViewModelProvider(
            this,
            LatestAdsViewModelFactory(
                MyAdsRepository(apiService)
            )
        )[LatestAdsViewModel::class.java]

        // Every listing adapter routes item taps to onListingItemClick; the two trailing arguments
        // are passed as null.
        latestAdsAdapter = AdItemAdapter(
            requireContext(),
            ::onListingItemClick,
            null,
            null
        )
        estateAdsAdapter = AdItemAdapter(
            requireContext(),
            ::onListingItemClick,
            null,
            null
        )
        carsAdsAdapter = AdItemAdapter(
            requireContext(),
            ::onListingItemClick,
            null,
            null
        )
        electronicsAdsAdapter = AdItemAdapter(
            requireContext(),
            ::onListingItemClick,
            null,
            null
        )

        //hot deals View model
        hotDealsAdsViewModel = ViewModelProvider(
            this,
            HotDealsViewModelFactory(
                MyAdsRepository(apiService)
            )
        )[HotDealsViewModel::class.java]
        hotDealsAdsAdapter = AdItemAdapter(
            requireContext(),
            ::onListingItemClick,
            null,
            null
        )

        //stores View model
        storesViewModel = ViewModelProvider(
            this,
            MyStoresViewModelFactory(
                MyStoresRepository(apiService)
            )
        )[MyStoresViewModel::class.java]
        // Stores have two actions: a tap opens store details and the modify action opens the
        // add-store screen through onStoreEditClick.
        storesAdapter = StoreAdapter(
            requireContext(),
            itemClickListener = { navigateToStore(it) },
            null,
            null,
            modifyListener = ::onStoreEditClick
        )
    }

    override fun onDestroyView() {
        // Only the top-slot ad held in nativeAd is destroyed here; the ads cached in the view
        // model are left alone.
        nativeAd?.destroy()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        Log.i(TAG, "onDetach: ")
    }

    // Delivers the first value to the observer, then stops observing
    fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
        // Wraps the caller's observer in one that can remove itself; if the LiveData already holds
        // a value, that value is delivered first once the owner is active.
        observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                observer.onChanged(value)
                // Removed after delivery, so the wrapped observer sees exactly one value unless
                // removed earlier by the owner's destruction.
                removeObserver(this)
            }
        })
    }

    /**
     * Public so it can be passed as a method reference to each AdItemAdapter; navigation failures
     * become a Snackbar instead of a crash.
     */
    fun onListingItemClick(adItem:AdItem){
        try {
            val bundle = bundleOf(
                "adItem" to adItem
            )
            Log.d(TAG, "onListingItemClick: $adItem")
            findNavController().navigate(R.id.action_homeFragment_to_listingDetailsFragment, bundle)
        }catch (e:Exception){
            Snackbar.make(binding.root, getString(R.string.error_try_later), Snackbar.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Uses the same "storeItem" key as navigateToStore but has no try/catch, so a navigation
     * failure here propagates to the caller.
     */
    fun onStoreEditClick(storeItem: Store) {
        val bundle = bundleOf(
            "storeItem" to storeItem
        )
        findNavController().navigate(
            R.id.action_dashboardFragment_to_addNewStoreFragment,
            bundle
        )
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume: HomeFragment")
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Native ads start loading before the view models exist; their callback later touches
        // storesAdapter inside a try/catch.
        loadNativeAds()
        initViewModels()
        setupViews()
        // Connectivity is read once here: offline shows the retry layout and hides the content,
        // online does the reverse.
        binding.llHomeRetryLoading.visibility = if (App.wifiConnected) View.GONE else View.VISIBLE
        binding.nsHomeContainer.visibility = if (App.wifiConnected) View.VISIBLE else View.GONE
        binding.btnRefresh.setOnClickListener {
            // Refresh runs the whole setup again, then checks App.wifiConnected afresh, so content
            // appears only once the flag reports a connection.
            setupViews()
            binding.nsHomeContainer.visibility = if (App.wifiConnected) View.VISIBLE else View.GONE
            binding.llHomeRetryLoading.visibility = if (App.wifiConnected) View.GONE else View.VISIBLE
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupBackPressed()
        // Registering with this fragment as lifecycle owner makes the callback active only while
        // the fragment is started, and removes it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Token storage is read from the private "prefs" SharedPreferences file.
        tokenManager = TokenManager.getInstance(requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE))
        // A second service built with the TokenManager, separate from the unauthenticated
        // apiService used by the repositories.
        authApiService = ApiServiceFactory.createServiceWithAuth(ApiService::class.java,tokenManager)
    }

}
