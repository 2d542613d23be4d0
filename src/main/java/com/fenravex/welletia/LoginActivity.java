/*
 * Login screen that offers email sign-in and separate Google and Facebook flows. If a stored
 * access token exists, onCreate opens MainActivity and finishes. Email login sends
 * apiService.login and hands the response to LoginResponseCallback. Social flows go through
 * SocialLoginHelper, and their activity results come back through onActivityResult. The static
 * accessors let LoginResponseCallback and the anonymous listeners reach private fields.
 */
package com.fenravex.welletia;

import app.dialogs.ConsentDialogFragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import com.facebook.login.widget.LoginButton;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenravex.welletia.free.R;

import app.listeners.SocialLoginListener;

import app.session.SocialLoginHelper;
import app.session.TokenManager;

import retrofit2.Call;

import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

/**
 * Login screen supporting email, Google and Facebook sign-in; results arrive through onSuccess and onFailure.
 */
public class LoginActivity extends AppCompatActivity implements SocialLoginListener {
   private ApiService apiService;
   private ApiService apiServiceWithAuth;
   private CallbackManager callbackManager;
   private Call loginCall;
   private EditText emailField;
   private FirebaseAnalytics analytics;
   private LoginButton facebookLoginButton;
   private Button fbLoginButton;
   private Button googleSignInButton;
   private Button loginButton;
   private EditText passwordField;
   private TextView forgotPasswordText;
   private ProgressBar progressBar;
   private TokenManager userSession;

   public LoginActivity() {
   }

   /**
    * Static accessors used by LoginResponseCallback and the inner listeners.
    */
   static LoginButton getFacebookLoginButton(LoginActivity activity) {
      return activity.facebookLoginButton;
   }

   static ProgressBar getProgressBar(LoginActivity activity) {
      return activity.progressBar;
   }

   static TokenManager getUserSession(LoginActivity activity) {
      return activity.userSession;
   }

