/*
 * Keeps process-wide state in static fields (language, currency, login flag, user id, usage
 * counters) and preloads one native ad. onCreate registers the lifecycle observer, reads the
 * stored session and preferences, and queues the ad load and counter restore on the disk executor.
 * Each ON_START starts a session and increments the use count, and each ON_STOP adds the session
 * length to the stored total. A failed ad load reaches AdLoadCallback, which starts a 30-second
 * ReloadTimer that calls loadNativeAd again with the same listener.
 */
package com.fenravex.welletia;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.fenravex.welletia.free.R;

import app.listeners.NativeAdCallback;
import app.session.AppExecutors;
import app.session.TokenManager;

import java.util.Locale;

import welletia.net.NetworkStatus;

public class App extends Application implements LifecycleObserver {
    /**
     * Set to false at the start of every loadNativeAd and to true only by
     * AdLoadCallback.onAdClicked.
     */
    public static boolean adLoaded = false;
    public static String countryCode = "GL";
    public static String currency = "USA USD";
    public static String language = "en";
    public static boolean loggedIn = false;
    private static App instance = null;
    private static String packageName = null;
    public static int notificationId;
    static int retryCount = 0;
    private static Resources resources = null;
    /**
     * sessionStart is the wall-clock millisecond of the last ON_START; usageDuration is held in
     * milliseconds in memory but stored in preferences as whole seconds.
     */
    private static long sessionStart = 0L;
    private static int useCount = 0;
    private static int usageDuration = 0;
    public static int ratingDialogShowing =0 ;
    public static int countryId;
    public static int unreadMessagesCount;
    public static int userId;
    public static boolean wifiConnected = false;
    private NativeAd nativeAd;
    private String logTag = App.class.getSimpleName();
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * Created by the first load failure; nothing in this class sets it back to null, so later
     * failures start no further timer.
     */
    private CountDownTimer reloadTimer;

    private void createNotificationChannels() {
        // Notification channels exist only from API 26, so older versions skip this.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("Welletia", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }

    public void loadNativeAd(final NativeAdCallback listener) {
        // The previous ad is destroyed before a new request replaces it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        adLoaded = false;
        String adUnitId = getString(R.string.global_native_ad_unit);
        // The loaded ad is stored on the app and passed to the listener if there is one; failures
        // and clicks go to AdLoadCallback.
        new AdLoader.Builder(this, adUnitId).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.i(logTag, "onNativeAdLoaded: " + nativeAd);
                App.this.nativeAd = nativeAd;
                if (listener != null) {
                    listener.onNativeAdLoaded(nativeAd);
                }
            }
        }).withAdListener(new AdLoadCallback(this, listener)).withNativeAdOptions(new NativeAdOptions.Builder().setRequestMultipleImages(true).build()).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Null until the first ad has loaded.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackgrounded() {
        AppExecutors.getInstance().getDiskExecutor().execute(new Runnable() {
            public void run() {
                Log.d("MyApp", "App in background: " + App.usageDuration / 1000);
                // Example: a session started at 10,000 ms and stopped at 70,000 ms adds 60,000 ms.
                App.usageDuration = (int) (App.usageDuration + (System.currentTimeMillis() - App.sessionStart));
                if (App.this.prefs != null && App.this.prefsEditor != null) {
                    // Integer division truncates, so 60,999 ms is stored as 60 seconds.
                    App.this.prefsEditor.putInt("APP_USAGE_DURATION", App.usageDuration / 1000).apply();
                }
                Log.d("MyApp", "AppDuartion: " + App.usageDuration / 1000);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForegrounded() {
        AppExecutors.getInstance().getDiskExecutor().execute(new Runnable() {
            public void run() {
                Log.d(logTag, "run: OnForground");
                App.sessionStart = System.currentTimeMillis();
                App.useCount++;
                if (App.this.prefs != null && App.this.prefsEditor != null) {
                    App.this.prefsEditor.putInt("APP_USE_TIMES", App.useCount).apply();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files are available before
        // onCreate runs.
        MultiDex.install(this);
    }

    public void onCreate() {
        super.onCreate();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        createNotificationChannels();
        instance = this;
        resources = getResources();
        packageName = getPackageName();
        language = Locale.getDefault().getLanguage();
        // prefs must be set before the TokenManager calls and edit() below; the lifecycle
        // runnables skip saving while prefs or prefsEditor is still null.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        userId = TokenManager.getInstance(prefs).getUserDetails().getId();
        loggedIn = TokenManager.getInstance(prefs).hasAccessToken();
        prefsEditor = prefs.edit();
        AppExecutors.getInstance().getDiskExecutor().execute(new Runnable() {
            public void run() {
                Log.d(logTag, "running nativead: ");
                // Preloads with no listener, so the result is only kept for getNativeAd.
                App.this.loadNativeAd(null);
            }
        });
        AppExecutors.getInstance().getDiskExecutor().execute(new Runnable() {
            public void run() {
                if (prefs.contains("APP_USE_TIMES")) {
                    useCount = prefs.getInt("APP_USE_TIMES", 0);
                    // Converts stored seconds back to milliseconds: a stored 90 becomes 90,000.
                    usageDuration = prefs.getInt("APP_USAGE_DURATION", 0) * 1000;
                }
                // True when the reported network type is any of the four strings, the mobile ones
                // included.
                wifiConnected = NetworkStatus.getNetworkType(getApplicationContext()).equals("isWifi") || NetworkStatus.getNetworkType(getApplicationContext()).equals("wifi") || NetworkStatus.getNetworkType(getApplicationContext()).equals("mobile") || NetworkStatus.getNetworkType(getApplicationContext()).equals("isMobile");
            }
        });
        currency = prefs.getString("CURRENCY", "USA USD");
    }

    private static class AdLoadCallback extends AdListener {
        final App app;
        final NativeAdCallback listener;

        AdLoadCallback(App owner, NativeAdCallback callback) {
            app = owner;
            listener = callback;
        }

        public void onAdClicked() {
            App.adLoaded = true;
        }

        /**
         * Reports the error message to the listener, if any, then schedules at most one retry per
         * process.
         */
        public void onAdFailedToLoad(LoadAdError error) {
            if (listener != null) {
                listener.onNativeAdError(error.getMessage());
            }
            if (app.reloadTimer == null) {
                // Runs 30,000 ms in total with 1,000 ms ticks, so onFinish fires about 30 seconds
                // later.
                ReloadTimer reloadTimer = new ReloadTimer(this, 30000, 1000);
                reloadTimer.start();
                app.reloadTimer = reloadTimer;
            }
        }
    }

    private static class ReloadTimer extends CountDownTimer {
        final AdLoadCallback adLoadCallback;

        ReloadTimer(AdLoadCallback callback, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            adLoadCallback = callback;
        }

        public void onFinish() {
            Log.d(adLoadCallback.app.logTag, "Reloading NativeAd");
            // Retries with the original listener, so the caller that failed receives the retried
            // result.
            adLoadCallback.app.loadNativeAd(adLoadCallback.listener);
        }

        /**
         * Ticks are ignored; only the end of the countdown matters.
         */
        public void onTick(long millisUntilFinished) {
        }
    }
}
