/*
 * Gives typed access to the ten required child views of the pro offer dialog layout: two buttons,
 * an image, a features container with four feature texts, and a title and body text. inflate turns
 * the layout resource into a view tree and hands the root to bind, which looks up each child by id
 * in a fixed order. The holder is built only when every lookup succeeds; otherwise bind throws at
 * the first missing view. The fields are final and are set once in the private constructor, so a
 * caller always gets a fully filled holder or an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.fenravex.welletia.free.R;

/**
 * Binds the views of the `my_pro_offer_dialog_fragment_layout.xml` layout.
 *
 * <p>Lets callers reach the views without using
 * `R.id` or `findViewById()`.</p>
 */

public final class ProOfferDialogBinding {

    // Root view of the inflated layout file.
    private final ConstraintLayout rootView;

    // View holder declared as final.
    @NonNull
    public final MaterialButton dismissButton;

    // Similar to the first holder.
    @NonNull
    public final MaterialButton launchUrlButton;

    /**
     * Declared as a plain ImageView; the lookup in bind returns the view with the type requested
     * at the assignment.
     */
    @NonNull
    public final ImageView offerImage;

    @NonNull
    public final LinearLayout featuresLayout;

    /**
     * The four feature texts are separate fields, each bound to its own id, and not read out of
     * featuresLayout.
     */
    @NonNull
    public final MaterialTextView feature1;

    @NonNull
    public final MaterialTextView feature2;

    @NonNull
    public final MaterialTextView feature3;

    @NonNull
    public final MaterialTextView feature4;

    @NonNull
    public final TextView offerText;

    @NonNull
    public final TextView offerTitle;

    // Private constructor here.
    private ProOfferDialogBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton dismissButton,
                                  @NonNull MaterialButton launchUrlButton,
                                  @NonNull ImageView offerImage, @NonNull LinearLayout featuresLayout,
                                  @NonNull MaterialTextView feature1, @NonNull MaterialTextView feature2,
                                  @NonNull MaterialTextView feature3, @NonNull MaterialTextView feature4,
                                  @NonNull TextView offerText, @NonNull TextView offerTitle) {

        /**
         * Initialize holder views from constructor params.
         */
        this.rootView = rootView;
        // The fields are public and final, so callers read the views directly and never replace
        // them after construction.
        this.dismissButton = dismissButton;
        this.launchUrlButton = launchUrlButton;
        this.offerImage = offerImage;
        this.featuresLayout = featuresLayout;
        this.feature1 = feature1;
        this.feature2 = feature2;
        this.feature3 = feature3;
        this.feature4 = feature4;
        this.offerText = offerText;
        this.offerTitle = offerTitle;
    }

    // Return the root view of type ConstraintLayout.
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    // This is the bind method
    @NonNull
    public static ProOfferDialogBinding bind(@NonNull View rootView) {
        // Is updated just before each lookup, so on failure it still holds the id that was not
        // found.
        int id;
        // A break out of this labeled block skips the return and reaches the throw after it; a
        // successful run leaves only through the return.
        missingId: {
            // Look up each required view by its id.
            id = R.id.btnDismissProOfferDialog;
            // findChildViewById searches the descendants of the root, so the root view itself is
            // never matched by these ids.
            MaterialButton dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }

            id = R.id.btnLaunchProUrl;
            MaterialButton launchUrlButton = ViewBindings.findChildViewById(rootView, id);
            if (launchUrlButton == null) {
                break missingId;
            }

            id = R.id.ivProOfferDialog;
            ImageView offerImage = ViewBindings.findChildViewById(rootView, id);
            if (offerImage == null) {
                break missingId;
            }

            id = R.id.llProFeatures;
            LinearLayout featuresLayout = ViewBindings.findChildViewById(rootView, id);
            if (featuresLayout == null) {
                break missingId;
            }

            // If, say, tvProFeature3 is absent, the checks for the earlier eight views pass, id is
            // left at tvProFeature3, and that name appears in the exception.
            id = R.id.tvProFeature1;
            MaterialTextView feature1 = ViewBindings.findChildViewById(rootView, id);
            if (feature1 == null) {
                break missingId;
            }

            id = R.id.tvProFeature2;
            MaterialTextView feature2 = ViewBindings.findChildViewById(rootView, id);
            if (feature2 == null) {
                break missingId;
            }

            id = R.id.tvProFeature3;
            MaterialTextView feature3 = ViewBindings.findChildViewById(rootView, id);
            if (feature3 == null) {
                break missingId;
            }

            id = R.id.tvProFeature4;
            MaterialTextView feature4 = ViewBindings.findChildViewById(rootView, id);
            if (feature4 == null) {
                break missingId;
            }

            id = R.id.tvProOfferText;
            TextView offerText = ViewBindings.findChildViewById(rootView, id);
            if (offerText == null) {
                break missingId;
            }

            id = R.id.tvProOfferTitle;
            TextView offerTitle = ViewBindings.findChildViewById(rootView, id);
            if (offerTitle == null) {
                break missingId;
            }

            // At the end, return the binding class instance.
            return new ProOfferDialogBinding((ConstraintLayout) rootView, dismissButton, launchUrlButton,
                    offerImage, featuresLayout, feature1, feature2, feature3, feature4,
                    offerText, offerTitle);
        }

        // At the end, the NPE if view not found using the correct id.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // names the view by its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Without a parent no layout params are taken from a container, and nothing is attached.
     */
    @NonNull
    public static ProOfferDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProOfferDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is never attached by the inflater itself; when attachToParent is true, addView
        // below adds it, and the caller must then pass a non-null parent.
        View view = inflater.inflate(R.layout.my_pro_offer_dialog_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs on the new root even if it was just attached, so a missing view still throws
        // after the view has been added to parent.
        return bind(view);
    }

}
