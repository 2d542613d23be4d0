/*
 * Holds search screen state in LiveData holders and turns a set of search parameters into a paged
 * ad stream from the search repository. The search method neither reads nor writes those holders;
 * it uses only the repository and its argument.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.PagingData;

import com.fenravex.welletia.data.AdItem;
import com.fenravex.welletia.data.SearchParams;
import com.fenravex.welletia.data.repositories.SearchRepository;

import kotlinx.coroutines.flow.Flow;

public final class SearchViewModel extends ViewModel {
    private final MutableLiveData extraState;
    private final MutableLiveData initialParams;
    private final LiveData paramsResults;
    private final SearchRepository repository;
    private final MutableLiveData results;
    private final MutableLiveData searchParams;
    private final String tag;

    public SearchViewModel(SearchRepository searchRepository) {
        this.repository = searchRepository;
        this.tag = "SearchViewModel";
        this.initialParams = new MutableLiveData();
        this.results = new MutableLiveData();
        this.searchParams = new MutableLiveData();
        // Emits only when a newly set value differs by equals from the previous one, so setting
        // equal parameters twice notifies observers once.
        this.paramsResults = Transformations.distinctUntilChanged(this.searchParams);
        this.extraState = new MutableLiveData();
    }

    public final MutableLiveData getResults() {
        return this.results;
    }

    public final MutableLiveData getExtraState() {
        return this.extraState;
    }

    // Result stream for the given parameters, cached in this view model's scope; null without parameters.
    public final Flow<PagingData<AdItem>> search(SearchParams searchParams) {
        if (searchParams != null) {
            // Each parameter field maps to one repository argument, in order. cachedIn keeps
            // loaded pages in the view model scope, so a collector that subscribes again reuses
            // them; the cache ends when the view model is cleared. Every call builds a new stream
            // and cache.
            return CachedPagingDataKt.cachedIn(this.repository.getSearchResultStream(searchParams.getTerm(), searchParams.getSelectedCategories(), searchParams.getCondition(), searchParams.getSearchDate(), searchParams.getMinPrice(), searchParams.getMaxPrice(), searchParams.getYear(), searchParams.getModel()), ViewModelKt.getViewModelScope(this));
        }
        return null;
    }
}
