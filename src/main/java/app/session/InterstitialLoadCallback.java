package app.session;

import android.content.Context;
import android.util.Log;

import app.listeners.InterstitialAdListener;

import x4.k_2;

 class InterstitialLoadCallback extends i5.b_2 {
    final InterstitialAdListener listener;
    final Context context;

    InterstitialLoadCallback( InterstitialAdListener listener,Context context) {
        super();
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void a(k_2 loadAdError) {
        listener.onAdFailed(loadAdError.c());
        Log.i(AdsManager.getTag(), loadAdError.c());
    }

    @Override
    public void b(Object interstitialAd) {
        onAdLoaded((i5.a_2) interstitialAd);
    }

    public void onAdLoaded(i5.a_2 interstitialAd) {
        listener.onAdLoaded(interstitialAd);
        interstitialAd.c(new InterstitialContentCallback(this));
        Log.i(AdsManager.getTag(), "onIntertitialAdLoaded");

    }

}
