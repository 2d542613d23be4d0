/*
 * Signs users in with Google or Facebook and passes the resulting names, email, picture URL,
 * provider name and token to Utils.socialLogin along with a SocialLoginListener. Google sign-in
 * starts an activity for a result, and handleGoogleSignInResult reads the completed account task.
 * Facebook sign-in registers a callback that fetches the profile through a Graph request. Starting
 * either flow needs a Context that is an Activity.
 */
package app.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fenravex.welletia.free.R;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.SocialLoginListener;

public abstract class SocialLoginHelper {
    public static GoogleSignInClient getGoogleSignInClient(Context context) {
        // Asks for the default sign-in plus email, profile and account id; logoutGoogle builds a
        // client with these same options.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .requestId()
                .build();
        return GoogleSignIn.getClient(context, gso);
    }

    public static void startGoogleSignIn(Context activity, GoogleSignInClient client, int requestCode) {
        // The result comes back to the Activity's onActivityResult under requestCode; the cast
        // fails for a non-Activity context.
        Intent signInIntent = client.getSignInIntent();
        ((Activity) activity).startActivityForResult(signInIntent, requestCode);
    }


    public static void loginWithFacebook(Context activity, CallbackManager facebookCallbackManager,SocialLoginListener listener) {
        // Login starts before the callback is registered. Results arrive later and reach the
        // callback only when the Activity forwards its activity result to facebookCallbackManager.
        LoginManager.getInstance().logInWithReadPermissions((Activity) activity, Arrays.asList("email", "public_profile"));

        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                fetchFacebookProfile(activity, accessToken,listener);
            }

            // A cancelled login is ignored, and listener is not told.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("TAG", "onErrorFbLogin: " + error.getMessage());
                listener.onFailure(error.getMessage());
                error.printStackTrace();
            }
        });
    }

    public static boolean isFacebookLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A token that is present but expired counts as logged out.
        return accessToken != null && !accessToken.isExpired();
    }

    public static void logoutFacebook() {
        // With no valid token nothing is cleared, including an expired token.
        if (isFacebookLoggedIn()) {
            LoginManager.getInstance().logOut();
            AccessToken.setCurrentAccessToken(null);
        }
    }

    public static void logoutGoogle(Context context) {
        // The completion only logs, and it runs whether or not sign-out succeeded.
        getGoogleSignInClient(context).signOut()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d("SocialLogin", "onComplete: signed out from google");

                    }
                });
    }


    public static void handleGoogleSignInResult(Context context, Task<GoogleSignInAccount> completedTask, SocialLoginListener listener) {
        try {
            // getResult throws ApiException when sign-in failed; that path shows a short failure
            // toast and never calls listener.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String firstName=account.getGivenName();
            String lastName=account.getFamilyName();
            String email=account.getEmail();
            // The picture URL defaults to an empty string when the account has no photo, while
            // names and email are passed as returned, possibly null.
            String pictureUrl = "";
            if(account.getPhotoUrl()!=null)
                pictureUrl=  account.getPhotoUrl().toString();
            String idToken = account.getIdToken();
            Utils.socialLogin(context,firstName, lastName,email,pictureUrl, "google",idToken, listener);

            Log.d("handleSignInResult", "handleSignInResult: " +  idToken);
        } catch (ApiException e) {
            Toast.makeText(context, context.getString(R.string.failure), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    public static void fetchFacebookProfile(Context context,AccessToken token, SocialLoginListener listener) {
        Bundle parameters = new Bundle();
        // The Graph request asks for these profile fields, but only id, names and email are read
        // back.
        parameters.putString("fields", "id, email, picture, first_name, last_name, birthday, age_range");

        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Reads the response's JSON, not the object argument; a null result ends
                        // the flow without calling listener.
                        JSONObject data = response.getJSONObject();
                        if (data != null) {
                            try {
                                // id is required: if it is absent, getString throws JSONException,
                                // which is only printed, so listener is not called. Names and
                                // email default to empty strings.
                                String id = data.getString("id");
                                String pictureUrl = "https://graph.facebook.com/" + id + "/picture?width=150&width=150";
                                String lastName = data.has("last_name") ? data.getString("last_name") : "";
                                String firstName = data.has("first_name") ? data.getString("first_name") : "";
                                String userEmail = data.has("email") ? data.getString("email") : "";
                                Utils.socialLogin(context,firstName, lastName, userEmail, pictureUrl, "facebook",token.getToken(), listener);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        request.setParameters(parameters);
        // Runs the request off the calling thread; the callback above handles the reply.
        request.executeAsync();
    }

}
