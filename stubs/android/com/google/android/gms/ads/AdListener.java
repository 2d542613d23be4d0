// Stand-in for Google Mobile Ads' AdListener: ad events, empty by default (the stand-in loads never fail).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
