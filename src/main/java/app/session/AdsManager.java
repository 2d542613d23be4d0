/*
 * Loads and shows Google Mobile Ads: adaptive banners sized to the screen width, interstitials
 * reported through InterstitialLoadCallback, and native ads either placed in a FrameLayout or
 * gathered in batches for a NativeAdsCallback. A native ad that arrives after its Activity began
 * finishing or recreating is destroyed instead of used. The batch loader sits in a static field
 * that its own listeners read back to learn when loading has ended, so each loadNativeAds call
 * replaces the loader that earlier listeners consult.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.fenravex.welletia.free.R;

import java.util.ArrayList;
import java.util.List;

import app.listeners.InterstitialAdListener;
import app.listeners.NativeAdCallback;
import app.listeners.NativeAdsCallback;

public abstract class AdsManager {
    private static String TAG = "MyAdsManager";
    static String getTag() {

        return TAG;
    }
    /**
     * Loader of the latest loadNativeAds call; its listeners check isLoading on it to find the end
     * of the batch.
     */
    private static AdLoader nativeAdsLoader;
    static AdLoader getNativeAdsLoader() {
        return nativeAdsLoader;
    }

    /**
     * Turns the display width in pixels into density-independent pixels, then asks for an anchored
     * adaptive banner for the current orientation at that width. For example, 1080 pixels at
     * density 2.625 gives 411.4, truncated to 411.
     */
    private static AdSize buildAdSize(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public static void loadBanner(Activity context, AdView adView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size is set before loadAd, since the AdView needs a size to load.
        adView.setAdSize(buildAdSize(context));
        adView.loadAd(adRequest);
    }

    public  static void loadInterstitial(Context context, InterstitialAdListener listener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource. InterstitialLoadCallback forwards the
        // result to listener and, on success, attaches a content callback that loads the next
        // interstitial after a click or a dismissal.
        InterstitialAd.load(context, context.getString(R.string.pub_interst), adRequest, new InterstitialLoadCallback(  listener,context));
    }

    public static void showInterstitial(Context context, InterstitialAd interstitialAd) {
        // A null ad, such as one not yet loaded, is skipped; context must be an Activity for the
        // cast.
        if (interstitialAd != null) {
            interstitialAd.show((Activity) context);
        }
    }

    public static void loadNativeAdFrame(Context context, NativeAdCallback callback, String adUnitId, int frameId) {
        try {
            // The cast is inside the try, so a non-Activity context is caught and only logged.
            // Frame and progress bar are null when their ids are not in the current layout.
            FrameLayout frameLayout = ((Activity) context).findViewById(frameId);
            ProgressBar progressLayout = ((Activity) context).findViewById(R.id.homeNativeAdProgress);
            Log.d(TAG, "loadNativeAdFrame: " + frameLayout);
             AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {

                            // A late ad is destroyed and is neither handed to callback nor shown.
                            if (((Activity) context).isFinishing() || ((Activity) context).isChangingConfigurations()) {
                                nativeAd.destroy();
                                return;
                            }
                            // The callback gets the ad before it is put on screen, and still gets
                            // it when the frame is absent.
                            callback.onNativeAdLoaded(nativeAd);

                            if (frameLayout != null ) {
                                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                                Log.d(getTag(), "onNativeAdLoaded: " + layoutParams);
                                // The frame is resized to wrap the ad's height across the full
                                // width and made visible before the ad view is added.
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                frameLayout.setLayoutParams(layoutParams);
                                frameLayout.setVisibility(View.VISIBLE);
                                NativeAdView adView = (NativeAdView) ((Activity) context).getLayoutInflater()
                                        .inflate(R.layout.ad_unified, null);
                                populateNativeAdView(nativeAd, adView);
                                // Old children are removed so a repeated load replaces the
                                // previous ad instead of stacking below it.
                                frameLayout.removeAllViews();
                                frameLayout.addView(adView);
                                if (progressLayout != null) {
                                    progressLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            Log.d(TAG, "Native Ad Clicked: ");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.d(TAG, "onNativeAdFailedToLoad: " + adError);
                            // On failure the frame is emptied and hidden along with its progress
                            // bar, so no blank slot stays; callback is not told.
                            if (frameLayout != null) {
                                frameLayout.removeAllViews();
                                if (progressLayout != null) progressLayout.setVisibility(View.GONE);
                                frameLayout.setVisibility(View.GONE);
                            }

                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setRequestMultipleImages(true)
                            .setMediaAspectRatio(3)
                            .build())
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "loadNativeAd: Error loading native ad", e);
        }
    }

    public  static  void loadNativeAds(Context context, NativeAdsCallback callback, String adUnitId) {
       // Collects the ads of this one call; the same list object is passed to callback.
       List<NativeAd> nativeAdList = new ArrayList<NativeAd>();

        try {
             nativeAdsLoader= new AdLoader.Builder(context, adUnitId)
                     .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                         @Override
                         public void onNativeAdLoaded(NativeAd nativeAd) {

                                     if (((Activity) context).isFinishing() || ((Activity) context).isChangingConfigurations()) {
                                         nativeAd.destroy();
                                         return;
                                     }
                                     // Each kept ad is appended. The callback fires only once the
                                     // loader reports it is no longer loading, which delivers the
                                     // whole batch in one call; ads that arrive while loading goes
                                     // on wait in the list.
                                     nativeAdList.add(nativeAd);
                                     if(!getNativeAdsLoader().isLoading()){
                                         callback.onNativeAdsLoaded(nativeAdList);
                                     }else {
                                       Log.d(getTag(), "onNativeAdLoaded: isLoading");
                                   }

                         }
                     })
                     .withAdListener(new AdListener() {
                         @Override
                         public void onAdClicked() {
                             Log.d(getTag(), "Native Ad Clicked: ");
                         }

                         @Override
                         public void onAdFailedToLoad(LoadAdError adError) {
                             Log.d(getTag(), "onNativeAdFailedToLoad: " + adError);

                             // A failed request still delivers the ads already gathered once
                             // loading has ended, but never an empty list, so callback is not
                             // called when every request fails.
                             if (!getNativeAdsLoader().isLoading() && !nativeAdList.isEmpty()) {
                                 callback.onNativeAdsLoaded(nativeAdList);
                             }
                         }
                     })

                     .withNativeAdOptions(new NativeAdOptions.Builder()
                             .setRequestMultipleImages(true)
                             .setMediaAspectRatio(3)
                             .build())
                     .build();
             // Asks for up to five ads in one batch.
             nativeAdsLoader.loadAds(new AdRequest.Builder().build(), 5);

        } catch (Exception e) {
            // Errors while building or starting the loader are logged, and callback is not called.
            e.printStackTrace();
            Log.e(getTag(), "loadNativeAd: Error loading native ad", null);
        }
    }

    /**
     * Binds only the headline text and, when any exists, the first image to a list-item ad layout.
     * The icon view is registered with the ad view but gets no drawable here.
     */
    public static void populateNativeAdListItem(NativeAd nativeAd, NativeAdView adView) {
        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ImageView  imageView = adView.findViewById(R.id.native_ad_pic);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        Log.d(getTag(), "populateNativeAdListItem: " +  nativeAd.getHeadline());
        if(nativeAd.getImages().size()>0) {
            imageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        adView.setImageView(imageView);

        // setNativeAd comes after the asset views are registered so the ad view attaches the ad to
        // them.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Binds every asset of a full native ad layout. The media view gets the main content, scaled
     * with center crop, and the headline is always set; each optional asset is filled when present
     * and hidden when null.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Set the media view.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        mediaView.setMediaContent(nativeAd.getMediaContent());
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        // Optional assets are hidden when they are missing.
        if (nativeAd.getBody() == null) {
            // A missing body, call to action, star rating or advertiser becomes INVISIBLE and
            // keeps its layout space, while a missing icon becomes GONE and frees its space.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }
}
