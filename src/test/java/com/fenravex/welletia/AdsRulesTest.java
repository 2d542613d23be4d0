/*
 * Checks ad paging and the ads view model against the backend replacement. loggedIn logs in with
 * an unauthenticated service, saves the token in TokenManager and returns a service built to send
 * it. load calls the Kotlin suspend load from Java through a hand-made Continuation. One test
 * creates eleven ads in category 7 and pages until there is no next key; the other posts one ad
 * per category 1 to 3 through AdsViewModel and checks that each home row holds only its own
 * category.
 */
package com.fenravex.welletia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagingSource;

import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.data.repositories.AdsPagingSource;
import com.fenravex.welletia.data.repositories.MyAdsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.session.TokenManager;
import app.viewmodel.AdsViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import welletia.net.ApiService;
import welletia.net.ApiServiceFactory;

@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {

    /**
     * Backend.get() runs first so welletia.api.url points at the running server before any service
     * is built.
     */
    private static ApiService loggedIn(String email, String password) throws Exception {
        Backend.get();
        TokenManager tokens = TokenManager.getInstance(
                RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE));
        // Runs synchronously; a refused login gives a null body, which is saved as the token.
        tokens.saveAccessToken(ApiServiceFactory.createService(ApiService.class)
                .login(email, password, "test").execute().body());
        return ApiServiceFactory.createServiceWithAuth(ApiService.class, tokens);
    }

    /** Runs the suspending load from Java, idling the main looper until it has finished. */
    @SuppressWarnings("unchecked")
    private static PagingSource.LoadResult.Page<Integer, AdItem> load(AdsPagingSource source, Integer page) {
        // Holds the result, whether load returned it at once or resumed with it later.
        AtomicReference<Object> done = new AtomicReference<>();
        // A refresh at the given key (null for the first page), load size 50, placeholders off.
        Object now = source.load(new PagingSource.LoadParams.Refresh<>(page, 50, false), new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                done.set(result);
            }
        });
        // A suspend call returns the COROUTINE_SUSPENDED marker when it will resume later;
        // anything else is already the result, and resumeWith is not called.
        if (now != IntrinsicsKt.getCOROUTINE_SUSPENDED()) done.set(now);
        Wait.until(() -> done.get() != null);
        // The cast assumes a Page; an Error result would throw ClassCastException here.
        return (PagingSource.LoadResult.Page<Integer, AdItem>) done.get();
    }

    @Test
    public void categoryPagingStopsOnTheLastPage() throws Exception {
        ApiService api = loggedIn("carol@example.com", "carol-secret");
        List<Integer> created = new ArrayList<>();
        // Eleven ads make category 7 span more than one page, which the first page's next key of 2
        // confirms.
        for (int i = 0; i < 11; i++) {
            created.add(api.createAd(7, null, null, RequestBody.create("Paged lamp " + i, MediaType.get("text/plain")),
                    RequestBody.create("Lamp", MediaType.get("text/plain")), RequestBody.create("Used", MediaType.get("text/plain")),
                    null, null, null, 5f, null, null, 2020, 30, Collections.emptyList()).execute().body().getId());
        }

        AdsPagingSource source = new AdsPagingSource(api, 7);
        List<Integer> seen = new ArrayList<>();
        Integer next = null;
        int pages = 0;
        // Capped at 50 pages so that a next key which never becomes null still ends the loop.
        do {
            PagingSource.LoadResult.Page<Integer, AdItem> page = load(source, next);
            for (AdItem ad : page.getData()) seen.add(ad.getId());
            if (pages == 0) assertEquals(Integer.valueOf(2), page.getNextKey());
            next = page.getNextKey();
            pages++;
        } while (next != null && pages < 50);

        assertTrue(next == null);
        assertTrue(seen.containsAll(created));
        // The paging must have used the backend's POST cat/ads route.
        assertTrue(Backend.get().requests().contains("POST cat/ads"));
    }

    @Test
    public void postedAdKeepsItsFieldsAndEachHomeRowShowsItsOwnCategory() throws Exception {
        AdsViewModel vm = new AdsViewModel(new MyAdsRepository(loggedIn("alice@example.com", "alice-secret")));
        String[] rows = {"Row car", "Row phone", "Row flat"};
        for (int category = 1; category <= 3; category++) {
            String title = rows[category - 1];
            vm.postAd(category, null, "555-0101", title, "Home row ad", "Used", "FR", "Rhone", "Lyon", 250f,
                    "sale", "Model-Z", 2019, 30, Collections.emptyList());
            // Waits until the view model holds the ad just posted, so the three posts run one
            // after another.
            Wait.until(() -> vm.getAdItem().getValue() != null && title.equals(vm.getAdItem().getValue().getTitle()));
        }
        // This is the last ad posted, the one in category 3.
        AdItem posted = vm.getAdItem().getValue();
        assertEquals("555-0101", posted.getPhone());
        assertEquals("Lyon", posted.getCity());
        assertEquals("Model-Z", posted.getModel());
        assertEquals("sale", posted.getType());
        assertEquals(3, posted.getCategory_id());

        vm.loadCarsAds();
        vm.loadElectronicsAds();
        vm.loadEstateAds();
        assertRow(vm.getCarsAds(), 1, rows[0]);
        assertRow(vm.getElectronicsAds(), 2, rows[1]);
        assertRow(vm.getEstateAds(), 3, rows[2]);
    }

    /**
     * Waits for the row and requires it to be non-empty. Every ad must be in the category, and at
     * least one must carry the title.
     */
    private static void assertRow(MutableLiveData<List<AdItem>> row, int category, String title) {
        Wait.until(() -> row.getValue() != null);
        assertFalse(row.getValue().isEmpty());
        boolean found = false;
        for (AdItem ad : row.getValue()) {
            assertEquals(category, ad.getCategory_id());
            // |= keeps the loop going, so the category of every ad is checked.
            found |= title.equals(ad.getTitle());
        }
        assertTrue(found);
    }
}
