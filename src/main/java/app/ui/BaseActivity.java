/*
 * Serves as the base activity for screens. It loads an interstitial ad on creation and shows it on
 * back press, except in MainActivity. It builds an options menu whose login item switches between
 * sign-in and logout, and it handles the remove-ads and login/logout choices. The selected login
 * item is remembered so that onResume can retitle it from App.loggedIn after returning from
 * another screen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenravex.welletia.App;
import com.fenravex.welletia.LoginActivity;
import com.fenravex.welletia.free.R;

import app.listeners.InterstitialAdListener;
import app.session.AdsManager;
import app.session.SocialLoginHelper;
import app.session.TokenManager;

public abstract  class BaseActivity extends AppCompatActivity{
    /**
     * Stays null until the load callback delivers an ad, and is cleared again in onDestroy.
     */
    private InterstitialAd interstitialAd ;
    private MenuItem logoutMenuItem;
    public NativeAd nativeAd;
    private FirebaseAnalytics analytics;


    @Override
    public void onBackPressed() {
        // The check compares simple class names, so any subclass named MainActivity skips the
        // interstitial on back.
        if (!getClass().getSimpleName().equals("MainActivity"))
        AdsManager.showInterstitial(this, interstitialAd);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ad arrives through the callback. Until it does, back presses pass the current null
        // field to showInterstitial.
        AdsManager.loadInterstitial(this, new InterstitialAdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailed(String error) {
            }
        });

        analytics = FirebaseAnalytics.getInstance(this);
    }



    // Create an options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);

        // The title is chosen from whether an access token is stored at the moment the menu is
        // created.
        TokenManager tokenManager = TokenManager.getInstance(getSharedPreferences("prefs", Context.MODE_PRIVATE));

        if (!tokenManager.hasAccessToken()) {
            menu.findItem(R.id.logout).setTitle(getResources().getString(R.string.signin));
        }else{
            menu.findItem(R.id.logout).setTitle(getResources().getString(R.string.logout));
        }

        // Return true so that the menu is displayed
        return true;
    }

    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent intent = null;
        TokenManager tokenManager = TokenManager.getInstance(getSharedPreferences("prefs", Context.MODE_PRIVATE));

        if (id == R.id.remove_ads) {
            Uri webpage = Uri.parse(getString(R.string.pro_version_url));
            intent = new Intent(Intent.ACTION_VIEW, webpage);

            // The analytics event is logged and the browser started only when some activity can
            // handle the URL. Otherwise the tap does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                Bundle params = new Bundle();
                params.putString("content","remove ads");
                params.putString("content_type","remove_ads_menu");
                analytics.logEvent("share",params);

                startActivity(intent);
            }

            }

        // Without a token, this opens LoginActivity. With a token, it clears the stored token and
        // user details, signs out of both social providers, and resets App's login fields. It then
        // retitles the item in place and leaves intent null, so no activity starts.
        if (id == R.id.logout) {

            logoutMenuItem = item;

            if (!tokenManager.hasAccessToken()) {
                intent = new Intent(this, LoginActivity.class);
            } else {
                tokenManager.clearAccessToken();
                tokenManager.clearUserDetails();

                // logout social
                SocialLoginHelper.logoutFacebook();
                SocialLoginHelper.logoutGoogle(this);

                App.loggedIn = false;
                App.userId = 0;
                Toast.makeText(this, getString(R.string.loggedout), Toast.LENGTH_SHORT).show();
                item.setTitle(getString(R.string.signin));
            }

            if (intent != null) {
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle();
                startActivity(intent, bundle);
            }
        }

            // Always defers to the superclass result, even when the item was handled above.
            return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // logoutMenuItem is set only after the user has selected it, so resumes before that change
        // nothing.
        if (logoutMenuItem != null) {
            if (!App.loggedIn) {
                logoutMenuItem.setTitle(getResources().getString(R.string.signin));
            } else {
                logoutMenuItem.setTitle(getResources().getString(R.string.logout));
            }
        }
    }
}
