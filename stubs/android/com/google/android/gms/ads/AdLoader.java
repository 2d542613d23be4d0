// Stand-in for Google Mobile Ads' AdLoader: every native ad requested loads at once as a plain NativeAd, delivered on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener listener;
    private int pending;

    AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    // True until the last requested ad has been delivered.
    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAd(AdRequest request) {
        loadAds(request, 1);
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        pending += maxNumberOfAds;
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 0; i < maxNumberOfAds; i++) {
            main.post(() -> {
                pending--;
                listener.onNativeAdLoaded(new NativeAd());
            });
        }
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener listener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        // Loads never fail and the plain ads are never clicked, so the listener is not kept.
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
