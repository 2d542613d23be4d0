/*
 * Binds the add_listing_layout_fragment layout's views to twenty-one public final fields plus a
 * private ConstraintLayout root. inflate creates the view tree, bind walks the children in a fixed
 * order with ViewBindings.findChildViewById, and the private constructor runs only once every
 * lookup has succeeded. A missing child stops the walk at once and produces a NullPointerException
 * naming that child's resource, so callers get either a complete binding or none. Most fields are
 * TextInputLayout containers, and the edit texts inside them are reached through those containers,
 * for example with getEditText.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.welletia.free.R;

/**
 * Every instance comes from bind, so no field is ever null. The fields are final and there are no
 * setters, so a binding stays tied to the one view tree it was built from.
 */
public final class AddListingLayoutFragmentBinding {
    public final Button btnAddImgToList;
    public final Button btnAddListing;
    /**
     * The eight et-prefixed fields are all TextInputLayout wrappers, checked in the order declared
     * here, from etAdDesc through etStoreList.
     */
    public final TextInputLayout etAdDesc;
    public final TextInputLayout etAdModel;
    public final TextInputLayout etAdTel;
    public final TextInputLayout etAdTitle;
    public final TextInputLayout etAdType;
    public final TextInputLayout etAdYear;
    /**
     * Named after the layout id R.id.etAddAdInititalOffer. bind looks the view up by that id, so
     * renaming the field alone leaves the lookup unchanged.
     */
    public final TextInputLayout etAddAdInititalOffer;
    public final TextInputLayout etStoreList;
    /**
     * The only LinearLayout in the binding, checked between etStoreList and the mn-prefixed
     * containers.
     */
    public final LinearLayout llAddAdOfferCondition;
    /**
     * The five mn-prefixed fields are also TextInputLayout containers, checked alphabetically from
     * category to state.
     */
    public final TextInputLayout mnAddAdCategory;
    public final TextInputLayout mnAddAdCity;
    public final TextInputLayout mnAddAdCondition;
    public final TextInputLayout mnAddAdCountry;
    public final TextInputLayout mnAddAdState;
    /**
     * Comes after the mn-prefixed containers in the lookup order and before the image list views.
     */
    public final ProgressBar progressBar;
    /**
     * Looked up by its own id. bind searches the whole root for rvImgList, not this
     * RelativeLayout.
     */
    public final RelativeLayout rlAddAdImgList;
    /**
     * bind only locates it and does not set an adapter or layout manager.
     */
    public final RecyclerView rvImgList;
    /**
     * The two chips are the last lookups, so a missing chip is reported only after every other
     * view was found.
     */
    public final Chip selectStoreChip;
    public final Chip selectedCategoryChip;
    /**
     * Private so callers go through getRoot. It is typed as ConstraintLayout because bind casts
     * the passed root to that type.
     */
    private final ConstraintLayout rootView;

    /**
     * Only bind calls this, after all twenty-one children are non-null, and each argument is
     * stored unchanged.
     */
    private AddListingLayoutFragmentBinding(
            ConstraintLayout rootView,
            Button btnAddImgToList,
            Button btnAddListing,
            TextInputLayout etAdDesc,
            TextInputLayout etAdModel,
            TextInputLayout etAdTel,
            TextInputLayout etAdTitle,
            TextInputLayout etAdType,
            TextInputLayout etAdYear,
            TextInputLayout etAddAdInititalOffer,
            TextInputLayout etStoreList,
            LinearLayout llAddAdOfferCondition,
            TextInputLayout mnAddAdCategory,
            TextInputLayout mnAddAdCity,
            TextInputLayout mnAddAdCondition,
            TextInputLayout mnAddAdCountry,
            TextInputLayout mnAddAdState,
            ProgressBar progressBar,
            RelativeLayout rlAddAdImgList,
            RecyclerView rvImgList,
            Chip selectStoreChip,
            Chip selectedCategoryChip) {
        this.rootView = rootView;
        this.btnAddImgToList = btnAddImgToList;
        this.btnAddListing = btnAddListing;
        this.etAdDesc = etAdDesc;
        this.etAdModel = etAdModel;
        this.etAdTel = etAdTel;
        this.etAdTitle = etAdTitle;
        this.etAdType = etAdType;
        this.etAdYear = etAdYear;
        this.etAddAdInititalOffer = etAddAdInititalOffer;
        this.etStoreList = etStoreList;
        this.llAddAdOfferCondition = llAddAdOfferCondition;
        this.mnAddAdCategory = mnAddAdCategory;
        this.mnAddAdCity = mnAddAdCity;
        this.mnAddAdCondition = mnAddAdCondition;
        this.mnAddAdCountry = mnAddAdCountry;
        this.mnAddAdState = mnAddAdState;
        this.progressBar = progressBar;
        this.rlAddAdImgList = rlAddAdImgList;
        this.rvImgList = rvImgList;
        this.selectStoreChip = selectStoreChip;
        this.selectedCategoryChip = selectedCategoryChip;
    }

