/*
 * Gives typed access to the views of the store details screen, whose root is a NestedScrollView
 * holding the store header, cards, action icons, rating, listing list, progress bars and an ad
 * container. inflate turns the layout resource into a view tree and passes the root to bind. bind
 * looks up 31 child views one by one in a fixed order and stops at the first one missing, throwing
 * an exception that names its id. When all are found it builds the holder through the private
 * constructor, passing the root twice: once as the root view and once as the nestedScrollView
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.fenravex.welletia.free.R;

/*
 * Binds the views of the `store_details_layout_fragment.xml` layout.
 */
public final class StoreDetailsBinding
    {
    // The root view, here its the nestedScrollView
    private final NestedScrollView rootView;

        /**
         * Bound to the id fl_adplaceholder, whose name differs from the field; the container is
         * only exposed here, nothing is placed into it.
         */
        @NonNull public final FrameLayout adPlaceholder;

        /**
         * Refers to the same object as rootView; bind casts the root and passes it for both.
         */
        @NonNull public final NestedScrollView nestedScrollView;

        /** Store widgets. **/

        @NonNull public final Chip chipStoreFollow;

    /**
     * Labels view of types textviews
     */
    @NonNull public final TextView tvDescLabel;
    /**
     * Each text field is required; bind throws if any of these ids is absent from the layout.
     */
    @NonNull public final TextView tvNoStoreProducts;
    @NonNull public final TextView tvStoreDate;
    @NonNull public final TextView tvStoreDesc;
    @NonNull public final TextView tvStoreFollowers;
    @NonNull public final TextView tvStoreFollowersLabel;
    @NonNull public final TextView tvStoreListings;
    @NonNull public final TextView tvStoreName;
    @NonNull public final TextView tvStoreProductsCount;
    @NonNull public final TextView tvStoreViews;
    @NonNull public final TextView tvViews;

    /********** ImageButton and Imageviews of the store fragment details ********/
    @NonNull public final ImageButton ivReportMenu;
    /**
     * ivReportMenu above is an ImageButton, while these four icons and the store picture are plain
     * ImageViews.
     */
    @NonNull public final ImageView ivComment;
    @NonNull public final ImageView ivLike;
    @NonNull public final ImageView ivMessage;
    @NonNull public final ImageView ivShare;
    @NonNull public final ImageView ivStorePic;

    /**
     * The cards.
     */
    @NonNull public final MaterialCardView cvDescContainer;
    /**
     * Two separate cards, each bound by its own id.
     */
    @NonNull public final MaterialCardView cvTitleInfoContainer;

    /**LinearLayout views. **/
    @NonNull public final LinearLayout llDescContainer;
    /**
     * These five LinearLayouts are bound by id only; their nesting inside the cards is not checked
     * by bind.
     */
    @NonNull public final LinearLayout llStoreViews;
    @NonNull public final LinearLayout llTitleContainer;
    @NonNull public final LinearLayout llTtileInfo;
    @NonNull public final LinearLayout llUserStoreActions;

    /**
     * Two progress bars are kept apart: this one is bound to prgrsStoreListings and storeProgress
     * to its own id.
     */
    @NonNull public final ProgressBar prgrsStoreListings;
    /**
     * The store rating.
     */
    @NonNull public final RatingBar ratingStoreDetails;

    /**
     * The listings container and its RecyclerView are bound separately; the RecyclerView gets no
     * adapter or layout manager in this class.
     */
    @NonNull public final RelativeLayout rlStoreListings;
    @NonNull public final RecyclerView rvStoreListings;
    @NonNull public final ProgressBar storeProgress;

    /**
     * The parameter order groups views by type and differs from the field order, so callers must
     * follow this list exactly; swapping two arguments of the same type, such as two TextViews,
     * would still compile and bind the wrong views.
     */
    private StoreDetailsBinding(
            @NonNull NestedScrollView rootView,
            @NonNull Chip chipStoreFollow,
            @NonNull MaterialCardView cvDescContainer,
            @NonNull MaterialCardView cvTitleInfoContainer,
            @NonNull FrameLayout adPlaceholder,
            @NonNull ImageView ivComment,
            @NonNull ImageView ivLike,
            @NonNull ImageView ivMessage,
            @NonNull ImageButton ivReportMenu,
            @NonNull ImageView ivShare,
            @NonNull ImageView ivStorePic,
            @NonNull LinearLayout llDescContainer,
            @NonNull LinearLayout llStoreViews,
            @NonNull LinearLayout llTitleContainer,
            @NonNull LinearLayout llTtileInfo,
            @NonNull LinearLayout llUserStoreActions,
            @NonNull ProgressBar prgrsStoreListings,
            @NonNull RatingBar ratingStoreDetails,
            @NonNull RelativeLayout rlStoreListings,
            @NonNull RecyclerView rvStoreListings,
            @NonNull ProgressBar storeProgress,
            @NonNull NestedScrollView nestedScrollView,
            @NonNull TextView tvDescLabel,
            @NonNull TextView tvNoStoreProducts,
            @NonNull TextView tvStoreDate,
            @NonNull TextView tvStoreDesc,
            @NonNull TextView tvStoreFollowers,
            @NonNull TextView tvStoreFollowersLabel,
            @NonNull TextView tvStoreListings,
            @NonNull TextView tvStoreName,
            @NonNull TextView tvStoreProductsCount,
            @NonNull TextView tvStoreViews,
            @NonNull TextView tvViews) {

        // Assign instance fields values from constructor parameters. Layout ///
        this.rootView = rootView; this.chipStoreFollow = chipStoreFollow;
        // Each field is assigned once from the parameter of the same name.
        this.cvDescContainer = cvDescContainer;
        this.cvTitleInfoContainer = cvTitleInfoContainer;
        this.adPlaceholder = adPlaceholder;
        this.ivComment = ivComment;
        this.ivLike = ivLike;
        this.ivMessage = ivMessage;
        this.ivReportMenu = ivReportMenu;
        this.ivShare = ivShare;
        this.ivStorePic = ivStorePic;
        this.llDescContainer = llDescContainer;
        this.llStoreViews = llStoreViews;
        this.llTitleContainer = llTitleContainer;
        this.llTtileInfo = llTtileInfo;
        this.llUserStoreActions = llUserStoreActions;
        this.prgrsStoreListings = prgrsStoreListings;
        this.ratingStoreDetails = ratingStoreDetails;
        this.rlStoreListings= rlStoreListings;
        this.rvStoreListings = rvStoreListings;
        this.storeProgress = storeProgress;
        // Gets the same instance as rootView, since bind passes its cast root into both
        // parameters.
        this.nestedScrollView = nestedScrollView;

        /** Texts. Assign each field to its param. */
        this.tvDescLabel = tvDescLabel;
        this.tvNoStoreProducts = tvNoStoreProducts;
        this.tvStoreDate = tvStoreDate;
        this.tvStoreDesc = tvStoreDesc;
        this.tvStoreFollowers = tvStoreFollowers;
        this.tvStoreFollowersLabel = tvStoreFollowersLabel;
        this.tvStoreListings = tvStoreListings;
        this.tvStoreName = tvStoreName;
        this.tvStoreProductsCount = tvStoreProductsCount;
        this.tvStoreViews = tvStoreViews;
        this.tvViews = tvViews;

    } // end of constructor.

    // the bind method.
    @NonNull
    public static StoreDetailsBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress so the throw below can name it after a break.
        int id; // Holds the id of the current view.
        // A break from any check leaves this labeled block and skips the return; only a run where
        // every lookup succeeds reaches the constructor call.
        missingId: {

            // The chip
            id = R.id.chipStoreFollow;
            // Lookups run in this order: chip, cards, ad container, icons, layouts, progress bars,
            // rating, listings, then the texts. If two views are missing, only the earlier one in
            // this order is reported, for example a missing ivShare is reported even when tvViews
            // is also missing.
            Chip chipStoreFollow = ViewBindings.findChildViewById(rootView, id);
            if (chipStoreFollow == null) {
                break missingId;
            }

            // The cards
            id = R.id.cvDescContainer;
            MaterialCardView cvDescContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvDescContainer == null) {
                break missingId;
            }

            id = R.id.cvTitleInfoContainer;
            MaterialCardView cvTitleInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvTitleInfoContainer == null) {
                break missingId;
            }

            // The ad frameLayout
            id = R.id.fl_adplaceholder;
            // The id name differs from the field name adPlaceholder.
            FrameLayout adPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (adPlaceholder == null) {
                break missingId;
            }

            // Imageview.
            id = R.id.ivComment;
            ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
            if (ivComment == null) {
                break missingId;
            }
            id = R.id.ivLike;
            ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }

            id = R.id.ivMessage;
            ImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
            if (ivMessage == null) {
                break missingId;
            }

            // The btn ivReportMenu of id R.id.ivReportMenu.
            id = R.id.ivReportMenu;
            // Requested as an ImageButton although its id starts like the image views around it.
            ImageButton ivReportMenu = ViewBindings.findChildViewById(rootView, id);
            if (ivReportMenu == null) {
                break missingId;
            }

            id = R.id.ivShare;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }
            // The store pic id.
            id = R.id.ivStorePic;
            ImageView ivStorePic = ViewBindings.findChildViewById(rootView, id);
            if (ivStorePic == null) {
                break missingId;
            }
            /// Linear layouts.
            id = R.id.llDescContainer;
            LinearLayout llDescContainer = ViewBindings.findChildViewById(rootView, id);
            if (llDescContainer == null) {
                break missingId;
            }

            id = R.id.llStoreViews;
            LinearLayout llStoreViews = ViewBindings.findChildViewById(rootView, id);
            if (llStoreViews == null) {
                break missingId;
            }

            id = R.id.llTitleContainer;
            LinearLayout llTitleContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTitleContainer == null) {
                break missingId;
            }
            id = R.id.llTtileInfo;
            LinearLayout llTtileInfo = ViewBindings.findChildViewById(rootView, id);
            if (llTtileInfo == null) {
                break missingId;
            }

            id = R.id.llUserStoreActions;
            LinearLayout llUserStoreActions = ViewBindings.findChildViewById(rootView, id);
            if (llUserStoreActions == null) {
                break missingId;
            }

            // The store listings ProgressBar id.
            id = R.id.prgrsStoreListings;
            // The listings progress bar; the second one, storeProgress, is looked up further down.
            ProgressBar prgrsStoreListings =
                    ViewBindings.findChildViewById(rootView, id);
            if (prgrsStoreListings == null) {
                break missingId;
            }

            // The store ratings.
            id = R.id.ratingStoreDetails;
            RatingBar ratingStoreDetails = ViewBindings.findChildViewById(rootView, id);
            if (ratingStoreDetails == null) {
                break missingId;
            }

            // The store listings layout id.
            id = R.id.rlStoreListings;
            RelativeLayout rlStoreListings =
                    ViewBindings.findChildViewById(rootView, id);
            if (rlStoreListings == null) {
                break missingId;
            }
            // The store listings RecyclerView id.
            id = R.id.rvStoreListings;
            // A missing RecyclerView stops binding here, before the remaining progress bar and
            // text lookups.
            RecyclerView rvStoreListings =
                    ViewBindings.findChildViewById(rootView, id);
            if (rvStoreListings == null) {
                break missingId;
            }

            // THe store progress bar.
            id = R.id.storeProgress;
            // Last of the non-text lookups before the root cast.
            ProgressBar storeProgress = ViewBindings.findChildViewById(rootView, id);
            if (storeProgress == null) {
                break missingId;
            }

            // The root view is itself the scroll view.
            NestedScrollView nestedScrollView = (NestedScrollView) rootView;

            // Texts.
            id = R.id.tvDescLabel;
            // From here on only TextViews are looked up; all eleven must exist.
            TextView tvDescLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvDescLabel== null) {
                break missingId;
            }

            id = R.id.tvNoStoreProducts;
            TextView tvNoStoreProducts = ViewBindings.findChildViewById(rootView, id);
            if (tvNoStoreProducts == null) {
                break missingId;
            }

            id = R.id.tvStoreDate;
            TextView tvStoreDate = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreDate == null) {
                break missingId;
            }
            id = R.id.tvStoreDesc;
            TextView tvStoreDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreDesc == null) {
                break missingId;
            }

            id = R.id.tvStoreFollowers;
            TextView tvStoreFollowers = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreFollowers == null) {
                break missingId;
            }

            id = R.id.tvStoreFollowersLabel;
            TextView tvStoreFollowersLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreFollowersLabel == null) {
                break missingId;
            }

            id = R.id.tvStoreListings;
            TextView tvStoreListings = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreListings == null) {
                break missingId;
            }

            id = R.id.tvStoreName;
            TextView tvStoreName = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreName == null) {
                break missingId;
            }

            id = R.id.tvStoreProductsCount;
            TextView tvStoreProductsCount = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreProductsCount == null) {
                break missingId;
            }

            id = R.id.tvStoreViews;
            TextView tvStoreViews = ViewBindings.findChildViewById(rootView, id);
            if (tvStoreViews == null) {
                break missingId;
            }

            // The final lookup; reaching the return below means all 31 children were found.
            id = R.id.tvViews;
            TextView tvViews = ViewBindings.findChildViewById(rootView, id);
            if (tvViews == null) {
                break missingId;
            }


            // At the end return the Store details Binding instance.
            return new StoreDetailsBinding(nestedScrollView,
                    chipStoreFollow,
                    cvDescContainer,
                    cvTitleInfoContainer,
                    adPlaceholder,
                    ivComment,
                    ivLike,
                    ivMessage,
                    ivReportMenu,
                    ivShare,
                    ivStorePic,
                    llDescContainer,
                    llStoreViews,
                    llTitleContainer,
                    llTtileInfo,
                    llUserStoreActions,
                    prgrsStoreListings,
                    ratingStoreDetails,
                    rlStoreListings,
                    rvStoreListings,
                    storeProgress,
                    nestedScrollView,
                    tvDescLabel,
                    tvNoStoreProducts,
                    tvStoreDate,
                    tvStoreDesc,
                    tvStoreFollowers,
                    tvStoreFollowersLabel,
                    tvStoreListings,
                    tvStoreName,
                    tvStoreProductsCount,
                    tvStoreViews,
                    tvViews);
        }
        // and on error the NPE.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the package:type/entry form of the id held at the failing check.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The inflate static public method.
    @NonNull
    public static StoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // the root view.
        View root =
                inflater.inflate(R.layout.store_details_layout_fragment, parent, false);
        // The inflater was told not to attach, so attaching happens only here and only when asked;
        // a non-null parent is then needed for addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing view throws with the view already added
        // to parent.
        return bind(root);
    }

    /**
     * Returns the cast root, the same object as the nestedScrollView field.
     */
    public NestedScrollView getRootView() {
        return this.rootView;
    } // end of getRootView.
} // end of class.
