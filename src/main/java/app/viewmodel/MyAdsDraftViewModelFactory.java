package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyAdsRepository;

/**
 * Despite its name, this factory builds only MyAdsViewModel2, passing in the ads repository.
 */
public final class MyAdsDraftViewModelFactory implements ViewModelProvider.Factory {
    private final MyAdsRepository repository;

    public MyAdsDraftViewModelFactory(MyAdsRepository myAdsRepository) {
        this.repository = myAdsRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // Matches MyAdsViewModel2 or its supertypes. Asking for MyAdsViewModel here throws.
        if (cls.isAssignableFrom(MyAdsViewModel2.class)) {
            return new MyAdsViewModel2(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
