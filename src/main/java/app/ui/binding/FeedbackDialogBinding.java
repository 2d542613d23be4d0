package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.welletia.free.R;

/**
 * Typed handles to the feedback dialog's views, built only through bind(). No field is null after
 * construction.
 */
public final class FeedbackDialogBinding {
    public final MaterialButton btnDismissfeedback;
    public final MaterialButton btnSendfeedback;
    /**
     * Bound by its own ID as a separate view from inputLayoutFeedback. The layout must give the
     * EditText its own ID for bind() to find it.
     */
    public final EditText etFeedbackContent;
    public final TextInputLayout inputLayoutFeedback;
    public final ImageView ivFeedbackDialog;
    private final ConstraintLayout rootView;
    public final TextView tvFeedbackText;

    private FeedbackDialogBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, EditText editText, TextInputLayout textInputLayout, ImageView imageView, TextView textView) {
        this.rootView = constraintLayout;
        this.btnDismissfeedback = materialButton;
        this.btnSendfeedback = materialButton2;
        this.etFeedbackContent = editText;
        this.inputLayoutFeedback = textInputLayout;
        this.ivFeedbackDialog = imageView;
        this.tvFeedbackText = textView;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Parentless overload for dialog content, equal to inflate(layoutInflater, null, false).
     */
    public static FeedbackDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached and then adds to viewGroup only when z is true, so bind() always receives
     * the inflated root. z true with a null viewGroup throws NullPointerException.
     */
    public static FeedbackDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.feedback_dialog_fragment_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Looks up each child in order and sets i first, so the final throw names the first ID missing
     * from the layout.
     */
    public static FeedbackDialogBinding bind(View view) {
        int i = R.id.btnDismissfeedback;
        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnDismissfeedback);
        if (materialButton != null) {
            i = R.id.btnSendfeedback;
            MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnSendfeedback);
            if (materialButton2 != null) {
                i = R.id.etFeedbackContent;
                EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.etFeedbackContent);
                if (editText != null) {
                    // The snake-case resource ID input_layout_feedback maps to the field
                    // inputLayoutFeedback. Renaming the field does not change the ID.
                    i = R.id.input_layout_feedback;
                    TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.input_layout_feedback);
                    if (textInputLayout != null) {
                        i = R.id.ivFeedbackDialog;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivFeedbackDialog);
                        if (imageView != null) {
                            i = R.id.tvFeedbackText;
                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvFeedbackText);
                            if (textView != null) {
                                // The root is cast directly. A root that is not a ConstraintLayout
                                // throws ClassCastException rather than the missing-view error.
                                return new FeedbackDialogBinding((ConstraintLayout) view, materialButton, materialButton2, editText, textInputLayout, imageView, textView);
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a null lookup. getResourceName resolves i to its full name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
