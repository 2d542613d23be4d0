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

    private ConsentDialogBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, ImageView imageView, TextView textView) {
        this.rootView = constraintLayout;
        this.btnPrivacy = materialButton;
        this.btnTerms = materialButton2;
        this.ivConsentDialog = imageView;
        this.tvConsentText = textView;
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
     * its ConstraintLayout cast. A true z needs a non-null viewGroup.
     */
    public static ConsentDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.consent_dialog_fragment_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Fails on the first missing child, and i names it in the exception. The root must be a
     * ConstraintLayout, or the cast throws ClassCastException.
     */
    public static ConsentDialogBinding bind(View view) {
        int i = R.id.btnPrivacy;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnPrivacy);
        if (materialButton != null) {
            i = R.id.btnTerms;
            MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnTerms);
            if (materialButton2 != null) {
                i = R.id.ivConsentDialog;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivConsentDialog);
                if (imageView != null) {
                    i = R.id.tvConsentText;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvConsentText);
                    if (textView != null) {
                        return new ConsentDialogBinding((ConstraintLayout) view, materialButton, materialButton2, imageView, textView);
                    }
                }
            }
        }
        // Reached only if a lookup returned null. The message gives the resource name of the ID
        // held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
