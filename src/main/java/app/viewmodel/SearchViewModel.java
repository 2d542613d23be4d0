package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.v0_2;
import androidx.lifecycle.x0_2;
import androidx.lifecycle.z_2;

import com.fenravex.welletia.data.SearchParams;
import com.fenravex.welletia.data.repositories.SearchRepository;

/**
 * Holds search state for a screen. Results come from the repository via search, not from the held
 * state fields.
 */
public final class SearchViewModel extends ViewModel {
    private final c0_2 extraState;
    private final c0_2 initialParams;
    private final z_2 paramsResults;
    private final SearchRepository repository;
    private final c0_2 results;
    private final c0_2 searchParams;
    private final String tag;

    public SearchViewModel(SearchRepository searchRepository) {
        this.repository = searchRepository;
        this.tag = "SearchViewModel";
        this.initialParams = new c0_2();
        c0_2 resultsData = new c0_2();
        this.results = resultsData;
        c0_2 paramsData = new c0_2();
        this.searchParams = paramsData;
        // paramsResults is derived from this searchParams instance once, here. Reassigning
        // searchParams elsewhere would leave paramsResults following the old object.
        this.paramsResults = v0_2.a(paramsData);
        this.extraState = new c0_2();
    }

    public final c0_2 getResults() {
        return this.results;
    }

    public final c0_2 getExtraState() {
        return this.extraState;
    }

    // Result stream for the given parameters, cached in this view model's scope; null without parameters.
    public final fc.d_2 search(SearchParams searchParams) {
        // Each non-null call builds a new stream, so callers should keep and reuse the returned
        // stream rather than calling again per collection. Every filter field is passed through
        // as-is.
        if (searchParams != null) {
            return d1.d_2.a(this.repository.getSearchResultStream(searchParams.getTerm(), searchParams.getSelectedCategories(), searchParams.getCondition(), searchParams.getSearchDate(), searchParams.getMinPrice(), searchParams.getMaxPrice(), searchParams.getYear(), searchParams.getModel()), x0_2.a(this));
        }
        return null;
    }
}
