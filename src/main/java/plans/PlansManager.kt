package plans

import android.content.Context
import androidx.lifecycle.MutableLiveData

/**
 * The premium plans manager that PremiumPlansFragment builds; the fragment hands it its loading
 * state.
 */
class PlansManager(private val context: Context) {
    private var loadingState: MutableLiveData<Boolean>? = null

    fun setLoadingState(loadingState: MutableLiveData<Boolean>) {
        this.loadingState = loadingState
    }
}
