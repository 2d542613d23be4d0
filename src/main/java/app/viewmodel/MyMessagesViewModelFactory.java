/*
 * Gives a ViewModelProvider a way to build MessagesViewModel, which takes the messages repository
 * held here as its only constructor argument.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.fenravex.welletia.data.repositories.MyMessagesRepository;

public final class MyMessagesViewModelFactory implements ViewModelProvider.Factory {
    private final MyMessagesRepository repository;

    public MyMessagesViewModelFactory(MyMessagesRepository myMessagesRepository) {
        this.repository = myMessagesRepository;
    }

    @Override
    public ViewModel create(Class cls) {
        // The check is against MessagesViewModel; a request for an unrelated class throws.
        if (cls.isAssignableFrom(MessagesViewModel.class)) {
            return new MessagesViewModel(this.repository);
        }
        throw new IllegalArgumentException("ViewModel Not Found");
    }
}
