/*
 * Factory that a ViewModelProvider calls to build a HotDealsViewModel. That view model needs a
 * constructor argument, so the factory passes it the ads repository it was given.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyAdsRepository;

public final class HotDealsViewModelFactory implements ViewModelProvider.Factory {
    private final MyAdsRepository repository;

    public HotDealsViewModelFactory(MyAdsRepository myAdsRepository) {
        this.repository = myAdsRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // This check passes for HotDealsViewModel or any supertype of it, such as ViewModel; any
        // other class throws.
        if (cls.isAssignableFrom(HotDealsViewModel.class)) {
            return new HotDealsViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
