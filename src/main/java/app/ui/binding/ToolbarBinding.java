package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

/**
 * Binds a layout whose root view is a `Toolbar`.
 */

public final class ToolbarBinding {

    // Root view here. Type toolbar.
    private final Toolbar rootView;

    // Constructor.
    private ToolbarBinding(@NonNull Toolbar rootView) {

        // This binding holds no child views, only the root toolbar.
        this.rootView = rootView; // Initialize the instance field.
    }

    // Get the root view of the inflated layout.
    @NonNull
    public Toolbar getRootView() {
        return rootView;
    }

    // The bind method.
    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {

        // Explicit check because no child lookup runs here that would fail on a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not an appcompat Toolbar.
        return new ToolbarBinding((Toolbar) rootView);
    }

} // end of class.
