package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyAdsRepository;

/**
 * Despite its name, this factory builds only AdsViewModel, passing in the ads repository.
 */
public final class AdsViewModelFactory implements ViewModelProvider.Factory {
    private final MyAdsRepository repository;

    public AdsViewModelFactory(MyAdsRepository myAdsRepository) {
        this.repository = myAdsRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // Matches AdsViewModel or its supertypes. Asking for MyAdsViewModel here throws.
        if (cls.isAssignableFrom(AdsViewModel.class)) {
            return new AdsViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
