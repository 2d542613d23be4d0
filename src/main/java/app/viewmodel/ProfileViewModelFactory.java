/*
 * Creates ProfileViewModel instances for a ViewModelProvider, injecting the profile repository
 * this factory was built with.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.ProfileRepository;

public final class ProfileViewModelFactory implements ViewModelProvider.Factory {
    private final ProfileRepository repository;

    public ProfileViewModelFactory(ProfileRepository profileRepository) {
        this.repository = profileRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // Passes for ProfileViewModel or any supertype of it; every other class leads to the
        // exception.
        if (cls.isAssignableFrom(ProfileViewModel.class)) {
            return new ProfileViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
