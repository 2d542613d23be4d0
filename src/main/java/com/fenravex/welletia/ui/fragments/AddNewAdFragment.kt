/*
 * Builds the form for creating or editing a listing and sends its fields, images, category,
 * country, state and city as a multipart request through AdsViewModel. onCreate prepares the
 * authenticated API service and the condition labels. onCreateView then wires every picker and the
 * submit button, and onViewCreated fills the form when the arguments carry an ad to edit. The
 * fragment's own fields hold the chosen ids, location parts and image list, and the click handler
 * reads them at submit time, caches downsized copies of the images, and either posts a new ad or
 * edits an existing one depending on isEditMode. A successful result deletes the cached copies and
 * may, after a delay, show a rating dialog.
 */
package com.fenravex.welletia.ui.fragments

import app.adapters.CategoryAdapter
import app.adapters.ImageAdapter
import app.adapters.StoreAdapter
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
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
import welletia.net.ApiService
import welletia.net.ApiServiceFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.fenravex.welletia.App
import com.fenravex.welletia.LoginActivity
import com.fenravex.welletia.data.AdItem
import com.fenravex.welletia.data.CategoryItem
import com.fenravex.welletia.data.CountryItem
import com.fenravex.welletia.data.ImageItem
import com.fenravex.welletia.data.LocalAddress
import com.fenravex.welletia.data.Store
import com.fenravex.welletia.data.repositories.MyAdsRepository
import com.fenravex.welletia.data.repositories.MyStoresRepository
import com.fenravex.welletia.free.R
import app.dialogs.BaseInterstitialFragment
import app.dialogs.RatingDialog
import app.ui.binding.AddListingLayoutFragmentBinding
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.InterstitialAdListener
import listeners.LocationListener
import location.LocationAddressViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.session.AddressResolver
import app.session.AdsManager
import app.session.AppExecutors
import app.session.BitmapUtils
import app.session.TokenManager
import app.viewmodel.AdsViewModelFactory
import app.viewmodel.AdsViewModel
import app.viewmodel.MyCategoriesViewModel
import app.viewmodel.MyStoresViewModel
import app.viewmodel.MyStoresViewModelFactory

class AddNewAdFragment : BaseInterstitialFragment() {
    private lateinit var binding: AddListingLayoutFragmentBinding
    private lateinit var tokenManager: TokenManager
    private lateinit var apiServiceWithAuth: ApiService
    private lateinit var imgListAdapter: ImageAdapter
    private lateinit var myStoresViewModel: MyStoresViewModel
    private lateinit var myAdsViewModel: AdsViewModel
    private val categoriesViewModel: MyCategoriesViewModel by activityViewModels()
    private val locationAddressViewModel: LocationAddressViewModel by activityViewModels()

