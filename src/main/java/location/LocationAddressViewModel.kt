package location

import android.content.Context
import android.location.Location
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.session.AddressResolver
import kotlinx.coroutines.launch

class LocationAddressViewModel : ViewModel() {
    private val addressData = MutableLiveData<Address>()

    fun requestAddress(context: Context, location: Location) {
        viewModelScope.launch {
            try {
                val liveData = getAddressData()
                val address = AddressResolver.resolve(context, location)
                liveData.q(address)
            } catch (e: Exception) {
                Log.e("LocationAddrViewmodel", "getCurrentAddress: ", e)
                e.printStackTrace()
            }
        }
    }

    fun getAddressData(): MutableLiveData<Address> = addressData
}
