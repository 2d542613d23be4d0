/*
 * Gives typed access to the views of a store list item whose root is a MaterialCardView. inflate
 * turns the layout resource into a view tree and passes the root to bind, which looks up thirteen
 * child views in a fixed order and throws at the first one missing. When all are found, the root
 * is passed to the private constructor twice, as rootView and as storeCard, so both refer to the
 * same card. The fields are public and final, set once, and read directly by callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.fenravex.welletia.free.R;

/*
 * Binds the views of the `stores_list_item_mcard.xml` layout.
 */

public final class StoresListItemBinding {

    // Root view declared as well.
    private final MaterialCardView rootView;


    // The cards, edit and deleted views.
    @NonNull public final MaterialCardView storeCard;

    /**
     * The two action buttons are ImageButtons bound by their own ids; no listeners are set in this
     * class.
     */
    @NonNull public final ImageButton deleteButton;
    @NonNull public final ImageButton editButton;

    /**
     * The texts and rating bar.
     */
    @NonNull public final RatingBar ratingBar;

    /**
     * Text fields take their ids from bind, where the field names and the id names do not always
     * match.
     */
    @NonNull public final TextView descText;
    @NonNull public final TextView ratingLabel;
    @NonNull public final TextView titleText;
    @NonNull public final TextView viewsText;
    @NonNull public final TextView viewsLabel;


    // Here, the follow Chip
    @NonNull public final Chip followChip;


    // Linear layouts and the store listing image view.
    @NonNull public final ImageView storePic;
    /**
     * Two layouts bound by separate ids; bind does not check how they are nested.
     */
    @NonNull public final LinearLayout infoLayout;
    @NonNull public final LinearLayout detailsLayout;
    // Constructor
    private StoresListItemBinding(@NonNull MaterialCardView rootView,
                                  @NonNull Chip followChip,
                                  @NonNull MaterialCardView storeCard,
                                  @NonNull  ImageView storePic,
                                  @NonNull  ImageButton deleteButton,
                                  @NonNull ImageButton editButton,
                                  @NonNull LinearLayout infoLayout,
                                  @NonNull LinearLayout detailsLayout,
                                  @NonNull TextView ratingLabel,
                                  @NonNull RatingBar ratingBar,
                                  @NonNull TextView descText,
                                  @NonNull TextView titleText,
                                  @NonNull TextView viewsText,
                                  @NonNull TextView viewsLabel) {
        // Initialize instance fields.
        this.rootView = rootView;
        // Each field takes the parameter of the same name; storeCard gets the root card itself.
        this.followChip = followChip;
        this.storeCard = storeCard;
        this.deleteButton = deleteButton;
        this.editButton = editButton;
        this.ratingBar = ratingBar;

        this.descText = descText; this.ratingLabel = ratingLabel;
        this.titleText = titleText; this.viewsText = viewsText;
        this.viewsLabel = viewsLabel;
        // Layout , Linear layouts and the image view.
        this.storePic = storePic;
        this.infoLayout = infoLayout;
        this.detailsLayout = detailsLayout;

    }
    // Getter method for the root view of type MaterialCardView.
    @NonNull
    public MaterialCardView getRootView() {
        // The same object as the storeCard field.
        return rootView;
    }

    // The static `bind` method.
    @NonNull
    public static StoresListItemBinding bind(@NonNull View rootView) {
        // Set before each lookup so the throw after the block can name the id that failed.
        int id; // id is the res id of the current view.
        // Any break skips the return and goes to the throw below the block; the return is reached
        // only after all thirteen lookups succeed.
        missingId: {

            // The chip.
            id = R.id.chipStoreItemFollow;
            // The chip is looked up first, so a missing chip is reported before the root is cast;
            // a root that is not a MaterialCardView only fails at the cast after the chip is
            // found.
            Chip chipStoreFollow = ViewBindings.findChildViewById(rootView, id);
            if(chipStoreFollow == null) {
                break missingId;
            }

            // The root view is itself the store card.
            MaterialCardView storeCard = (MaterialCardView) rootView;

            // The store picture.
            id = R.id.crdStorePic;
            // The field storePic is bound to the id crdStorePic and requested as an ImageView.
            ImageView storePic = ViewBindings.findChildViewById(rootView, id);
            if(storePic == null) {
                break missingId;
            }

            // The edit and delete row
            id = R.id.ivStoreDelete;
            // The delete button is checked before the edit button, so with both missing only the
            // delete id is reported.
            ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
            if(deleteButton == null) {
                break missingId;
            }

            id = R.id.ivStoreEdit;
            ImageButton editButton = ViewBindings.findChildViewById(rootView, id);
            if(editButton == null) {
                break missingId;
            }

            // The linear layouts.
            id = R.id.llStoreInfos;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
            if(infoLayout == null) {
                break missingId;
            }

            id = R.id.llStoreItemDetails;
            LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
            if(detailsLayout == null) {
                break missingId;
            }

            // rating bar and texts.
            id = R.id.ratingLabel;
            TextView ratingLabel = ViewBindings.findChildViewById(rootView, id);
            if(ratingLabel == null) {
                break missingId;
            }

            // The rating bar.
            id = R.id.ratingStoreItem;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if(ratingBar == null) {
                break missingId;
            }

            // The id must be spelled exactly as here to match the layout; a mismatch makes this
            // lookup return null and throw.
            id = R.id.tvStoreIemDesc;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if(descText == null) {
                break missingId;
            }

            id = R.id.tvStoreItemTitle;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if(titleText == null) {
                break missingId;
            }

            // viewsText is bound to the id tvStoreViews.
            id = R.id.tvStoreViews;
            TextView viewsText = ViewBindings.findChildViewById(rootView, id);
            if(viewsText == null) {
                break missingId;
            }

            id = R.id.viewsLabel;
            TextView viewsLabel = ViewBindings.findChildViewById(rootView, id);
            if(viewsLabel == null) {
                break missingId;
            }
            // The root is cast again for the rootView parameter and passed, already cast, as
            // storeCard, so both fields hold the same card.
            return new StoresListItemBinding((MaterialCardView) rootView,
                    chipStoreFollow,
                    storeCard,
                    storePic,
                    deleteButton,
                    editButton,
                    infoLayout,
                    detailsLayout,
                    ratingLabel,
                    ratingBar,
                    descText,
                    titleText,
                    viewsText,
                    viewsLabel
            );
        } // end of missingId
        // Throw an NPE naming the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the package:type/entry resource name of the id that was not found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } // end of bind method

    // The inflate method.
    @NonNull
    public static StoresListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // the root view.
        View root =
                inflater.inflate(R.layout.stores_list_item_mcard, parent, false);
        // The inflater was told not to attach, so the view is added to parent only here and only
        // when requested; a non-null parent is needed in that case.
        if (attachToParent) {
            parent.addView(root);
        } // end if.
        // Binding runs after any attach, so a missing view throws even though the item was already
        // added to parent.
        return bind(root);
    } //// end of inflate method.



} // end of class.
