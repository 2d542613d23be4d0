/*
 * Publishes whether any network is available as LiveData of Boolean and mirrors the same flag into
 * App.wifiConnected. The callback is registered only while the LiveData has active observers. Each
 * available network is kept in a set, so losing one of several networks does not report offline.
 */
package app.session

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import com.fenravex.welletia.App

class NetworkStateLiveData(
    private val connectivityManager: ConnectivityManager) :
    LiveData<Boolean>() {

    constructor(application: Application): this(application.getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager)

    private val networks = HashSet<Network>()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            networks.add(network)
            App.wifiConnected=true
            setOnlineState(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Offline only once no network is left.
            networks.remove(network)
            App.wifiConnected=networks.isNotEmpty()
            setOnlineState(networks.isNotEmpty())
        }
    }

    /**
     * Registers here; onInactive() must unregister the same networkCallback instance.
     */
    override fun onActive() {
        super.onActive()
        val networkRequest = NetworkRequest.Builder()
        connectivityManager.registerNetworkCallback(networkRequest.build(), networkCallback)
    }

    override fun onInactive() {
        super.onInactive()

        connectivityManager.unregisterNetworkCallback(networkCallback)
        // Emptied so that the next onActive rebuilds the set from fresh onAvailable calls.
        networks.clear()
    }
    private fun setOnlineState(isOnlineState: Boolean) {
        // postValue can be called from any thread, so the connectivity callbacks can update the
        // value directly.
        this.postValue(isOnlineState)

    }
}
