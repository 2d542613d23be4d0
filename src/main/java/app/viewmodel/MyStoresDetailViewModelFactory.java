/*
 * Produces MyStoresDetailViewModel for a ViewModelProvider. Unlike the by-id factory, it takes no
 * store id, only the stores repository.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyStoresRepository;

public final class MyStoresDetailViewModelFactory implements ViewModelProvider.Factory {
    private final MyStoresRepository repository;

    public MyStoresDetailViewModelFactory(MyStoresRepository myStoresRepository) {
        this.repository = myStoresRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // Only MyStoresDetailViewModel or one of its supertypes passes; otherwise create throws.
        if (cls.isAssignableFrom(MyStoresDetailViewModel.class)) {
            return new MyStoresDetailViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
