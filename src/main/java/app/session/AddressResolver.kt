/*
 * Turns the device's position into a country, state and city record. getCurrentLocation asks the
 * fused provider for a single fix and hands it to a listener. reverseGeocode then looks up a
 * Location with the platform Geocoder off the main thread and maps the first match into a
 * LocalAddress. isLocationEnabled tells whether location is switched on at all.
 */
package app.session

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.Task
import com.fenravex.welletia.data.LocalAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import listeners.LocationListener
import java.util.Locale

object AddressResolver {

    private fun logTask(task: Task<Location>) {
        Log.d("TAG", "getLocationTask: $task")
    }

    /**
     * True when either the GPS or the network provider is on, so a device with only network
     * location enabled still counts as enabled.
     */
    fun isLocationEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
    /**
     * Returns null when no geocoder backend is present, when myLocation is null below API 33, or
     * when the lookup finds nothing or reports an error. Otherwise it returns a LocalAddress built
     * from the first result and the given coordinates.
     */
    suspend fun reverseGeocode(context: Context, myLocation: Location?): LocalAddress? {
        // Runs on the IO dispatcher because the getFromLocation call used below API 33 blocks
        // until the lookup finishes.
        return withContext(Dispatchers.IO) {
            val geocoder = Geocoder(context, Locale.getDefault())
            var addressList: List<Address>? = null
            var localAddress: LocalAddress? = null
            if (Geocoder.isPresent()) { // for check is present geocoder before
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and above, the listener overload is used, and a null myLocation
                    // throws here. The older branch leaves addressList null instead.
                    // The listener answers later, on another thread: wait for it.
                    addressList = suspendCoroutine { done ->
                        geocoder.getFromLocation(myLocation!!.latitude, myLocation.longitude, 1, object : Geocoder.GeocodeListener {
                            override fun onGeocode(addresses: MutableList<Address>) = done.resume(addresses)
                            // Each callback resumes the coroutine once; an error becomes a null
                            // list, which leads to a null result.
                            override fun onError(errorMessage: String?) = done.resume(null)
                        })
                    }
                } else {
                    addressList = myLocation?.let {
                        // A max result count of 1 is enough because only the first address is read
                        // below.
                        geocoder.getFromLocation(it.latitude, it.longitude,  1 )
                    }
                }
                addressList?.takeIf { it.isNotEmpty() }?.let {
                    // myLocation is not null at this point, because a non-empty list can only come
                    // from a lookup made with it.
                    localAddress = LocalAddress(
                        countryCode = it[0].countryCode,
                        country = it[0].countryName,
                        state = it[0].adminArea,
                        city = it[0].locality,
                        longitude = myLocation!!.longitude,
                        latitude = myLocation.latitude
                    )
                }
            }
            return@withContext localAddress
        }

    }
    @SuppressLint("MissingPermission")
    fun getCurrentLocation(context: Context, myLocationListener: LocationListener): Location? {
        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
        var location: Location? = null

        // Returns null only when neither fine nor coarse permission is granted; either one is
        // enough to continue.
        if ((
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED)) &&
            ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED))) {
            return null
        }
        // Requests a fresh fix at balanced power accuracy; the token never cancels, so the request
        // runs until it succeeds or fails.
        fusedLocationProviderClient.getCurrentLocation(
            Priority.PRIORITY_BALANCED_POWER_ACCURACY,
            NoCancellationToken())
            .addOnCompleteListener { logTask(it) }
            .addOnSuccessListener { location = it
                // The found Location reaches the caller through this listener once the task
                // succeeds.
                myLocationListener.onLocation(it)
                Log.d("TAG", "getLastLocation2: $it")
            }
        Log.d("TAG", "getCurrentLocation: $location")
        return location
    }
}
