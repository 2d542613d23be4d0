/*
 * Passes an interstitial load result to an InterstitialAdListener and keeps that listener and the
 * context for later reloads.
 */
package app.session;

import android.content.Context;
import android.util.Log;

import app.listeners.InterstitialAdListener;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

 class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final InterstitialAdListener listener;
    final Context context;

    InterstitialLoadCallback( InterstitialAdListener listener,Context context) {
        super();
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Only the error's message text reaches the listener.
        listener.onAdFailed(loadAdError.getMessage());
        Log.i(AdsManager.getTag(), loadAdError.getMessage());
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        listener.onAdLoaded(interstitialAd);
        // Attaching the content callback makes a click on this ad or its dismissal start loading
        // the next one, with the same listener and context.
        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
        Log.i(AdsManager.getTag(), "onIntertitialAdLoaded");

    }

}
