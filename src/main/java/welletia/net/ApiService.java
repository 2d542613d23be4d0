/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and Retrofit builds one request per
 * method from the annotations. Most methods return a Call<T> that the caller runs with execute or
 * enqueue, with Gson decoding the body into T. The four methods ending in a Continuation are
 * Kotlin suspend functions seen from Java, and they resume with the continuation's type argument.
 * @Field values go in an url-encoded body, @Part values as multipart parts, and @Path and @Query
 * values fill the URL.
 */
package welletia.net;

import com.google.gson.JsonObject;
import com.fenravex.welletia.data.AccessToken;
import com.fenravex.welletia.data.AdComment;
import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.data.AdsListResponse;
import com.fenravex.welletia.data.CategoryItem;
import com.fenravex.welletia.data.ListingsListResponse;
import com.fenravex.welletia.data.MessageItem;
import com.fenravex.welletia.data.MessageListResponse;
import com.fenravex.welletia.data.PagedStoresListResponse;
import com.fenravex.welletia.data.ReportOptions;
import com.fenravex.welletia.data.Store;
import com.fenravex.welletia.data.StoreComment;
import com.fenravex.welletia.data.UserDetails;
import com.fenravex.welletia.data.UserProfile;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Posts the id as a form field, e.g. fetchStore(7) sends store=7 to store/get, while getStore
     * puts the id in the path instead.
     */
    @FormUrlEncoded
    @POST("store/get")
    Call<Store> fetchStore(@Field("store") int storeId);

    @FormUrlEncoded
    @POST("messages/ad/get")
    Call<List<MessageItem>> getAdMessages(
            @Field("ad") int adId
    );

    @FormUrlEncoded
    @POST("c/messages")
    Call<List<MessageItem>> getUserMessages(@Field("user") int userId);

    @FormUrlEncoded
    @POST("messages/store/get")
    Call<List<MessageItem>> getStoreMessages(@Field("store") int storeId);

    @FormUrlEncoded
    @POST("messages/send")
    Call<JsonObject> sendMessage(
            @Field("user") int userId,
            @Field("ad") Integer adId,
            @Field("store") Integer storeId,
            @Field("body") String body
    );

    @FormUrlEncoded
    @POST("message/delete")
    Call<JsonObject> deleteMessage(
            @Field("msgid") int messageId
    );

    /**
     * A parameterless GET; the body must be a bare JSON number for Gson to decode it into the
     * Integer.
     */
    @GET("msg/total")
    Call<Integer> getMessageTotal();

    @FormUrlEncoded
    @POST("msg/mark")
    Call<JsonObject> markMessageRead(
            @Field("msgid") int messageId
    );



    /**
     * int, float and Integer parts have no RequestBody form, so Retrofit passes them through the
     * Gson converter, which writes each as JSON text, e.g. price 12.5f becomes a part whose body
     * is 12.5. Text fields come as prebuilt RequestBody parts and are sent as given. The unnamed
     * photos list adds each MultipartBody.Part with its own name and file name; an empty list adds
     * no parts, and a null storeId drops store_id.
     */
    @Multipart
    @POST("ads/edit")
    Call<AdItem> editAd(
            @Part("adid") int id,
            @Part("category_id") int categoryId,
            @Part("store_id") Integer storeId, // Use Integer for nullable
            @Part("phone") RequestBody phone,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("condition") RequestBody condition,
            @Part("country") RequestBody country,
            @Part("state") RequestBody state,
            @Part("city") RequestBody city,
            @Part("price") float price,
            @Part("type") RequestBody type,
            @Part("model") RequestBody model,
            @Part("year") int year,
            @Part("validity") int validity,
            @Part List<MultipartBody.Part> photos
    );


    /**
     * The avatar annotation has no name because a MultipartBody.Part already carries its own
     * form-data header, and Retrofit rejects a name there.
     */
    @Multipart
    @POST("store/new")
    Call<Store> createStore(
            @Part("name") RequestBody name,
            @Part("description") RequestBody description,
            @Part("phone") RequestBody phone,
            @Part("country") RequestBody country,
            @Part("state") RequestBody state,
            @Part("city") RequestBody city,
            @Part MultipartBody.Part avatar
    );

    @Multipart
    @POST("store/edit")
    Call<Store> editStore(
            @Part("storeid") Integer storeId,
            @Part("name") RequestBody name,
            @Part("description") RequestBody description,
            @Part("phone") RequestBody phone,
            @Part("country") RequestBody country,
            @Part("state") RequestBody state,
            @Part("city") RequestBody city,
            @Part MultipartBody.Part avatar
    );

    @FormUrlEncoded
    @POST("comments")
    Call<JsonObject> addComment(
            @Field("ad_id") int adId,
            @Field("comment") String comment
    );

    /**
     * A form-encoded PUT: the id fills {id} and the text goes in the body, so updateComment(9,
     * "ok") sends PUT comments/9 with comment=ok.
     */
    @FormUrlEncoded
    @PUT("comments/{id}")
    Call<JsonObject> updateComment(
            @Path("id") int commentId,
            @Field("comment") String comment
    );

    /**
     * A DELETE with no body; deleteCommentById below builds the same request.
     */
    @DELETE("comments/{id}")
    Call<JsonObject> deleteComment(@Path("id") int commentId);

    /**
     * The short is sent as its decimal text, e.g. 1 becomes like=1; the int flags of likeStore and
     * likeStoreComment are written the same way.
     */
    @FormUrlEncoded
    @POST("ad/like")
    Call<JsonObject> likeAd(
            @Field("ad_id") int adId,
            @Field("like") short like
    );

    @FormUrlEncoded
    @POST("ad/comments")
    Call<List<AdComment>> getAdComments(@Field("ad_id") int adId);



    @FormUrlEncoded
    @POST("report/user")
    Call<JsonObject> reportUser(
            @Field("user") int userId,
            @Field("description") String description
    );

    @FormUrlEncoded
    @POST("flag/user")
    Call<JsonObject> flagUser(
            @Field("user") int userId
    );

    @FormUrlEncoded
    @POST("report/store")
    Call<JsonObject> reportStore(
            @Field("store") int storeId,
            @Field("report_id") int id
    );

    @FormUrlEncoded
    @POST("report/ad")
    Call<JsonObject> reportAd(
            @Field("ad_id") int adId,
            @Field("report_id") int id
    );

    /**
     * The float goes out as Java's float text, e.g. 4.5f as rating=4.5 and 4f as rating=4.0.
     */
    @FormUrlEncoded
    @POST("rate/user")
    Call<JsonObject> rateUser(
            @Field("user") int userId,
            @Field("rating") float rating
    );

    @FormUrlEncoded
    @POST("u/feedback")
    Call<JsonObject> sendFeedback(@Field("feedback") String message);

    @FormUrlEncoded
    @POST("store/rate")
    Call<JsonObject> rateStore(
            @Field("store") int storeId,
            @Field("rating") float rating
    );

    /**
     * follow is boxed, so null omits the field and only store is sent.
     */
    @FormUrlEncoded
    @POST("store/follow")
    Call<JsonObject> followStore(
            @Field("store") int storeId,
            @Field("follow") Integer follow
    );


    @FormUrlEncoded
    @POST("store/comment")
    Call<JsonObject> commentStore(
            @Field("store") int storeId,
            @Field("text") String comment // comment text
    );


    @FormUrlEncoded
    @POST("store/like")
    Call<JsonObject> likeStore(
            @Field("store") int storeId,
            @Field("like") int like
    );


    @FormUrlEncoded
    @POST("store/del")
    Call<JsonObject> deleteStore(
            @Field("store") int storeId
    );

    @DELETE("ads/{id}")
    Call<JsonObject> deleteAd(
            @Path("id") int adId
    );

    @FormUrlEncoded
    @POST("store/comment/like")
    Call<JsonObject> likeStoreComment(
            @Field("comment") int commentId,
            @Field("like") int like
    );


    /**
     * The value fills {comment_id}, e.g. 8 targets store/comments/del/8.
     */
    @DELETE("store/comments/del/{comment_id}")
    Call<JsonObject> deleteStoreComment(
            @Path("comment_id") int adId
    );

    /**
     * Yields the same DELETE comments/{id} request as deleteComment, since both templates put the
     * one int in the last path segment.
     */
    @DELETE("comments/{comment_id}")
    Call<JsonObject> deleteCommentById(
            @Path("comment_id") int adId
    );

    @FormUrlEncoded
    @POST("update/psw")
    Call<JsonObject> updatePassword(
            @Field("old_password") String oldPassword,
            @Field("new_password") String newPassword,
            @Field("new_password_confirmation") String confirmPassword
    );

    /**
     * birthDate is a boxed Long, so null leaves birth_date out while the other fields still go; a
     * set value goes as decimal text.
     */
    @FormUrlEncoded
    @POST("profile/update/ud")
    Call<JsonObject> updateProfile(
            @Field("name") String fname,
            @Field("last_name") String lastName,
            @Field("birth_date") Long birthDate,
            @Field("bio") String bio
    );

    @FormUrlEncoded
    @POST("u/tok")
    Call<JsonObject> sendToken(
            @Field("_token") String token
    );


    /**
     * Both counters are primitives, so they are always sent, zero included.
     */
    @FormUrlEncoded
    @POST("stats")
    Call<JsonObject> sendStats(
            @Field("usage_times") int usageCounter,
            @Field("duration") int totalTimeSpent
    );

    /**
     * Same multipart body as editAd minus adid; the response decodes into the created AdItem.
     */
    @Multipart
    @POST("ads")
    Call<AdItem> createAd(
            @Part("category_id") int categoryId,
            @Part("store_id") Integer storeId,
            @Part("phone") RequestBody phone,
            @Part("title") RequestBody title,
            @Part("description") RequestBody description,
            @Part("condition") RequestBody condition,
            @Part("country") RequestBody country,
            @Part("state") RequestBody state,
            @Part("city") RequestBody city,
            @Part("price") float price,
            @Part("type") RequestBody type,
            @Part("model") RequestBody model,
            @Part("year") int year,
            @Part("validity") int validity,
            @Part List<MultipartBody.Part> photos
    );


    @Multipart
    @POST("profile/update/avatar")
    Call<JsonObject> updateAvatar(@Part MultipartBody.Part avatar);

    @FormUrlEncoded
    @POST("login")
    Call<AccessToken> login(
            @Field("email") String email,
            @Field("password") String password,
            @Field("device_name") String deviceName
    );

    @FormUrlEncoded
    @POST("sociallogin")
    Call<AccessToken> socialLogin(
            @Field("name") String name,
            @Field("email") String email,
            @Field("lname") String lname,
            @Field("picture") String picture,
            @Field("provider_name") String providerName,
            @Field("provider_user_id") String providerUserId
    );

    @GET("profile/page/{user}")
    Call<UserProfile> getUserProfile(@Path("user") int userId);

    @GET("profile")
    Call<UserDetails> getProfile();

    @FormUrlEncoded
    @POST("favorites/add")
    Call<JsonObject> addFavorite(@Field("ad_id") int adId);


    @GET("favorites")
    Call<List<AdItem>> getFavorites();

    @GET("ads/{id}")
    Call<AdItem> getAd(
            @Path("id") int id
    );

    @GET("hot/ads")
    Call<List<AdItem>> getHotAds();

    @GET("user/ads")
    Call<List<AdItem>> getUserAds();

    @GET("profile/user/ads/{user}")
    Call<List<AdItem>> getUserAdsById(@Path("user") int userId);

    @GET("cars/ads")
    Call<List<AdItem>> getCarAds();

    @GET("estates/ads")
    Call<List<AdItem>> getEstatesAds();


    @GET("restricted/contents")
    Call<List<ReportOptions>> getRestrictedContents();

    @GET("hot/stores")
    Call<List<Store>> getHotStores();

    /**
     * Retrofit spots the trailing Continuation, so the call returns Object here and resumes with a
     * PagedStoresListResponse; page 2 requests stores?page=2.
     */
    @GET("stores")
    Object getStores(
            @Query("page") int page,
            Continuation<? super PagedStoresListResponse> continuation
    );

    @GET("stores/latest")
    Call<List<Store>> getLatestStores();

    @GET("user/stores")
    Call<List<Store>> getUserStores();

    @GET("profile/user/stores/{user}")
    Call<List<Store>> getUserStoresById(@Path("user") int userId);


    @FormUrlEncoded
    @POST("store/comments")
    Call<List<StoreComment>> getStoreComments(@Field("store") int storeId);

    @FormUrlEncoded
    @POST("store")
    Call<List<AdItem>> getStoreAds(@Field("store") int storeId);

    /**
     * The template keeps a trailing slash, so getStore(7) requests store/get/7/.
     */
    @GET("store/get/{store}/")
    Call<Store> getStore(@Path("store") int storeId);


    @GET("categories")
    Call<List<CategoryItem>> getCategories();

    /**
     * Returns the whole category as one list; getCategoryAdsPage posts to the same route with a
     * page number.
     */
    @FormUrlEncoded
    @POST("cat/ads")
    Call<List<AdItem>> getCategoryAds(@Field("category") int categoryId);

    /**
     * Mixes body and URL: category goes in the form body and page in the query string, so (3, 2)
     * posts category=3 to cat/ads?page=2 and resumes with a ListingsListResponse.
     */
    @FormUrlEncoded
    @POST("cat/ads")
    Object getCategoryAdsPage(
            @Field("category") int category,
            @Query("page") int page,
            Continuation<? super ListingsListResponse> continuation
    );


    @GET("electronics/ads")
    Call<List<AdItem>> getElectronicsAds();

    @GET("latest/ads")
    Call<List<AdItem>> getLatestAds();


    @FormUrlEncoded
    @POST("similar/ads")
    Call<List<AdItem>> getSimilarAds(@Field("title") String title);

    /**
     * The primitive filters are always sent, so 0 goes as min_price=0 rather than being left out;
     * only the String filters can be dropped, by passing null. page is added to the URL, not to
     * the body.
     */
    @FormUrlEncoded
    @POST("search")
    Call<AdsListResponse> searchAds(
            @Field("term") String term,
            @Field("categories") String categories,
            @Field("condition") String condition,
            @Field("add_date") long addDate,
            @Field("min_price") int minPrice,
            @Field("max_price") int maxPrice,
            @Field("year") int year,
            @Field("model") String model,
            @Query("page") int page
    );

    /**
     * Same fields and page query as searchAds, but as a suspend function that resumes with a
     * ListingsListResponse instead of returning a Call of AdsListResponse.
     */
    @FormUrlEncoded
    @POST("search")
    Object searchListings(
            @Field("term") String term,
            @Field("categories") String categories,
            @Field("condition") String condition,
            @Field("add_date") long addDate,
            @Field("min_price") int minPrice,
            @Field("max_price") int maxPrice,
            @Field("year") int year,
            @Field("model") String model,
            @Query("page") int page,
            Continuation<? super ListingsListResponse> continuation
    );

    /**
     * A paged suspend GET, e.g. page 1 requests messages?page=1 and resumes with a
     * MessageListResponse.
     */
    @GET("messages")
    Object getMessages(
            @Query("page") int page,
            Continuation<? super MessageListResponse> continuation
    );
}
