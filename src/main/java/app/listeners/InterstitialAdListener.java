package app.listeners;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/** Receives the result of an interstitial ad load. */
public interface InterstitialAdListener {
    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailed(String error);
}
