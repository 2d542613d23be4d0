/*
 * Looks up the views of the feedback_dialog_fragment_layout layout once and holds them in final
 * typed fields. inflate creates the layout without attaching it, adds it to a parent only on
 * request, and passes the root to bind. bind resolves all six children by ID and constructs the
 * binding only when none is missing, otherwise it throws naming the missing ID.
 */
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
 * Every public field is non-null in any instance, because the only path to the constructor runs
 * through bind's checks.
 */
public final class FeedbackDialogBinding {
    public final MaterialButton btnDismissfeedback;
    public final MaterialButton btnSendfeedback;
    /**
     * The EditText and its enclosing TextInputLayout are looked up separately and must both exist
     * under their own IDs.
     */
    public final EditText etFeedbackContent;
    public final TextInputLayout inputLayoutFeedback;
    public final ImageView ivFeedbackDialog;
    private final ConstraintLayout rootView;
    public final TextView tvFeedbackText;

    private FeedbackDialogBinding(ConstraintLayout rootView, MaterialButton btnDismissfeedback, MaterialButton btnSendfeedback, EditText etFeedbackContent, TextInputLayout inputLayoutFeedback, ImageView ivFeedbackDialog, TextView tvFeedbackText) {
        this.rootView = rootView;
        this.btnDismissfeedback = btnDismissfeedback;
        this.btnSendfeedback = btnSendfeedback;
        this.etFeedbackContent = etFeedbackContent;
        this.inputLayoutFeedback = inputLayoutFeedback;
        this.ivFeedbackDialog = ivFeedbackDialog;
        this.tvFeedbackText = tvFeedbackText;
    }

    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the view is inflated unattached and the null parent is
     * never dereferenced.
     */
    public static FeedbackDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached and then adds to viewGroup only when attachToParent is true, so bind() always receives
     * the inflated root. attachToParent true with a null viewGroup throws NullPointerException.
     */
    public static FeedbackDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Uses feedback_dialog_fragment_layout; IDs in that layout and the checks in bind must
        // stay in step.
        View root = layoutInflater.inflate(R.layout.feedback_dialog_fragment_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in order and sets id first, so the final throw names the first ID missing
     * from the layout.
     */
    public static FeedbackDialogBinding bind(View view) {
        int id = R.id.btnDismissfeedback;
        MaterialButton btnDismissfeedback = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnDismissfeedback);
        if (btnDismissfeedback != null) {
            id = R.id.btnSendfeedback;
            MaterialButton btnSendfeedback = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btnSendfeedback);
            if (btnSendfeedback != null) {
                id = R.id.etFeedbackContent;
                EditText etFeedbackContent = (EditText) ViewBindings.findChildViewById(view, R.id.etFeedbackContent);
                if (etFeedbackContent != null) {
                    // The resource ID input_layout_feedback differs in form from the field name
                    // inputLayoutFeedback.
                    id = R.id.input_layout_feedback;
                    TextInputLayout inputLayoutFeedback = (TextInputLayout) ViewBindings.findChildViewById(view, R.id.input_layout_feedback);
                    if (inputLayoutFeedback != null) {
                        id = R.id.ivFeedbackDialog;
                        ImageView ivFeedbackDialog = (ImageView) ViewBindings.findChildViewById(view, R.id.ivFeedbackDialog);
                        if (ivFeedbackDialog != null) {
                            id = R.id.tvFeedbackText;
                            TextView tvFeedbackText = (TextView) ViewBindings.findChildViewById(view, R.id.tvFeedbackText);
                            if (tvFeedbackText != null) {
                                // The root is cast to ConstraintLayout only after all six children
                                // are found; a root of any other class throws ClassCastException
                                // at this point.
                                return new FeedbackDialogBinding((ConstraintLayout) view, btnDismissfeedback, btnSendfeedback, etFeedbackContent, inputLayoutFeedback, ivFeedbackDialog, tvFeedbackText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a null lookup. getResourceName resolves id to its full name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
