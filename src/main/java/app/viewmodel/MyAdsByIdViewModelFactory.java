/*
 * Builds a MyAdsViewModel tied to one ad. The repository and ad id are fixed when the factory is
 * made and are passed to each view model it creates.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyAdsRepository;

public final class MyAdsByIdViewModelFactory implements ViewModelProvider.Factory {
    /**
     * The ad id is forwarded unchanged to the view model, with no range check here, so every
     * instance from this factory gets the same id.
     */
    private final int adId;
    private final MyAdsRepository repository;

    public MyAdsByIdViewModelFactory(MyAdsRepository myAdsRepository, int adId) {
        this.repository = myAdsRepository;
        this.adId = adId;
    }

    @Override
    public ViewModel create(Class cls) {
        if (cls.isAssignableFrom(MyAdsViewModel.class)) {
            return new MyAdsViewModel(this.repository, this.adId);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
