package app.listeners;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

/** Receives the native ads loaded so far by a multiple-ad load. */
public interface NativeAdsCallback {
    void onNativeAdsLoaded(List<NativeAd> nativeAds);
}
