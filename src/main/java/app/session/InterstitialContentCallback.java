/*
 * Handles the full-screen events of a shown interstitial. After a click or a dismissal it requests
 * a replacement ad, using the context and listener held by the load callback that created it.
 */
package app.session;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

 class InterstitialContentCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        super();
        this.loadCallback = loadCallback;
    }


    @Override
    public void onAdClicked() {

        super.onAdClicked();
        // The fresh ad reaches the same listener through onAdLoaded, so it can replace the one
        // just used.
        AdsManager.loadInterstitial(loadCallback.context, loadCallback.listener);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        super.onAdDismissedFullScreenContent();
        AdsManager.loadInterstitial(loadCallback.context, loadCallback.listener);
        Log.d(AdsManager.getTag(), "onAdDismissedFullScreenContent: ");

    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        super.onAdShowedFullScreenContent();
        Log.d(AdsManager.getTag(), "onAdShowedFullScreenContent: ");
    }
}
