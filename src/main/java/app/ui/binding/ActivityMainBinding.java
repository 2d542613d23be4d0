/*
 * Binds the views of the activity_main layout to typed final fields, so callers reach each child
 * without their own lookups. A caller either inflates through one of the inflate methods or passes
 * an already inflated root to bind, then reads the public fields and uses getRoot as the content
 * view. bind looks the children up one at a time in a fixed order and stops at the first one that
 * is absent, throwing with that view's resource name. A binding object therefore exists only when
 * every required view was found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.fenravex.welletia.free.R;

/**
 * All fields are set once, by a private constructor that only bind calls, so every public field is
 * non-null on any instance.
 */
public final class ActivityMainBinding {
    public final FrameLayout adViewContainer;
    public final BottomNavigationView bottomNavigation;
    public final Button btnCountry;
    public final Button btnSearch;
    /**
     * Refers to the root view itself rather than to a child, so it is the same object that getRoot
     * returns.
     */
    public final RelativeLayout mainContainer;
    public final FragmentContainerView mainFragmentContainer;
    public final ProgressBar progressBar;
    private final RelativeLayout rootView;
    /**
     * A nested binding built from the tool_bar child by ToolbarBinding.bind, not a raw view.
     */
    public final ToolbarBinding toolbarBinding;
    public final TextView tvNoNetwork;

    private ActivityMainBinding(
            RelativeLayout rootView,
            FrameLayout adViewContainer,
            BottomNavigationView bottomNavigation,
            Button btnCountry,
            Button btnSearch,
            RelativeLayout mainContainer,
            FragmentContainerView mainFragmentContainer,
            ProgressBar progressBar,
            ToolbarBinding toolbarBinding,
            TextView tvNoNetwork) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.bottomNavigation = bottomNavigation;
        this.btnCountry = btnCountry;
        this.btnSearch = btnSearch;
        this.mainContainer = mainContainer;
        this.mainFragmentContainer = mainFragmentContainer;
        this.progressBar = progressBar;
        this.toolbarBinding = toolbarBinding;
        this.tvNoNetwork = tvNoNetwork;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and stays
     * detached.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent false lets the inflater use parent only for layout params. The root
     * is added by hand when requested, and parent must then be non-null or addView fails.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Each lookup first stores its id in viewId. When a lookup returns null, the nested ifs fall
     * through with viewId still naming the missing view. Because lookups run in the order written,
     * only the first absent view is reported.
     */
    public static ActivityMainBinding bind(View rootView) {
        int viewId = R.id.adViewContainer;
        FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, viewId);

        if (adViewContainer != null) {
            viewId = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, viewId);

            if (bottomNavigation != null) {
                viewId = R.id.btnCountry;
                Button btnCountry = ViewBindings.findChildViewById(rootView, viewId);

                if (btnCountry != null) {
                    viewId = R.id.btnSearch;
                    Button btnSearch = ViewBindings.findChildViewById(rootView, viewId);

                    if (btnSearch != null) {
                        // The root is cast, not searched for. A root that is not a RelativeLayout
                        // throws ClassCastException here instead of the missing-view exception.
                        RelativeLayout mainContainer = (RelativeLayout) rootView;

                        viewId = R.id.mainFragmentContainer;
                        FragmentContainerView mainFragmentContainer =
                                ViewBindings.findChildViewById(rootView, viewId);

                        if (mainFragmentContainer != null) {
                            viewId = R.id.progressbar;
                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, viewId);

                            if (progressBar != null) {
                                viewId = R.id.tool_bar;
                                // Kept as a plain View because it is only passed on to
                                // ToolbarBinding.bind, which builds the nested binding from it.
                                View toolbarBindingView = ViewBindings.findChildViewById(rootView, viewId);

                                if (toolbarBindingView != null) {
                                    ToolbarBinding toolbarBinding =
                                            ToolbarBinding.bind(toolbarBindingView);

                                    viewId = R.id.tvNoNetwork;
                                    TextView tvNoNetwork = ViewBindings.findChildViewById(rootView, viewId);

                                    if (tvNoNetwork != null) {
                                        return new ActivityMainBinding(
                                                (RelativeLayout) rootView,
                                                adViewContainer,
                                                bottomNavigation,
                                                btnCountry,
                                                btnSearch,
                                                mainContainer,
                                                mainFragmentContainer,
                                                progressBar,
                                                toolbarBinding,
                                                tvNoNetwork);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the failing id into its full name in package:type/entry form, so a
        // failed progress bar lookup reports its progressbar entry.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the view that bind received, typed as the layout's RelativeLayout root.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
