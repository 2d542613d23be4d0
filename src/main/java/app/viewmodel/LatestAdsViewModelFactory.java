/*
 * Supplies LatestAdsViewModel instances to a ViewModelProvider. Each instance receives the ads
 * repository held since construction, because the view model cannot be built without one.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyAdsRepository;

public final class LatestAdsViewModelFactory implements ViewModelProvider.Factory {
    private final MyAdsRepository repository;

    public LatestAdsViewModelFactory(MyAdsRepository myAdsRepository) {
        this.repository = myAdsRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // Accepts LatestAdsViewModel or a supertype such as ViewModel; any other request ends in
        // the exception below.
        if (cls.isAssignableFrom(LatestAdsViewModel.class)) {
            return new LatestAdsViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
