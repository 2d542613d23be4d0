package com.fenravex.welletia.ui.fragments;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

// Forwards the first value to the wrapped observer, then detaches itself.
public final class SingleShotObserver<T> implements Observer<T> {
    final Observer<T> observer;
    final LiveData<T> liveData;

    SingleShotObserver(Observer<T> observer, LiveData<T> liveData) {
        this.observer = observer;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(T t) {
        this.observer.onChanged(t);
        this.liveData.removeObserver(this);
    }
}
