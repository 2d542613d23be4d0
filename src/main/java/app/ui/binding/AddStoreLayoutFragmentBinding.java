/*
 * Binds the add_store_layout_fragment layout to eleven public fields and a ConstraintLayout root.
 * inflate builds the tree, bind finds each child by id in a fixed order, and the constructor runs
 * only when all children are present. The first missing child stops binding with a
 * NullPointerException carrying its resource name. It uses the same ids R.id.btnAddImgToList,
 * R.id.progressBar and R.id.rvImgList as the add-listing binding, so those field names appear in
 * both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.fenravex.welletia.free.R;

/**
 * Fields are final and filled only by bind through the private constructor, so every one is
 * non-null on any instance.
 */
public final class AddStoreLayoutFragmentBinding {
    public final Button btnAddImgToList;
    public final Button btnAddStore;
    /**
     * The three et-prefixed fields are TextInputLayout containers, checked in the order desc,
     * name, tel.
     */
    public final TextInputLayout etStoreDesc;
    public final TextInputLayout etStoreName;
    public final TextInputLayout etStoreTel;
    /**
     * Only city, country and state menus are bound, checked in that order, with no category or
     * condition menu as in the listing form.
     */
    public final TextInputLayout mnAddStoreCity;
    public final TextInputLayout mnAddStoreCountry;
    public final TextInputLayout mnAddStoreState;
    public final ProgressBar progressBar;
    public final RelativeLayout rlAddStoreImgList;
    public final RecyclerView rvImgList;
    private final ConstraintLayout rootView;

    private AddStoreLayoutFragmentBinding(
            ConstraintLayout rootView,
            Button btnAddImgToList,
            Button btnAddStore,
            TextInputLayout etStoreDesc,
            TextInputLayout etStoreName,
            TextInputLayout etStoreTel,
            TextInputLayout mnAddStoreCity,
            TextInputLayout mnAddStoreCountry,
            TextInputLayout mnAddStoreState,
            ProgressBar progressBar,
            RelativeLayout rlAddStoreImgList,
            RecyclerView rvImgList) {
        this.rootView = rootView;
        this.btnAddImgToList = btnAddImgToList;
        this.btnAddStore = btnAddStore;
        this.etStoreDesc = etStoreDesc;
        this.etStoreName = etStoreName;
        this.etStoreTel = etStoreTel;
        this.mnAddStoreCity = mnAddStoreCity;
        this.mnAddStoreCountry = mnAddStoreCountry;
        this.mnAddStoreState = mnAddStoreState;
        this.progressBar = progressBar;
        this.rlAddStoreImgList = rlAddStoreImgList;
        this.rvImgList = rvImgList;
    }

    /**
     * The inflater receives attachToParent false, and the root is added to parent afterwards only
     * when requested. parent may therefore be null only when attachToParent is false.
     */
    public static AddStoreLayoutFragmentBinding inflate(
            LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.add_store_layout_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        // Any missing-view exception from bind happens after addView, leaving the root attached.
        return bind(root);
    }

    /**
     * viewId is assigned before each lookup, so on the first null result control drops out of the
     * nested ifs with the failing id still held. For example, a layout without
     * R.id.mnAddStoreCountry passes the first six checks and fails the seventh. It then reaches
     * the throw with viewId equal to R.id.mnAddStoreCountry.
     */
    public static AddStoreLayoutFragmentBinding bind(View rootView) {
        int viewId = R.id.btnAddImgToList;
        Button btnAddImgToList = ViewBindings.findChildViewById(rootView, viewId);

        if (btnAddImgToList != null) {
            viewId = R.id.btnAddStore;
            Button btnAddStore = ViewBindings.findChildViewById(rootView, viewId);

            if (btnAddStore != null) {
                viewId = R.id.etStoreDesc;
                TextInputLayout etStoreDesc = ViewBindings.findChildViewById(rootView, viewId);

                if (etStoreDesc != null) {
                    viewId = R.id.etStoreName;
                    TextInputLayout etStoreName = ViewBindings.findChildViewById(rootView, viewId);

                    if (etStoreName != null) {
                        viewId = R.id.etStoreTel;
                        TextInputLayout etStoreTel = ViewBindings.findChildViewById(rootView, viewId);

                        if (etStoreTel != null) {
                            viewId = R.id.mnAddStoreCity;
                            TextInputLayout mnAddStoreCity = ViewBindings.findChildViewById(rootView, viewId);

                            if (mnAddStoreCity != null) {
                                viewId = R.id.mnAddStoreCountry;
                                TextInputLayout mnAddStoreCountry = ViewBindings.findChildViewById(rootView, viewId);

                                if (mnAddStoreCountry != null) {
                                    viewId = R.id.mnAddStoreState;
                                    TextInputLayout mnAddStoreState = ViewBindings.findChildViewById(rootView, viewId);

                                    if (mnAddStoreState != null) {
                                        viewId = R.id.progressBar;
                                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, viewId);

                                        if (progressBar != null) {
                                            viewId = R.id.rlAddStoreImgList;
                                            RelativeLayout rlAddStoreImgList =
                                                    ViewBindings.findChildViewById(rootView, viewId);

                                            // rlAddStoreImgList and rvImgList are each searched
                                            // for by id over the whole root, so both ids must be
                                            // present.
                                            if (rlAddStoreImgList != null) {
                                                viewId = R.id.rvImgList;
                                                RecyclerView rvImgList = ViewBindings.findChildViewById(rootView, viewId);

                                                if (rvImgList != null) {
                                                    // The root is cast last. A root that is not a
                                                    // ConstraintLayout passes all lookups and then fails
                                                    // with ClassCastException.
                                                    return new AddStoreLayoutFragmentBinding(
                                                            (ConstraintLayout) rootView,
                                                            btnAddImgToList,
                                                            btnAddStore,
                                                            etStoreDesc,
                                                            etStoreName,
                                                            etStoreTel,
                                                            mnAddStoreCity,
                                                            mnAddStoreCountry,
                                                            mnAddStoreState,
                                                            progressBar,
                                                            rlAddStoreImgList,
                                                            rvImgList);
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

        // Builds the message from the resource name of the id that failed, in package:type/entry
        // form.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Same object that bind received.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
