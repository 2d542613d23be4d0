/*
 * Keeps ad objects and decides when to show ProDialog. checkProDialog reads usage counters from
 * the "prefs" SharedPreferences and waits three seconds. If usage is past a threshold and
 * SHOW_PRO_DIALOG is still 0, it hands showProDialog to the main executor. showProDialog limits
 * the dialog to once per 24 hours using SHOW_PRO_DATE.
 */
package app.viewmodel

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import app.dialogs.ProDialog
import app.session.AppExecutors
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.delay

class NativeAdsViewModel : ViewModel() {

    var interstitialAd: InterstitialAd? = null

    var nativeAds: List<NativeAd> = ArrayList()
        set(ads) {
            // Copies the incoming list, so later changes to the caller's list do not reach this
            // field.
            field = ArrayList(ads)
        }


    /**
     * Must run in a coroutine; delay suspends rather than blocking the thread.
     */
    suspend fun checkProDialog(context: Context,supportFragment : FragmentManager) {

        val prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val useTimes = prefs.getInt("APP_USE_TIMES", 0)
        val usageDuration = prefs.getInt("APP_USAGE_DURATION", 0)

        try {

            delay(3000L)

        } catch (e: java.lang.InterruptedException) {
            e.printStackTrace()
        }

        // Either counter can trigger the check. With 6 uses and duration 0 it passes, and with
        // duration 181 and 0 uses it also passes; 5 uses and duration 180 do not.
        if (useTimes > 5 || usageDuration > 180) {
            val showProDialogPref = prefs.getInt(
                "SHOW_PRO_DIALOG", 0
            )
            // A missing SHOW_PRO_DIALOG key reads as 0, so the dialog stays eligible until some
            // other value is stored.
            if (showProDialogPref == 0) {
                AppExecutors.getInstance().getMainExecutor().execute {
                    showProDialog(prefs,supportFragment)
                }
            }
        }
    }
    private fun showProDialog(prefs: SharedPreferences,supportFragment : FragmentManager) {
        try {
            val currentTime = System.currentTimeMillis() / 1000 // in seconds
            // For example, last shown at 1,000,000 s and now at 1,086,400 s gives a gap of 86,400
            // (24*60*60), so the dialog shows. A missing date reads as 0, so the first check
            // passes.
            val showProDate = prefs.getLong(
                "SHOW_PRO_DATE",
                0
            )

            // show every 1 day
            if (currentTime - showProDate >= 24 * 60 * 60) {
                // The date is written only after show returns without throwing. If it throws, the
                // catch below stops the date from being saved.
                ProDialog().show(supportFragment, null)
                prefs.edit().putLong(
                    "SHOW_PRO_DATE",
                    System.currentTimeMillis() / 1000
                ).apply() // in seconds
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