   private void setupFacebookLogin() {
      this.callbackManager = CallbackManager.Factory.create();
      // fbLoginButton is the visible button; facebookLoginButton is the SDK LoginButton, which is
      // clicked from code to start the Facebook flow.
      this.fbLoginButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            LoginActivity.getProgressBar(LoginActivity.this).setVisibility(View.VISIBLE);
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            boolean isLoggedIn;
            // A token counts as valid only when it exists and has not expired.
            if (accessToken != null && !accessToken.isExpired()) {
               isLoggedIn = true;
            } else {
               isLoggedIn = false;
            }

            if (!isLoggedIn) {
               // Without a valid token, the SDK button starts the login and loginWithFacebook
               // attaches the callback manager that onActivityResult later feeds.
               LoginActivity.getFacebookLoginButton(LoginActivity.this).performClick();
               SocialLoginHelper.loginWithFacebook(LoginActivity.this, LoginActivity.getCallbackManager(LoginActivity.this), LoginActivity.this);
            } else {
               // With a valid token, the profile is fetched directly and no login dialog is shown.
               SocialLoginHelper.fetchFacebookProfile(LoginActivity.this, accessToken, LoginActivity.this);
            }

         }
      });
   }

   private void setupGoogleSignIn(GoogleSignInClient signInClient) {
      // The lambda captures signInClient, so each click reuses the client made in onCreate.
      this.googleSignInButton.setOnClickListener((view) -> {
         this.startGoogleSignIn(signInClient, view);
      });
   }

   private void setupClickListeners() {
      this.findViewById(R.id.tvTerms).setOnClickListener((view) -> {
         this.showConsentDialog(view);
      });
      this.forgotPasswordText.setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
         }
      });
   }

   private void startGoogleSignIn(GoogleSignInClient signInClient, View view) {
      this.progressBar.setVisibility(View.VISIBLE);
      // Request code 22 must match the check in onActivityResult, or the Google result goes to the
      // Facebook callback manager.
      SocialLoginHelper.startGoogleSignIn(this, signInClient, 22);
   }

   private void showConsentDialog(View view) {
      new ConsentDialogFragment().show(this.getSupportFragmentManager(), "MyConsentDialogFragment");
   }

   private void attemptLogin(View view) {
      // The email is trimmed and the password is sent exactly as typed.
      String email = this.emailField.getText().toString().trim();
      String password = this.passwordField.getText().toString();
      this.progressBar.setVisibility(View.VISIBLE);
      Bundle params = new Bundle();
      params.putString("method", "email");
      this.analytics.logEvent("login", params);
      this.emailField.setError(null);
      this.passwordField.setError(null);
      // Settings.Global.getString returns null when the device has no "device_name" setting, and
      // that null is passed on to the API.
      String deviceName = Settings.Global.getString(this.getContentResolver(), "device_name");

     // Kept in a field so onDestroy can cancel a request that is still pending.
     this.loginCall = this.apiService.login(email, password, deviceName);
      this.loginCall.enqueue(new LoginResponseCallback(this));
   }

   static CallbackManager getCallbackManager(LoginActivity loginActivity) {
      return loginActivity.callbackManager;
   }

   /**
    * message must be non-null because contains is called on it. The matching toasts add to the
    * generic one: "Network error" shows no_net and then failure.
    */
   public void onFailure(String message) {
      if (message.contains("Network")) {
         Toast.makeText(this, this.getString(R.string.no_net), Toast.LENGTH_SHORT).show();
      }
      if (message.contains("Save_user")) {
         Toast.makeText(this, this.getString(R.string.save_user_details_error), Toast.LENGTH_SHORT).show();
      }
      Toast.makeText(this, this.getString(R.string.failure), Toast.LENGTH_SHORT).show();
      this.progressBar.setVisibility(View.GONE);
   }

   public void onSuccess(String result) {
      // Finishes only when the result text contains "success"; the progress bar is hidden in every
      // case.
      if (result.contains("success")) {
         this.finish();
      }

      this.progressBar.setVisibility(View.GONE);
   }
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      Log.d("LoginActivity", "onActivityResultFbLog: " + data);
      // Code 22 is the Google request started in startGoogleSignIn; every other code goes to the
      // Facebook callback manager.
      if (requestCode == 22) {
         SocialLoginHelper.handleGoogleSignInResult(this, GoogleSignIn.getSignedInAccountFromIntent(data), this);
      } else {
         callbackManager.onActivityResult(requestCode, resultCode, data);
      }
      // Hidden after any result, so a cancelled sign-in does not leave the spinner showing.
      progressBar.setVisibility(View.GONE);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_login);
      this.analytics = FirebaseAnalytics.getInstance(this);
      // setupFacebookLogin and setupGoogleSignIn need their buttons found first. progressBar is
      // found after the listeners are set, which works because they read it only on click.
      GoogleSignInClient signInClient = SocialLoginHelper.getGoogleSignInClient(this);
      this.forgotPasswordText = this.findViewById(R.id.tvFrgtPsw);
      this.fbLoginButton = this.findViewById(R.id.fbLoginBtn);
      this.facebookLoginButton = this.findViewById(R.id.login_button);
      this.googleSignInButton = this.findViewById(R.id.sign_in_button);
      this.setupClickListeners();
      this.setupGoogleSignIn(signInClient);
      this.setupFacebookLogin();
      this.progressBar = this.findViewById(R.id.progressBar);
      this.progressBar.getIndeterminateDrawable().setColorFilter(this.getResources().getColor(R.color.light_grey), PorterDuff.Mode.MULTIPLY);
      this.loginButton = this.findViewById(R.id.cmdLogin);
      this.emailField = this.findViewById(R.id.editUser);
      this.passwordField = this.findViewById(R.id.editPass);
      this.apiService = ApiServiceFactory.createService(ApiService.class);
      this.userSession = TokenManager.getInstance(this.getSharedPreferences("prefs", MODE_PRIVATE));
      this.apiServiceWithAuth = ApiServiceFactory.createServiceWithAuth(ApiService.class, this.userSession);
      // finish() does not return from onCreate, so the remaining listeners are still set before
      // the activity closes.
      if (this.userSession.hasAccessToken()) {
         Intent mainIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         this.startActivity(mainIntent);
         this.finish();
      }

      this.findViewById(R.id.tvCreateNew).setOnClickListener(new View.OnClickListener() {
         public void onClick(View view) {
            Intent signUpIntent = new Intent(LoginActivity.this, SignUpActivity.class);
            // The scene transition animation is passed as an options bundle to the sign-up
            // activity.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(LoginActivity.this);
            LoginActivity.this.startActivity(signUpIntent, options.toBundle());
         }
      });
      this.loginButton.setOnClickListener((view) -> {
         this.attemptLogin(view);
      });
   }

   protected void onDestroy() {
      super.onDestroy();
      // Cancelling makes LoginResponseCallback.onFailure see isCanceled() and return early. Both
      // fields are cleared only when a login call was made.
      if (this.loginCall != null) {
         this.loginCall.cancel();
         loginCall=null;
         callbackManager=null;
      }

   }
}
