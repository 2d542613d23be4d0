package app.session;

import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;

 class InterstitialContentCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback outer;

    InterstitialContentCallback(InterstitialLoadCallback outer) {
        super();
        this.outer = outer;
    }


    @Override
    public void onAdClicked() {

        super.onAdClicked();
        AdsManager.loadInterstitial(outer.context, outer.listener);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        super.onAdDismissedFullScreenContent();
        AdsManager.loadInterstitial(outer.context, outer.listener);
        Log.d(AdsManager.getTag(), "onAdDismissedFullScreenContent: ");

    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        super.onAdShowedFullScreenContent();
        Log.d(AdsManager.getTag(), "onAdShowedFullScreenContent: ");
    }
}
