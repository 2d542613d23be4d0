/*
 * Sets up the premium plans screen. The constructor builds a PlansManager from the App instance,
 * onCreate gets the TokenManager and hands the loading holder to that manager, and onCreateView
 * inflates PremiumPlansBinding.
 */
package com.fenravex.welletia.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.session.TokenManager;
import app.ui.binding.PremiumPlansBinding;

import com.fenravex.welletia.App;
import com.fenravex.welletia.free.R;

import plans.PlansManager;

/**
 * Fragment that shows the premium plans.
 */
public final class PremiumPlansFragment extends Fragment {

    private final String TAG = PremiumPlansFragment.class.getSimpleName();
    private PlansManager         plansManager;

    private PremiumPlansBinding              binding;
    /**
     * Starts at false. plansManager receives this mutable holder in onCreate, and loading is the
     * same object typed as read-only LiveData.
     */
    private final MutableLiveData<Boolean>  _loading = new MutableLiveData<>(false);
    private final LiveData<Boolean>   loading  = _loading;
    private TokenManager         tokenManager;

    public PremiumPlansFragment() {
        super(R.layout.premium_plans_fragment_layout);
        // Built in the constructor, before any context is attached, so it takes the application
        // object rather than requireContext.
        plansManager = new PlansManager(App.getInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        binding = PremiumPlansBinding.inflate(inflater, container, false);

        return binding.getRootView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same "prefs" SharedPreferences file that ChatFragment passes to TokenManager.
        tokenManager = TokenManager.getInstance(
                requireContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        );
        plansManager.setLoadingState(_loading);
    }
}