    /**
     * Always inflates with attachToParent false, so the inflater uses parent only for layout
     * params. The root is added to parent afterwards when asked, which needs a non-null parent.
     * There is no single-argument overload here, so callers pass the container and flag
     * explicitly.
     */
    public static AddListingLayoutFragmentBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // bind then expects every id listed above to exist somewhere under this layout's root.
        View root = inflater.inflate(R.layout.add_listing_layout_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // Binding runs after any addView, so a missing view throws only once the root is already
        // attached to parent.
        return bind(root);
    }

    /**
     * The checks form a chain of twenty-one nested ifs, and viewId is overwritten just before each
     * lookup. When one lookup returns null, control skips every inner block and viewId still names
     * that view. For example, if etAdTel is absent, viewId holds R.id.etAdTel when the throw is
     * reached, and no later lookup is attempted.
     */
    public static AddListingLayoutFragmentBinding bind(View rootView) {
        int viewId = R.id.btnAddImgToList;
        Button btnAddImgToList = ViewBindings.findChildViewById(rootView, viewId);

        if (btnAddImgToList != null) {
            viewId = R.id.btnAddListing;
            Button btnAddListing = ViewBindings.findChildViewById(rootView, viewId);

            if (btnAddListing != null) {
                viewId = R.id.etAdDesc;
                TextInputLayout etAdDesc = ViewBindings.findChildViewById(rootView, viewId);

                if (etAdDesc != null) {
                    viewId = R.id.etAdModel;
                    TextInputLayout etAdModel = ViewBindings.findChildViewById(rootView, viewId);

                    if (etAdModel != null) {
                        viewId = R.id.etAdTel;
                        TextInputLayout etAdTel = ViewBindings.findChildViewById(rootView, viewId);

                        if (etAdTel != null) {
                            viewId = R.id.etAdTitle;
                            TextInputLayout etAdTitle = ViewBindings.findChildViewById(rootView, viewId);

                            if (etAdTitle != null) {
                                viewId = R.id.etAdType;
                                TextInputLayout etAdType = ViewBindings.findChildViewById(rootView, viewId);

                                if (etAdType != null) {
                                    viewId = R.id.etAdYear;
                                    TextInputLayout etAdYear = ViewBindings.findChildViewById(rootView, viewId);

                                    if (etAdYear != null) {
                                        viewId = R.id.etAddAdInititalOffer;
                                        TextInputLayout etAddAdInititalOffer =
                                                ViewBindings.findChildViewById(rootView, viewId);

                                        if (etAddAdInititalOffer != null) {
                                            viewId = R.id.etStoreList;
                                            TextInputLayout etStoreList =
                                                    ViewBindings.findChildViewById(rootView, viewId);

                                            if (etStoreList != null) {
                                                viewId = R.id.llAddAdOfferCondition;
                                                LinearLayout llAddAdOfferCondition =
                                                        ViewBindings.findChildViewById(rootView, viewId);

                                                if (llAddAdOfferCondition != null) {
                                                    // findChildViewById is generic, so each result takes
                                                    // the type of the variable it is assigned to. A
                                                    // child with the right id but another view class
                                                    // throws ClassCastException at the assignment
                                                    // instead of being reported as missing.
                                                    viewId = R.id.mnAddAdCategory;
                                                    TextInputLayout mnAddAdCategory =
                                                            ViewBindings.findChildViewById(rootView, viewId);

                                                    if (mnAddAdCategory != null) {
                                                        viewId = R.id.mnAddAdCity;
                                                        TextInputLayout mnAddAdCity =
                                                                ViewBindings.findChildViewById(rootView, viewId);

                                                        if (mnAddAdCity != null) {
                                                            viewId = R.id.mnAddAdCondition;
                                                            TextInputLayout mnAddAdCondition =
                                                                    ViewBindings.findChildViewById(rootView, viewId);

                                                            if (mnAddAdCondition != null) {
                                                                viewId = R.id.mnAddAdCountry;
                                                                TextInputLayout mnAddAdCountry =
                                                                        ViewBindings.findChildViewById(rootView, viewId);

                                                                if (mnAddAdCountry != null) {
                                                                    viewId = R.id.mnAddAdState;
                                                                    TextInputLayout mnAddAdState =
                                                                            ViewBindings.findChildViewById(rootView, viewId);

                                                                    if (mnAddAdState != null) {
                                                                        // This id is R.id.progressBar, while the main
                                                                        // activity binding uses R.id.progressbar, so the two
                                                                        // layouts do not share one id for their progress
                                                                        // bars.
                                                                        viewId = R.id.progressBar;
                                                                        ProgressBar progressBar =
                                                                                ViewBindings.findChildViewById(rootView, viewId);

                                                                        if (progressBar != null) {
                                                                            // rlAddAdImgList is checked before the RecyclerView,
                                                                            // so a layout lacking both reports this
                                                                            // RelativeLayout.
                                                                            viewId = R.id.rlAddAdImgList;
                                                                            RelativeLayout rlAddAdImgList =
                                                                                    ViewBindings.findChildViewById(rootView, viewId);

                                                                            if (rlAddAdImgList != null) {
                                                                                viewId = R.id.rvImgList;
                                                                                RecyclerView rvImgList =
                                                                                        ViewBindings.findChildViewById(rootView, viewId);

                                                                                if (rvImgList != null) {
                                                                                    viewId = R.id.selectStoreChip;
                                                                                    Chip selectStoreChip =
                                                                                            ViewBindings.findChildViewById(rootView, viewId);

                                                                                    if (selectStoreChip != null) {
                                                                                        viewId = R.id.selectedCategoryChip;
                                                                                        // The final check. Once it passes, every local above
                                                                                        // is non-null and the constructor call is reached.
                                                                                        Chip selectedCategoryChip =
                                                                                                ViewBindings.findChildViewById(rootView, viewId);

                                                                                        if (selectedCategoryChip != null) {
                                                                                            // The root is cast to ConstraintLayout only here,
                                                                                            // after all lookups. A root of another type passes
                                                                                            // every lookup and then throws ClassCastException.
                                                                                            return new AddListingLayoutFragmentBinding(
                                                                                                    (ConstraintLayout) rootView,
                                                                                                    btnAddImgToList,
                                                                                                    btnAddListing,
                                                                                                    etAdDesc,
                                                                                                    etAdModel,
                                                                                                    etAdTel,
                                                                                                    etAdTitle,
                                                                                                    etAdType,
                                                                                                    etAdYear,
                                                                                                    etAddAdInititalOffer,
                                                                                                    etStoreList,
                                                                                                    llAddAdOfferCondition,
                                                                                                    mnAddAdCategory,
                                                                                                    mnAddAdCity,
                                                                                                    mnAddAdCondition,
                                                                                                    mnAddAdCountry,
                                                                                                    mnAddAdState,
                                                                                                    progressBar,
                                                                                                    rlAddAdImgList,
                                                                                                    rvImgList,
                                                                                                    selectStoreChip,
                                                                                                    selectedCategoryChip);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. The name comes from the root's Resources, so
        // the message shows the first missing child's id in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Returns the root view that bind received, typed as ConstraintLayout.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
