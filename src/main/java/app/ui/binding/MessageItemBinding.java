package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.fenravex.welletia.free.R;

/**
 * Binds the views of the `message_item_layout.xml` layout.
 *
 * <p>Lets callers reach the views without using
 * `R.id` or `findViewById()`.</p>
 */
public final class MessageItemBinding {
    // The root view of the layout : a `constraintLayout`.
    private final ConstraintLayout rootView;

    /**
     * Avatar image of the item; bind() requires it, so the field is never null after construction.
     */
    @NonNull
    public final ShapeableImageView userAvatar;
    // The message body. of type Textview.
    @NonNull
    public final TextView messageBody;
    // The message date time. of type Textview.
    @NonNull
    public final TextView messageDateTime;
    // The message Title. of type Textview.
    @NonNull
    public final TextView messageTitle;

    // Private constructor for the instance properties.
    private MessageItemBinding(@NonNull ConstraintLayout rootView,
                               @NonNull TextView messageBody, @NonNull TextView messageDateTime, @NonNull TextView messageTitle,
                               @NonNull ShapeableImageView userAvatar) {
        // set the instance properties
        this.rootView = rootView;
        // Fields are final and set once here, so a binding always holds the same view instances
        // for its lifetime.
        this.messageBody = messageBody;
        this.messageDateTime = messageDateTime;

        this.messageTitle = messageTitle;

        this.userAvatar = userAvatar;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    // The bind method.
    @NonNull
    public static MessageItemBinding bind(@NonNull View rootView) {
        int id; // Holds the id of the current view.
        // Each lookup stores its id before searching, so a break out of this block leaves id
        // naming the first missing view.
        missingId: {
            // Instantiate the message body of id R.id.message_body.
            id = R.id.message_body;
            // Lookups run in this order; if several views are absent, only the first one here is
            // reported.
            TextView messageBody = ViewBindings.findChildViewById(rootView, id);
            if (messageBody == null) {
                break missingId;
            }
            // Instantiate the message date of id R.id.message_date_time.

            id = R.id.message_date_time;
            TextView messageDateTime = ViewBindings.findChildViewById(rootView, id);
            if (messageDateTime == null) {
                break missingId;
            }

            // Instantiate the message Title of id R.id.message_title.
            id = R.id.message_title;
            TextView messageTitle = ViewBindings.findChildViewById(rootView, id);
            if (messageTitle == null) {
                break missingId;
            }

            // The avatar must be a ShapeableImageView; findChildViewById returns it typed by
            // assignment, so a view of another class under this id fails with a cast error rather
            // than the missing-view exception.
            id = R.id.user_avatar;
            ShapeableImageView userAvatar =
                    ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }

            // At the end return the MessageItemBinding instance.
            return new MessageItemBinding((ConstraintLayout) rootView,
                    messageBody, messageDateTime, messageTitle, userAvatar);
        }

        // and on error the NPE.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only after a break, so id is always set here; the message carries the full
        // resource name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }


    // the inflate static public method with a parent view to attach the inflated view with.
    @NonNull
    public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated without attaching, so bind() sees the new layout root rather than the
        // parent.
        View root = inflater.inflate(R.layout.message_item_layout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here, before bind() runs.
            parent.addView(root);
        }
        return bind(root);
    }

}
