/*
 * Builds SearchViewModel for a ViewModelProvider, giving it the search repository held since this
 * factory was constructed.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.SearchRepository;

public final class SearchViewModelFactory implements ViewModelProvider.Factory {
    private final SearchRepository repository;

    public SearchViewModelFactory(SearchRepository searchRepository) {
        this.repository = searchRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // SearchViewModel or any supertype of it passes; any other requested class causes
        // IllegalArgumentException.
        if (cls.isAssignableFrom(SearchViewModel.class)) {
            return new SearchViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
