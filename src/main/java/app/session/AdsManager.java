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

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.fenravex.welletia.free.R;

import java.util.ArrayList;
import java.util.List;

import app.listeners.InterstitialAdListener;
import app.listeners.NativeAdCallback;
import app.listeners.NativeAdsCallback;

import x4.c_2;
import x4.e_2;
import x4.f_2;
import x4.g_2;
import x4.k_2;

public abstract class AdsManager {
    private static String TAG = "MyAdsManager";
    static String getTag() {

        return TAG;
    }
    private static e_2 interstitialAd;
    static e_2 getInterstitialAd() {
        return interstitialAd;
    }

    private static g_2 buildAdSize(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return g_2.a(context, adWidth);
    }

    public static void loadBanner(Activity context, AdView adView) {
        f_2 adRequest = new f_2.a_2().c();
        adView.setAdSize(buildAdSize(context));
        adView.b(adRequest);
    }

    public  static void loadInterstitial(Context context, InterstitialAdListener listener) {
        f_2 adRequest = new f_2.a_2().c();
        i5.a_2.b(context, context.getString(R.string.pub_interst), adRequest, new InterstitialLoadCallback(  listener,context));
    }

    public static void showInterstitial(Context context, i5.a_2 interstitialAd) {
        if (interstitialAd != null) {
            interstitialAd.e((Activity) context);
        }
    }

    public static void loadNativeAdFrame(Context context, NativeAdCallback callback, String adUnitId, int frameId) {
        try {
            FrameLayout frameLayout = ((Activity) context).findViewById(frameId);
            ProgressBar progressLayout = ((Activity) context).findViewById(R.id.homeNativeAdProgress);
            Log.d(TAG, "loadNativeAdFrame: " + frameLayout);
             e_2 builder = new e_2.a_2(context, adUnitId)
                    .c(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativead) {

                            if (((Activity) context).isFinishing() || ((Activity) context).isChangingConfigurations()) {
                                nativead.a();
                                return;
                            }
                            callback.onNativeAdLoaded(nativead);

                            if (frameLayout != null ) {
                                ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
                                Log.d(getTag(), "onNativeAdLoaded: " + layoutParams);
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                frameLayout.setLayoutParams(layoutParams);
                                frameLayout.setVisibility(View.VISIBLE);
                                NativeAdView adView = (NativeAdView) ((Activity) context).getLayoutInflater()
                                        .inflate(R.layout.ad_unified, null);
                                populateNativeAdView(nativead, adView);
                                frameLayout.removeAllViews();
                                frameLayout.addView(adView);
                                if (progressLayout != null) {
                                    progressLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    })
                    .e(new c_2() {
                        @Override
                        public void U() {
                            Log.d(TAG, "Native Ad Clicked: ");
                        }

                        @Override
                        public void e(k_2 adError) {
                            Log.d(TAG, "onNativeAdFailedToLoad: " + adError);
                            frameLayout.removeAllViews();
                            progressLayout.setVisibility(View.GONE);
                            frameLayout.setVisibility(View.GONE);

                        }
                    })
                    .g(new m5.b_2.a_2()
                            .e(true)
                            .c(3)
                            .a())
                    .a();
            builder.b(new f_2.a_2().c());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "loadNativeAd: Error loading native ad", e);
        }
    }

    public  static  void loadNativeAds(Context context, NativeAdsCallback callback, String adUnitId) {
       List<NativeAd> nativeAdList = new ArrayList<NativeAd>();

        try {
             interstitialAd= new e_2.a_2(context, adUnitId)
                     .c(new NativeAd.OnNativeAdLoadedListener() {
                         @Override
                         public void onNativeAdLoaded(NativeAd nativead) {

                                     if (((Activity) context).isFinishing() || ((Activity) context).isChangingConfigurations()) {
                                         nativead.a();
                                         return;
                                     }
                                     nativeAdList.add(nativead);
                                     if(!getInterstitialAd().a()){
                                         callback.onNativeAdsLoaded(nativeAdList);
                                     }else {
                                       Log.d(getTag(), "onNativeAdLoaded: isLoading");
                                   }

                         }
                     })
                     .e(new c_2() {
                         @Override
                         public void U() {
                             Log.d(getTag(), "Native Ad Clicked: ");
                         }

                         @Override
                         public void e(k_2 adError) {
                             Log.d(getTag(), "onNativeAdFailedToLoad: " + adError);

                         }
                     })

                     .g(new m5.b_2.a_2()
                             .e(true)
                             .c(3)
                             .a())
                     .a();
             interstitialAd.c(new f_2.a_2().c(), 5);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getTag(), "loadNativeAd: Error loading native ad", null);
        }
    }

    public static void populateNativeAdListItem(NativeAd nativeAd, NativeAdView adView) {
        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ImageView  imageView = adView.findViewById(R.id.native_ad_pic);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        Log.d(getTag(), "populateNativeAdListItem: " +  nativeAd.e());
        if(nativeAd.g().size()>0) {
            imageView.setImageDrawable(nativeAd.g().get(0).a());
        }

        adView.setImageView(imageView);

        adView.setNativeAd(nativeAd);
    }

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

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
        mediaView.setMediaContent(nativeAd.h());
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        // Optional assets are hidden when they are missing.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.j() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.j().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.b() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }
}
