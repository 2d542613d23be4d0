/*
 * Resolves a Location into a LocalAddress in a coroutine tied to the ViewModel and publishes it
 * through addressData; failures are only logged, so observers keep the previous value.
 */
package location

import android.content.Context
import android.location.Location
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.session.AddressResolver
import com.fenravex.welletia.data.LocalAddress
import kotlinx.coroutines.launch

class LocationAddressViewModel : ViewModel() {
    val addressData = MutableLiveData<LocalAddress>()

    fun requestAddress(context: Context, location: Location) {
        viewModelScope.launch {
            try {
                val address = AddressResolver.reverseGeocode(context, location)
                // viewModelScope runs on the main thread, so setting value directly is allowed
                // here.
                addressData.value = address
            } catch (e: Exception) {
                Log.e("LocationAddrViewmodel", "getCurrentAddress: ", e)
                e.printStackTrace()
            }
        }
    }
}