    /**
     * Requested only below API 30 (see onCreateView); each denied entry produces its own toast in
     * onPermissionsResult.
     */
    private val requiredPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
    )

    /**
     * Stays 0 for a new ad; onViewCreated sets it from the edited item's id, and only editListing
     * sends it.
     */
    private var adId: Int = 0
    /**
     * 0 means no category has been chosen; the submit handler shows the category snackbar in that
     * case and submits only when the value is positive.
     */
    private var categoryId: Int = 0
    /**
     * Stays 0 until a store is picked, and is sent as it stands with every submission.
     */
    private var storeId: Int = 0
    private var countryCode: String? = null
    private var state: String? = null
    private var city: String? = null
    /**
     * Holds "new" or "used" from the condition picker, or the raw stored value when an ad is
     * loaded for editing.
     */
    private var condition = "new"
    /**
     * Placeholder until onViewCreated sets the current calendar year; a typed year replaces it at
     * submit time.
     */
    private var year: Int = 2023
    /**
     * Filled from the categories view model when the picker is set up; onCategoryClick and
     * loadListingItem look up names in it by id.
     */
    private var categories: List<CategoryItem> = emptyList()
    private var stores: List<Store> = emptyList()
    /**
     * Upload queue shared by the gallery picker, the camera result and removeImage; both adders
     * cap it at six entries.
     */
    private val images = ArrayList<ImageItem>()
    /**
     * Holds two labels built in onCreate, index 0 for new and index 1 for used; the condition
     * picker and loadListingItem both rely on that order.
     */
    private var conditionOptions: List<String> = emptyList()
    private var localAddress: LocalAddress? = null
    private var pendingImageUri: Uri? = null
    /**
     * Set in onViewCreated when the arguments carry an ad; it switches the submit from postAd to
     * editListing.
     */
    private var isEditMode = false
    private var interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    /**
     * Replaced with the loaded list once loading finishes, and may gain one entry for the country
     * of a resolved address.
     */
    private var countries: MutableList<CountryItem> = ArrayList()
    private val logTag = "AddListingFragment"
    /**
     * Each resolved address appends its state and its city, so these lists grow across resolutions
     * and back the dropdowns by position.
     */
    private val stateList = ArrayList<String?>()
    private val cityList = ArrayList<String?>()
    private val unusedList = ArrayList<Any?>()


    /**
     * The launchers are registered as field initialisers so they exist before the fragment is
     * created, which registerForActivityResult requires.
     */
    private val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ::onPermissionsResult)
    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            onCameraResult(
                isSuccess
            )
        }
    private val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { listOfUri ->
            onImagesPicked(
                listOfUri
            )
        }

    /**
     * Logs each granted permission and shows one toast per denied one; results are only reported,
     * and nothing is requested again.
     */
    private fun onPermissionsResult(results: Map<String, Boolean>) {
        try {
            results.forEach { (permission, isGranted) ->
                if (isGranted) {
                    Log.d(logTag, "AskPermissions $permission $isGranted")
                } else {
                    Toast.makeText(
                        requireContext(),
                        "$permission ${getString(R.string.permission_required)}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The pattern needs at least one digit anywhere in the text: "abc" returns the error text and
     * "tel 5" returns null.
     */
    private fun validatePhone(): String? {
        val phone = binding.etAdPhone.editText?.text.toString()
        return if (!Regex(".*[0-9].*").matches(phone)) {
            getString(R.string.invalid_phone_num)
        } else null
    }

    /**
     * Validates the required fields when they lose focus
     */
    private fun setupValidation() {
        // Title and description are checked only when they lose focus; see validateOnFocusChange.
        binding.etAdTitle.editText?.onFocusChangedValidationRequired(binding.etAdTitle)
        binding.etAdDesc.editText?.onFocusChangedValidationRequired(binding.etAdDesc)
        validatePhone()
    }

    /**
     * Passes only when none of the three text fields carries an error. Errors are set by the focus
     * listener and by validateFields, and only the focus listener clears them, when a field loses
     * focus with text in it.
     */
    private fun isValidForm(): Boolean {
        Log.d(logTag, "isValidForm: ")
        return (binding.etAdTitle.editText?.error == null &&
                binding.etAdDesc.editText?.error == null && binding.etAdPhone.editText?.error == null)
    }

    /**
     * Fills the form from an ad being edited. Any failure, such as no loaded category having the
     * item's id, is logged and leaves the remaining fields as they were.
     */
    private fun loadListingItem(item: AdItem?) {
        try {
            if (item == null) return
            binding.etAdTitle.editText?.setText(item.title.toString())
            binding.etAdDesc.editText?.setText(item.description)
            binding.etAdPrice.editText?.setText(item.price)
            binding.etAdPhone.editText?.setText(item.phone)
            binding.etAdType.editText?.setText(item.type)
            binding.etAdModel.editText?.setText(item.model)
            binding.etAdYear.editText?.setText(item.year.toString())

            val value = item.condition.toString()
            condition = value
            // The stored value is matched against the labels after its first letter is
            // upper-cased, so "used" is looked up as "Used".
            val position = conditionOptions.indexOf(item.condition?.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase() else it.toString()
            })
            Log.d(logTag, "loadListingItem: $position")
            // With no match the field is left empty and condition keeps the stored value.
            (binding.etCondition.editText as? AutoCompleteTextView)?.setText(conditionOptions.getOrElse(position) { "" }, false)
            val matchingCategories = categories.filter {
                it.id == item.category_id
            }
            Log.d(logTag, "loadListingItem: $matchingCategories")
            // Throws when no loaded category has the item's id; the catch below then skips setting
            // categoryId.
            binding.selectCategoryChip.setText(matchingCategories[0].name)
            categoryId = item.category_id

        } catch (e: Exception) {
            Log.e(logTag, "loadListingItem: ", e)
            e.printStackTrace()
        }
    }

    private fun createImagePart(name: String, path: String): MultipartBody.Part {
        val file = File(path)
        return MultipartBody.Part.createFormData(
            name,
            file.name,
            file.asRequestBody("image/*".toMediaType())
        )
    }

    /**
     * The clicked id must be present in categories, because the first match supplies the chip
     * text.
     */
    private fun onCategoryClick(clickedCategoryId: Int, dialog: BottomSheetDialog) {
        categoryId = clickedCategoryId
        val matchingCategories = categories.filter {
            it.id == categoryId
        }
        binding.selectCategoryChip.setText(matchingCategories[0].name)
        Log.i(logTag, "onCategoryClickAdd: $matchingCategories")
        Log.i(logTag, "onCategoryClickAddId: $categoryId")
        dialog.dismiss()
    }

    /**
     * Replaces any focus listener already set on the field.
     */
    private fun EditText.onFocusChangedValidationRequired(txtInputLayout: TextInputLayout) {
        onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                validateOnFocusChange(this, txtInputLayout, hasFocus)
            }
    }

    private fun EditText.validateOnFocusChange(
        editTxt: EditText,
        inputLayout: TextInputLayout,
        hasFocus: Boolean
    ) {
        // Runs only when focus leaves the field; a field holding only spaces counts as empty and
        // gets both the error and the helper text.
        if (!hasFocus) {
            if (editTxt.text.isNullOrEmpty() || editTxt.text!!.isBlank()) {
                editTxt.error = getString(R.string.this_field_required)
                inputLayout.helperText = getString(R.string.this_field_required)
            } else {
                editTxt.error = null
                inputLayout.helperText = null
            }
        }
    }

    /**
     * Removes the image from the upload list only; what the list shows is left to the adapter that
     * called this.
     */
    private fun removeImage(img: ImageItem) {
        images.remove(img)
    }

    /**
     * Records the store for the next submission and shows its name on the chip.
     */
    private fun onStoreSelected(store: Store, dialog: BottomSheetDialog) {
        storeId = store.id
        binding.selectStoreChip.setText(store.name)
        Log.i(logTag, "onCategoryClickAdd: $store")
        dialog.dismiss()
    }

    /**
     * Resets the text fields and the images, but leaves the category, store, condition, country,
     * state and city selections unchanged.
     */
    private fun clearForm() {
        binding.etAdTitle.editText?.setText(null)
        binding.etAdDesc.editText?.setText(null)
        binding.etAdPhone.editText?.setText(null)
        binding.etAdPrice.editText?.setText(null)
        binding.etAdType.editText?.setText(null)
        binding.etAdModel.editText?.setText(null)
        binding.etAdYear.editText?.setText(null)
        images.clear()
        imgListAdapter.clearImages()
    }

    private fun pickImages() {
        imagePickerLauncher.launch("image/*")
    }

    private fun onImagesPicked(listOfUri: List<@JvmSuppressWildcards Uri>?) {
        // Keeps at most six picks and replaces the current list rather than extending it: choosing
        // nine keeps the first six.
        val selectedImages = listOfUri!!.take(6)
        images.clear()
        (0..<selectedImages.size).forEach { i ->
            images.add(ImageItem(uri = listOfUri[i]))
            // Sits inside the loop, so the adapter receives the growing list once for each kept
            // image.
            imgListAdapter.setImages(images)
        }
    }

    /**
     * Must run before any image is added, since the pick and camera callbacks and clearForm all
     * use imgListAdapter.
     */
    private fun setupImagesList() {
        imgListAdapter = ImageAdapter(requireContext()) {
            removeImage(it)
        }
        binding.rvImages.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.rvImages.adapter = imgListAdapter
    }

    private fun setupPickImagesButton() {
        binding.btnPickImages.setOnClickListener {
            pickImages()
        }
    }

    /**
     * Creates the ads view model scoped to this fragment and installs the submit handler; the try
     * covers only this setup, not the click itself.
     */
    private fun setupAddListingButton() {
        try {
            // Shared by all clicks: each submission appends the cached copies it makes, and only a
            // successful result empties the list.
            val cachedFilesUri = ArrayList<String>()
            //Initialize viewmodel
            val repository = MyAdsRepository(apiServiceWithAuth)
            val viewModel: AdsViewModel =
                ViewModelProvider(
                    this,
                    AdsViewModelFactory(repository)
                )[AdsViewModel::class.java]
            myAdsViewModel = viewModel
            binding.btnAddListing.setOnClickListener {
                //Observe loading
                myAdsViewModel.loading.observe(viewLifecycleOwner) {
                    onLoadingVisibility(it)
                }
                //Observe error message
                myAdsViewModel.errorMessage.observeOnce(
                    viewLifecycleOwner
                ) { message ->
                    onAddListingError(message)
                }
                //Observe posted ad to server
                myAdsViewModel.adItem.observeOnce(
                    viewLifecycleOwner
                ) { adItem ->
                    onAddListingSuccess(cachedFilesUri, adItem)
                }

                //Trimming the entered values
                val title = binding.etAdTitle.editText?.text.toString().trim().toString()
                val description = binding.etAdDesc.editText?.text.toString().trim().toString()
                val phoneNum = if (!binding.etAdPhone.editText?.text.isNullOrEmpty()) {
                    binding.etAdPhone.editText?.text.toString().trim()
                } else null
                val modelString = if (!binding.etAdModel.editText?.text.isNullOrEmpty()) {
                    binding.etAdModel.editText?.text.toString().trim()
                } else null
                val typeString = if (!binding.etAdType.editText?.text.isNullOrEmpty()) {
                    binding.etAdType.editText?.text.toString().trim()
                } else null
                // An empty year field keeps the current value of year.
                if (binding.etAdYear.editText?.text?.isNotEmpty() == true) year =
                    binding.etAdYear.editText?.text.toString().toInt()
                // An empty price field is sent as 0.
                val priceNum = if (binding.etAdPrice.editText?.text?.isNotEmpty() == true) {
                    binding.etAdPrice.editText?.text.toString().toFloat()
                } else 0f

                val imagePartsList = ArrayList<MultipartBody.Part>()
                //Caching images to the app dir
                for (i in images.indices) {
                    val cachedUri =
                        BitmapUtils.cacheDownsizedImage(requireContext(), images[i].uri) ?: continue
                    cachedFilesUri.add(cachedUri)
                    imagePartsList.add(createImagePart("pictures[$i]", cachedUri))
                }


                if (App.loggedIn) {
                    // Submission needs a login, loaded categories and a chosen category, checked
                    // in that order.
                    if (categories.isNotEmpty() && categoryId > 0) {
                        // Marks a blank title or description as an error before isValidForm reads
                        // the fields.
                        validateFields(title, description)

                        if (isValidForm()) {
                            if (isEditMode) {
                                myAdsViewModel.editListing(
                                    adId = adId,
                                    categoryId = categoryId,
                                    storeId = storeId,
                                    phone = phoneNum,
                                    title = title,
                                    description = description,
                                    condition = condition,
                                    countryCode = countryCode,
                                    state = state,
                                    city = city,
                                    price = priceNum,
                                    type = typeString,
                                    model = modelString,
                                    year = year,
                                    status = 30,
                                    images = imagePartsList
                                )
                            } else {
                                myAdsViewModel.postAd(
                                    categoryId = categoryId,
                                    storeId = storeId,
                                    phone = phoneNum,
                                    title = title,
                                    description = description,
                                    condition = condition,
                                    countryCode = countryCode,
                                    state = state,
                                    city = city,
                                    price = priceNum,
                                    type = typeString,
                                    model = modelString,
                                    year = year,
                                    status = 30,
                                    images = imagePartsList
                                )
                            }
                            // Runs right after the request call, not after its result;
                            // imagePartsList is a separate list, so clearing images does not alter
                            // it.
                            clearForm()
                        } else {

                            Toast.makeText(
                                requireContext(),
                                getString(R.string.verify_fields), Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (categoryId == 0) {
                        Snackbar.make(
                            binding.root, getString(R.string.category_required),
                            Snackbar.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // The images were already cached above for this click and remain listed in
                    // cachedFilesUri; the snackbar action opens the login screen.
                    Snackbar.make(
                        binding.root,
                        getString(R.string.login_required),
                        Snackbar.LENGTH_SHORT
                    )
                        .setAction(getString(R.string.login)) {
                            openLogin()
                        }
                        .show()

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(logTag, "setupBtnAddListingToServerError: ${e.message}")
        }
    }

    /**
     * Null values are ignored and leave the bar as it was.
     */
    private fun onLoadingVisibility(isLoading: Boolean?) {
        if (isLoading != null) binding.progressLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Any non-null message shows a generic failure snackbar; the message itself is only logged.
     */
    private fun onAddListingError(message: String?) {
        if (message != null) {
            Log.d(logTag, "setupBtnAddListingToServerError: $message")
            Snackbar.make(binding.root, getString(R.string.failure), Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.retry)) {
                }
                .show()
            myAdsViewModel.actionResult.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * A null ad is ignored; otherwise cleanup and the rating check run in lifecycleScope while the
     * snackbar offers to open the new listing.
     */
    private fun onAddListingSuccess(cachedFilesUri: MutableList<String>, adItem: AdItem?) {
        if (adItem != null) {
            lifecycleScope.launch {
                // cachedFilesUri is shared across clicks and also holds the copies cached by
                // submissions that failed; they are all deleted here and the list cleared.
                deleteCachedFiles(this@AddNewAdFragment, cachedFilesUri)
                cachedFilesUri.clear()
                // requestRating sleeps for one second, so it runs on the IO dispatcher and posts
                // the dialog back to the main executor itself.
                withContext(Dispatchers.IO) {
                    requestRating()
                }
            }
            Snackbar.make(binding.root, getString(R.string.success), Snackbar.LENGTH_SHORT)
                .addCallback(object : Snackbar.Callback() {})
                .setAction(getString(R.string.view_publication)) {
                    openListingDetails(adItem)
                }
                .show()
            myAdsViewModel.actionResult.removeObservers(viewLifecycleOwner)
        }
    }

    /**
     * Passes the ad under the "adItem" key, the same key onViewCreated reads to enter edit mode.
     */
    private fun openListingDetails(adItem: AdItem) {
        val bundle = bundleOf("adItem" to adItem)
        findNavController().navigate(R.id.listingDetailsFragment, bundle)
    }

    private fun openLogin() {
        startActivity(Intent(requireContext(), LoginActivity::class.java))
    }

    /**
     * Uses the categories value present at setup time; later changes in the view model are not
     * observed here, so if no value is present the list stays empty.
     */
    private fun setupCategoriesPicker() {
        val dialog = BottomSheetDialog(requireContext())
        // The dialog is built once and reused on every tap of the chip.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val view = layoutInflater.inflate(R.layout.categories_list_layout, null)
        val recyclerViewList =
            view.findViewById<RecyclerView>(R.id.rvCategoryList)
        val adapter = CategoryAdapter(requireContext()) {
            onCategoryClick(it, dialog)
        }
        categoriesViewModel.categories.value?.let {
            categories = it
            adapter.setItems(it)
        }
        recyclerViewList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerViewList.adapter = adapter
        dialog.setContentView(view)
        binding.selectCategoryChip.setOnClickListener {
            dialog.show()
        }
    }

    /**
     * Called after the countries load; the dropdown uses a mapped list of names, so entries added
     * to countries later do not appear in it.
     */
    private fun setupCountries() {
        val adapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            countries.map { it.name }
        )
        (binding.etCountry.editText as? AutoCompleteTextView)?.setAdapter(adapter)
        (binding.etCountry.editText as? AutoCompleteTextView)?.setOnItemClickListener { parent, _, position, id ->
            val query = parent.getItemAtPosition(position).toString()
            // Finds the country by its displayed name and stores its alpha-2 code; when names
            // repeat, the first match wins.
            val countryCodeAlpha2 = countries.filter {
                it.name == query
            }[0].alpha2Code!!
            countryCode = countryCodeAlpha2
        }
    }

    /**
     * Position 0 maps to "new" and any other position to "used", matching the order of
     * conditionOptions.
     */
    private fun setupConditionPicker() {
        val adapter =
            ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_2,
                android.R.id.text1,
                conditionOptions
            )
        (binding.etCondition.editText as? AutoCompleteTextView)?.setAdapter(adapter)
        binding.etCondition.editText?.setSelection(0)
        (binding.etCondition.editText as? AutoCompleteTextView)?.setOnItemClickListener { _, _, p, _ ->
            condition = if (p == 0) "new" else "used"
        }
    }

    /**
     * Does nothing when location is disabled; otherwise a non-null location triggers address
     * resolution, which fills the country, state and city choices.
     */
    private fun setupLocation() {
        if (AddressResolver.isLocationEnabled(requireContext())) {
            AddressResolver.getCurrentLocation(requireContext(),
                object : LocationListener {
                    override fun onLocation(location: Location?) {
                        if (location != null) {
                            locationAddressViewModel.requestAddress(
                                requireContext(), location
                            )
                            locationAddressViewModel.addressData.observe(
                                viewLifecycleOwner
                            ) { address ->
                                onAddressResolved(address)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Stores the address, adds its country to countries when no entry has that name, and appends
     * its state and city to the dropdown lists.
     */
    private fun onAddressResolved(address: LocalAddress?) {
        localAddress = address
        binding.let {
            val nameList = countries

            val containsCountry = nameList.any { it.name == address?.country }

            if (!containsCountry) {
                nameList.add(
                    CountryItem(nameList.size, address?.country!!, null, address?.countryCode)
                )
            }
            stateList.add(address?.state)
            // The adapter is rebuilt on each resolution from the accumulated list, so a state seen
            // twice appears twice.
            val arrayAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, stateList)
            (binding.etState.editText as? AutoCompleteTextView)?.setAdapter(arrayAdapter)
            (binding.etState.editText as? AutoCompleteTextView)?.setOnItemClickListener { _, _, p, _ ->
                state = stateList[p]
                Log.d(logTag, "setupCategories: ${stateList[p]}")
            }

            cityList.add(address?.city)
            val cityAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, cityList)
            (binding.etCity.editText as? AutoCompleteTextView)?.setAdapter(cityAdapter)
            (binding.etCity.editText as? AutoCompleteTextView)?.setOnItemClickListener { _, _, p, _ ->
                city = cityList[p]
                Log.d(logTag, "setupCategories: ${cityList[p]}")
            }

            // These replace the logging listeners set above
            (binding.etState.editText as? AutoCompleteTextView)?.setOnItemClickListener { _, _, p, _ ->
                state = stateList[p]
            }
            (binding.etCity.editText as? AutoCompleteTextView)?.setOnItemClickListener { _, _, p, _ ->
                city = cityList[p]
            }
        }

    }

    /**
     * Starts loading stores during setup, before the sheet is shown, so when the sheet opens it
     * shows either the results or its progress bar.
     */
    private fun setupStoresPicker() {
        val repository = MyStoresRepository(apiServiceWithAuth)
        val viewModel: MyStoresViewModel =
            ViewModelProvider(
                this,
                MyStoresViewModelFactory(repository)
            )[MyStoresViewModel::class.java]
        myStoresViewModel = viewModel

        val dialog = BottomSheetDialog(requireContext())
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val view = layoutInflater.inflate(R.layout.stores_list_layout, null)
        val recyclerViewList =
            view.findViewById<RecyclerView>(R.id.rvStoreList)
        val progressBar =
            view.findViewById<ProgressBar>(R.id.progressBar)
        val adapter = StoreAdapter(requireContext(), {
            onStoreSelected(it, dialog)
        }, null, null, null)

        // loading drives the progress bar inside the sheet, not the form's own bar.
        myStoresViewModel.loadStores()
        myStoresViewModel.loading.observe(viewLifecycleOwner) {
            progressBar.visibility = if (it == true) View.VISIBLE else View.GONE
        }
        myStoresViewModel.storeList.observe(viewLifecycleOwner) {
            if (it != null) {
                stores = it
                adapter.setStores(it)
            }
        }

        recyclerViewList.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerViewList.adapter = adapter

        dialog.setContentView(view)

        binding.selectStoreChip.setOnClickListener {
            dialog.show()
        }


    }

    /**
     * Runs off the main thread. It reads usage counters from "prefs", waits one second, then posts
     * the dialog only when APP_USE_TIMES is above 7 or APP_USAGE_DURATION is above 400 and
     * SHOW_RATING_DIALOG is still 0. For example, 8 and 100 qualify, but 5 and 400 do not.
     */
    private fun requestRating() {
        val prefs = requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val useTimes = prefs.getInt("APP_USE_TIMES", 0)
        val appDuration = prefs.getInt("APP_USAGE_DURATION", 0)
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        if (useTimes > 7 || appDuration > 400) {
            if (prefs.getInt("SHOW_RATING_DIALOG", 0) == 0) {
                AppExecutors.getInstance().mainExecutor.execute { showRatingDialog(prefs) }
            }
        }
    }

    private fun showRatingDialog(prefs: SharedPreferences) {
        // The check happens when the posted task runs, since the fragment may have left its
        // activity during the delay.
        if (!isAdded) return
        try {
            // Both times are in seconds. If the dialog was last shown an hour ago, the gap is
            // 3600, which is under 86400, so nothing is shown; a missing date reads as 0, so the
            // first check passes.
            val secondsSinceShown = System.currentTimeMillis() / 1000 - prefs.getLong("SHOW_RATING_DATE", 0)
            if (secondsSinceShown >= 24 * 60 * 60) {
                val dialog = RatingDialog()
                dialog.show(requireActivity().supportFragmentManager, null)
                val editor = prefs.edit()
                // Stores the new time so that the next dialog waits at least a day.
                editor.putLong("SHOW_RATING_DATE", System.currentTimeMillis() / 1000)
                editor.apply()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Adds the photo at pendingImageUri when the capture succeeded and fewer than six images are
     * queued; at six it only shows the limit message.
     */
    private fun onCameraResult(success: Boolean?) {
        if (success!!) {
            pendingImageUri?.let { fileUri ->
                if (images.size < 6) {
                    images.add(ImageItem(uri = fileUri))
                    imgListAdapter.setImages(images)
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.images_max_selection_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Only sets errors and never clears them, so a field fixed after a failed submit stays invalid
     * until it loses focus with text in it; only the title's helper text is recoloured.
     */
    private fun validateFields(title: String, description: String) {
        if (title.isEmpty() || title.isBlank()) {
            binding.etAdTitle.editText?.error = getString(R.string.this_field_required)
            binding.etAdTitle.setHelperTextColor(
                androidx.appcompat.content.res.AppCompatResources.getColorStateList(
                    requireContext(),
                    R.color.orange_red
                )
            )
            binding.etAdTitle.helperText = getString(R.string.this_field_required)
        }

        if (description.isEmpty() || description.isBlank()) {
            binding.etAdDesc.editText?.error = getString(R.string.this_field_required)
            binding.etAdDesc.helperText = getString(R.string.this_field_required)
        }
    }


    /**
     * Order matters here: setupAddListingButton and setupStoresPicker need apiServiceWithAuth from
     * onCreate, and setupConditionPicker needs conditionOptions.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AddListingLayoutFragmentBinding.inflate(inflater, container, false)
        // The loaded ad is only stored in interstitialAd here; a failure is logged.
        AdsManager.loadInterstitial(requireContext(), object : InterstitialAdListener {
            override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                this@AddNewAdFragment.interstitialAd = interstitialAd
            }

            override fun onAdFailed(error: String) {
                Log.d(logTag, "onLoadInterstitialAdFailed:  $error")
            }
        })
        // Tied to the view lifecycle, so loading stops if the view is destroyed; entries are
        // numbered from 1 before the dropdown is built.
        viewLifecycleOwner.lifecycleScope.launch {
            countries = loadCountries(requireContext()).toMutableList()
            countries.forEachIndexed { index, countryItem ->
                countryItem.id = index + 1
            }
            setupCountries()
        }
        setupValidation()
        setupLocation()
        setupConditionPicker()
        setupCategoriesPicker()
        setupStoresPicker()
        setupPickImagesButton()
        setupImagesList()
        setupAddListingButton()


        // Requested only below API 30.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            permissionsLauncher.launch(requiredPermissions)
        }
        return binding.root
    }

    /**
     * Clears the ad reference along with the view, since the ad was loaded in onCreateView.
     */
    override fun onDestroyView() {
        interstitialAd = null
        super.onDestroyView()
    }

    /**
     * The observer detaches after the first new value, including a null one; a value the LiveData
     * already holds is skipped.
     */
    fun <T> LiveData<T>.observeOnce(
        owner: LifecycleOwner,
        observer: Observer<T>
    ) {
        var stale = isInitialized
        observe(owner, object : Observer<T> {
            override fun onChanged(value: T) {
                if (stale) { stale = false; return }
                observer.onChanged(value)
                // Removes the wrapper registered above, not the caller's observer, which was never
                // registered directly.
                removeObserver(this)
            }
        })
    }

    /**
     * Runs the loader on the IO dispatcher and returns its result to the caller's context.
     */
    suspend fun loadCountries(context: Context) = withContext(Dispatchers.IO) {
        CountriesLoader(context).load()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs before loadListingItem, so the current year is the default for a new ad only.
        year = Calendar.getInstance().get(Calendar.YEAR)
        binding.etAdYear.editText?.setText("$year")
        // An "adItem" argument switches the form to edit mode: the fields are filled, the item's
        // id is kept for editListing, and the button is relabelled.
        arguments?.let { bundle ->
            val item = bundle.getParcelable<AdItem>("adItem")
            item?.let {
                loadListingItem(item)
                isEditMode = true
                adId = item.id
                binding.btnAddListing.setText(R.string.update)
            }
        }
        // The store chip is hidden, though the stores picker was still set up and storeId is still
        // sent.
        binding.selectStoreChip.visibility = View.GONE
    }

    /**
     * Runs before onCreateView, so the API service and the condition labels exist by the time the
     * pickers and the submit button are wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same "prefs" file that requestRating reads.
        tokenManager =
            TokenManager.getInstance(requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE))
        apiServiceWithAuth = ApiServiceFactory.createServiceWithAuth(ApiService::class.java, tokenManager)
        conditionOptions = listOf(getString(R.string.newCondition),
            requireActivity().getString(R.string.used)
        )
    }
}

/**
 * Gives the binding's views the short names the fragment uses; each one simply returns the
 * generated property.
 */
private val AddListingLayoutFragmentBinding.btnPickImages get() = btnAddImgToList
private val AddListingLayoutFragmentBinding.etAdPhone get() = etAdTel
private val AddListingLayoutFragmentBinding.etAdPrice get() = etAddAdInititalOffer
private val AddListingLayoutFragmentBinding.etCity get() = mnAddAdCity
private val AddListingLayoutFragmentBinding.etCondition get() = mnAddAdCondition
private val AddListingLayoutFragmentBinding.etCountry get() = mnAddAdCountry
private val AddListingLayoutFragmentBinding.etState get() = mnAddAdState
private val AddListingLayoutFragmentBinding.progressLoading get() = progressBar
private val AddListingLayoutFragmentBinding.rvImages get() = rvImgList
private val AddListingLayoutFragmentBinding.selectCategoryChip get() = selectedCategoryChip
