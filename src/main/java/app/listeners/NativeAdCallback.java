package app.listeners;

import com.google.android.gms.ads.nativead.NativeAd;

/** Receives the result of a native ad load. */
public interface NativeAdCallback {
    void onNativeAdLoaded(NativeAd nativeAd);

    void onNativeAdError(String error);
}
