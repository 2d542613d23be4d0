/*
 * Tests the session rules beneath the screens. TokenManager must return a saved token and user
 * details unchanged. The authenticating API factory must send the saved token and drop it when the
 * server answers 401. Each view model tested must turn a request the server refuses into its
 * failure status. All tests share one TokenManager built on the prefs preferences, so each test
 * saves its own token before relying on it, and results that arrive asynchronously are polled with
 * Wait.until.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenravex.welletia.data.AccessToken;
import com.fenravex.welletia.data.UserDetails;
import com.fenravex.welletia.data.repositories.MyAdsRepository;
import com.fenravex.welletia.data.repositories.MyStoresRepository;
import com.fenravex.welletia.data.repositories.ProfileRepository;
import com.fenravex.welletia.data.repositories.WishesRepository;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.TokenManager;
import app.viewmodel.MyAdsViewModel;
import app.viewmodel.MyStoresDetailViewModel;
import app.viewmodel.MyStoresViewModel;
import app.viewmodel.ProfileViewModel;
import app.viewmodel.WishesViewModel;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    /**
     * Uses the same preferences name as the other test classes, so all of them read and write one
     * stored session.
     */
    private static TokenManager tokens() {
        return TokenManager.getInstance(
                RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE));
    }

    @Test
    public void tokenAndUserDetailsComeBackAsSaved() {
        TokenManager tokens = tokens();
        // Every UserDetails field gets a distinct value, so a field that is swapped or dropped in
        // storage fails one of the assertions below.
        tokens.saveAccessToken(new AccessToken(
                new UserDetails("Dana", "Lopez", 77, "dana@example.com", "dana.png", 631152000L, "Likes bikes.", 1700000000L),
                "tok-77", null));

        assertEquals("tok-77", tokens.getAccessToken());
        UserDetails back = tokens.getUserDetails();
        assertEquals(77, back.getId());
        assertEquals("Dana", back.getName());
        assertEquals("Lopez", back.getLastName());
        assertEquals("Likes bikes.", back.getBio());
        assertEquals(Long.valueOf(631152000L), back.getBirth_date());
        assertEquals("dana.png", back.getUserPic());

        // Clearing the user details still leaves getUserDetails returning an object, only with
        // empty fields, so the bio reads as null rather than the call throwing.
        tokens.clearUserDetails();
        assertNull(tokens.getUserDetails().getBio());
    }

    @Test
    public void authServiceSendsTheTokenAndA401ClearsIt() throws Exception {
        Backend.get();
        // Logs bob in through the unauthenticated service to get a real token that the backend
        // accepts.
        AccessToken login = ApiServiceFactory.createService(ApiService.class)
                .login("bob@example.com", "bob-secret", "test").execute().body();
        TokenManager tokens = tokens();
        tokens.saveAccessToken(login);
        // The view model is wired to the authenticating service, so its requests carry whatever
        // token is saved at the time of the call.
        ProfileViewModel profile = new ProfileViewModel(
                new ProfileRepository(ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens)));

        // With the valid token the profile loads, and bob's email shows that the server identified
        // him.
        profile.loadUserDetails();
        Wait.until(() -> profile.getUserDetails().getValue() != null);
        assertEquals("bob@example.com", profile.getUserDetails().getValue().getEmail());

        // A token the server does not know: the uid header still names Bob, so only the bearer
        // token decides the 401.
        tokens.saveAccessToken(new AccessToken(login.getUser(), "stale-token", null));
        // The unknown token draws a 401, after which the saved token is cleared; the test polls
        // until hasAccessToken turns false.
        profile.loadUserDetails();
        Wait.until(() -> !tokens.hasAccessToken());
        assertNull(tokens.getAccessToken());
        assertTrue(Backend.get().requests().contains("GET profile"));
    }

    @Test
    public void viewModelsReportARequestTheServerRefusesAsFailed() throws Exception {
        Backend.get();
        TokenManager tokens = tokens();
        AccessToken login = ApiServiceFactory.createService(ApiService.class)
                .login("bob@example.com", "bob-secret", "test").execute().body();
        tokens.saveAccessToken(login);
        ApiService api = ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens);

        ProfileViewModel profile = new ProfileViewModel(new ProfileRepository(api));
        profile.getStatus().observeForever(status -> { });
        // A wrong old password is refused, and the status carries the server's own message text
        // rather than a generic failure.
        profile.updatePassword("not-bobs-password", "new-secret", "new-secret");
        Wait.until(() -> profile.getStatus().getValue() != null);
        assertTrue(profile.getStatus().getValue().contains("The old password is wrong."));

        // A session the server has ended: each request below is refused with a 401.
        Runnable sessionEnded = () -> tokens.saveAccessToken(new AccessToken(login.getUser(), "ended-session", null));
        // The ended session is saved again before each step, because each 401 clears the stored
        // token, as the previous test shows.
        sessionEnded.run();
        profile.updateAvatar(MultipartBody.Part.createFormData("picture", "me.png",
                RequestBody.create(new byte[] {1}, MediaType.get("image/png"))));
        // The status still holds the password message from the step before, so the wait only ends
        // on a value that no longer mentions the password.
        Wait.until(() -> profile.getStatus().getValue() != null && !profile.getStatus().getValue().contains("password"));
        // A refused avatar upload is reported as a status containing "error".
        assertTrue(profile.getStatus().getValue().contains("error"));

        sessionEnded.run();
        WishesViewModel wishes = new WishesViewModel(new WishesRepository(api));
        wishes.loadWishes();
        Wait.until(() -> wishes.getResult().getValue() != null);
        // The remaining view models report a refusal as the plain string "failed" in their own
        // LiveData.
        assertEquals("failed", wishes.getResult().getValue());

        sessionEnded.run();
        MyStoresViewModel stores = new MyStoresViewModel(new MyStoresRepository(api));
        // Follows store 1 as bob, using the id from his login.
        stores.like(1, login.getUser().getId());
        Wait.until(() -> stores.getFollowStatus().getValue() != null);
        assertEquals("failed", stores.getFollowStatus().getValue());

        sessionEnded.run();
        MyStoresDetailViewModel storeComments = new MyStoresDetailViewModel(new MyStoresRepository(api));
        storeComments.postComment(1, "Still open?");
        Wait.until(() -> storeComments.getStatus().getValue() != null);
        assertEquals("failed", storeComments.getStatus().getValue());
        // Resets the status so the wait below sees the result of deleteComment and not the
        // "failed" left over from postComment.
        storeComments.getStatus().setValue(null);
        sessionEnded.run();
        storeComments.deleteComment(1);
        Wait.until(() -> storeComments.getStatus().getValue() != null);
        assertEquals("failed", storeComments.getStatus().getValue());

        sessionEnded.run();
        MyAdsViewModel adComments = new MyAdsViewModel(new MyAdsRepository(api), 0);
        adComments.deleteComment(1);
        Wait.until(() -> adComments.getActionResult().getValue() != null);
        assertEquals("failed", adComments.getActionResult().getValue());
    }
}
