package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fenravex.welletia.free.R;

/**
 * Typed handles to the consent dialog's views. All fields are non-null once built by bind().
 */
public final class ConsentDialogBinding {
    public final MaterialButton btnPrivacy;
    public final MaterialButton btnTerms;
    public final ImageView ivConsentDialog;
    private final ConstraintLayout rootView;
    public final TextView tvConsentText;

    private ConsentDialogBinding(ConstraintLayout rootView, MaterialButton btnPrivacy, MaterialButton btnTerms, ImageView ivConsentDialog, TextView tvConsentText) {
        this.rootView = rootView;
        this.btnPrivacy = btnPrivacy;
        this.btnTerms = btnTerms;
        this.ivConsentDialog = ivConsentDialog;
        this.tvConsentText = tvConsentText;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * For dialogs with no parent: the layout is inflated without a parent and never attached.
     */
    public static ConsentDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToParent is always false so that the inflated root, not the parent, reaches bind() and
     * its ConstraintLayout cast. A true attachToParent needs a non-null viewGroup.
     */
    public static ConsentDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.consent_dialog_fragment_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails on the first missing child, and id names it in the exception. The root must be a
     * ConstraintLayout, or the cast throws ClassCastException.
     */
    public static ConsentDialogBinding bind(View view) {
        int id = R.id.btnPrivacy;
        MaterialButton btnPrivacy = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnPrivacy);
        if (btnPrivacy != null) {
            id = R.id.btnTerms;
            MaterialButton btnTerms = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnTerms);
            if (btnTerms != null) {
                id = R.id.ivConsentDialog;
                ImageView ivConsentDialog = (ImageView) ViewBindings.findChildViewById(view, R.id.ivConsentDialog);
                if (ivConsentDialog != null) {
                    id = R.id.tvConsentText;
                    TextView tvConsentText = (TextView) ViewBindings.findChildViewById(view, R.id.tvConsentText);
                    if (tvConsentText != null) {
                        return new ConsentDialogBinding((ConstraintLayout) view, btnPrivacy, btnTerms, ivConsentDialog, tvConsentText);
                    }
                }
            }
        }
        // Reached only if a lookup returned null. The message gives the resource name of the ID
        // held in id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
