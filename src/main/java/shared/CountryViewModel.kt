package shared

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the country code picked in MainActivity's country sheet.
 */
class CountryViewModel : ViewModel() {
    val countryCode = MutableLiveData<String>()
}
