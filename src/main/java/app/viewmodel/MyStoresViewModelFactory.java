/*
 * Lets a ViewModelProvider construct MyStoresViewModel with the stores repository supplied when
 * this factory was created.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyStoresRepository;

public final class MyStoresViewModelFactory implements ViewModelProvider.Factory {
    private final MyStoresRepository repository;

    public MyStoresViewModelFactory(MyStoresRepository myStoresRepository) {
        this.repository = myStoresRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // A class that is MyStoresViewModel or a supertype of it passes; any other class throws
        // IllegalArgumentException.
        if (cls.isAssignableFrom(MyStoresViewModel.class)) {
            return new MyStoresViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
