/*
 * Builds a MyStoresByIdViewModel for a single store. Each instance it creates receives the stores
 * repository and the store id captured at construction.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyStoresRepository;

public final class MyStoresByIdViewModelFactory implements ViewModelProvider.Factory {
    private final MyStoresRepository repository;
    /**
     * The store id is passed through as given, and the same id goes to every view model this
     * factory builds.
     */
    private final int storeId;

    public MyStoresByIdViewModelFactory(MyStoresRepository myStoresRepository, int storeId) {
        this.repository = myStoresRepository;
        this.storeId = storeId;
    }

    @Override
    public ViewModel create(Class cls) {
        // Only MyStoresByIdViewModel or one of its supertypes passes; other classes throw.
        if (cls.isAssignableFrom(MyStoresByIdViewModel.class)) {
            return new MyStoresByIdViewModel(this.repository, this.storeId);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
