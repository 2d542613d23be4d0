/*
 * Runs a screen where a user creates a store, or edits one, and sends it to the server through
 * MyStoresViewModel. onCreate builds the token manager, and onCreateView then inflates the
 * binding, starts loading an ad, loads the countries off the main thread and wires the fields,
 * image list, submit button and permission request; onViewCreated switches to update mode when the
 * arguments carry a Store. A location lookup fills the state and city choices, and the dropdown
 * listeners set countryCode, state, city and storePicUri. The submit click reads those fields,
 * observes the view model's results and calls create or edit.
 */
package com.fenravex.welletia.ui.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.navigation.fragment.findNavController
import app.dialogs.BaseInterstitialFragment
import app.adapters.ImageAdapter
import app.session.TokenManager
import app.ui.binding.AddStoreLayoutFragmentBinding
import app.viewmodel.MyStoresViewModel
import app.viewmodel.MyStoresViewModelFactory
import app.session.AdsManager
import app.session.BitmapUtils
import app.session.AddressResolver
import app.listeners.InterstitialAdListener
import listeners.LocationListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.fenravex.welletia.App
import com.fenravex.welletia.LoginActivity
import com.fenravex.welletia.data.CountryItem
import com.fenravex.welletia.data.ImageItem
import com.fenravex.welletia.data.LocalAddress
import com.fenravex.welletia.data.Store
import com.fenravex.welletia.data.repositories.MyStoresRepository
import com.fenravex.welletia.free.R
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationAddressViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class AddNewStoreFragment : BaseInterstitialFragment() {
    private val TAG = "AddStoreFragment"
    private lateinit var binding: AddStoreLayoutFragmentBinding
    private lateinit var myStoresViewModel: MyStoresViewModel
    /**
     * Sent only when isUpdate is true; 0 stays in place for a new store.
     */
    private var storeId: Int = 0
    private var isUpdate: Boolean = false
    private val locationAddressViewModel: LocationAddressViewModel by activityViewModels()
    private var countries: MutableList<CountryItem> = mutableListOf()
    private var cities: MutableList<String?> = mutableListOf()
    private var categories: MutableList<String> = mutableListOf()
    private var states: MutableList<String?> = mutableListOf()
    /**
     * countryCode, state and city stay null until the user picks from a dropdown, and are passed
     * to the view model as they are.
     */
    private var countryCode: String? = null
    private var state: String? = null
    private var city: String? = null
    private lateinit var imgListAdapter: ImageAdapter
    private val imageList = mutableListOf<ImageItem>()
    private var localAddress: LocalAddress? = null
    /**
     * The one picture that is uploaded; the image list can show several, but only this URI becomes
     * the request part.
     */
    private var storePicUri: Uri? = null
    private lateinit var apiServiceWithAuth: ApiService
    private lateinit var tokenManager: TokenManager
    private var interstitialAd: InterstitialAd? = null

    private fun setupTextFieldValidation() {
        binding.etStoreName.editText?.attachFocusValidation(binding.etStoreName)
        binding.etStoreDesc.editText?.attachFocusValidation(binding.etStoreDesc)
        validatePhone()
    }

    /**
     * The form is valid only when none of the three EditTexts has an error, so it depends on
     * validateFields or the focus listeners having run first; errors set on the TextInputLayout
     * alone are not seen here.
     */
    private fun isValidForm(): Boolean {
        Log.d(TAG, "isValidForm: ")
        val nameError = binding.etStoreName.editText?.error
        val descError = binding.etStoreDesc.editText?.error
        val phoneError = binding.etStoreTel.editText?.error

        return nameError == null
                && descError == null
                && phoneError == null
    }

    /**
     * Only the three text fields are restored; the country, state, city and picture of the store
     * being edited are left empty.
     */
    private fun fillForm(store: Store?) {
        try {
            store?.let {
                binding.etStoreName.editText?.setText(it.name.toString())
                binding.etStoreDesc.editText?.setText(it.description)
                binding.etStoreTel.editText?.setText(it.phone)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun buildImagePart(partName: String, path: String): MultipartBody.Part {
        val file = File(path)
        val fileName = file.name
        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(partName, fileName, requestFile)
    }

    // Marks the field as required when it loses focus while blank
    private fun EditText.attachFocusValidation(layout: TextInputLayout) {
        // The error set on the EditText is what isValidForm reads, while helperText is the visible
        // hint under the layout; leaving the field with text clears both.
        setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (text.isNullOrBlank()) {
                    error = getString(R.string.this_field_required)
                    layout.helperText = getString(R.string.this_field_required)
                } else {
                    error = null
                    layout.helperText = null
                }
            }
        }
    }

    /**
     * storePicUri falls back to the last remaining item, e.g. removing b from [a, b] makes a the
     * upload, and removing the only item leaves null.
     */
    private fun removeImage(item: ImageItem) {
        imageList.remove(item)
        storePicUri = imageList.lastOrNull()?.uri
    }

    /**
     * Only the texts are emptied; countryCode, state and city keep their last picks for the next
     * submission.
     */
    private fun clearForm() {
        binding.etStoreName.editText?.text = null
        binding.etStoreDesc.editText?.text = null
        binding.etStoreTel.editText?.text = null
    }

    /**
     * Both launchers are created as property initializers because registerForActivityResult has to
     * be called while the fragment is being created, before it is started.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            handlePermissionResults(map)
        }
    private val imageLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.GetContent()) {
            onImagePicked(it)
        }

    private fun pickImage() {
        imageLauncher.launch("image/*")
    }

    private fun setupImagePicker() {
        binding.btnAddImgToList.setOnClickListener {
            pickImage()
        }
    }

    /**
     * A failed load is only logged and leaves interstitialAd null, so the success snackbar's
     * dismiss then shows no ad.
     */
    private fun loadInterstitialAd() {
        AdsManager.loadInterstitial(
            requireContext(),
            object : InterstitialAdListener {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailed(message: String?) {
                    Log.d(TAG, "onLoadInterstitialAdFailed:  $message")
                }
            }
        )

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated before anything else, since every setup call below reads it.
        binding = AddStoreLayoutFragmentBinding.inflate(
            inflater, container, false
        )
        loadInterstitialAd()
        // Bound to the view lifecycle, so the load is cancelled if the view is destroyed first;
        // ids are numbered from 1, e.g. the third entry in the file gets id 3.
        viewLifecycleOwner.lifecycleScope.launch {
            countries = loadCountries(requireContext()).toMutableList()
            countries.forEachIndexed { index, country ->
                country.id = index + 1
            }
            setupCountryDropdown()
        }
        setupTextFieldValidation()
        setupAddressLookup()
        setupImagePicker()
        setupImageList()
        setupSubmitButton()

        // Asked each time the view is created; denied entries only produce a toast in
        // handlePermissionResults and do not stop the screen.
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )

        return binding.root
    }

    /**
     * The catch covers only this setup; the click handler runs later, outside the try.
     */
    private fun setupSubmitButton() {
        try {

            // Paths of the downsized copies made for upload; the list is emptied when the server
            // returns a store.
            val cachedFilesUri = mutableListOf<String>()

            // Needs tokenManager, which onCreate sets before onCreateView calls this.
            apiServiceWithAuth = ApiServiceFactory.createServiceWithAuth(
                ApiService::class.java,
                tokenManager
            )
            val myStoresRepository = MyStoresRepository(apiServiceWithAuth)
            myStoresViewModel = ViewModelProvider(
                this,
                MyStoresViewModelFactory(myStoresRepository)
            ).get(MyStoresViewModel::class.java)

            // Each click registers its own observers on loading, errorMessage and selectedStore
            // before sending the request, so the result of this click reaches them.
            binding.btnAddStore.setOnClickListener {

                // A null loading value leaves the progress bar as it is.
                myStoresViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
                    if (isLoading != null) {
                        if (isLoading)
                            binding.progressBar.visibility = View.VISIBLE
                        else
                            binding.progressBar.visibility = View.GONE
                    }
                }
                // A cleared (null) value is ignored, so a later click never sees this one. removeObservers also
                // detaches every other observer this view has on errorMessage.
                myStoresViewModel.errorMessage.observe(viewLifecycleOwner) {
                    if (it != null) {
                        Snackbar.make(
                            binding.root,
                            getString(R.string.failure),
                            Snackbar.LENGTH_SHORT
                        ).setAction(getString(R.string.retry)) {
                            // The action only dismisses the snackbar
                        }.show()
                        myStoresViewModel.errorMessage.removeObservers(viewLifecycleOwner)
                        myStoresViewModel.errorMessage.value = null

                    }
                }

                // Reached only with a non-null store, so the value cleared below does not show the
                // snackbar again.
                myStoresViewModel.selectedStore.observe(viewLifecycleOwner) { store ->
                    if (store != null) {
                        // Uses the fragment's own lifecycleScope, not the view's.
                        lifecycleScope.launch {
                            cachedFilesUri.clear()
                        }
                        Snackbar.make(
                            binding.root,
                            getString(R.string.success),
                            Snackbar.LENGTH_SHORT
                        ).addCallback(object :
                            Snackbar.Callback() {
                            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                                // The ad is shown after the success snackbar goes away, by timeout
                                // or by its action, and only if one has loaded.
                                interstitialAd?.show(requireActivity())
                            }
                        })
                            .setAction(getString(R.string.view_publication)) {
                                // "storeItem" is the key onViewCreated reads, so the details
                                // screen gets the store under the same name this screen uses for
                                // update mode.
                                val bundle = bundleOf("storeItem" to store)
                                findNavController().navigate(R.id.storeDetailsFragment, bundle)
                            }.show()
                        // LiveData hands its current value to every new observer, so detaching and
                        // then clearing to null keeps the next click's observer from seeing this
                        // store as a new success.
                        myStoresViewModel.selectedStore.removeObservers(viewLifecycleOwner)
                        myStoresViewModel.selectedStore.value = null

                    }
                }
                val storeName =
                    binding.etStoreName.editText?.text.toString().trim()
                val storeDesc =
                    binding.etStoreDesc.editText?.text.toString().trim()
                val phone =
                    binding.etStoreTel.editText?.text.toString().trim()

                Log.d(TAG, "setupBtnAddStoreToServer: $phone")
                // The picture is downsized before the login and form checks, so a copy can be
                // cached even when nothing is sent; if caching returns null the request goes
                // without a picture.
                val storePicPart: MultipartBody.Part? = storePicUri?.let {

                    val cachedPath = BitmapUtils.cacheDownsizedImage(requireContext(), it) ?: return@let null

                    cachedFilesUri.add(cachedPath)
                    buildImagePart("picture", cachedPath)
                }
                // Without a session, nothing is validated or sent; the snackbar offers to open
                // LoginActivity instead.
                if (App.loggedIn) {
                    validateFields(
                        storeName,
                        storeDesc
                    )
                    // validateFields runs first so that a blank name or description has its error
                    // set before it is read, e.g. a name of "   " trims to empty, gets an error,
                    // and the toast is shown.
                    if (isValidForm()) {

                        // Update mode is chosen in onViewCreated when a Store came in the
                        // arguments; editStore then gets that store's id.
                        if (isUpdate) {
                            myStoresViewModel.editStore(
                                storeId,
                                storeName,
                                storeDesc,
                                phone,
                                countryCode,
                                state,
                                city,
                                storePicPart
                            )
                        } else {
                            myStoresViewModel.createStore(
                                storeName,
                                storeDesc,
                                phone,
                                countryCode,
                                state,
                                city,
                                storePicPart
                            )

                        }
                        // The form and images are reset right after the request is handed to the
                        // view model, before any result arrives.
                        clearForm()
                        imageList.clear()
                        imgListAdapter.setImages(imageList)
                        storePicUri = null
                    } else {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.verify_fields),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    val action = Snackbar.make(
                        binding.root,
                        getString(R.string.login_required),
                        Snackbar.LENGTH_SHORT
                    ).apply {
                        setAction(getString(R.string.login)) {
                            startActivity(Intent(requireContext(), LoginActivity::class.java))
                        }
                    }
                    action.show()
                }

            }
        } catch (exception: Exception) {

            exception.printStackTrace()
            Log.e(TAG, "setupBtnAddListingToServerError: ${exception.message}")
        }
    }

    /**
     * When the arguments hold a Store under "storeItem", the screen edits that store: the text
     * fields are filled, its id is kept for editStore and the button reads update.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            val bundleStore = it.getParcelable<Store>("storeItem")
            bundleStore?.let {
                fillForm(it)
                storeId = it.id
                isUpdate = true
                binding.btnAddStore.text = getString(R.string.update)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here because onCreate runs before onCreateView, where setupSubmitButton needs it.
        tokenManager = TokenManager.getInstance(
            requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        )
    }

    private fun setupCountryDropdown() {
        // countriesNames is a separate list built once, so countries appended later by the address
        // lookup are not added to this adapter.
        val countriesNames = countries.map { it.name }
        val countriesAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            countriesNames
        )

        (binding.mnAddStoreCountry.editText as? AutoCompleteTextView)?.apply {
            setAdapter(countriesAdapter)
        }
        (binding.mnAddStoreCountry.editText as? AutoCompleteTextView)?.setOnItemClickListener { parent, _, position, _ ->
            val selectedItem = parent.getItemAtPosition(position).toString()
            // The chosen text is matched back to the list by name, and the first match is used.
            // The country code is the alpha-2 code of alpha3Code; an entry from the resolved address
            // already holds its two-letter code there.
            val countryItem: CountryItem = countries.filter { it.name == selectedItem }[0]
            // !! throws if the matched item has no alpha2Code.
            countryCode = countryItem.alpha2Code!!
        }

    }


    private fun setupAddressLookup() {
        // Nothing is looked up when location is off on the device; the state and city lists then
        // stay empty.
        if (AddressResolver.isLocationEnabled(requireContext())) {
            AddressResolver.getCurrentLocation(requireContext(), object : LocationListener {
                override fun onLocation(location: Location?) {
                    location?.let {
                        // The address is requested first and addressData is then observed, so a
                        // value already held by the activity-scoped model is delivered at once.
                        locationAddressViewModel.requestAddress(
                            requireContext(),
                            location
                        )
                        locationAddressViewModel.addressData.observe(viewLifecycleOwner) {
                            localAddress = it
                            // A country from the address is appended only if no item has the same
                            // name; its id is the list size before the add, e.g. 3 when three
                            // countries are loaded.
                            if (localAddress?.country != null && !countries.any { country -> country.name == localAddress?.country }) {

                                countries
                                    .add(
                                        CountryItem(
                                            countries.size,
                                            localAddress?.country!!,
                                            null,
                                            localAddress?.countryCode
                                        )
                                    )
                            }
                            // Every address emission appends its state and city, when it has them,
                            // to the lists. state and city are set only when the user picks from
                            // these lists.
                            it?.state?.let { s -> states.add(s) }
                            (binding.mnAddStoreState.editText as? AutoCompleteTextView)?.apply {
                                // A new adapter is built on each emission, over the states list
                                // itself, so earlier entries stay in the list.
                                val statesAdapter = ArrayAdapter(
                                    requireContext(),
                                    android.R.layout.simple_list_item_1,
                                    states
                                )
                                setAdapter(statesAdapter)
                            }
                            (binding.mnAddStoreState.editText as? AutoCompleteTextView)?.setOnItemClickListener { parent, view, position, id ->
                                Log.d(TAG, "setupCategories: ${states[position]}")
                            }

                            it?.city?.let { c -> cities.add(c) }
                            (binding.mnAddStoreCity.editText as? AutoCompleteTextView)?.apply {
                                val citiesAdapter =
                                    ArrayAdapter(
                                        requireContext(),
                                        android.R.layout.simple_list_item_1,
                                        cities
                                    )
                                setAdapter(citiesAdapter)
                            }
                            (binding.mnAddStoreCity.editText as? AutoCompleteTextView)?.setOnItemClickListener { parent, view, position, id ->
                                Log.d(TAG, "setupCategories: ${cities[position]}")
                            }

                            // These listeners replace the logging ones set above
                            ((binding.mnAddStoreState.editText) as? AutoCompleteTextView)?.setOnItemClickListener { parent, view, position, id ->
                                state = states[position]
                            }

                            ((binding.mnAddStoreCity.editText) as? AutoCompleteTextView)?.setOnItemClickListener { parent, view, position, id ->
                                city = cities[position]
                            }
                        }
                    }
                }
            })
        }

    }


    /**
     * The adapter's remove callback goes to removeImage, which also moves storePicUri; the list
     * scrolls horizontally.
     */
    private fun setupImageList() {
        imgListAdapter = ImageAdapter(requireContext()) {
            removeImage(it)
        }
        binding.rvImgList.run {
            layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = imgListAdapter
        }

    }

    /**
     * Sets errors only on empty or blank text and never clears them; a field is cleared only by
     * its focus listener once it loses focus with text.
     */
    private fun validateFields(storeName: String, storeDesc: String) {
        if (storeName.isEmpty() || storeName.isBlank()) {
            binding.etStoreName.editText?.error =
                getString(R.string.this_field_required)
            // The name field also turns its helper text orange red; the description keeps its
            // default color.
            binding.etStoreName.setHelperTextColor(
                AppCompatResources.getColorStateList(requireContext(), R.color.orange_red)
            )
            binding.etStoreName.helperText =
                getString(R.string.this_field_required)
        }

        if (storeDesc.isEmpty() || storeDesc.isBlank()) {
            binding.etStoreDesc.editText?.error =
                getString(R.string.this_field_required)
            binding.etStoreDesc.helperText =
                getString(R.string.this_field_required)
        }


    }

    private fun handlePermissionResults(permissions: Map<String, Boolean>) {

        // One toast for each denied permission, e.g. two denials give two toasts in a row.
        permissions.forEach { (perm, granted) ->
            if (!granted) {

                Toast.makeText(
                    requireContext(),
                    "$perm ${getString(R.string.permission_required)}",
                    Toast.LENGTH_SHORT
                ).show()

            } else {

                Log.d(TAG, "AskPermissions $perm $granted")

            }
        }
    }

    /**
     * Returns an error message when the phone text has no digit at all and null otherwise, e.g.
     * "abc" gives the message and "tel 5" gives null; . does not match a line break, so text
     * spanning lines also gives the message.
     */
    private fun validatePhone(): String? {
        val phone = binding.etStoreTel.editText?.text.toString()
        return if (!Regex(".*[0-9].*").matches(phone)) {
            getString(R.string.invalid_phone_num)
        } else {
            null
        }
    }

    /**
     * A cancelled pick gives null. The list is still refreshed, and storePicUri keeps the latest
     * successful pick, which is the one uploaded.
     */
    private fun onImagePicked(uri: Uri?) {
        uri?.let {
            imageList.add(
                ImageItem(it)
            )
        }

        // The adapter is given the whole list again after each pick, including a cancelled one.
        imgListAdapter.setImages(imageList)
        uri?.let { storePicUri = it }

    }

    /**
     * The wrapper detaches itself after the first value it delivers, which can be a value the
     * LiveData already held when observed.
     */
    fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
        observe(lifecycleOwner, object : Observer<T> {
            override fun onChanged(value: T) {
                observer.onChanged(value)
                removeObserver(this)
            }
        })
    }

    /**
     * Reads the raw countries resource on the IO dispatcher, since resource reads block.
     */
    suspend fun loadCountries(context: Context): List<CountryItem> = withContext(Dispatchers.IO) {
        // use closes the reader after the whole resource is read into one string.
        val json = context.resources.openRawResource(R.raw.countries).bufferedReader().use { it.readText() }
        // Gson reads the text as a JSON array of CountryItem; text that is not such an array
        // throws here.
        Gson().fromJson(json, Array<CountryItem>::class.java).toList()
    }

    override fun onDestroyView() {
        // The ad reference is dropped with the view; onCreateView loads a fresh one when the view
        // is created again.
        interstitialAd = null
        super.onDestroyView()
    }
}
