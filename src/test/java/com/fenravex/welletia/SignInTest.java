/*
 * Runs the login screen's sign-in paths against the test backend: email and password, Google and
 * Facebook with their results fed back into the activity by Robolectric, plus the terms and
 * create-account links. Before each test the stored token and user details are cleared. Success is
 * therefore judged by a saved token, the activity finishing and a new device_token record naming
 * the signed-in user. Failure paths check the toast, that the activity stays open and that no
 * token was saved.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.facebook.AccessToken;
import com.fenravex.welletia.free.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.session.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The shared session store, cleared by signedOut before every test.
     */
    private TokenManager tokens;

    @Before
    public void signedOut() {
        Backend.get();
        // Clearing both the token and the details keeps a session left by another test from making
        // a failed sign-in look successful.
        tokens = TokenManager.getInstance(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE));
        tokens.clearAccessToken();
        tokens.clearUserDetails();
    }

    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Reads the newest device_token upload, checks it carries this device's current messaging
     * token, and returns the user id it was sent for. It throws if nothing has been uploaded yet.
     */
    private static int lastTokenUser() {
        List<JsonObject> sent = Backend.get().recorded("device_token");
        JsonObject last = sent.get(sent.size() - 1);
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), last.get("token").getAsString());
        return last.get("user").getAsInt();
    }

    /**
     * Uploads accumulate across tests, so tests record this count before signing in and wait for
     * it to grow.
     */
    private static int deviceTokens() {
        return Backend.get().recorded("device_token").size();
    }

    @Test
    public void j04_emailLoginSavesTokenAndSendsFcmToken() {
        int before = deviceTokens();
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.editUser)).setText(" alice@example.com ");
        ((EditText) login.findViewById(R.id.editPass)).setText("alice-secret");
        // The email was typed with spaces around it, yet the login must succeed as alice, so the
        // input has to be trimmed before it is sent.
        login.findViewById(R.id.cmdLogin).performClick();

        // The wait covers both finishing and a new upload, since the token upload may land after
        // the activity finishes.
        Wait.until(() -> login.isFinishing() && deviceTokens() > before);
        assertTrue(tokens.hasAccessToken());
        // Alice is user 1, and the token upload must name her.
        assertEquals(1, tokens.getUserDetails().getId());
        assertTrue(App.loggedIn);
        assertEquals(1, lastTokenUser());
    }

    @Test
    public void j04_badPasswordShowsInvalidCredential() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.editUser)).setText("alice@example.com");
        ((EditText) login.findViewById(R.id.editPass)).setText("wrong");
        login.findViewById(R.id.cmdLogin).performClick();

        // A wrong password shows the invalid_credential toast; the activity stays open and no
        // token is saved.
        Wait.until(() -> login.getString(R.string.invalid_credential).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(tokens.hasAccessToken());
    }

    @Test
    public void j05_googleSignIn() {
        int before = deviceTokens();
        LoginActivity login = openLogin();
        login.findViewById(R.id.sign_in_button).performClick();

        ShadowActivity shadow = shadowOf(login);
        // The Google button starts an activity for result. The test takes the started intent and
        // checks the request code that the result must come back under.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(22, request.requestCode);
        // Builds the account result the login reads, using GoogleSignIn's extra keys.
        Intent account = new Intent()
                .putExtra(GoogleSignIn.EXTRA_EMAIL, "gina@example.com")
                .putExtra(GoogleSignIn.EXTRA_GIVEN_NAME, "Gina")
                .putExtra(GoogleSignIn.EXTRA_FAMILY_NAME, "Grey")
                .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "google-id-gina");
        // Delivering the result against the intent the activity started triggers its sign-in
        // handling.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, account);

        Wait.until(() -> login.isFinishing() && deviceTokens() > before);
        // A Google sign-in must call both sociallogin and the profile request; the saved name
        // comes from the account.
        assertTrue(Backend.get().requests().contains("POST sociallogin"));
        assertTrue(Backend.get().requests().contains("GET profile"));
        assertEquals("Gina", tokens.getUserDetails().getName());
        // The token upload names the same user id that was saved for the signed-in user.
        assertEquals(tokens.getUserDetails().getId(), lastTokenUser());
    }

    @Test
    public void j05_googleSignInTheServerRefusesShowsAFailure() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.sign_in_button).performClick();

        ShadowActivity shadow = shadowOf(login);
        // No ID token: the server refuses the sign-in.
        Intent account = new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "gus@example.com");
        // Delivers the result against the started intent without checking its request code, which
        // the previous test already checks.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, account);

        // A refused sign-in shows the failure toast, leaves the activity open and saves no token.
        Wait.until(() -> login.getString(R.string.failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(tokens.hasAccessToken());
    }

    @Test
    public void j06_facebookSignIn() {
        // Clears any Facebook token left over, so the button starts a new login that produces a
        // result.
        AccessToken.setCurrentAccessToken(null);
        int before = deviceTokens();
        LoginActivity login = openLogin();
        login.findViewById(R.id.fbLoginBtn).performClick();

        ShadowActivity shadow = shadowOf(login);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The result must come back under this request code for the login to handle it.
        assertEquals(64206, request.requestCode);
        Intent identity = new Intent()
                .putExtra(AccessToken.EXTRA_ID, "fb-4242")
                .putExtra(AccessToken.EXTRA_FIRST_NAME, "Finn")
                .putExtra(AccessToken.EXTRA_LAST_NAME, "Ford")
                .putExtra(AccessToken.EXTRA_EMAIL, "finn@example.com")
                .putExtra(AccessToken.EXTRA_TOKEN, "fb-token-finn");
        shadow.receiveResult(request.intent, Activity.RESULT_OK, identity);

        Wait.until(() -> login.isFinishing() && deviceTokens() > before);
        // The server is handed the access token to verify, not the public user id.
        List<JsonObject> sent = Backend.get().recorded("social_login");
        // Reads the newest social_login body, since earlier tests may have recorded others.
        assertEquals("fb-token-finn", sent.get(sent.size() - 1).get("provider_user_id").getAsString());
        assertEquals("Finn", tokens.getUserDetails().getName());
        assertEquals(tokens.getUserDetails().getId(), lastTokenUser());
    }

    @Test
    public void j08_termsLinkShowsConsentDialog() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvTerms).performClick();
        // The consent dialog is shown through a fragment transaction, which commits on the main
        // looper, so the looper is idled before the fragment manager is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Looked up by the tag it is shown under; null would mean it was never added.
        DialogFragment consent = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("MyConsentDialogFragment");
        assertNotNull(consent);
        assertTrue(consent.getDialog().isShowing());
    }

    @Test
    public void j09_createAccountOpensSignUp() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvCreateNew).performClick();

        // Robolectric records the started intent without launching it, so the test builds
        // SignUpActivity from that intent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        android.view.ViewGroup content = signUp.findViewById(android.R.id.content);
        // The cast and label check together require the first child of the content view to be a
        // TextView with the sign-up label.
        assertEquals(signUp.getString(R.string.label_sign_up), ((android.widget.TextView) content.getChildAt(0)).getText().toString());
    }
}
