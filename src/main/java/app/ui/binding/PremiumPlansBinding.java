/*
 * Wraps the root of the premium plans layout in a typed handle whose only member is a
 * ConstraintLayout root, so there are no child views to look up. inflate builds the view tree from
 * the layout resource and passes it to bind, which checks for null and casts; getRootView returns
 * that same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenravex.welletia.free.R;

/*
 * Binds the views of the `premium_plans_fragment_layout.xml` layout.
 */

public final class PremiumPlansBinding {

    /** Root view of layout. Type : ConstraintLayout */
    private final ConstraintLayout rootView;

    /**
     * Constructor.
     */
    private PremiumPlansBinding(
            @NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    // return the root view of the inflated layout.
    @NonNull
    public ConstraintLayout getRootView() {
        return this.rootView;
    }

    @NonNull
    public static PremiumPlansBinding bind(@NonNull View rootView) {
        // Unlike the bindings that look up child views, this one only guards the root; a null root
        // fails here with the short message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view class throws ClassCastException here.
        return new PremiumPlansBinding((ConstraintLayout) rootView);
    }

    @NonNull
    public static PremiumPlansBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false stops the inflater from attaching the view, while a non-null parent still
        // supplies layout params; attaching, when requested, is done by the addView call below.
        View root = inflater.inflate(R.layout.premium_plans_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

}
