package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenravex.welletia.data.AccessToken;
import com.fenravex.welletia.data.UserDetails;
import com.fenravex.welletia.data.repositories.ProfileRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.TokenManager;
import app.viewmodel.ProfileViewModel;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    private static TokenManager tokens() {
        return TokenManager.getInstance(
                RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE));
    }

    @Test
    public void tokenAndUserDetailsComeBackAsSaved() {
        TokenManager tokens = tokens();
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

        tokens.clearUserDetails();
        assertNull(tokens.getUserDetails().getBio());
    }

    @Test
    public void authServiceSendsTheTokenAndA401ClearsIt() throws Exception {
        Backend.get();
        AccessToken login = ApiServiceFactory.createService(ApiService.class)
                .login("bob@example.com", "bob-secret", "test").execute().body();
        TokenManager tokens = tokens();
        tokens.saveAccessToken(login);
        ProfileViewModel profile = new ProfileViewModel(
                new ProfileRepository(ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens)));

        profile.loadUserDetails();
        Wait.until(() -> profile.getUserDetails().getValue() != null);
        assertEquals("bob@example.com", profile.getUserDetails().getValue().getEmail());

        // A token the server does not know: the uid header still names Bob, so only the bearer
        // token decides the 401.
        tokens.saveAccessToken(new AccessToken(login.getUser(), "stale-token", null));
        profile.loadUserDetails();
        Wait.until(() -> !tokens.hasAccessToken());
        assertNull(tokens.getAccessToken());
        assertTrue(Backend.get().requests().contains("GET profile"));
    }
}
