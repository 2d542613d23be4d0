/*
 * Groups session helpers: registering a device token and social login through Retrofit, plus
 * notification, date and currency formatting. Both network helpers set the static tokenManager
 * from the "prefs" store before they enqueue a request, and getTokenManager returns that object,
 * so it is null until one of them has run. socialLogin logs a login analytics event and calls the
 * service without auth. On success it saves the returned access token, sets App.loggedIn and
 * requests the profile through the authenticated service. The formatting helpers are instance
 * methods, reached through instance.
 */
package app.session;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenravex.welletia.App;
import com.fenravex.welletia.data.AccessToken;
import com.fenravex.welletia.data.UserDetails;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import app.listeners.SocialLoginListener;
import org.ocpsoft.prettytime.PrettyTime;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

public final class Utils {
    /**
     * Shared by every caller; registerDeviceToken and socialLogin each overwrite it.
     */
    private static TokenManager tokenManager;
    private static FirebaseAnalytics analytics;
    private Utils() {
    }
    private static ApiService authService;
    /**
     * The only instance, since the constructor is private; it gives access to the non-static
     * helpers.
     */
    public static final Utils instance=new Utils();

    public static final TokenManager getTokenManager() {
        return tokenManager;
    }

    public static final void registerDeviceToken(Context context,String token) {
        tokenManager = TokenManager.getInstance(context.getSharedPreferences("prefs", Context.MODE_PRIVATE));
        authService = (ApiService) ApiServiceFactory.createServiceWithAuth(ApiService.class, tokenManager);
        // The request runs asynchronously and its outcome is only logged; the caller gets no
        // result back.
        authService.sendToken(token).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if(response.isSuccessful()){
                    Log.d("Utils", "onResponseDeviceAdd:Device token added" );
                }else{
                    Log.d("Utils", "onResponseDeviceAdd: Device token could not be added "+response.message());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static final void socialLogin(Context context, String firstName, String lastName, String email,
                                  String picture, String loginMethod, String token,
                                  final SocialLoginListener postListener) {
        Log.d("Utils", "socialLogin: ok");
        tokenManager = TokenManager.getInstance(context.getSharedPreferences("prefs", Context.MODE_PRIVATE));
        // Two services are built: usualService, without auth, for the login request itself, and
        // apiService, with tokenManager, for the profile request that follows a successful login.
        ApiService usualService = (ApiService) ApiServiceFactory.createService(ApiService.class);
        ApiService apiService = (ApiService) ApiServiceFactory.createServiceWithAuth(ApiService.class, tokenManager);
        analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("method", loginMethod);
        // The event is logged before the request is sent, so it counts attempts whatever their
        // outcome.
        analytics.logEvent("login", bundle);

        usualService.socialLogin(firstName, email, lastName, picture, loginMethod, token).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.d("Utils", "onResponse: "+response);
                if (response.isSuccessful()) {
                    // The listener hears success before the token is saved; the same listener is
                    // then handed to UserDetailsCallback for the profile request.
                    postListener.onSuccess("success");
                    // The callback is a raw Callback, so the body's type is first checked by this
                    // cast.
                    Utils.getTokenManager().saveAccessToken((AccessToken)response.body());
                    App.loggedIn = true;

                    Call<UserDetails> userDetailsCall = apiService.getProfile();
                    userDetailsCall.enqueue(new UserDetailsCallback(context, postListener));
                } else {
                    // A non-2xx reply yields "failed", while a transport error yields
                    // "Network_failure", so the listener can tell the two apart.
                    postListener.onFailure("failed");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                postListener.onFailure("Network_failure");
                t.printStackTrace();
            }
        });
    }

    /**
     * Checks if the application has the notification permission,
     * which is required on Android 13 and later (SDK 33+).
     *
     * @return `true` if the permission is granted or if the build version is below API 33,
     *         `false` otherwise.
     * @param context Used to check for the permission
     */
    public final boolean hasNotificationPermission(Context context) {
        // For Android 13+ (API 33+), check for the POST_NOTIFICATIONS permission.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;

    }

    public final String formatDate(Long timestamp) {
        // Unboxing means a null timestamp throws NullPointerException here. The value is taken as
        // milliseconds since the epoch and formatted in the default locale's date style.
        long time = timestamp;
        Date myDate = new Date(time);
        return DateFormat.getDateInstance().format(myDate);
    }

    public final void showNotification(Context context, String title, String message, int smallIconResId, int notificationId,PendingIntent pend) {
        // Without the permission nothing is posted and the caller is not told.
        if (this.hasNotificationPermission(context)) {

            // autoCancel removes the notification when it is tapped, and pend runs on that tap.
            Notification notification = (new NotificationCompat.Builder(context,"Welletia"))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(smallIconResId)
                    .setContentIntent(pend)
                    .setAutoCancel(true)
                    .build();

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // Posting again with the same notificationId replaces the earlier notification.
            notificationManager.notify(notificationId, notification);
        }

    }
    public final String formatCurrency(String currencyCode,float amount){
        try {
            // Uses the default locale's currency layout with the code's currency, so "USD" and
            // 12.5 format as "$12.50" under a US locale.
            NumberFormat formatRate = NumberFormat.getCurrencyInstance();
            formatRate.setCurrency(Currency.getInstance(currencyCode));

            return formatRate.format(amount);

        }catch (Exception e){
            // An unknown code makes Currency.getInstance throw, and the plain number is shown
            // instead, so 12.5 becomes "12.5".
            e.printStackTrace();
            return String.valueOf(amount);
        }

    }
    /**
     * Formats a timestamp with a locale-aware formatter on Android 8.0+ (API Level 26),
     * with a fallback to the default date format for older devices.
     * @param timestamp The long timestamp in milliseconds to format.
     * @return The formatted date string.
     */
    public final String formatDateLocalized(long timestamp) {
        String formattedDate;
        try {
            // On API 26 and later, PrettyTime gives relative text such as "3 days ago" rather than
            // a calendar date.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26+ implementation using a formatter for the default locale
                formattedDate = new PrettyTime(Locale.getDefault()).format(new Date(timestamp));
            } else {
                // Fallback for older APIs using the default date format
                formattedDate = formatDate(timestamp);
            }
        } catch (Exception e) {
            // Any error in the relative formatter falls back to the plain date, so the method
            // always returns text for a valid timestamp.
            e.printStackTrace();
            // If an error occurs, use the default date format.
            formattedDate = formatDate(timestamp);

        }

        return formattedDate;
    }
}
