/*
 * Intercepts the system back press for any fragment that extends this class. It shows a cached
 * interstitial ad when one is ready, and otherwise starts a load for the next back press. The
 * callback is created in onAttach and removed in onDetach, and the ad lives in an activity-scoped
 * view model that the fragments share.
 */
package app.dialogs

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import app.listeners.InterstitialAdListener
import app.session.AdsManager
import app.viewmodel.NativeAdsViewModel
import com.google.android.gms.ads.interstitial.InterstitialAd

open class BaseInterstitialFragment : Fragment() {
    private val logTag = BaseInterstitialFragment::class.java.simpleName
    /**
     * Scoped to the host activity, so an ad loaded behind one fragment is seen by the next.
     */
    private val viewModel by activityViewModels<NativeAdsViewModel>()
    private lateinit var backPressedCallback: OnBackPressedCallback

    private fun loadInterstitialAd() {
        AdsManager.loadInterstitial(requireContext(), object : InterstitialAdListener {
            override fun onAdLoaded(ad: InterstitialAd) {
                viewModel.interstitialAd = ad
            }

            override fun onAdFailed(error: String) {
                Log.d(logTag, "onLoadInterstitialAdFailedBaseFragment:  $error")
            }
        })
    }

    override fun onDetach() {
        super.onDetach()
        backPressedCallback.remove()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.interstitialAd != null) {
                    viewModel.interstitialAd?.show(activity as Activity)
                } else {
                    loadInterstitialAd()
                }
                // Runs in both branches, so showing the ad or starting a load never holds back the
                // navigation.
                findNavController().navigateUp()
            }
        }
        activity?.onBackPressedDispatcher?.addCallback(this, backPressedCallback)
    }

}
