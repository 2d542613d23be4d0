package welletia.net;

import com.fenravex.welletia.App;

import app.session.AppExecutors;
import app.session.TokenManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiServiceFactory {

    // Build a single OkHttpClient instance to reuse
    private static final OkHttpClient httpClient = createHttpClient();

    // Build a single Retrofit instance
    private static final Retrofit retrofit = createRetrofit(httpClient);

    private static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60L, TimeUnit.SECONDS);
        return builder.build();
    }

    private static Retrofit createRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("welletia.api.url", "https://marketplace.example/api/"))  // Base URL
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(AppExecutors.getInstance().getMainExecutor())
                .client(client)
                .build();
    }

    /**
     * Creates a service of the given class whose requests carry the app's headers.
     * Each call derives a new OkHttpClient and Retrofit from the shared ones.
     */
    public static <T> T createService(Class<T> apiClass) {
        new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        // Create a new OkHttpClient with the same configuration but with the app's request headers
        OkHttpClient headerClient = httpClient.newBuilder()
                .addInterceptor(chain -> {
                    // Header values are read from App on every request, so later changes to
                    // userId, language or countryCode reach services created earlier.
                    Request.Builder requestBuilder = chain.request().newBuilder();
                    requestBuilder.addHeader("Accept", "application/json");
                    requestBuilder.addHeader("uid", ""+App.userId);
                    requestBuilder.addHeader("ulang", App.language);
                    requestBuilder.addHeader("country", App.countryCode);

                    return chain.proceed(requestBuilder.build());
                }).build();

        // Create a new Retrofit instance with that client
        Retrofit headerRetrofit = retrofit.newBuilder()
                .client(headerClient)
                .build();

        // Each call builds a fresh client and Retrofit. OkHttp's newBuilder shares the connection
        // pool and dispatcher with httpClient, so the added cost is the wrappers rather than new
        // sockets.
        return headerRetrofit.create(apiClass);
    }

    // Create authenticated API service with custom auth header logic
    public static <T> T createServiceWithAuth(Class<T> apiClass, final TokenManager tokenManager) {
        new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        // Create a new OkHttpClient with authentication interceptor
        OkHttpClient authenticatedClient = httpClient.newBuilder()
                .addInterceptor(chain -> authInterceptor(tokenManager, chain))
                .build();

        // Create new Retrofit instance with authenticated client
        Retrofit authenticatedRetrofit = retrofit.newBuilder()
                .client(authenticatedClient)
                .build();

        // Requests from this service carry no country header, unlike those from createService.
        return authenticatedRetrofit.create(apiClass);
    }

    // Authentication interceptor
    private static Response authInterceptor(TokenManager tokenManager, Interceptor.Chain chain) throws IOException {
        // Builds on the chain's request. The original request object is left unmodified.
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.addHeader("Accept", "application/json");
        requestBuilder.addHeader("uid", ""+App.userId);
        requestBuilder.addHeader("ulang", App.language);

        // Add Authorization header if we have a token
        if (tokenManager.getAccessToken() != null) {
            requestBuilder.addHeader("Authorization", "Bearer " + tokenManager.getAccessToken());
        }

        Response response;
        // The Authorization header is added only when a token is present, so requests made after a
        // cleared token go out without it.
        response = chain.proceed(requestBuilder.build());

        // Handle authentication errors (401)
        if (response.code() == 401) {
            // A 401 clears the stored token, and the caller still receives the 401 response.
            // Nothing is retried here.
            tokenManager.clearAccessToken();
        }

        return response;
    }
}
