package com.fenravex.welletia

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.adapters.CountryAdapter
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import app.listeners.InterstitialAdListener
import app.listeners.NativeAdsCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.badge.BadgeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenravex.welletia.data.CategoryItem
import com.fenravex.welletia.data.CountryItem
import com.fenravex.welletia.data.SearchParams
import com.fenravex.welletia.data.repositories.MyCategoriesRepository
import com.fenravex.welletia.data.repositories.MyMessagesRepository
import com.fenravex.welletia.data.repositories.ReportRepository
import com.fenravex.welletia.data.repositories.SearchRepository
import com.fenravex.welletia.free.R
import com.fenravex.welletia.scheduled_jobs.AppUsagLogsWork
import app.ui.binding.ActivityMainBinding
import app.dialogs.ConsentDialogFragment
import app.dialogs.RatingDialog as RatingDialogFragment
import shared.CountryViewModel
import app.viewmodel.NativeAdsViewModel
import app.ui.BaseActivity
import app.session.AdsManager as AdHelper
import app.session.AppExecutors
import app.session.Utils
import app.session.NetworkStateLiveData as NetworkMonitor
import app.session.TokenManager
import app.viewmodel.NativeAdsViewModel as MainViewModel
import app.viewmodel.MyCategoriesViewModel
import app.viewmodel.MyCategoriesViewModelFactory
import app.viewmodel.MessagesViewModel as MyMessagesViewModel
import app.viewmodel.MyMessagesViewModelFactory
import app.viewmodel.ReportViewModel
import app.viewmodel.ReportViewModelFactory
import app.viewmodel.SearchViewModel
import app.viewmodel.SearchViewModelFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : BaseActivity() {

    private lateinit var tokenManager: TokenManager
    private var analytics: FirebaseAnalytics? = null
    private lateinit var binding: ActivityMainBinding
    private lateinit var navController: NavController
    private lateinit var messageViewModel: MyMessagesViewModel
    private lateinit var apiServiceWithAuth: ApiService
    private var toolbar: Toolbar? = null

    // Activity Result launcher for POST_NOTIFICATIONS
    private val postNotificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            Log.d(logTag, "requestNotificationPermission: true")
        } else {
            Log.d(logTag, "requestNotificationPermission: false")
        }
    }

    private val logTag = "MainActivity"

    private val apiService: ApiService = ApiServiceFactory.createService(ApiService::class.java)

    private fun onDashboardLoginClick(view: View) {
        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
    }

    private fun onMessagesLoginClick(view: View) {
        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
    }

    private fun onSettingsLoginClick(view: View) {
        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
    }

    private fun onAccountLoginClick(view: View) {
        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
    }

    private fun onAddAdLoginClick(view: View) {
        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
    }

    /**
     * Only three click actions are handled: "open_url", "open_message" and "update_app". Any other
     * value, or a missing one, does nothing. Every failure is caught here, so a malformed extra
     * never crashes startup.
     */
    private fun processPushNotifications(intent: Intent?) {
        try {
            if (intent != null && intent.extras != null) {
                val clickAction = intent.getStringExtra("click_action")
                Log.i(logTag, "processPushNotifications: $clickAction")
                if (clickAction != null) {
                    if (clickAction == "open_url") {
                        // Only http and https links are opened; any other scheme, or a missing
                        // url, is logged and ignored.
                        val url = intent.getStringExtra("url")?.let { Uri.parse(it) }
                        val scheme = url?.scheme?.lowercase()
                        if (url != null && (scheme == "http" || scheme == "https")) {
                            val openUrlIntent =
                                Intent(Intent.ACTION_VIEW, url).addFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                            startActivity(openUrlIntent)
                        } else {
                            Log.w(logTag, "processPushNotifications: unsupported url $url")
                        }
                    }
                    if (clickAction == "open_message") {
                        val senderId = intent.getStringExtra("sender")
                        // A sender that is not a decimal integer throws here, and the catch below
                        // swallows it, so the chat screen is not opened.
                        val bundle = bundleOf("senderId" to senderId?.toInt())
                        // This runs from onCreate after navController is assigned; calling it
                        // earlier would fail because the lateinit property is not yet set.
                        navController.navigate(R.id.chatFragment, bundle)
                    }
                    if (clickAction == "update_app") {
                        val packageName = packageName
                        val marketIntent =
                            Intent(
                                Intent.ACTION_VIEW,
                                "https://play.google.com/store/apps/details?id=$packageName".toUri()
                            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(marketIntent)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadBannerAd() {
        val adView = AdView(this)
        adView.adUnitId = getString(R.string.banner_main_screen)
        binding.adViewContainer.removeAllViews()
        binding.adViewContainer.addView(adView)
        AdHelper.loadBanner(this@MainActivity, adView)
    }

    private fun scheduleAppUsageLogs() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(false)
            .setRequiresStorageNotLow(true)
            .build()
        // 24 hours is the repeat interval. KEEP leaves a request already enqueued in place, so a
        // launch neither replaces it nor restarts its period.
        val appUsageLogsRequest = PeriodicWorkRequest.Builder(
            AppUsagLogsWork::class.java, 24, TimeUnit.HOURS
        ).setConstraints(constraints).build()
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "sendAppUsageLogs",
            ExistingPeriodicWorkPolicy.KEEP, appUsageLogsRequest
        )
    }

    private var categories: List<CategoryItem> = emptyList()

    private fun setupCategoryChips(view: View) {
        try {

            val catsChipGroup = view.findViewById<ChipGroup>(R.id.catsChipGroup)
            val catAllChip: Chip

            // The "All" chip carries tag 0, so selecting it yields a category id of "0" in the
            // joined tags.
            catAllChip = layoutInflater.inflate(
                R.layout.selection_chip_item_layout,
                catsChipGroup, false
            ) as Chip
            catAllChip.text = "All"
            catAllChip.tag = 0
            catAllChip.isChecked = true
            catAllChip.isClickable = true
            catsChipGroup.addView(catAllChip)

            for (item in categories) {
                val chip = layoutInflater.inflate(
                    R.layout.selection_chip_item_layout,
                    catsChipGroup, false
                ) as Chip
                val chipLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // These margins are raw pixels, not dp, so their visual size varies with screen
                // density.
                chipLayoutParams.setMargins(5, 5, 5, 5)
                chip.layoutParams = chipLayoutParams
                chip.text = item.name
                chip.tag = item.id
                chip.isChecked = false
                chip.isClickable = true
                catsChipGroup.addView(chip)
                // Picking any specific category clears "All"; unchecking every specific chip does
                // not turn "All" back on.
                chip.setOnClickListener { resetChipAll(catAllChip, it) }
            }
        } catch (e: Exception) {
            Log.e(logTag, "setupCategoriesChipGroup: ", e)
        }
    }

    private fun resetChipAll(catAllChip: Chip, view: View) {
        catAllChip.isChecked = false
    }

    private fun showCountryPicker() {
        val countryBottomSheetDialog = BottomSheetDialog(this@MainActivity)
        countryBottomSheetDialog.behavior.state =
            BottomSheetBehavior.STATE_EXPANDED

        val view = layoutInflater.inflate(
            R.layout.country_layout_fragment_layout,
            null
        )
        val mProgressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val countriesRV = view.findViewById<RecyclerView>(R.id.rvCountryList)

        val adapter = CountryAdapter(this@MainActivity) { countryItem ->
            onCountrySelected(
                countryItem,
                countryBottomSheetDialog
            )
        }

        adapter.setCountries(countries)
        countriesRV.layoutManager = LinearLayoutManager(
            this@MainActivity,
            RecyclerView.VERTICAL, false
        )
        countriesRV.adapter = adapter
        countryBottomSheetDialog.setContentView(view)
        countryBottomSheetDialog.show()
    }

    private fun showDatePicker(title: String, callback: (Any) -> Unit) {
        // DateValidatorPointBackward.now() allows only today and earlier dates.
        val constraintsBuilder = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointBackward.now())

        val datePicker =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText(title)
                .setSelection(MaterialDatePicker.todayInUtcMilliseconds())
                .setInputMode(MaterialDatePicker.INPUT_MODE_TEXT)
                .setCalendarConstraints(constraintsBuilder.build())
                .build()

        datePicker.show(supportFragmentManager, "SearchDatePicker")
        datePicker.addOnPositiveButtonClickListener { selection ->
            callback(selection)
        }
    }

    private fun showSearchDialog() {

        val searchDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(
            R.layout.search_content_layout,
            null
        )
        var searchParams: SearchParams? = null
        val btnSearch = view.findViewById<Button>(R.id.btnSearch)
        val itSearchText = view.findViewById<TextInputLayout>(R.id.itSearchText)
        val catsChipGroup = view.findViewById<ChipGroup>(R.id.catsChipGroup)
        val itMinPrice = view.findViewById<TextInputLayout>(R.id.itMinPrice)
        val itMaxPrice = view.findViewById<TextInputLayout>(R.id.itMaxPrice)
        val itSearchDate = view.findViewById<TextInputLayout>(R.id.itSearchDate)
        val idRatingChipGroup = view.findViewById<ChipGroup>(R.id.idRatingChipGroup)
        val conditionChipGroup = view.findViewById<ChipGroup>(R.id.conditionChipGroup)
        setupCategoryChips(view)

        var term = ""
        var minPrice = 0
        var maxPrice = 0
        var searchDate = 0L
        var year = 0
        var model = ""

        // The picker opens on ACTION_DOWN only, so one tap opens one dialog and not one per motion
        // event. The event is still passed on so the field keeps its normal touch handling.
        itSearchDate.editText?.setOnTouchListener { v: View?, event: MotionEvent? ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                showDatePicker(getString(R.string.select_date)) { selection: Any ->
                    searchDate = (selection as? Long ?: 0L) / 1000
                    itSearchDate.editText?.setText(Utils.instance.formatDate(selection as Long))
                }
            }
            v?.onTouchEvent(event) ?: true
        }

        btnSearch.setOnClickListener {
            // Empty fields keep the previous values: "" for the term and 0 for prices, so 0 means
            // no price bound.
            if (!itSearchText.editText?.text.toString().isBlank()) {
                term = itSearchText.editText?.text.toString()
            }

            if (!itMinPrice.editText?.text.toString().isBlank()) {
                // Prices are rounded to the nearest whole number, for example "12.5" becomes 13.
                // Text that is not a number, such as "." or "-", counts as 0, no price bound.
                minPrice = Math.round(itMinPrice.editText?.text.toString().toDoubleOrNull() ?: 0.0).toInt()
            }

            if (!itMaxPrice.editText?.text.toString().isBlank()) {
                maxPrice = Math.round(itMaxPrice.editText?.text.toString().toDoubleOrNull() ?: 0.0).toInt()
            }

            // Checked chips are joined with ";", for example tags 0, 3 and 7 become "0;3;7". When
            // nothing is checked the result is "", not null.
            val conditions = selectedChipTags(conditionChipGroup)
            val categoryIds = selectedChipTags(catsChipGroup)
            searchParams = SearchParams(
                term,
                categoryIds!!,
                conditions!!,
                searchDate,
                minPrice,
                maxPrice,
                year,
                model
            )
            val bundle = bundleOf("searchParams" to searchParams)
            // The search runs through the navigation argument; the dialog is dismissed only after
            // navigate returns.
            navController.navigate(R.id.searchFragment, bundle)

            searchDialog.dismiss()

            //observe search response
            searchViewModel.getResults().observe(this) { isLoading ->
                if (isLoading != null) {
                    binding.progressBar.visibility = if (isLoading == true) View.VISIBLE else View.GONE
                    Log.d(logTag, "setupCategoriesMAin: $isLoading")
                }
            }
        }

        searchDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        searchDialog.setContentView(view)
        searchDialog.show()

    }

    /**
     * Returns null only when chipGroup is null, which the !! in the caller would turn into a
     * crash.
     */
    private fun selectedChipTags(chipGroup: ChipGroup?): String? {
        return chipGroup?.children?.filter { (it as Chip).isChecked }
            ?.joinToString(";") { (it as Chip).tag.toString() }
    }


    private val mainViewModel: MainViewModel by viewModels()
    private val countryViewModel: CountryViewModel by viewModels()
    private val categoriesViewModel: MyCategoriesViewModel by viewModels {
        MyCategoriesViewModelFactory(
            MyCategoriesRepository(apiService)
        )
    }
    private val reportsViewModel: ReportViewModel by viewModels {
        ReportViewModelFactory(
            ReportRepository(apiService)
        )
    }
    private val adsViewModel: NativeAdsViewModel by viewModels()
    private val searchViewModel: SearchViewModel by viewModels {
        SearchViewModelFactory(
            SearchRepository(apiService)
        )
    }


    /**
     * This must run after tokenManager is assigned, because the authenticated service reads the
     * token through it.
     */
    private fun setupAuthServices() {

        apiServiceWithAuth = ApiServiceFactory.createServiceWithAuth(
            ApiService::class.java,
            tokenManager
        )
        val repository =
            MyMessagesRepository(apiServiceWithAuth)
        val factory = MyMessagesViewModelFactory(repository)
        messageViewModel = ViewModelProvider(this, factory).get(
            MyMessagesViewModel::class.java
        )

    }

    private fun showConsentDialog() {
        val myDialogFragment = ConsentDialogFragment()
        myDialogFragment.show(supportFragmentManager, "MyConsentDialogFragmentMain")
    }

    private var networkMonitor: NetworkMonitor? = null
    private fun setupNetworkMonitor() {
        networkMonitor = NetworkMonitor(application)
        // Categories and the unread count are fetched when the connection returns and no
        // categories have loaded yet. This covers a start while offline.
        networkMonitor!!.observe(this@MainActivity) { online ->
            binding.tvNoNetwork.visibility = if (online == false) View.VISIBLE else View.GONE
            if (online == true && categories.isEmpty()) {
                observeCategories()
                loadUnreadMessageCount()
            }
        }
    }

    /**
     * Runs on the disk executor, so its one-second wait does not hold the main thread.
     */
    private fun checkRatingPrompt() {
        val prefs = getSharedPreferences("prefs", MODE_PRIVATE)
        val appUseTimes = prefs.getInt("APP_USE_TIMES", 0)
        val appUsageDuration = prefs.getInt("APP_USAGE_DURATION", 0)

        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // The rating prompt becomes eligible after more than 7 uses or a duration above 400, and
        // only while SHOW_RATING_DIALOG is still 0.
        if (appUseTimes > 7 || appUsageDuration > 400) {
            val alreadyRated: Int = prefs.getInt("SHOW_RATING_DIALOG", 0)
            if (alreadyRated == 0) {
                AppExecutors.getInstance().mainExecutor.execute {
                    showRatingIfNeeded(prefs, this@MainActivity)
                }
            }
        }
    }

    private fun showRatingIfNeeded(
        prefs: SharedPreferences,
        activity: MainActivity
    ) {
        try {
            val datePressedAsLong: Long = prefs.getLong("SHOW_RATING_DATE", 0)
            // Times are stored in seconds, so 2 * 86400 = 172800 seconds means at most one prompt
            // every two days. A stored 0 makes the first check pass.
            val currentDateAsLong: Long = System.currentTimeMillis() / 1000
            val timeSinceLastClick = currentDateAsLong - datePressedAsLong
            if (timeSinceLastClick >= 2 * 86400) {
                if (App.ratingDialogShowing == 0) {
                    RatingDialogFragment().show(
                        activity.supportFragmentManager, null
                    )
                    prefs.edit { putLong("SHOW_RATING_DATE", System.currentTimeMillis() / 1000) }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // load interstitial ad
    private fun loadInterstitialAd() {
        AdHelper.loadInterstitial(
            this@MainActivity,
            object : InterstitialAdListener {
                override fun onAdLoaded(ad: InterstitialAd) {
                    mainViewModel.interstitialAd = ad
                }

                override fun onAdFailed(error: String) {
                    Log.d(logTag, "onLoadInterstitialAdFailed:  $error")
                }
            })
    }

    private fun loadNativeAds() {
        AdHelper.loadNativeAds(this, object : NativeAdsCallback {
            override fun onNativeAdsLoaded(nativeAds: List<NativeAd>) {
                try {
                    if (nativeAds.isNotEmpty()) {
                        mainViewModel.nativeAds = nativeAds
                    }
                } catch (ex: Exception) {
                    Log.e(
                        logTag,
                        "onNativeAdListReadyMAin: " + ex.message,
                        ex
                    )
                    ex.printStackTrace()
                }
            }
        }, getString(R.string.native_ad_unit_list_item))
    }

    private fun onCountrySelected(
        countryItem: CountryItem,
        countryBottomSheetDialog: BottomSheetDialog?
    ) {
        // The !! check throws if the country entry has no id. The code is the ISO two-letter code
        // of alpha3Code ("AUT" gives "AT"), or its first two letters when Java knows no such code.
        App.countryId = countryItem.id!!
        val alpha2Code = countryItem.alpha2Code
        App.countryCode = alpha2Code
        Log.d(logTag, "onCountryItemClick: " + alpha2Code)
        binding.btnCountry.text = countryItem.name
        countryViewModel.countryCode.value =
            alpha2Code
        countryBottomSheetDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestFeature must be called before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //setup navController
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.mainFragmentContainer) as NavHostFragment

        navController = navHostFragment.navController
        //handle pushnotification click action
        if (intent != null && intent.extras != null) {
            processPushNotifications(intent)
        }


        if (!Utils.instance.hasNotificationPermission(this)) {
            postNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }

        // The builder is built but never passed to MobileAds, so these test device settings have
        // no effect.
        RequestConfiguration.Builder()
            .setTestDeviceIds(
                listOf("A687E7847243AF52DF15CC6FBB22B8A0")
            )

        // Interstitial loading waits for SDK initialization. Native ads are requested right away.
        MobileAds.initialize(this) { initializationStatus ->
            // The SDK is now ready. You can now safely load ads.
            lifecycleScope.launch {
                loadInterstitialAd()
            }
        }

        CoroutineScope(Dispatchers.Main).launch {
            loadNativeAds()
        }

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this)

        lifecycleScope.launch {
            // Countries are loaded off the main thread and then numbered from 1 in list order, so
            // a country's id depends only on its position in the raw resource; reordering that
            // file changes every id.
            countries = loadCountries(
                this@MainActivity
            ).toMutableList()
            // Runs after the load, so a picker opened before the load finishes sees the old, empty
            // list.
            countries.forEachIndexed { index, it ->
                it.id = index + 1
            }
        }
        setupNetworkMonitor()

        // tokenManager is assigned here, before setupAuthServices and the listeners that call
        // isLoggedIn.
        tokenManager =
            TokenManager.getInstance(
                getSharedPreferences("prefs", MODE_PRIVATE)
            )

        // Create API service instances
        setupAuthServices()

        //show pro dialog
        if (App.ratingDialogShowing == 0) {
            CoroutineScope(Dispatchers.Main).launch {
                mainViewModel.checkProDialog(this@MainActivity, supportFragmentManager)
            }
        }

        AppExecutors.getInstance().diskExecutor.execute { checkRatingPrompt() }

        val pref = getSharedPreferences("FIRST_RUN", MODE_PRIVATE)

        // A missing key counts as a first run, so the consent dialog is shown once and the flag is
        // then stored as false.
        if (pref.contains("first_run")) {
            val isFirstRun = pref.getBoolean("first_run", false)
            if (isFirstRun && !isDestroyed) {
                showConsentDialog()
                val settings = getSharedPreferences("FIRST_RUN", MODE_PRIVATE)
                val editor = settings.edit()
                editor.putBoolean("first_run", false)
                editor.apply()
            }
        } else if (!isDestroyed) {
            showConsentDialog()
            val settings = getSharedPreferences("FIRST_RUN", MODE_PRIVATE)
            val editor = settings.edit()
            editor.putBoolean("first_run", false)
            editor.apply()
        }

        val bottomNavigationView =
            binding.bottomNavigation
        NavigationUI.setupWithNavController(bottomNavigationView, navController)
        // show the search and country buttons only where the destination allows it
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            val show = arguments != null && arguments.getBoolean("ShowSearchBtn", true)
            binding.btnSearch.visibility = if (show) View.VISIBLE else View.GONE
            binding.btnCountry.visibility = if (show) View.VISIBLE else View.GONE
        }
        navController.addOnDestinationChangedListener { controller, destination, arguments ->
            if (destination.id == R.id.dashboardFragment) {
                // the dashboard requires login
                if (!tokenManager.isLoggedIn()) {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.login_required),
                        Snackbar.LENGTH_SHORT
                    )
                        .setAction(getString(R.string.login)) { view ->
                            onDashboardLoginClick(
                                view
                            )
                        }.show()
                }
                return@addOnDestinationChangedListener
            }

            // This compares the new destination with the current one, which are already the same
            // inside this callback, so the navigate call does not run.
            if (destination.id == R.id.homeFragment && navController.currentDestination?.id != R.id.homeFragment) {
                navController.navigate(R.id.homeFragment)
            }
        }
        // adding a new ad requires login
        bottomNavigationView.setOnItemSelectedListener { item: MenuItem ->
            val destinationId =
                item.itemId
            // Without a login, returning false leaves the add-ad item unselected and navigation
            // does not happen.
            if (destinationId == R.id.addNewAdFragment) {
                if (!tokenManager.isLoggedIn()) {
                    Snackbar.make(
                        binding.root,
                        getString(R.string.login_required),
                        Snackbar.LENGTH_SHORT
                    )
                        .setAction(getString(R.string.login)) { view ->
                            onAddAdNavLoginClick(
                                view
                            )
                        }.show()
                    return@setOnItemSelectedListener false
                }
            }
            NavigationUI.onNavDestinationSelected(item, navController)
            true
        }

        binding.btnSearch.setOnClickListener { view: View -> onSearchButtonClick(view) }
        binding.btnCountry.setOnClickListener { view: View -> onCountryButtonClick(view) }

        observeCategories()
        observeReports()

        toolbar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = getString(R.string.app_name)
        val adView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        //start periodic work to send app usage logs
        scheduleAppUsageLogs()

    }

    private fun onAddAdNavLoginClick(view: View) {
        startActivity(Intent(this@MainActivity, LoginActivity::class.java))
    }

    private fun onSearchButtonClick(view: View) {
        showSearchDialog()
    }

    private fun onCountryButtonClick(view: View) {
        showCountryPicker()
    }

    // countries loaded by loadCountries()
    private var countries: MutableList<CountryItem> = ArrayList()
    suspend fun loadCountries(context: Context) = withContext(Dispatchers.IO) {
        val type = object : TypeToken<List<CountryItem>>() {}.type
        var countries: List<CountryItem> = ArrayList()
        try {
            val gson = Gson()
            context.resources.openRawResource(R.raw.countries).bufferedReader().use {
                countries = gson.fromJson<List<CountryItem>>(it, type)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return@withContext countries
    }

    private fun observeCategories() {

        categoriesViewModel.categories.observe(this) { categoryList ->
            if (categoryList != null) {
                categories = categoryList.toMutableList()
                Log.d(logTag, "setupCategoriesMAin: $categoryList")
            }
        }

        categoriesViewModel.errorMessage.observe(
            this
        ) { error: String? ->
            Log.d(logTag, "onCatsErro: $error")
        }

        categoriesViewModel.loadCategories()
    }

    private fun observeReports() {

        reportsViewModel.reports.observe(this) { reportList ->
            if (reportList != null) {
                Log.d(logTag, "setupReportsMAin: $reportList")
            }
        }

        reportsViewModel.errorMessage.observe(this) { error: String? ->
            Log.d(
                logTag,
                "onReportsError: $error"
            )
        }

        reportsViewModel.loadReports()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
        analytics = null
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.search_menu) {
            showSearchDialog()
        }
        if (id == R.id.home_menu) {
            if (navController.currentDestination?.id != R.id.homeFragment) {
                navController.navigate(R.id.homeFragment)
            }
        }
        if (id == R.id.my_messages) {
            // The messages menu checks App.loggedIn, while the other menu items use
            // tokenManager.isLoggedIn().
            if (App.loggedIn) {
                if (navController.currentDestination?.id != R.id.messageBoxFragment) navController.navigate(
                    R.id.messageBoxFragment
                )
            } else {
                Snackbar.make(
                    binding.root,
                    getString(R.string.login_required),
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(getString(R.string.login)) { view: View ->
                        onMessagesLoginClick(
                            view
                        )
                    }.show()
            }
        }

        if (id == R.id.settings_menu) {
            if (!tokenManager.isLoggedIn()) {
                Snackbar.make(
                    binding.root,
                    getString(R.string.login_required),
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(getString(R.string.login)) { view: View ->
                        onSettingsLoginClick(
                            view
                        )
                    }.show()
            } else {
                if (navController.currentDestination?.id != R.id.dashboardFragment) navController.navigate(
                    R.id.dashboardFragment
                )
            }
        }
        if (id == R.id.account_menu) {
            if (!tokenManager.isLoggedIn()) {
                Snackbar.make(
                    binding.root,
                    getString(R.string.login_required),
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(getString(R.string.login)) { view: View ->
                        onAccountLoginClick(
                            view
                        )
                    }.show()
            } else {
                if (navController.currentDestination?.id != R.id.dashboardFragment) navController.navigate(
                    R.id.dashboardFragment
                )
            }
        }
        if (id == R.id.add_menu) {
            if (!tokenManager.isLoggedIn()) {
                Snackbar.make(
                    binding.root,
                    getString(R.string.login_required),
                    Snackbar.LENGTH_SHORT
                )
                    .setAction(getString(R.string.login)) { view: View ->
                        onAddAdLoginClick(
                            view
                        )
                    }.show()
            } else {
                if (navController.currentDestination?.id != R.id.addNewAdFragment) navController.navigate(
                    R.id.addNewAdFragment
                )
            }
        }
        if (id == R.id.share_menu) {

            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.check_out) + " " + getString(R.string.shareAppUrl)
            )
            sendIntent.type = "text/plain"
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))

            // Analytics
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.CONTENT, FirebaseAnalytics.Event.SHARE)
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share_app")
            analytics?.logEvent(FirebaseAnalytics.Event.SHARE, bundle)
        }
        if (id == R.id.addNewStoreFragment || id == R.id.premiumPlansFragment) {
            if (navController.currentDestination?.id != id) navController.navigate(id)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver)
        showAds = false
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.size > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v((logTag), ("Permission: " + permissions[0] + "was " + grantResults[0]))
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        Log.i(
            logTag,
            "onResume: $categories"
        )
        if (categories.isEmpty()) {
            if (categoriesViewModel != null) {
                Log.i(
                    logTag,
                    "onResume: " + categories.size
                )
                categoriesViewModel.loadCategories()
            }
        }
        // The receiver is registered in onResume and unregistered in onPause, so it is never
        // registered twice.
        showAds = true
        // Start listening for new messages
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(messageReceiver, IntentFilter("com.fenravex.welletia.NEW_MESSAGE"))

        //update unread messages counter
        updateMessageBadge(App.unreadMessagesCount)
        // Each resume replaces the AdView in the container.
        loadBannerAd()
    }

    private val badge by lazy { BadgeDrawable.create(this) }

    private fun updateMessageBadge(unreadCount: Int) {
        val navView = binding.toolbarBinding.rootView
        // With at most three characters, large counts such as 1000 appear as "99+".
        badge.maxCharacterCount = 3
        badge.backgroundColor = ContextCompat.getColor(this, R.color.orange_red)
        // The one badge is attached once a count shows, and hidden again at 0.
        if (unreadCount > 0) {
            badge.number = unreadCount
            BadgeUtils.attachBadgeDrawable(badge, navView, R.id.my_messages)
        }
        badge.isVisible = unreadCount > 0
    }

    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context, intent: Intent
        ) {
            // Handle foreground message
            if (intent.hasExtra("msgid")) {
                Log.d(
                    javaClass.simpleName,
                    "onReceive: " + intent.getIntExtra("sender", 0)
                )
                // Increment local counter for instant feedback
                App.unreadMessagesCount++
                updateMessageBadge(App.unreadMessagesCount)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    // Fetch unread message count from API
    fun loadUnreadMessageCount() {
        try {
            //show number of unread messages
            Log.i(logTag, "loadNumUnreadMsgs: executing")
            messageViewModel.loadUnreadTotal()
            // Each call adds one more observer, and this is called again whenever the network
            // returns while categories are still empty.
            messageViewModel.unreadTotal.observe(this
            ) { total: Int? -> val count = total ?: 0
                App.unreadMessagesCount = count
                this@MainActivity.updateMessageBadge(
                    count
                )
            }
        } catch (ex: Exception) {
            Log.e(
                logTag,
                "loadNumUnreadMsgs: ",
                ex
            )
            ex.printStackTrace()
        }
    }

    private fun TokenManager.isLoggedIn() = hasAccessToken()

    companion object {
        /**
         * This is shared by every instance: it is false while paused and true after onResume.
         */
        private var showAds = true
    }
}
