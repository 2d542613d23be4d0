/*
 * Creates the categories view model for a ViewModelProvider, handing it the categories repository
 * stored at construction. Each create call that passes the class check returns a new instance.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyCategoriesRepository;

public final class MyCategoriesViewModelFactory implements ViewModelProvider.Factory {
    private final MyCategoriesRepository repository;

    public MyCategoriesViewModelFactory(MyCategoriesRepository myCategoriesRepository) {
        this.repository = myCategoriesRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // The requested class must be MyCategoriesViewModel or a supertype of it, else
        // IllegalArgumentException.
        if (cls.isAssignableFrom(MyCategoriesViewModel.class)) {
            return new MyCategoriesViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
