/*
 * Logs in asynchronously with the plain service, saves the token, then uses the authenticated
 * service to post an ad with multipart text fields and one small image part. It reads the ad back
 * by id and checks its title, price and picture, and that the backend logged POST ads.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenravex.welletia.data.AccessToken;
import com.fenravex.welletia.data.AdItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.session.TokenManager;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

@RunWith(RobolectricTestRunner.class)
public class BackendRoundTripTest {

    /**
     * Wraps a string as a text/plain multipart body.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(value, MediaType.get("text/plain"));
    }

    @Test
    public void loginThenPostAnAdWithAPictureAndReadItBack() throws Exception {
        // Starts the backend before the first request so the services use its URL.
        Backend.get();
        AtomicReference<Response<AccessToken>> login = new AtomicReference<>();
        ApiServiceFactory.createService(ApiService.class)
                .login("alice@example.com", "alice-secret", "test").enqueue(new Callback<AccessToken>() {
                    @Override
                    public void onResponse(Call<AccessToken> call, Response<AccessToken> response) {
                        login.set(response);
                    }

                    @Override
                    public void onFailure(Call<AccessToken> call, Throwable t) {
                        // A transport failure surfaces as an AssertionError in the callback.
                        throw new AssertionError(t);
                    }
                });
        // The login is enqueued, so the test waits until its response has arrived.
        Wait.until(() -> login.get() != null);
        TokenManager tokens = TokenManager.getInstance(
                RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE));
        tokens.saveAccessToken(login.get().body());

        ApiService api = ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens);
        // Sent under the form field pictures[]; the three bytes are not a decodable PNG, and the
        // test only requires that a picture is recorded.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("pictures[]", "bike.png",
                RequestBody.create(new byte[]{1, 2, 3}, MediaType.get("image/png")));
        Response<AdItem> created = api.createAd(1, null, text("555"), text("Round trip bike"), text("Red bike"),
                text("Used"), text("France"), text("IDF"), text("Paris"), 120f, text("sale"), text("X"), 2020, 30,
                Collections.singletonList(photo)).execute();
        assertTrue(created.isSuccessful());

        AdItem read = api.getAd(created.body().getId()).execute().body();
        assertEquals("Round trip bike", read.getTitle());
        // The price comes back as a string, so it is parsed and compared to 120 within 0.001.
        assertEquals(120f, Float.parseFloat(read.getPrice()), 0.001);
        assertNotNull(read.getPicture());
        assertTrue(Backend.get().requests().contains("POST ads"));
    }
}
