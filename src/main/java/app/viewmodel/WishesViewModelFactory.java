/*
 * Lets a ViewModelProvider create WishesViewModel, injecting the wishes repository captured in the
 * constructor.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.WishesRepository;

public final class WishesViewModelFactory implements ViewModelProvider.Factory {
    private final WishesRepository repository;

    public WishesViewModelFactory(WishesRepository wishesRepository) {
        this.repository = wishesRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // Accepts WishesViewModel or a supertype of it, such as ViewModel; other classes throw.
        if (cls.isAssignableFrom(WishesViewModel.class)) {
            return new WishesViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
